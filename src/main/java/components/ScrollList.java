/*
 * Base for a scrolling canvas list whose items live in a Vector guarded by lock; subclasses place
 * each item through layoutItem and may hook onAdd and onRemove. The scrollbar range is the item
 * count times itemHeight in pixels, and scrolling stores the value in scrollPos. setMode stores a
 * mode and direction, then re-lays out every item but the first.
 */
package components;

import components.a0.ListHeader;
import components.a0.Scheme;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ScrollList extends Canvas implements AdjustmentListener {
  private static final long serialVersionUID = 1L;

  public Vector items = new Vector();
  public Object selected;
  public Object lock = new Object();
  public ListHeader header;
  public boolean reversed;
  public int paintedWidth;
  public int bufferWidth;
  public Image image;  
  public Graphics graphics;
  public Font font;
  public Font boldFont;
  public int mode;
  public Scrollbar scrollbar;
  public int itemHeight;
  public int visibleSize;
  public int scrollPos;

  public void adjustmentValueChanged(AdjustmentEvent e) {
    if (e.getSource()==scrollbar && scrollbar!=null) {
      scrollPos=scrollbar.getValue(); repaint();
    }
  }

  public void addItem(Object o) { synchronized (lock) { layoutItem(o,items.size()); onAdd(o); } updateScrollbar(); repaint(); }
  public void removeItem(Object o, boolean relayout) {
    if (relayout) { synchronized (lock) { items.removeElement(o); layoutItem(o,items.size()); } } repaint(); }

  // keeps the scroll position anchored relative to the end of the list
  public void deleteItem(Object o) { synchronized (lock) {
    int max=items.size()*itemHeight;
    max=max-visibleSize; int cmp=scrollPos>max? 1: (scrollPos==max? 0: -1); onRemove(o);
    items.removeElement(o); if (o==selected) selected=null;
    // With 10 items of height 20 and visibleSize 100, max is 100. A scrollPos of 100 (at the end)
    // becomes 80, so the view stays at the end. A position past the end moves up one item, and a
    // smaller one moves only if it exceeds the new end. The result is clamped at 0.
    max=max-itemHeight; if (cmp==-1) { if (scrollPos>max) scrollPos-=itemHeight; } else if (cmp==0) scrollPos=max; else if (cmp==1) scrollPos-=itemHeight; if (scrollPos<0) scrollPos=0;
  } updateScrollbar(); repaint(); }

  public void setItems(Hashtable hashtable) {
    // Clearing always removes index 0, so onRemove sees items in list order; new items then follow
    // the hashtable's enumeration order.
    synchronized (lock) { for (int l=items.size()-1; l >= 0; l--) { Object o = items.elementAt(0);onRemove(o);items.removeElementAt(0);} selected=null;
      Enumeration enumeration=hashtable.elements();
    while (enumeration.hasMoreElements()) { Object obj=enumeration.nextElement(); onAdd(obj); items.addElement(obj); } scrollPos=0;
  } synchronized (lock) { for (int l=1; l < items.size(); l++) { Object obj=items.elementAt(l); items.removeElementAt(l); layoutItem(obj,l); } }
  updateScrollbar(); repaint(); }

  public int getItemCount() { return items.size(); }
  public abstract void layoutItem(Object object, int index);
  public void onAdd(Object o) { }
  public void onRemove(Object o) { }

  public ScrollList(Scrollbar sbar) {
    if (sbar!=null) { scrollbar=sbar; scrollbar.addAdjustmentListener(this); }
    setBackground(Color.white); font=Scheme.defaultScheme.getFont(1); boldFont=Scheme.defaultScheme.getFont(3);
  }
  public void setMode(int m, boolean f) { synchronized(lock) { mode=m; reversed=f;
    // Each item from index 1 on is taken out and handed to layoutItem with its old index, so the
    // final order depends on layoutItem.
    for (int i=1; i < items.size(); i++) { Object obj=items.elementAt(i); items.removeElementAt(i); layoutItem(obj,i); }
  } }
  public void refresh() { setMode(mode,reversed); repaint(); }
  public void clearSelected() { synchronized (lock) { selected=null; } }
  /**
   * A null Graphics is a re-sort request that takes the header's sort column and direction as the
   * mode.
   */
  public void update(Graphics g) { if (g!=null) paint(g); else if (header!=null) { setMode(header.sortColumn,header.sortReversed); repaint(); } }

  public void updateScrollbar() { scrollbar.setValues(scrollPos,visibleSize-1,0,items.size()*itemHeight); }
}
