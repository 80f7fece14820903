/*
 * Shows a full-screen dialog that edits a working copy of a text's character properties and hands
 * it to FontToolbar.applyFormat only when the apply button is pressed. The constructor takes the
 * copy from clone(), inflates a portrait or landscape layout through buildLayout, and wires each
 * button and spinner to a handler that changes the copy, switches to the second title row and
 * calls refreshStyleButtons, which repaints button highlights, spinner contents and the preview.
 * While the dialog is showing it is registered as an orientation listener, so a rotation rebuilds
 * the layout. Color and underline choices open in a ContextMenuPopup through showPopup; the
 * pickers and the menu are created on first use and then reused.
 */
package cn.norvavio.moffice.writer.shell.font;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.IconCache;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.color.ColorPickerGrid;
import cn.norvavio.moffice.common.beans.color.ColorPickerMore;
import cn.norvavio.moffice.common.beans.color.ColorSelectListener;
import cn.norvavio.moffice.common.beans.contextmenu.ContextMenuPopup;
import cn.norvavio.moffice.shell.MySpinner;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.shell.command.WriterCommands;

import unnamed.CharacterProperties;
import unnamed.ColorPalette2;

public final class FontMoreDialog
    implements ActivityController.OrientationListener
{

    /**
     * Every control edits the object returned by clone(). originalFormat is only read as the
     * baseline that markChangedFrom compares against on apply, so cancel, close or dismiss hand
     * nothing back.
     */
    public FontMoreDialog(Writer writer1, CharacterProperties characterproperties)
    {
        writer = writer1;
        originalFormat = characterproperties;
        format = (CharacterProperties)characterproperties.clone();
        inflater = LayoutInflater.from(writer);
        container = new LinearLayout(writer);
        // Configuration.ORIENTATION_LANDSCAPE is 2, so the landscape layout is inflated when the
        // device is currently in landscape.
        if (2 == writer.getResources().getConfiguration().orientation)
        {
            landscape = true;
        } else
        {
            landscape = false;
        }
        buildLayout(landscape);
        // The dialog is created after buildLayout, so container already holds the inflated root
        // when it becomes the content view.
        dialog = new CustomDialog.TrackedDialog(writer, R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out);
        dialog.setContentView(container, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        // show adds the orientation listener and this removes it, so a dismissed dialog no longer
        // rebuilds its layout on rotation.
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {

            public final void onDismiss(DialogInterface dialoginterface)
            {
                writer.removeOrientationListener(FontMoreDialog.this);
            }

        });
        // buildLayout only looks up and wires views, so this paints the first highlights, spinner
        // contents and preview from the copy.
        refreshStyleButtons();
    }

    /**
     * Sets or clears the ribbon highlight background on the direct ImageView children of a view.
     * Only one level is scanned, and a view that is not a ViewGroup is left unchanged.
     */
    private static void setImageBackgrounds(View view, boolean flag)
    {
        if (view instanceof ViewGroup)
        {
            int i = ((ViewGroup)view).getChildCount();
            for (int j = 0; j < i; j++)
            {
                View view1 = ((ViewGroup)view).getChildAt(j);
                // Hidden icons get no background.
                if ((view1 instanceof ImageView) && view1.getVisibility() != View.GONE)
                {
                    Drawable drawable;
                    if (flag)
                    {
                        drawable = IconCache.getInstance().getRibbonHighlightBg();
                    } else
                    {
                        drawable = null;
                    }
                    view1.setBackgroundDrawable(drawable);
                }
            }

        }
    }

    /**
     * Copies the color, highlight palette index and underline type of the copy into the three
     * spinners and into any picker already built, so a reopened popup marks the current choice.
     */
    private void syncSpinners()
    {
        int i = format.getColor();
        int j = format.getUnderline();
        // getUnderline holds the palette index chosen through the highlight picker, and colorAt
        // turns it into the color the spinner shows.
        int k = ColorPalette2.colorAt(format.getUnderline());
        textColorSpinner.setContentColor(i);
        highlightColorSpinner.setContentColor(k);
        if (textColorPicker != null)
            textColorPicker.selectColor(0xff000000 | i);
        if (highlightColorPicker != null)
        {
            ColorPickerGrid colorpickergrid = highlightColorPicker;
            int l;
            // Index 0 means no highlight, so the grid is given 0, the same value its listener maps
            // back to index 0.
            if (j != 0)
                l = k | 0xff000000;
            else
                l = 0;
            colorpickergrid.selectColor(l);
        }
        MySpinner myspinner = underlineSpinner;
        // getHighlight holds the underline type set by the underline menu. A linear search finds
        // its position in UNDERLINE_TYPES; if it is absent, j1 ends at UNDERLINE_TYPES.length, and
        // -1 is passed whenever j1 is not below UNDERLINE_BUTTON_IDS.length.
        int i1 = format.getHighlight();
        int j1 = 0;
        while (j1 < WriterCommands.UnderlineCommand.UNDERLINE_TYPES.length && WriterCommands.UnderlineCommand.UNDERLINE_TYPES[j1] != i1)
            j1++;
        int k1 = -1;
        if (j1 < WriterCommands.UnderlineCommand.UNDERLINE_BUTTON_IDS.length)
            k1 = WriterCommands.UnderlineCommand.UNDERLINE_ICON_IDS[j1];
        myspinner.setContentResuce(k1);
    }

    /**
     * Every edit handler calls this, and updateFormat switches back to the first title row.
     */
    private void showSecondTitle()
    {
        titleGroup.setVisibility(View.GONE);
        secondTitleGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Lets an existing dialog take new properties, discarding unapplied edits in the previous
     * copy. The layout is rebuilt only if the orientation differs from the last build; otherwise
     * only the preview is rebound to the new copy.
     */
    public final void updateFormat(CharacterProperties characterproperties)
    {
        originalFormat = characterproperties;
        format = (CharacterProperties)characterproperties.clone();
        boolean flag;
        if (2 == writer.getResources().getConfiguration().orientation)
            flag = true;
        else
            flag = false;
        if (landscape != flag)
            buildLayout(flag);
        else
            previewView.setPreviewData(writer.getTextEditor(), format);
        titleGroup.setVisibility(View.VISIBLE);
        secondTitleGroup.setVisibility(View.GONE);
        refreshStyleButtons();
    }

    @Override
    public final void onGlobalLayoutChanged(int i)
    {
    }

    /**
     * buildLayout inflates a new view tree, so the visibility of the second title row is read
     * first and restored after the rebuild.
     */
    @Override
    public final void onOrientationChanged(int i)
    {
        boolean flag;
        if (secondTitleGroup.getVisibility() == View.VISIBLE)
            flag = true;
        else
            flag = false;
        // i is compared with 2, the landscape orientation value.
        buildLayout(i == 2);
        refreshStyleButtons();
        if (flag)
            showSecondTitle();
    }

    /**
     * Runs after every edit, rebuild and format update. It first closes any open popup, so a
     * choice made in a picker also closes it.
     */
    private void refreshStyleButtons()
    {
        if (contextMenu != null && contextMenu.isShowing())
            contextMenu.dismiss();
        // A value of 2 counts as on, and the toggle handlers write only 2 or 0.
        setImageBackgrounds(boldButton, format.getBold() == 2);
        setImageBackgrounds(italicButton, format.getItalic() == 2);
        setImageBackgrounds(upButton, format.getSmallCaps() == 2);
        setImageBackgrounds(downButton, format.getShadow() == 2);
        setImageBackgrounds(deleteLineButton, format.getStrike() == 2);
        setImageBackgrounds(doubleDeleteLineButton, format.getCaps() == 2);
        setImageBackgrounds(smallCapitalButton, format.getOutline() == 2);
        setImageBackgrounds(allCapitalButton, format.getHidden() == 2);
        setImageBackgrounds(smallCapitalButton, format.getOutline() == 2);
        syncSpinners();
        previewView.invalidate();
    }

    /**
     * Discards the current view tree, inflates the portrait or landscape layout into container,
     * then looks up and rewires every control. The view fields are reassigned on each call,
     * replacing references into the old tree, while the pickers and the underline menu are kept
     * and their content views are moved into new popups by showPopup.
     */
    private void buildLayout(boolean flag)
    {
        landscape = flag;
        // Removing the old views first keeps exactly one inflated root in container.
        container.removeAllViews();
        if (flag)
            rootView = inflater.inflate(R.layout.writer_fontmore_dialog_land, null);
        else
            rootView = inflater.inflate(R.layout.writer_fontmore_dialog, null);
        container.addView(rootView, new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        titleGroup = rootView.findViewById(R.id.fontmore_title_group);
        secondTitleGroup = rootView.findViewById(R.id.fontmore_title_secondgroup);
        cancelButton = rootView.findViewById(R.id.font_cancel);
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }

        });
        closeButton = rootView.findViewById(R.id.font_close);
        closeButton.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }

        });
        applyButton = rootView.findViewById(R.id.font_apply_btn);
        applyButton.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                // markChangedFrom compares the copy with originalFormat before the copy is handed
                // to FontToolbar.applyFormat; the dialog is already dismissed by then.
                format.markChangedFrom(originalFormat);
                FontToolbar.applyFormat(writer, format);
            }

        });
        cancelTextButton = rootView.findViewById(R.id.font_cancel_btn);
        cancelTextButton.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }

        });
        boldButton = rootView.findViewById(R.id.writer_fontdialog_boldBtn);
        boldButton.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                // Toggles between 2 and 0. Any stored value other than 2 counts as off, so the
                // click turns it on.
                format.setBold(format.getBold() != 2 ? (byte)2 : (byte)0);
                showSecondTitle();
                refreshStyleButtons();
            }

        });
        italicButton = rootView.findViewById(R.id.writer_fontdialog_italicBtn);
        italicButton.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                format.setItalic(format.getItalic() != 2 ? (byte)2 : (byte)0);
                showSecondTitle();
                refreshStyleButtons();
            }

        });
        upButton = rootView.findViewById(R.id.writer_fontdialog_upBtn);
        upButton.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                // The up and down buttons exclude each other. Whichever way smallCaps toggles, a
                // shadow value of 2 is cleared, so at most one of the two stays highlighted after
                // a click.
                format.setSmallCaps(format.getSmallCaps() != 2 ? (byte)2 : (byte)0);
                if (format.getShadow() == 2)
                    format.setShadow((byte)0);
                showSecondTitle();
                refreshStyleButtons();
            }

        });
        downButton = rootView.findViewById(R.id.writer_fontdialog_downBtn);
        downButton.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                // Mirror of the up handler: a smallCaps value of 2 is cleared whichever way shadow
                // toggles.
                format.setShadow(format.getShadow() != 2 ? (byte)2 : (byte)0);
                if (format.getSmallCaps() == 2)
                    format.setSmallCaps((byte)0);
                showSecondTitle();
                refreshStyleButtons();
            }

        });
        deleteLineButton = rootView.findViewById(R.id.writer_fontdialog_delLineBtn);
        deleteLineButton.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                // Strike and caps form another exclusive pair, handled the same way as the up and
                // down buttons.
                format.setStrike(format.getStrike() != 2 ? (byte)2 : (byte)0);
                if (format.getCaps() == 2)
                    format.setCaps((byte)0);
                showSecondTitle();
                refreshStyleButtons();
            }

        });
        doubleDeleteLineButton = rootView.findViewById(R.id.writer_fontdialog_doubleDelLineBtn);
        doubleDeleteLineButton.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                format.setCaps(format.getCaps() != 2 ? (byte)2 : (byte)0);
                if (format.getStrike() == 2)
                    format.setStrike((byte)0);
                showSecondTitle();
                refreshStyleButtons();
            }

        });
        smallCapitalButton = rootView.findViewById(R.id.writer_fontdialog_smallCapitalBtn);
        smallCapitalButton.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                // Outline and hidden form the third exclusive pair, handled the same way.
                format.setOutline(format.getOutline() != 2 ? (byte)2 : (byte)0);
                if (format.getHidden() == 2)
                    format.setHidden((byte)0);
                showSecondTitle();
                refreshStyleButtons();
            }

        });
        allCapitalButton = rootView.findViewById(R.id.writer_fontdialog_allCapitalBtn);
        allCapitalButton.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                format.setHidden(format.getHidden() != 2 ? (byte)2 : (byte)0);
                if (format.getOutline() == 2)
                    format.setOutline((byte)0);
                showSecondTitle();
                refreshStyleButtons();
            }

        });
        textColorSpinner = (MySpinner)rootView.findViewById(R.id.writer_fontdialog_textColor_spinner);
        textColorSpinner.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                // The picker is built once and survives layout rebuilds. Its listener reads the
                // format field at the time of the call, so after updateFormat it writes into the
                // new copy.
                if (textColorPicker == null)
                {
                    textColorPicker = new ColorPickerMore(writer);
                    textColorPicker.setOnColorSelectListener(new ColorSelectListener() {

                        @Override
                        public final void onColorSelected(int i)
                        {
                            format.setColor(i);
                            showSecondTitle();
                            refreshStyleButtons();
                        }

                    });
                }
                syncSpinners();
                textColorPicker.hideMore();
                showPopup(textColorSpinner, textColorPicker.getContentView(), false);
            }

        });
        highlightColorSpinner = (MySpinner)rootView.findViewById(R.id.writer_fontdialog_highlightColor_spinner);
        highlightColorSpinner.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                if (highlightColorPicker == null)
                {
                    // palette indexes offered as highlight colors
                    final int paletteIndexes[] = (new int[] {
                        12, 3, 7, 9, 10, 13, 4, 6, 5, 14, 
                        16
                    });
                    // paletteColors is kept in the same order as paletteIndexes, so a selected
                    // color maps back to its index by position.
                    final int paletteColors[] = new int[paletteIndexes.length];
                    for (int i = 0; i < paletteIndexes.length; i++)
                        paletteColors[i] = 0xff000000 | ColorPalette2.colorAt(paletteIndexes[i]);

                    highlightColorPicker = new ColorPickerGrid(writer);
                    highlightColorPicker.setColors(paletteColors);
                    highlightColorPicker.setOnColorSelectListener(new ColorSelectListener() {

                        @Override
                        public final void onColorSelected(int j)
                        {
                            // A choice of 0 clears the highlight. A nonzero color is matched
                            // against the grid colors, the first index with that color wins, and
                            // an unmatched color leaves the highlight unchanged.
                            if (j != 0)
                            {
                                for (int k = 0; k < paletteIndexes.length; k++)
                                    if (paletteColors[k] == j)
                                    {
                                        format.setUnderline(paletteIndexes[k]);
                                        break;
                                    }

                            } else
                            {
                                format.setUnderline(0);
                            }
                            showSecondTitle();
                            refreshStyleButtons();
                        }

                    });
                }
                syncSpinners();
                showPopup(highlightColorSpinner, highlightColorPicker.getContentView(), false);
            }

        });
        underlineSpinner = (MySpinner)rootView.findViewById(R.id.writer_fontdialog_underline_spinner);
        underlineSpinner.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                // The menu caches its view after the first inflateView, so the listener and
                // landscape flag from that first call stay in effect even after a rotation.
                if (underlineMenu == null)
                    underlineMenu = new UnderlineMenu(writer);
                view = underlineMenu.inflateView(new UnderlineMenu.IndexListener() {

                    public final void setIndex(int i)
                    {
                        format.setHighlight(i);
                        showSecondTitle();
                        refreshStyleButtons();
                    }

                }, landscape);
                showPopup(underlineSpinner, view, false);
            }

        });
        previewView = (FontPreviewView)rootView.findViewById(R.id.font_preview);
        // The preview is bound to the copy, so refreshStyleButtons only has to invalidate it after
        // each edit.
        previewView.setPreviewData(writer.getTextEditor(), format);
    }

    /**
     * A popup content view can have only one parent. Reused picker or menu views are detached from
     * the previous popup before the new one is shown.
     */
    public final void showPopup(View view, View view1, boolean flag)
    {
        ViewGroup viewgroup = (ViewGroup)view1.getParent();
        if (viewgroup != null)
            viewgroup.removeView(view1);
        // Each call replaces contextMenu with a new popup, so refreshStyleButtons dismisses only
        // the latest one. Every caller in this class passes false for focusability.
        contextMenu = new ContextMenuPopup(view, view1);
        contextMenu.setGravity(Gravity.CENTER);
        contextMenu.showFocusable(flag);
    }

    public final boolean isShowing()
    {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Registers for orientation changes just before showing. The check keeps the listener from
     * being added twice while the dialog is already visible.
     */
    public final void show()
    {
        if (dialog == null || !dialog.isShowing())
        {
            writer.addOrientationListener(this);
            dialog.show();
        }
    }

    private MySpinner textColorSpinner;
    private MySpinner highlightColorSpinner;
    private MySpinner underlineSpinner;
    private View boldButton;
    private View italicButton;
    private View downButton;
    private View upButton;
    private View deleteLineButton;
    private View doubleDeleteLineButton;
    private View smallCapitalButton;
    private View allCapitalButton;
    private View closeButton;
    private View applyButton;
    private View cancelTextButton;
    private View rootView;
    private ColorPickerMore textColorPicker;
    private ColorPickerGrid highlightColorPicker;
    private UnderlineMenu underlineMenu;
    private Writer writer;
    private Dialog dialog;
    /**
     * Latest popup opened by showPopup, or null before the first one.
     */
    private ContextMenuPopup contextMenu;
    private View cancelButton;
    private CharacterProperties originalFormat;
    /**
     * Working copy changed by every control; it is replaced by updateFormat.
     */
    private CharacterProperties format;
    private FontPreviewView previewView;
    private LayoutInflater inflater;
    /**
     * Orientation of the currently inflated layout; updateFormat compares it with the device
     * orientation.
     */
    private boolean landscape;
    private View titleGroup;
    private View secondTitleGroup;
    private LinearLayout container;
}
