package unnamed;

/**
 * Dialog that has a title and can be shown or hidden.
 */
public interface DialogHandler {
   void show();

   String getTitle();

   void setVisible(boolean visible);
}
