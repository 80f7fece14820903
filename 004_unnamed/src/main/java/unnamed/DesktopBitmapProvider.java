/*
 * Maps a few fixed resource ids to PNG files and loads them with ImageFacade. Any other id returns
 * null.
 */
package unnamed;

public final class DesktopBitmapProvider implements BitmapProvider {

    @Override
    public final BaseBitmap loadBitmap(int resId) {
        BaseBitmap bitmap = null;
        // Two ids share the drag-handle image. Each path is built from the class loader's "."
        // resource, so the images must sit in the class-path root directory.
        if (2130838162 == resId || 2130838122 == resId) {
            bitmap = ImageFacade.loadFile(getClass().getClassLoader().getResource(".").getPath() + "/ppt_drag_handle.png", 0, 0, false);
        } else if (2130838166 == resId) {
            bitmap = ImageFacade.loadFile(getClass().getClassLoader().getResource(".").getPath() + "/ppt_expand_point.png", 0, 0, false);
        } else if (2130839015 == resId) {
            bitmap = ImageFacade.loadFile(getClass().getClassLoader().getResource(".").getPath() + "/writer_text_select_handle_magnifier_select.png", 0, 0, false);
        }

        return bitmap;
    }

}
