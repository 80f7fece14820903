/*
 * Holds text with a base font, an optional list of extra font runs and a CellFormat. Subclasses
 * create the runs list, and clear hands the runs back to the shared PaintPool.
 */
package unnamed;

import java.util.List;

public abstract class CellTextBase {
    public boolean autoWrap;
    public TextRun3 font = new TextRun3();
    public CellFormat format = new CellFormat();
    public List<TextRun3> runs;
    public String text;

    /**
     * Runs go back to the pool before the list is emptied, so a cleared object keeps no pooled
     * run; runs must already be non-null.
     */
    public void clear() {
        this.text = null;
        PaintPool pool = PaintPool.getInstance();
        for (int i = this.runs.size() - 1; i >= 0; i--) {
            TextRun3 run = this.runs.get(i);
            pool.recycle(run);
        }
        this.runs.clear();
    }

    /**
     * Returns the largest font size among italic pieces, the base font included, or 0 when none is
     * italic.
     */
    public final float maxItalicSize() {
        float size = this.font.italic ? this.font.fontSize : 0.0f;
        for (int i = 0; i < this.runs.size(); i++) {
            TextRun3 run = this.runs.get(i);
            if (run.italic && size < run.fontSize) {
                size = run.fontSize;
            }
        }
        return size;
    }
}
