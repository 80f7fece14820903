/*
 * Drives a presentation's print-settings panel. It binds four page-choice radios, a custom-range
 * wheel popup, a copy counter, a collate checkbox, a PostScript cloud-print button and a printer
 * button to the shared PrintSettings singleton. Checking a radio records it in selectedRadio,
 * unchecks the others and enables or disables the range and page-select buttons. Tapping the
 * printer button opens a save dialog. Once a path is chosen, a background thread reads
 * selectedRadio, the wheels and the copy field, renders each slide in range to an A4-sized bitmap
 * and writes it through PrintFileWriter, while a progress bar stays visible until the thread ends.
 */
package cn.norvavio.moffice.presentation.ui.print;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.SaveDialog;
import cn.norvavio.moffice.common.beans.print.CloudPrintDialog;
import cn.norvavio.moffice.common.beans.wheelview.WheelItem;
import cn.norvavio.moffice.common.beans.wheelview.WheelView;
import cn.norvavio.moffice.presentation.Presentation;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapHolder2;
import unnamed.EmuUnits;
import unnamed.PrintFileWriter;
import unnamed.Priority;
import unnamed.ScreenUtil;
import unnamed.SlideManager;

public final class PrintSettingsPanel implements CompoundButton.OnCheckedChangeListener {

    /** item高度 */
    private static int              itemHeight     = (int) (50 * OfficeApp.density);

    /** Wheel显示个数 */
    private int                     visibleCount;
    
    /**
     * Both wheels stay null until the range popup is first opened. The print thread checks for
     * null and then falls back to the stored start and end pages.
     */
    WheelView                       startWheel;
    WheelView                       endWheel;

    private SaveDialog              actionPopup;

    /**
     * The radio whose last checked event was true. It is null until a radio is checked; in that
     * case printing uses PrintSettings' start and end pages and skips nothing.
     */
    private RadioButton             selectedRadio;
    private Presentation            activity;
    private LayoutInflater          inflater;
    private PrintSettings           printSettings;
    private PtPrintTabHost          tabHost;
    private View                    rootView;

    private RadioButton             allPagesRadio;
    private RadioButton             currentPageRadio;
    public RadioButton             pageRangeRadio;
    private RadioButton             customRangeRadio;

    Button                         rangeButton;
    public Button                   pageSelectButton;
    private EditText                copyCountEdit;
    private Button                  decreaseButton;
    private Button                  increaseButton;
    private CheckBox                collateCheckBox;

    private Button                  postscriptButton;
    private Button                  printerButton;

