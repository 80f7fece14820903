/*
 * Drives the toolbar's font popups and style toggles for the active sheet. Bold, italic and
 * underline clicks flip one font attribute, and three popups pick a font size, a font colour or a
 * cell fill colour. Toggles read the active cell's format to choose the new value. Every edit
 * builds a default format that carries only the new value plus one or two XfFlags bits, and
 * applies it to the whole selected range between the change tracker's start and commit. The three
 * popup views are inflated once and cached, but a single shared popupWindow holds whichever one is
 * shown, so each show first dismisses it and detaches its own cached view. install must run before
 * getInstance returns a controller, and onDestroy clears it again.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.spreadsheet.SpreadsheetTracker;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.ui.common.ArrowAnchoredPopup;
import cn.norvavio.moffice.spreadsheet.view.TypefaceBarView;
import cn.norvavio.moffice.spreadsheet.view.ColorGridAdapter;
import cn.norvavio.moffice.spreadsheet.view.ColorGridWithNoneAdapter;

/**
 * 这个类管理typefaceBar的弹出窗口和字体样式操作
 */
public final class TypefaceBarController implements TypefaceBarView.TypefaceListener {

    /**
     * Holds the current controller. Both the constructor and install assign it, and onDestroy sets
     * it back to null, so getInstance returns null before install and after onDestroy.
     */
    public static TypefaceBarController instance;

    /**
     * 下划线样式
     */
    public static final byte[] underlineStyles = new byte[]{0, 1, 2};

    /**
     * 与下划线样式对应的图标
     */
    public static final int[] iconIds = new int[]{
            2131231579, 2131231580, 2131231581};

    /**
     * 与下划线样式对应的图标
     */
    public static final int[] toolbarIconIds = new int[]{
            2130838804, 2130838803, 2130838802};

    /**
     * Sizes offered as buttons in the size popup, in this order. Each becomes one row whose Button
     * tag holds the value, and the row index times itemSize gives that row's scroll offset.
     */
    public static final int[] fontSizes = {6, 8, 9, 10, 11, 12, 14, 16, 18,
            20, 22, 24, 26, 28, 30, 32, 34, 36, 38, 40, 42, 44, 46, 48, 72};

    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 弹出窗口
     */
    private ArrowAnchoredPopup popupWindow;

    /**
     * 字体颜色的弹出窗口视图的缓存
     */
    private LinearLayout colorPopupView;

    /**
     * 底纹颜色的弹出窗口
     */
    private LinearLayout highlightPopupView;

    /**
     * 字体大小弹出窗口
     */
    private LinearLayout fontSizePopupView;

    /**
     * 主机
     */
    private Workbook2 sheetHost;

    /**
     * Pixel sizes read once from dimension resources. itemSize is the height of one font-size row
     * and is also used for popup height and scroll offsets; maxPopupHeight and popupWidth size the
     * two colour grids.
     */
    private final int itemSize;
    private final int maxPopupHeight;
    private final int popupWidth;

    /**
     * 主题色
     */
    private int[] themeColors;

    /**
     * Reads the workbook's colour table once into themeColors. Both colour grids and their click
     * handlers index this array by grid position.
     */
    private TypefaceBarController(Context context, Workbook2 sheetHost) {
        this.sheetHost = sheetHost;
        instance = this;
        this.mContext = context;
        themeColors = sheetHost.getViewSettings().getColorTable();
        itemSize = context.getResources().getDimensionPixelSize(2131362016);
        maxPopupHeight = context.getResources().getDimensionPixelSize(2131362023);
        popupWidth = context.getResources().getDimensionPixelSize(2131362022);
    }

    /**
     * 实例化控制器
     *
     * @param context   上下文
     * @param sheetHost 主机
     */
    public static void install(Context context, Workbook2 sheetHost) {
        // Replaces any earlier controller. The old one's popup is not dismissed here, only by its
        // own onDestroy.
        instance = new TypefaceBarController(context, sheetHost);
    }

    /**
     * 设置窗口的软键盘状态模式
     *
     * @param context 弹出窗口所在的Context
     * @param resize  为true时设为隐藏软键盘状态，否则清除状态
     */
    private static void setSoftInputResize(Context context, boolean resize) {
        // Only an Activity context has a window to change; for any other context this does
        // nothing.
        if (context instanceof Activity) {
            Window w = ((Activity) context).getWindow();
            WindowManager.LayoutParams params = w.getAttributes();
            if (resize) {
                // Clearing the low four bits, the soft-input state mask, drops any earlier state
                // before the hidden state is set, so the two values never combine. The adjust bits
                // above the mask are left as they are.
                params.softInputMode &= ~0xF;
                params.softInputMode |= WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;
            } else {
                params.softInputMode &= ~0xF;
            }
            w.setAttributes(params);
        }
    }

