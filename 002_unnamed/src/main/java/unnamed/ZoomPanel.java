/*
 * Drives the zoom panel of the text editor: a seek bar, plus and minus buttons, and fit-page and
 * fit-content buttons. The seek bar runs from 0 to 100 and maps linearly from TextEditor.minScale
 * to maxScale; the buttons move in six steps of 20 units each. show grabs the editor, registers a
 * ScaleChangeListener and syncs the seek bar, so show must run before any control is used. Every
 * change is written back through syncZoomProgress, and updateZoomButtons then turns the plus and
 * minus buttons on or off at the ends of the range.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.WriterShellController;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.TextEditor;

import java.math.BigDecimal;

public final class ZoomPanel implements Disposable
{
    private Writer writer;
    
    private ViewGroup rootView;
    
    private ImageButton backButton;
    
    private ImageButton closeButton;
    
    private View fitPageButton;
    
    private View fitContentButton;
    
    private SeekBar zoomSeekBar;
    
    private View decreaseButton;
    
    private View increaseButton;
    
    private TextEditor editor;
    
    /**
     * Zoom step from 0 to 5; step n stands for seek bar progress n * 20.
     */
    private int zoomLevel = 0;
    
    /**
     * Shared by the back and close buttons; both toggle the edit panel.
     */
    private OnClickListener backClickListener = new OnClickListener() {
	    
	@Override
	public final void onClick(View v)
	{
	    writer.getShell().toggleEditPanel();
	}
    };

    private OnClickListener fitPageListener = new OnClickListener() {
	    
	@Override
	public final void onClick(View v)
	{
	    OfficeApp.getInstance().trackEvent((Context) writer, "writer_fitpage");
	    editor.setNewZoomScale(TextEditor.minScale);
	    ZoomPanel.this.syncZoomProgress();
	}
    };

    /**
     * Applies a deferred horizontal scroll whose target arrives in the message bundle under
     * "scrollX".
     */
    final Handler scrollHandler = new Handler() {
	    
	@Override
	public final void handleMessage(Message msg)
	{
	    Bundle data = msg.getData();
	    int scrx = data.getInt("scrollX");
	    writer.getTextEditor().scrollToX(scrx);
	}
    };

    private OnClickListener fitContentListener = new OnClickListener() {
	    
	@Override
	public final void onClick(View v)
	{
	    OfficeApp.getInstance().trackEvent((Context) writer, "writer_fitcontent");
	    // Scales the minimum scale by the ratio of page width to text area width. Example:
	    // minScale 0.5, page width 1200 and text area width 1000 give a scale of 0.6.
	    float scale = TextEditor.minScale * editor.getPageSize().width
	            / editor.getTextAreaSize().width;
	    editor.setNewZoomScale(scale);
	    PageSize pageSetup = writer.getDocument().getPageSetup(0);
	    Message message = Message.obtain();
	    // The left margin of the first page's setup is converted to pixels and multiplied by the
	    // new scale, so the scroll moves past that margin.
	    int rightScroll = (int)(scale * UnitConverter4.toPixels(pageSetup.getMarginLeft()));
	    Bundle bundle = new Bundle();
	    bundle.putInt("scrollX", rightScroll);
	    message.setData(bundle);
	    // The scroll is posted 200 ms later instead of being applied directly after the zoom call.
	    scrollHandler.sendMessageDelayed(message, 200);
	    ZoomPanel.this.syncZoomProgress();
	}
    };

    private OnSeekBarChangeListener seekBarListener = new OnSeekBarChangeListener() {
	    
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
	    editor.getZoomGesture().beginScale();
	}
	
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
	    editor.getZoomGesture().endScale();
	}
	
	@Override
	public final void onProgressChanged(SeekBar seekBar,
			int progress, boolean fromUser)
	{
	    // Only user drags apply a scale; setProgress calls from syncZoomProgress come through with
	    // fromUser false, so they don't feed back into the editor.
	    if (fromUser) {
		// Example: progress 50 gives a scale halfway between minScale and maxScale, and
		// roundToStep(50) gives step 3.
		float scale = progress / 100F;
		scale = (TextEditor.maxScale - TextEditor.minScale) * scale;
		scale += TextEditor.minScale;
		editor.getZoomGesture().applyScale(scale,
			editor.visibleWidth() * 0.5F,
			editor.visibleHeight() * 0.5F);
		
		ZoomPanel.this.zoomLevel = ZoomPanel.roundToStep(progress);
	    }
	    // Runs for user and programmatic changes alike, so the buttons always match the final
	    // progress.
	    ZoomPanel.this.updateZoomButtons();
	}
    };

    private OnClickListener zoomOutListener = new OnClickListener() {
	    
	@Override
	public final void onClick(View v)
	{
	    ZoomPanel.this.zoomLevel--;
	    // Clamps at step 0, which maps to minScale.
	    ZoomPanel.this.zoomLevel = Math.max(ZoomPanel.this.zoomLevel, 0);
            // In layout mode 1 the row under the top-left visible point is found first, and the
            // view is scrolled back to that row after rezooming; other modes zoom about the view
            // centre.
            if (editor.getLayoutController().getLayoutMode() == 1) {
                HitResult hitResult = editor.hitTestAt(
                                            editor.getScrollOffsetX(),
                                            editor.getScrollOffsetY());
                // Step to scale: step 2 gives 0.4, so the scale is minScale plus 40% of the range.
                float scale = ZoomPanel.this.zoomLevel * 20.0F 
                                  / 100;
                scale = (TextEditor.maxScale - TextEditor.minScale) 
                                  * scale;
                scale += TextEditor.minScale;
                editor.setNewZoomScale(scale);
                editor.scrollToCp(editor.getDocument().getMainStory(), hitResult.getRow(), false);
            }
            else {
                float scale = ZoomPanel.this.zoomLevel * 20.0F 
                                  / 100;
                scale = (TextEditor.maxScale - TextEditor.minScale) 
                                  * scale;
                scale += TextEditor.minScale;
                editor.setNewZoomScaleFromCenter(scale);
            }
	    ZoomPanel.this.syncZoomProgress();
	}
    };
    
    private OnClickListener zoomInListener = new OnClickListener() {
	    
	@Override
	public final void onClick(View v)
	{
	    ZoomPanel.this.zoomLevel++;
	    // Clamps at step 5, which maps exactly to maxScale.
	    ZoomPanel.this.zoomLevel = Math.min(5, ZoomPanel.this.zoomLevel);
            if (editor.getLayoutController().getLayoutMode() == 1) {
                HitResult hitResult = editor.hitTestAt(
                        editor.getScrollOffsetX(),
                        editor.getScrollOffsetY());
                float scale = ZoomPanel.this.zoomLevel * 20.0F 
                                  / 100;
                scale = (TextEditor.maxScale - TextEditor.minScale) 
                                  * scale;
                scale += TextEditor.minScale;
                editor.setNewZoomScale(scale);
                editor.scrollToCp(editor.getDocument().getMainStory(), hitResult.getRow(), false);
            }
            else {
                float scale = ZoomPanel.this.zoomLevel * 20.0F 
                                  / 100;
                scale = (TextEditor.maxScale - TextEditor.minScale) 
                                  * scale;
                scale += TextEditor.minScale;
                editor.setNewZoomScaleFromCenter(scale);
            }
	    ZoomPanel.this.syncZoomProgress();
	}
    };
    
    /**
     * Looks up every control under rootView and attaches its listener; the editor is not taken
     * here, so no control works until show has run.
     */
    public ZoomPanel(ViewGroup rootView, Writer writer)
    {
	this.writer = writer;
	this.rootView = rootView;
	
	backButton = (ImageButton) rootView.findViewById(R.id.zoom_btn_back);
	closeButton = (ImageButton) rootView.findViewById(R.id.zoom_btn_close);
	backButton.setImageResource(R.drawable.writer_backtrack_gray);
	
	fitPageButton = rootView.findViewById(R.id.zoom_btn_fitpage);
	fitContentButton = rootView.findViewById(R.id.zoom_btn_fitcontent);
	zoomSeekBar = (SeekBar) rootView.findViewById(R.id.zoom_seek);
	decreaseButton = rootView.findViewById(R.id.zoom_decrease_btn);
	increaseButton = rootView.findViewById(R.id.zoom_increase_btn);
	
	backButton.setOnClickListener(backClickListener);
	closeButton.setOnClickListener(backClickListener);
	fitPageButton.setOnClickListener(fitPageListener);
	fitContentButton.setOnClickListener(fitContentListener);
	zoomSeekBar.setOnSeekBarChangeListener(seekBarListener);
	decreaseButton.setOnClickListener(zoomOutListener);
	increaseButton.setOnClickListener(zoomInListener);
        zoomSeekBar.setMax(100);
        
        View pnlBottomDivider = rootView.findViewById(
                R.id.zoom_panel_bottom_divider);
        pnlBottomDivider.setVisibility(View.GONE);
    }

    /** Rounds a seek bar progress (0..100) to the nearest zoom step (0..5). */
    private static int roundToStep(int progress)
    {
	// Example: progress 50 gives 2.5, which HALF_UP rounds to 3; progress 29 gives 1.45, which
	// rounds to 1.
	float x = progress / 20F;
	BigDecimal decimal = new BigDecimal(x);
	decimal = decimal.setScale(0, BigDecimal.ROUND_HALF_UP);
	return decimal.toBigInteger().intValue();
    }

    /**
     * Writes the editor's effective scale back onto the seek bar and then derives zoomLevel from
     * the seek bar.
     */
    public final void syncZoomProgress()
    {
	if (editor != null) {
	    // Example: a scale one quarter of the way from minScale to maxScale gives progress 25; the
	    // cast truncates, so 0.999 becomes 99.
	    float fraction = (editor.getEffectiveScale() - TextEditor.minScale)
			/ (TextEditor.maxScale - TextEditor.minScale);
	    zoomSeekBar.setProgress((int) (fraction * 100));
	}
	// Runs even when editor is still null, in which case zoomLevel is taken from the seek bar's
	// current progress.
	zoomLevel = roundToStep(zoomSeekBar.getProgress());
    }

    public final boolean isVisible()
    {
	return (rootView.getVisibility() == View.VISIBLE);
    }

    @Override
    public final void dispose()
    {
	// Removes any pending fit-content scroll so it can't reach the editor after disposal; writer
	// is then null, so show and hide can't be used afterwards.
	scrollHandler.removeCallbacksAndMessages(null);
	writer = null;
    }

    public final void hide()
    {
        // 字体工具栏与主界面分隔阴影
        View writerFontShadow = writer
                .findViewById(R.id.writer_font_toolbar_shadow);
        // The shadow view is looked up in the writer's window and may be absent, hence the null
        // check.
        if (writerFontShadow != null) writerFontShadow
                .setVisibility(View.GONE);
	rootView.setVisibility(View.GONE);
    }

    public final void updateZoomButtons()
    {
	// At progress 0 the minus button is disabled and plus is enabled; at the maximum it is the
	// other way round; strictly between, both are enabled. Each branch only acts when a button's
	// state must change.
	if ((zoomSeekBar.getProgress() <= 0) && decreaseButton.isEnabled()) {
	    decreaseButton.setEnabled(false);
	    if (!increaseButton.isEnabled()) {
		increaseButton.setEnabled(true);
	    }
	} else if ((zoomSeekBar.getProgress() >= zoomSeekBar.getMax())
		&& increaseButton.isEnabled()) {
	    increaseButton.setEnabled(false);
	    if (!decreaseButton.isEnabled()) {
		decreaseButton.setEnabled(true);
	    }
	} else if ((zoomSeekBar.getProgress() < zoomSeekBar.getMax())
		&& (zoomSeekBar.getProgress() > 0)) {
	    if (!decreaseButton.isEnabled()) {
		decreaseButton.setEnabled(true);
	    }
	    if (!increaseButton.isEnabled()) {
		increaseButton.setEnabled(true);
	    }
	}
    }

    public final void show()
    {
        // 字体工具栏与主界面分隔阴影
        View writerFontShadow = writer
                .findViewById(R.id.writer_font_toolbar_shadow);
        if (writerFontShadow != null) {
            writerFontShadow.setVisibility(View.VISIBLE);
        }
	// This is the only place editor is assigned; every listener in this class dereferences it.
	TextEditor editor1 = writer.getTextEditor();
	this.editor = editor1;
	// Registering here means later scale changes from any source resync the seek bar.
	editor1.setOnScaleChangedListener(new ScaleChangeListener(this));
	
	// Synced before the panel becomes visible so it first appears with the current scale.
	syncZoomProgress();
	// Fit-page and fit-content are hidden in layout mode 1, where the plus and minus buttons also
	// use the row-preserving path.
	if (this.editor.getLayoutController().getLayoutMode() == 1) {
            fitPageButton.setVisibility(View.GONE);
            fitContentButton.setVisibility(View.GONE); 
        }
        else {
            fitPageButton.setVisibility(View.VISIBLE);
            fitContentButton.setVisibility(View.VISIBLE);
        }                
	
	rootView.setVisibility(View.VISIBLE);
	// Called after syncZoomProgress so the enabled states match the synced progress.
	updateZoomButtons();
    }
}
