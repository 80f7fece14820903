/*
 * Base class for timed slide-list animations: subclasses override update, which is called with a
 * time on the uptime clock, and set finished once they are done so that isFinished reports it.
 * Duration defaults to 150 ms.
 */
package unnamed;

import android.os.SystemClock;

public abstract class Animation2
{
  protected long duration;
  protected boolean finished;
  protected SlideListManager host;
  protected long startTime;
  
  public Animation2(SlideListManager host)
  {
    this.duration = 150L;
    
    this.host = host;
    // Uses the uptime clock, so times passed to update must come from the same clock.
    this.startTime = SystemClock.uptimeMillis();
  }
  
  /**
   * Cosine ease that maps progress 0..1 to 0..1 and moves slowly at both ends: 0 gives 0, 0.5
   * gives 0.5 and 1 gives 1.
   */
  public static float easeInOut(float progress)
  {
    return 0.5F + (float)(Math.cos(3.141592653589793D * (1.0F + progress)) / 2.0D);
  }
  
  public final void setDuration(long duration)
  {
    this.duration = duration;
  }
  
  public final void setStartTime(long startTime)
  {
    this.startTime = startTime;
  }
  
  public void update(float time)
  {
  }
  
  public final boolean isFinished()
  {
    return this.finished;
  }
  
  public void stop()
  {
  }
}
