/*
 * Builds a dialog window titled from the "fh_msg" text. Each non-empty line of the message goes in
 * its own label in a one-column grid, and an OK button labelled from "bl_ok" sits below it. The
 * main constructor packs, centres and shows the window, and the other constructors delegate to it.
 */
package games;

import components.a0.Scheme;
import components.LoungeWindow;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.StringTokenizer;

/**
 * Message dialog with a single OK button. On OK it calls callback if set; otherwise it passes ids
 * and values to owner.send when both are set. Then it closes.
 */
public class MessageDialog extends LoungeWindow
{
  private static final long serialVersionUID = 1L;

  Button okButton;

  String[] messages;

  public boolean action(Event evt, Object arg)
  {
    if (evt.target == okButton)
    {
      if (callback != null)
      {
        // The callback receives this dialog, the OK button, callbackId and 0.
        callback.placeButton(this, okButton, callbackId, 0);
      }
      else
      if (values != null && ids != null)
      {
        owner.send(ids, values);
      }

      dispose();
      return true;
    }

    return super.action(evt, arg);
  }

  ButtonLayout callback;
  int callbackId;

  /**
   * Set by show so that the first focus event requests focus once; later focus events pass
   * straight through.
   */
  boolean focusPending;

  String okText;
  String[] values;
  int[] ids;

  Label messageLabel;

  void addButton(Panel buttonPanel)
  {
    buttonPanel.add(okButton = Scheme.button(okText));
  }

  public boolean gotFocus(Event evt, Object arg)
  {
    if (focusPending)
    {
      requestFocus();
      focusPending = false;
    }

    return super.gotFocus(evt, arg);
  }

  public void show()
  {
    focusPending = true;
    super.show();
  }

  public MessageDialog(ClientApplet app, String message, int[] ids, String[] values)
  {
    // The delegated constructor already shows the dialog before ids and values are assigned; this
    // works only because they are read when OK is pressed.
    this(app, message, (String[]) null);
    this.ids = ids;
    this.values = values;
  }

  public MessageDialog(ClientApplet app, String message, ButtonLayout callback, int callbackId, String[] messages)
  {
    this(app, message, messages);
    // As above, callback and callbackId are set after the dialog is visible and are read only on
    // OK.
    this.callback = callback;
    this.callbackId = callbackId;
  }
  
  public MessageDialog(ClientApplet app, String message, String[] messages)
  {
    super(app.lounge, app.getText("fh_msg"));
    
    okText = app.getText("bl_ok");
    
    Color col = app.getBackground();
    if (col != null)
      setBackground(col);
    
    Container cc = Scheme.padded(this, 8);
    
    Container msgPanel = new Panel();

    // Empty lines are skipped, so "a\n\nb" gives two labels; messageLabel ends up referring to the
    // last one.
    StringTokenizer strtok = new StringTokenizer(message, "\n");
    int lines = strtok.countTokens();

    msgPanel.setLayout(new GridLayout(lines, 1));

    while (strtok.hasMoreTokens())
      msgPanel.add(messageLabel = Scheme.emptyLabel(strtok.nextToken()));
    
    cc.add("Center", msgPanel);
    
    this.messages = messages;

    Panel buttonPanel = new Panel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));

    addButton(buttonPanel);
    
    cc.add("South", buttonPanel);
    
    pack();
    ClientPanel.centerOnScreen(this);
    show();
  }
  
  public MessageDialog(ClientApplet app, String message)
  {
    this(app, message, (String[])null);
  }
}
