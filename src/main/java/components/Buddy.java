package components;

import components.a0.Scheme;

import java.awt.Color;
import java.awt.Frame;

public class Buddy extends Player {
  static int none=0;
  static int low=1, high=2;
  public static Color selectedColor=new Color(0x20E020);
  int state; long stateTime;
  String text="", first, second, third;
  public Frame frame; 

  public int compareTo(Player item) {
    // In the none state entries order by text, reversed.
    if (state==none) { int cmp=-(text.compareTo(((Buddy)item).text)); return cmp; } else return super.compareTo(item);
  } 

  public void updateIndicator() { indicatorColor=state>none? selectedColor: Color.white; }

  /**
   * Returns true only when leaving the none state after more than 1000 ms in it. Text "a:b:c:d"
   * gives first "a", second "b", third "c:d".
   */
  public boolean setState(int what, String text) { boolean old=false; int olds=state; state=what;
    // Slot 2 of detailValues is 1 exactly when the state is above none.
    detailValues[2]=state>none? 1: 0;
    if (state==none) { this.text=text; stateTime=System.currentTimeMillis(); }
    else if (text!=null) {
      if (olds==none && System.currentTimeMillis()-stateTime>1000) old=true;
      int cmp=text.indexOf(":");
      if (cmp==-1) { first=text; second=third=null; }
      else { first=text.substring(0,cmp); String rest=text.substring(cmp+1);
        cmp=rest.indexOf(":"); if (cmp==-1) { second=rest; third=null; } else { second=rest.substring(0,cmp); third=rest.substring(cmp+1); }
      }
    }
    super.update(null,null,null,0,0,true); return old; }

  public String getText() { return text; }
  /**
   * "-" stands in for a missing part.
   */
  String getSecond() { return second!=null? second: "-"; }
  String getThird() { return third!=null? third: "-"; }
  public int getState() { return state; }
  public boolean isDetailMarked() { return state<high? false: true; }
  public boolean isNone() { return state!=none? false: true; }
  public boolean isSet() { return state==none? false: true; }
  public Buddy(Scheme lib, int what, String num, String text) {
    super(num,new int[3],0,3,new int[2],0,0,null,0,0); setState(what,text); }
}
