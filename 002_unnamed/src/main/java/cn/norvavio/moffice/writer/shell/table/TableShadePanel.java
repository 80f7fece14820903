/*
 * Drives the shading tab, which shows the current background colour of the selected cell, row,
 * column or table and lets the user pick a new colour and the level it applies to. A set*Target
 * call first records what is selected and rebuilds the apply-to menu, then restore() loads the
 * colour and default level from the document. Colour and level picks mark the panel modified and
 * update the preview; applyShade() writes nothing unless modified. Pads write as soon as a pick
 * changes something, phones when the owner's OK is pressed. Each write that does not throw is
 * reported through owner.onEdit().
 */
package cn.norvavio.moffice.writer.shell.table;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.color.ColorPickerMore;
import cn.norvavio.moffice.common.beans.color.ColorSelectListener;
import cn.norvavio.moffice.service.doc.TextureIndex;
import cn.norvavio.moffice.shell.MySpinner;

import unnamed.BuildFlags;
import unnamed.RowBase;
import unnamed.ScreenUtil;
import unnamed.ShadingWrapper;
import unnamed.TableBase;
import unnamed.TableCell;
import unnamed.TableColumn;

public final class TableShadePanel
{
    private Context context;
    private boolean isPad;
    private MySpinner applyToSpinner;
    private ColorPickerMore colorPicker;
    private MySpinner colorSpinner;
    /**
     * Pixel sizes from dimension resources, used for every item in the apply-to menu.
     */
    private final int dropdownWidth;
    private final int itemHeight;
    /**
     * Holds the chosen colour and apply-to level; applyShade reads both from here.
     */
    private ShadePreview preview;

    /**
     * Kind of the current selection, one of the APPLY_TARGET_* values; decides which data field
     * below is set and which menu options exist.
     */
    private int applyTarget;
    /**
     * At most one of these four is non-null at a time, since every set*Target clears the others
     * first.
     */
    private TableColumn columnData;
    private RowBase rowData;
    private TableCell cellData;
    private TableBase tableData;

    /**
     * Colour when the picker was opened, with 0 meaning none; pads compare it to skip writing an
     * unchanged colour.
     */
    private int previousColor;
    /**
     * True when the chosen colour is 0, meaning no shading; the preview then holds white instead.
     */
    private boolean noneSelected;
    /**
     * Set by any colour or level pick and cleared by restore(); applyShade writes nothing while it
     * is false.
     */
    private boolean userModified;
    private TableAttributePanel owner;
    private View rootView;

