/*
 * Builds a filter panel for one spreadsheet column from an inflated layout and lets the user pick
 * one value or several. loadFilter reads the column's current rule and its values through a
 * CallbackAsyncTask, then builds one row per value on the UI thread. When an empty value exists it
 * also adds an "all" row and a "blanks" row, and it preselects rows according to panelMode. The
 * toggle switches between single select (scrolled right) and multi select (scrolled left),
 * restyling rows and footer buttons, while SelectionManager keeps the chosen rows and feeds a
 * count into the select-all label. loadFilter only appends rows, so reset() clears rows, selection
 * and mode flags before the panel is loaded again.
 */
package cn.norvavio.moffice.spreadsheet.ui.filter;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.ui.common.ToggleButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallbackAsyncTask;
import unnamed.Rule;
import unnamed.SheetFilter;

public class FilterListView2 extends LinearLayout implements View.OnClickListener {

    /**
     * Column filter read by loadFilter's background callback; together with columnIndex it is kept
     * after reset().
     */
    private SheetFilter filterSource;
    private int columnIndex;
    /**
     * Set only when the column's FILTERS rule holds exactly one value; mode 1 highlights each row
     * whose value equals it.
     */
    private String selectedValue;
    /**
     * Set only when the FILTERS rule holds a number of values other than one; mode 2 checks each
     * row's value against it with contains, so strings match by equality.
     */
    private List<String> selectedValues;
    /**
     * Values of the column, with an empty string standing for blank cells; each non-empty entry
     * becomes one row and any empty entry only sets hasBlanks.
     */
    private String[] filterValues;

    private Context mContext;
    /**
     * The inflated panel layout; the constructor does not add it to this LinearLayout, and all
     * delayed UI work in this class is posted on it.
     */
    public View rootView;
    private Button topButton;
    private Button cancelButton;
    private Button okButton;
    private Button selectAllButton;
    private Button clearButton;
    private Button invertButton;
    public LinearLayout loadingView;
    private LinearLayout loadingText;
    public LinearLayout searchContainer;
    public LinearLayout bottomContainer;
    private ScrollView itemScroll;
    /**
     * Scrolled right means single select and scrolled left means multi select; click handlers read
     * isScrolledRight at click time to choose their behaviour.
     */
    ToggleButton toggleButton;

    FilterListener filterListener;
    LinearLayout itemContainer;
    /**
     * Rows in creation order: one per non-empty value, then the all row, then the blank row when
     * blanks exist.
     */
    private List<FilterItem> items;
    SelectionManager selectionManager;
    private LayoutInflater inflater;

    /**
     * Chosen in runBackground from the rule type and read once when rows are built; it stays -1
     * when the rule type matches none of the tested types.
     */
    private int panelMode = -1;
    /**
     * True for a blank custom filter or a single empty FILTERS value; in mode 1 it preselects the
     * row created with isAll set.
     */
    private boolean showBlanksOnly = false;
    /**
     * True for a non-blank custom filter; in mode 1 it preselects the row flagged isBlankItem,
     * which exists only when the values contain an empty string.
     */
    private boolean showTopItemsOnly = false;
    /**
     * Raised by any row click, by the select-all and invert buttons and by the delayed toggle
     * switches, so loading in mode -1, 1, 2 or 3 alone sets it; isDirty returns it and reset()
     * clears it.
     */
    boolean dirty = false;

    // Control mode
    // -1: first load
    // 1: select one item
    // 2: select multiple items
    // 3: other custom rule

