/*
 * Shows a dialog for choosing among three page themes, with a live preview. show() records the
 * current theme and highlights its icon, and each option click applies that option's theme to the
 * editor at once. OK stores the chosen theme's ordinal as the app read style and logs an event for
 * that theme. Cancel, or dismissing the dialog, restores the theme saved by show(), so show() must
 * run before either path to have a theme to restore.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.writer.Writer;

public final class ReadModeDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private Writer writer;
    /**
     * Gives access to the editor whose color mode is previewed, saved and restored. Every theme
     * change here is followed by disableInput() on it.
     */
    private PageViewController readModeHost;
    private CustomDialog dialog;
    private View defaultOption;
    private View lightOption;
    private View nightOption;
    private ImageView defaultIcon;
    private ImageView lightIcon;
    private ImageView nightIcon;
    /**
     * The theme in effect when show() last ran; null until then, and reapplied on cancel.
     */
    private PageTheme savedColorMode;
    private View dialogView;

    public ReadModeDialog(Writer writer) {
        this.writer = writer;
        this.readModeHost = writer.getTextEditor().getLayoutEngine();
        this.dialogView = LayoutInflater.from(writer).inflate(R.layout.writer_readset_dialog, null);
        {
            defaultOption = this.dialogView.findViewById(R.id.readset_default);
            lightOption = this.dialogView.findViewById(R.id.readset_light);
            nightOption = this.dialogView.findViewById(R.id.readset_night);

            defaultIcon = (ImageView) this.dialogView.findViewById(R.id.readset_default_img);
            lightIcon = (ImageView) this.dialogView.findViewById(R.id.readset_light_img);
            nightIcon = (ImageView) this.dialogView.findViewById(R.id.readset_night_img);

            defaultOption.setOnClickListener(this);
            lightOption.setOnClickListener(this);
            nightOption.setOnClickListener(this);
        }
        this.dialog = new CustomDialog(writer, CustomDialog.IconType.none);
        this.dialog.setTitleResLeft(R.string.writer_readset_title);
        this.dialog.setCustomView(this.dialogView);
        this.dialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                // The committed theme is whatever the last option click applied, because clicks
                // already wrote it to the editor.
                PageTheme colorMode = ReadModeDialog.this.readModeHost.getEditor().getColorMode();
                // Stored as the enum ordinal, so reordering the PageTheme constants would change
                // what stored values mean.
                OfficeApp.getInstance().setReadStyle(colorMode.ordinal());
                ReadModeDialog.this.readModeHost.disableInput();

                switch (colorMode) {
                    case DEFAULT:
                        OfficeApp.getInstance().trackEvent(ReadModeDialog.this.writer, "writer_readbackground_na");
                        break;
                    case NIGHT:
                        OfficeApp.getInstance().trackEvent(ReadModeDialog.this.writer, "writer_readbackground_ni");
                        break;
                    case LIGHT:
                        OfficeApp.getInstance().trackEvent(ReadModeDialog.this.writer, "writer_readbackground_f");
                        break;
                }
            }
        });
        // Cancel undoes the live preview by reapplying the theme saved in show().
        this.dialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialogInterface, int i) {
                ReadModeDialog.this.readModeHost.getEditor().setColorMode(ReadModeDialog.this.savedColorMode);
                ReadModeDialog.this.readModeHost.disableInput();
            }
        });
        // Dismissing without a button does the same revert, so a previewed theme stays applied
        // only when OK is pressed.
        this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ReadModeDialog.this.readModeHost.getEditor().setColorMode(ReadModeDialog.this.savedColorMode);
                ReadModeDialog.this.readModeHost.disableInput();
            }
        });
    }

    /**
     * Clears all three highlights first, so at most one icon is highlighted after onClick or show
     * sets its own.
     */
    private void clearIconBackgrounds() {
        defaultIcon.setBackgroundDrawable(null);
        lightIcon.setBackgroundDrawable(null);
        nightIcon.setBackgroundDrawable(null);
    }

    public final void onClick(View view) {
        clearIconBackgrounds();

        if (view == defaultOption) {
            defaultIcon.setBackgroundResource(R.drawable.public_ribbonicon_highlight_bg);
            readModeHost.getEditor().setColorMode(PageTheme.DEFAULT);
        } else if (view == lightOption) {
            lightIcon.setBackgroundResource(R.drawable.public_ribbonicon_highlight_bg);
            readModeHost.getEditor().setColorMode(PageTheme.LIGHT);
        } else if (view == nightOption) {
            nightIcon.setBackgroundResource(R.drawable.public_ribbonicon_highlight_bg);
            readModeHost.getEditor().setColorMode(PageTheme.NIGHT);
        }

        readModeHost.disableInput();
    }

    /**
     * Only user drags adjust the level, with an offset of 10: progress 0 gives level 10, and
     * progress 40 gives 50.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            this.writer.adjustLevel(progress + 10);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public final void show() {
        writer.getTextEditor().hideSoftInput();
        // Saved before the dialog opens, so cancel can restore it after the options have previewed
        // other themes.
        this.savedColorMode = readModeHost.getEditor().getColorMode();
        PageTheme colorModel = this.savedColorMode;
        this.clearIconBackgrounds();
        switch (colorModel) {
            case DEFAULT:
                this.defaultIcon.setBackgroundResource(R.drawable.public_ribbonicon_highlight_bg);
                break;
            case NIGHT:
                this.nightIcon.setBackgroundResource(R.drawable.public_ribbonicon_highlight_bg);
                break;
            case LIGHT:
                this.lightIcon.setBackgroundResource(R.drawable.public_ribbonicon_highlight_bg);
                break;
        }
        dialog.show();
    }
}
