/*
 * Builds the layout for one section of a page header or footer. initFromStyle picks the left,
 * center or right text and gives it a fixed wrapped, unrotated format and a fixed 10-point black
 * font, so it can be drawn like cell text.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.view.ZoomMetrics;

import java.util.ArrayList;

public final class HeaderFooterTextLayout extends CellTextBase {
    public HeaderFooterTextLayout() {
        this.runs = new ArrayList(1);
    }

    /**
     * Index 0, 1 and 2 select the left, center and right text with alignment 1, 2 and 3; any other
     * index keeps the previous text with alignment 1. Returns false when the chosen text is null
     * or empty.
     */
    public final boolean initFromStyle(ZoomMetrics scale, ImageExport.HeaderFooter hf, short index) {
        this.format.alignMode = 1;
        this.format.hAlign = 1;
        this.format.wrapped = true;
        this.format.shrink = false;
        this.format.vertical = false;
        this.format.indent = 0;
        this.format.rotation = 0;
        this.autoWrap = false;
        this.font.color = -16777216;
        // Resetting the size to 10 on every call keeps the point-to-pixel conversion below from
        // compounding over repeated calls.
        this.font.fontSize = 10.0f;
        this.font.fontName = "宋体";
        this.font.bold = false;
        this.font.italic = false;
        this.font.strikethrough = false;
        this.font.subscript = false;
        this.font.superscript = false;
        this.font.underline = (byte) 0;
        switch (index) {
            case 0:
                this.text = hf.leftText;
                this.format.alignMode = 1;
                break;
            case 1:
                this.text = hf.centerText;
                this.format.alignMode = 2;
                break;
            case 2:
                this.text = hf.rightText;
                this.format.alignMode = 3;
                break;
        }
        // On success, the base font spans the whole text and no extra runs are added.
        if (this.text != null && this.text.length() != 0) {
            this.font.fontSize = scale.pointToPixelX(this.font.fontSize);
            this.font.startIndex = 0;
            this.font.charLength = this.text.length();
            return true;
        }
        return false;
    }
}
