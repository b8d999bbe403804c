package components;

import components.a0.Scheme;

import games.ClientPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.TextArea;

public class CopyWindow extends LoungeWindow {
  private static final long serialVersionUID = 1L;

  /**
   * Read-only window with the first count lines of lines, so count must not exceed its length. footer
   * adds a bottom row.
   */
  public CopyWindow(ClientPanel owner, int count, String[] lines, boolean big, String footer) {
    super(owner,"copy"); owner.matchBackground(this); Container cntnr=Scheme.padded(this,8); cntnr.setLayout(new BorderLayout(0,4));
    TextArea text=new TextArea(18,81); text.setEditable(false); text.setFont(owner.scheme.getFont(big? 4: 1));
    for (int i=0; i<count; i++) text.append(lines[i]+"\n"); cntnr.add("Center",text);
    if (footer!=null) cntnr.add("South",Scheme.emptyLabel(footer)); pack(); show(); }
}
