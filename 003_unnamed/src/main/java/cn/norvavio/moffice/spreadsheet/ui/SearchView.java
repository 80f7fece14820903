/*
 * Builds the spreadsheet's search-and-replace panel as an Android view: it inflates a layout,
 * wires two text inputs, action buttons, four drop-down spinners and three check boxes, and copies
 * their state into a SearchOptions object before every click. The search and replace work is
 * handed to a SearchViewListener through callbacks; this view keeps only the result list, the
 * selected index, scrolling and which buttons are enabled. Results arrive one at a time through
 * setData, which appends to a flat list and counts items per group name in insertion order. The
 * selected index, position, is moved by previous/next, item taps, selectMatch and both setPosition
 * overloads. clearResults empties the result list and the group counts.
 */
package cn.norvavio.moffice.spreadsheet.ui;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.spreadsheet.SpreadsheetTracker;
import cn.norvavio.moffice.spreadsheet.ui.SearchViewResultGroup.SearchViewResultItem;
import cn.norvavio.moffice.spreadsheet.ui.common.Tablist_horizontal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.CellAddress2;

/**
 * A FrameLayout that holds the inflated layout and acts as the single click listener for its own
 * buttons. Every button click goes through onClick below.
 */
public class SearchView extends FrameLayout implements View.OnClickListener {

    /**
     * Whether this field is empty decides, through textWatcher, whether search and both replace
     * buttons are enabled and whether Enter starts a search.
     */
    public final EditText searchInput;
    public final EditText replaceInput;
    public final ImageButton searchButton;
    public final Button detailToggle;
    public final Button replaceButton;
    public final Button replaceAllButton;
    public final Button previousButton;
    public final Button nextButton;

    public final NewSpinner scopeSpinner;
    public final NewSpinner orderSpinner;
    public final NewSpinner lookInSpinner;
    public final NewSpinner replaceLookSpinner;

    public final CheckBox caseBox;
    public final CheckBox wholeCellBox;
    public final CheckBox wrapBox;

    public final ScrollView scrollView;
    public final LinearLayout extraPanel;
    public final Tablist_horizontal tabs;

    private SearchViewListener viewListener;
    private OnTouchListener interceptTouchListener;
    private boolean searching = false;

    /**
     * Label arrays loaded from resources. syncOptions compares each spinner's displayed text with
     * these entries, so their order matters: order label 0 means by rows, scope label 0 means
     * sheet, and look-in labels 0, 1 and 2 mean value, formula and comment.
     */
    private final String[] orderNames;
    private final String[] replaceLookNames;
    private final String[] lookInNames;
    private final String[] scopeNames;

    private LinearLayout rootView;
    private LinearLayout detailPanel;
    private LinearLayout resultContainer;


    /**
     * Flat list of result rows in arrival order. Indexes into this list are the values that
     * position holds.
     */
    private final ArrayList<SearchViewResultItem> resultItems = new ArrayList<SearchViewResultItem>();
    /**
     * Group name mapped to the number of items added under it. The LinkedHashMap keeps
     * first-insertion order, which groupNameAt relies on to turn a flat index back into a group
     * name.
     */
    private final LinkedHashMap<String, Integer> groupCounts = new LinkedHashMap<String, Integer>();

    /**
     * The group view that setData appends new items to. It is replaced only when a group name not
     * seen before arrives.
     */
    private SearchViewResultGroup currentGroup;
    /**
     * Index in resultItems of the selected item. Next and previous step from it, and setPosition
     * places it so that such a step lands on a chosen match.
     */
    private int position = 0;

    /**
     * Refreshed by syncOptions before each click and each spinner pick, so listeners read options
     * that match the widgets.
     */
    public SearchOptions options = new SearchOptions();

