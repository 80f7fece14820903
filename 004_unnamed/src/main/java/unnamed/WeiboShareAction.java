/*
 * Builds and shows a share menu panel each time execute runs. A new WeiboShareHelper is created on
 * a container view and registered on the Presentation, replacing any earlier one. If it lists no
 * apps of either kind, a toast is shown instead of the panel. Otherwise one row is inflated for
 * each allowed entry and tagged with its index. A click on row 0 or row 1 switches to WEIBO mode,
 * hides the notes for the current slide and shows the share panel, in normal form for row 0 or tab
 * form for row 1.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PresentationViewHelper;
import cn.norvavio.moffice.presentation.ui.weibo.WeiboShareHelper;

public final class WeiboShareAction extends ToolAction
{
    /**
     * Replaced on every execute. The click listeners read this field, so they act on the latest
     * helper.
     */
    private WeiboShareHelper weiboPanel;
    private SlideCanvasController presenter;
    private View bottomBar;
    
    public WeiboShareAction(SlideCanvasController controller) {
        this.presenter = controller;
        this.bottomBar = PresentationViewHelper.getWeiboButton();
    }
    
    @Override
    public final void execute() {
        final Presentation presentationContext = Presentation.getInstance();
        if (presentationContext.getNoteView().isNotePanelVisible()) {
            presentationContext.getNoteView().resetNotePanels();
        }
        // Parallel arrays indexed by row: entry i uses icon array[i] and text array2[i].
        final int[] array = { 2130838936, 2130838937, 2130838935, 2130838931 };
        final int[] array2 = { 2131100160, 2131100718, 2131101011, 2131101012 };
        final View inflate = LayoutInflater.from(presentationContext).inflate(2130903325, null);
        final LinearLayout list = (LinearLayout)inflate.findViewById(2131232419);
        // Removes any child views the inflated layout already holds, so only the rows added below
        // appear.
        list.removeAllViews();
        final EditorHost workerView = this.presenter.getMapView();
        this.weiboPanel = new WeiboShareHelper((ViewGroup)presentationContext.findViewById(2131231718), presentationContext);
        // The share and hide actions reach this helper through getWeiboShare once it is registered
        // here.
        presentationContext.setWeiboShare(this.weiboPanel);
        // The toast needs both lists to be empty; one non-empty list is enough to build the panel.
        if (this.weiboPanel.getWeiboApps().size() == 0 && this.weiboPanel.getWeiboTabApps().size() == 0) {
            Toast.makeText(presentationContext, presentationContext.getResources().getString(2131100722), Toast.LENGTH_SHORT).show();
        }
        else {
            // With no map view, no rows are added, but the panel is still shown below.
            if (workerView != null) {
                new StringBuilder().append(this.weiboPanel.getWeiboApps().size()).toString();
                for (int n = array2.length, i = 0; i < n; ++i) {
                    // Row 0 needs a non-English UI and at least one app from getWeiboApps.
                    // Row 1 needs the same, with getWeiboTabApps. Rows 2 and 3 are never added.
                    if ((i != 0 || AppConfig.uiLanguage != AppConfig.UiLanguage.UILanguage_english && this.weiboPanel.getWeiboApps().size() != 0)
                            && (i != 1 || AppConfig.uiLanguage != AppConfig.UiLanguage.UILanguage_english && this.weiboPanel.getWeiboTabApps().size() != 0)
                            && i != 2 && i != 3) {
                        final View layout = LayoutInflater.from(presentationContext).inflate(2130903326, null);
                        final View viewById = layout.findViewById(2131232248);
                        final ImageView imageView = (ImageView)layout.findViewById(2131232249);
                        final TextView textView = (TextView)layout.findViewById(2131232250);
                        imageView.setImageResource(array[i]);
                        textView.setText(array2[i]);
                        list.addView(layout);
                        // The tag carries the row index, which the click listener reads back to
                        // choose the action.
                        viewById.setTag(i);
                        viewById.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public final boolean onTouch(final View view, final MotionEvent event) {
                                // Returning false leaves the touch unconsumed, so the click
                                // listener still fires.
                                return false;
                            }
                        });
                        viewById.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(final View view) {
                                // Rows 0 and 1 run the same steps and differ only in
                                // setUseWeiboTab: false for row 0, true for row 1.
                                if ((int)view.getTag() == 0) {
                                	WeiboShareAction.this.presenter.getModeManager().setMode(ViewMode.WEIBO);
                                    final int currentIndex = ((EditorView)presentationContext.getPresentationController()).getCurrentIndex();
                                    // The note views are hidden only when the current slide has
                                    // notes.
                                    if (presentationContext.getPresentationController().getPresentation().hasNotes(currentIndex)) {
                                        presentationContext.getNoteView().hideSlideImage();
                                        presentationContext.getNoteView().resetNotePanels();
                                    }
                                    // The floating panel is dismissed, the count text set to 1 and
                                    // the selection synced from the scroll position, all before
                                    // show.
                                    presentationContext.dismissFloatingPanel();
                                    WeiboShareAction.this.weiboPanel.setUseWeiboTab(false);
                                    WeiboShareAction.this.weiboPanel.updateCountText(1);
                                    presentationContext.getSlideController().updateSelectionFromScroll();
                                    WeiboShareAction.this.weiboPanel.show();
                                }
                                else if ((int)view.getTag() == 1) {
                                	WeiboShareAction.this.presenter.getModeManager().setMode(ViewMode.WEIBO);
                                    final int currentIndex2 = ((EditorView)presentationContext.getPresentationController()).getCurrentIndex();
                                    if (presentationContext.getPresentationController().getPresentation().hasNotes(currentIndex2)) {
                                        presentationContext.getNoteView().hideSlideImage();
                                        presentationContext.getNoteView().resetNotePanels();
                                    }
                                    presentationContext.dismissFloatingPanel();
                                    WeiboShareAction.this.weiboPanel.setUseWeiboTab(true);
                                    WeiboShareAction.this.weiboPanel.updateCountText(1);
                                    presentationContext.getSlideController().updateSelectionFromScroll();
                                    WeiboShareAction.this.weiboPanel.show();
                                }
                                else if (!((int)view.getTag() == 3)) {
                                    final int n = (int)view.getTag();
                                }
                            }
                        });
                    }
                }
            }
            // The panel is handed to showPanelAfterDelay anchored to the share button view,
            // whether or not rows were added.
            presentationContext.showPanelAfterDelay(this.bottomBar, inflate);
        }
    }
}
