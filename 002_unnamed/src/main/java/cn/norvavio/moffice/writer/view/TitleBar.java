/*
 * Title bar for the writer that shrinks as it is dragged. handleDrag turns vertical finger motion
 * into setTitleHeight calls. These clamp the height between 0 and the height recorded at the first
 * size change, and onMeasure then enforces that height. A tap on the title image hides the
 * keyboard and opens a document info dialog. dispatchDraw paints a shadow strip over the top,
 * picking the variant by the shell's mode.
 */
package cn.norvavio.moffice.writer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import cn.norvavio.moffice.writer.view.docinfo.DocInfoDialog;
import unnamed.Environment2;
import unnamed.StringTable;

public class TitleBar extends LinearLayout {
	private boolean readMode;
	private TextEditor textEditor;
	/**
	 * Stays -1 until setTitleHeight stores a value; while it is negative, onMeasure keeps the
	 * normal measurement.
	 */
	private int titleHeight;
	/**
	 * Height from the first onSizeChanged, used as the upper bound for titleHeight; -1 before
	 * that.
	 */
	private int initialHeight;
	private int layoutMode;
	private TextView titleText;
	private Button titleButton;
	private ImageButton titleImage;
	private boolean phoneScreen;
	private File filePath;
	private Drawable topShadow;
	private Drawable topShadowHighlight;
	private float lastTouchY;
	private Context mContext;
	
	public TitleBar(Context context)
	{
		this(context, null);
		this.titleHeight = -1;
		this.initialHeight = -1;
		this.mContext = context;
	}

	public TitleBar(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		this.titleHeight = -1;
		this.initialHeight = -1;
		this.mContext = context;
		StringTable stringTable = Environment2.getStringTable();
		LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		inflater.inflate(stringTable.lookupName("writer_titlebar"), this, true);
		this.titleText = ((TextView)findViewById(stringTable.lookupTitle("readmode_title_tv")));
		this.titleButton = ((Button)findViewById(stringTable.lookupTitle("readmode_title_btn")));
		this.titleImage = ((ImageButton)findViewById(Environment2.getStringTable().lookupTitle("readmode_title_img")));
		this.titleImage.setScaleType(ImageView.ScaleType.FIT_XY);
		OnClickListener listener = new OnClickListener(){
			@Override
			public void onClick(View v) {
				textEditor.hideSoftInput();
				new DocInfoDialog(mContext, textEditor.getDocument(), filePath, titleText.getText().toString()).show();
			}
		};
		this.titleImage.setOnClickListener(listener);
		// BOTTOM, so the content stays at the bottom edge as the bar shrinks.
		setGravity(Gravity.BOTTOM);
		this.topShadow = getResources().getDrawable(stringTable.lookupLabel("writer_titlebar_top_shadow"));
		this.topShadowHighlight = getResources().getDrawable(stringTable.lookupLabel("writer_titlebar_top_shadow_hi"));
	}

	public final int getInitialHeight()
	{
		return this.initialHeight;
	}

	public final int getLayoutMode()
	{
		return this.layoutMode;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (this.titleHeight < 0)
			return;
		int i = View.MeasureSpec.getMode(heightMeasureSpec);
		int j = View.MeasureSpec.getSize(heightMeasureSpec);
		int k = this.titleHeight;
		// 1073741824 is MeasureSpec.EXACTLY and -2147483648 is AT_MOST. An exact size from the
		// parent wins, an at-most limit caps the title height, and otherwise the title height is
		// used as it is; e.g. AT_MOST 50 with titleHeight 72 gives 50.
		if (i != 1073741824)
		{
			if (i == -2147483648)
				j = Math.min(k, j);
			else
				j = k;
		}
		setMeasuredDimension(getMeasuredWidth(), j);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Only the first size change is recorded, so later shrinking never lowers the maximum.
		if (this.initialHeight < 0)
			this.initialHeight = h;
	}

	public void setButtonEnable(boolean enabled)
	{
		this.titleButton.setEnabled(enabled);
	}

	public void setButtonText(int resId)
	{
		this.titleButton.setText(resId);
	}

	public void setButtonText(String text)
	{
		this.titleButton.setText(text);
	}

	public void setFilePath(String paramString)
	{
		this.filePath = new File(paramString);
	}

	public void setIsPhoneScreen(boolean paramBoolean)
	{
		this.phoneScreen = paramBoolean;
	}

	public void setLayoutMode(int mode)
	{
		this.layoutMode = mode;
	}

	public void setOnTitleButtonClickListener(View.OnClickListener listener)
	{
		this.titleButton.setOnClickListener(listener);
	}

	public void setOrientationChanged(boolean changed)
	{
		if (changed)
			requestLayout();
	}

	public void setReadMode(boolean readMode2)
	{
		this.readMode = readMode2;
	}

	public void setTextEditor(TextEditor editor)
	{
		this.textEditor = editor;
	}

	public void setTitle(String text)
	{
		this.titleText.setText(text);
	}

	public void setTitle(int resId)
	{
		this.titleText.setText(resId);
	}

	public void setTitleHeight(int height)
	{
		if (this.titleHeight == height)
			return;
		// With initialHeight 80, a request of 95 becomes 80 and -5 becomes 0; before the first
		// size change, any non-negative request becomes -1 and leaves the bar unchanged.
		if (height > this.initialHeight)
			height = this.initialHeight;
		else if (height < 0)
			height = 0;
		if (this.titleHeight != height)
		{
			this.titleHeight = height;
			requestLayout();
		}
	}

	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		int i = getWidth();
		boolean bool = this.textEditor.getShellController().getModeManager().getMode() != 0;
		if (bool)
		{
			// A 9 px strip across the full width, drawn after the children so that it lies on top
			// of them.
			this.topShadowHighlight.setBounds(0, 0, i, 9);
			this.topShadowHighlight.draw(canvas);
		}
		else
		{
			this.topShadow.setBounds(0, 0, i, 9);
			this.topShadow.draw(canvas);
		}
	}

	public final void handleDrag(MotionEvent event) {
		float f1;
		int i;

		// Drags are ignored while the bar is hidden or before an editor
		// is attached.
		if (this.textEditor == null || getVisibility() != View.VISIBLE) {
			return;
		}
		// 0 is ACTION_DOWN and 2 is ACTION_MOVE; other actions are ignored. Raw screen Y is used,
		// which does not shift as the bar itself resizes.
		switch (event.getAction()) {
		case 0:
			lastTouchY = event.getRawY();
			return;
		case 2:
			f1 = event.getRawY();
			i = (int) (f1 - lastTouchY);
			// One-pixel changes count as jitter and are dropped.
			if (Math.abs(i) == 1) {
				i = 0;
			}
			// Once the editor has scrolled more than 100 px, the bar collapses fully, whatever the
			// drag direction.
			if (this.textEditor.getScrollOffsetY() > 100) {
				setTitleHeight(0);
				lastTouchY = f1;
				return;
			}
			int height = getHeight();
			if (i == 0) {
				lastTouchY = f1;
				return;
			}
			// E.g. height 60 and a 12 px downward move request 72, which is then clamped to
			// initialHeight.
			setTitleHeight(height + i);
			lastTouchY = f1;
			return;
		default:
			return;
		}
	}
}
