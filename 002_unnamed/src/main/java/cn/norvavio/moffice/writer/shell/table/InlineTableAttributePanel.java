/*
 * Shows the table attribute panel inline by inflating the shared layout directly into an anchor
 * container that is already in the activity's layout. Visibility of that container is the panel's
 * whole show and hide state. Showing also reveals the font toolbar shadow view, and hiding hides
 * it again and zeroes the edit count.
 */
package cn.norvavio.moffice.writer.shell.table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.writer.Writer;

import unnamed.PageTheme;
import unnamed.PageViewController;
import unnamed.WriterDocument;

public class InlineTableAttributePanel extends TableAttributePanel
{
	static final String TAG = InlineTableAttributePanel.class.getSimpleName();
    /**
     * Container found in the activity; its visibility alone decides isShowing().
     */
    private ViewGroup anchorView;

    public InlineTableAttributePanel(ActivityController activity, WriterDocument callback, PageViewController pageViewController)
	{
	    super(activity, callback);

	    this.anchorView = (ViewGroup) activity.findViewById(R.id.writer_table_attribute_anchor);
	    // Inflated with the anchor as parent, so the content is attached at once and initViews can
	    // find its views under the anchor.
	    LayoutInflater.from(activity).inflate(R.layout.writer_table_attribute, this.anchorView);

	    this.initViews(pageViewController, this.anchorView);
	}

	@Override
    public final boolean isShowing() {
        return this.anchorView.getVisibility() == View.VISIBLE;
    }

	@Override
	public final void hide()
	{
		View tuningButton = getActivity().findViewById(R.id.writer_font_toolbar_shadow);
		// The shadow view may be absent from the current layout, hence the null check.
		if (tuningButton != null) tuningButton.setVisibility(View.GONE);
        if (this.anchorView.getVisibility() != View.GONE) this.anchorView.setVisibility(View.GONE);
        // Zeroes the edit count only; the tab values are left as they are, unlike restore().
        this.resetEditCount();
	}

	@Override
	public final void show()
	{
		View tuningButton = getActivity().findViewById(R.id.writer_font_toolbar_shadow);
        if (tuningButton != null) tuningButton.setVisibility(View.VISIBLE);
		if (this.anchorView.getVisibility() != View.VISIBLE) this.anchorView.setVisibility(View.VISIBLE);

		// The tip appears on each show while the editor's colour mode is not the default.
		if (((Writer) this.getActivity()).getTextEditor().getColorMode() != PageTheme.DEFAULT) {
		    Toast.makeText((Context) getActivity(), R.string.writer_table_color_mode_tip, Toast.LENGTH_SHORT).show();
		}
	}
}
