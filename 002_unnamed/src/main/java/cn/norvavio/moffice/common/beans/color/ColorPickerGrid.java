/*
 * Builds a preset color grid from an inflated layout, wires its cells through ColorPickerBase, and
 * adds a separate none button. The cell ids are looked up once and kept in a static array shared
 * by all instances. Picking a cell reports its color through the base class, while the none button
 * reports 0 without checking any cell.
 */
package cn.norvavio.moffice.common.beans.color;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import unnamed.Environment2;
import unnamed.StringTable;

/**
 * A simple color grid picker with a "none" button.
 */
public final class ColorPickerGrid extends ColorPickerBase {
    private static int[] checkIds;
    private static final int[] presetColors = {
            -16776961, -16711681, -12303292, -16711936,
            -65536, -65281, -256, -7829368
    };

    public ColorPickerGrid(Context context) {
        StringTable labels = Environment2.getStringTable();
        if (checkIds == null) {
            checkIds = new int[]{
                    labels.lookupTitle("writer_color_check_1"), labels.lookupTitle("writer_color_check_2"), labels.lookupTitle("writer_color_check_3"),
                    labels.lookupTitle("writer_color_check_4"), labels.lookupTitle("writer_color_check_5"), labels.lookupTitle("writer_color_check_6"),
                    labels.lookupTitle("writer_color_check_7"), labels.lookupTitle("writer_color_check_8"), labels.lookupTitle("writer_color_check_9"),
                    labels.lookupTitle("writer_color_check_a"), labels.lookupTitle("writer_color_check_b")
            };
        }

        View contentView = LayoutInflater.from(context).inflate(
                labels.lookupName("writer_color_check_3x3_none_block"), null);
        // Must come before setColors, which finds the cells through the bound root and id array.
        bindViews(contentView, (int[]) checkIds);
        setColors(presetColors);
        contentView.findViewById(labels.lookupTitle("writer_color_check_none"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // 0 is the no-color value of ColorSelectListener.
                        ColorPickerGrid.this.notifyColorSelected(0);
                    }
                });
    }
}
