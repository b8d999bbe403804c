/*
 * Connects an applet to a game server, shows connection status on a "login" card and switches to a
 * "lounge" card built by a subclass. init sets the layout, host and status label, then either
 * shows the lounge directly or calls connect with the first default port. Connection callbacks
 * arrive through onEvent, onStatus and onMessage. The connecting and connected fields separate the
 * pending attempt from the live link, so events from any other connection are ignored. After the
 * server sends its text table, the lounge panel is created and later messages are handed to it. An
 * unexplained drop starts a timed reconnect on a background thread.
 */
package games;

import components.a0.Scheme;

import java.applet.Applet;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.Label;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;

public abstract class ClientApplet extends Applet implements Runnable
{
  private static final long serialVersionUID = 1L;

  /**
   * Set only by destroy; both the reconnect decision in onEvent and run check it, so no new
   * connection starts after the browser tears the applet down.
   */
  public boolean destroyed;
  public int port;

  CardLayout cardLayout;
  String host;
  
  Label statusLabel;
  int retryPort;
  public ClientPanel lounge;
  
  /**
   * connecting is the attempt in progress and connected the open link; onEvent compares by
   * identity, so a late event from a replaced connection changes nothing.
   */
  public Connection connecting, connected;

  // events

  public boolean onEvent(Connection conn, int event)
  {
    if (conn == null)
      return false;
    
    switch (event)
    {
      case Connection.CODE_OPEN: // connected
        
        if (conn != connecting)
          return false;
        
        connecting = null;
        connected = conn;
        
        // no need to do anything
        return true;
      
      case Connection.CODE_CLOSE: // connection failed
        
        if (conn != connecting)
          return false;
        
        connecting = null;

        // Port fallback happens only before any lounge exists. For example, if 17001 fails, 443 is
        // tried, then 23; when 23 fails the loop finds no next port and falls through to the
        // failure handling below.
        if (lounge == null)
        {
          // try the next default port
          int finished_port = conn.getPort();
          
          for (int i=0; i<ports.length; i++) if (finished_port == ports[i] && i<ports.length-1)
          {
            connect(ports[i+1]);
            
            return false;
          }
        }
        
        // With sessions the failure is shown on the login card; without sessions the lounge is
        // shown even though no connection exists.
        if (usesSessions())
          statusLabel.setText(getStringParam("msg_connection_failed", "connection fail (?)"));
        else
          showLounge();
        
        return false;
      
      case 0: // connection closed
        
        if (conn == connected)
        {
          int finished_port = connected.getPort();

          connected = null;
          
          // Without sessions and before any lounge exists, a closed link just opens the lounge
          // instead of the login card.
          if (lounge == null && !usesSessions())
          {
            showLounge();
            return false;
          }

          boolean redirect = false;
          String msg = conn.message;
          
          try
          {
            if (msg == null)
              statusLabel.setText(getStringParam("msg_disconnected", "disconnected (?)"));
            else
            if (msg.startsWith(":"))
            {
              getAppletContext().showDocument(new URL(getDocumentBase(), getStringParam(msg.substring(1), null)), "_self");
              statusLabel.setText("*");
              
              redirect = true;
            }
            else
              statusLabel.setText(msg);
          }
          catch (Exception e) {}

          cardLayout.show(this, "login");
          
          if (redirect)
            return false;
          
          // auto reconnect
          if (lounge != null && msg == null && !destroyed)
          {
            retryPort = finished_port;
            new Thread(this).start();
          }
        }
      
        // Runs for every close event while a lounge exists, even when the closed connection is not
        // the current one.
        if (lounge != null)
          lounge.cleanup();
        
        return false;
    }
    
    return false;
  }
  
  public void onStatus(Connection conn, String str, boolean error)
  {
    if (conn == connecting)
      statusLabel.setText(str);
  }
  
