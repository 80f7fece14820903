/*
 * Presents the table attribute panel inside a full-screen dialog instead of embedding it in the
 * activity layout. The constructor inflates the shared layout once and hands it to the base class
 * to build the style and shade tabs. It then restyles the navigation strip, back icon and toolbar
 * for dialog use. show() creates the dialog on its first call and reuses it afterwards. Every
 * dismissal of the dialog runs the base restore() and dismiss() through its dismiss listener.
 * Layout changes resize the tabs only while the dialog is visible.
 */
package cn.norvavio.moffice.writer.shell.table;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.Toast;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.TabNavigationBarLR;
import cn.norvavio.moffice.common.beans.CustomDialog.TrackedDialog;
import cn.norvavio.moffice.writer.Writer;

import unnamed.PageTheme;
import unnamed.PageViewController;
import unnamed.WriterDocument;

public class DialogTableAttributePanel extends TableAttributePanel
{
	static final String TAG = DialogTableAttributePanel.class.getSimpleName();
    /**
     * Null until the first show(); isShowing() and hide() treat null as not showing.
     */
    private Dialog dialog;
    /**
     * Inflated once in the constructor with no parent, and later set as the dialog's content view.
     */
    private View panelView;

    public DialogTableAttributePanel(ActivityController activity, WriterDocument callback, PageViewController viewController)
    {
        super(activity, callback);
        
        // Inflated without a parent because the view is attached only when show() builds the
        // dialog.
        this.panelView = LayoutInflater.from((Context) activity).inflate(R.layout.writer_table_attribute, null);

        this.initViews(viewController, panelView);

        TabNavigationBarLR tabStrip =
        	(TabNavigationBarLR) panelView.findViewById(R.id.writer_table_attribute_navigate);
        // Style 1 replaces the style 2 that initViews just set, so this call must stay after
        // initViews.
        tabStrip.setStyle(1);
        tabStrip.setButtonPressed(0);
        
        // The back button gets a white icon for the dialog's toolbar background set below.
        ImageView buttonClose = (ImageView) panelView.findViewById(R.id.writer_table_attribute_back);
        buttonClose.setImageResource(R.drawable.writer_backtrack_white);

        View maintoolbar = panelView.findViewById(R.id.writer_table_maintoolbar);
        maintoolbar.setBackgroundResource(R.drawable.writer_maintoolbar_bg);
    }

	@Override
	public final boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

	@Override
	public final void onGlobalLayoutChanged(int visibleHeight)
	{
        // Tabs are resized only while visible, and the base commit below also runs only then.
        if (!this.isShowing()) return;

        DisplayMetrics metrics = this.getActivity().getResources().getDisplayMetrics();
        // Each tab gets 40% of the screen width: on a 1080-pixel-wide screen, (int)(1080 * 0.4f) =
        // 432 pixels.
        int desireWidth = (int) (metrics.widthPixels * 0.4f);

        TabHost tabHost = this.getTabHost();
        TabWidget tabWidget = tabHost.getTabWidget();
        int tabCount = tabWidget.getTabCount();
        for (int i = 0; i < tabCount; ++i)
        {
            View tab = tabWidget.getChildTabViewAt(i);
            ViewGroup.LayoutParams params = tab.getLayoutParams();
            params.width = desireWidth;
            // The changed LayoutParams take effect only after a new layout pass.
            tab.requestLayout();                
        }

        // Runs the base commit (style layout and writer refresh) after the tab widths are set.
        super.onGlobalLayoutChanged(visibleHeight);
    }

    @Override
	public final void hide() {
        // Dismissing also fires the listener set in show(), which restores both tabs and runs the
        // base dismiss().
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        // The tip appears on every hide while the editor's colour mode is not the default, even
        // when the dialog was already closed.
        if (((Writer) this.getActivity()).getTextEditor().getColorMode() != PageTheme.DEFAULT) {
            Toast.makeText((Context) this.getActivity(), R.string.writer_table_color_mode_tip, Toast.LENGTH_SHORT).show();
        }
    }

	@Override
	public final void show()
	{
		if (this.dialog == null) {
            // Built only on the first show(); later calls reuse the same dialog and content view.
            this.dialog = new TrackedDialog(
                    (Context) this.getActivity(), R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out);
            this.dialog.setContentView(this.panelView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {                
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Resets both tabs to the targets' current document values, then runs the base
                    // dismiss().
                    restore();
                    dismiss();
                }
            });
        }
        // Avoids calling show() on a dialog that is already visible.
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
    }

}
