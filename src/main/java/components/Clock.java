/*
 * Runs a background thread, started by the constructor, that loops until running is cleared. Each
 * pass covers one second: when active it reports the remaining whole seconds through onIndex, then
 * calls onTime, then runs ten 100 ms slots that each call onStart, count the countdown down and
 * report onRange only when the computed value or kind changes.
 */
package components;

public class Clock extends Thread {
  /**
   * Kind -1 and active 0 keep range and index reports silent until setTarget or begin.
   */
  public Clock(ClockListener listener) { this.listener=listener; kind=-1; active=0; start(); }

  public void begin(int count, int active) { startTime=System.currentTimeMillis(); listener.onIndex(count); seconds=count; this.active=active; }
  public void setTarget(int kind, int angle, int dir) { stamp=System.currentTimeMillis(); this.kind=kind; rate=angle; this.dir=dir; }
  public long elapsedSinceStamp() { return System.currentTimeMillis()-stamp; }
  /**
   * Counted in 100 ms slots: 2500 ms gives 25 slots before onEnd fires.
   */
  public void setCountdown(int milliseconds) { countdown=milliseconds*SLOTS/1000; }
  public boolean isActive() { return active!=0; }
  /**
   * Silences reports, but the thread keeps looping until running is false.
   */
  public void halt() { kind=-1; active=0; }

  public static final int SLOTS=10, HALF_TICKS=5; 
  long startTime, stamp; int kind, rate, dir; int lastKind = -1, lastValue;
  int seconds, active;
  int countdown;
  public boolean running=true;
  ClockListener listener;
  public void run() { while (running) { long now=System.currentTimeMillis();
    // Adding 500 rounds to whole seconds: 1499 ms counts as 1, 1500 as 2.
    if (active!=0) { int seconds=(int) ((now-startTime+500)/1000); listener.onIndex(this.seconds-seconds); }
    listener.onTime(now);
    for (int l=0; l<SLOTS; l++) { listener.onStart();
      if (countdown>0)
        if (--countdown==0) listener.onEnd();
      long t=System.currentTimeMillis();
      // When the clock has moved past now, now is rebased to t - l*100, so the sleep below lasts
      // 100 ms.
      if (t>now) now=t-l*(1000/SLOTS);
      // Rate 3, 400 ms after setTarget: dir>0 gives (600+400)/1000=1, otherwise
      // (600-400+750)/1000=0.
      if (kind!=-1) { int angle=(int) ((rate*200+(dir>0?1:-1)*(t-stamp)+(dir>0?0:750))/1000);
        if (angle!=lastValue || kind!=lastKind) { listener.onRange(kind,angle); lastValue=angle; lastKind=kind; } }
      try { Thread.sleep((l+1)*(1000/SLOTS)-Math.max(0,t-now)); } catch (Exception e) { }
    }
  } }
}
