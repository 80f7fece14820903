/*
 * Resolves a cell's alignment, indent, rotation, wrap and shrink settings into plain fields. One
 * loadFromCell call fills them per cell, and the text layout and measuring code then read them;
 * isDistributed tests the resolved mode.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.view.ZoomMetrics;

public final class CellFormat {
    public boolean wrapped = false;
    public boolean shrink = false;
    public boolean vertical = false;
    public boolean rotationFlag = false;
    public short alignMode;
    public short hAlign;
    public short indent = 0;
    public short rotation = 0;

    /**
     * Always returns true. The indent is the cell's indent level times the pixel width of 16
     * points, so level 2 with 16 points at 20 px gives 40 px. The hAlign field receives the cell's
     * vertical alignment.
     */
    public final boolean loadFromCell(Cell3 cell, int valType, ZoomMetrics scale, boolean isSpecialContent) {
        short resolvedAlign = 3;
        this.rotationFlag = isSpecialContent;
        this.indent = (short) (cell.getIndent() * scale.pointToPixelX(16.0f));
        this.rotation = cell.getRotation();
        this.hAlign = cell.getVerticalAlignment();
        short rawHAlign = this.rotation;
        short hAlign = cell.getHorizontalAlignment();
        // General alignment depends on the content type and the rotation.
        if (hAlign == 0) {
            // Under general alignment, type 0 gets 1 when rotation is strictly between 0 and 90,
            // equals -90, or the format index is 49, and 3 otherwise. Type 1 follows the same rule
            // but also gets 1 when unrotated and not special. Types 4 and 5 get 2.
            switch (valType) {
                case 0:
                    if ((rawHAlign > 0 && rawHAlign < 90) || rawHAlign == -90 || cell.getFormatIndex() == 49) {
                        resolvedAlign = 1;
                    }
                    break;
                case 1:
                    if ((rawHAlign > 0 && rawHAlign < 90) || rawHAlign == -90 || (rawHAlign == 0 && !isSpecialContent)) {
                        resolvedAlign = 1;
                    }
                    break;
                case 4:
                case 5:
                    resolvedAlign = 2;
                    break;
                default:
                    resolvedAlign = 3;
                    break;
            }
        } else {
            resolvedAlign = hAlign;
        }
        this.alignMode = resolvedAlign;
        this.wrapped = cell.isWrapText();
        // Rotation 255 is not an angle here: it marks vertical text, so rotation is zeroed and
        // vertical is set.
        if (this.rotation == 255) {
            this.rotation = 0;
            this.vertical = true;
        } else {
            this.vertical = false;
        }
        this.shrink = cell.isShrinkToFit();
        // Vertical text that is not wrapped becomes wrapped; in every other case wrapping is
        // cleared when the mode is 4.
        if (this.vertical && !this.wrapped) {
            this.wrapped = true;
        } else if (this.wrapped && this.alignMode == 4) {
            this.wrapped = false;
        }
        return true;
    }

    public final boolean isDistributed() {
        return this.alignMode == 4;
    }
}
