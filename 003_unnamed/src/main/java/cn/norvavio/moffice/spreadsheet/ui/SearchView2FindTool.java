/*
 * Inflates a pair of previous/next buttons whose enabled state and click listeners the caller sets
 * together.
 */
package cn.norvavio.moffice.spreadsheet.ui;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class SearchView2FindTool extends RelativeLayout {

	private ImageButton prevButton;
	private ImageButton nextButton;
	
	public SearchView2FindTool(Context context, AttributeSet atts) {
		super(context, atts);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.et_searchview2_findtool, this, true);

		prevButton = (ImageButton) findViewById(R.id.et_findtool_prev);
		nextButton = (ImageButton) findViewById(R.id.et_findtool_next);
	}
	
	/**
	 * Forwards only to the two buttons; super is not called, so this layout's own enabled flag
	 * stays unchanged.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		prevButton.setEnabled(enabled);
		nextButton.setEnabled(enabled);
	}
	
	/**
	 * Either listener may be null, which clears that button's click handler as
	 * View.setOnClickListener does.
	 */
	public void setListener(android.view.View.OnClickListener prevListener, android.view.View.OnClickListener nextListener) {
		prevButton.setOnClickListener(prevListener);
		nextButton.setOnClickListener(nextListener);
	}

}
