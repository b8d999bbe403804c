/*
 * A Frame that reports focus changes to its owning ClientPanel and sends close requests through
 * close. The disposed flag, set by dispose and cleared by show, makes handleEvent ignore a close
 * request arriving after disposal.
 */
package components;

import games.ClientPanel;

import java.awt.AWTEvent;
import java.awt.Event;
import java.awt.Frame;

public class LoungeWindow extends Frame {
  private static final long serialVersionUID = 1L;

  public ClientPanel owner;
  boolean disposed=false;
  public void dispose() { disposed=true; super.dispose(); }
  public void show() { disposed=false; super.show(); }
  public boolean gotFocus(Event event,Object what) { if (owner!=null) owner.handleFocus(true); return super.gotFocus(event,what); }
  public boolean lostFocus(Event event,Object what) { if (owner!=null) owner.handleFocus(false); return super.lostFocus(event,what); }
  public boolean handleEvent(Event e) {
    if (e.id==Event.WINDOW_DESTROY) { if (disposed) return true; close(); return true; } return super.handleEvent(e); }
  public void processEvent(AWTEvent e) {
    // This path closes without checking disposed.
    if (e.getID()==Event.WINDOW_DESTROY) { close(); return; } super.processEvent(e); }

  public void close() { dispose(); }
  public LoungeWindow(ClientPanel owner, String title) { super(title); this.owner=owner; }
}
