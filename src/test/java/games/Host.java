package games;

import static org.junit.Assert.fail;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import components.Seen;
import components.ScrollList;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Image;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.function.Predicate;

/**
 * The tests' host: starts the applet as the browser does, against a server of the test's own that
 * frames its messages with Connection.write and readMessage.
 */
class Host implements AppletStub, AppletContext {
  static final String[] TEXTS = {"nlh_user", "User", "bl_whisper", "Whisper", "bl_info", "Info", "bl_opts", "Options",
    "fh_buds", "Buddies", "bl_ok", "OK", "bl_yes", "Yes", "bl_no", "No", "fh_msg", "Message", "t_ignore", "Ignore %s"};

  Hashtable<String, String> params = new Hashtable<>();
  Vector<String> shown = new Vector<>(), images = new Vector<>(), sounds = new Vector<>();
  ServerSocket server;
  Socket socket;
  DataInputStream in;
  DataOutputStream out;
  Lobby applet = new Lobby();
  Frame frame = new Frame();

  Host(String... pairs) throws IOException {
    for (int i = 0; i < pairs.length; i += 2)
      params.put(pairs[i], pairs[i + 1]);
    server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    applet.setStub(this);
    applet.ports = new int[] {server.getLocalPort()};
  }

  /** Starts the applet and takes its connection; returns the init message. */
  Object[] start() throws IOException {
    frame.add(applet);
    frame.setSize(760, 460);
    applet.init();
    frame.show();
    applet.start();
    return accept();
  }

  Object[] accept() throws IOException {
    server.setSoTimeout(15000);
    socket = server.accept();
    socket.setSoTimeout(5000);
    in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
    out = new DataOutputStream(socket.getOutputStream());
    return Connection.readMessage(in);
  }

  /** Starts the applet and builds its lounge from 1010 and 626. */
  ClientPanel lounge() throws Exception {
    start();
    send(new int[] {Protocol.CODE_1010}, TEXTS);
    send(new int[] {Protocol.CODE_626}, "set_selfname", "alice", "set_noaltdispchoice", "1");
    Seen.await(() -> applet.lounge != null && applet.lounge.getSelfName().equals("alice") && applet.lounge.isShowing());
    return applet.lounge;
  }

  void send(int[] codes, String... strings) {
    Connection.write(out, codes.length, codes, strings.length, strings);
  }

  /** The first code of a message, 0 for an empty one. */
  static int first(Object[] m) {
    return ((int[]) m[0]).length > 0 ? ((int[]) m[0])[0] : 0;
  }

  /** The strings of the next message with that first code; others are passed over. */
  String[] expect(int code) {
    for (Object[] m; (m = Connection.readMessage(in)) != null;)
      if (first(m) == code)
        return (String[]) m[1];
    fail("no message " + code);
    return null;
  }

  /** Fails when a message with that first code comes within the time. */
  void expectNone(int code, int millis) throws IOException {
    socket.setSoTimeout(millis);
    for (Object[] m; (m = Connection.readMessage(in)) != null;)
      if (first(m) == code)
        fail("message " + code + ": " + Arrays.toString((String[]) m[1]));
    socket.setSoTimeout(5000);
  }

  /** The first component of that class under c that passes the test, or null. */
  static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
    for (Component child : c.getComponents()) {
      if (type.isInstance(child) && test.test(type.cast(child)))
        return type.cast(child);
      T found = child instanceof Container ? find((Container) child, type, test) : null;
      if (found != null)
        return found;
    }
    return null;
  }

  static Button button(Container c, String label) {
    return find(c, Button.class, b -> b.getLabel().equals(label));
  }

  /** Posts the 1.0 action event that a press or an Enter gives. */
  static void act(Component c, Object arg) {
    c.postEvent(new Event(c, Event.ACTION_EVENT, arg));
  }

  static void type(TextField field, String text) {
    field.setText(text);
    act(field, text);
  }

  static void click(Button button) {
    act(button, button.getLabel());
  }

  /** A press and a release on the row of that index of a list. */
  static void clickRow(ScrollList list, int row) {
    int y = row * list.itemHeight + 1;
    list.postEvent(new Event(list, System.currentTimeMillis(), Event.MOUSE_DOWN, 5, y, 0, 0));
    list.postEvent(new Event(list, System.currentTimeMillis(), Event.MOUSE_UP, 5, y, 0, 0));
  }

  /** Whether the applet closes the connection after whatever it still sends. */
  boolean closed() throws IOException {
    while (Connection.readMessage(in) != null);
    return in.read() == -1;
  }

  /** The open window of that class with that title, or null. */
  static <T extends Frame> T window(Class<T> type, String title) {
    for (Frame f : Frame.getFrames())
      if (type.isInstance(f) && f.isShowing() && (title == null || f.getTitle().equals(title)))
        return type.cast(f);
    return null;
  }

  /** One action on the event thread disposes the windows, so no dispose waits on an event that the applet's own close drops. */
  void stop() throws Exception {
    applet.destroy();
    Lobby.instance = null;
    server.close();
    EventQueue.invokeAndWait(() -> {
      for (Frame f : Frame.getFrames())
        f.dispose();
    });
  }

  // AppletStub

  public boolean isActive() { return true; }
  public URL getDocumentBase() { return getCodeBase(); }
  public URL getCodeBase() {
    try { return new URL("http://localhost/lobby/"); } catch (IOException e) { throw new RuntimeException(e); }
  }
  public String getParameter(String name) { return params.get(name); }
  public AppletContext getAppletContext() { return this; }
  public void appletResize(int width, int height) {}

  // AppletContext

  public AudioClip getAudioClip(URL url) { sounds.add(url.toString()); return null; }
  public Image getImage(URL url) { images.add(url.toString()); return null; }
  public Applet getApplet(String name) { return null; }
  public Enumeration<Applet> getApplets() { return new Vector<Applet>().elements(); }
  public void showDocument(URL url) { shown.add(url.toString()); }
  public void showDocument(URL url, String target) { shown.add(url.toString()); }
  public void showStatus(String status) {}
  public void setStream(String key, InputStream stream) {}
  public InputStream getStream(String key) { return null; }
  public Iterator<String> getStreamKeys() { return null; }
}
