/*
 * Dialog showing a heading, then one line per entry from index 1. Each line holds the entry text
 * and either the reason label for counts[i] with its number, or "-". The constructor builds it,
 * centres it and shows it, and onDismiss disposes it.
 */
package games;

import components.a0.Rule;
import components.a0.Scheme;
import components.ChatLog;
import components.LoungeWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * Dialog with text[0] as heading and one line per entry of counts from index 1. text must be at
 * least as long as counts.
 */
public class BlacklistReport extends LoungeWindow
{
  private static final long serialVersionUID = 1L;
  
  public void onDismiss()
  {
    dispose();
  }
  
  public BlacklistReport(ClientPanel lo, int[] counts, String[] text)
  {
    super(lo, lo.label("fh_msg"));
    owner.matchBackground(this);
    
    Container cc = Scheme.padded(this, 8);
    
    cc.setLayout(new BorderLayout(0, 12));
    // A zero-height rule 280 pixels wide sets a minimum width for the packed dialog.
    cc.add("North", new Rule(Rule.STYLE_LINE, new Dimension(280, 0)));
    
    Component[] c = ChatLog.createPanel(lo, 250, false, -1);

    ChatLog list = (ChatLog) c[1];
    list.setStickToBottom(false);
    list.setMargin(0);
    cc.add("Center", c[0]);
    
    // A blank line sits above and below the heading.
    list.appendText(" ");
    list.appendText(text[0]);
    list.appendText(" ");
    
    // For example, counts[2] = 3 gives text[2] + ": " + the l_blr3 label + " [3]". Index 0 is
    // skipped because text[0] is the heading.
    for (int i=1; i<counts.length; i++)
      list.appendText(text[i]+": " + (counts[i] > 0 ? lo.label("l_blr"+counts[i]) + " ["+counts[i]+"]" : "-"));
    
    pack();
    ClientPanel.centerOnScreen(this);
    show();
  }
}