    /**
     * 获取实例
     */
    public static TypefaceBarController getInstance() {
        return instance;
    }

    @Override
    public void onBoldClicked() {
        // The toggle is decided by the active cell at the selection's row and column, but it is
        // applied to the whole range. If that cell is bold, every selected cell is set to normal
        // weight, even cells that were not bold.
        Sheet activeSheet = sheetHost.getActiveSheet();
        SelectionHandle2 selection = activeSheet.getSelectionState();
        Cell3 cellFormat = activeSheet.getCellFormat(
                selection.getRow(), selection.getColumn());
        XfFlags formatChanges = new XfFlags();
        formatChanges.setFillFlagB(true);
        // Only a weight of exactly 700 counts as bold. Any other weight, for example 600, is
        // treated as not bold and becomes 700.
        boolean isBold = cellFormat.getFont().getBoldWeight() == 700;
        Cell3 format = Cell3.createDefault();
        if (isBold) {
            format.getFont().setBoldWeight((short) 400);
        } else {
            format.getFont().setBoldWeight((short) 700);
        }

        // The edit is wrapped in start and commit on the host's change tracker. If applyStyle
        // throws IllegalArgumentException, commit is skipped, begin is called instead, and the
        // exception is not rethrown.
        Transactional changeTracker = sheetHost.getChangeTracker();
        try {
            changeTracker.start();
            activeSheet.applyStyle(
                    selection.getRange(), format, formatChanges);
            changeTracker.commit();
        } catch (IllegalArgumentException e) {
            changeTracker.begin();
        }
    }

    @Override
    public void onItalicClicked() {
        Sheet activeSheet = sheetHost.getActiveSheet();
        SelectionHandle2 selection = activeSheet.getSelectionState();
        Cell3 cellFormat = activeSheet.getCellFormat(
                selection.getRow(), selection.getColumn());
        XfFlags formatChanges = new XfFlags();
        // Same toggle as bold, keyed to the active cell's italic flag, with its own single XfFlags
        // bit.
        formatChanges.setBorderFlagC(true);
        Cell3 f = Cell3.createDefault();
        if (cellFormat.getFont().isItalic()) {
            f.getFont().setItalic(false);
        } else {
            f.getFont().setItalic(true);
        }

        Transactional changeTracker = sheetHost.getChangeTracker();
        try {
            changeTracker.start();
            activeSheet.applyStyle(
                    selection.getRange(), f, formatChanges);
            changeTracker.commit();
        } catch (IllegalArgumentException e) {
            changeTracker.begin();
        }
    }

    @Override
    public void onUnderlineClicked() {
        Sheet activeSheet = sheetHost.getActiveSheet();
        SelectionHandle2 selection = activeSheet.getSelectionState();
        Cell3 cellFormat = activeSheet.getCellFormat(
                selection.getRow(), selection.getColumn());
        XfFlags formatChanges = new XfFlags();
        formatChanges.setAlignBitB(true);

        Cell3 f = Cell3.createDefault();
        // Any non-zero underline, for example style 2, is switched off to underlineStyles[0]. Only
        // a zero underline is switched on, and always to underlineStyles[1].
        if (cellFormat.getFont().getUnderline() == 0) {
            f.getFont().setUnderline(underlineStyles[1]);
        } else {
            f.getFont().setUnderline(underlineStyles[0]);
        }

        Transactional changeTracker = sheetHost.getChangeTracker();
        try {
            changeTracker.start();
            activeSheet.applyStyle(
                    selection.getRange(), f, formatChanges);
            changeTracker.commit();
        } catch (IllegalArgumentException e) {
            changeTracker.begin();
        }
    }

    /**
     * Drops the context and host, dismisses any open popup and clears the static instance; the
     * cached popup views are kept. After this the controller must not receive further clicks,
     * since every handler reads sheetHost.
     */
    public void onDestroy() {
        this.sheetHost = null;
        this.mContext = null;
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
        this.popupWindow = null;
        this.instance = null;
    }

