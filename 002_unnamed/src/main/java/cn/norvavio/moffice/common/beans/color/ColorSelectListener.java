package cn.norvavio.moffice.common.beans.color;

/** Listener invoked when the user selects a color. rgb=0 means "no color". */
public interface ColorSelectListener {
    /**
     * Cell clicks pass BlockView.getColor, which is either 0 or opaque. Intermediate ribbon drags
     * never arrive here.
     */
    void onColorSelected(int rgb);
}
