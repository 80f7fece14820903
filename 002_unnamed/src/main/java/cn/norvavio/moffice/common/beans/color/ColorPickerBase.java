package cn.norvavio.moffice.common.beans.color;

import android.view.View;

/**
 * Base for grid-based color pickers.  Provides:
 * <ul>
 *   <li>a check-block grid with one "checked" cell</li>
 *   <li>a colors array mapping each cell to an RGB value</li>
 * </ul>
 * Subclasses call {@link #bindViews} to wire up the check-block IDs
 * and {@link #setColors} to seed the default palette.
 */
public class ColorPickerBase implements View.OnClickListener {
    private int[] blockIds;
    private int[] colors;
    private View contentView;
    /**
     * At most one block is checked at any time, and checkBlock always clears the previous one
     * first.
     */
    private CheckBlockView checkedBlock;
    private ColorSelectListener selectListener;

    private void clearChecked() {
        if (this.checkedBlock != null) {
            this.checkedBlock.setChecked(false);
            this.checkedBlock = null;
        }
    }

    /**
     * Must run before setColors, which reads both fields.
     */
    protected final void bindViews(View root, int[] blockIds) {
        this.contentView = root;
        this.blockIds = blockIds;
    }

    protected final void checkBlock(CheckBlockView block) {
        clearChecked();
        block.setChecked(true);
        this.checkedBlock = block;
    }

    public final void setOnColorSelectListener(ColorSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Find the cell whose color matches and mark it as checked.
     * @return true if a matching color was found.
     */
    public boolean selectColor(int rgb) {
        boolean found = false;
        // The previous check is cleared even when nothing matches, so an unmatched color leaves no
        // cell checked.
        clearChecked();
        // Requires a successful setColors. The comparison is exact and includes alpha, and the
        // first matching cell wins.
        for (int i = 0; i < this.colors.length; i++) {
            if (rgb == this.colors[i]) {
                checkBlock((CheckBlockView) this.contentView.findViewById(this.blockIds[i]));
                found = true;
                break;
            }
        }
        return found;
    }

    protected final void notifyColorSelected(int rgb) {
        if (this.selectListener != null) {
            this.selectListener.onColorSelected(rgb);
        }
    }

    protected final void notifyPick(int rgb) {
        if (this.selectListener != null) {
            // intermediate picks are not forwarded to the listener
            ColorSelectListener listener = this.selectListener;
        }
    }

    public final View getContentView() {
        return this.contentView;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof CheckBlockView) {
            CheckBlockView block = (CheckBlockView) view;
            // The listener is told before the cell is marked checked.
            notifyColorSelected(block.getColor());
            checkBlock(block);
        }
    }

    /**
     * Apply colors to the grid cells.  Nothing happens unless both arrays
     * have the same size.  Attaches this object as the click listener for each cell.
     */
    public final void setColors(int[] colors) {
        // On a size mismatch, the previous colors and listeners stay as they were.
        if (colors.length == this.blockIds.length) {
            this.colors = colors;
            for (int i = 0; i < this.blockIds.length; i++) {
                CheckBlockView block = (CheckBlockView) this.contentView.findViewById(this.blockIds[i]);
                block.setOnClickListener(this);
                // BlockView makes nonzero colors opaque, so getColor can differ from the stored
                // preset in alpha.
                block.setColor(this.colors[i]);
            }
        }
    }
}