    /**
     * 字号按钮被点击
     */
    @Override
    public void onFontFamilyClicked(final View dropDown) {
        // Only one popup exists at a time, so any open one (size, colour or fill) is dismissed
        // before the size popup is rebuilt around the cached view.
        if (popupWindow != null) {
            // 已有弹出窗口
            popupWindow.dismiss();
            {
                // 将字号视图从老的窗口中移除
                if (fontSizePopupView != null) {
                    // Android lets a view have only one parent, so the cached view is detached
                    // from whatever container still holds it before it is handed to a new popup
                    // below.
                    ViewGroup parent = (ViewGroup) fontSizePopupView
                            .getParent();
                    if (parent != null) {
                        parent.removeView(fontSizePopupView);
                    }
                }
            }
        }
        // The view, its listeners and the size rows are built only on the first call. Later calls
        // reuse them and only refresh the height, the highlight and the field text.
        if (fontSizePopupView == null) {
            // 创建弹出窗口
            fontSizePopupView = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(2130903128, null);
            final ScrollView scrollView = (ScrollView) fontSizePopupView
                    .findViewById(2131231117);
            final LinearLayout fontSizeList = (LinearLayout) fontSizePopupView
                    .findViewById(2131231120);
            // Blocking focus for the rows keeps the size buttons from taking focus away from the
            // text field.
            fontSizeList
                    .setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final EditText fontSizeField = (EditText) fontSizePopupView
                    .findViewById(2131231119);

            // Dragging the list while the text field has focus hides the keyboard. Returning false
            // lets the ScrollView still handle the scroll.
            scrollView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (fontSizeField.hasFocus()) {
                            // 滚动时如果EditText获得了焦点,收起键盘
                            ScreenUtil.hideSoftInput(fontSizeField);
                        }
                    }
                    return false;
                }
            });

            fontSizeField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    // Only the Done action is handled. Text is valid when it parses as an integer
                    // from 1 to 409, so 410, 0, -5, letters or an empty field all post the error
                    // message and leave the popup open.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        boolean invalidSize = false;
                        int fontSize = 0;
                        try {
                            fontSize = Integer.parseInt(fontSizeField.getText().toString());
                            if (0 < fontSize && fontSize < 410) {
                                invalidSize = false;
                            } else {
                                invalidSize = true;
                            }
                        } catch (NumberFormatException e) {
                            fontSize = 0;
                            invalidSize = true;
                        }
                        if (invalidSize) {
                            // 输入的值为空或者不能转换成数值，显示错误信息
                            UiDispatcher.postPair(2131100511, 0);
                        } else {
                            // 收起键盘
                            InputMethodManager imm = (InputMethodManager) v
                                    .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(
                                    fontSizeField.getWindowToken(), 0);

                            // On success the keyboard is hidden, the popup is closed and the
                            // toolbar's size button shows the new size, all before the sheet is
                            // changed.
                            popupWindow.dismiss();
                            // 改变字体大小
                            SpreadsheetToolbarManager.typefaceBar.fontFamilyButton.setText(String.valueOf(fontSize));
                            Sheet activeSheet = sheetHost.getActiveSheet();
                            SelectionHandle2 selection = activeSheet.getSelectionState();
                            final XfFlags formatChanges = new XfFlags();
                            formatChanges.setNumFmtFlagB(true);
                            final Cell3 f = Cell3.createDefault();
                            // Height is stored as size times 20, so 12 becomes 240. The largest
                            // accepted size, 409, gives 8180, which fits in a short.
                            f.getFont().setFontHeight((short) (fontSize * 20));

                            Transactional changeTracker = sheetHost.getChangeTracker();
                            try {
                                changeTracker.start();
                                // The style change and the AutoFitHelper call run inside one
                                // event-bus batch, all within the tracker's start and commit.
                                activeSheet.getEventBus().beginBatch();
                                activeSheet.applyStyle(selection.getRange(), f, formatChanges);
                                AutoFitHelper.fitRangeWidthsAndHeights(
                                        SpreadsheetToolbarManager.gridSurfaceView.engine.viewState,
                                        activeSheet, selection.getRange(), true);
                                changeTracker.commit();
                            } catch (FormulaCalculator.CircularReferenceException e) {
                                changeTracker.commit();
                            } catch (final Exception e) {
                                changeTracker.begin();
                            } finally {
                                // endBatch runs on every path, which balances beginBatch even when
                                // applyStyle or the auto-fit throws.
                                activeSheet.getEventBus().endBatch();
                            }
                            SpreadsheetTracker.trackEvent("et_fontSizeEdit_Enter");
                        }
                    }
                    // Returning true consumes every editor action, whether it is Done or not.
                    return true;
                }
            });
            fontSizeField.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Focus is blocked each time the popup is shown, and only a finger lifted on
                    // the field re-enables it. The handler then switches the popup to need the
                    // input method, calls update so the change takes effect, and focuses the
                    // field. Returning false keeps the EditText's normal touch handling.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        scrollView
                                .setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                        popupWindow
                                .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                        popupWindow.update();
                        fontSizeField.requestFocus(); // 在ScrollView允许子视图获得焦点后,EditText请求焦点
                    }
                    return false;
                }
            });

            fontSizeField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, boolean hasFocus) {
                    // Gaining focus ends the grid's edit mode first. It then posts a request to
                    // show the keyboard 100 ms later instead of showing it at once.
                    if (hasFocus) {
                        SpreadsheetToolbarManager.exitEditMode();
                        v.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                ScreenUtil.showSoftInput(v);

                            }
                        }, 100);
                    }
                }
            });
            fontSizeField.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The hardware Enter key runs the same validation and apply steps as the Done
                    // action, including the 1 to 409 range.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        boolean invalidSize = false;
                        int fontSize = 0;
                        try {
                            fontSize = Integer.parseInt(fontSizeField.getText().toString());
                            if (0 < fontSize && fontSize < 410) {
                                invalidSize = false;
                            } else {
                                invalidSize = true;
                            }
                        } catch (NumberFormatException e) {
                            fontSize = 0;
                            invalidSize = true;
                        }
                        if (invalidSize) {
                            // 输入的值为空或者不能转换成数值，显示错误信息
                            UiDispatcher.postPair(2131100511, 0);
                            // Invalid input is consumed with true so the Enter key goes no
                            // further; valid input falls through to return false.
                            return true;
                        } else {
                            // 收起键盘
                            InputMethodManager imm = (InputMethodManager) v
                                    .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(
                                    fontSizeField.getWindowToken(), 0);
                            popupWindow.dismiss();
                            // 改变字体大小
                            SpreadsheetToolbarManager.typefaceBar.fontFamilyButton.setText(String.valueOf(fontSize));
                            Sheet activeSheet = sheetHost.getActiveSheet();
                            SelectionHandle2 selection = activeSheet.getSelectionState();
                            final XfFlags formatChanges = new XfFlags();
                            formatChanges.setNumFmtFlagB(true);
                            final Cell3 f = Cell3.createDefault();
                            f.getFont().setFontHeight((short) (fontSize * 20));

                            Transactional changeTracker = sheetHost.getChangeTracker();
                            try {
                                changeTracker.start();
                                activeSheet.getEventBus().beginBatch();
                                activeSheet.applyStyle(selection.getRange(), f, formatChanges);
                                AutoFitHelper.fitRangeWidthsAndHeights(
                                        SpreadsheetToolbarManager.gridSurfaceView.engine.viewState,
                                        activeSheet, selection.getRange(), true);
                                changeTracker.commit();
                            } catch (FormulaCalculator.CircularReferenceException e) {
                                changeTracker.commit();
                            } catch (final Exception e) {
                                changeTracker.begin();
                            } finally {
                                activeSheet.getEventBus().endBatch();
                            }
                            SpreadsheetTracker.trackEvent("et_fontSizeEdit_Enter");

                        }
                    }
                    return false;
                }
            });

            // Each size becomes a FrameLayout row that holds the size Button and a divider one
            // density pixel high at the bottom. Rows are added to the list in the order of
            // fontSizes.
            for (int fontSize : fontSizes) {
                // 加入字号列表
                FrameLayout fontSizeLayout = new FrameLayout(mContext);
                final Button fontItem = new Button(mContext);
                fontItem.setGravity(Gravity.CENTER);
                fontItem.setText(String.valueOf(fontSize));
                // The tag holds the Integer size. The click handler and the highlight loop both
                // read it back with an Integer cast.
                fontItem.setTag(fontSize);
                fontItem.setTextColor(0xFF4E5D6D);
                fontItem.setTextSize(14);
                fontItem
                        .setBackgroundResource(2130837859);
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, itemSize,
                        Gravity.CENTER);
                fontItem.setLayoutParams(p);
                fontItem.measure(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        itemSize);

                fontItem.getMeasuredHeight();
                fontItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View fontSizeView) {
                        if (!(fontSizeView instanceof Button)) {
                            return;
                        }
                        // A tapped size is copied into the field with the cursor at its end, then
                        // applied exactly like typed input, with the same tracker, batch and
                        // auto-fit handling. It needs no range check, since every listed size is
                        // between 6 and 72.
                        int fontSize = (Integer) fontSizeView.getTag();
                        // 将点击字号填入编辑区域
                        fontSizeField.setText(String
                                .valueOf(fontSizeView.getTag()));
                        fontSizeField
                                .setSelection(fontSizeField.getText().length());

                        // 收起键盘
                        InputMethodManager imm = (InputMethodManager) fontSizeView
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(
                                fontSizeField.getWindowToken(), 0);
                        // 弹出窗口消失
                        popupWindow.dismiss();
                        // 改变字体大小
                        SpreadsheetToolbarManager.typefaceBar.fontFamilyButton.setText(String.valueOf(fontSize));
                        Sheet activeSheet = sheetHost.getActiveSheet();
                        SelectionHandle2 selection = activeSheet
                                .getSelectionState();
                        final XfFlags formatChanges = new XfFlags();
                        formatChanges.setNumFmtFlagB(true);
                        final Cell3 f = Cell3.createDefault();
                        f.getFont().setFontHeight((short) (fontSize * 20));
                        Transactional changeTracker = sheetHost.getChangeTracker();
                        try {
                            changeTracker.start();
                            activeSheet.getEventBus().beginBatch();
                            activeSheet.applyStyle(selection.getRange(), f,
                                    formatChanges);
                            AutoFitHelper.fitRangeWidthsAndHeights(
                                    SpreadsheetToolbarManager.gridSurfaceView.engine.viewState,
                                    activeSheet, selection.getRange(), true);
                            changeTracker.commit();
                        } catch (FormulaCalculator.CircularReferenceException e) {
                            changeTracker.commit();
                        } catch (final Exception e) {
                            changeTracker.begin();
                        } finally {
                            activeSheet.getEventBus().endBatch();
                        }

                    }
                });

                ImageView selectIcon = new ImageView(mContext);
                selectIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
                        itemSize / 2, itemSize / 2, Gravity.CENTER_VERTICAL | Gravity.LEFT);
                selectIcon.setImageResource(2130838416);
                iconParams.setMargins(
                        (int) (6 * OfficeApp.density),
                        0, 0, 0);
                selectIcon.setLayoutParams(iconParams);
                selectIcon.setVisibility(View.GONE);
                View divider = new View(mContext);
                divider.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        (int) (1 * OfficeApp.density), Gravity.BOTTOM));
                divider.setBackgroundColor(0xFFE5E5E5);
                divider.measure(
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        (int) (1 * OfficeApp.density));

                // The Button must stay the first child of each row, because the highlight loop
                // reads getChildAt(0) as a Button.
                fontSizeLayout.addView(fontItem);
                fontSizeLayout.addView(divider);
                fontSizeList.addView(fontSizeLayout);
            }

        }

        if (fontSizePopupView != null) {
            int[] location = new int[2];
            dropDown.getLocationOnScreen(location);
            Rect anchorRect = new Rect(location[0], location[1], location[0]
                    + dropDown.getWidth(), location[1] + dropDown.getHeight());

            {
                int[] workplaceLocation = new int[2];
                SpreadsheetToolbarManager.gridSurfaceView
                        .getLocationInWindow(workplaceLocation);
                // gridEndY is the bottom edge of the grid view. The space between the anchor's
                // bottom and this edge limits the popup's height.
                int gridEndY = workplaceLocation[1]
                        + SpreadsheetToolbarManager.gridSurfaceView.getHeight();
                // Seven rows fit by default, and ten when the density level is above 2.
                int itemCount = 7;
                if (ScreenUtil.getDensityLevel(mContext) > 2) {
                    // 高清屏
                    itemCount = 10;
                }
                // 高度取锚点下方可用高度的4/5与列表项总高度中的较小值
                int popupHeight = Math.min((gridEndY - anchorRect.bottom) * 4 / 5,
                        itemCount * itemSize);
                // Example: a grid bottom at 1800 and an anchor bottom at 300 give 1500 * 4 / 5 =
                // 1200. With seven rows of 120 px the cap is 840, so the popup is 840 px high.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, popupHeight);
                fontSizePopupView.setLayoutParams(params);
            }

            final EditText edittextView = (EditText) fontSizePopupView
                    .findViewById(2131231119);
            final ScrollView scrollView = (ScrollView) fontSizePopupView
                    .findViewById(2131231117);
            // Focus is reset to blocked on every show, so the field cannot take focus, and the
            // keyboard stays down, until the user taps it.
            scrollView
                    .setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            final LinearLayout fontSizeList = (LinearLayout) fontSizePopupView
                    .findViewById(2131231120);
            // The list stays invisible until it has been scrolled to the current size, so the jump
            // is not seen.
            scrollView.setVisibility(View.INVISIBLE);

            Sheet activeSheet = sheetHost.getActiveSheet();
            SelectionHandle2 selection = activeSheet.getSelectionState();
            Cell3 cellFormat = activeSheet.getCellFormat(selection.getRow(), selection.getColumn());
            CharStyle font = cellFormat.getFont();
            // Integer division truncates, so a height of 230 shows 11 and highlights the 11 row,
            // not 11.5.
            int currentFontHeight = font.getFontHeight();
            // 当前字号
            int currentFontSize = currentFontHeight / 20;
            // 默认的字体大小为当前字体大小
            edittextView.setText(String.valueOf(currentFontSize));
            edittextView.setSelection(edittextView.getText().length());
            // A fresh popup is created for every show, wrapping the same cached view.
            popupWindow = new ArrowAnchoredPopup(dropDown, fontSizePopupView);
            // While the popup shows, the window's soft-input state is cleared. The dismiss
            // listener restores the hidden state 500 ms after the popup closes.
            setSoftInputResize(mContext, false);
            popupWindow
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                            fontSizePopupView.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    setSoftInputResize(mContext, true);

                                }
                            }, 500);

                        }
                    });
            boolean isExistedfontSize = false;
            int scrollY = -1;
            // Colours every row: the one whose tag equals the current size gets the highlight
            // colour and the rest get the normal text colour, so a highlight left from the
            // previous show is cleared.
            for (int i = 0; i < fontSizeList.getChildCount(); i++) {
                FrameLayout l = (FrameLayout) (fontSizeList.getChildAt(i));
                int fontSize = (Integer) ((Button) l.getChildAt(0)).getTag();
                if (currentFontSize == fontSize) {
                    ((Button) l.getChildAt(0)).setTextColor(Color
                            .parseColor("#298ae2"));
                    isExistedfontSize = true;
                    scrollY = i;
                } else {
                    ((Button) l.getChildAt(0)).setTextColor(Color
                            .parseColor("#4e5d6d"));
                }
            }
            if (isExistedfontSize) {
                final int targetIndex = scrollY;
                // Delayed by 50 ms, so it runs after showAtAnchorWithOffset below. It scrolls the
                // matching row to the top, then reveals the list; for example, 12 is at index 5,
                // so with 120 px rows it calls scrollTo(0, 600).
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, targetIndex * itemSize);
                        scrollView.setVisibility(View.VISIBLE);
                    }
                }, 50);
            } else {
                scrollView.setVisibility(View.VISIBLE);
                // A size not in the list, such as 13, has no row to scroll to, so the list is
                // shown at once and the text field requests focus instead.
                edittextView.requestFocus();
            }

            popupWindow.showAtAnchorWithOffset(4, true);
        }
    }

    /**
     * 字体颜色按钮被点击
     *
     * @param anchor 弹出窗口的锚
     */
    @Override
    public void onColorClicked(View anchor) {
        // Closes whichever popup is open and detaches the cached colour view from its old parent,
        // as the size popup does.
        if (popupWindow != null) {
            // 如果弹出窗口有值，说明已经显示了，先隐藏
            popupWindow.dismiss();
            {
                // 将颜色视图从老的窗口中移除
                if (colorPopupView != null) {
                    ViewGroup parent = (ViewGroup) colorPopupView.getParent();
                    if (parent != null) {
                        parent.removeView(colorPopupView);
                    }
                }
            }
        }
        // Built once. Grid taps set the font colour from themeColors at the tapped position, and
        // the separate button sets the automatic colour; both close the popup afterwards.
        if (colorPopupView == null) {
            // 创建弹出窗口
            colorPopupView = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(2130903126, null);

            final GridView grid = (GridView) colorPopupView
                    .findViewById(2131231115);
            ColorGridAdapter colorGridAdapter = new ColorGridAdapter(mContext, themeColors);
            grid.setSelection(0);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Sheet activeSheet = sheetHost.getActiveSheet();
                    SelectionHandle2 selection = activeSheet.getSelectionState();
                    XfFlags formatChanges = new XfFlags();
                    formatChanges.setProtectionBitB(true);

                    Cell3 format = Cell3.createDefault();
                    // The theme colour at the tapped position is passed through the workbook's
                    // findNearestColor, and that result becomes the font colour.
                    format.getFont().setColor(
                            activeSheet.getWorkbook()
                                    .getViewSettings().findNearestColor(themeColors[position]));
                    Transactional changeTracker = sheetHost.getChangeTracker();
                    try {
                        changeTracker.start();
                        activeSheet.applyStyle(
                                selection.getRange(), format, formatChanges);
                        changeTracker.commit();
                    } catch (IllegalArgumentException e) {
                        changeTracker.begin();
                    }
                    // The popup is dismissed even when the change was not committed.
                    popupWindow.dismiss();
                }
            });
            grid.setAdapter(colorGridAdapter);
            Button drawableModeButton = (Button) colorPopupView
                    .findViewById(2131231114);
            drawableModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Sheet activeSheet = sheetHost.getActiveSheet();
                    SelectionHandle2 selection = activeSheet.getSelectionState();
                    XfFlags formatChanges = new XfFlags();
                    formatChanges.setProtectionBitB(true);
                    Cell3 f2 = Cell3.createDefault();
                    // 自动颜色
                    f2.getFont().setColor(32767);
                    Transactional changeTracker = sheetHost.getChangeTracker();
                    try {
                        changeTracker.start();
                        activeSheet.applyStyle(
                                selection.getRange(), f2, formatChanges);
                        changeTracker.commit();
                    } catch (IllegalArgumentException e) {
                        changeTracker.begin();
                    }
                    popupWindow.dismiss();
                }
            });
        }
        // Everything from here on runs on every show. The adapter is fetched back from the grid so
        // the active cell's current colour can be marked.
        GridView grid = (GridView) colorPopupView.findViewById(2131231115);
        ColorGridAdapter colorGridAdapter = (ColorGridAdapter) grid.getAdapter();
        Sheet activeSheet = sheetHost.getActiveSheet();
        SelectionHandle2 selection = activeSheet.getSelectionState();
        Cell3 cellFormat = activeSheet.getCellFormat(selection.getRow(), selection.getColumn());
        CharStyle font = cellFormat.getFont();
        CellRange4 activeRange = activeSheet.getSelectedRange();
        int colorValue = font.getColor();
        // 合并单元格和单个单元格相同处理
        CellRange4 mergedRange = activeSheet.getMergeAt(
                activeRange.topLeft.row, activeRange.topLeft.column);
        boolean mergedCellSelected = (activeRange.equals(mergedRange));
        // A colour is marked only when isTransparent accepts the value and the selection is a
        // single cell or exactly one merged region. For example, A1:B2 counts if it is a merge,
        // but an unmerged A1:B2 does not. The value is turned back into a colour with getColor
        // before the adapter looks it up.
        if (PaletteMatcher.isTransparent(colorValue)
                && ((activeRange.bottomRight.column == activeRange.topLeft.column && activeRange.bottomRight.row == activeRange.topLeft.row) || mergedCellSelected)) {
            colorGridAdapter.selectColor(activeSheet.getWorkbook()
                    .getViewSettings()
                    .getColor((short) (colorValue)));
        } else {
            // -1 clears any mark left from an earlier show.
            colorGridAdapter.setSelectedIndex(-1);
        }
        // 再次刷新
        grid.refreshDrawableState();
        colorGridAdapter.notifyDataSetChanged();
        // 根据外部控件的位置重新定义popupView的大小
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());
        // Space below the anchor, in screen pixels.
        int height = ScreenUtil.getScreenHeight(mContext) - anchorRect.bottom;
        // If four fifths of that space exceed maxPopupHeight, the grid is fixed at maxPopupHeight;
        // otherwise it wraps its content. Example: a screen of 1920 and an anchor bottom of 400
        // give 1520 * 4 / 5 = 1216, so a maxPopupHeight of 800 is used.
        if (height * 4 / 5 > maxPopupHeight) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    popupWidth, maxPopupHeight);
            grid.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            grid.setLayoutParams(params);
        }

        // The popup is recreated around the cached view on every show and stored in the shared
        // field that the grid handlers dismiss.
        popupWindow = new ArrowAnchoredPopup(anchor, colorPopupView);
        popupWindow.showAtAnchorWithOffset(4, true);
    }

    /**
     * 高亮颜色按钮被点击
     *
     * @param anchor 弹出窗口的锚
     */
    public void showHighlightPopup(View anchor) {
        // Same shared-popup handling as the font colour popup, here for the cell fill colour.
        if (popupWindow != null) {
            // 如果弹出窗口有值，说明已经显示了，先隐藏
            popupWindow.dismiss();
            {
                // 将颜色视图从老的窗口中移除
                if (highlightPopupView != null) {
                    ViewGroup parent = (ViewGroup) highlightPopupView
                            .getParent();
                    if (parent != null) {
                        parent.removeView(highlightPopupView);
                    }
                }
            }
        }
        // Built once. Position 0 of this adapter is the "none" entry, so the theme colours start
        // at position 1.
        if (highlightPopupView == null) {
            // 创建弹出窗口
            highlightPopupView = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(2130903127, null);
            final GridView grid = (GridView) highlightPopupView
                    .findViewById(2131231116);
            grid.setSelection(0);
            ColorGridWithNoneAdapter colorGridAdapter = new ColorGridWithNoneAdapter(mContext,
                    themeColors);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // "None" sets fill pattern 0 with foreground 64 on the range. Both branches
                    // set the same two bits on formatChanges, the style bit and the XF bit.
                    if (position == 0) { // 无
                        Sheet activeSheet = sheetHost.getActiveSheet();
                        SelectionHandle2 selection = activeSheet
                                .getSelectionState();
                        XfFlags formatChanges = new XfFlags();
                        formatChanges.setStyleFlagD(true);
                        formatChanges.setXfFlag(true);
                        Cell3 format = Cell3.createDefault();
                        format.setFillForegroundColor(64);
                        format.setFillPattern((short) 0);
                        Transactional changeTracker = sheetHost
                                .getChangeTracker();
                        try {
                            changeTracker.start();
                            activeSheet.applyStyle(
                                    selection.getRange(), format, formatChanges);
                            changeTracker.commit();
                        } catch (IllegalArgumentException e) {
                            changeTracker.begin();
                        }
                        popupWindow.dismiss();
                    } else {
                        Sheet activeSheet = sheetHost.getActiveSheet();
                        SelectionHandle2 selection = activeSheet.getSelectionState();
                        XfFlags formatChanges = new XfFlags();
                        formatChanges.setStyleFlagD(true);
                        formatChanges.setXfFlag(true);
                        Cell3 format = Cell3.createDefault();
                        // A theme fill uses pattern 1 and the colour one place before the grid
                        // position, so position 3 reads themeColors[2].
                        format.setFillPattern((short) 1);
                        format.setFillForegroundColor(
                                activeSheet.getWorkbook().getViewSettings()
                                        .findNearestColor(
                                                themeColors[(position - 1)]));
                        Transactional changeTracker = sheetHost
                                .getChangeTracker();
                        try {
                            changeTracker.start();
                            activeSheet.applyStyle(
                                    selection.getRange(), format, formatChanges);
                            changeTracker.commit();
                        } catch (IllegalArgumentException e) {
                            changeTracker.begin();
                        }
                        popupWindow.dismiss();
                    }
                }
            });
            grid.setAdapter(colorGridAdapter);
        }
        // Runs on every show and marks the active cell's fill in the adapter.
        GridView grid = (GridView) highlightPopupView.findViewById(2131231116);
        ColorGridWithNoneAdapter colorGridAdapter = (ColorGridWithNoneAdapter) grid
                .getAdapter();
        Sheet activeSheet = sheetHost.getActiveSheet();
        SelectionHandle2 selection = activeSheet.getSelectionState();
        Cell3 cellFormat = activeSheet.getCellFormat(selection.getRow(), selection.getColumn());
        CellRange4 activeRange = activeSheet.getSelectedRange();
        CellRange4 mergedRange = activeSheet.getMergeAt(
                activeRange.topLeft.row, activeRange.topLeft.column);
        boolean isMergedCell = (activeRange.equals(mergedRange));
        // Only a pattern-1 fill on a single cell or on exactly one merged region is marked;
        // anything else clears the mark with -1.
        if (cellFormat.getFillPattern() == 1
                && ((activeRange.bottomRight.column == activeRange.topLeft.column && activeRange.bottomRight.row == activeRange.topLeft.row) || isMergedCell)) {
            int colorValue = cellFormat.getFillForegroundColor();
            // Values accepted by isTransparent are converted with getColor first; other values are
            // passed to selectColor unchanged.
            if (PaletteMatcher.isTransparent(colorValue)) {
                colorGridAdapter.selectColor(activeSheet.getWorkbook()
                        .getViewSettings()
                        .getColor((short) (colorValue)));
            } else {
                colorGridAdapter.selectColor(colorValue);
            }
        } else {
            colorGridAdapter.setSelectedIndex(-1);
        }
        colorGridAdapter.notifyDataSetChanged();
        // 根据外部空间的位置重新定义popupView的大小
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());
        // Same sizing rule as the font colour grid: fixed at maxPopupHeight when four fifths of
        // the space below the anchor exceed it, otherwise wrap content.
        int height = ScreenUtil.getScreenHeight(mContext) - anchorRect.bottom;
        if (height * 4 / 5 > maxPopupHeight) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    popupWidth, maxPopupHeight);
            grid.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    popupWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            grid.setLayoutParams(params);
        }
        // Stored in the shared popupWindow, so the next click on any of the three popups dismisses
        // it first.
        popupWindow = new ArrowAnchoredPopup(anchor, highlightPopupView);
        popupWindow.showAtAnchorWithOffset(4, true);
    }
}