    private ToggleButton.ToggleListener toggleListener = new ToggleButton.ToggleListener() {

        // Entering single select: every row is restyled without its mark, the blank row is shown
        // again, and the selection is cut down to the most recently selected row, which is
        // highlighted and scrolled into view.
        @Override
        public void onScrolledRight() {

            if (items != null && items.size() > 0) {

                for (FilterItem item : items) {

                    // reset attrs
                    item.getButton().setPadding(5, 0, 0, 0);
                    ((FrameLayout) (item.getButton().getParent())).getChildAt(1).setVisibility(View.GONE);
                    // Each row's FrameLayout holds the button at child 0 and the mark image at
                    // child 1, the order loadFilter adds them in; getChildAt(1) throughout the
                    // class relies on it.
                    item.getButton().setBackgroundResource(R.drawable.et_switch_btn_bg);

                    // show blank item
                    if (item.isBlankItem)
                        ((FrameLayout) item.getButton().getParent()).setVisibility(View.VISIBLE);
                }

                // keep the last selected item only
                FilterItem firstItem = selectionManager.getLast();
                selectionManager.clear();

                if (firstItem != null) {
                    selectionManager.add(firstItem);
                    FrameLayout fl = (FrameLayout) firstItem.getButton().getParent();
                    fl.getChildAt(1).setVisibility(View.GONE);
                    firstItem.getButton().setBackgroundResource(R.drawable.et_switch_btn_bg_pressed);

                    // indexOfChild gives the row's position among the item rows, which
                    // scrollToItem turns into a pixel offset.
                    if (itemContainer.getChildCount() > 0) {
                        int index = itemContainer.indexOfChild(fl);
                        scrollToItem(index);
                    }
                }
            }

            // Padding of 5 px leaves no room at the left edge because marks are hidden in single
            // select.
            topButton.setPadding(5, 0, 0, 0);
            cancelButton.setPadding(5, 0, 0, 0);
            okButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.GONE);
            invertButton.setVisibility(View.GONE);
        }

