/*
 * Drives a lounge panel through a Host that plays the server's side: tests push server messages
 * with host.send, act on AWT components through Host helpers, and read back what the panel sends
 * with host.expect. Checks that follow a send wait through Seen.await instead of asserting at
 * once. Each test gets a fresh host and lounge from @Before, and @After stops the host.
 */
package games;

import static components.Seen.await;
import static components.Seen.names;
import static games.Host.button;
import static games.Host.click;
import static games.Host.clickRow;
import static games.Host.find;
import static games.Host.type;
import static games.Host.window;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import components.ChatLog;
import components.PlayerList;
import components.Seen;

import java.awt.Checkbox;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.ActionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LoungeTest {
  Host host;
  ClientPanel lounge;

  @Before
  public void start() throws Exception {
    host = new Host();
    lounge = host.lounge();
  }

  @After
  public void stop() throws Exception {
    host.stop();
  }

  /**
   * Sends one 615 message per name/rank pair, with the rank as third code, then waits until the
   * list holds that many rows and rows have a height, so tests can click them.
   */
  void people(String... namesAndRanks) throws Exception {
    for (int i = 0; i < namesAndRanks.length; i += 2)
      host.send(new int[] {615, 0, Integer.parseInt(namesAndRanks[i + 1])}, namesAndRanks[i]);
    await(() -> lounge.playerList.items.size() == namesAndRanks.length / 2 && lounge.playerList.itemHeight > 0);
  }

  @Test
  public void chatSendsTypedLinesAndKeepsTheLast20InTheHistory() throws Exception {
    // Leading and trailing spaces are trimmed before the line is sent as 410.
    type(lounge.chatLog.textField, "  hello there  ");
    assertEquals("hello there", host.expect(410)[0]);
    // A blank line sends nothing: the next 410 expected is the long line.
    type(lounge.chatLog.textField, "   ");
    String line = new String(new char[300]).replace('\0', 'x');
    type(lounge.chatLog.textField, line);
    // A 300-character line is cut to its first 256 characters plus "...".
    assertEquals(line.substring(0, 256) + "...", host.expect(410)[0]);

    for (int i = 0; i < 25; i++)
      host.send(new int[] {610}, "line " + i);
    host.send(new int[] {610}, "** note");
    await(() -> Seen.lines(lounge.chatLog).endsWith("line 24\n** note"));
    // The "** note" line reaches the log but not the history, which keeps the last 20 of the 25
    // numbered lines.
    assertEquals(20, lounge.historyCount);
    for (int i = 0; i < 20; i++)
      assertEquals("line " + (i + 5), lounge.history[(lounge.historyHead + i) % 20]);
  }

  @Test
  public void peopleFollowTheServersListInTheHeadersOrder() throws Exception {
    // Rows are ordered by rank, highest first: 1700, 1600, 1500 gives carol dave bob.
    people("bob", "1500", "carol", "1700", "dave", "1600");
    PlayerList list = lounge.playerList;
    assertEquals("carol dave bob", names(list));
    // 617 changes bob's rank to 1800, moving him to the top.
    host.send(new int[] {617, 0, 1800}, "bob");
    await(() -> names(list).equals("bob carol dave"));
    host.send(new int[] {618, 1}, "carol");
    await(() -> lounge.getPlayer("carol").isMarked());
    // 616 removes dave.
    host.send(new int[] {616}, "dave");
    await(() -> names(list).equals("bob carol"));
    // 619 replaces the whole list with the two names given; afterwards finn ranks above erin, only
    // finn is marked, and bob is gone.
    host.send(new int[] {619, 2, 1, 0, 0, 0, 1200, 0, 0, 1300, 1}, "erin", "finn");
    await(() -> names(list).equals("finn erin"));
    assertTrue(lounge.getPlayer("finn").isMarked());
    assertFalse(lounge.getPlayer("erin").isMarked());
    assertNull(lounge.getPlayer("bob"));
  }

  @Test
  public void privateChatHasAWindowASender() throws Exception {
    // 611 carries the text first and the sender second, and opens a window titled "+ bob".
    host.send(new int[] {611}, "hi alice", "bob");
    await(() -> window(PrivateWindow.class, "+ bob") != null);
    PrivateWindow bob = window(PrivateWindow.class, "+ bob");
    host.send(new int[] {611}, "again", "bob");
    await(() -> Seen.lines(bob.chatPanel).equals("hi alice\nagain"));
    // The second message reuses bob's window, so only one window is tracked.
    assertEquals(1, lounge.windows.size());
    type(bob.chatPanel.textField, "hello bob");
    // Typing in the private window sends a 410 chat line prefixed with "/msg bob ".
    assertEquals("/msg bob hello bob", host.expect(410)[0]);

    people("carol", "1500");
    clickRow(lounge.playerList, 0);
    // Whisper on a selected row opens a private window for that player.
    click(lounge.whisperButton);
    await(() -> window(PrivateWindow.class, "+ carol") != null);

    click(bob.optionsButton);
    assertEquals("Ignore \"bob\"", bob.ignoreItem.getLabel());
    // The menu item is fired by dispatching an ActionEvent; it sends "/ignore bob", hides the
    // window and drops it from lounge.windows.
    bob.ignoreItem.dispatchEvent(new ActionEvent(bob.ignoreItem, ActionEvent.ACTION_PERFORMED, ""));
    assertEquals("/ignore bob", host.expect(410)[0]);
    assertFalse(bob.isShowing());
    assertNull(lounge.windows.get("bob"));
  }

  /** Has the server open a person's dialog, unchecks its box and presses OK; returns the line sent. */
  String uncheckInDialog(int code, String name) throws Exception {
    host.send(new int[] {code}, name);
    await(() -> window(PersonDialog.class, name) != null);
    PersonDialog dialog = window(PersonDialog.class, name);
    find(dialog, Checkbox.class, c -> true).setState(false);
    click(button(dialog, "OK"));
    String line = host.expect(410)[0];
    assertFalse(dialog.isShowing());
    return line;
  }

  @Test
  public void personInfoIsAskedForAndShown() throws Exception {
    people("carol", "1500");
    clickRow(lounge.playerList, 0);
    // Info on the selected row sends 15015 with the name.
    click(lounge.infoButton);
    assertArrayEquals(new String[] {"carol"}, host.expect(15015));
    // Clicking the selected row again also sends 15015, without the button.
    clickRow(lounge.playerList, 0);
    assertArrayEquals(new String[] {"carol"}, host.expect(15015));

    // 10015 opens the person dialog; unchecking its box sends "/unignore carol".
    assertEquals("/unignore carol", uncheckInDialog(10015, "carol"));
  }

  @Test
  public void buddyWindowFollowsTheServersBuddyList() throws Exception {
    // 621 with 0 loads the buddy list as name/time pairs; none has a location yet, so the title
    // count is 0.
    host.send(new int[] {621, 0}, "carol", "2026-12-01 10:00:00 (1)", "erin", "2026-11-01 10:00:00 (2)");
    host.send(new int[] {614}, "snb=1");
    click(lounge.buddyButton);
    await(() -> window(BuddyWindow.class, null) != null);
    BuddyWindow buddies = window(BuddyWindow.class, null);
    assertEquals("Buddies (0)", buddies.getTitle());
    assertEquals(2, buddies.list.items.size());
    // 621 with 1 adds finn with a location, raising the count to 1 and the rows to 3.
    host.send(new int[] {621, 1, 1}, "finn", "lounge:room:server");
    await(() -> buddies.getTitle().equals("Buddies (1)") && buddies.list.items.size() == 3);
    // 621 with -1 removes erin.
    host.send(new int[] {621, -1}, "erin");
    await(() -> names(buddies.list).equals("finn carol"));

    Thread.sleep(1100);
    // 622 gives carol a location, so the count reaches 2 and beep.au is played.
    host.send(new int[] {622, 1}, "carol", "lounge:room:server");
    await(() -> buddies.getTitle().equals("Buddies (2)"));
    await(() -> host.sounds.contains("http://localhost/misc/beep.au"));

    await(() -> buddies.list.itemHeight > 0);
    // carol's row index is read from the current order instead of being assumed.
    clickRow(buddies.list, names(buddies.list).indexOf("carol") == 0 ? 0 : 1);
    click(button(buddies, "Whisper"));
    await(() -> window(PrivateWindow.class, "+ carol") != null);
    click(button(buddies, "Info"));
    // Info in the buddy window sends 1418, not the lounge's 15015.
    assertArrayEquals(new String[] {"carol"}, host.expect(1418));

    // 1013 opens the dialog whose unchecking sends "/unbuddy carol".
    assertEquals("/unbuddy carol", uncheckInDialog(1013, "carol"));
  }

  @Test
  public void optionsRoundTripThroughTheOptionString() throws Exception {
    // The unknown key xyz is kept and written back after the known keys.
    host.send(new int[] {614}, "noi=1&nop=0&snd=0&xyz=5");
    await(() -> lounge.ignoreInvites);
    click(lounge.optionsButton);
    await(() -> window(PrefsDialog.class, null) != null);
    PrefsDialog options = window(PrefsDialog.class, null);
    assertTrue(lounge.ignoreInvCheck.getState());
    assertFalse(lounge.beepCheck.getState());
    lounge.ignorePrvCheck.setState(true);
    click(button(options, "OK"));
    // OK sends the full option string as 1417, with known keys in a fixed order; nop is now 1 from
    // the checkbox.
    assertEquals("noi=1&nop=1&prb=0&snd=0&snb=0&cht=0&sp=0&xyz=5", host.expect(1417)[0]);
    assertFalse(options.isShowing());

    host.send(new int[] {626}, "set_noaltdispchoice", "0");
    // The dialog's callback must be set before its button is clicked.
    await(() -> window(ChoiceDialog.class, null) != null && window(ChoiceDialog.class, null).callback != null);
    click(button(window(ChoiceDialog.class, null), "bl_sp0"));
    // Choosing bl_sp0 sets sp=1 and sends the string again.
    assertEquals("noi=1&nop=1&prb=0&snd=0&snb=0&cht=0&sp=1&xyz=5", host.expect(1417)[0]);
  }

  @Test
  public void serverMessagesAndReportsAreShown() throws Exception {
    // 1012 shows a MessageDialog with one label per line of its text.
    host.send(new int[] {1012}, "Line one\nLine two");
    await(() -> window(MessageDialog.class, "Message") != null);
    MessageDialog message = window(MessageDialog.class, "Message");
    assertTrue(find(message, Label.class, l -> l.getText().equals("Line two")) != null);
    click(button(message, "OK"));
    assertFalse(message.isShowing());

    // 10016 shows a title and one line per reason, framed by blank lines, in a ChatLog inside a
    // BlacklistReport window.
    host.send(new int[] {10016, 0, 2}, "Report", "Insults", "Spam");
    await(() -> window(BlacklistReport.class, "Message") != null);
    ChatLog report = find(window(BlacklistReport.class, "Message"), ChatLog.class, r -> true);
    assertEquals(" \nReport\n \nInsults: -\nSpam: l_blr2 [2]", Seen.lines(report));
  }

  @Test
  public void aGamesLoungeOpensTheBlacklistAndTheChatReport() throws Exception {
    // openPage on a name opens the blacklist dialog; the selected reason index is sent as
    // "/blacklist 2 bob".
    lounge.openPage("bob");
    await(() -> window(BlacklistDialog.class, "Message") != null);
    BlacklistDialog blacklist = window(BlacklistDialog.class, "Message");
    blacklist.reasonChoice.select(2);
    click(button(blacklist, "OK"));
    assertEquals("/blacklist 2 bob", host.expect(410)[0]);

    host.send(new int[] {610}, "first");
    host.send(new int[] {610}, "second");
    await(() -> lounge.historyCount == 2);
    // rebuildHistory opens a RepairDialog over the history lines; checking box 1 selects "second".
    lounge.rebuildHistory();
    RepairDialog report = lounge.historyView;
    report.boxes[1].setState(true);
    // A wrong code keeps the dialog open and shows an owned window with the label l_wrc.
    report.codeField.setText("123");
    click(report.okButton);
    await(() -> report.getOwnedWindows().length > 0 && report.getOwnedWindows()[0].isShowing());
    Window wrong = report.getOwnedWindows()[0];
    assertTrue(find(wrong, Label.class, l -> l.getText().equals("l_wrc")) != null);
    assertTrue(report.isShowing());

    // The dialog's own code sends only the checked lines as 15016, closes the dialog and clears
    // historyView.
    report.codeField.setText(report.code);
    click(report.okButton);
    assertArrayEquals(new String[] {"second"}, host.expect(15016));
    assertFalse(report.isShowing());
    assertNull(lounge.historyView);
  }
}
