package components;

import components.a0.Scheme;

import games.ClientPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.TextArea;

public class CopyWindow extends LoungeWindow {
  private static final long serialVersionUID = 1L;

  /**
   * Read-only window with the first l lines of plog, so l must not exceed its length. which adds a
   * bottom row.
   */
  public CopyWindow(ClientPanel owner, int l, String[] plog, boolean big, String which) {
    super(owner,"copy"); owner.matchBackground(this); Container cntnr=Scheme.padded(this,8); cntnr.setLayout(new BorderLayout(0,4));
    TextArea te=new TextArea(18,81); te.setEditable(false); te.setFont(owner.langs.getFont(big? 4: 1));
    for (int i=0; i<l; i++) te.append(plog[i]+"\n"); cntnr.add("Center",te);
    if (which!=null) cntnr.add("South",Scheme.emptyLabel(which)); pack(); show(); }
}
