/*
 * Shows a one-time prompt offering to resume a presentation at the slide saved for its file. The
 * constructor reads that number from the saveLastRecordSlide preferences under the file path
 * joined with its modification time, so an edited file finds no entry and gets -1. show draws the
 * prompt text into a bitmap, sizes and places a PopupWindow around the slide area, and a click
 * jumps to the slide; once dismiss has closed a popup, later show calls do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.norvavio.moffice.presentation.Presentation;

import java.io.File;

public final class SlideNumberPopup {
	private BaseBitmap popupBitmap;
	private Presentation presentation;
	private SlideCanvasController presentationHost;
	private PopupWindow popupWindow;
	private boolean dismissed;
	/**
	 * 1-based saved slide; -1 when nothing is stored for this path and modification time.
	 */
	private int slideNumber;
	private ImageView popupImage;
	private FloatRectangle popupRect;
	
    public SlideNumberPopup() {
    	this.presentation = Presentation.getInstance();
    	this.presentationHost = this.presentation.getPresentationController();
    	String fileName = this.presentation.getFilePath();
    	File file = new File (fileName);
    	long time = file.lastModified();
    	this.slideNumber = this.presentation.getSharedPreferences("saveLastRecordSlide", Context.MODE_PRIVATE).getInt(fileName + time, -1);
    }
    
    //显示上次播放到第几页的提示，点击后跳转到该页
    public final void show() {
    	// Slide 1, the -1 default and numbers past the slide count show nothing.
    	if(dismissed || slideNumber <= 1 || slideNumber > presentation.getSlideCount())
	        return;
    	this.popupRect = new FloatRectangle();
	    FloatRectangle frameContentsRect = presentationHost.getMetrics().mapRectToPixel(presentationHost.getFocusShape().measureInto(new FloatRectangle()));
	    FloatRectangle renderedContentsRect = presentation.getViewBounds();
	    boolean isPortrait = presentation.isPortrait();
	    // Portrait takes the focused frame's horizontal span in pixels, landscape the view bounds'
	    // span.
	    if (isPortrait) {
	        popupRect.setLeftOnly(frameContentsRect.getLeft());
	    	popupRect.setWidth(frameContentsRect.getWidth());
	    }
	    else {
	        popupRect.setLeftOnly(renderedContentsRect.getLeft());
	        popupRect.setWidth(renderedContentsRect.getWidth());
	    }
	    // A popup left from an earlier call is closed and its bitmap recycled before building a
	    // new one.
	    if (popupWindow != null) {
	        popupWindow.setContentView(null);
	        popupWindow.dismiss();
	        popupImage = null;
	        popupBitmap.recycle();
	    }
	    if (popupBitmap != null)
	        popupBitmap.recycle();
	    int slideNo = slideNumber;
	    int width = (int)popupRect.getWidth();
	    Resources resources = presentation.getResources();
	    int heightDpi = resources.getColor(2130838993);
	   	String format = String.format(resources.getString(2131100669), slideNo);
	   	Canvas c = new Canvas();
	   	Paint paint = new Paint();
	    paint.setColor(Color.WHITE);
	    paint.setAntiAlias(true);
	    DisplayMetrics metrics = resources.getDisplayMetrics();

	    // Text size follows the shorter screen side: 1080x1920 gives 25, 320x480 gives 13.
	    int shortMetrics = metrics.widthPixels > metrics.heightPixels ? metrics.heightPixels : metrics.widthPixels;
		if (shortMetrics < 450)
	        paint.setTextSize(13f);
		else
			paint.setTextSize(25f);

		Bitmap bitmap = TextBitmapRenderer.renderText(format, c, paint, width, heightDpi);
		popupBitmap = SerializableBitmap.wrap(bitmap);
		// Portrait centres the popup a quarter of the view-minus-frame height below the frame's
		// bottom: bottom 900, view height 1600, frame height 900 and a 60-pixel bitmap give 900 +
		// 175 - 30 = 1045. Landscape aligns the popup's bottom with the frame's.
		if (isPortrait) {
			float height = (frameContentsRect.getBottom() + (renderedContentsRect.getHeight() - frameContentsRect.getHeight()) / 4) - (popupBitmap.getHeight() / 2);
	        popupRect.setTopOnly(height);
		}else
	        popupRect.setTopOnly(frameContentsRect.getBottom() - popupBitmap.getHeight());

	    popupRect.setHeight(popupBitmap.getHeight());
	    LinearLayout layout = new LinearLayout(presentation);
	    popupImage = new ImageView(presentation);
	    layout.addView(popupImage);
	    layout.setOnTouchListener(new TouchDismissListener());
	    layout.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public final void onClick(View v) {
		    	dismiss();
		    	// Opens the saved slide and selects it by 0-based index, then updates note
		    	// visibility 200 ms later on the list's handler.
		    	presentation.getSlideController().handleSlideAction(slideNumber - 1);
		    	presentation.getSlideController().setListSelection(slideNumber - 1);
		    	presentation.getSlideController().getActiveList().getHandler().postDelayed(new Runnable() {
		            @Override
		            public void run() {
		            	presentation.getNoteView().updateNoteVisibility();}}, 200L);}});
	    popupImage.setImageBitmap((Bitmap) popupBitmap.toNative());
	    popupWindow = new PopupWindow(layout, (int) popupRect.getWidth(), (int) popupRect.getHeight());
	    popupWindow.setContentView(layout);
	    popupWindow.setOutsideTouchable(true);
	    popupWindow.showAtLocation((View) PresentationCanvas.getPresentationView(), Gravity.LEFT|Gravity.TOP, (int) popupRect.getLeft(), (int) popupRect.getTop());
    }

    /**
     * Marks dismissed only while a popup is showing, so dismissing before show does not block it.
     */
    public final void dismiss() {
        if (popupWindow != null) {
            dismissed = true;
            popupWindow.setContentView(null);
            popupWindow.dismiss();
            popupImage = null;
            popupWindow = null;
        }
    }
    private final class TouchDismissListener implements View.OnTouchListener {
        @Override
        public final boolean onTouch(View v, android.view.MotionEvent event) {
        	boolean ret = false;
        	// Only outside touches close the popup and are consumed; returning false for others
        	// lets the click listener fire.
        	if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
        		dismiss();
        		ret = true;
            }
            return ret;
        }
    }
}
