/*
 * Builds and runs the page-setup tab of the print dialog. It reads the page setup of the section
 * that holds the displayed page, shows it in a PageSettingView with a paper-size picker, and
 * writes edits back to the document. bind must run first, because it creates the view,
 * pageSizeText and settingContainer that the other methods use. applyPageSetup commits the view's
 * setup and records it as the view's original, and cancelPageSetup goes back to that original.
 * Each change in the view is passed through one forwarding listener to the ChangeListener given by
 * the latest bind.
 */
package cn.norvavio.moffice.writer.shell.print;

import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.contextmenu.ContextMenuPopup;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.pagesetting.MySurfaceView;
import cn.norvavio.moffice.writer.pagesetting.PageSettingView;
import cn.norvavio.moffice.writer.view.TextEditor;

import java.util.ArrayList;

import unnamed.DocumentStream;
import unnamed.DomainAdapter;
import unnamed.PageSize;
import unnamed.PaperSizes2;
import unnamed.PaperSizes2.PaperSize;
import unnamed.ScreenUtil;

public final class PageSettingPanel {
    private PrintPreviewContext printContext;
    /**
     * Setup last read from or written to the document. applyPageSetup compares the view's setup
     * against it so that an unchanged setup is not written again.
     */
    private PageSize pageSetup;
    /**
     * Section of the page that was displayed when loadPageSetup last ran. It is the target when
     * applyPageSetup writes the setup back.
     */
    private int sectionIndex;
    ListView pageSizeList;
    ContextMenuPopup pageSizePopup;
    PageSettingView pageSettingView;
    TextView pageSizeText;
    private LinearLayout settingContainer;
    private FrameLayout panelRoot;
    /**
     * Target of the forwarding listener. It is replaced on every bind, so a later bind redirects
     * change events without registering a second listener.
     */
    private MySurfaceView.ChangeListener changeListener;
    /**
     * Makes sure the forwarding listener is added to pageSettingView only once, however many times
     * bind runs.
     */
    private boolean listenerAdded;

    public PageSettingPanel(PrintPreviewContext printContext) {
        this.printContext = printContext;
    }

    /**
     * Maps the displayed page to its section through the layout engine, then fetches that
     * section's setup. Both sectionIndex and pageSetup are stored as side effects. If the section
     * has no setup, it falls back to the A4 row of PaperSizes2.sizes and passes its first four
     * values to the PageSize constructor.
     */
    private PageSize loadPageSetup() {
        int pageIndex = printContext.getDisplayedPage();
        sectionIndex = ((Writer) printContext.activity).getTextEditor().getLayoutEngine().getSectionIndex(pageIndex);
        pageSetup = ((Writer) printContext.activity).getTextEditor().getDocument().getPageSetup(sectionIndex);
        if (pageSetup == null) {
            float[] a4Sizes = PaperSizes2.sizes[PaperSize.A4.ordinal()];
            pageSetup = new PageSize(a4Sizes[0], a4Sizes[1], a4Sizes[2], a4Sizes[3]);
        }
        return pageSetup;
    }

