/*
 * Drives the document history ribbon toolbar. show and dismiss toggle it together with its shadow,
 * attaching an enter or exit animation only while animationPending is set. setSelectedGroup
 * scrolls to a toolbar group and flashes it. An info-fetch banner shows a link that opens through
 * an ACTION_VIEW intent. The constructor needs ToolbarClickListener.initViews to run before
 * bindClicks, since binding walks the views that initViews cached, and ToolbarScroller is built on
 * the first setSelectedGroup and reused after that.
 */
package cn.norvavio.moffice.documentmanager.history;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.EditScrollView;
import cn.norvavio.moffice.common.beans.menu.FoldMenuManager;

public final class HistoryToolbar {

    /**
     * Keeps the last queued scroll and animation runnables so a new selection can cancel them
     * before queuing its own.
     */
    public static final class ToolbarScroller {
        private EditScrollView scrollView;
        private final Animation disappearAnimation;
        private Runnable pendingScroll;
        private Runnable pendingAnimation;
        /**
         * Static scratch rectangle shared by every instance; highlightGroup copies left and right
         * out of it before reusing it for the scroll view's drawing rect.
         */
        private static Rect hitRect = new Rect();

        public ToolbarScroller(EditScrollView scrollView) {
            this.scrollView = scrollView;
            disappearAnimation = AnimationUtils.loadAnimation(
                    scrollView.getContext(), R.anim.disappear_translate);
        }

