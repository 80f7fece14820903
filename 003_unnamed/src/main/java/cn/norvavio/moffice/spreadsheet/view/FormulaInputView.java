/*
 * Runs the spreadsheet cell editor: it loads the selected cell's text into an EditText, marks
 * formula references and function names with spans, and saves the edit through a DialogLauncher
 * callback or cancels it. The user can switch between the system input method and a custom
 * KeyboardView whose key codes become text insertions, shift-layout swaps, commits or the function
 * dialog. A TextWatcher and a SpanWatcher attached to the text drive two popups: a list of
 * function-name suggestions and a tooltip describing the function's arguments. An edit starts in
 * startEditing, reached through beginEdit, loadCell, editCell or editCellAt, and ends in
 * commitEdit, commitEditAndRun or cancelEdit. The fields editRow, editCol and sheetIndex record
 * the target cell between those calls.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.spreadsheet.SheetToolbarController;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.SpreadsheetTracker;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.ui.ToastUtil;
import cn.norvavio.moffice.spreadsheet.view.edithint.DropDownListView;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BatchListener;
import unnamed.CellRange4;
import unnamed.CellStyleFlags;
import unnamed.Cell3;
import unnamed.DefaultOfficeApp;
import unnamed.EventBridge;
import unnamed.FileFormat2;
import unnamed.FormulaCompiler;
import unnamed.NumberFormatSymbols;
import unnamed.FormulaHelper;
import unnamed.FormulaParser;
import unnamed.FormulaToken;
import unnamed.FunctionListDialog;
import unnamed.FunctionNameSpan;
import unnamed.Access;
import unnamed.RangeSpan;
import unnamed.ScreenUtil;
import unnamed.SelectableSpan;
import unnamed.SelectionNavigator;
import unnamed.Sheet;
import unnamed.SelectionHandle2;
import unnamed.SpanColors;
import unnamed.TextSpan2;
import unnamed.Workbook2;
import unnamed.WorkbookManager;
import unnamed.WorkbookView;

/**
 * Reacts to three kinds of outside event: orientation changes hide the popups, soft-keyboard open
 * and close events swap the custom keyboard in or out, and the end of a batch reloads the cell if
 * the editor still has focus but is not in edit mode.
 */