        // Entering multi select: rows get 40 px of left padding so the mark fits beside the text,
        // and the blank row is hidden. Only the most recently selected row has its mark made
        // visible here; after onScrolledRight has trimmed the selection to one row, that row is
        // the whole selection.
        @Override
        public void onScrolledLeft() {

            if (items != null && items.size() > 0) {
                for (FilterItem item : items) {
                    item.getButton().setPadding(40, 0, 0, 0);
                    item.getButton().setBackgroundResource(R.drawable.doc_button_selector);

                    // hide blank item
                    if (item.isBlankItem)
                        ((FrameLayout) item.getButton().getParent()).setVisibility(View.GONE);

                    // Compared by reference, since FilterItem defines no equals.
                    if (selectionManager.getLast() == item) {
                        FrameLayout fl = (FrameLayout) item.getButton().getParent();
                        fl.getChildAt(1).setVisibility(View.VISIBLE);

                        if (itemContainer.getChildCount() > 0) {
                            int index = itemContainer.indexOfChild(fl);
                            scrollToItem(index);
                        }
                    }
                }
            }

            // Footer for multi select: the select-all and invert buttons replace ok and clear.
            topButton.setPadding(40, 0, 0, 0);
            cancelButton.setPadding(40, 0, 0, 0);
            okButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.VISIBLE);
            invertButton.setVisibility(View.VISIBLE);
        }

    };

    /**
     * Keeps the select-all label in step with the selection. SelectionManager passes the count of
     * selected rows that are not the blank row, so a selection of three rows that includes the
     * blank row shows "(2)".
     */
    private CountListener countListener = new CountListener() {

        @Override
        public void onCountChanged(int count) {
            selectAllButton.setText(mContext.getString(R.string.et_select_items) + "(" + count + ")");
        }
    };

    /**
     * Inflates with a null parent, so the root's XML layout params are not applied. Every footer
     * button routes to onClick here, and the toggle's left and right texts match the multi and
     * single modes its listener applies.
     */
    public FilterListView2(Context context, final FilterListener listener) {
        super(context);

        mContext = context;
        inflater = LayoutInflater.from(context);
        rootView = (LinearLayout) inflater.inflate(R.layout.et_sort_filter_list, null);
        itemContainer = (LinearLayout) rootView.findViewById(R.id.ss_list_items);
        topButton = (Button) rootView.findViewById(R.id.ss_panel_reset_btn);
        cancelButton = (Button) rootView.findViewById(R.id.ss_panel_cancel_btn);
        okButton = (Button) rootView.findViewById(R.id.btn_ok);
        selectAllButton = (Button) rootView.findViewById(R.id.btn_select_all);
        clearButton = (Button) rootView.findViewById(R.id.btn_clear_all);
        invertButton = (Button) rootView.findViewById(R.id.btn_invert_select);
        searchContainer = (LinearLayout) rootView.findViewById(R.id.ss_search_layout);
        toggleButton = (ToggleButton) rootView.findViewById(R.id.ss_switch_button);
        itemScroll = (ScrollView) rootView.findViewById(R.id.ss_list_scroll);
        loadingView = (LinearLayout) rootView.findViewById(R.id.ss_loading);
        loadingText = (LinearLayout) rootView.findViewById(R.id.ss_loading_text);
        bottomContainer = (LinearLayout) rootView.findViewById(R.id.ss_panel_bottom);
        topButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        invertButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        toggleButton.setOnToggleListener(toggleListener);
        toggleButton.setLeftText(getContext().getString(R.string.et_select_multiple));
        toggleButton.setRightText(getContext().getString(R.string.et_select_one));

        filterListener = listener;
        selectionManager = new SelectionManager();
        items = new ArrayList<FilterItem>();
        // The count listener is set before any selection change can happen; SelectionManager calls
        // it without a null check on every add, remove and clear.
        selectionManager.setCountListener(countListener);
    }

    /**
     * Switches to single-select 20 ms later, on the queue of the list's root view (the popup's
     * content; this view itself is never attached, so its own queue never runs), after the popup's
     * layout pass. It also marks the panel dirty even if the user never touches anything.
     */
    private void resetToggleLater() {

        rootView.postDelayed(new Runnable() {

            @Override
            public void run() {
                toggleButton.scrollToRight();
                dirty = true;
            }

        }, 20);
    }

    /**
     * Offset = top button height + cancel button height + first row height × index, taking every
     * row to be as tall as the first, as all rows share the same 36 dp params. With heights 48, 48
     * and 54 px, index 3 scrolls to 48 + 48 + 162 = 258. Before layout these heights are 0, and
     * with no rows nothing scrolls.
     */
    final void scrollToItem(int index) {

        final int buttonHeight = topButton.getHeight();
        final int switchHeight = cancelButton.getHeight();
        final int first = 0;

        if (itemContainer.getChildCount() > 0) {
            int itemHeight = itemContainer.getChildAt(first).getHeight();
            int scrollTo = buttonHeight + switchHeight + itemHeight * index;
            itemScroll.scrollTo(0, scrollTo);
        }
    }

    /**
     * Shows the loading views and hides the top and cancel buttons until hideLoading runs. The
     * callback locks the toggle in single select, classifies the column's rule and fetches its
     * values in runBackground, then builds the rows in onFinish and unlocks the toggle.
     */
    public final void loadFilter(SheetFilter filter, int column) {

        filterSource = filter;
        columnIndex = column;
        loadingView.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        topButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        // runBackground touches no views and only writes panelMode, the show flags, selectedValue,
        // selectedValues and filterValues; onStart and onFinish do all the view work.
        CallbackAsyncTask.TaskCallback fetchValues = new CallbackAsyncTask.TaskCallback() {
            @Override
            public void onStart() {
                toggleButton.scrollToRight();
                toggleButton.lock();
            }

            @Override
            public void runBackground() {

                // Mapping: CUSTOM non-blank or blank gives mode 1 with a show flag, other CUSTOM
                // gives 3. FILTERS with one value gives 1, otherwise 2. COLOR, DYNAMIC, TOP10,
                // ICON and EXTLST give 3, and any other type leaves -1.
                Rule.Type ruleType = filterSource.getFilterType(columnIndex);

                if (ruleType == Rule.Type.CUSTOM) {
                    // The non-blank test runs first, so a rule for which both tests are true is
                    // treated as non-blank.
                    if (filterSource.isNonBlankFilter(columnIndex)) {
                        panelMode = 1;
                        showTopItemsOnly = true;
                    } else if (filterSource.isBlankFilter(columnIndex)) {
                        panelMode = 1;
                        showBlanksOnly = true;
                    } else {
                        panelMode = 3;
                    }
                } else if (ruleType == Rule.Type.FILTERS) {

                    List<String> values = filterSource.getFilterValueList(columnIndex);

                    // Any count other than one, zero included, takes the multi-value branch; with
                    // zero values selectedValues is empty and mode 2 preselects nothing.
                    if (values.size() == 1) {
                        // select single value
                        panelMode = 1;
                        // The single value is read through getFilterValue rather than taken from
                        // the list; an empty result marks a filter for blanks and routes mode 1 to
                        // the all row.
                        selectedValue = filterSource.getFilterValue(columnIndex);
                        if (selectedValue.equals("")) {
                            showBlanksOnly = true;
                        }
                    } else {
                        // multiple values
                        panelMode = 2;
                        selectedValues = values;
                    }

                } else if (ruleType == Rule.Type.COLOR) {
                    panelMode = 3;
                } else if (ruleType == Rule.Type.DYNAMIC) {
                    panelMode = 3;
                } else if (ruleType == Rule.Type.TOP10) {
                    panelMode = 3;
                } else if (ruleType == Rule.Type.ICON) {
                    panelMode = 3;
                } else if (ruleType == Rule.Type.EXTLST) {
                    panelMode = 3;
                }

                // Fetched for every rule type, so rows are built even when the mode preselects
                // nothing.
                filterValues = filterSource.getFilterValues(columnIndex);
            }

            @Override
            public void onFinish() {

                // Row building runs 50 ms later through UiDispatcher, and onLoadStarted fires
                // before any row exists.
                UiDispatcher.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        filterListener.onLoadStarted();

                        hideLoading();

                        boolean hasBlanks = false;
                        LayoutInflater inflater = LayoutInflater.from(mContext);

                        // Row height is 36 dp converted to pixels, e.g. 72 px at density 2; the
                        // mark is 18 dp square with a 6 dp left margin, centred vertically at the
                        // row's left edge.
                        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, (int) (OfficeApp.density * 36));

                        // Both params objects are shared by every row, so changing one later would
                        // change every row.
                        btnParams.setMargins(5, 0, 0, 0);

                        FrameLayout.LayoutParams clearLP = new FrameLayout.LayoutParams((int) (OfficeApp.density * 18),
                                (int) (OfficeApp.density * 18), Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        clearLP.setMargins((int) (OfficeApp.density * 6), 0, 0, 0);

                        // Each non-empty value builds a FrameLayout with the button first and the
                        // mark second; duplicate values produce separate rows that
                        // SelectionManager tells apart by reference.
                        for (String fv : filterValues) {
                            if (fv.equals("")) {
                                hasBlanks = true;
                                continue;
                            }
                            FrameLayout parent = new FrameLayout(mContext);

                            Button btn = (Button) inflater.inflate(R.layout.et_sort_list_item, null);
                            btn.setLayoutParams(btnParams);
                            final FilterItem item = new FilterItem(btn, fv, false, false);
                            items.add(item);

                            // add mark
                            final ImageView clearIcon = new ImageView(mContext);
                            clearIcon.setScaleType(ScaleType.FIT_XY);
                            clearIcon.setImageResource(R.drawable.et_filter_list_mark);
                            clearIcon.setLayoutParams(clearLP);
                            clearIcon.setVisibility(View.GONE);

                            parent.addView(item.getButton());
                            parent.addView(clearIcon);

                            //add item, not add button
                            itemContainer.addView(parent);

                            // add listener, button listener
                            item.getButton().setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dirty = true;

                                    if (toggleButton.isScrolledRight()) {
                                        // select one
                                        selectionManager.clear();
                                        selectionManager.add(item);

                                        filterListener.onItemSelected();
                                    } else if (!toggleButton.isScrolledRight()) {
                                        // multiple select
                                        if (clearIcon.getVisibility() != View.VISIBLE) {
                                            clearIcon.setVisibility(View.VISIBLE);
                                            item.getButton().setBackgroundResource(R.drawable.doc_button_selector);

                                            selectionManager.add(item);
                                        } else {
                                            clearIcon.setVisibility(View.GONE);
                                            item.getButton().setBackgroundResource(R.drawable.doc_button_selector);

                                            selectionManager.remove(item);
                                        }
                                    }
                                }
                            });
                        }

                        // The all and blank rows are appended after every value row, so they sit
                        // at the end wherever the empty string appeared in filterValues.
                        if (hasBlanks) {
                            // 1.all
                            FrameLayout all = new FrameLayout(mContext);
                            Button btnAll = (Button) inflater.inflate(R.layout.et_sort_list_item, null);
                            btnAll.setLayoutParams(btnParams);
                            // The all row is not flagged blank, so it counts in the label, in
                            // countRegularItems and in getSelectedValues, where it contributes an
                            // empty string.
                            final FilterItem allItem = new FilterItem(btnAll, "", true, false);
                            items.add(allItem);

                            // add mark
                            final ImageView clearIcon = new ImageView(mContext);
                            clearIcon.setScaleType(ScaleType.FIT_XY);
                            clearIcon.setImageResource(R.drawable.et_filter_list_mark);
                            clearIcon.setLayoutParams(clearLP);
                            clearIcon.setVisibility(View.GONE);

                            all.addView(allItem.getButton());
                            all.addView(clearIcon);

                            //add item, not add button
                            itemContainer.addView(all);

                            allItem.getButton().setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dirty = true;

                                    if (toggleButton.isScrolledRight()) {
                                        // select one
                                        selectionManager.clear();
                                        selectionManager.add(allItem);

                                        filterListener.onItemSelected();
                                    } else if (!toggleButton.isScrolledRight()) {
                                        // multiple select
                                        if (clearIcon.getVisibility() != View.VISIBLE) {
                                            clearIcon.setVisibility(View.VISIBLE);
                                            allItem.getButton().setBackgroundResource(R.drawable.doc_button_selector);
                                            selectionManager.add(allItem);
                                        } else {
                                            clearIcon.setVisibility(View.GONE);
                                            allItem.getButton().setBackgroundResource(R.drawable.doc_button_selector);
                                            selectionManager.remove(allItem);
                                        }
                                    }
                                }
                            });

                            // 2.blank
                            FrameLayout bl = new FrameLayout(mContext);
                            Button btnBl = (Button) inflater.inflate(R.layout.et_sort_list_item, null);
                            btnBl.setLayoutParams(btnParams);
                            // The blank row is excluded from counts and from getSelectedValues,
                            // and it is hidden in multi select.
                            final FilterItem blankItem = new FilterItem(btnBl, "", false, true);
                            items.add(blankItem);

                            // add mark
                            final ImageView clearIcon2 = new ImageView(mContext);
                            clearIcon2.setScaleType(ScaleType.FIT_XY);
                            clearIcon2.setImageResource(R.drawable.et_filter_list_mark);
                            clearIcon2.setLayoutParams(clearLP);
                            clearIcon2.setVisibility(View.GONE);

                            bl.addView(blankItem.getButton());
                            bl.addView(clearIcon2);

                            //add item, not add button
                            itemContainer.addView(bl);

                            // Acts only in single select, where it empties the selection and fires
                            // onClearAllClicked instead of selecting itself; in multi select a
                            // click only sets dirty.
                            blankItem.getButton().setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dirty = true;

                                    if (toggleButton.isScrolledRight()) {
                                        selectionManager.clear();

                                        filterListener.onClearAllClicked();
                                    }
                                }
                            });
                        }

                        if (filterListener != null) {

                            Configuration conf = getResources().getConfiguration();
                            if (hasBlanks) {
                                // Worked numbers: 4 values with one of them empty reports 6. 4
                                // non-empty values report 5.
                                filterListener.onSelectionCountChanged(filterValues.length + 2);
                            } else {
                                filterListener.onSelectionCountChanged(filterValues.length + 1);
                            }
                        }

                        // Cases -1 and 3 only switch to single select and style the rows; case 1
                        // also preselects a row, and case 2 switches to multi select and
                        // preselects every matching row.
                        switch (panelMode) {
                            case -1:

                                //reset
                                resetToggleLater();

                                for (FilterItem item : items) {
                                    item.getButton().setPadding(5, 0, 0, 0);
                                }

                                topButton.setPadding(5, 0, 0, 0);
                                cancelButton.setPadding(5, 0, 0, 0);
                                okButton.setVisibility(View.VISIBLE);
                                clearButton.setVisibility(View.VISIBLE);
                                selectAllButton.setVisibility(View.GONE);
                                invertButton.setVisibility(View.GONE);

                                break;
                            case 1:

                                //reset 
                                resetToggleLater();

                                for (FilterItem item : items) {
                                    item.getButton().setPadding(5, 0, 0, 0);
                                }

                                // The selection is added at once, but the highlight and scroll are
                                // posted 50 ms later on rootView so row heights can be measured
                                // first. Without blanks no row is flagged blank and nothing is
                                // preselected.
                                if (showTopItemsOnly) {
                                    for (final FilterItem item : items) {
                                        if (item.isBlankItem) {

                                            rootView.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    item.getButton().setBackgroundResource(R.drawable.et_switch_btn_bg_pressed);

                                                    FrameLayout fl = (FrameLayout) item.getButton().getParent();
                                                    if (itemContainer.getChildCount() > 0) {
                                                        int index = itemContainer.indexOfChild(fl);
                                                        scrollToItem(index);
                                                    }
                                                }
                                            }, 50);
                                            selectionManager.add(item);
                                        }
                                    }
                                } else if (showBlanksOnly) {
                                    for (final FilterItem item : items) {
                                        if (item.isAllItem) {

                                            rootView.postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    item.getButton().setBackgroundResource(R.drawable.et_switch_btn_bg_pressed);
                                                    selectionManager.add(item);

                                                    FrameLayout fl = (FrameLayout) item.getButton().getParent();
                                                    if (itemContainer.getChildCount() > 0) {
                                                        int index = itemContainer.indexOfChild(fl);
                                                        scrollToItem(index);
                                                    }
                                                }
                                            }, 50);
                                        }
                                    }
                                } else {
                                    // Every row equal to selectedValue is highlighted and added;
                                    // with duplicates the last match decides the scroll, which
                                    // runs at once rather than being posted.
                                    for (FilterItem item : items) {
                                        if (item.getValue().equals(selectedValue)) {
                                            item.getButton().setBackgroundResource(R.drawable.et_switch_btn_bg_pressed);
                                            selectionManager.add(item);

                                            FrameLayout fl = (FrameLayout) item.getButton().getParent();
                                            if (itemContainer.getChildCount() > 0) {
                                                int index = itemContainer.indexOfChild(fl);
                                                scrollToItem(index);
                                            }
                                        }
                                    }
                                }

                                topButton.setPadding(5, 0, 0, 0);
                                cancelButton.setPadding(5, 0, 0, 0);
                                okButton.setVisibility(View.VISIBLE);
                                clearButton.setVisibility(View.VISIBLE);
                                selectAllButton.setVisibility(View.GONE);
                                invertButton.setVisibility(View.GONE);
                                break;
                            // The switch to multi select is delayed 20 ms on rootView and also
                            // sets dirty.
                            case 2:

                                // delay switch
                                rootView.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        toggleButton.scrollToLeft();
                                        dirty = true;
                                    }

                                }, 20);

                                //Scroll to position
                                int firstPosition = itemContainer.getChildCount();

                                // set selected item and get scroll top
                                for (FilterItem item : items) {

                                    if (item.isBlankItem) {
                                        ((FrameLayout) item.getButton().getParent()).setVisibility(View.GONE);
                                    } else {
                                        item.getButton().setPadding(40, 0, 0, 0);

                                        if (selectedValues.contains(item.getValue())) {
                                            item.getButton().setBackgroundResource(R.drawable.et_switch_btn_bg_pressed);

                                            FrameLayout fl = (FrameLayout) item.getButton().getParent();
                                            fl.getChildAt(1).setVisibility(View.VISIBLE);

                                            selectionManager.add(item);

                                            if (firstPosition >= itemContainer.indexOfChild(fl)) {
                                                firstPosition = itemContainer.indexOfChild(fl);
                                            }
                                        } else {
                                            item.getButton().setBackgroundResource(R.drawable.et_switch_btn_bg);
                                        }
                                    }
                                }

                                // reset UI
                                topButton.setPadding(40, 0, 0, 0);
                                cancelButton.setPadding(40, 0, 0, 0);
                                okButton.setVisibility(View.GONE);
                                clearButton.setVisibility(View.GONE);
                                selectAllButton.setVisibility(View.VISIBLE);
                                invertButton.setVisibility(View.VISIBLE);

                                // The scroll waits 200 ms on rootView, well after the 20 ms toggle
                                // switch, so rows have been laid out before their heights are
                                // read.
                                final int scrollIndex = firstPosition;
                                // delayed scroll
                                rootView.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        scrollToItem(scrollIndex);
                                    }
                                }, 200);

                                break;
                            // Other rules have no list form, so the panel opens in single select
                            // with nothing preselected, exactly as case -1 does.
                            case 3:

                                //reset 
                                resetToggleLater();

                                for (FilterItem item : items) {
                                    item.getButton().setPadding(5, 0, 0, 0);
                                }

                                topButton.setPadding(5, 0, 0, 0);
                                cancelButton.setPadding(5, 0, 0, 0);
                                okButton.setVisibility(View.VISIBLE);
                                clearButton.setVisibility(View.VISIBLE);
                                selectAllButton.setVisibility(View.GONE);
                                invertButton.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }

                        // Releases the lock taken in onStart only after rows, selection and footer
                        // are in place.
                        toggleButton.unlock();
                    }

                }, 50);

            }
        };

        new CallbackAsyncTask(fetchValues).execute();
    }

    /**
     * Undoes the loading state that loadFilter set, bringing back the top and cancel buttons.
     */
    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        topButton.setVisibility(View.VISIBLE);
        this.cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Values in selection order; the blank row is skipped and a selected all row adds an empty
     * string.
     */
    public final List<String> getSelectedValues() {
        return selectionManager.getSelectedValues();
    }

    /**
     * Counts every row except the blank row, the all row included; 4 values with one empty give 3
     * value rows + the all row = 4.
     */
    public final int countRegularItems() {

        int count = 0;

        for (FilterItem fi : items) {
            if (!fi.isBlankItem) {
                count++;
            }
        }

        return count;
    }

    /**
     * Replaces View.isDirty, so callers get this panel's change flag instead of the view's redraw
     * state.
     */
    @Override
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Footer buttons are matched by reference and forwarded to the listener only when one is set;
     * select-all and invert change rows locally and only set dirty.
     */
    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            if (filterListener != null) {
                filterListener.onOkClicked();
            }
        } else if (v == topButton) {
            if (filterListener != null) {
                filterListener.onResetClicked();
            }
        } else if (v == cancelButton) {
            if (filterListener != null) {
                filterListener.onCancelClicked();
            }
        } else if (v == okButton) {
            if (filterListener != null) {
                filterListener.onFilterClicked();
            }
        } else if (v == selectAllButton) {

            // Reads the inner class's private list directly and resets each selected row's
            // background and mark before clear(), since clearing first would leave nothing to
            // reset.
            for (FilterItem item : selectionManager.selected) {
                item.getButton().setBackgroundResource(R.drawable.doc_button_selector);
                FrameLayout fl = (FrameLayout) item.getButton().getParent();
                fl.getChildAt(1).setVisibility(View.GONE);
            }

            selectionManager.clear();
            dirty = true;
        } else if (v == invertButton) {

            // Marks and adds every row except the blank row, the all row included; rows already
            // selected are skipped by add, so none appear twice.
            for (FilterItem item : items) {
                if (!item.isBlankItem) {
                    item.getButton().setBackgroundResource(R.drawable.doc_button_selector);
                    FrameLayout fl = (FrameLayout) item.getButton().getParent();
                    fl.getChildAt(1).setVisibility(View.VISIBLE);
                    selectionManager.add(item);
                }
            }

            dirty = true;
        }
    }

    /**
     * Removes the rows and empties both lists; clear() fires the count callback, so the label
     * drops to "(0)". filterSource, columnIndex and filterValues are kept until the next
     * loadFilter overwrites them.
     */
    public final void reset() {
        itemContainer.removeAllViews();

        selectionManager.clear();
        items.clear();

        // reset mode to first load!
        panelMode = -1;

        showBlanksOnly = false;
        showTopItemsOnly = false;

        selectedValue = null;
        selectedValues = null;
        dirty = false;
    }

    /**
     * Callbacks for the panel's host; onLoadStarted comes before rows are built and
     * onSelectionCountChanged after, each once per load.
     */
    public static interface FilterListener {

        public void onResetClicked();

        public void onCancelClicked();

        public void onClearAllClicked();

        public void onFilterClicked();

        public void onItemSelected();

        public void onOkClicked();

        public void onLoadStarted();

        public void onSelectionCountChanged(int count);

    }

    public static interface CountListener {

        public void onCountChanged(int count);
    }

    /**
     * Ordered list of selected rows with no row twice, compared by reference. Each real change
     * reports the non-blank count to countListener, which must be set before the first add, remove
     * or clear.
     */
    public final class SelectionManager {

        private List<FilterItem> selected;
        private CountListener countListener;

        public void setCountListener(CountListener listener) {
            countListener = listener;
        }

        public SelectionManager() {
            selected = new ArrayList<FilterItem>();
        }

        /**
         * Skips only the blank row, so a selected all row is counted.
         */
        private int size() {

            int count = 0;

            for (FilterItem fi : selected) {
                if (!fi.isBlankItem) {
                    count++;
                }
            }

            return count;
        }

        /**
         * The most recently added row still selected, or null when the selection is empty.
         */
        public FilterItem getLast() {

            int length = selected.size();
            FilterItem last = null;

            if (length > 0) {
                last = selected.get(length - 1);
            }

            return last;
        }

        /**
         * Builds a new list on each call, so callers may keep or change it freely.
         */
        public List<String> getSelectedValues() {

            List<String> list = new ArrayList<String>();

            for (FilterItem fi : selected) {
                if (!fi.isBlankItem) {
                    list.add(fi.getValue());
                }
            }

            return list;
        }

        /**
         * A row already present is ignored, and then no count callback fires.
         */
        public void add(FilterItem item) {
            if (!selected.contains(item)) {
                selected.add(item);
                countListener.onCountChanged(size());
            }
        }

        /**
         * Fires the callback even when the list was already empty; the constructor always creates
         * the list, so the null check never skips.
         */
        public void clear() {
            if (selected != null) {
                selected.clear();
                countListener.onCountChanged(size());
            }
        }

        public void remove(FilterItem item) {
            if (selected.contains(item)) {
                selected.remove(item);
                countListener.onCountChanged(size());
            }
        }
    }

    /**
     * Pairs a row button with its cell value and its all/blank flags; with no equals override,
     * lists find it by reference.
     */
    public final class FilterItem {

        private Button button;
        private String value;
        private boolean isAllItem;
        private boolean isBlankItem;

        public FilterItem(Button button, String value, boolean isAll, boolean isBlank) {
            this.button = button;
            this.value = value;
            this.isAllItem = isAll;
            this.isBlankItem = isBlank;

            // The isAll flag is tested first, so a row flagged both all and blank would be
            // labelled all; other rows show their raw value.
            if (isAll) {
                button.setText(mContext.getString(R.string.et_all));
            } else if (isBlank) {
                button.setText(mContext.getString(R.string.et_blanks));
            } else {
                button.setText(value);
            }
        }

        public Button getButton() {
            return button;
        }

        public String getValue() {
            return value;
        }
    }

}
