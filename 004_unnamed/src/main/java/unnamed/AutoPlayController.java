/*
 * Advances slides automatically on a fixed timer while presenting. The setters store the suspended
 * and playing flags and refresh which autoplay panel is visible, but they do not start or stop
 * anything; updateTimer must be called afterwards to start or cancel the java.util.Timer to match
 * those flags. Each timer tick is posted to the UI thread. There it either calls begin on the main
 * toolbar item while the canvas reports a pending animation, or times the slide and, once
 * intervalSeconds have passed, starts recording on the frame after the focused one.
 */
package unnamed;

import cn.norvavio.moffice.R;

import android.view.View;

import cn.norvavio.moffice.presentation.Presentation;

import java.util.Timer;
import java.util.TimerTask;

public final class AutoPlayController {
  private SlideCanvasController canvasController;
  /**
   * While suspended, both panels are hidden whatever the other flags say, and updateTimer cancels
   * the timer.
   */
  private boolean suspended;
  private boolean playing;
  /**
   * True when no Timer is scheduled. updateTimer checks it so that a second Timer is never stacked
   * on a running one.
   */
  private boolean timerIdle;
  private boolean autoLoop;
  private SlideRecorder recorder;
  
  private Presentation presentation;
  /**
   * Wall-clock start of the current slide's interval. It is valid only while needsStartTime is
   * false.
   */
  private long startTime;
  private int intervalSeconds;
  private boolean needsStartTime;
  Timer timer;
  
  public AutoPlayController(SlideCanvasController controller)
  {
    suspended = false;
    playing = true;    
    timerIdle = true;
    needsStartTime = true;
    intervalSeconds = 3;
    this.autoLoop = true;
    this.presentation = Presentation.getInstance();    
    
    this.canvasController = controller;
    presentation = Presentation.getInstance();
  }
  
  /**
   * Playing hides both panels. Stopped shows the control panel in portrait and the timer panel in
   * landscape. Suspended is checked last, so it hides both panels in every case.
   */
  private void updateButtons() {
      if (this.playing) {
          this.presentation.findViewById(R.id.autoplay_timer_panel).setVisibility(View.GONE);
          this.presentation.findViewById(R.id.autoplay_control_panel).setVisibility(View.GONE);
      } else {
          if (this.presentation.isPortrait()) {
              this.presentation.findViewById(R.id.autoplay_timer_panel).setVisibility(View.GONE);
              this.presentation.findViewById(R.id.autoplay_control_panel).setVisibility(View.VISIBLE);
          } else {
              this.presentation.findViewById(R.id.autoplay_control_panel).setVisibility(View.GONE);
              this.presentation.findViewById(R.id.autoplay_timer_panel).setVisibility(View.VISIBLE);
          }            
      }
      
      if (this.suspended) {
          this.presentation.findViewById(R.id.autoplay_timer_panel).setVisibility(View.GONE);
          this.presentation.findViewById(R.id.autoplay_control_panel).setVisibility(View.GONE);
      }        
  }
  
  /**
   * Order of checks is suspended, then playing, then stopped. Starting creates a new Timer each
   * time because a cancelled java.util.Timer cannot schedule again. The first tick comes after
   * 1000 ms and later ticks every 3000 ms, whatever intervalSeconds is.
   */
  public final void updateTimer() {
      if (this.suspended) {
          if (this.timer != null) {
              this.timer.cancel();
          }
          this.timerIdle = true;
      } else if (this.playing) {
          if (this.timerIdle) {
              this.timer = new Timer();
              this.timer.schedule(new AutoPlayTask(), 1000L, 3000L);
          }
          this.timerIdle = false;
      } else {
          this.timer.cancel();
          this.timerIdle = true;
      }
  }
  
  public final boolean isPlaying() {
      return this.playing;
  }
  
  public final int getIntervalSeconds() {
      return this.intervalSeconds;
  }
  
  /**
   * Only updates flags and panels; call updateTimer afterwards for the timer to follow.
   */
  public final void setSuspended(boolean suspend) {
      this.suspended = suspend; 
      updateButtons();
  }
  
  public final void setPlaying(boolean play) {
      this.playing = play; 
      updateButtons();
  }
  
  public final void setAutoLoop(boolean loop) {
      this.autoLoop = loop; 
  }
  
  public final void setIntervalSeconds(int seconds) {
      this.intervalSeconds = seconds; 
  }

  /**
   * Runs on the Timer's background thread, so all view and controller work is handed to
   * runOnUiThread.
   */
  final class AutoPlayTask extends TimerTask {
      AutoPlayTask() {}

      public final void run() {
          AutoPlayController.this.presentation.runOnUiThread(new Runnable() {
              public final void run() {
                  // While the slide has animations to start, each tick advances the next one and
                  // leaves the interval clock untouched.
                  if (AutoPlayController.this.canvasController.hasPendingAnimation()) {
                      AutoPlayController.this.presentation.getPresentationController().getMainToolbarItem().begin();
                  } else {
                      // The first tick with no pending animation stamps the start, so the interval
                      // counts from that tick and not from when the slide appeared.
                      if (AutoPlayController.this.needsStartTime) {
                          AutoPlayController.this.startTime = System.currentTimeMillis();
                          AutoPlayController.this.needsStartTime = false;
                      }

                      // Elapsed must strictly exceed the interval and is only checked every 3 s.
                      // With 3 s, a stamp taken on one tick is usually exceeded only on the next
                      // tick or the one after.
                      if (System.currentTimeMillis() - AutoPlayController.this.startTime > AutoPlayController.this.getIntervalSeconds() * 1000) {
                          // Requires canvasController to actually be an EditorView, or this cast
                          // throws.
                          AutoPlayController.this.recorder = ((EditorView)AutoPlayController.this.canvasController).getSelectionHelper();
                          Frame nextFrame = AutoPlayController.this.presentation.getPresentationController().getFocusShape().getNext();
                          AutoPlayController.this.recorder.startRecording(nextFrame, true);
                          // Forces the next idle tick to restamp, so the following slide gets a
                          // full interval.
                          AutoPlayController.this.needsStartTime = true;
                      }
                  }
              }
          });
      }
  }
}
