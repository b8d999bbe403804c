/*
 * Window around the buddy panel. Its title shows the count in parentheses, starting at (0), and
 * getList returns the player list from that panel.
 */
package games;

import components.BuddyPanel;
import components.LoungeWindow;
import components.PlayerList;

import java.awt.Component;

public class BuddyWindow extends LoungeWindow
{
  private static final long serialVersionUID = 1L;
  PlayerList list;
  public PlayerList getList()
  {
    return list;
  }

  /**
   * Base title without the count, kept so setCount can rebuild the full title.
   */
  String title;
  int count;
  
  public BuddyWindow(ClientPanel lo)
  {
    super(lo, lo.label("fh_buds") + " (0)");
    
    title = lo.label("fh_buds");
    count = 0;
    
    lo.matchBackground(this);
    
    Component[] c = BuddyPanel.create(lo);
    list = (PlayerList) c[1];
    add("Center", c[0]);

    pack();
    ClientPanel.centerOnScreen(this);
  }
  
  /**
   * Retitles only on change, e.g. 3 gives the base title followed by "(3)".
   */
  public void setCount(int c)
  {
    if (count != c)
    {
      setTitle(title+" ("+c+")");
      count = c;
    }
  }
}
