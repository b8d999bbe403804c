/*
 * Runs the Lobby applet through Host against a loopback server and checks the connection from the
 * client's side. It covers port fallback and the init message, server closes with and without a
 * text, pings, keep-alives and a switch to compressed input, and away messages on focus. It also
 * covers the "/quit" sent when a second instance starts or the applet quits, and image loading.
 * Each test leaves host, and other when used, for stop to close.
 */
package games;

import static components.Seen.await;
import static games.Host.window;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Event;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.util.zip.DeflaterOutputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.After;
import org.junit.Test;

public class ConnectionTest {
  Host host, other;

  @After
  public void stop() throws Exception {
    host.stop();
    if (other != null)
      other.stop();
  }

  static int closedPort() throws Exception {
    // Port 0 picks a free port, and closing it straight away leaves a port where a connect should
    // fail.
    ServerSocket s = new ServerSocket(0);
    s.close();
    return s.getLocalPort();
  }

  @Test
  public void connectingSendsTheInitAndFallsBackThroughThePorts() throws Exception {
    host = new Host();
    // The closed port is tried first, so an init reaching the server shows that the client fell
    // back to the next port.
    host.applet.ports = new int[] {closedPort(), host.server.getLocalPort()};
    String[] init = (String[]) host.start()[1];
    assertTrue(init[2], init[2].matches("g[0-9]+"));
    // The cookie in slot 2 also feeds slot 4. With an empty room, makeCode ends in cc * 0 = 0.
    assertArrayEquals(new String[] {"", "", init[2], "", Protocol.makeCode(init[2], ""), "lang=pl", "noi=0&snd=1&cht=0"}, init);

    other = new Host("msg_connection_failed", "no server");
    other.applet.ports = new int[] {closedPort()};
    other.frame.add(other.applet);
    // With only a closed port, the status label shows the text of the msg_connection_failed
    // parameter.
    other.applet.init();
    await(() -> other.applet.statusLabel.getText().equals("no server"));
  }

  @Test
  public void aCloseWithAMessageShowsItOrTheNamedPage() throws Exception {
    host = new Host("away", "bye.html");
    host.lounge();
    host.send(new int[] {-1}, "Server going down");
    await(() -> host.applet.statusLabel.getText().equals("Server going down") && !host.applet.lounge.isShowing());

    other = new Host("away", "bye.html");
    other.lounge();
    // With the parameter away set to bye.html, ":away" opens that page under the code base, and
    // the status label shows "*".
    other.send(new int[] {-1}, ":away");
    await(() -> other.shown.contains("http://localhost/lobby/bye.html"));
    assertEquals("*", other.applet.statusLabel.getText());
  }

  @Test
  public void aCloseWithoutAMessageClosesTheWindowsAndReconnects() throws Exception {
    host = new Host();
    ClientPanel lounge = host.lounge();
    // Code 611 with a text and a name opens a private window titled "+ bob".
    host.send(new int[] {611}, "hi", "bob");
    await(() -> window(PrivateWindow.class, "+ bob") != null);
    host.send(new int[] {-1});
    await(() -> host.applet.statusLabel.getText().startsWith("disconnected (?) ... ") && window(PrivateWindow.class, "+ bob") == null);
    assertTrue(lounge.windows.isEmpty());
    // A close without strings closes the windows, and the applet connects again, so a second
    // accept succeeds.
    assertNotNull(host.accept());
  }

  @Test
  public void theLineIsKeptByPingsKeepAlivesAndCompression() throws Exception {
    host = new Host();
    ClientPanel lounge = host.lounge();
    host.send(new int[] {1});
    // Code 1 is answered with code 2.
    host.expect(2);

    lounge.sendTime(System.currentTimeMillis() + 89000);
    // Handing the lounge a time 89 seconds ahead brings no code 0 within half a second, while
    // moving lastActivity back 91 seconds does bring one.
    host.expectNone(0, 500);
    host.applet.connected.lastActivity -= 91000; // the lounge hands on the time once a second
    host.expect(0);

    host.send(new int[] {3, 1});
    // After 3, 1 the server writes through a deflater with sync flush, and the packed line must
    // show in the chat log.
    DeflaterOutputStream zip = new DeflaterOutputStream(host.socket.getOutputStream(), true);
    Connection.write(new DataOutputStream(zip), 1, new int[] {610}, 1, new String[] {"packed line"});
    await(() -> components.Seen.lines(lounge.chatLog).equals("packed line"));
  }

  @Test
  public void awayIsSentAfterTheIdleLimitAndBackOnFocus() throws Exception {
    host = new Host();
    ClientPanel lounge = host.lounge();
    lounge.chatLog.textField.postEvent(new Event(lounge.chatLog.textField, Event.GOT_FOCUS, null));
    // Focus on the text field sends no 15018. Losing focus sends 15018, and getting focus back
    // sends 15017.
    host.expectNone(15018, 500);
    lounge.chatLog.textField.postEvent(new Event(lounge.chatLog.textField, Event.LOST_FOCUS, null));
    host.expect(15018);
    lounge.chatLog.textField.postEvent(new Event(lounge.chatLog.textField, Event.GOT_FOCUS, null));
    host.expect(15017);
  }

  /** Answers the applet's next chat line with a close, as the server answers "/quit". */
  static Thread answer(Host h, String[] line) {
    Thread t = new Thread(() -> {
      // The one-slot array carries the strings back, and join makes them visible to the test.
      line[0] = h.expect(410)[0];
      h.send(new int[] {-1}, "logged out");
    });
    t.start();
    return t;
  }

  @Test
  public void quittingDestroyingAndASecondInstanceCloseTheConnection() throws Exception {
    host = new Host();
    host.lounge();
    other = new Host();
    String[] line = new String[1];
    Thread answer = answer(host, line);
    // Starting a second instance makes the first one send "/quit" as a 410 and close its
    // connection.
    other.start();
    answer.join();
    assertEquals("/quit", line[0]);
    assertTrue(host.closed());

    answer = answer(other, line);
    other.applet.quit();
    answer.join();
    assertEquals("/quit", line[0]);
    assertTrue(other.closed());
    other.stop();
    other = new Host();
    other.start();
    // destroy closes the connection without any close from the server.
    other.applet.destroy();
    assertTrue(other.closed());
  }

  @Test
  public void imagesComeFromTheResourcesOrTheCodeBaseOnce() throws Exception {
    BufferedImage square = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ImageIO.write(square, "png", png);
    host = new Host();
    host.applet = new Lobby() {
      public Object[][] getImageResources() {
        // The second slot of the resource holds the PNG bytes of a 3 by 2 image.
        return new Object[][] {{"logo.png", new Object[] {new long[0], png.toByteArray()}}};
      }
    };
    host.applet.setStub(host);
    Image logo = host.applet.loadImage("logo.png");
    assertEquals(3, new ImageIcon(logo).getIconWidth());
    // The resource image is decoded without any request to the context.
    assertTrue(host.images.isEmpty());

    assertNull(host.applet.loadImage("/img/a.gif"));
    assertNull(host.applet.loadImage("/img/a.gif"));
    host.applet.loadImage("b.gif");
    // A leading slash resolves against the host root, and a plain name resolves against the code
    // base. a.gif was requested only once although it was loaded twice.
    assertArrayEquals(new String[] {"http://localhost/img/a.gif", "http://localhost/lobby/b.gif"}, host.images.toArray());
    assertTrue(logo == host.applet.loadImage("logo.png"));
  }
}