    private final OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent keyevent) {
            // The return value marks the key as consumed. Enter down and Enter up both return
            // true. Every other key returns false, so default handling still runs, Back included.
            boolean flag = true;
            // Enter starts a search only when the search
            // text is non-empty and no search is flagged as running, by routing through
            // onClick(searchButton).
            if (keyevent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyevent.getAction() == KeyEvent.ACTION_DOWN) {
                if (!searchInput.getText().toString().equals("") && !searching) {
                    onClick(searchButton);
                }
            } else if (keyevent.getKeyCode() != KeyEvent.KEYCODE_ENTER || keyevent.getAction() != KeyEvent.ACTION_UP) {
                // Back closes any spinner drop-down that is showing, but the key is still reported
                // as unconsumed, so it passes on to other handlers.
                if (keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (scopeSpinner.isShown()) {
                        scopeSpinner.dismissDropDown();
                    }
                    if (orderSpinner.isShown()) {
                        orderSpinner.dismissDropDown();
                    }
                    if (lookInSpinner.isShown()) {
                        lookInSpinner.dismissDropDown();
                    }
                    if (replaceLookSpinner.isShown()) {
                        replaceLookSpinner.dismissDropDown();
                    }
                } 
                flag = false;
            } 
            return flag;
        }
    };

    /**
     * Attached to both inputs, yet it always checks searchInput. Typing in the replace field
     * therefore only re-evaluates the search text, and an empty replacement still allows
     * replacing.
     */
    private final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public final void afterTextChanged(Editable editable) {}

        @Override
        public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {}

        @Override
        public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
            // The three action buttons are enabled exactly when the search text is non-empty.
            if (searchInput.getText().toString().equals("")) {
                searchButton.setEnabled(false);
                replaceButton.setEnabled(false);
                replaceAllButton.setEnabled(false);
            } else {
                searchButton.setEnabled(true);
                replaceButton.setEnabled(true);
                replaceAllButton.setEnabled(true);
            }
        }
    };

    /**
     * Replace-only controls start GONE to match the search tab. Every action button starts
     * disabled, and stays so until text is typed (textWatcher) or results arrive (setData enables
     * previous and next).
     */
    public SearchView(Context context, AttributeSet attr) {
        super(context, attr);
        rootView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.search_view, null);
        addView(rootView);
        detailPanel = (LinearLayout)rootView.findViewById(R.id.search_detail_panel);
        resultContainer = (LinearLayout)rootView.findViewById(R.id.search_groups_container);
        tabs = (Tablist_horizontal)rootView.findViewById(R.id.search_tabs);
        detailToggle = (Button)rootView.findViewById(R.id.search_detail_btn);
        detailToggle.setOnClickListener(this);
        searchButton = (ImageButton)rootView.findViewById(R.id.search_start);
        searchButton.setOnClickListener(this);
        replaceButton = (Button)rootView.findViewById(R.id.replace_start);
        replaceButton.setOnClickListener(this);
        replaceButton.setVisibility(View.GONE);
        replaceAllButton = (Button)rootView.findViewById(R.id.replace_all);
        replaceAllButton.setOnClickListener(this);
        replaceAllButton.setVisibility(View.GONE);
        previousButton = (Button)rootView.findViewById(R.id.search_previous);
        previousButton.setOnClickListener(this);
        nextButton = (Button)rootView.findViewById(R.id.search_next);
        nextButton.setOnClickListener(this);
        searchInput = (EditText)rootView.findViewById(R.id.search_input);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnKeyListener(keyListener);
        replaceInput = (EditText)rootView.findViewById(R.id.replace_input);
        replaceInput.addTextChangedListener(textWatcher);
        replaceInput.setOnKeyListener(keyListener);
        replaceInput.setVisibility(View.GONE);
        scopeSpinner = (NewSpinner)rootView.findViewById(R.id.scope_spinner);
        scopeSpinner.setFocusable(false);
        orderSpinner = (NewSpinner)rootView.findViewById(R.id.order_spinner);
        orderSpinner.setFocusable(false);
        lookInSpinner = (NewSpinner)rootView.findViewById(R.id.lookin_spinner);
        lookInSpinner.setFocusable(false);
        replaceLookSpinner = (NewSpinner)rootView.findViewById(R.id.replacelookin_spinner);
        replaceLookSpinner.setFocusable(false);
        replaceLookSpinner.setVisibility(View.GONE);
        caseBox = (CheckBox)rootView.findViewById(R.id.search_case_checkbox);
        wholeCellBox = (CheckBox)rootView.findViewById(R.id.search_whole_cell_checkbox);
        wrapBox = (CheckBox)rootView.findViewById(R.id.search_wrap_checkbox);
        scrollView = (ScrollView)rootView.findViewById(R.id.result_scrollview);
        extraPanel = (LinearLayout)rootView.findViewById(R.id.extra_container);
        searchButton.setEnabled(false);
        replaceButton.setEnabled(false);
        replaceAllButton.setEnabled(false);
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        // Each spinner's initial text is label 0, which syncOptions turns into by rows, sheet
        // scope and value look-in.
        scopeNames = getResources().getStringArray(R.array.et_search_scope);
        orderNames = getResources().getStringArray(R.array.et_search_order_group);
        lookInNames = getResources().getStringArray(R.array.et_search_lookin);
        replaceLookNames = getResources().getStringArray(R.array.et_replace_lookin);
        scopeSpinner.setAdapter(new ArrayAdapter(getContext(), R.layout.public_simple_dropdown_hint, scopeNames));
        scopeSpinner.setText(scopeNames[0]);
        // Picking an entry re-derives options at once instead of waiting for the next button
        // click.
        scopeSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
                syncOptions();
            }
        });
        orderSpinner.setAdapter(new ArrayAdapter(getContext(), R.layout.public_simple_dropdown_hint, orderNames));
        orderSpinner.setText(orderNames[0]);
        orderSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
                syncOptions();
            }
        });
        lookInSpinner.setAdapter(new ArrayAdapter(getContext(), R.layout.public_simple_dropdown_hint, lookInNames));
        lookInSpinner.setText(lookInNames[0]);
        lookInSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
                syncOptions();
            }
        });
        replaceLookSpinner.setAdapter(new ArrayAdapter(getContext(), R.layout.public_simple_dropdown_hint, replaceLookNames));
        replaceLookSpinner.setText(replaceLookNames[0]);
        replaceLookSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
                syncOptions();
            }
        });
        // The search tab hides the replace controls and shows lookInSpinner. The replace tab does
        // the reverse. The tab runnables don't call syncOptions, so options change only on the
        // next click or spinner pick. With lookInSpinner GONE, that update reports formula look-in
        // whatever label the spinner shows.
        tabs.addTab(getContext().getString(R.string.public_search_tab), new Runnable() {
            @Override
            public final void run() {
                replaceInput.setVisibility(View.GONE);
                replaceButton.setVisibility(View.GONE);
                replaceAllButton.setVisibility(View.GONE);
                replaceLookSpinner.setVisibility(View.GONE);
                lookInSpinner.setVisibility(View.VISIBLE);
            }
        });
        tabs.addTab(getContext().getString(R.string.ss_search_replace), new Runnable() {
            @Override
            public final void run() {
                replaceInput.setVisibility(View.VISIBLE);
                replaceButton.setVisibility(View.VISIBLE);
                replaceAllButton.setVisibility(View.VISIBLE);
                replaceLookSpinner.setVisibility(View.VISIBLE);
                lookInSpinner.setVisibility(View.GONE);
            }
        });
        // Runs once so that options matches the widgets before the first click.
        syncOptions();
    }

    // Maps a flat result index to the name of the group that holds it.
    private String groupNameAt(int i) {
        // Running totals are summed in insertion order, and the first group whose total exceeds i
        // is returned. Example with counts A=2, B=3: i of 0 or 1 gives A, and i from 2 to 4 gives
        // B. An index past the total still gives the last group, and null comes back only when
        // there are no groups. The mapping assumes each group's items sit next to each other in
        // resultItems.
        int y = 0;
        String s;
        for(Iterator it = groupCounts.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry)it.next();
            s = entry.getKey().toString();
            y += (Integer)entry.getValue();
            if(y > i || !it.hasNext())
                return s;
        }

        return null;
    }

    /**
     * Item coordinates are relative to its group's item container, so offset adds the group top
     * and the container top to get a y value in the scrolled content. Example: group top 300,
     * container top 40, item 20..60 gives 360..400. With scrollY 0 and height 350, the bottom 400
     * is past 350, so the view scrolls to 360. Nothing scrolls while the item lies fully in the
     * window.
     */
    private void scrollToItem(SearchViewResultItem searchviewresultitem) {
        View view = (View)searchviewresultitem.getParent();
        // 8 is View.GONE. A collapsed parent is shown first so that the positions read next
        // describe a laid-out item.
        if(view.getVisibility() == 8)
            view.setVisibility(View.VISIBLE);
        int i = searchviewresultitem.getTop();
        int j = searchviewresultitem.getBottom();
        SearchViewResultGroup searchviewresultgroup = searchviewresultitem.getGroup();
        int offset = searchviewresultgroup.getTop() + searchviewresultgroup.itemContainer.getTop();
        i = i + offset;
        int k = scrollView.getScrollY();
        int visibleBottom = scrollView.getHeight() + k;
        if(i < k || j + offset > visibleBottom)
            scrollView.scrollTo(scrollView.getScrollX(), i);
    }

    /**
     * Uses the input method service. Flag 2 is HIDE_NOT_ALWAYS.
     */
    private void hideKeyboard() {
        ((InputMethodManager)getContext().getSystemService("input_method")).hideSoftInputFromWindow(searchInput.getWindowToken(), 2);
    }

    /**
     * Works from the spinners' displayed text, not a selected index. byRows is true only for order
     * label 0, and scope is sheet only for scope label 0, book otherwise. When lookInSpinner is
     * GONE (the replace tab), look-in is forced to formula. Otherwise labels 0 to 2 map to value,
     * formula and comment, and text matching none of them leaves lookIn unchanged.
     */
    private void syncOptions() {
        options.caseSensitive = caseBox.isChecked();
        options.wholeCell = wholeCellBox.isChecked();
        options.wrap = wrapBox.isChecked();
        options.byRows = orderSpinner.getText().toString().equals(orderNames[0]);
        options.scope = scopeSpinner.getText().toString().equals(scopeNames[0]) ? SearchOptions.SearchScope.sheet : SearchOptions.SearchScope.book;
        if(lookInSpinner.getVisibility() == 8)
            options.lookIn = SearchOptions.SearchLookIn.formula;
        else if(lookInSpinner.getText().toString().equals(lookInNames[0]))
            options.lookIn = SearchOptions.SearchLookIn.value;
        else 
        if(lookInSpinner.getText().toString().equals(lookInNames[1]))
            options.lookIn = SearchOptions.SearchLookIn.formula;
        else 
        if(lookInSpinner.getText().toString().equals(lookInNames[2]))
            options.lookIn = SearchOptions.SearchLookIn.comment;
    }

    /**
     * s is a group name and s1 a target, as passed to setData. When nothing matches, it returns
     * false and selection and position stay as they were.
     */
    public final boolean selectMatch(String s, String s1) {
        // The first item matching both group name and target is selected and all others are
        // cleared. position moves to that item, so next and previous step from it.
        for(SearchViewResultItem searchviewresultitem : resultItems) {
            if(!s.equals(searchviewresultitem.getGroup().getGroupName()) || !searchviewresultitem.getTarget().equals(s1))
                continue;
            for(SearchViewResultItem other : resultItems)
                other.setSelected(false);
            searchviewresultitem.setSelected(true);
            position = resultItems.indexOf(searchviewresultitem);
            return true;
        }
        return false;
    }

    /**
     * 0 is View.VISIBLE, so both INVISIBLE and GONE count as not showing.
     */
    public final boolean isShowing() {
        return getVisibility() == 0;
    }

    public final int getResultCount() {
        return resultItems.size();
    }

    /**
     * position is not reset here; the next first result from setData sets it to 0. Disabling the
     * buttons is posted, so it runs after runnables that setData posted earlier, and the last
     * posted runnable decides the final enabled state.
     */
    public final void clearResults() {
        groupCounts.clear();
        resultItems.clear();
        currentGroup = null;
        resultContainer.removeAllViews();
        post(new Runnable() {
            @Override
            public final void run() {
                previousButton.setEnabled(false);
                nextButton.setEnabled(false);
            }
        });
    }

    public final void hide() {
        setVisibility(View.GONE);
        hideKeyboard();
    }

    /**
     * syncOptions runs first so that every listener callback below sees options matching the
     * widgets at click time.
     */
    @Override
    public void onClick(View view) {

        syncOptions();
        // Clears the current highlight, calls onBeforePrevious, then steps back with wrap-around:
        // with 3 results, position 0 becomes 2. The new item is selected, scrolled into view and
        // reported with its group and target.
        if (view == previousButton) {

            if(viewListener != null) {

                if(resultItems.size() != 0) {
                    if(resultItems.get(position) == null) {
                        return;
                    }
                    resultItems.get(position).setSelected(false);
                }

                viewListener.onBeforePrevious();
                position--;
                if(position < 0) {
                    position = resultItems.size() - 1;
                }

                resultItems.get(position).setSelected(true);
                scrollToItem(resultItems.get(position));
                viewListener.onPreviousResult(groupNameAt(position), resultItems.get(position).getTarget());
            }
            hideKeyboard();
        }
        else if (view == nextButton) {

            if(viewListener != null) {
                if(resultItems.size() != 0) {
                    if(resultItems.get(position) == null) {
                        return;
                    }
                    resultItems.get(position).setSelected(false);
                }

                viewListener.onBeforeNext();
                position++;
                if(position >= resultItems.size()) {
                    position = 0;
                }

                resultItems.get(position).setSelected(true);
                scrollToItem(resultItems.get(position));
                viewListener.onPreviousResult(groupNameAt(position), resultItems.get(position).getTarget());
            }
            hideKeyboard();
        }
        else if(view == detailToggle) {

            SpreadsheetTracker.trackEvent("et_search_detail");
            if(viewListener != null) {
                viewListener.onDetailOpening();
            }

            detailPanel.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    detailPanel.setVisibility(detailPanel.getVisibility() == 8 ? 0 : 8);
                    detailToggle.setBackgroundResource(detailPanel.getVisibility() == 8 ? 2130837853 : 2130837852);
                    if(viewListener != null) {
                        viewListener.onDetailToggled();
                    }
                }
            }, 100L);
        }
        else if(view == searchButton) {
            position = 0;
            if(viewListener != null) {
                viewListener.onSearchReset();
            }
            hideKeyboard();
        }
        else if (view == replaceButton) {

            if(resultItems.size() != 0) {
                if(resultItems.get(position) == null) {
                    return;
                }
                resultItems.get(position).setSelected(false);
            }
            if(viewListener != null)
                viewListener.onReplace();
        }
        else if(view == replaceAllButton) {

            if(resultItems.size() != 0) {
                if(resultItems.get(position) == null) {
                    return;
                }
                resultItems.get(position).setSelected(false);
            }
            if(viewListener != null)
                viewListener.onReplaceAll();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        if(interceptTouchListener != null && interceptTouchListener.onTouch(this, motionevent))
            return true;
        else
            return super.onInterceptTouchEvent(motionevent);
    }

    /**
     * A group view is created only the first time a name appears; later items go into
     * currentGroup, the most recently created group. Items must arrive with all of one group's
     * items before the next group's, for the group views and groupNameAt to agree.
     */
    public void setData(final String groupName, final String target, final String label) {
        boolean firstResult = resultItems.size() == 0;

        if (!groupCounts.containsKey(groupName)) {
            // The count starts at 0 so that the increment below always finds an entry.
            groupCounts.put(groupName, Integer.valueOf(0));
            currentGroup = new SearchViewResultGroup(getContext());
            currentGroup.setGroupName(groupName);
            resultContainer.addView(currentGroup);
        }

        final SearchViewResultItem item = new SearchViewResultItem(getContext(), target, label, currentGroup);
        currentGroup.setData(item);
        resultItems.add(item);

        // The click listener keeps the item's creation-time index. It stays valid because items
        // are only appended, and clearResults discards them all together.
        final int index = resultItems.size() - 1;
        item.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // The previous selection is cleared before the listener hears of the tap, and
                // position then jumps to this item.
                resultItems.get(position).setSelected(false);
                if(viewListener != null)
                    viewListener.onItemSelected(groupName, target);
                item.setSelected(true);
                position = index;
            }
        });

        groupCounts.put(groupName, Integer.valueOf(groupCounts.get(groupName).intValue() + 1));
        // The first item of a fresh result set is selected and reported through onFirstResult.
        // groupNameAt(0) yields the first group's name.
        if (firstResult) {
            item.setSelected(true);
            position = 0;
            if (viewListener != null) {
                viewListener.onFirstResult(groupNameAt(position), resultItems.get(position).getTarget());
            }
        }

        // The group count is read when the runnable runs, not when it is posted. If clearResults
        // runs in between, previous and next stay disabled.
        post(new Runnable() {
            @Override
            public final void run() {
                if(groupCounts.size() == 0) {
                    previousButton.setEnabled(false);
                    nextButton.setEnabled(false);
                } else {
                    previousButton.setEnabled(true);
                    nextButton.setEnabled(true);
                }
            }
        });
    }

    public void setOnInterceptTouchListener(OnTouchListener ontouchlistener) {
        interceptTouchListener = ontouchlistener;
    }

    /**
     * Only moves the index. No highlight changes and no range check is made; the next
     * previous/next or item tap acts from here.
     */
    public void setPosition(final int position) {
        this.position = position;
    }

    // Targets are split on '$': index 1 holds the column letters, index 2 the 1-based row.
    public void setPosition(String s, int i, int j, boolean flag, boolean flag1) {
        // i1 counts how many items of group s have been seen so far in scan order. Comparing it
        // with the group's total picks out the group's last scanned item.
        int i1;
        int j1;
        int i2;
        i1 = 0;
        // flag1 chooses a forward scan over resultItems, otherwise a backward one from the end
        // down to index 0. flag compares row j first and then column i, otherwise column first.
        // Only items in group s are examined.
        if(flag1) {
            if(flag) {
                Iterator iterator = resultItems.iterator();
                do {
                    while(!iterator.hasNext())
                        return;
                    SearchViewResultItem obj = (SearchViewResultItem)iterator.next();
                    if(s.equals(obj.getGroup().getGroupName())) {
                        String as1[] = obj.getTarget().split("\\$");
                        j1 = i1 + 1;
                        // The group's last item in scan order is taken as the position without any
                        // comparison, so with a single item position always lands on it.
                        if(j1 == ((Integer)groupCounts.get(s)).intValue()) {
                            setPosition(resultItems.indexOf(obj));
                            i1 = j1;
                        } else if(j1 == 1 && (j < Integer.parseInt(as1[2]) - 1 || j == Integer.parseInt(as1[2]) - 1 && i < CellAddress2.columnIndex(as1[1]))) {
                            i2 = resultItems.indexOf(obj) - 1;
                            if(i2 < 0) {
                                i2 = resultItems.size() - 1;
                            }
                            setPosition(i2);
                            return;
                        } else if(j <= Integer.parseInt(as1[2]) - 1 && (j == Integer.parseInt(as1[2]) - 1 && i < CellAddress2.columnIndex(as1[1]) || j < Integer.parseInt(as1[2]) - 1)) {
                            setPosition(resultItems.indexOf(obj) - 1);
                            return;
                        } else {
                            i1 = j1;
                        }
                    }
                } while(true);
            } else {
                // Same forward scan, but the ordering compares column first and row second.
                Iterator iterator1 = resultItems.iterator();
                do {
                    while(!iterator1.hasNext())
                        return;
                    SearchViewResultItem obj1 = (SearchViewResultItem)iterator1.next();
                    if(s.equals(obj1.getGroup().getGroupName())) {
                        String as2[] = obj1.getTarget().split("\\$");
                        j1 = i1 + 1;
                        if(j1 == ((Integer)groupCounts.get(s)).intValue()) {
                            setPosition(resultItems.indexOf(obj1));
                            i1 = j1;
                        } else if(j1 == 1 && (i < CellAddress2.columnIndex(as2[1]) || i == CellAddress2.columnIndex(as2[1]) && j < Integer.parseInt(as2[2]) - 1)) {
                            i2 = resultItems.indexOf(obj1) - 1;
                            if(i2 < 0) {
                                i2 = resultItems.size() - 1;
                            }
                            setPosition(i2);
                            return;
                        } else if(i <= CellAddress2.columnIndex(as2[1]) && (i == CellAddress2.columnIndex(as2[1]) && j < Integer.parseInt(as2[2]) - 1 || i < CellAddress2.columnIndex(as2[1]))) {
                            setPosition(resultItems.indexOf(obj1) - 1);
                            return;
                        } else {
                            i1 = j1;
                        }
                    }
                } while(true);
            }

        } else
        if(flag) {
            // Backward scan, rows first: looks from the list's end for the first group item lying
            // before the cursor and sets position one past it, wrapping to 0 when that is past the
            // end.
            for(int i3 = resultItems.size() - 1; i3 >= 0; i3--)
                if(s.equals(((SearchViewResultItem)resultItems.get(i3)).getGroup().getGroupName())) {
                    String as3[] = ((SearchViewResultItem)resultItems.get(i3)).getTarget().split("\\$");
                    int j2 = i1 + 1;
                    if(j2 == ((Integer)groupCounts.get(s)).intValue()) {
                        setPosition(i3);
                        i1 = j2;
                    } else if(j2 == 1 && (j > Integer.parseInt(as3[2]) - 1 || j == Integer.parseInt(as3[2]) - 1 && i > CellAddress2.columnIndex(as3[1]))) {
                        if(i3 + 1 <= resultItems.size() - 1) {
                            j1 = i3 + 1;
                        } else {
                            j1 = 0;
                        }
                        setPosition(j1);
                        return;
                    } else if(j >= Integer.parseInt(as3[2]) - 1 && (j == Integer.parseInt(as3[2]) - 1 && i > CellAddress2.columnIndex(as3[1]) || j > Integer.parseInt(as3[2]) - 1)) {
                        setPosition(i3 + 1);
                        return;
                    } else {
                        i1 = j2;
                    }
                }

        } else {
            // Backward scan with column compared first, then row. Otherwise the same as the branch
            // above.
            for(int j3 = resultItems.size() - 1; j3 >= 0; j3--)
                if(s.equals(((SearchViewResultItem)resultItems.get(j3)).getGroup().getGroupName())) {
                    String as4[] = ((SearchViewResultItem)resultItems.get(j3)).getTarget().split("\\$");
                    int k2 = i1 + 1;
                    if(k2 == ((Integer)groupCounts.get(s)).intValue()) {
                        setPosition(j3);
                        i1 = k2;
                    } else if(k2 == 1 && (i > CellAddress2.columnIndex(as4[1]) || i == CellAddress2.columnIndex(as4[1]) && j > Integer.parseInt(as4[2]) - 1)) {
                        if(j3 + 1 <= resultItems.size() - 1) {
                            j1 = j3 + 1;
                        } else {
                            j1 = 0;
                        }
                        setPosition(j1);
                        return;
                    } else if(i >= CellAddress2.columnIndex(as4[1]) && (i == CellAddress2.columnIndex(as4[1]) && j > Integer.parseInt(as4[2]) - 1 || i > CellAddress2.columnIndex(as4[1]))) {
                        setPosition(j3 + 1);
                        return;
                    } else {
                        i1 = k2;
                    }
                }

        }

    }

    /**
     * null is accepted. Each callback site in this view checks for a listener before calling it.
     */
    public void setViewListener(final SearchViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public final void show() {
        setVisibility(View.VISIBLE);
        searchInput.requestFocus();
        // The toggle background is chosen from the detail panel's current state, matching what the
        // detail toggle sets after flipping.
        detailToggle.setBackgroundResource(detailPanel.getVisibility() == 8 ? R.drawable.up_selector : R.drawable.down_selector);

        // With no search text, the search button is disabled and the soft keyboard is requested
        // for the focused input. Otherwise button states are left as textWatcher last set them.
        if(searchInput.getText().toString().length() == 0) {
            searchButton.setEnabled(false);
            ((InputMethodManager)getContext().getSystemService("input_method")).showSoftInput(searchInput, 0);
        }

    }

    /**
     * Callbacks through which the host performs the actual searching and replacing. The string
     * pairs are a group name and a target, as given to setData.
     */
    public interface SearchViewListener {

        void onBeforeNext();
        void onBeforePrevious();
        void onDetailOpening();
        void onDetailToggled();
        void onFirstResult(String s, String s1);
        void onItemSelected(String s, String s1);
        void onPreviousResult(String s, String s1);
        void onReplace();
        void onReplaceAll();
        void onSearchReset();

    }

    /**
     * Mutable holder filled by syncOptions. The defaults, value look-in and sheet scope, are the
     * same values syncOptions derives from the spinners' first labels.
     */
    public static final class SearchOptions {
      public enum SearchLookIn {
          value,
          formula,
          comment
      }
      public enum SearchScope {
          book,
          sheet
      }

      public boolean byRows;
      public boolean caseSensitive;
      public SearchLookIn lookIn;
      public boolean wholeCell;
      public boolean wrap;
      public SearchScope scope;

      public SearchOptions() {
          lookIn = SearchLookIn.value;
          scope = SearchScope.sheet;
      }
    }
}
