package cn.norvavio.moffice.common.beans.color;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ViewFlipper;

import unnamed.Environment2;
import unnamed.StringTable;

/**
 * The "More colors" color picker view with a preset grid and an
 * expandable RibbonPickerView (linear gradient) behind a flipper.
 * <ul>
 *   <li>A grid of nine preset colors</li>
 *   <li>A "More" button that flips to the linear gradient picker</li>
 *   <li>A preview block showing the currently picked color</li>
 * </ul>
 */
public final class ColorPickerMore extends ColorPickerBase {
    private static final int[] presetColors = {
            Color.BLACK, -8618884, -3552823,
            -131072, -16384, -7155377,
            -14455061, -16666383, -9424736
    };
    /**
     * The ids are resolved once and shared by every instance.
     */
    private static int[] checkIds;

    private RibbonPickerView ribbonPicker;
    private ViewFlipper flipper;
    private boolean flipped;
    private View okButton;
    private CheckBlockView previewBlock;

    public ColorPickerMore(Context context) {
        StringTable labels = Environment2.getStringTable();
        if (checkIds == null) {
            checkIds = new int[]{
                    labels.lookupTitle("writer_color_check_0"), labels.lookupTitle("writer_color_check_1"), labels.lookupTitle("writer_color_check_2"),
                    labels.lookupTitle("writer_color_check_3"), labels.lookupTitle("writer_color_check_4"), labels.lookupTitle("writer_color_check_5"),
                    labels.lookupTitle("writer_color_check_6"), labels.lookupTitle("writer_color_check_7"), labels.lookupTitle("writer_color_check_8")
            };
        }

        // inflate the layout
        View view = LayoutInflater.from(context).inflate(labels.lookupName("writer_color_check_more_dialog"), null);
        // bindViews must come first because setColors reads the ids and the content view. Both
        // arrays hold nine entries, and setColors ignores a size mismatch.
        bindViews(view, (int[]) checkIds);
        setColors(presetColors);

        this.flipper = (ViewFlipper) view.findViewById(labels.lookupTitle("writer_color_check_more_dialog"));
        this.previewBlock = (CheckBlockView) view.findViewById(labels.lookupTitle("writer_color_check_picker_preview"));
        this.okButton = view.findViewById(labels.lookupTitle("writer_color_check_more_ok"));
        // OK is routed to onClick, which reports the preview block's color.
        this.okButton.setOnClickListener(this);

        // init the linear ribbon picker
        this.ribbonPicker = (RibbonPickerView) view.findViewById(labels.lookupTitle("writer_color_check_picker"));
        this.ribbonPicker.setOnPickListener(new PickerViewBase.ColorChangeListener() {
            @Override
            public final void onColorPicked(int rgb) {
                // Drags update the preview but leave it unchecked. notifyPick does not forward to
                // the listener, so only OK reports the color.
                ColorPickerMore.this.notifyPick(rgb);
                previewBlock.setColor(rgb);
                previewBlock.setChecked(false);
            }
        });

        // wire up the "more" button to flip to the linear picker
        view.findViewById(labels.lookupTitle("writer_color_check_more")).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                flipper.showNext();
                // flipped records the ribbon page so hideMore steps back only from there.
                flipped = true;
            }
        });
    }

    @Override
    public final boolean selectColor(int rgb) {
        // Presets are searched first. The preview is checked only when the ribbon alone matches,
        // and the method always returns true.
        boolean found = super.selectColor(rgb);
        this.previewBlock.setColor(rgb);
        if (!found) {
            if (this.ribbonPicker.selectColor(rgb)) {
                this.previewBlock.setChecked(true);
            }
        } else {
            this.previewBlock.setChecked(false);
            this.ribbonPicker.selectColor(rgb);
        }
        return true;
    }

    @Override
    public final void onClick(View view) {
        CheckBlockView block;
        if (view instanceof CheckBlockView) {
            block = (CheckBlockView) view;
        } else {
            // Views other than grid cells and the OK button are ignored.
            block = (view == this.okButton) ? this.previewBlock : null;
        }
        if (block != null) {
            notifyColorSelected(block.getColor());
            // Checking the preview also unchecks any grid cell, because only one block is checked
            // at a time.
            checkBlock(block);
        }
    }

    /** Flip back to the preset grid if currently on the linear picker page. */
    public final void hideMore() {
        if (this.flipped) {
            this.flipper.showPrevious();
            this.flipped = false;
        }
    }
}