        /**
         * Children without a background_view are skipped; every other group's background is hidden
         * except the one whose id equals selectId.
         */
        public final void highlightGroup(ViewGroup parent, int selectId) {
            if (parent == null) {
                return;
            }

            final int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                final View group = parent.getChildAt(i);
                final View background = group.findViewById(R.id.background_view);
                if (background == null) {
                    continue;
                }

                if (group.getId() == selectId) {
                    // The one shared animation keeps only the latest listener, which hides the
                    // selected background when the fade ends.
                    disappearAnimation.setAnimationListener(new Animation.AnimationListener() {
                        public final void onAnimationEnd(Animation animation) {
                            background.setVisibility(View.GONE);
                        }

                        public final void onAnimationRepeat(Animation animation) {
                        }

                        public final void onAnimationStart(Animation animation) {
                        }
                    });

                    Runnable startAnimation = new Runnable() {
                        public final void run() {
                            background.startAnimation(disappearAnimation);
                        }
                    };
                    // Made visible first so the disappear animation has something to fade out.
                    background.setVisibility(View.VISIBLE);
                    Runnable scrollToGroup = new Runnable() {
                        public final void run() {
                            scrollView.forceFinished(true);
                            scrollView.scrollToView(group, 1);
                        }
                    };
                    // Cancels runnables from an earlier selection so an old group is not scrolled
                    // to or flashed after this one.
                    scrollView.removeCallbacks(pendingScroll);
                    scrollView.removeCallbacks(pendingAnimation);
                    pendingScroll = scrollToGroup;
                    pendingAnimation = startAnimation;
                    group.getHitRect(hitRect);
                    int left = hitRect.left;
                    int right = hitRect.right;
                    scrollView.getDrawingRect(hitRect);
                    // Scrolls first when the group's hit rect reaches past either edge of the
                    // visible drawing rect, or is all zero before layout. For example, a visible
                    // span of 0 to 480 and a group at 400 to 560 fails right <= 480, so the scroll
                    // runs after 300 ms and the fade after 500 ms. Otherwise the fade is just
                    // posted.
                    if (right > hitRect.right || left < hitRect.left || (left == 0 && right == 0)) {
                        scrollView.postDelayed(scrollToGroup, 300);
                        scrollView.postDelayed(startAnimation, 500);
                    } else {
                        scrollView.post(startAnimation);
                    }
                } else {
                    background.setVisibility(View.GONE);
                }
            }
        }
    }

    private HistoryFiles historyFiles;
    private View toolbarView;
    private View shadowView;
    /**
     * True until the next show or dismiss attaches its animation; both share this flag, so only
     * the first of them after resetEnterAnimation animates.
     */
    private boolean animationPending = true;
    private ToolbarClickListener clickListener;
    private ToolbarScroller scroller;
    private View infoFetchView;
    private View infoFetchClose;
    private TextView infoFetchText;


    public HistoryToolbar(HistoryFiles historyFiles) {
        this.historyFiles = historyFiles;
        toolbarView = historyFiles.findViewById(R.id.ribbon_toolbar);
        ((LinearLayout) toolbarView).setAnimationCacheEnabled(false);
        shadowView = historyFiles.findViewById(R.id.documents_history_toolbar_shadow);
        clickListener = new ToolbarClickListener(historyFiles);
        clickListener.initViews();
        clickListener.bindClicks();

        EditScrollView scrollView = (EditScrollView) toolbarView
                .findViewById(R.id.ribbon_toolbar_scrollview);
        // Registers the more group as a fold menu inside the toolbar scroll view.
        FoldMenuManager foldMenuManager = new FoldMenuManager(scrollView);
        foldMenuManager.registerMenu(R.id.documents_toolbar_more_group,
                R.id.documents_history_ribbon_toolbar_moregroup);
        infoFetchView = toolbarView.findViewById(R.id.infofetch_view);
        infoFetchClose = infoFetchView.findViewById(R.id.infofetch_close);
        infoFetchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Closing hides the banner, then asks HistoryFiles to clear the pending info fetch
                // and refresh it.
                setInfoFetchVisible(false);
                historyFiles.clearInfoFetch();
                historyFiles.updateInfoFetch();
            }
        });
    }

    public final void setInfoFetchVisible(boolean visible) {
        infoFetchView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void dismiss() {
        if (animationPending) {
            final Animation animation = AnimationUtils.loadAnimation(toolbarView.getContext(),
                    R.anim.ribbon_toolbar_exit);
            toolbarView.setAnimation(animation);
            animationPending = false;
        }
        shadowView.setVisibility(View.GONE);
        toolbarView.setVisibility(View.GONE);
    }

    public final void hide() {
        // Hides without animating and leaves animationPending as it was.
        shadowView.setVisibility(View.GONE);
        toolbarView.setVisibility(View.GONE);
    }

    public final boolean isShowing() {
        return toolbarView.getVisibility() == View.VISIBLE;
    }

    /**
     * 设置工具栏的标签。
     */
    public final void setSelectedGroup(int id) {
        // Looks up the group container on each call; a missing container makes highlightGroup
        // return at once.
        final ViewGroup parent = (ViewGroup) toolbarView.findViewById(R.id.ribbon_toolbar_group);
        if (scroller == null) {
            EditScrollView scrollView = (EditScrollView) toolbarView
                    .findViewById(R.id.ribbon_toolbar_scrollview);
            scroller = new ToolbarScroller(scrollView);
        }
        scroller.highlightGroup(parent, id);
    }

    public final void show() {
        if (animationPending) {
            final Animation animation = AnimationUtils.loadAnimation(toolbarView.getContext(),
                    R.anim.ribbon_toolbar_enter);
            toolbarView.setAnimation(animation);
            animationPending = false;
        }
        shadowView.setVisibility(View.VISIBLE);
        toolbarView.setVisibility(View.VISIBLE);
    }

    public final void resetEnterAnimation() {
        animationPending = true;
    }

    public final void showInfoFetchLink(final String link, String source) {
        infoFetchText = (TextView) infoFetchView.findViewById(R.id.infofetch_text);
        // Underlines source through HTML and caps the label width at the smaller of half the
        // measured width of source plus five padding characters and 200 scaled by
        // OfficeApp.density; with the padded text measuring 300 px and density 2, the width is
        // min(150, 400) = 150.
        infoFetchText.setText(Html.fromHtml("<u>" + source + "</u>"));

        Paint paint = infoFetchText.getPaint();
        float textWidth = paint.measureText(source + "#####");
        float width = Math.min(textWidth / 2, 200 * OfficeApp.density);
        infoFetchText.setWidth((int) width);
        infoFetchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Opens the link with ACTION_VIEW through the document manager using request code
                // 4, then clears the info fetch.
                Uri uri = Uri.parse(link);
                historyFiles.documentManager.startActivityForResult
                        (new Intent(Intent.ACTION_VIEW, uri), 0x4);
                historyFiles.clearInfoFetch();
            }
        });
    }


}
