package components;

import components.a0.ListHeader;

import games.ClientPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.awt.Scrollbar;

public class BuddyList extends PlayerList {
  private static final long serialVersionUID = 1L;

  public static Component[] create(ListListener ui, ClientPanel owner, Panel bottom) {
    Container cntnr=new Panel(); cntnr.setLayout(new BorderLayout(0,0));
    Scrollbar scrollbar=new Scrollbar();
    BuddyList list=new BuddyList(ui,scrollbar,175,280); Container cntnr2;
    cntnr2=new Panel(); cntnr2.setLayout(new BorderLayout(0,0)); cntnr2.add("Center",list);
    cntnr2.add("North",list.header=new ListHeader(owner.scheme,list));
    cntnr.add("Center",cntnr2);
    String[] s=new String[] { "+", owner.label("nlh_user") }; boolean[] bb=new boolean[] { true, true };
    list.setColumns(s,new double[] { 20, 80 },new int[] { 18, -1 },bb,0);
    // The scrollbar column gets its own ListHeader on top, as the list does.
    cntnr2=new Panel(); cntnr2.setLayout(new BorderLayout(0,0)); cntnr2.add("North",new ListHeader(owner.scheme,list));
    cntnr2.add("Center",scrollbar); cntnr.add("East",cntnr2);
    // Element 0 is the outer container and element 1 the list, which BuddyPanel.create relies on.
    if (bottom!=null) cntnr.add("South",bottom); return new Component[] { cntnr, list }; }

  public int countItems() { int count=0;  // counts only entries that are not in the none state
    synchronized (lock) { for (int i=items.size()-1; i>=0; i--) if (!((Buddy) items.elementAt(i)).isNone()) count++; return count; }
  }
  /**
   * Inverts the mode: 0 becomes mode 1 with reversed false, and 1 becomes mode 0 with reversed true.
   */
  public void setMode(int mode, boolean b) { super.setMode(1-mode,mode==1); }

  public BuddyList(ListListener ui, Scrollbar scrollbar, int itemWidth, int itemHeight) {
    super(ui,scrollbar,itemWidth,itemHeight,false,true); mergeFirst=true; markerMode=1; }
}