  public void onMessage(int[] data, String[] msg)
  {
    // An empty data array is dropped before data[0] is read.
    if (data.length <= 0)
      return;
    
    switch (data[0])
    {
      // texts table as key/value pairs
      
      case Protocol.CODE_1010:
        
        // msg holds alternating keys and values, e.g. {"k1","v1","k2","v2"}; the old table is
        // replaced, then the lounge panel is built but not shown. Every other message goes to the
        // lounge.
        texts.clear();

        for (int i=0; i<msg.length; i+=2)
          texts.put(msg[i], msg[i+1]);

        createLoungePanel();
        
        return;
    }
    
    lounge.handleCommand(data, msg);
  }

  /**
   * Tried in this order: init starts with the first, and onEvent moves to the next one after each
   * failed attempt.
   */
  public int[] ports = {17001, 443, 23};
  Hashtable texts = new Hashtable();
  /**
   * Maps a source string to its image; null results are stored too, so a failed lookup is not
   * repeated.
   */
  HashMap imageCache = new HashMap();
  
  // APPLET METHODS
  
  public void init() // called by the browser
  {
    setLayout(cardLayout = new CardLayout());

    // When set, this page is opened in the frame named "stat".
    String status_url = getStringParam("status_url", null);

    if (status_url != null) try
    {
      getAppletContext().showDocument(new URL(getDocumentBase(), status_url), "stat");
    }
    catch (Exception e) {}

    try
    {
      host = getCodeBase().getHost();
    }
    catch (Exception e) {}

    if (host == null)
      host = "localhost";
    
    // This value is sent as the only int argument to Connection. The port actually connected to comes from
    // ports or retryPort.
    port = getIntParam("port", port);
    
    setBackground(Scheme.color(getStringParam("bgcolor", "8fcfef")));
    setForeground(Color.black);
    
    add("login", statusLabel = new Label("-", Label.CENTER));

    // A guest in a game without sessions never connects and goes straight to the lounge.
    if (!usesSessions() && isGuest())
      showLounge();
    else
      connect(ports[0]);
  }

  public void run() // when the applet needs to retry the connection
  {
    String info = statusLabel.getText();

    // Counts down from 8 to 1, one second per step, appending the count to the status text
    // captured before the loop.
    for (int i=8; i>0; i--)
    {
      statusLabel.setText(info + " ... " +i);

      try
      {
        Thread.sleep(1000);
      }
      catch (Exception e) {}
    }

    if (!destroyed)
      connect(retryPort);
  }
  
  public void destroy() // called by the browser
  {
    destroyed = true;
    disconnect();
  }
  
  // overidable methods
  
  public boolean shouldHandover()
  {
    return true;
  }

  public abstract ClientPanel createLounge();  
  public abstract ClientApplet otherInstance(ClientApplet theOriginal);
  
  public void connect(int port) // connect to server, if other instances should be closed, do it here
  {
    // An empty cookie becomes "g" plus a number from 10 to 109, since 10 + 100*random() lies in
    // [10, 110) before truncation.
    String cookie = getStringParam("cookie", "");
    if (cookie.equals(""))
      cookie = "g"+(int) (10 + 100*Math.random());

    try
    {
      // If another instance exists and handover is allowed, it quits before this one connects; any
      // error there is ignored.
      ClientApplet orig = otherInstance(this);

      if (orig != this && shouldHandover())
        orig.quit();
    }
    catch (Exception e) {}
    
    // The string array carries an empty string, table, cookie, room, the code from makeCode, the
    // language (default "pl") and the options from getOptions.
    connecting = new Connection(this, host, port, new int[] {this.port}, new String[] {"", getStringParam("table", ""), cookie, getStringParam("room", ""), Protocol.makeCode(cookie, getStringParam("room", "")), "lang="+getStringParam("lang", "pl"), getOptions()});
  }
  
  // game specific

  public void quit()
  {
    // With no open link the login card is reset; otherwise a quit request is sent and the
    // half-second pause gives it time to go out before disconnect closes the link.
    if (connected == null)
    {
      statusLabel.setText("-");
      cardLayout.show(this, "login");
    }
    else try
    {
      connected.send(new int[] {Protocol.CODE_410}, new String[] {"/quit"}); // ask the server to disconnect
      Thread.sleep(500);
    }
    catch (Exception e) {}
    
    disconnect();
  }