    public PrintSettingsPanel(Context context, View rootView,
            PtPrintTabHost tabHost) {
        // The context must be a Presentation, or this cast throws ClassCastException.
        this.activity = (Presentation) context;
        this.rootView = rootView;
        this.tabHost = tabHost;
        this.inflater = (LayoutInflater) OfficeApp.getInstance().getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.allPagesRadio = (RadioButton) rootView.findViewById(R.id.ppt_print_allpagesradio);
        this.currentPageRadio = (RadioButton) rootView.findViewById(R.id.ppt_print_currentpageradio);
        this.pageRangeRadio = (RadioButton) rootView.findViewById(R.id.ppt_print_pagerangeradio);
        this.customRangeRadio = (RadioButton) rootView.findViewById(R.id.ppt_print_customrangeradio);
        this.rangeButton = (Button) rootView.findViewById(R.id.ppt_print_rangebtn);
        this.pageSelectButton = (Button) rootView.findViewById(R.id.ppt_print_pageselectbtn);
        this.copyCountEdit = (EditText) rootView.findViewById(R.id.ppt_print_print_copycount);
        this.increaseButton = (Button) rootView.findViewById(R.id.ppt_print_increasecount);
        this.decreaseButton = (Button) rootView.findViewById(R.id.ppt_print_decreasecount);
        this.postscriptButton = (Button) rootView.findViewById(R.id.ppt_print_postscriptbtn);
        // The PostScript button is hidden when OfficeApp reports isJapanC216.
        if (OfficeApp.getInstance().isJapanC216()) {
            this.postscriptButton.setVisibility(View.GONE);
        }
        this.printerButton = (Button) rootView.findViewById(R.id.ppt_print_printerbtn);
        this.collateCheckBox = (CheckBox) rootView.findViewById(R.id.ppt_print_collatecheckbox);

        this.printSettings = PrintSettings.getInstance();

        this.allPagesRadio.setOnCheckedChangeListener(this);
        this.currentPageRadio.setOnCheckedChangeListener(this);
        this.pageRangeRadio.setOnCheckedChangeListener(this);
        this.customRangeRadio.setOnCheckedChangeListener(this);

        // Both buttons start disabled, and onCheckedChanged re-enables only the one that the
        // chosen radio needs.
        disableButton(rangeButton);
        disableButton(pageSelectButton);

        this.rangeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With fewer than two pages there is no range to pick, so the tap does nothing.
                if (printSettings.getTotalPages() >= 2) {
                    customRangeRadio.setChecked(true);

                    View view = inflater.inflate(R.layout.ten_destiny_popupwindow_wheel_selectwheel, null);

                    startWheel = (WheelView) view.findViewById(R.id.ten_destiny_popupwindow_wheel_selectwheel_start);
                    endWheel = (WheelView) view.findViewById(R.id.ten_destiny_popupwindow_wheel_selectwheel_end);
                    
                    List<WheelItem> wheelList = new ArrayList<WheelItem>();
                    
                    for (int i = 1; i <= printSettings.getTotalPages(); i++) {
                        WheelItem item = new WheelItem();
                        // Numbers below 10 get a leading zero: page 7 shows as "07", page 12 as
                        // "12".
                        item.setText(i < 10 ? "0" + i : "" + i);
                        item.setNumber(i);
                        wheelList.add(item);
                    }
                    // Each wheel gets its own copy of the list, so the two can be set
                    // independently.
                    startWheel.setList(new ArrayList<WheelItem>(wheelList));
                    endWheel.setList(new ArrayList<WheelItem>(wheelList));
                    // 垂直方向
                    startWheel.setOrientation(1);
                    endWheel.setOrientation(1);
                    startWheel.setTag(1);
                    endWheel.setTag(2);
                    startWheel.setSelected(R.drawable.ppt_print_selected);
                    endWheel.setSelected(R.drawable.ppt_print_selected);
                    // The wheels open on the full range: start index 0 (page 1) and end index
                    // total-1 (the last page).
                    startWheel.setCurrIndex(0);
                    endWheel.setCurrIndex(printSettings.getTotalPages() - 1);
                    startWheel.setShowCount(3);
                    endWheel.setShowCount(3);
                    visibleCount = 3;

                    startWheel.setOnChangeListener(new WheelView.OnChangeListener() { // 事件回调

                        public void onChanged(WheelView wheelView) {
                            // Keeps start no later than end by dragging the end wheel up to the
                            // start. Start index 4 with end index 2 moves the end to 4, and the
                            // label reads "5-5".
                            if (endWheel.getCurrIndex() <= startWheel.getCurrIndex()) {
                                endWheel.setCurrIndex(startWheel.getCurrIndex());
                                endWheel.invalidate();
                            }

                            // Converts the zero-based wheel indexes to page numbers: start 2 and
                            // end 4 give "3-5".
                            rangeButton.setText((startWheel.getCurrIndex() + 1) + "-" + (endWheel.getCurrIndex() + 1));
                        }
                    });

                    endWheel.setOnChangeListener(new WheelView.OnChangeListener() { // 事件回调

                        public void onChanged(WheelView wheelView) {
                            // Mirror of the start listener: moving the end below the start pulls
                            // the start down to the end.
                            if (endWheel.getCurrIndex() <= startWheel.getCurrIndex()) {
                                startWheel.setCurrIndex(endWheel.getCurrIndex());
                                startWheel.invalidate();
                            }

                            rangeButton.setText((startWheel.getCurrIndex() + 1) + "-" + (endWheel.getCurrIndex() + 1));
                        }
                    });
                    
                    showPopup(rangeButton, view, null);
                }
            }
        });

        this.pageSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the picked-pages mode first, then shows tab 1 of the host.
                pageRangeRadio.setChecked(true);
                tabHost.setCurrentTab(1);
            }
        });

        this.postscriptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same presentation path is passed in all three path slots, with a PostScript
                // MIME type.
                CloudPrintDialog.PrintData printData = new CloudPrintDialog.PrintData(
                        activity.getFilePath(), "application/postscript",
                        activity.getFilePath(), activity.getFilePath());
                CloudPrintDialog dialog = new CloudPrintDialog(activity, printData,
                        CloudPrintDialog.DocumentType.PRESENTATION);
                dialog.show();
            }
        });

        this.printerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only when no dialog is showing. The SaveDialog is built once and reused,
                // but a fresh save callback is installed on every tap.
                if (actionPopup == null || !actionPopup.isShowing()) {
                    if (actionPopup == null){
                        actionPopup = new SaveDialog(
                                activity, popupCallback, PrintSettings.formats, SaveDialog.DocumentType.PRESENTATION);
                    }

                    actionPopup.setSaveCallback(new SaveDialog.SaveCallback() {
                        public void onSave(final String path, Runnable successCallback) {
                            // 子线程去绘制打印
                            showProgress();

                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    PrintFileWriter printer = new PrintFileWriter();

                                    // If the writer cannot open the path, nothing is written, but
                                    // the progress bar is still hidden below.
                                    if (printer.open(path)) {
                                        // Output is always A4 from the paper-size map, whatever
                                        // other sizes it holds. The bitmap is created at that size
                                        // and reused across pages.
                                        PrintSettings.PaperSize paper = (PrintSettings.PaperSize) printSettings.getPaperSizes().get("A4");
                                        BitmapHolder2 bitmapHolder = BitmapHolder2.create(paper.width, paper.height, Bitmap.Config.ARGB_8888);

                                        // Get page range.
                                        int copies;
                                        // Page numbers here are 1-based. The current-page choice
                                        // replaces both ends with the current slide index + 1. The
                                        // custom choice reads the wheels once they have been
                                        // opened, and their index 0 is page 1.
                                        int startPage = printSettings.getStartPage();
                                        if (selectedRadio == currentPageRadio) {
                                            startPage = activity.getCurrentSlideIndex() + 1;
                                        }
                                        // The wheel values win only in custom mode and only once
                                        // the popup has created the wheels. Otherwise the start
                                        // from PrintSettings or the current slide stands.
                                        startPage = selectedRadio == customRangeRadio && startWheel != null ?
                                                startWheel.getCurrIndex() + 1 : startPage;
                                        int endPage = printSettings.getEndPage();
                                        if (selectedRadio == currentPageRadio) {
                                            endPage = activity.getCurrentSlideIndex() + 1;
                                        }
                                        endPage = selectedRadio == customRangeRadio && endWheel != null ?
                                                endWheel.getCurrIndex() + 1 : endPage;
                                        // Expects the copy field to hold a decimal integer; any
                                        // other text prints one copy. The plus and minus
                                        // buttons keep it within 1..100.
                                        try {
                                            // Integer.valueOf accepts a leading sign, so "-2"
                                            // parses and the while loop below then writes nothing.
                                            copies = Integer.valueOf(copyCountEdit.getText().toString());
                                        } catch (NumberFormatException e) {
                                            copies = 1;
                                        }

                                        // Main print.
                                        while (copies > 0) {
                                            for (int i = startPage; i <= endPage; i++) {
                                                // In picked-pages mode, a page is skipped when its
                                                // zero-based index (i - 1) is in the selected-pages
                                                // set.
                                                if (selectedRadio == pageRangeRadio &&
                                                        printSettings.getSelectedPages().contains(i - 1)) {

                                                    continue;
                                                }

                                                // This null check matters because a failed render
                                                // sets bitmapHolder to null for the following pages.
                                                // Clearing to white stops the previous slide from
                                                // showing through.
                                                if (bitmapHolder != null
                                                        && bitmapHolder.getBitmap() != null) {
                                                    bitmapHolder.getBitmap().eraseColor(Color.WHITE);
                                                }

                                                // The slide index passed here is zero-based. The
                                                // paper's vertical offset is stored in EMU and
                                                // converted to pixels before the call. The returned
                                                // holder replaces the old one, so the next page
                                                // reuses it.
                                                bitmapHolder = SlideManager.getSlideBitmap(
                                                        bitmapHolder, i - 1, paper.width,
                                                        (int) EmuUnits.emuToPixelX(paper.getVerticalOffset()),
                                                        true, true, true, true,
                                                        Priority.NORMAL, Bitmap.Config.ARGB_8888);
                                                // A slide that fails to render is skipped and the
                                                // other pages continue.
                                                if (bitmapHolder == null) {
                                                    continue;
                                                }

                                                if (!printSettings.isAutoFit()) {
                                                    // 如果不排序，给图片循环加了一个loop
                                                    for (int j = copies; j > 0; j--) {
                                                        printer.writePage(
                                                                bitmapHolder.getBitmap(),
                                                                paper.width, paper.height, true);
                                                    }
                                                } else {
                                                    printer.writePage(
                                                            bitmapHolder.getBitmap(),
                                                            paper.width, paper.height, true);
                                                }
                                            }

                                            // 不排序时每页已打印全部份数
                                            copies = printSettings.isAutoFit() ? copies : 0;
                                            copies--;
                                        }

                                        // End print file.
                                        printer.finish();
                                    }

                                    // A Thread is passed here only as a Runnable. Its run()
                                    // executes on the UI thread and is never started as a separate
                                    // thread.
                                    activity.runOnUiThread(new Thread() {

                                        @Override
                                        public void run() {
                                            hideProgress();
                                        }
                                    });
                                }
                            }).start();
                        }
                    });

                    actionPopup.show();
                }
            }
        });

        this.collateCheckBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The collate state is stored as PrintSettings' auto-fit flag, which the print
                // loop reads as the collate choice.
                printSettings.setAutoFit(isChecked);
            }
        });

        this.copyCountEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field becomes focusable on tap, and onCheckedChanged clears its focus
                // whenever a radio event arrives.
                copyCountEdit.setFocusable(true);
            }
        });

        // One listener serves both buttons. Any view id other than the increase button is handled
        // as a decrease.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ppt_print_increasecount) {
                    int currentCount;
                    try {
                        // Text that does not parse leaves the field unchanged.
                        currentCount = Integer.valueOf(copyCountEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }

                    // Caps the count at 100: 99 becomes 100, and 100 stays 100.
                    if (currentCount < 100) {
                        copyCountEdit.setText(String.valueOf(currentCount + 1));
                    }
                } else {
                    int currentCount;
                    try {
                        currentCount = Integer.valueOf(copyCountEdit.getText().toString());
                    } catch (NumberFormatException e) {
                        return;
                    }

                    // Floors the count at 1: 2 becomes 1, and 1 stays 1.
                    if (currentCount > 1) {
                        copyCountEdit.setText(String.valueOf(currentCount - 1));
                    }
                }
            }
        };

        this.increaseButton.setOnClickListener(listener);
        this.decreaseButton.setOnClickListener(listener);

        // Sets the range label to the full range, e.g. "1 - 12", 500 ms after construction via a
        // Handler on the constructing thread's looper.
        new Handler().postDelayed(new Runnable(){ 

            @Override
            public void run() {
              rangeButton.setText("1 - " + String.valueOf(printSettings.getTotalPages()));
            }
        }, 500);
    }

    /**
     * Enabling restores the normal button background; disabling removes the background.
     */
    private void enableButton(Button button) {
        button.setEnabled(true);
        button.setBackgroundDrawable(activity.getResources()
                .getDrawable(R.drawable.ppt_print_btn_normal));
    }

    private static void disableButton(Button button) {
        button.setEnabled(false);
        button.setBackgroundDrawable(null);
    }
    
    
    /**
     * 显示popup
     * @param anchor
     * @param contentView
     */
    @SuppressWarnings("deprecation")
    protected final void showPopup(View anchor, View contentView, final PopupWindow.OnDismissListener listener) {
        int screenHeight = ScreenUtil.getScreenHeight(activity);
        // With 3 visible rows at density 2.0, the offset is 3 * 100 = 300 px, so on a 1920 px
        // screen the popup's top sits at y = 1620. If visibleCount is 0, the popup is placed at
        // the very bottom.
        int offsetY = (visibleCount * itemHeight); // 距离底部间距

        final PopupWindow popup = new PopupWindow(contentView,
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);

        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        // 设置背景后点击外部才能关闭popup
        popup.setBackgroundDrawable(new BitmapDrawable());
        // A null listener is accepted and means nothing extra runs on dismiss.
        popup.setOnDismissListener(listener);

        // 气泡拦截器
        popup.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE marks a touch outside the popup window. Such a touch dismisses
                // the popup and is consumed, while all other touches pass through.
                boolean isTouchNotificationBar = (event.getAction() == MotionEvent.ACTION_OUTSIDE);

                if (isTouchNotificationBar) {
                    popup.dismiss();

                    return true;
                }

                return false;
            }

        });
        // popup从屏幕底部向上弹出
        popup.showAtLocation(anchor, 0, 0, screenHeight - offsetY);
    }

    /**
     * Supplies the save dialog's path: the presentation's own file path as the default, with no
     * custom path and an empty suffix.
     */
    private SaveDialog.PathProvider popupCallback = new SaveDialog.PathProvider() {
        @Override
        public String getDefaultPath() {
            return activity.getFilePath();
        }

        @Override
        public boolean isUsingCustomPath() {
            return false;
        }

        @Override
        public String getCustomPathSuffix() {
            return "";
        }
    };

    /**
     * Unchecks every radio except selectedRadio, so exactly one stays checked. It does nothing
     * while selectedRadio is null. Each uncheck fires onCheckedChanged with false, which only
     * clears the copy field's focus.
     */
    private void clearOtherRadios() {
        if (selectedRadio != null) {
            if (selectedRadio != allPagesRadio) {
                allPagesRadio.setChecked(false);
            }
            if (selectedRadio != currentPageRadio) {
                currentPageRadio.setChecked(false);
            }
            if (selectedRadio != pageRangeRadio) {
                pageRangeRadio.setChecked(false);
            }
            if (selectedRadio != customRangeRadio) {
                customRangeRadio.setChecked(false);
            }
        }
    }

    /**
     * Checking this radio fires onCheckedChanged, which enables the page-select button and keeps
     * the selected-pages set.
     */
    public void checkPageRangeRadio() {
        this.pageRangeRadio.setChecked(true);
    }

    public void resetDefaults() {
        // Checking this radio disables both range buttons and clears the selected pages through
        // onCheckedChanged.
        this.allPagesRadio.setChecked(true);
        this.printSettings.resetPageRange();
        this.pageSelectButton.setText(activity.getResources().getString(R.string.ppt_print_pageselectbtn));
        this.rangeButton.setText("1 - " + String.valueOf(this.printSettings.getTotalPages()));
        this.copyCountEdit.setText("1");
        this.printSettings.setCopies(1);
        // setChecked fires the collate listener only when the state actually changes, so auto-fit
        // is also set directly.
        this.collateCheckBox.setChecked(true);
        this.printSettings.setAutoFit(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked event is acted on; uncheck events from clearOtherRadios fall through to
        // the focus clear.
        switch (buttonView.getId()) {
        case R.id.ppt_print_allpagesradio:
            if (isChecked) {
                this.selectedRadio = allPagesRadio;
                clearOtherRadios();

                disableButton(rangeButton);
                disableButton(pageSelectButton);
                // The all-pages, current-page and custom modes clear the selected-pages set. The
                // picked-pages mode keeps it, because the print loop reads it only in that mode.
                this.printSettings.getSelectedPages().clear();
            }
            break;

        case R.id.ppt_print_currentpageradio:
            if (isChecked) {
                this.selectedRadio = currentPageRadio;
                clearOtherRadios();

                disableButton(rangeButton);
                disableButton(pageSelectButton);
                this.printSettings.getSelectedPages().clear();
            }
            break;

        case R.id.ppt_print_pagerangeradio:
            if (isChecked) {
                this.selectedRadio = pageRangeRadio;
                clearOtherRadios();

                disableButton(rangeButton);
                enableButton(pageSelectButton);
            }
            break;

        case R.id.ppt_print_customrangeradio:
            if (isChecked) {
                this.selectedRadio = customRangeRadio;
                clearOtherRadios();

                // Only this mode enables the range button, which opens the wheel popup.
                enableButton(rangeButton);
                disableButton(pageSelectButton);
                this.printSettings.getSelectedPages().clear();
            }
            break;

        default:
            break;
        }

        copyCountEdit.clearFocus();
    }

    public void showProgress() {
        // Looks up the progress bar on each call. Its visibility changes only when it differs from
        // the target, so repeated calls do no harm.
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.ppt_print_progressbar);

        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.ppt_print_progressbar);

        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
