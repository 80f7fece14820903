/*
 * Binds the autoplay panels' views and keeps the autoplay settings in static fields. Every
 * instance therefore shares and shows the same interval, loop, playing and suspended values. Each
 * change is pushed to the presentation's view controller, and the interval is rewritten into both
 * timer text views. The interval stays between 3 and 1800 seconds.
 */
package unnamed;

import cn.norvavio.moffice.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;

public final class TimerPanelController
{
  private Presentation presentation;
  /**
   * Public so other code can toggle the panel's visibility directly; timerPanel is the same.
   */
  public View controlPanel;
  private TextView tvTopText;
  private ImageView ivPlus;
  private ImageView ivMinus;
  private View bottomBackground;
  private TextView bottomLeftText;
  private TextView bottomRightText;
  private ImageView bottomIcon;
  public View timerPanel;
  private TextView timerText;
  private ImageView ivPlusAlt;
  private ImageView ivMinusAlt;
  private View topBackground;
  private TextView topLeftText;
  private TextView topRightText;
  private ImageView topIcon;
  private String timerFormat;
  /**
   * Static, so it survives new instances; the constructor shows the last value chosen.
   */
  private static int intervalSeconds = 3;
  private static boolean autoLoop = true;
  private static boolean playing = false;
  private static boolean suspended = false;
  
  public TimerPanelController()
  {
    this.presentation = Presentation.getInstance();
    this.controlPanel = this.presentation.findViewById(R.id.autoplay_control_panel);
    this.tvTopText = ((TextView)this.presentation.findViewById(R.id.autoplay_text_top));
    this.ivPlus = ((ImageView)this.presentation.findViewById(R.id.autoplay_plus_top));
    this.ivMinus = ((ImageView)this.presentation.findViewById(R.id.autoplay_minus_top));
    this.bottomBackground = this.presentation.findViewById(R.id.autoplay_background_bottom);
    this.bottomLeftText = ((TextView)this.presentation.findViewById(R.id.autoplay_text_left_bottom));    
    this.bottomRightText = ((TextView)this.presentation.findViewById(R.id.autoplay_text_right_bottom));
    this.bottomIcon = ((ImageView)this.presentation.findViewById(R.id.autoplay_icon_bottom));
    this.timerPanel = this.presentation.findViewById(R.id.autoplay_timer_panel);
    this.timerText = ((TextView)this.presentation.findViewById(R.id.autoplay_text_timer));
    this.ivPlusAlt = ((ImageView)this.presentation.findViewById(R.id.autoplay_plus_timer));
    this.ivMinusAlt = ((ImageView)this.presentation.findViewById(R.id.autoplay_minus_timer));
    this.topBackground = this.presentation.findViewById(R.id.autoplay_background_top);
    this.topLeftText = ((TextView)this.presentation.findViewById(R.id.autoplay_text_left_top));    
    this.topRightText = ((TextView)this.presentation.findViewById(R.id.autoplay_text_right_top));
    this.topIcon = ((ImageView)this.presentation.findViewById(R.id.autoplay_icon_top)); 
    
    
    // The format string must take one integer argument, the interval in seconds.
    this.timerFormat = this.presentation.getResources().getString(R.string.autoplay_slider_text_timer);
    
    String text = String.format(this.timerFormat, new Object[]{Integer.valueOf(intervalSeconds)});
    this.timerText.setText(text);    
    this.tvTopText.setText(text);
  }
  
  /**
   * Hides every overlay, switches to EDIT mode, and marks autoplay as both playing and suspended.
   * The flags are pushed to the view controller before updateTimer, which acts on them.
   */
  public final void startTimedPlay() {
    this.controlPanel.setVisibility(View.GONE);
    this.timerPanel.setVisibility(View.GONE);
    PresentationViewHelper.hideLaserButtons();
    PresentationViewHelper.hideAuxBars();
    PresentationViewHelper.resetToolbarLayout();
    PresentationViewHelper.hideLaserPen();
    this.presentation.getPresentationController().getModeManager().setMode(ViewMode.EDIT);
    suspended = true;
    playing = true;
    this.presentation.getViewController().setPlaying(playing);
    this.presentation.getViewController().setSuspended(suspended);
    this.presentation.getViewController().updateTimer();
  }
  
  public final void increaseTimer()
  {
    intervalSeconds += 1;
    
    
    // The upper bound is 30 minutes. For example, 1800 plus 1 becomes 1801 and is clamped back to
    // 1800.
    if (intervalSeconds >= 30 * 60) {
    	intervalSeconds = 30 * 60;
    }
    
    this.presentation.getViewController().setIntervalSeconds(intervalSeconds);
    
    String text = String.format(this.timerFormat, new Object[] { Integer.valueOf(intervalSeconds) });
    this.timerText.setText(text);    
    this.tvTopText.setText(text);
  }
  
  public final void decreaseTimer() {
      intervalSeconds -= 1;
      
      // The lower bound is 3 seconds. For example, 3 minus 1 becomes 2 and is raised back to 3.
      if (intervalSeconds <= 3) {
    	  intervalSeconds = 3;
      }
      
      this.presentation.getViewController().setIntervalSeconds(intervalSeconds);
      
      String text = String.format(this.timerFormat, new Object[] { Integer.valueOf(intervalSeconds) });
      this.timerText.setText(text);    
      this.tvTopText.setText(text);
  }
  
  /**
   * Flips autoLoop and restyles the top and bottom groups alike. False uses the "up" background
   * and shows the left texts; true uses the "down" background and shows the right texts. autoLoop
   * starts true, so the first call switches it off.
   */
  public final void toggleLayout() {
    if (autoLoop)
    {
    	autoLoop = false;
      this.topBackground.setBackgroundResource(R.drawable.timer_button_background_up);
      this.bottomBackground.setBackgroundResource(R.drawable.timer_button_background_up);
      this.topLeftText.setVisibility(View.VISIBLE);
      this.bottomLeftText.setVisibility(View.VISIBLE);
      
      this.topRightText.setVisibility(View.INVISIBLE);
      this.bottomRightText.setVisibility(View.INVISIBLE);
    }
    else
    {
    	autoLoop = true;
      this.topBackground.setBackgroundResource(R.drawable.timer_button_background_down);
      this.bottomBackground.setBackgroundResource(R.drawable.timer_button_background_down);
      this.topLeftText.setVisibility(View.INVISIBLE);
      this.bottomLeftText.setVisibility(View.INVISIBLE);
      
      this.topRightText.setVisibility(View.VISIBLE);
      this.bottomRightText.setVisibility(View.VISIBLE);
    }
    this.presentation.getViewController().setAutoLoop(autoLoop);
  }
}