    public TableShadePanel(TableAttributePanel owner, View anchor)
    {
        this.owner = owner;
        this.context = anchor.getContext();
        this.rootView = anchor;
        // Computed the same way as the owner's pad flag.
        this.isPad = BuildFlags.isPadVersion() || ScreenUtil.isLargeScreen(context);

        this.preview = (ShadePreview) anchor.findViewById(R.id.writer_table_preview_shade);
        this.applyToSpinner = (MySpinner) anchor.findViewById(R.id.writer_table_shade_apply_to_spinner);

        Resources resources = context.getResources();
        this.dropdownWidth = resources.getDimensionPixelSize(R.dimen.writer_dropdown_menu_width);
        this.itemHeight = resources.getDimensionPixelSize(R.dimen.public_list_text_item_height);

        // One picker instance, reused each time it is opened through the owner's popup.
        this.colorPicker = new ColorPickerMore(this.context);
        this.colorPicker.setOnColorSelectListener(new ColorSelectListener()
        {                
            @Override
            public void onColorSelected(int color)
            {
                // Marks the panel modified and enables the owner's restore and undo buttons; on
                // phones this also swaps in OK and cancel.
                userModified = true;
                owner.setButtonsEnabled(userModified);

                applyColor(color);
                owner.refreshWriter();

                // Pads write immediately when the colour differs from the one at opening; phones
                // wait for OK. With "none" picked the preview holds white, so only the opening
                // colour is tested against none.
                if(isPad && (noneSelected ? previousColor != 0 : previousColor != preview.getShadeColor()))
                    applyShade();
            }
        });

        this.colorSpinner = (MySpinner) anchor.findViewById(R.id.writer_table_shade_color_spinner);
        this.colorSpinner.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Records the colour shown at opening, e.g. 0 when none is picked rather than the
                // preview's white.
                previousColor = (noneSelected) ? 0 : preview.getShadeColor();
                colorPicker.hideMore();
                View contentView = colorPicker.getContentView();
                owner.attachPanel(colorSpinner, contentView, false);
            }
        });
    }

    /**
     * Appends a divider (except before the first option) and a text item whose view id is its
     * string resource id, so the click handler tells options apart by id.
     */
    private void addOption(LinearLayout container, int stringResId) {
        float scale = this.context.getResources().getDisplayMetrics().density;

        // Add a divider, if this isn't the first option.
        if (container.getChildCount() > 0) {
            View line = new View(this.context);
            line.setBackgroundColor(0xFFCCD2DE);
            // The divider is one pixel at density 1 or below, otherwise the density truncated: 1.5
            // gives 1, 2.0 gives 2, 3.0 gives 3.
            int height = scale <= 1.0f ? 1 : (int) scale;

            MarginLayoutParams params = new MarginLayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, height);
            // Side margins of 5 dp, e.g. 15 pixels at density 3.
            params.setMargins((int) (5 * scale), 0, (int) (5 * scale), 0);
            container.addView(line, params);
        }
        
        // Add the item.
        TextView item = new TextView(this.context);
        item.setTextColor(0xFF384A75);
        item.setGravity(Gravity.CENTER);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 16sp.
        item.setTextSize(2, 16);
        item.setText(stringResId);
        item.setBackgroundResource(R.drawable.public_list_selector_bg);
        item.setId(stringResId);
        item.setOnClickListener(new OnClickListener()
        {                    
            @Override
            public void onClick(final View view)
            {
                userModified = true;
                owner.setButtonsEnabled(userModified);

                // Changes only the level; on pads applyTo writes at once if it differs from the
                // preview's current level.
                applyTo(view.getId());
                owner.refreshWriter();
            }
        });
        container.addView(item, this.dropdownWidth, this.itemHeight);
    }

    /**
     * Offers only the levels that contain the selection: a cell gets cell, row, column and full
     * table; a row gets row and full table; a column gets column and full table; a table gets no
     * menu and a disabled spinner.
     */
    private void rebuildApplyMenu() {
        View anchor = this.rootView;
        if (this.applyTarget == TableShadePanel.APPLY_TARGET_TABLE) {
            // Clears the listener left by an earlier target so the disabled spinner opens nothing.
            this.applyToSpinner.setOnClickListener(null);
            this.applyToSpinner.setEnabled(false);
        }
        else {
            this.applyToSpinner.setEnabled(true);

            // A new menu view is built on each target change, and the listener below shows this
            // one.
            LinearLayout layout = new LinearLayout(this.context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(0xFFF3F3F3);

            if (this.applyTarget == TableShadePanel.APPLY_TARGET_CELL)
                this.addOption(layout, R.string.writer_table_cell);

            if (this.applyTarget == TableShadePanel.APPLY_TARGET_CELL ||
                this.applyTarget == TableShadePanel.APPLY_TARGET_ROW)
                this.addOption(layout, R.string.writer_table_row);

            if (this.applyTarget == TableShadePanel.APPLY_TARGET_CELL ||
                this.applyTarget == TableShadePanel.APPLY_TARGET_COLUMN)
                this.addOption(layout, R.string.writer_table_column);

            this.addOption(layout, R.string.writer_table_full_table);

            this.applyToSpinner.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    owner.attachPanel(applyToSpinner, layout, false);
                }
            });
        }
    }

    /**
     * Reads the shading of the current target only, not of a parent level. Returns 0 for no
     * target, no shading, texture none or a RemoteException; otherwise the background colour with
     * alpha forced opaque, e.g. 0x00FF0000 becomes 0xFFFF0000.
     */
    private int currentBackgroundColor() {
        ShadingWrapper shader = null;
        
        switch (this.applyTarget)
        {
        case APPLY_TARGET_CELL:
            if (this.cellData != null) shader = this.cellData.getShading2();
            break;

        case APPLY_TARGET_ROW:
            if (this.rowData != null) shader = this.rowData.getShading2();
            break;

        case APPLY_TARGET_COLUMN:
            if (this.columnData != null) shader = this.columnData.getShading2();
            break;

        case APPLY_TARGET_TABLE:
            if (this.tableData != null) shader = this.tableData.getShading3();
            break;
        }

        int color = 0;
        try
        {
            if (shader != null && shader.getTexture() != TextureIndex.wdTextureNone)
                color = shader.getBackgroundColor() | 0xFF000000;
        }
        catch (RemoteException er)
        {
            er.printStackTrace();
        }

        return color;
    }

    private void clearCache()
    {
        this.cellData = null;
        this.rowData = null;
        this.columnData = null;
        this.tableData = null;
    }

    /**
     * Colour 0 means none: the spinner shows the none label and the preview white. An opaque
     * result of currentBackgroundColor is never 0, so during restore none comes only from an
     * unshaded target.
     */
    private void applyColor(int color) {
        this.noneSelected = color == 0;

        if (this.noneSelected)
        {
            this.colorSpinner.setText(this.context.getResources().getString(R.string.writer_noneColor), true);
            this.preview.setShadeColor(Color.WHITE);                
        }
        else
        {
            this.colorSpinner.setContentColor(color);
            this.preview.setShadeColor(color);
        }
    }

    /**
     * Sets the spinner label and the preview's level from a string resource id. Pads write at
     * once, and only when the level actually changes; phones just record the level for OK. Ids
     * other than the four level strings change only the label.
     */
    private void applyTo(int resourceId)
    {
        Resources resources = this.context.getResources();
        this.applyToSpinner.setText(resources.getString(resourceId));

        if (this.isPad) {
            switch (resourceId)
            {
            case R.string.writer_table_cell:
                if (this.preview.getApplyTo() != APPLY_TARGET_CELL) {
                    this.preview.setApplyTo(APPLY_TARGET_CELL);
                    applyShade();
                }
                break;

            case R.string.writer_table_row:
                if (this.preview.getApplyTo() != APPLY_TARGET_ROW) {
                    this.preview.setApplyTo(APPLY_TARGET_ROW);
                    applyShade();
                }
                break;

            case R.string.writer_table_column:
                if (this.preview.getApplyTo() != APPLY_TARGET_COLUMN) {
                    this.preview.setApplyTo(APPLY_TARGET_COLUMN);
                    applyShade();
                }
                break;

            case R.string.writer_table_full_table:
                if (this.preview.getApplyTo() != APPLY_TARGET_TABLE) {
                    this.preview.setApplyTo(APPLY_TARGET_TABLE);
                    applyShade();
                }
                break;
            }
        } else {
            switch (resourceId)
            {
            case R.string.writer_table_cell:
                this.preview.setApplyTo(APPLY_TARGET_CELL);
                break;

            case R.string.writer_table_row:
                this.preview.setApplyTo(APPLY_TARGET_ROW);
                break;

            case R.string.writer_table_column:
                this.preview.setApplyTo(APPLY_TARGET_COLUMN);
                break;

            case R.string.writer_table_full_table:
                this.preview.setApplyTo(APPLY_TARGET_TABLE);
                break;
            }
        }
    }
    
    /**
     * Like every set*Target, clears the other targets, records the kind and rebuilds the menu; the
     * owner calls restore() afterwards to load the colour.
     */
    public final void setColumnTarget(TableColumn target) {
        this.clearCache();
        this.applyTarget = TableShadePanel.APPLY_TARGET_COLUMN;
        this.columnData = target;
        this.rebuildApplyMenu();
    }

    public final void setRowTarget(RowBase target) {
        this.clearCache();
        this.applyTarget = TableShadePanel.APPLY_TARGET_ROW;
        this.rowData = target;
        this.rebuildApplyMenu();
    }

    /**
     * Picks the shading to write from the preview's level and the selection kind: a cell can reach
     * its own, its row's, its column's or its table's shading; a row or a column its own or its
     * table's; a table only its own. An unreachable level, e.g. level cell with a row target,
     * leaves the shading null and returns false. True is returned whenever a shading was found,
     * even if a remote call then throws.
     */
    public final boolean applyShade() {
        boolean success = false;
        // Nothing is written until a colour or level pick sets userModified; restore() clears it
        // again.
        if(!userModified) return success;
        
        int applyTo = this.preview.getApplyTo();
        ShadingWrapper shader = null;
        switch (applyTo)
        {
        case APPLY_TARGET_CELL:
            if (this.applyTarget == APPLY_TARGET_CELL && this.cellData != null)
                shader = this.cellData.getShading2();
            break;

        case APPLY_TARGET_ROW:
            if (this.applyTarget == APPLY_TARGET_CELL && this.cellData != null)
                shader = this.cellData.getRow2().getShading2();
            else if(this.applyTarget == APPLY_TARGET_ROW && this.rowData != null)
                shader = this.rowData.getShading2();
            break;

        case APPLY_TARGET_COLUMN:
            if (this.applyTarget == APPLY_TARGET_CELL && this.cellData != null)
                shader = this.cellData.getColumn2().getShading2();
            else if (this.applyTarget == APPLY_TARGET_COLUMN && this.columnData != null)
                shader = this.columnData.getShading2();
            break;

        case APPLY_TARGET_TABLE:
            if (this.applyTarget == APPLY_TARGET_CELL && this.cellData != null)
                shader = this.cellData.getTable2().getShading3();
            else if(this.applyTarget == APPLY_TARGET_ROW && this.rowData != null)
                shader = this.rowData.getTable2().getShading3();
            else if(this.applyTarget == APPLY_TARGET_COLUMN && this.columnData != null)
                shader = this.columnData.getTable2().getShading3();
            else if (this.tableData != null)
                shader = this.tableData.getShading3();
            break;
        }

        if (shader != null)
        {
            if(shader != null) {
                try {
                    // Choosing none only clears the texture, leaving the stored background colour
                    // as it was.
                    if(this.noneSelected) {
                        shader.setTexture(TextureIndex.wdTextureNone);
                    }
                    else {
                        shader.start();
                        // The preview colour is written without alpha, e.g. 0xFF3366CC becomes
                        // 0x3366CC, between start() and recordAction().
                        shader.setBackgroundColor(this.preview.getShadeColor() & 0xFFFFFF);
                        shader.setTexture(TextureIndex.wdTextureAuto);
                        shader.recordAction("set shd");
                    }
                    // Counts the write so the owner's restore and undo buttons reflect it.
                    this.owner.onEdit();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            success = true;
        }

        return success;
    }

    public final void setCellTarget(TableCell target) {
        this.clearCache();
        this.applyTarget = TableShadePanel.APPLY_TARGET_CELL;
        this.cellData = target;
        this.rebuildApplyMenu();
    }

    public final void setTableTarget(TableBase target) {
        this.clearCache();
        this.applyTarget = TableShadePanel.APPLY_TARGET_TABLE;
        this.tableData = target;
        this.rebuildApplyMenu();
    }

    /**
     * Reloads the colour from the document, selects it in the picker and resets the level to the
     * selection's own kind, full table for a table target.
     */
    public final void restore() {
        int color = this.currentBackgroundColor();
        this.applyColor(color);
        this.colorPicker.selectColor(color);

        int applyTo = R.string.writer_table_full_table;
        switch (this.applyTarget)
        {
        case APPLY_TARGET_CELL:
            applyTo = R.string.writer_table_cell;
            break;

        case APPLY_TARGET_ROW:
            applyTo = R.string.writer_table_row;
            break;

        case APPLY_TARGET_COLUMN:
            applyTo = R.string.writer_table_column;
            break;
        }
        // Cleared before applyTo so the applyShade a pad triggers inside it writes nothing.
        this.userModified = false;
        this.applyTo(applyTo);
        owner.setButtonsEnabled(userModified);
    }

    /**
     * Values shared by applyTarget and the preview's apply-to setting, so the two are compared
     * directly.
     */
    private static final int APPLY_TARGET_CELL = 0;
    private static final int APPLY_TARGET_ROW = 1;
    private static final int APPLY_TARGET_COLUMN = 2;
    private static final int APPLY_TARGET_TABLE = 3;
}