public final class FormulaInputView implements ActivityController.OrientationListener,
        SpecialFrameLayout.KeyboardListener, BatchListener {

    /**
     * An ENTER key-down with flag 0x10000 set. The key listener commits on ENTER only when that
     * flag is clear, so this event passes through to the EditText's default handling. The shifted
     * custom keyboard dispatches it so that Enter there does not commit the cell.
     */
    private KeyEvent enterKeyEvent = KeyEvent.changeFlags(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER), 0x10000);
    /**
     * Portrait uses normalKeyboard and shiftedKeyboard, and landscape uses the two symbol layouts.
     * currentKeyboard points to whichever one is displayed. The shift handler and restoreKeyboard
     * compare it against the four fields by identity.
     */
    private Keyboard normalKeyboard;
    private Keyboard shiftedKeyboard;
    private Keyboard symbolKeyboard;
    private Keyboard symbolShiftedKeyboard;
    private Keyboard currentKeyboard;
    private FormulaListener inputListener;
    private DialogLauncher callback;
    /**
     * True while the undo button carries undoClickListener. False after an undo, so the next tap
     * on the same button redoes.
     */
    private boolean undoMode = true;
    private CustomDialog warningDialog;
    /**
     * The Editable captured at undo time. The redo listener puts it back into the EditText.
     */
    private Editable savedText;
    /**
     * The cell's text when editing began, or "" for a hidden cell on a protected sheet. Undo
     * restores the EditText to this text.
     */
    private String originalText;
    // user defined function name list in current formula
    private Set<String> functionNames;

    /**
     * Backs the suggestion list with the function names from resources. The filter narrows it to
     * names that match the partial word before the cursor.
     */
    ArrayAdapter<String> suggestionAdapter = null;
    LinearLayout suggestionContainer = null;
    DropDownListView suggestionList = null;
    public PopupWindow suggestionPopup = null;
    /**
     * The character range of the partial function name that a chosen suggestion replaces. Both
     * stay -1 until updateSuggestions first records a range.
     */
    int suggestionStart = -1;
    int suggestionEnd = -1;
    /**
     * Set while a chosen suggestion is being written into the text, so updateSuggestions does not
     * open the list again. hideSuggestions clears it.
     */
    boolean suggestionSelecting = false;
    private boolean popupWasShowing = false;

    PopupWindow tooltipPopup = null;
    private LinearLayout tooltipContainer = null;
    TextView tooltipText = null;
    /**
     * Index of the '(' whose function the tooltip describes, or -1 when no tooltip applies.
     * updatePopupPositions uses it, together with the tooltip's tag, to place the tooltip again.
     */
    private int openParenIndex = -1;
    private boolean firstPayCheck = true;
    /**
     * Recorded only when an edit loads the cell without initial text. It decides whether
     * systemKeyboardPreferred applies, and whether the toggle button updates that preference.
     */
    boolean cellWasEmpty = false;
    /**
     * For empty cells, which keyboard startEditing opens. The toggle button sets it whenever the
     * cell being edited was empty.
     */
    private boolean systemKeyboardPreferred = true;
    /**
     * Set by loadCell and used up by the next startEditing. When true, the initial text is
     * highlighted and the custom keyboard is forced open.
     */
    private boolean highlightOnLoad = false;
    private boolean editMode = false;
    /**
     * True when the edit began with typed-in text rather than the cell's stored text. In that case
     * the arrow keys commit and move the grid selection instead of moving the cursor.
     */
    private boolean hasEntryText = false;
    /**
     * Records whether the reflective call in toggleSoftInputOnFocus succeeded. When it failed,
     * touchListener cancels long presses while the custom keyboard is up.
     */
    private boolean softInputFocusSet = false;
    //input manually
    private boolean textChangedByUser = false;
    /**
     * Lets startEditing choose a keyboard only once per showing of the bar. hide() sets it back to
     * true.
     */
    private boolean keyboardAutoShow = true;
    /**
     * panelStateSaved is set when landscape editing hides the toolbars. The three saved flags hold
     * what updatePanelLayout restores on return to portrait.
     */
    private boolean panelStateSaved = false;
    private boolean savedTitleVisible = true;
    private boolean savedFormulaVisible = true;
    private boolean savedPanelShowing = true;

    InputMethodManager inputMethodManager;
    /**
     * The cell and sheet being edited. commitEdit passes them to the callback, and cancelEdit
     * reactivates sheetIndex because picking a reference can switch the active sheet.
     */
    int editRow;
    int editCol;
    int sheetIndex;

    /**
     * Static flag that is true while the custom keyboard is the chosen input. It is set at the
     * start of the show and hide methods, before their animations run, so other code sees the new
     * choice at once.
     */
    public static boolean keyboardShown = false;

    private View rootView;
    /**
     * 数字键盘
     */
    private View keyboardContainer;
    /**
     * 单元格公式输入框
     */
    public EditText editText;
    /**
     * 数字键盘控件
     */
    private KeyboardView keyboardView;
    /**
     * 键盘切换按钮
     */
    private Button toggleButton;
    /**
     * 撤销/重做按钮
     */
    private ImageView undoButton;
    /**
     * tab切换按钮
     */
    private Button tabButton;
    /**
     * 函数参数提示文本框
     */
    TextView argHintView;
    /**
     * 函数指南Dialog
     */
    public FunctionListDialog functionDialog;

    /**
     * Connects the formula bar and the keyboard container: it finds the child views and attaches
     * the key, touch, editor-action and keyboard-action listeners. It calls onGlobalLayoutChanged
     * once to build the keyboard layout for the current orientation, which also schedules a
     * suggestion update.
     */
    public FormulaInputView(View keyboardView, LinearLayout formulaView) {
        Context ctx = keyboardView.getContext();

        this.inputMethodManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        rootView = formulaView;
        keyboardContainer = keyboardView;
        editText = (EditText) formulaView.findViewById(R.id.ss_editor_text);
        // Sending every focus direction back to the same view keeps D-pad focus inside the
        // EditText, so the key listener below still receives the arrow keys.
        editText.setNextFocusDownId(R.id.ss_editor_text);
        editText.setNextFocusUpId(R.id.ss_editor_text);
        editText.setNextFocusLeftId(R.id.ss_editor_text);
        editText.setNextFocusRightId(R.id.ss_editor_text);
        if (Build.VERSION.SDK_INT > 10) {
            editText.setImeOptions(editText.getImeOptions() | editText.getImeOptions() | 0x02000000);
        }
        // With IME_ACTION_DONE, the IME's action button reaches onEditorAction, which commits the
        // cell.
        editText.setImeOptions(editText.getImeOptions() | EditorInfo.IME_ACTION_DONE);
        this.keyboardView = (DigitKeyboardView) keyboardView
                .findViewById(R.id.ss_keyboard);
        toggleButton = (Button) formulaView.findViewById(R.id.ss_toggle_button);
        undoButton = (ImageView) formulaView.findViewById(R.id.ss_undo);
        tabButton = (Button) formulaView.findViewById(R.id.ss_tab);
        tabButton.setOnClickListener(tabClickListener);
        toggleButton.setOnClickListener(keyboardToggleListener);
        argHintView = (TextView) formulaView.findViewById(R.id.ss_argument_hint);

        // Screens above size level 2 give the argument hint a minimum height of 30 dp.
        if (ScreenUtil.getScreenSizeLevel(this.keyboardView.getContext()) > 2) {
            argHintView.setMinHeight(ZoomMetrics.dipToPx(30));
        }

        setUndoMode(true);
        // FunctionListDialog needs the keyboard's context to be an ActivityController, hence the
        // cast.
        functionDialog = new FunctionListDialog((ActivityController) this.keyboardView.getContext());
        onGlobalLayoutChanged(ctx.getResources().getConfiguration().orientation);

        suggestionContainer = (LinearLayout) LayoutInflater.from(this.keyboardView.getContext()).inflate(
                R.layout.ss_formula_input_suggestion_container, null);
        suggestionList = (DropDownListView) suggestionContainer
                .findViewById(R.id.ss_suggestion_list);
        suggestionList.setFocusable(true);
        suggestionList.setFocusableInTouchMode(true);
        suggestionList.setBackgroundResource(R.drawable.ss_menu_dropdown_panel);

        // Arrays.asList is a view over the resource array, so Collections.reverse reverses the
        // function names in place before the adapter gets them.
        String[] functions = editText.getContext().getResources().getStringArray(R.array.ss_function_list);
        List<String> functionList = Arrays.asList(functions);
        Collections.reverse(functionList);
        suggestionAdapter = new ArrayAdapter<String>(this.keyboardView.getContext(),
                R.layout.ss_formula_input_suggestion_item, R.id.ss_suggestion_item, functionList) {
        };
        suggestionList.setAdapter(suggestionAdapter);
        // Losing focus dismisses both the tooltip and the suggestion list, so neither stays on
        // screen over other views.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    Log.e("onFocusChange", "FocusMissingggggg");
                    hidePopups();
                }
            }
        });

        tooltipContainer = (LinearLayout) LayoutInflater.from(this.keyboardView.getContext()).inflate(
                R.layout.ss_formula_input_tip_container, null);
        tooltipText = (TextView) tooltipContainer.findViewById(R.id.ss_tip);
        // The tooltip popup is built here, while the suggestion popup is only built on the first
        // filter result in updateSuggestions.
        tooltipPopup = new PopupWindow(tooltipContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        this.keyboardView.setEnabled(true);
        this.keyboardView.setPreviewEnabled(false);

        // The IME's Done action commits the cell. The runnable then moves the grid selection right
        // and starts editing the new cell.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    commitEdit(new Runnable() {
                        @Override
                        public void run() {
                            SelectionNavigator ctrl = SpreadsheetToolbarManager.gridSurfaceView.getHeaderView();
                            ctrl.moveRight();
                            beginEdit(null);
                        }
                    });
                    handled = true;
                }
                return handled;
            }
        });

        editText.setMovementMethod(SpanTouchMovementMethod.getInstance());
        editText.setOnTouchListener(touchListener);
        // Routes hardware and dispatched keys. Key-up events are consumed, except Shift. ENTER
        // without flag 0x10000 commits and moves right. MENU and SEARCH are swallowed. TAB commits
        // and moves down. Arrow keys commit and pass on to the grid only when hasEntryText is
        // true. Everything else falls to the default handling.
        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View view, final int keyCode, final KeyEvent event) {
                boolean handled = true;
                int action = event.getAction();
                if (action == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT
                            || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT) {
                        handled = false;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_ENTER
                        && (event.getFlags() & 0x10000) == 0) {
                    commitEdit(new Runnable() {
                        @Override
                        public void run() {
                            SelectionNavigator ctrl = SpreadsheetToolbarManager.gridSurfaceView.getHeaderView();
                            ctrl.moveRight();
                            beginEdit(null);
                        }
                    });
                } else if (keyCode == KeyEvent.KEYCODE_MENU
                        || keyCode == KeyEvent.KEYCODE_SEARCH) {
                    // consumed
                } else if (keyCode == KeyEvent.KEYCODE_TAB) {
                    commitEdit(new Runnable() {
                        @Override
                        public void run() {
                            SelectionNavigator c = SpreadsheetToolbarManager.gridSurfaceView.getHeaderView();
                            c.moveDownFromAnchor(true);
                            beginEdit(null);
                        }
                    });
                } else if (hasEntryText && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        || keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    // commitEditAndRun also leaves edit mode and restores the keyboard layout
                    // before saving, so the grid can handle the arrow key in normal mode.
                    commitEditAndRun(new Runnable() {
                        @Override
                        public void run() {
                            SpreadsheetToolbarManager.gridSurfaceView.onKeyDown(keyCode, event);
                        }
                    });
                } else {
                    int selStart = editText.getSelectionStart();
                    int selEnd = editText.getSelectionEnd();
                    Editable text = editText.getText();
                    // A backspace with a collapsed cursor at the end of a reference selects the
                    // whole reference instead of deleting a character, and hides the cursor. A
                    // second backspace then has a non-empty selection, skips this branch and
                    // deletes the whole reference through the default handling.
                    if (keyCode == KeyEvent.KEYCODE_DEL && action == KeyEvent.ACTION_DOWN) {
                        if (selStart == selEnd) {
                            for (RangeSpan span : text.getSpans(selStart, selEnd, RangeSpan.class)) {
                                if (text.getSpanEnd(span) == selEnd) {
                                    span.select(true, editText, true);
                                    Selection.setSelection(text, text.getSpanStart(span), text.getSpanEnd(span));
                                    editText.setCursorVisible(false);
                                    EventBridge.getInstance().refresh();
                                    return true;
                                }
                            }
                        }
                    }
                    // BACK while the custom keyboard is visible works in two ways. With no
                    // selection it cancels the edit. With a selected reference it deselects the
                    // reference and puts the cursor at the reference's end. Otherwise BACK goes to
                    // the default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && keyboardShown && keyboardContainer.getVisibility() == View.VISIBLE) {
                        if (selStart == selEnd) {
                            cancelEdit();
                            return true;
                        } else {
                            for (RangeSpan span : text.getSpans(selStart, selEnd, RangeSpan.class)) {
                                if (span.isSelected()) {
                                    span.select(false, null);
                                    Selection.setSelection(text, text.getSpanEnd(span), text.getSpanEnd(span));
                                    editText.setCursorVisible(true);
                                    EventBridge.getInstance().refresh();
                                    return true;
                                }
                            }
                        }
                    }
                    editText.setCursorVisible(true);
                    handled = false;
                }
                return handled;
            }
        });

        // Turns custom-keyboard codes into editor actions. Only onKey does anything: press,
        // release, swipe and text callbacks are ignored.
        this.keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeUp() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                Editable text = editText.getText();
                int start = editText.getSelectionStart();
                int end = editText.getSelectionEnd();
                // KEYCODE_CANCEL closes the custom keyboard and, through hideCustomKeyboard,
                // brings up the system IME.
                if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                    hideCustomKeyboard();
                } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    if (text != null && text.length() > 0) {
                        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    }
                    SpreadsheetTracker.trackEvent("et_customKey_delete");
                } else if (primaryCode == -13) {
                    // custom shift key
                    SpreadsheetTracker.trackEvent("et_customKey_shift");
                    if (currentKeyboard == normalKeyboard) {
                        FormulaInputView.this.keyboardView.setKeyboard(shiftedKeyboard);
                        currentKeyboard = shiftedKeyboard;
                    } else if (currentKeyboard == shiftedKeyboard) {
                        FormulaInputView.this.keyboardView.setKeyboard(normalKeyboard);
                        currentKeyboard = normalKeyboard;
                    } else if (currentKeyboard == symbolKeyboard) {
                        FormulaInputView.this.keyboardView.setKeyboard(symbolShiftedKeyboard);
                        currentKeyboard = symbolShiftedKeyboard;
                    } else {
                        if (currentKeyboard != symbolShiftedKeyboard) {
                            return;
                        }
                        FormulaInputView.this.keyboardView.setKeyboard(symbolKeyboard);
                        currentKeyboard = symbolKeyboard;
                    }
                    if (currentKeyboard == symbolShiftedKeyboard || currentKeyboard == shiftedKeyboard) {
                        for (Keyboard.Key key : currentKeyboard.getKeys()) {
                            if (key.codes[0] == -13) {
                                key.on = true;
                                FormulaInputView.this.keyboardView.invalidateAllKeys();
                                break;
                            }
                        }
                    }
                } else if (primaryCode == 10) {
                    if (currentKeyboard.isShifted()) {
                        editText.dispatchKeyEvent(enterKeyEvent);
                        SpreadsheetTracker.trackEvent("et_customKey_shiftAndEnter");
                    } else {
                        commitEdit(new Runnable() {
                            @Override
                            public void run() {
                                SelectionNavigator ctrl = SpreadsheetToolbarManager.gridSurfaceView.getHeaderView();
                                ctrl.moveRight();
                                beginEdit(null);
                                SpreadsheetTracker.trackEvent("et_customKey_enter");
                            }
                        });
                    }
                } else if (primaryCode == -10) {
                    functionDialog.show();
                    SpreadsheetTracker.trackPageView(".fx");
                    SpreadsheetTracker.trackEvent("et_customKey_f(x)");
                } else if (primaryCode == -11) {
                    editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB));
                    SpreadsheetTracker.trackEvent("et_customKey_tab");
                } else if (primaryCode == -12) {
                    String value = FormulaInputView.this.keyboardView.getContext().getResources().getString(R.string.ss_str_abs_sign_label);
                    text.replace(start, end, value);
                    Selection.setSelection(text, start + value.length());
                    editText.setCursorVisible(true);
                    SpreadsheetTracker.trackEvent("et_customKey_$");
                } else {
                    text.replace(start, end, Character.toString((char) primaryCode));
                    Selection.setSelection(text, start + 1);
                    editText.setCursorVisible(true);
                    if (primaryCode == '+') {
                        SpreadsheetTracker.trackEvent("et_customKey_+");
                    } else if (primaryCode == '-') {
                        SpreadsheetTracker.trackEvent("et_customKey_-");
                    } else if (primaryCode == '*') {
                        SpreadsheetTracker.trackEvent("et_customKey_*");
                    } else if (primaryCode == '/') {
                        SpreadsheetTracker.trackEvent("et_customKey_/");
                    } else if (primaryCode == '%') {
                        SpreadsheetTracker.trackEvent("et_customKey_%");
                    } else if (primaryCode == ',') {
                        SpreadsheetTracker.trackEvent("et_customKey_comma");
                    } else if (primaryCode == '=') {
                        SpreadsheetTracker.trackEvent("et_customKey_=");
                    } else if (primaryCode == '.') {
                        SpreadsheetTracker.trackEvent("et_customKey_point");
                    }
                }
            }
        });
    }

    /**
     * Saves a value for a given cell through the callback without a follow-up action. Nothing
     * happens when no callback is set.
     */
    public final void notifyCellChanged(int row, int col, int sheet, String formula) {
        if (callback != null) {
            callback.commitCell(row, col, sheet, formula, null);
        }
    }

    /**
     * Adds a span for each reference and each function name in text that starts with "=", and
     * attaches spanWatcher over the whole text so that cursor moves are reported. tokenIndex holds
     * the end of the previous token. The text between it and a reference that follows a '!' is
     * where the sheet prefix is searched for.
     */
    private void highlightFormula(SpannableStringBuilder formula) {
        if (formula.toString().startsWith("=")) {
            List<TextSpan2> tokens = FormulaParser.tokenize(formula.toString());
            formula.setSpan(spanWatcher, 0, formula.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            int tokenIndex = 0;
            for (TextSpan2 token : tokens) {
                if (token.node.kind == 1) {
                    // highlight reference name, exclude '!'
                    if (formula.charAt(token.offset - 1) == '!') {
                        // highlight name and reference
                        int sheetId = -1;
                        // Example: for "=Sheet2!A1" with tokenIndex 0 and the reference token at
                        // offset 8, sheetName is "=Sheet2!". The unquoted pattern finds "Sheet2"
                        // at start 1, so the span covers offsets 1 to 10. Prefixes that contain
                        // '[' or ']' never get a span.
                        String sheetName = formula.subSequence(tokenIndex, token.offset).toString();
                        RefInfo sheet = null;
                        if (!sheetName.contains("[") && !sheetName.contains("]")) {
                            boolean quoted = false;
                            Matcher matcher;
                            // A second-to-last character of '\'' means the prefix ends with "'!",
                            // so the quoted pattern is used. Its group excludes the quotes, which
                            // is why RefInfo.getRefStart steps back one character.
                            if (sheetName.charAt(sheetName.length() - 2) == '\'') {
                                quoted = true;
                                matcher = quotedSheetPattern.matcher(sheetName);
                            } else {
                                matcher = unquotedSheetPattern.matcher(sheetName);
                            }
                            if (matcher.find()) {
                                sheet = new RefInfo();
                                sheet.nameBuilder.append(matcher.group(1));
                                sheet.quoted = quoted;
                                sheet.start = matcher.start(1);
                            }
                        }
                        if (sheet != null) {
                            sheetId = getCurrentBook().indexOfName(sheet.nameBuilder.toString());
                        }
                        // A sheet name that the workbook does not know gives -1, and the reference
                        // is left without a span.
                        if (sheetId != -1) {
                            RangeSpan selectableSpan = new RangeSpan(token.node.asReference().target, sheetId, true, formula.subSequence(sheet.getRefStart() + tokenIndex, token.offset + token.length).toString(), formula.subSequence(token.offset, token.offset + token.length).toString());
                            formula.setSpan(selectableSpan, sheet.getRefStart() + tokenIndex, token.offset + token.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        // A reference without a sheet prefix gets the sheet where the edit
                        // started, and its cross-sheet flag is false.
                        RangeSpan selectableSpan = new RangeSpan(token.node.asReference().target, sheetIndex, false, formula.subSequence(token.offset, token.offset + token.length).toString());
                        formula.setSpan(selectableSpan, token.offset, token.offset + token.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else if (token.node.kind == 2) {
                    // highlight function name
                    String functionName = token.node.asString().text;
                    FunctionNameSpan functionNameSpan = new FunctionNameSpan(functionName);
                    // The span covers the function name and the two characters after it. For "SUM"
                    // at offset 1, that is offsets 1 to 6.
                    formula.setSpan(functionNameSpan, token.offset, token.offset + functionName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tokenIndex = token.offset + token.length;
            }
        }
    }

    public final void setCallback(DialogLauncher callback) {
        this.callback = callback;
    }

    public final void setInputListener(FormulaListener listener) {
        this.inputListener = listener;
    }

    /**
     * Opens the selected cell with an empty initial text, which counts as typed-in text. It then
     * injects the string (message 1) or the key event (message 0) on the background KeySender
     * thread. It returns false, sending nothing, when the cell cannot be edited.
     */
    public final boolean sendInput(String text, KeyEvent key) {
        if (loadCell("", false)) {
            if (key == null) {
                if (keySender == null) {
                    initKeySender();
                }
                keySender.sendMessage(Message.obtain(keySender, 1, text));
            } else {
                if (keySender == null) {
                    initKeySender();
                }
                keySender.sendMessage(Message.obtain(keySender, 0, key));
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onBatchStart() {

    }

    /**
     * When a batch ends while the EditText still has focus but is not in edit mode, the cell is
     * loaded again on a later frame so that the editor shows the current content.
     */
    @Override
    public final void onBatchEnd() {
        if (editText.hasFocus()) {
            if (!editMode) {
                editText.post(new Runnable() {
                    @Override
                    public void run() {
                        beginEdit(null);
                    }
                });
            }
        }
    }

    @Override
    public final void onBatchCommit() {

    }

    @Override
    public final void onBatchFinish() {

    }

    /**
     * Clears keyboardShown at once. If the custom keyboard is visible, it slides down by its own
     * height over 100 ms and is then hidden, and the system IME is shown. Otherwise the same steps
     * run after a 100 ms delay. Finally it lets the EditText open the soft input on focus again.
     */
    public final void hideCustomKeyboard() {
        int visible = keyboardContainer.getVisibility();
        keyboardShown = false;
        if (visible == View.VISIBLE) {
            int height = keyboardContainer.getHeight();
            Animation anim = new TranslateAnimation(0, 0, 0, height);
            anim.setDuration(100);
            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rootView.post(showImeRunnable);
                    toggleButton.setText("T");
                    keyboardContainer.setVisibility(View.GONE);
                }
            });
            keyboardContainer.startAnimation(anim);
        } else {
            editText.postDelayed(new Runnable() {

                @Override
                public void run() {
                    rootView.post(showImeRunnable);
                    toggleButton.setText("T");
                    keyboardContainer.setVisibility(View.GONE);
                }
            }, 100);
        }
        softInputFocusSet = toggleSoftInputOnFocus(true);
    }

    /**
     * Sets keyboardShown and posts refreshRunnable to close the system IME. If the container is
     * hidden, it appears either by sliding up from its own height (API 8 and above) or directly.
     * On old APIs, a container with zero height gets its layout rebuilt and appears after 200 ms.
     * Last, it stops the EditText from opening the soft input on focus.
     */
    private void showCustomKeyboard() {
        int visible = keyboardContainer.getVisibility();
        keyboardShown = true;
        keyboardView.post(refreshRunnable);
        if (visible != View.VISIBLE) {
            if (Build.VERSION.SDK_INT <= 7) {
                if (Build.VERSION.SDK_INT < 8 && keyboardContainer.getHeight() == 0) {
                    updateKeyboard(keyboardView.getContext().getResources().getConfiguration().orientation);
                    toggleButton.setText("123");
                    keyboardContainer.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            keyboardContainer.setVisibility(View.VISIBLE);
                        }
                    }, 200);
                } else {
                    toggleButton.setText("123");
                    keyboardContainer.setVisibility(View.VISIBLE);
                }
                keyboardView.post(refreshRunnable);
            } else {
                int height = keyboardContainer.getHeight();
                Animation anim = new TranslateAnimation(0, 0, height, 0);
                anim.setDuration(100);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        keyboardView.post(refreshRunnable);
                        toggleButton.setText("123");
                        keyboardContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
                keyboardContainer.startAnimation(anim);
            }
        }
        toggleButton.setText("123");
        softInputFocusSet = toggleSoftInputOnFocus(false);
    }

    /**
     * 获取当前公式类型
     *
     * @return 0:不是公式 1:公式解析失败 2:公式解析成功且通过检查
     */
    private int getFormulaType() {
        String formula = editText.getText().toString();
        return parseFormulaType(formula);

    }

    /**
     * Returns 0 for text that does not start with "=" and for "=" alone. Otherwise it compiles the
     * text after the "=" for the active-index sheet. Any exception leaves the result at 1. A
     * compiled but unsupported formula gives 0. Only a supported formula gives 2, and in that case
     * functionNames is set to the user-defined functions it calls.
     */
    private int parseFormulaType(String formula) {
        Workbook2 book = DefaultOfficeApp.getInstance().getEngine().getWorkbook(0);
        if (!formula.startsWith("=")) {
            return 0;
        }
        if (formula.length() == 1) {
            return 0;
        } else {
            int errorCode = 1;
            try {
                WorkbookView workbook = new WorkbookView(book);
                FormulaToken[] tokens = FormulaCompiler.compile(formula.substring(1), workbook, 0, sheetIndex, FileFormat2.EXCEL97, NumberFormatSymbols.fromContext(WorkbookManager.getSharedContext()));
                if (FormulaHelper.isSupported(tokens, workbook)) {
                    functionNames = FormulaHelper.getUserFunctions(tokens, workbook);
                    errorCode = 2;
                } else {
                    errorCode = 0;
                }
            } catch (Exception exception) {
            }
            return errorCode;
        }
    }

    /**
     * Builds the dialog once and reuses it. Its button removes a pending message 1 from uiHandler.
     * Each time it is shown, the IME is hidden and the dialog window is switched to
     * SOFT_INPUT_ADJUST_RESIZE, and the dismiss listener puts back the mode that was in force
     * before.
     */
    private void showWarningDialog() {
        if (warningDialog == null) {
            warningDialog = new CustomDialog(rootView.getContext());
            warningDialog.setTitleResLeft(R.string.ss_str_function_not_support_title).setMessageRes(R.string.ss_str_function_not_support_message)
                    .setIconRes(R.drawable.et_common_dialog_warn_icon_style)
                    .setPositiveButton(R.string.et_cancel_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (uiHandler.hasMessages(1)) {
                                uiHandler.removeMessages(1);
                            }
                        }
                    });
        }
        if (warningDialog != null) {
            ScreenUtil.hideSoftInput(editText);
            final int softInputMode = warningDialog.getWindow().getAttributes().softInputMode;
            warningDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            warningDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FormulaInputView.this.warningDialog.getWindow().setSoftInputMode(softInputMode);
                }
            });
            warningDialog.show();
        }
    }

    /**
     * Created on the constructing thread, so its messages run there. 1 dismisses the warning
     * dialog, 2 rebuilds the keyboard for the orientation in arg1, 3 slides the argument hint up,
     * and 4 slides it down. Messages 3 and 4 do nothing when the hint is already in the target
     * state.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (warningDialog.isShowing()) {
                        warningDialog.dismiss();
                        return;
                    }
                    return;
                case 2:
                    updateKeyboard(msg.arg1);
                    return;
                case 3:
                    if (argHintView.getVisibility() != View.VISIBLE) {
                        // The hint text is set only when functionNames exists. For example, a set
                        // {"F1", "F2"} is inserted as "F1, F2" into the format string. Otherwise
                        // the hint keeps its earlier text.
                        if (functionNames != null) {
                            StringBuilder fnBuilder = new StringBuilder();
                            for (Iterator<String> it = functionNames.iterator(); it.hasNext(); ) {
                                fnBuilder.append(it.next());
                                if (it.hasNext()) {
                                    fnBuilder.append(", ");
                                }
                            }
                            String msgStr = String.format(rootView.getContext().getString(R.string.ss_str_argument_hint_define_function)
                                    , fnBuilder.toString());
                            argHintView.setText(msgStr);
                        }
                        int distance = argHintView.getHeight();
                        Animation anim = new TranslateAnimation(0,0,distance,0);
                        anim.setDuration(100);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                argHintView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                            }
                        });
                        argHintView.startAnimation(anim);
                        return;
                    }
                    return;
                case 4:
                    if (argHintView.getVisibility() == View.VISIBLE) {
                        int height = argHintView.getHeight();
                        Animation anim2 = new TranslateAnimation(0,0,0,height);
                        anim2.setDuration(100);
                        anim2.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                argHintView.setVisibility(View.GONE);
                            }
                        });
                        argHintView.startAnimation(anim2);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Opens the system IME for the EditText, then schedules a relayout 500 ms later, after the IME
     * has changed the window size.
     */
    private Runnable showImeRunnable = new Runnable() {
        @Override
        public void run() {
            inputMethodManager.showSoftInput(editText, 0);
            scrollRunnable.run();
        }
    };

    /**
     * Posted by showCustomKeyboard so that the system IME closes after the custom keyboard has
     * been requested.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            ScreenUtil.hideSoftInput(editText);
        }
    };

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootView.requestLayout();
                }
            }, 500);
        }
    };

    /**
     * Starts one background HandlerThread, given 10 as its thread priority, the first time input
     * is injected. Later calls reuse the same KeySender.
     */
    private void initKeySender() {
        if (keySender == null) {
            HandlerThread hThread = new HandlerThread("sendKeyEventThread", 10);
            hThread.start();
            keySender = new KeySender(hThread.getLooper());
        }
    }

    private KeySender keySender = null;

    /**
     * Instrumentation's synchronous send methods wait until the events have been handled, so they
     * run on this background looper and not on the UI thread. For key messages only the key code
     * is sent, as a down and up pair. Failures are ignored.
     */
    private final class KeySender extends Handler {
        private Instrumentation instrumentation = new Instrumentation();

        public KeySender(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 0) {
                    if (msg.obj instanceof KeyEvent) {
                        KeyEvent key = (KeyEvent) msg.obj;
                        instrumentation.sendKeyDownUpSync(key.getKeyCode());
                    }
                } else if (msg.what == 1 && (msg.obj instanceof String)) {
                    instrumentation.sendStringSync((String) msg.obj);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true whenever the custom keyboard is up. Otherwise the text must be a formula, and
     * the IME must not be in fullscreen mode, unless the root frame has been pushed above the
     * window top (a negative y).
     */
    private boolean canShowSuggestions() {
        if (keyboardShown) {
            return true;
        }
        if (!editText.getText().toString().startsWith("=")) {
            return false;
        }
        int[] loc = new int[2];
        SpreadsheetToolbarManager.rootFrame.getLocationInWindow(loc);
        return !inputMethodManager.isFullscreenMode() || loc[1] < 0;
    }

    /**
     * Clearing suggestionSelecting here is what lets updateSuggestions show suggestions again
     * after a choice has been written into the text.
     */
    final void hideSuggestions() {
        if (suggestionPopup != null && suggestionPopup.isShowing()) {
            suggestionPopup.dismiss();
        }
        suggestionSelecting = false;
    }

    /**
     * Holds the sheet name matched in a reference prefix and where the match starts. For "'My
     * Sheet'!" the group starts at 1, so getRefStart returns 0 and the span also covers the
     * opening quote.
     */
    private static final class RefInfo {
        StringBuilder nameBuilder = new StringBuilder();
        public boolean quoted;
        public int start;

        private RefInfo() {
        }

        public int getRefStart() {
            return quoted ? start - 1 : start;
        }
    }

    /**
     * Keeps the editor state in step with text changes. formulaMode records whether the text was a
     * formula before the change, so afterTextChanged can tell when plain text has just become a
     * formula.
     */
    final class FormulaWatcher implements TextWatcher {
        boolean formulaMode;

        private FormulaWatcher() {
        }

        /**
         * Any change counts as user input, which enables undo. After an undo, the button goes back
         * to undo mode. The change also enters edit mode and hides the argument hint.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            textChangedByUser = true;
            if (!undoMode) {
                setUndoMode(true);
            }
            editText.setCursorVisible(true);
            setEditMode(true);
            if (argHintView.getVisibility() == View.VISIBLE) {
                uiHandler.sendEmptyMessage(4);
            }
        }

        /**
         * A selected reference at the cursor end is removed before the change, so deleting or
         * overwriting it leaves no span behind.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            int end = editText.getSelectionEnd();
            Editable text = editText.getText();
            RangeSpan[] spans = text.getSpans(end, end, RangeSpan.class);
            if(spans.length != 0) {
                for(RangeSpan span : spans) {
                    if(span.isSelected()) {
                        text.removeSpan(span);
                        break;
                    }
                }
            }
            if (s != null && s.length() > 0 && s.charAt(0) == '=') {
                formulaMode = true;
            } else {
                formulaMode = false;
            }
            if (suggestionPopup != null && suggestionPopup.isShowing()) {
                popupWasShowing = true;
            } else {
                popupWasShowing = false;
            }
        }

        /**
         * When the text just became a formula, all of it is highlighted again. When it already was
         * one, the display is refreshed. Either way the suggestions are updated. When the text is
         * not a formula, both popups close, the listener hears that the formula ended, and every
         * reference span is removed.
         */
        @Override
        public void afterTextChanged(Editable editable) {
            if (editable != null && editable.length() > 0 && editable.charAt(0) == '=') {
                if (!formulaMode) {
                    refreshHighlight();
                } else {
                    EventBridge.getInstance().refresh();
                }
                updateSuggestions();
            } else {
                hideTooltip();
                hideSuggestions();
                inputListener.onFormulaEnd();
                RangeSpan[] spans = editable.getSpans(0, editable.length(), RangeSpan.class);
                int count = spans.length;
                for(int i = 0; i < count; i++) {
                    RangeSpan span = spans[i];
                    editable.removeSpan(span);
                }
            }
        }
    }

    /**
     * re-highlight the whole formula after the text became a formula
     */
    private void refreshHighlight() {
        // highlightFormula runs only when the editable text is a SpannableStringBuilder.
        Editable text = editText.getText();
        if (text instanceof SpannableStringBuilder) {
            highlightFormula((SpannableStringBuilder) text);
        }
        if (inputListener != null && text.toString().startsWith("=")) {
            inputListener.onFormulaStart();
        }
    }

    private void hideTooltip() {
        if (tooltipPopup != null && tooltipPopup.isShowing()) {
            tooltipPopup.dismiss();
        }
        // Resetting the index stops updatePopupPositions from moving a tooltip that has been
        // dismissed.
        openParenIndex = -1;

    }

    /**
     * Counts the commas outside double quotes between openParenIndex and the cursor. For
     * "(A1,"a,b",C" with the cursor at the end it returns 2: the comma inside the quotes is
     * skipped. It returns -1 when the parenthesis lies after the cursor.
     */
    private int getArgumentIndex() {
        if (openParenIndex > editText.getSelectionStart()) {
            return -1;
        }
        int commas = 0, quotes = 0;
        for (char c : editText.getText().toString().substring(openParenIndex, editText.getSelectionStart()).toCharArray()) {
            if (c == '"') {
                quotes++;
            }
            if (quotes % 2 == 0 && c == ',') {
                commas++;
            }
        }
        return commas;
    }

    /**
     * Only acts on cursor moves, and only when canShowSuggestions allows popups. A non-empty
     * selection closes both popups. With a collapsed cursor, the '(' positions before the cursor
     * that lie outside quotes are pushed onto a stack and popped by ')'. Whatever remains on top
     * is the innermost unclosed call, and the tooltip then describes its arguments.
     */
    private void onSelectionSpanChanged(Object selectionSpan, int newStart, int newEnd) {
        // Update hints in formula input
        if (canShowSuggestions() && (selectionSpan == Selection.SELECTION_START || selectionSpan == Selection.SELECTION_END)) {
            if (newStart == newEnd) {
                String formula = editText.getText().toString();
                Stack<Integer> parens = new Stack<Integer>();
                char[] formChars = formula.toCharArray();
                int stop = newStart > formChars.length ? formChars.length : newStart;
                int quotes = 0;
                for (int i = 0; i < stop; i++) {
                    char c = formChars[i];
                    if (c == '"') {
                        quotes++;
                    }
                    if (quotes % 2 == 0) {
                        if (c == '(') {
                            parens.push(i);
                        } else if (c == ')' && !parens.empty()) {
                            parens.pop();
                        }
                    }
                }
                // Example: for "=SUM(A1,MAX(B1)," with the cursor at the end, 4 and 11 are pushed
                // and 11 is popped, so openParenIndex is 4. If no '(' is left open,
                // findFunctionStart checks whether the cursor is on a function name, and the
                // tooltip then shows the name.
                openParenIndex = parens.empty() ? -1 : parens.pop();
                if (openParenIndex >= 0) {
                    showFunctionTooltip(false);
                } else {
                    openParenIndex = findFunctionStart(editText.getText().toString(), newStart);
                    if (openParenIndex >= 0) {
                        showFunctionTooltip(true);
                    } else {
                        hideTooltip();
                    }
                }
            } else {
                hidePopups();
            }
        }
    }

    /**
     * Counts parentheses before pos without looking at quotes. A positive total means an unclosed
     * call, and insertReference then uses ',' instead of '+' as the separator.
     */
    private static boolean isInsideFunction(String form, int pos) {
        char[] formChars = form.toCharArray();
        int stop = pos > formChars.length ? formChars.length : pos;
        int parens = 0;
        for (int i = 0; i < stop; i++) {
            char c = formChars[i];
            if (c == '(') {
                parens++;
            } else if (c == ')') {
                parens--;
            }
        }
        return parens > 0;
    }

    /**
     * Returns the first '(' outside quotes at or after pos, or -1 if pos falls inside an open
     * string. When pos is at or past the end, the loop never reaches stop and the result is -1.
     * Example: "=SUM(A1)" with pos 2 returns 4.
     */
    private static int findFunctionStart(String form, int pos) {
        char[] formChars = form.toCharArray();
        int stop = pos > formChars.length ? formChars.length : pos;
        int quotes = 0, parens = 0;
        for (int i = 0; i < formChars.length; i++) {
            char c = formChars[i];
            if (stop == i) {
                if (quotes % 2 != 0) {
                    return -1;
                }
                parens = 1;
            }
            if (c == '"') {
                quotes++;
            }
            if (quotes % 2 == 0 && c == '(' && parens != 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Popups are placed in screen coordinates, so they are closed when the orientation changes.
     */
    public final void onOrientationChanged(int newOrientation) {
        hidePopups();
    }

    /**
     * The keyboard layout depends on orientation, and suggestion placement depends on layout, so
     * both are redone after a global layout change.
     */
    public final void onGlobalLayoutChanged(int newOrientation) {
        updateKeyboard(newOrientation);
        scheduleSuggestionUpdate();
    }

    /**
     * enter edit state
     */
    private boolean startEditing(int row, int col, String initialText) {
        // Editing starts only from toolbar modes 0, 1 or 3. From mode 0, an overlay or editor
        // layer still shown by the grid engine is dismissed first.
        if (SpreadsheetToolbarManager.getInstance().getMode() == 0
                || SpreadsheetToolbarManager.getInstance().getMode() == 1
                || SpreadsheetToolbarManager.getInstance().getMode() == 3) {
            if (SpreadsheetToolbarManager.getInstance().getMode() == 0) {
                if (SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.isOverlayShown()) {
                    SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.dismissOverlay();
                }
                if (SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.isEditorShown()) {
                    SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.dismissEditor();
                }
            }
            // A selection style with this flag set refuses the edit at once, before any popup is
            // touched and without cancelling.
            if (CellStyleFlags.hasFlag2000(SpreadsheetToolbarManager.gridSurfaceView.engine.layerManager.selectionState.styleFlags)) {
                return false;
            }
            hidePopups();
            this.editRow = row;
            this.editCol = col;
            Workbook2 book = null;
            Sheet sheet = null;
            // Editing is refused for a read-only book, a missing sheet, a merged cell, a cell that
            // Access rejects, and an array formula. Each case except the missing sheet posts a
            // message, and any exception is reported as read-only. When editing is refused outside
            // mode 0, the finally block cancels so that the toolbar returns to its earlier mode.
            boolean canEdit = false;
            try {
                book = DefaultOfficeApp.getInstance().getEngine().getWorkbook(0);
                sheet = book.getSheet(book.getActiveIndex());
                if (book.isReadOnly()) {
                    UiDispatcher.postPair(R.string.et_operate_failure_readonly_err, 1);
                } else if (sheet == null) {
                    // nothing to edit
                } else if (sheet.getMergeTable().containsCell(editRow, editCol)) {
                    UiDispatcher.postPair(R.string.ss_edit_cell_warning_merged_cell, 1);
                } else if (!Access.isCellEditable(sheet, editRow, editCol)) {
                    // R.string.ss_editCellFailed：单元格编辑失败
                    UiDispatcher.postThreeInts(R.string.ss_editCellFailed, 1, 0);
                } else if (FormulaParser.isArrayFormula(sheet.getCellRenderedText(editRow, editCol))) {
                    UiDispatcher.postPair(R.string.ss_edit_cell_warning_array_formula, 1);
                } else {
                    canEdit = true;
                }
            } catch (Exception e) {
                UiDispatcher.postPair(R.string.et_operate_failure_readonly_err, 1);
            } finally {
                if (!canEdit) {
                    if (SpreadsheetToolbarManager.getInstance().getMode() != 0) {
                        cancelEdit();
                    }
                }
            }
            if (!canEdit) {
                return false;
            }
            editRow = row;
            editCol = col;
            sheetIndex = book.getActiveIndex();
            SpreadsheetToolbarManager.getInstance().switchMode(1);

            // On the first call only, and when the market is disabled and "pay_s" cannot be opened
            // directly, the edit is abandoned after the mode switch. The flag is then cleared, so
            // later calls go ahead.
            if (firstPayCheck && OfficeApp.getInstance().isMarketDisabled() && !OfficeApp.getInstance().canOpenDirectly("pay_s")) {
                firstPayCheck = false;
                return false;
            }
            // The watcher is detached while the text is loaded, so that loading does not count as
            // a user change or start suggestions. It is attached again further down, after the
            // cursor and keyboard are set.
            editText.removeTextChangedListener(textWatcher);
            String renderText = sheet.getCellRenderedText(editRow, editCol);
            String formula = renderText == null ? "" : renderText;
            this.originalText = formula;
            RangeSpan.selectedSpan = null;
            boolean numeric = false;
            // Typed-in text replaces the cell content. It is highlighted only when loadCell asked
            // for it. It counts as numeric when Double.parseDouble accepts it, and it enables undo
            // straight away.
            if (initialText != null) {
                SpannableStringBuilder highlighted = new SpannableStringBuilder(initialText);
                if (highlightOnLoad) {
                    highlightFormula(highlighted);
                }
                editText.setText(highlighted);
                if (initialText.startsWith("=")) {
                    inputListener.onFormulaStart();
                }
                try {
                    Double.parseDouble(initialText);
                    numeric = true;
                } catch (Exception e3) {
                }
                textChangedByUser = true;
            } else {
                // Cells of kind 0, 2 or 3 count as numeric and open the custom keyboard. A hidden
                // cell on a locked sheet loads as "", and undo then also restores "".
                cellWasEmpty = formula.length() == 0;
                int cellKind = sheet.getCellKind(editRow, editCol);
                numeric = cellKind == 0 || cellKind == 2 || cellKind == 3;
                Cell3 format = sheet.getCellFormat(row, col);
                if (sheet.getSheetProtection().locked && format.isHidden()) {
                    formula = "";
                    this.originalText = "";
                }
                setCellText(formula);
                textChangedByUser = false;
            }
            // Loading replaced the text object, so spanWatcher has to be attached again for cursor
            // moves to reach onSelectionSpanChanged.
            editText.getText().setSpan(spanWatcher, 0, editText.getText().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The argument hint slides in only for a formula that compiles and is supported (type
            // 2). Any other text hides it.
            int ftype = getFormulaType();
            if (ftype == 2) {
                uiHandler.sendEmptyMessage(3);
            } else{
                uiHandler.sendEmptyMessage(4);
            }
            if (initialText != null) {
                hasEntryText = true;
                editText.setSelection(editText.getText().length());
            } else {
                hasEntryText = false;
                editText.setSelection(editText.getText().length());
            }
            // A highlighted load always opens the custom keyboard and uses up the one-time
            // automatic keyboard choice.
            if (highlightOnLoad) {
                keyboardAutoShow = false;
                showCustomKeyboard();
                highlightOnLoad = false;
            }
            // This runs once per showing of the bar. An empty cell follows
            // systemKeyboardPreferred. A non-empty cell gets the custom keyboard when numeric and
            // the system IME otherwise.
            if (keyboardAutoShow) {
                if (cellWasEmpty) {
                    if (!systemKeyboardPreferred) {
                        showCustomKeyboard();
                    } else {
                        hideCustomKeyboard();
                    }
                } else {
                    if (numeric) {
                        showCustomKeyboard();
                    } else {
                        hideCustomKeyboard();
                    }
                }
                keyboardAutoShow = false;
            }
            // Outside edit mode, and without typed-in text, the whole text is selected and the
            // cursor hidden, so the first typed character replaces the cell content.
            if (editMode || hasEntryText) {
                editText.setCursorVisible(true);
                setEditMode(true);
            } else {
                editText.setCursorVisible(false);
                editText.setSelection(0, editText.getText().length());
            }
            editText.addTextChangedListener(textWatcher);
            final SelectionNavigator navigator = SpreadsheetToolbarManager.gridSurfaceView.getHeaderView();
            final CellRange4 range = new CellRange4(editRow, editCol, editRow, editCol);
            // After 500 ms the grid scrolls the edited cell to the centre, unless the cell
            // overlaps a merged area.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!navigator.intersectsMerged(range)) {
                        navigator.scrollToRange(range, SelectionNavigator.ScrollMode.CENTER);
                    }
                }
            }, 500);
            return true;
        }
        return false;
    }

    /**
     * One button serves both undo and redo. Only its click listener and undoMode change.
     */
    private void setUndoMode(boolean undo) {
        if (undo) {
            undoButton.setOnClickListener(undoClickListener);
            undoMode = true;
        } else {
            undoButton.setOnClickListener(redoClickListener);
            undoMode = false;
        }
    }

    /**
     * If the user has changed nothing, a toast says undo is unavailable. Otherwise the current
     * Editable is kept for redo and a selected reference is deselected. setCellText then loads
     * originalText into a new builder, so the kept text keeps its spans. Toasts appear centred on
     * the button, two button heights above it.
     */
    private View.OnClickListener undoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SpreadsheetTracker.trackEvent("et_customKey_undo");
            if (!textChangedByUser) {
                int[] loc = new int[2];
                undoButton.getLocationOnScreen(loc);
                ToastUtil.showResAtGravity(R.string.ss_undo_disable, 0, loc[0] + undoButton.getWidth() / 2, loc[1] - undoButton.getHeight() * 2);
            } else {
                // save changed text
                savedText = editText.getText();

                openParenIndex = -1;
                int se = editText.getSelectionEnd();
                int ss = editText.getSelectionStart();
                if (RangeSpan.selectedSpan != null && ss == savedText.getSpanStart(RangeSpan.selectedSpan) && se == savedText.getSpanEnd(RangeSpan.selectedSpan)) {
                    if (RangeSpan.selectedSpan.isSelected()) {
                        RangeSpan.selectedSpan.select(false, editText);
                    }
                    RangeSpan.selectedSpan = null;
                }
                Selection.setSelection(savedText, se);

                // set original text
                setCellText(originalText);
                editText.setSelection(originalText.length());

                // This must come after setCellText. The watcher's onTextChanged switches back to
                // undo mode whenever undoMode is false, and it would undo this switch if the order
                // were reversed.
                setUndoMode(false);
                int[] loc = new int[2];
                undoButton.getLocationOnScreen(loc);
                ToastUtil.showResAtGravity(R.string.ss_undo, 0, loc[0] + undoButton.getWidth() / 2, loc[1] - undoButton.getHeight() * 2);

                // refresh
                Spannable span = editText.getText();
                SelectableSpan[] spans = span.getSpans(0, span.length(), SelectableSpan.class);
                for (SelectableSpan selectSpan : spans) {
                    if (selectSpan.isSelected()) {
                        selectSpan.select(false, editText);
                    }
                }
                RangeSpan.selectedSpan = null;
                EventBridge.getInstance().refresh();
            }
        }
    };

    /**
     * Puts the text saved at undo time back, moves the cursor to its end, switches the button back
     * to undo, and clears any selected span so that no reference stays highlighted.
     */
    private View.OnClickListener redoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SpreadsheetTracker.trackEvent("et_customKey_undo");
            openParenIndex = -1;
            editText.setText(savedText);
            editText.setSelection(editText.getText().length());

            setUndoMode(true);

            int[] loc = new int[2];
            undoButton.getLocationOnScreen(loc);
            ToastUtil.showResAtGravity(R.string.ss_redo, 0, loc[0] + undoButton.getWidth() / 2, loc[1] - undoButton.getHeight() * 2);

            Spannable span = editText.getText();

            SelectableSpan[] spans = span.getSpans(0, span.length(), SelectableSpan.class);
            for (SelectableSpan selectSpan : spans) {
                if (selectSpan.isSelected()) {
                    selectSpan.select(false, editText);
                }
            }
            RangeSpan.selectedSpan = null;
            EventBridge.getInstance().refresh();
        }
    };

    /**
     * The on-screen tab button commits, moves the grid selection down from the anchor and starts
     * editing the next cell.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            commitEdit(new Runnable() {
                @Override
                public void run() {
                    SelectionNavigator ctrl = SpreadsheetToolbarManager.gridSurfaceView.getHeaderView();
                    ctrl.moveDownFromAnchor(true);
                    beginEdit(null);
                    SpreadsheetTracker.trackEvent("et_customKey_input_tab");
                }
            });
        }
    };

    /**
     * Switches keyboards. When the cell was empty, the choice also becomes the preference for the
     * next empty cell. Opening the custom keyboard first closes the IME and shows the keyboard 100
     * ms later, so the two do not both take up the screen. A suggestion update follows because
     * canShowSuggestions depends on keyboardShown.
     */
    private View.OnClickListener keyboardToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hidePopups();
            if (keyboardContainer.getVisibility() == View.VISIBLE) {
                keyboardShown = false;
                hideCustomKeyboard();
                if (cellWasEmpty) {
                    systemKeyboardPreferred = true;
                }
                editText.requestFocus();
                SpreadsheetTracker.trackEvent("et_keyboard_system");
            } else {
                keyboardShown = true;
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                scrollRunnable.run();
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showCustomKeyboard();
                    }
                }, 100);
                if (cellWasEmpty) {
                    systemKeyboardPreferred = false;
                }
                SpreadsheetTracker.trackEvent("et_keyboard_custom");
            }
            scheduleSuggestionUpdate();
        }
    };

    /**
     * Calls the soft-input-on-focus setter by reflection, choosing its name by API level. It looks
     * the setter up on the class two levels above the EditText's runtime class. It returns false
     * when the lookup or the call throws.
     */
    private boolean toggleSoftInputOnFocus(boolean set) {
        try {
            String methodName;
            if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ) {
                methodName = "setShowSoftInputOnFocus";
            } else {
                methodName = "setSoftInputShownOnFocus";
            }
            Method method = editText.getClass().getSuperclass().getSuperclass().getDeclaredMethod(methodName, boolean.class);
            method.invoke(editText, set);
        } catch(Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Any touch enters edit mode. When the reflective setter failed and the custom keyboard is in
     * use, a long press is cancelled on ACTION_UP. It returns false so that normal touch handling
     * still moves the cursor.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            setEditMode(true);

            if (!softInputFocusSet) {
                if (keyboardShown && event.getAction() == MotionEvent.ACTION_UP) {
                    editText.cancelLongPress();
                }
            }
            return false;
        }
    };

    /**
     * Waits 1000 ms below API 11 and 500 ms otherwise before working out suggestions, so that the
     * layout has settled.
     */
    private void scheduleSuggestionUpdate() {
        int delay = (Build.VERSION.SDK_INT < 11) ? 1000 : 500;
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateSuggestions();
            }
        }, delay);
    }

    FormulaWatcher textWatcher = new FormulaWatcher();

    /**
     * Acts only in edit mode (mode 1) when the custom keyboard is the chosen input. If the system
     * keyboard opens, the custom one is hidden. If it closes, the custom one comes back, after 200
     * ms on old APIs when not yet laid out, and the IME is told to hide. A relayout follows 200 ms
     * later.
     */
    @Override
    public final void onKeyboardStateChanged(boolean isOpen) {
        if (SpreadsheetToolbarManager.getInstance().getMode() == 1 && keyboardShown) {
            if (isOpen) {
                keyboardContainer.setVisibility(View.GONE);
                hideCustomKeyboard();
            } else {
                if (Build.VERSION.SDK_INT < 8 && keyboardContainer.getHeight() == 0) {
                    updateKeyboard(keyboardView.getContext().getResources().getConfiguration().orientation);
                    keyboardContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            keyboardContainer.setVisibility(View.VISIBLE);
                            showCustomKeyboard();
                        }
                    }, 200);
                } else {
                    keyboardContainer.setVisibility(View.VISIBLE);
                    showCustomKeyboard();
                }
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            keyboardContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    keyboardContainer.requestLayout();
                }
            }, 200);
        }
    }

    public final void hidePopups() {
        hideTooltip();
        hideSuggestions();
    }

    /**
     * Works only on formulas. It first updates the tooltip through onSelectionSpanChanged, then
     * needs a collapsed cursor past position 1. The prefix between "=" and the cursor is scanned
     * from the end: letters, digits and dots form the candidate name, and quotes are counted
     * across the whole prefix.
     */
    public final void updateSuggestions() {
        Editable editable;
        editable = editText.getText();
        if (editable.length() <= 0 || editable.charAt(0) != '=') {
            return;
        }
        onSelectionSpanChanged(Selection.SELECTION_START, editText.getSelectionStart(), editText.getSelectionEnd());
        if (!canShowSuggestions() || suggestionSelecting) {
            return;
        }
        String formula = editText.getText().toString();
        int ss = editText.getSelectionStart();
        int se = editText.getSelectionEnd();
        if (ss != se || ss <= 1) {
            hideSuggestions();
            return;
        }
        char c;
        String suggestion = formula.substring(1, ss);
        int last = suggestion.length();
        boolean end = false;
        int quotes = 0;
        // walk back over the name before the cursor, counting every quote on the way
        for (int i = suggestion.length() - 1; i >= 0 && i < suggestion.length(); i--) {
            c = suggestion.charAt(i);
            if (c == '"') {
                quotes++;
            }
            if (end || (!Character.isLetter(c) && !Character.isDigit(c) && c != '.')) {
                end = true;
            } else {
                last--;
            }
        }
        // Leading digits are skipped, so a name cannot start with a digit. For "=A1+SU" with the
        // cursor at 6, the candidate is "SU". For "=1+23" every character is skipped, so there is
        // no candidate. An odd quote count means the cursor is inside a string, and again there is
        // no candidate.
        while (last < suggestion.length() && Character.isDigit(suggestion.charAt(last))) {
            last++;
        }
        if (last != suggestion.length() && quotes % 2 == 0) {
            suggestion = suggestion.substring(last, suggestion.length());
        } else {
            suggestion = null;
        }
        if (suggestion != null && suggestion.length() > 0) {
            // The range to replace ends at the cursor. For the "SU" example it is 4 to 6.
            // anchorPos lets the filter callback drop a result if the cursor has moved in the
            // meantime.
            suggestionStart = se - suggestion.length();
            suggestionEnd = se;
            final int anchorPos = editText.getSelectionStart();
            suggestionAdapter.getFilter().filter(suggestion, new Filter.FilterListener() {
                @Override
                public void onFilterComplete(int size) {
                    if (suggestionPopup == null) {
                        suggestionPopup = new PopupWindow(suggestionContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        suggestionPopup.setBackgroundDrawable(new BitmapDrawable());
                        suggestionPopup.setTouchable(true);
                        suggestionPopup.setAnimationStyle(0);
                        suggestionList.setStackFromBottom(true);
                        suggestionList.setTranscriptMode(2);
                        // A choice replaces the typed prefix with the name plus "()" and puts the
                        // cursor between the parentheses. For example, "SU" at 4 to 6 becomes
                        // "SUM()", and the cursor goes to 4 + 5 - 1 = 8. The watcher is detached
                        // and input restarted, so the replacement does not start another round of
                        // suggestions.
                        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String choice = (String) suggestionAdapter.getItem(position);
                                if (suggestionStart >= 0 && suggestionEnd >= 0) {
                                    if (suggestionStart < suggestionEnd) {
                                        suggestionSelecting = true;
                                        String newText = choice + "()";
                                        int savePos = suggestionStart;
                                        inputMethodManager.restartInput(editText);
                                        editText.removeTextChangedListener(textWatcher);
                                        try {
                                            editText.getText().replace(suggestionStart, suggestionEnd, newText);
                                        } catch (Exception e) {
                                        }
                                        editText.setSelection(newText.length() + savePos - 1);
                                        editText.clearComposingText();
                                        editText.addTextChangedListener(textWatcher);
                                    }
                                }
                                hideSuggestions();
                            }
                        });
                    }
                    if (size > 0) {
                        suggestionList.measure(0, 0);
                        int rowHeight = suggestionList.getFirstItemHeight();
                        // The list shows at most five rows. For example, eight matches with 40 px
                        // rows and 2 px dividers give 210 px. The height is then capped by the
                        // space between the root frame's top and the EditText, minus the tooltip's
                        // height when the tooltip is showing.
                        int height = size > 5 ? ((rowHeight + suggestionList.getDividerHeight()) * 5) : ((rowHeight + suggestionList.getDividerHeight()) * size);
                        int width = suggestionList.getMaxWidth() + 20;
                        float cursorX;
                        int[] arrayOfInt1;
                        Layout layout = editText.getLayout();
                        if (layout != null) {
                            int currentPos = editText.getSelectionStart();
                            if (anchorPos == currentPos) {
                                // If the cursor sits inside a reference, suggestions are hidden
                                // instead of shown over the reference.
                                RangeSpan[] refSpans = editText.getText().getSpans(anchorPos, anchorPos, RangeSpan.class);
                                if (refSpans.length != 0) {
                                    hideSuggestions();
                                    return;
                                }
                                cursorX = layout.getPrimaryHorizontal(editText.getSelectionEnd());
                                int offsetY = 0;
                                int loc[] = new int[2];
                                editText.getLocationOnScreen(loc);
                                arrayOfInt1 = new int[2];
                                SpreadsheetToolbarManager.rootFrame.getLocationInWindow(arrayOfInt1);
                                if (arrayOfInt1[1] < 0) {
                                    arrayOfInt1[1] = getVisibleTop();
                                }
                                if(tooltipPopup != null && tooltipPopup.isShowing())
                                    offsetY = tooltipText.getMeasuredHeight();
                                if (height > loc[1] - arrayOfInt1[1] - offsetY && loc[1] - arrayOfInt1[1] > 0) {
                                    height = (loc[1] - arrayOfInt1[1] - offsetY);
                                }
                                if (!suggestionPopup.isShowing()) {
                                    suggestionPopup.setHeight(height + suggestionContainer.getPaddingBottom() + suggestionContainer.getPaddingTop());
                                    suggestionPopup.setWidth(width);
                                    // The list is placed at the cursor's x position and above the
                                    // EditText, with padding included. Later calls move the popup
                                    // that is already showing.
                                    suggestionPopup.showAtLocation(editText, 0, loc[0] + (int) cursorX, loc[1] + -height - offsetY - suggestionContainer.getPaddingBottom() - suggestionContainer.getPaddingTop());
                                } else {
                                    suggestionPopup.update(loc[0] + (int) cursorX, loc[1] + -height - offsetY - suggestionContainer.getPaddingBottom() - suggestionContainer.getPaddingTop(), width, height);
                                }
                            }
                        }
                    } else {
                        hideSuggestions();
                    }
                }
            });
        } else {
            hideSuggestions();
        }
    }

    /**
     * Walks back from the '(' over letters, digits and dots, then skips leading digits to find the
     * function name. A name starting at index 0, or an empty name, leaves the tooltip as it is. If
     * the cursor is at or before the name's start, the tooltip is dismissed. The description comes
     * from the string resource "et_function_list_info_" plus the name in upper case. A missing
     * resource also dismisses the tooltip.
     */
    private void showFunctionTooltip(boolean returnValue) {
        String input = editText.getText().toString();
        int start = openParenIndex - 1;
        for (int i = start; i >= 0 && i < input.length(); i--) {
            char c = input.charAt(i);
            if (!Character.isLetter(c) && !Character.isDigit(c) && c != '.') {
                break;
            }
            start = i;
        }
        while (start < openParenIndex && Character.isDigit(input.charAt(start))) {
            start++;
        }
        String fname;
        if (start <= 0 || start >= openParenIndex) {
            fname = null;
        } else {
            fname = input.substring(start, openParenIndex);
        }
        if (fname != null) {
            if (editText.getSelectionStart() <= openParenIndex - fname.length()) {
                tooltipPopup.dismiss();
                return;
            }
            Resources r = keyboardView.getContext().getResources();
            fname = fname.toUpperCase();
            String info;
            try {
                info = r.getString(r.getIdentifier("et_function_list_info_" + fname, "string", keyboardView.getContext().getPackageName()));
            } catch (Resources.NotFoundException e) {
                tooltipPopup.dismiss();
                return;
            }

            SpannableString styledInfo = new SpannableString(info);

            // With the cursor on the name, the name is bold. Inside the arguments, the text
            // between the description's first '(' and first ')' is split on commas, and the
            // argument at getArgumentIndex is made bold at its first occurrence. For example,
            // index 1 in "SUM(number1,number2)" makes "number2" bold.
            if (returnValue) {
                // cursor is on the function name: bold the name
                styledInfo.setSpan(new StyleSpan(Typeface.BOLD), info.indexOf(fname), info.indexOf(fname) + fname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // cursor is inside the arguments: bold the current argument
                int currentArgumentIndex = getArgumentIndex();
                if (currentArgumentIndex >= 0) {
                    String str = info.substring(info.indexOf('(') + 1, info.indexOf(')'));
                    if (str.length() != 0) {
                        String args[] = str.split(",");
                        if (currentArgumentIndex < args.length) {
                            styledInfo.setSpan(new StyleSpan(Typeface.BOLD), info.indexOf(args[currentArgumentIndex]), info.indexOf(args[currentArgumentIndex]) + args[currentArgumentIndex].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }

            tooltipText.setText(styledInfo);
            // The tag keeps the name so that updatePopupPositions can find the name's start again
            // from openParenIndex.
            tooltipText.setTag(fname);
            Layout layout = editText.getLayout();
            if (layout != null) {
                float cursorX = layout.getPrimaryHorizontal(openParenIndex - fname.length());
                tooltipText.measure(0, 0);
                int loc[] = new int[2];
                editText.getLocationOnScreen(loc);
                if (!tooltipPopup.isShowing()) {
                    tooltipPopup.showAtLocation(editText, Gravity.NO_GRAVITY, (int) cursorX + loc[0], loc[1] - tooltipText.getMeasuredHeight() - tooltipContainer.getPaddingBottom());
                } else {
                    tooltipPopup.update((int) cursorX + loc[0], loc[1] - tooltipText.getMeasuredHeight() - tooltipContainer.getPaddingBottom(), -1, -1);
                }
            }
        }
    }

    private Vector<FormulaListener> editStateListeners = new Vector<FormulaListener>();

    /**
     * Does nothing unless the state actually changes, and then switches the sheet toolbar between
     * edit mode and normal mode.
     */
    private void setEditMode(boolean editMode) {
        if (editMode != this.editMode) {
            this.editMode = editMode;
            SheetToolbarController.SheetMode mode = this.editMode ? SheetToolbarController.SheetMode.editmode : SheetToolbarController.SheetMode.normal;
            SheetToolbarController.updateMode(mode);
            for (FormulaListener listener : this.editStateListeners) {
                boolean state = this.editMode;
            }
        }
    }

    /**
     * updatePanelLayout runs first, and the current shift state is carried over to the new layout.
     * Landscape uses the symbol layouts: it creates them when missing and creates them again on
     * every call on ICS and later. Portrait layouts are created once, and screens above size level
     * 2 use the symbol XML for them as well.
     */
    private void updateKeyboard(int newOrientation) {
        boolean shifted = false;

        updatePanelLayout(newOrientation);

        if (currentKeyboard != null) {
            shifted = currentKeyboard.isShifted();
        }


        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (symbolKeyboard == null || symbolShiftedKeyboard == null) {

                symbolKeyboard = new Keyboard(keyboardView.getContext(), R.xml.digit_symbols);
                symbolShiftedKeyboard = new Keyboard(keyboardView.getContext(),
                        R.xml.digit_symbols_shifted);
                symbolShiftedKeyboard.setShifted(true);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                symbolKeyboard = new Keyboard(keyboardView.getContext(), R.xml.digit_symbols);
                symbolShiftedKeyboard = new Keyboard(keyboardView.getContext(),
                        R.xml.digit_symbols_shifted);
                symbolShiftedKeyboard.setShifted(true);
            }
            if (shifted) {
                keyboardView.setKeyboard(symbolShiftedKeyboard);
            } else {
                keyboardView.setKeyboard(symbolKeyboard);
            }
        } else {
            if (normalKeyboard == null) {
                if (ScreenUtil.getScreenSizeLevel(keyboardView.getContext()) > 2) {
                    normalKeyboard = new Keyboard(keyboardView.getContext(), R.xml.digit_symbols);
                    shiftedKeyboard = new Keyboard(keyboardView.getContext(),
                            R.xml.digit_symbols_shifted);
                    shiftedKeyboard.setShifted(true);
                } else {
                    normalKeyboard = new Keyboard(keyboardView.getContext(), R.xml.digit);
                    shiftedKeyboard = new Keyboard(keyboardView.getContext(),
                            R.xml.digit_shifted);
                    shiftedKeyboard.setShifted(true);
                }
            }

            if (shifted) {
                keyboardView.setKeyboard(shiftedKeyboard);
            } else {
                keyboardView.setKeyboard(normalKeyboard);
            }
        }
        currentKeyboard = keyboardView.getKeyboard();
    }

    /**
     * Applies only in edit mode on screens up to size level 2. Landscape records whether the main
     * toolbar, the toolbar frame and the back board were visible, then hides them and locks the
     * back board. Back in portrait, the recorded state is restored once.
     */
    private void updatePanelLayout(int newOrientation) {
        if (SpreadsheetToolbarManager.getInstance() != null
                && SpreadsheetToolbarManager.getInstance().getMode() == 1
                && ScreenUtil.getScreenSizeLevel(keyboardView.getContext()) <= 2) {
            if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                panelStateSaved = true;
                savedTitleVisible = SpreadsheetToolbarManager.mainToolbar.getVisibility() == View.VISIBLE;
                savedFormulaVisible = SpreadsheetToolbarManager.toolbarFrame.getVisibility() == View.VISIBLE;
                savedPanelShowing = SpreadsheetToolbarManager.backBoardView.isShowing();
                SpreadsheetToolbarManager.mainToolbar.setVisibility(View.GONE);
                SpreadsheetToolbarManager.toolbarFrame.setVisibility(View.GONE);
                SpreadsheetToolbarManager.backBoardView.setCollapseMode(false);
                SpreadsheetToolbarManager.backBoardView.setShowing(false);
                SpreadsheetToolbarManager.backBoardView.setInputLocked(true);
            } else if (panelStateSaved) {
                SpreadsheetToolbarManager.mainToolbar.setVisibility(savedTitleVisible ? View.VISIBLE : View.GONE);
                SpreadsheetToolbarManager.toolbarFrame.setVisibility(savedFormulaVisible ? View.VISIBLE : View.GONE);
                SpreadsheetToolbarManager.backBoardView.setCollapseMode(!savedTitleVisible);
                SpreadsheetToolbarManager.backBoardView.setShowing(savedPanelShowing);
                panelStateSaved = false;
            }
        }
    }

    private static Workbook2 getCurrentBook() {
        return DefaultOfficeApp.getInstance().getEngine().getWorkbook(0);
    }

    /**
     * Returns the top of the window's visible display frame, or 40 px when the context is not an
     * Activity or the top is not positive.
     */
    final int getVisibleTop() {
        Context context = keyboardView.getContext();
        Rect visibleFrame = new Rect();
        if (context instanceof Activity) {
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            if (visibleFrame.top > 0) {
                return visibleFrame.top;
            }
        }
        return 40;
    }

    public final int getHeight() {
        return rootView.getHeight();
    }

    /**
     * Moves both popups to follow the EditText and the cursor after a layout change, with the same
     * five-row cap and the same height limit as updateSuggestions. The tooltip is moved only while
     * it still has a tag and an open-parenthesis index, and only when the computed x position is
     * not negative.
     */
    public final void updatePopupPositions() {
        int loc[] = new int[2];
        editText.getLocationOnScreen(loc);
        Layout layout = editText.getLayout();
        float cursorX;
        int[] arrayOfInt;
        if (layout != null) {
            cursorX = layout.getPrimaryHorizontal(editText.getSelectionEnd());
            if (suggestionPopup != null) {
                int size = suggestionAdapter.getCount();
                int rowHeight = suggestionList.getFirstItemHeight();
                int height = size > 5 ? ((suggestionList.getDividerHeight() + rowHeight) * 5) : ((rowHeight + suggestionList.getDividerHeight()) * size);
                arrayOfInt = new int[2];
                int offsetY = 0;
                if(tooltipPopup != null && tooltipPopup.isShowing())
                    offsetY = tooltipText.getMeasuredHeight();
                SpreadsheetToolbarManager.rootFrame.getLocationInWindow(arrayOfInt);
                if (arrayOfInt[1] < 0) {
                    arrayOfInt[1] = getVisibleTop();
                }
                if (height > loc[1] - arrayOfInt[1] - offsetY && loc[1] - arrayOfInt[1] > 0) {
                    height = (loc[1] - arrayOfInt[1] - offsetY);
                }
                suggestionPopup.setHeight(height + suggestionContainer.getPaddingBottom() + suggestionContainer.getPaddingTop());
                suggestionPopup.update(loc[0] + (int) cursorX, loc[1] + -height - offsetY - suggestionContainer.getPaddingBottom() - suggestionContainer.getPaddingTop(), -1, suggestionPopup.getHeight(), true);
            }
            if (tooltipPopup != null && tooltipText != null && tooltipText.getTag() != null && openParenIndex >= 0) {
                cursorX = layout.getPrimaryHorizontal(openParenIndex - tooltipText.getTag().toString().length());
                if (!(cursorX < 0.0f)) {
                    tooltipText.measure(0, 0);
                    tooltipPopup.update((int) cursorX + loc[0], loc[1] - tooltipText.getMeasuredHeight() - tooltipContainer.getPaddingBottom(), -1, -1);
                }
            }
        }
    }

    public final boolean editCell(int row, int col) {
        return startEditing(row, col, null);
    }

    /**
     * resetMode first leaves edit mode, so startEditing selects all the text with the cursor
     * hidden instead of placing a caret.
     */
    public final boolean editCellAt(int row, int col, boolean resetMode) {
        if (resetMode) {
            setEditMode(false);
        }
        return startEditing(row, col, null);
    }

    /**
     * The reference colour counter starts again from its first colour on every load, so the same
     * formula always gets the same colours. Formula text notifies the listener; other text only
     * refreshes the display.
     */
    private void setCellText(String text) {
        SpanColors.nextColorIndex = 0;
        SpannableStringBuilder formula = new SpannableStringBuilder(text);
        highlightFormula(formula);
        editText.setText(formula);
        if (inputListener != null && formula.toString().startsWith("=")) {
            inputListener.onFormulaStart();
        } else {
            EventBridge.getInstance().refresh();
        }
    }

    /**
     * enter edit state
     */
    public final boolean beginEdit(String init) {
        return loadCell(init, false);
    }

    /**
     * insert a reference to the given range at the cursor and mark it with a span
     */
    public final boolean insertReference(CellRange4 region) {
        // The reference names the sheet when the active sheet differs from the one being edited.
        // Insertion happens only for formula text in edit mode. A selected reference that exactly
        // covers the selection is deselected, and the new reference goes at the selection end
        // instead of replacing it.
        String text = RangeSpan.buildReference(region, getCurrentBook().getActiveIndex(), getCurrentBook().getActiveIndex() != sheetIndex);
        boolean inserted = false;
        Editable editable = SpreadsheetToolbarManager.cellPopup.editText.getText();
        if (editable.toString().startsWith("=") && editMode) {
            int se = editText.getSelectionEnd();
            int ss = editText.getSelectionStart();
            if (RangeSpan.selectedSpan != null && ss == editable.getSpanStart(RangeSpan.selectedSpan) && se == editable.getSpanEnd(RangeSpan.selectedSpan)) {
                if (RangeSpan.selectedSpan.isSelected()) {
                    RangeSpan.selectedSpan.select(false, editText);
                }
                RangeSpan.selectedSpan = null;
            }

            Selection.setSelection(editable, se);
            // Inside a call, a ',' is added unless the previous character is an operator, ',' or
            // '('. Outside a call, a '+' is added unless the previous character is an operator,
            // ',' or '='. Example: "=SUM(A1" with the cursor at 7 becomes "=SUM(A1,B2".
            if(se != 0) {
                if(isInsideFunction(editable.toString(), se)) {
                    if(!isOperatorChar(editable.charAt(se - 1)) && editable.charAt(se - 1) != ',' && editable.charAt(se - 1) != '(') {
                        editable.insert(se, ",");
                        se++;
                    }
                } else if(!isOperatorChar(editable.charAt(se - 1)) && editable.charAt(se - 1) != ',' && editable.charAt(se - 1) != '=') {
                    editable.insert(se, "+");
                    se++;
                }
            }
            editable.insert(se, text);
            editable.setSpan(new RangeSpan(new CellRange4(region.topLeft.row, region.topLeft.column, region.bottomRight.row, region.bottomRight.column),
                    getCurrentBook().getActiveIndex(), getCurrentBook().getActiveIndex() != this.sheetIndex,
                    editable.subSequence(se, text.length() + se).toString()), se, text.length() + se, 33);
            int after = se + text.length();
            // If a name or other operand follows directly, a separator chosen in the same way is
            // inserted after the new reference, so the two operands do not run together.
            if(editable.length() > after && editable.charAt(after) != ')' && editable.charAt(after) != ',' && !isOperatorChar(editable.charAt(after))) {
                if(isInsideFunction(editable.toString(), after)) {
                    editable.insert(after, ",");
                } else {
                    editable.insert(after, "+");
                }
            }
            editText.setCursorVisible(true);
            inserted = true;
        }

        return inserted;
    }

    /**
     * Uses the row and column of the active sheet's current selection. highlight is kept for
     * startEditing to use up.
     */
    public final boolean loadCell(String initText, boolean highlight) {
        highlightOnLoad = highlight;
        Workbook2 book = DefaultOfficeApp.getInstance().getEngine().getWorkbook(0);
        SelectionHandle2 view = book.getSheet(book.getActiveIndex()).getSelectionState();
        return startEditing(view.getRow(), view.getColumn(), initText);
    }

    /**
     * exit input mode
     */
    public final void cancelEdit() {
        // A formula may have switched the active sheet while references were being picked, so the
        // sheet being edited is made active again.
        Editable editable = editText.getText();
        if (editable.length() > 0 && editable.charAt(0) == '=') {
            getCurrentBook().setActiveIndex(sheetIndex);
        }
        if (inputListener != null) {
            inputListener.onFormulaEnd();
        }

        // Puts back the unshifted layout and returns to mode 3 if the editor was entered from it,
        // otherwise to mode 0. Finally it posts a request to show the system IME.
        restoreKeyboard();
        hidePopups();
        setEditMode(false);
        argHintView.setVisibility(View.GONE);
        if (SpreadsheetToolbarManager.getInstance().getPreviousMode() == 3) {
            SpreadsheetToolbarManager.getInstance().switchMode(3);
        } else {
            SpreadsheetToolbarManager.getInstance().switchMode(0);
        }
        if (callback != null) {
            DialogLauncher launcher = callback;
        }
        rootView.post(showImeRunnable);
    }

    /**
     * update and save cell value
     */
    public final boolean commitEdit(Runnable action) {
        // If the formula fails to parse (type 1), the warning dialog is shown, nothing is saved
        // and editing continues. Otherwise edit mode ends and the callback receives the cell, the
        // sheet, the text and the follow-up action. The toolbar mode and keyboard layout are left
        // as they are.
        Editable editable = editText.getText();
        if (editable.length() > 0 && editable.charAt(0) == '=') {
            getCurrentBook().setActiveIndex(sheetIndex);
        }
        boolean committed;
        if (getFormulaType() == 1) {
            showWarningDialog();
            committed = false;
        } else {
            if (inputListener != null) {
                inputListener.onFormulaEnd();
            }

            setEditMode(false);
            argHintView.setVisibility(View.GONE);
            if (callback != null) {
                callback.commitCell(editRow, editCol, sheetIndex, editText.getText().toString(), action);
            }
            scrollRunnable.run();
            committed = true;
        }

        return committed;
    }

    /**
     * Like commitEdit, but it also switches to mode 0 and puts back the unshifted layout before
     * handing the text to the callback.
     */
    public final boolean commitEditAndRun(Runnable action) {
        Editable editable = editText.getText();
        if (editable.length() > 0 && editable.charAt(0) == '=') {
            getCurrentBook().setActiveIndex(sheetIndex);
        }
        if (getFormulaType() == 1) {
            showWarningDialog();
            return false;
        } else {
            if (inputListener != null) {
                inputListener.onFormulaEnd();
            }
            setEditMode(false);
            argHintView.setVisibility(View.GONE);
            SpreadsheetToolbarManager.getInstance().switchMode(0);
            restoreKeyboard();
            if (callback != null) {
                callback.commitCell(editRow, editCol, sheetIndex, editText.getText().toString(), action);
            }
            return true;
        }
    }

    /**
     * A shifted layout is replaced by its unshifted pair, so the next edit starts unshifted. An
     * unshifted layout is left as it is.
     */
    private void restoreKeyboard() {
        if (currentKeyboard == symbolShiftedKeyboard) {
            keyboardView.setKeyboard(symbolKeyboard);
            currentKeyboard = keyboardView.getKeyboard();

        } else if (currentKeyboard == shiftedKeyboard) {
            keyboardView.setKeyboard(normalKeyboard);
            currentKeyboard = keyboardView.getKeyboard();
        }
    }

    /**
     * The text is cleared with the watcher detached, so that clearing does not end the formula or
     * change undo state. keyboardAutoShow is reset so that the next edit chooses a keyboard again.
     */
    public final void hide() {
        keyboardAutoShow = true;
        keyboardContainer.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);

        editText.removeTextChangedListener(textWatcher);
        editText.setText(null);
        editText.addTextChangedListener(textWatcher);

        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        SpreadsheetToolbarManager.backBoardView.setInputLocked(false);
    }

    /**
     * show the input bar
     */
    public final void show() {
        // panelStateSaved is cleared before updatePanelLayout, so state recorded during an earlier
        // session is not restored.
        rootView.setVisibility(View.VISIBLE);
        editText.requestFocus();

        panelStateSaved = false;
        updatePanelLayout(keyboardView.getContext().getResources().getConfiguration().orientation);
        setUndoMode(true);
    }

    /**
     * Clearing goes through the watcher, so a formula in the text is ended and its reference spans
     * are removed.
     */
    public final void clearText() {
        editText.getText().clear();
    }

    /**
     * Outside edit mode, the fully selected text is cleared first. After deselecting a covering
     * reference, a '+' is added unless the previous character is an operator, '(' or '='. The
     * function is inserted as "NAME()" with the cursor between the parentheses. Example: empty
     * text and "SUM" give "SUM()" with the cursor at 4. Inserting "=" at 0 then shifts the cursor
     * to 5.
     */
    public final void insertFunctionName(String fname) {
        Editable editable = this.editText.getText();
        int startOffset;
        int endOffset;
        if (!editMode) {
            editable.clear();
        }
        endOffset = Selection.getSelectionEnd(editable);
        startOffset = editText.getSelectionStart();
        if (RangeSpan.selectedSpan != null && startOffset == editable.getSpanStart(RangeSpan.selectedSpan) && endOffset == editable.getSpanEnd(RangeSpan.selectedSpan)) {
            if (RangeSpan.selectedSpan.isSelected()) {
                RangeSpan.selectedSpan.select(false, editText);
            }
            RangeSpan.selectedSpan = null;
        }
        Selection.setSelection(editable, endOffset);
        if (endOffset != 0 && !isOperatorChar(editable.charAt(endOffset - 1))
                && editable.charAt(endOffset - 1) != '(' && editable.charAt(endOffset - 1) != '=') {
            editable.insert(endOffset, "+");
            endOffset = endOffset + 1;
        }
        String text = String.valueOf(fname) + "()";
        editable.insert(endOffset, text);
        Selection.setSelection(editable, endOffset + fname.length() + 1);
        if (editable.charAt(0) != '=') {
            editable.insert(0, "=");
        }
        editText.setCursorVisible(true);
        // When the custom keyboard is not in use, the system IME is opened after 200 ms so the
        // user can type the arguments.
        if (!keyboardShown) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScreenUtil.showSoftInput(editText);
                }
            }, 200);
        }
    }

    /**
     * Only selection changes matter here. A cursor move closes the suggestion list and recomputes
     * the tooltip. The list reappears only through updateSuggestions.
     */
    private SpanWatcher spanWatcher = new SpanWatcher() {
        @Override
        public void onSpanAdded(Spannable text, Object what, int start, int end) {
            Log.d("spanWatcher", "onSpanAdded");
        }

        @Override
        public void onSpanRemoved(Spannable text, Object what, int start, int end) {
            Log.d("spanWatcher", "onSpanRemoved");
        }

        @Override
        public void onSpanChanged(Spannable spans, Object span, int start, int end, int newStart, int newEnd) {
            if(span == Selection.SELECTION_START || span == Selection.SELECTION_END) {
                hideSuggestions();
            }
            onSelectionSpanChanged(span, newStart, newEnd);

        }
    };

    /**
     * Checks the character against the nine operator characters. For example, '^' is an operator,
     * while ',' and '(' are not.
     */
    private static boolean isOperatorChar(char c) {
        return "+-*/^<>=&".contains(String.valueOf(c));
    }



    /**
     * onFormulaStart is called when formula text is loaded or highlighted. onFormulaEnd is called
     * when the text stops being a formula, or when an edit is committed or cancelled.
     */
    public static interface FormulaListener {
        public abstract void onFormulaStart();
        public abstract void onFormulaEnd();
    }
    /**
     * Both patterns match a sheet name at the end of the prefix, followed by "!", and capture the
     * name in group 1. An unquoted name starts with an underscore or a character that is neither
     * punctuation nor a digit, and continues with underscores or non-punctuation characters. A
     * quoted name lies between single quotes and may not contain ^ : \ / ? [ or ].
     */
    private static final Pattern unquotedSheetPattern = Pattern.compile( "([_[[^\\p{Punct}]&&[^0-9]&&[^\\+\\-\\*/=]]][_[^\\p{Punct}]]*)!$" );
    private static final Pattern quotedSheetPattern = Pattern.compile( "'([^'\\^\\:\\\\/\\?\\[\\]][^\\^\\:\\\\/\\?\\[\\]]*[^'\\^\\:\\\\/\\?\\[\\]]?)'!$" );

}
