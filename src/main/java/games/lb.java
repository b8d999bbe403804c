package games;

import components.bc;
import components.lh;
import components.sd;

import java.awt.Component;

public class lb extends bc
{
  private static final long serialVersionUID = 1L;
  sd list;
  public sd getList()
  {
    return list;
  }

  String title;
  int count;
  
  public lb(de lo)
  {
    super(lo, lo._524("fh_buds") + " (0)");
    
    title = lo._524("fh_buds");
    count = 0;
    
    lo._533(this);
    
    Component[] c = lh._921(lo);
    list = (sd) c[1];
    add("Center", c[0]);

    pack();
    de._525(this);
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