    public void bind(View anchorView, MySurfaceView.ChangeListener listener) {
        if (panelRoot == null) {
            panelRoot = new FrameLayout(printContext.activity);
        }
        // Clears the reused root so that repeated binds replace the layout instead of stacking
        // copies of it.
        panelRoot.removeAllViews();
        // The view is created and initialised only on the first bind, so later binds keep the same
        // view and whatever it currently holds.
        if (pageSettingView == null) {
            pageSettingView = new PageSettingView(printContext.activity);
            pageSettingView.initialize(loadPageSetup());
            pageSettingView.setBackgroundResource(R.drawable.writer_print_pagesetting_bg);
        }
        LinearLayout pageSettingLayout = new LinearLayout(printContext.activity);
        // -1 is MATCH_PARENT, so the layout fills the root in both directions.
        pageSettingLayout.setLayoutParams(new FrameLayout.LayoutParams(
                -1, -1, Gravity.LEFT
        ));
        pageSettingLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(printContext.activity).inflate(R.layout.writer_print_pagesetting_top, pageSettingLayout);
        pageSizeText = (TextView) pageSettingLayout.findViewById(R.id.writer_print_pagesetting_top_pagesize_list);
        settingContainer = (LinearLayout) pageSettingLayout.findViewById(R.id.writer_print_pagesetting_settingview_layout);
        // Shows the current paper-size name before the user opens the picker.
        updatePageSizeText(pageSettingView.getPageSize2());
        pageSizeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new list and a new popup are built on every tap, so the names always come from
                // the view as it is at that moment.
                pageSizeList = new ListView(view.getContext());
                pageSizeList.setDivider(pageSizeText.getResources().getDrawable(R.drawable.public_divider));

                DomainAdapter dataAdapter = new DomainAdapter(view.getContext(),
                        pageSettingView.getPageSizeNames(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each row's tag is its ViewHolder, which carries both the shown
                                // name and the row's position in the list.
                                DomainAdapter.ViewHolder viewHolder = (DomainAdapter.ViewHolder) view.getTag();
                                String name = viewHolder.nameView.getText().toString();
                                pageSizeText.setText(name);
                                int position = viewHolder.index;
                                PaperSize paperSize = null;
                                // A position at or past the PaperSize count has no enum value and
                                // passes null to setPaperSize. updatePageSizeText likewise shows
                                // null as the last name in the list.
                                if (position < PaperSize.values().length) {
                                    paperSize = PaperSize.values()[position];
                                }
                                pageSettingView.setPaperSize(paperSize);
                                pageSizePopup.dismiss();
                            }
                        });
                pageSizeList.setAdapter(dataAdapter);
                pageSizeList.setWillNotCacheDrawing(false);
                // Makes the popup list exactly as wide as the label it drops from.
                pageSizeList.setLayoutParams(new ViewGroup.LayoutParams(pageSizeText.getWidth(), 
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                pageSizeList.setCacheColorHint(0);
                pageSizePopup = new ContextMenuPopup(pageSizeText, pageSizeList);
                pageSizePopup.showAtAnchor(true, false);
            }
        });
        changeListener = listener;
        if (!listenerAdded) {
            listenerAdded = true;
            pageSettingView.addListener(new MySurfaceView.ChangeListener() {
                @Override
                public void onChanged() {
                    // Reads the field at event time, not the listener captured at registration, so
                    // the latest bind's listener receives the events.
                    changeListener.onChanged();
                }
            });
        }
        
        // Portrait stacks the settings vertically and landscape places them side by side.
        // refreshOrientation repeats this choice when the orientation changes.
        if (printContext.activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            settingContainer.setOrientation(LinearLayout.VERTICAL);
        } else {
            settingContainer.setOrientation(LinearLayout.HORIZONTAL);
        }
        // A view can have only one parent, and Android throws if the view is added while still
        // attached elsewhere. So it is detached from the container of an earlier bind first.
        if (pageSettingView.getParent() != null) {
            ((ViewGroup) pageSettingView.getParent()).removeView(pageSettingView);
        }
        settingContainer.addView(pageSettingView);
        panelRoot.addView(pageSettingLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // On a tablet in portrait, the view's height is capped at a dimension resource. This must
        // come after addView, because only then are its layout params of LinearLayout type.
        if (printContext.activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT && ScreenUtil.isTablet(printContext.activity)) {
            ((LinearLayout.LayoutParams) pageSettingView.getLayoutParams()).height = (int)
                    printContext.activity.getResources().getDimension(R.dimen.writer_print_setting_max_height);
        }
    }

    public View getView() {
        return panelRoot;
    }

    /**
     * Requires a prior bind. Landscape resets the height to WRAP_CONTENT, which undoes the tablet
     * portrait cap.
     */
    public void refreshOrientation() {
        if (printContext.activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            settingContainer.setOrientation(LinearLayout.VERTICAL);
            if (ScreenUtil.isTablet(printContext.activity)) {
                ((LinearLayout.LayoutParams) pageSettingView.getLayoutParams()).height = (int)
                        printContext.activity.getResources().getDimension(R.dimen.writer_print_setting_max_height);
            }
        } else {
            settingContainer.setOrientation(LinearLayout.HORIZONTAL);
            ((LinearLayout.LayoutParams) pageSettingView.getLayoutParams()).height = 
                    ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    
    /**
     * Takes the view's setup and makes it the view's new original, so a later cancel returns here.
     * The document is written only when this setup differs from the stored one by more than the
     * approximate-equality check allows. After a successful write the preview, held weakly, is
     * reset if it still exists.
     */
    public void applyPageSetup() {
        TextEditor textEditor = ((Writer)printContext.activity).getTextEditor();
        PageSize pageSize = pageSettingView.getPageSetup();
        pageSettingView.saveOriginal(pageSize);
        if (!pageSetup.isApproximatelyEqual(pageSize)) {
            try {
                textEditor.getDocument().setPageSetup(sectionIndex, pageSize);
                pageSetup = pageSize;
                PrintPreview printPreview = printContext.printPreviewRef.get();
                if (printPreview != null) {
                    printPreview.resetPreview();
                }
            } catch (DocumentStream e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the view back to its last saved original and refreshes the label to match.
     */
    public void cancelPageSetup() {
        pageSettingView.restoreOriginal();
        updatePageSizeText(pageSettingView.getPageSize2());
    }

    /**
     * A null paper size means no enum value matches, and the label then shows the last entry of
     * the view's name list.
     */
    private void updatePageSizeText(PaperSize paperSize) {
        if (paperSize != null) {
            pageSizeText.setText(paperSize.name());
        } else {
            ArrayList<String> pageSizeNames = pageSettingView.getPageSizeNames();
            pageSizeText.setText(pageSizeNames.get(pageSizeNames.size() - 1).toString());
        }
    }

    /**
     * With false nothing happens. With true the section setup is read again for the page now
     * displayed and the label is updated.
     */
    public void reloadPageSetup(boolean force) {
        if (force) {
            pageSettingView.setPageSetup(loadPageSetup());
            updatePageSizeText(pageSettingView.getPageSize2());
        }
    }
}
