package unnamed;

/**
 * The app's hooks that library code calls: refresh the history, the channel code, and whether a
 * file was opened from the history gallery.
 */
public interface DialogHandler {
   void notifyHistoryUpdate();

   String getChannel();

   void setHistoryOpenFromGallery(boolean visible);
}
