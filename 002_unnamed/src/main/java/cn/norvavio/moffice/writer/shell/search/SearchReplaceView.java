/*
 * Builds the writer's find-and-replace panel. It inflates a pad or phone layout, wires the tabs,
 * inputs, clear buttons and option toggle, and exposes its controls so outside code can attach the
 * real search actions. Text watchers keep the search controls enabled and the clear buttons
 * visible only while a field has text. A special-string keypad inserts text into the focused
 * field, or else into the field that had focus last. show() registers for rotation and keyboard
 * events and hide() removes those registrations, so the two should be called in pairs.
 */
package cn.norvavio.moffice.writer.shell.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.TabNavigationBarLR;
import cn.norvavio.moffice.common.beans.contextmenu.ContextMenuPopup;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.view.WriterFrame;

import unnamed.AppConfig;
import unnamed.BuildFlags;
import unnamed.ScreenUtil;

public class SearchReplaceView extends LinearLayout implements ActivityController.OrientationListener, WriterFrame.ScreenStateListener {
    /**
     * True on large screens or pad builds. It picks the pad layout and is the only case where the
     * special-string layout switches orientation.
     */
    private boolean padLayout;
    private Writer writer;
    protected ContextMenuPopup contextMenu;
    private LinearLayout specialStrLayout;
    protected final TabNavigationBarLR tabBar;
    protected final View backView;
    protected final View closeView;
    protected final View searchButton;
    protected final View replaceButton;
    protected final View moreSearchPanel;
    protected final ImageView moreSearchButton;
    protected final View searchButtonPanel;
    protected final View backwardButton;
    protected final View forwardButton;
    protected final View redoView;
    protected final ImageButton clearSearchButton;
    protected final ImageButton clearReplaceButton;
    protected final EditText searchInput;
    protected final EditText replaceInput;
    protected final View moreOptionsPanel;
    protected final View replacePanel;
    protected final CheckBox matchCaseCheckBox;
    protected final CheckBox matchWordCheckBox;
    private LinearLayout matchCheckboxParent;
    /**
     * Records which input gained focus most recently. It starts true, so special strings go to the
     * search field before either field has been focused.
     */
    private boolean searchFieldFocused = true;
    private OnClickListener hideReplacePanelListener = new OnClickListener() {
        @Override
        public final void onClick(View v) {
            replacePanel.setVisibility(View.GONE);
        }
    };
    private OnClickListener showReplacePanelListener = new OnClickListener() {
        @Override
        public final void onClick(View v) {
            replacePanel.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Toggles the extra options panel and swaps the arrow image so it matches the panel's open or
     * folded state.
     */
    private OnClickListener moreSearchToggleListener = new OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (moreOptionsPanel.getVisibility() == View.GONE) {
                moreOptionsPanel.setVisibility(View.VISIBLE);
                moreSearchButton.setImageResource(R.drawable.writer_find_replace_fold_btn);
                return;
            }
            moreOptionsPanel.setVisibility(View.GONE);
            moreSearchButton.setImageResource(R.drawable.writer_find_replace_pull_btn);
        }
    };
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public final void afterTextChanged(Editable s) {
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            SearchReplaceView.this.updateSearchButtons();
        }
    };
    private TextWatcher replaceTextWatcher = new TextWatcher() {
        @Override
        public final void afterTextChanged(Editable s) {
        }

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            SearchReplaceView.this.updateReplaceButton();
        }
    };
    private OnClickListener clearSearchListener = new OnClickListener() {
        @Override
        public final void onClick(View v) {
            searchInput.setText("");
        }
    };
    private OnClickListener clearReplaceListener = new OnClickListener() {
        @Override
        public final void onClick(View v) {
            replaceInput.setText("");
        }
    };

    public SearchReplaceView(Context context) {
        this(context, null);
    }

    public SearchReplaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a Writer activity, or this cast throws.
        writer = (Writer) context;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        padLayout = ScreenUtil.isLargeScreen(context) || BuildFlags.isPadVersion();
        if (padLayout) {
            inflater.inflate(R.layout.writer_searchreplace_pad, this, true);
        } else {
            inflater.inflate(R.layout.writer_searchreplace, this, true);
        }
        specialStrLayout = (LinearLayout) findViewById(R.id.find_dpecialstr_view_layout);
        tabBar = (TabNavigationBarLR) findViewById(R.id.tab_search_replace);
        tabBar.setStyle(2);
        tabBar.setButtonPressed(0);
        // Both tabs only change the replace panel's visibility; the search field stays visible
        // under either tab.
        tabBar.setLeftButtonOnClickListener(R.string.writer_find_search, hideReplacePanelListener);
        tabBar.setRightButtonOnClickListener(R.string.writer_find_replace, showReplacePanelListener);
        backView = findViewById(R.id.search_btn_back);
        closeView = findViewById(R.id.search_btn_close);
        searchButton = findViewById(R.id.searchBtn);
        replaceButton = findViewById(R.id.replaceBtn);
        // These four views are looked up in the whole activity, not in this view's layout. If the
        // activity lacks one, the calls on it at construction fail, such as setOnClickListener on
        // moreSearchButton or setEnabled on the arrows.
        moreSearchPanel = writer.findViewById(R.id.writer_moresearch_panel);
        moreSearchButton = (ImageView) writer.findViewById(R.id.more_search);
        searchButtonPanel = writer.findViewById(R.id.find_searchbtn_panel);
        backwardButton = writer.findViewById(R.id.searchbackward);
        forwardButton = writer.findViewById(R.id.searchforward);
        redoView = findViewById(R.id.searchreplace_redo);
        clearSearchButton = (ImageButton) findViewById(R.id.cleansearch);
        clearReplaceButton = (ImageButton) findViewById(R.id.cleanreplace);
        searchInput = (EditText) findViewById(R.id.search_input);
        replaceInput = (EditText) findViewById(R.id.replace_text);
        searchInput.addTextChangedListener(searchTextWatcher);
        // Both focus listeners record only focus gains. When focus moves to some other view, the
        // last input field stays recorded.
        searchInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SearchReplaceView.this.searchFieldFocused = true;
                }
            }
        });
        replaceInput.addTextChangedListener(replaceTextWatcher);
        replaceInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SearchReplaceView.this.searchFieldFocused = false;
                }
            }
        });
        clearSearchButton.setOnClickListener(clearSearchListener);
        clearReplaceButton.setOnClickListener(clearReplaceListener);
        moreSearchButton.setOnClickListener(moreSearchToggleListener);
        replacePanel = findViewById(R.id.replace_panel);
        // Both panels start hidden, so the view opens in plain search mode.
        replacePanel.setVisibility(View.GONE);
        moreOptionsPanel = findViewById(R.id.search_morepanel);
        moreOptionsPanel.setVisibility(View.GONE);
        matchCheckboxParent = (LinearLayout) findViewById(R.id.find_match_checkbox_parent);
        matchCaseCheckBox = (CheckBox) findViewById(R.id.find_matchcase);
        matchWordCheckBox = (CheckBox) findViewById(R.id.find_matchword);
        // Only for a Japanese UI are the match-case and match-word boxes stacked vertically. A
        // layout without the parent view skips this step.
        if (!(matchCheckboxParent == null || AppConfig.UiLanguage.UILanguage_japan != AppConfig.uiLanguage)) {
            matchCheckboxParent.setOrientation(LinearLayout.VERTICAL);
        }
        // Runs both updates once so the initially empty fields leave the search controls disabled
        // and the clear buttons hidden.
        updateSearchButtons();
        updateReplaceButton();
        SpecialStringButtons.bindButtons(new SpecialStringButtons.SpecialStringListener() {
            @Override
            public final void insertSpecialString(String text) {
                // Insert into the focused field, else into the one that had focus last
                if (!replaceInput.isFocused()) {
                    if (searchInput.isFocused()) {
                        insertText(SearchReplaceView.this.searchInput, text);
                        return;
                    } else if (searchFieldFocused) {
                        insertText(SearchReplaceView.this.searchInput, text);
                        return;
                    }
                }
                insertText(replaceInput, text);
            }
        }, this);
    }

    /**
     * Replaces the current selection with the text, or inserts it at the cursor when start equals
     * end. Min and max are used because a backwards selection has start after end; for example,
     * start 7 and end 3 replaces the range 3 to 7.
     */
    private static void insertText(EditText input, String text) {
        int selStart = input.getSelectionStart();
        int selEnd = input.getSelectionEnd();
        Editable e = input.getText();
        e.replace(Math.min(selStart, selEnd), Math.max(selStart, selEnd), text, 0, text.length());
    }

    /**
     * Any non-empty text, even a single space, enables search, replace and both arrows and shows
     * the clear button. Only an empty string disables them.
     */
    private void updateSearchButtons() {
        if (this.searchInput.getText().toString().equals("")) {
            this.clearSearchButton.setVisibility(View.GONE);
            this.searchButton.setEnabled(false);
            this.replaceButton.setEnabled(false);
            this.backwardButton.setEnabled(false);
            this.forwardButton.setEnabled(false);
            return;
        }
        this.clearSearchButton.setVisibility(View.VISIBLE);
        this.searchButton.setEnabled(true);
        this.replaceButton.setEnabled(true);
        this.backwardButton.setEnabled(true);
        this.forwardButton.setEnabled(true);
    }

    private void updateReplaceButton() {
        if (this.replaceInput.getText().toString().equals("")) {
            this.clearReplaceButton.setVisibility(View.GONE);
        } else {
            this.clearReplaceButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the pad layout reorients. The values are LinearLayout HORIZONTAL (0) in landscape and
     * VERTICAL (1) in portrait.
     */
    private void updateOrientation(boolean isLandScape) {
        if (this.padLayout) {
            this.specialStrLayout.setOrientation(isLandScape ? 0 : 1);
        }
    }

    /**
     * These getters let outside code attach actions. The enabled state of the search, replace and
     * arrow buttons is set by updateSearchButtons, so callers should not assume these controls are
     * enabled.
     */
    public final View getBackView() {
        return this.backView;
    }

    public final View getCloseView() {
        return this.closeView;
    }

    public final View getSearchButton() {
        return this.searchButton;
    }

    public final View getReplaceButton() {
        return this.replaceButton;
    }

    public final View getBackwardButton() {
        return this.backwardButton;
    }

    public final View getForwardButton() {
        return this.forwardButton;
    }

    public final View getRedoView() {
        return this.redoView;
    }

    public final EditText getSearchInput() {
        return this.searchInput;
    }

    public final EditText getReplaceInput() {
        return this.replaceInput;
    }

    public final CheckBox getMatchCaseCheckBox() {
        return this.matchCaseCheckBox;
    }

    public final CheckBox getMatchWordCheckBox() {
        return this.matchWordCheckBox;
    }

    /**
     * This panel was looked up in the activity, so these calls toggle a view outside this layout.
     */
    public final void showSearchButtonPanel() {
        this.searchButtonPanel.setVisibility(View.VISIBLE);
    }

    public final void hideSearchButtonPanel() {
        this.searchButtonPanel.setVisibility(View.GONE);
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // An open context menu is closed before the layout reorients. Orientation 2 is
        // Configuration.ORIENTATION_LANDSCAPE.
        if (this.contextMenu != null && this.contextMenu.isShowing()) {
            this.contextMenu.dismiss();
        }
        updateOrientation(orientation == 2);
    }

    @Override
    public final void onKeyboardShownChanged(boolean hasKeyboard) {
        // A value of 4 is View.INVISIBLE and 0 is View.VISIBLE. INVISIBLE hides the arrows while
        // the keyboard is up but keeps their space, so the layout does not shift.
        int visibility;
        if (hasKeyboard) {
            visibility = 4;
        } else {
            visibility = 0;
        }
        this.backwardButton.setVisibility(visibility);
        this.forwardButton.setVisibility(visibility);
    }

    @Override
    public final void onGlobalLayoutChanged(int visible) {
    }

    public void setOnBackSearchClickListener(OnClickListener listener) {
        this.backView.setOnClickListener(listener);
    }

    public void setOnBackwardClickListener(OnClickListener listener) {
        this.backwardButton.setOnClickListener(listener);
    }

    /**
     * Setting a listener here replaces the built-in clear listener, so the field is only cleared
     * if the new listener clears it.
     */
    public void setOnClearSearchClickListener(OnClickListener listener) {
        this.clearSearchButton.setOnClickListener(listener);
    }

    public void setOnCloseSearchClickListener(OnClickListener listener) {
        this.closeView.setOnClickListener(listener);
    }

    public void setOnForwardClickListener(OnClickListener listener) {
        this.forwardButton.setOnClickListener(listener);
    }

    public void setOnSearchTextKeyListener(OnKeyListener listener) {
        this.searchInput.setOnKeyListener(listener);
    }

    public final void show() {
        // Reads the current configuration because rotations that happen while the view is hidden
        // are not received.
        updateOrientation(2 == this.writer.getResources().getConfiguration().orientation);
        this.moreSearchPanel.setVisibility(View.VISIBLE);
        this.writer.addOrientationListener(this);
        this.writer.addListener(this);
        // Applies the keyboard state at show time, so the arrows are correct before the first
        // callback arrives.
        onKeyboardShownChanged(this.writer.isKeyboardShown());
    }

    public final void hide() {
        // Dismisses the context menu, as rotation does, so a popup does not outlive the hidden
        // panel.
        if (this.contextMenu != null && this.contextMenu.isShowing()) {
            this.contextMenu.dismiss();
        }
        this.moreSearchPanel.setVisibility(View.GONE);
        // Undoes both registrations made in show(), so the hidden view stops reacting to rotation
        // and keyboard changes.
        this.writer.removeOrientationListener((ActivityController.OrientationListener) this);
        this.writer.removeListener((WriterFrame.ScreenStateListener) this);
    }
}
