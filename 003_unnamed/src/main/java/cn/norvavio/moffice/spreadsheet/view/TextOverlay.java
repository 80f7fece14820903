/*
 * Shows text within given bounds, hides it, and reports its text and visibility.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.graphics.Rect;

public interface TextOverlay {
    void show(Rect bounds, String text);

    void hide();

    String getText();

    boolean isVisible();
}
