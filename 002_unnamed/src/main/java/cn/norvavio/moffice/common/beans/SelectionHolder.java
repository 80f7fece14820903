/*
 * Marker type for something choosable, plus a callback fired on choice.
 */
package cn.norvavio.moffice.common.beans;

public interface SelectionHolder {

    public interface SelectionListener {

    public void onChosen(SelectionHolder selection);
    }
}
