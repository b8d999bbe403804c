/*
 * Starts a Host with applet parameters, checks the init message the applet sends, then sends the
 * text table and the settings message and waits until the lounge panel is built and shown. The
 * @After method stops the host even when the test fails.
 */
package games;

import static components.Seen.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class LobbyTest {
  Host host;

  @After
  public void stop() throws Exception {
    host.stop();
  }

  @Test
  public void theAppletConnectsSendsItsInitAndBuildsTheLounge() throws Exception {
    host = new Host("cookie", "alice", "room", "lounge", "lang", "en");
    Object[] init = host.start();
    assertArrayEquals(new int[] {0}, (int[]) init[0]);
    // The init strings carry the name, the lounge, a code made from both, the lang parameter and
    // the default option string.
    assertArrayEquals(new String[] {"", "", "alice", "lounge", Protocol.makeCode("alice", "lounge"), "lang=en", "noi=0&snd=1&cht=0"}, (String[]) init[1]);

    host.send(new int[] {Protocol.CODE_1010}, Host.TEXTS);
    host.send(new int[] {Protocol.CODE_626}, "set_selfname", "alice", "set_noaltdispchoice", "1");
    await(() -> host.applet.lounge != null && host.applet.lounge.getSelfName().equals("alice") && host.applet.lounge.isShowing());
    ClientPanel lounge = host.applet.lounge;
    assertEquals("Whisper", lounge.whisperButton.getLabel());
    assertEquals("Buddies", lounge.buddyButton.getLabel());
    assertTrue(lounge.playerList.isShowing() && lounge.chatLog.isShowing());
  }
}
