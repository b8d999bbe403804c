package games;

import components.a0.b;
import components.a0.rg;
import components.bc;
import components.rh;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * Dialog with text[0] as heading and one line per entry of counts from index 1. text must be at
 * least as long as counts.
 */
public class jf extends bc
{
  private static final long serialVersionUID = 1L;
  
  public void onDismiss()
  {
    dispose();
  }
  
  public jf(de lo, int[] counts, String[] text)
  {
    super(lo, lo._524("fh_msg"));
    _810._533(this);
    
    Container cc = b._4(this, 8);
    
    cc.setLayout(new BorderLayout(0, 12));
    cc.add("North", new rg(rg._2738, new Dimension(280, 0)));
    
    Component[] c = rh._957(lo, 250, false, -1);

    rh list = (rh) c[1];
    list._960(false);
    list._959(0);
    cc.add("Center", c[0]);
    
    list._949(" ");
    list._949(text[0]);
    list._949(" ");
    
    for (int i=1; i<counts.length; i++)
      list._949(text[i]+": " + (counts[i] > 0 ? lo._524("l_blr"+counts[i]) + " ["+counts[i]+"]" : "-"));
    
    pack();
    de._525(this);
    show();
  }
}
