/*
 * A dialog that holds its client panel in owner and tells it through handleFocus each time the
 * dialog gains or loses focus, before the event goes on to Dialog.
 */
package components;

import games.ClientPanel;

import java.awt.Dialog;
import java.awt.Event;
import java.awt.Frame;

public class LoungeDialog extends Dialog {
  private static final long serialVersionUID = 1L;

  public ClientPanel owner;
  /**
   * Reports focus changes to owner, which is used without a null check.
   */
  public boolean gotFocus(Event event,Object what) { owner.handleFocus(true); return super.gotFocus(event,what); }
  public boolean lostFocus(Event event,Object what) { owner.handleFocus(false); return super.lostFocus(event,what); }

  public LoungeDialog(ClientPanel owner, Frame parent, String title) { super(parent,title); this.owner=owner; }
}