  public boolean supportsLogin()
  {
    return true;
  }

  public String getExtraText()
  {
    return null;
  }

  public boolean isGuest()
  {
    // Both this and isGuestSession compare the cookie parameter with "guest".
    return getStringParam("cookie", "").equals("guest");
  }

  public boolean isGuestSession()
  {
    return getStringParam("cookie", "").equals("guest");
  }

  public Object[][] getImageResources() // array of {name (String), {long[], data (byte[])}}
  {
    return new Object[0][0];
  }
  
  public String getOptions() // default options
  {
    return "noi=0&snd=1&cht=0";
  }

  public Image loadImage(String src)
  {
    // A cached entry is returned even when it is null.
    if (imageCache.containsKey(src))
      return (Image) imageCache.get(src);
    
    Image img = null;
    Object[] imgRes = null;
    
    Object[][] res = getImageResources();

    // Images embedded in getImageResources take priority; the first entry with a matching name
    // wins.
    for (int i=0; i<res.length; i++) if (src.equals(res[i][0]))
    {
      imgRes = (Object[]) res[i][1];
      break;
    }

    if (imgRes != null)
      img = Scheme.image((long[]) imgRes[0], (byte[]) imgRes[1]);

    if (img == null) try
    {
      // A leading "/" resolves against the code base's protocol and host only, so any port in the
      // code base is not carried over; other paths are relative to the code base.
      if (src.startsWith("/"))
        img = getImage(new URL(getCodeBase().getProtocol() + "://" + getCodeBase().getHost() + src));
      else
        img = getImage(getCodeBase(), src);
    }
    catch (Exception e) {}

    imageCache.put(src, img);
    
    return img;
  }

  public String getText(String key)
  {
    // Lookup order is the server text table, then the applet parameter of the same name, then the
    // key itself.
    String tmp = (String) texts.get(key);

    if (tmp != null)
      return tmp;

    return getStringParam(key, key);
  }

  public String getParameter(String key)
  {
    // Without an applet context this returns null, so the typed parameter getters fall back to
    // their defaults.
    if (getAppletContext() != null)
      return super.getParameter(key);
    
    return null;
  }

  // INITIALIZING LOUNGE AND GAME

  public void showLounge()
  {
    createLoungePanel();
    showLoungeCard();
  }
  
  public void createLoungePanel()
  {
    // Each call creates a new lounge and adds another component under the "lounge" card name.
    lounge = createLounge();
    lounge.parseOptions(getOptions());
    add("lounge", lounge);
  }
  
  public void showLoungeCard()
  {
    cardLayout.show(this, "lounge");
  }
  
  // connection
  
  public void disconnect()
  {
    try
    {
      // When connected is null, the resulting exception is swallowed.
      connected.close();
    }
    catch (Exception e) {}
  }

  // UTILITES
  
  public boolean hasExtras()
  {
    return false;
  }
  
  public boolean usesSessions()
  {
    return true;
  }
  
  public boolean isOffline()
  {
    return false;
  }
  
  public boolean getBoolParam(String name, boolean defaultValue)
  {
    try
    {
      // Any non-zero integer counts as true, e.g. "2"; a missing or non-numeric value such as
      // "yes" gives defaultValue.
      return Integer.parseInt(getParameter(name)) != 0;
    }
    catch (Exception e) {}
    
    return defaultValue;
  }
  
  public int getIntParam(String name, int defaultValue)
  {
    try
    {
      return Integer.parseInt(getParameter(name));
    }
    catch (Exception e) {}
    
    return defaultValue;
  }

  public String getStringParam(String name, String defaultValue)
  {
    String value = null;
    
    try
    {
      value = getParameter(name);
    }
    catch (Exception e) {}
    
    if (value != null)
      return value;
    
    return defaultValue;
  }
}
