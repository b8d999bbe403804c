/*
 * Models one buddy entry with a state (none, low or high) and a text. In the none state the text
 * is kept whole and the time is stamped. In a set state a non-null text is split on colons into up
 * to three parts, which getSecond and getThird show as "-" when missing. The constructor runs
 * setState once after building the Player base.
 */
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
    if (state==none) return -text.compareTo(((Buddy)item).text); else return super.compareTo(item);
  } 

  public void updateIndicator() { indicatorColor=state>none? selectedColor: Color.white; }

  public boolean setState(int what, String text) { boolean cameOnline=false; int oldState=state; state=what;
    // Slot 2 of detailValues is 1 exactly when the state is above none.
    detailValues[2]=state>none? 1: 0;
    if (state==none) { this.text=text; stateTime=System.currentTimeMillis(); }
    else if (text!=null) {
      // Coming online needs a move from none to a set state after more than a second in none;
      // "a:b:c:d" gives first a, second b and third "c:d".
      if (oldState==none && System.currentTimeMillis()-stateTime>1000) cameOnline=true;
      int colon=text.indexOf(":");
      if (colon==-1) { first=text; second=third=null; }
      else { first=text.substring(0,colon); String rest=text.substring(colon+1);
        colon=rest.indexOf(":"); if (colon==-1) { second=rest; third=null; } else { second=rest.substring(0,colon); third=rest.substring(colon+1); }
      }
    }
    super.update(null,null,null,0,0,true); return cameOnline; }

  public String getText() { return text; }
  String getSecond() { return second!=null? second: "-"; }
  String getThird() { return third!=null? third: "-"; }
  public int getState() { return state; }
  public boolean isDetailMarked() { return state>=high; }
  public boolean isNone() { return state==none; }
  public boolean isSet() { return state!=none; }
  public Buddy(Scheme lib, int what, String num, String text) {
    super(num,new int[3],0,3,new int[2],0,0,null,0,0); setState(what,text); }
}
