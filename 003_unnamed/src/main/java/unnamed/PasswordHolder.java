/*
 * Keeps a single per-workbook password holder. It reports whether the workbook's view state has a
 * password, gives the allowed password length, and hands the last password set to a callback when
 * the dialog is dismissed. create replaces the instance, and onDestroy clears both the workbook
 * and the instance.
 */
package unnamed;

public final class PasswordHolder implements PasswordDialogs.EncryptListener {
  private static PasswordHolder instance;
  private Workbook2 mBook;
  private final int passwordMaxLength = 15;
  private String password = null;
  private PasswordCallback callback;

  private PasswordHolder(Workbook2 book) {
    this.mBook = book;
  }

  public static PasswordHolder getInstance() {
    return instance;
  }

  public static void create(Workbook2 book) {
    instance = new PasswordHolder(book);
  }

  public final void setCallback(PasswordHolder.PasswordCallback callback) {
    this.callback = callback;
  }

  public final boolean hasPassword() {
    // Returns false when the workbook or its view state is missing.
    return this.mBook != null && this.mBook.getViewState() != null ? this.mBook
        .getViewState().hasPassword() : false;
  }

  public final void onDestroy() {
    this.mBook = null;
    instance = null;
  }

  /**
   * Returns 15 only when the view state's password hash equals FLAG_STANDARD or FLAG_NONE; any
   * other value, or a missing workbook or view state, gives 0.
   */
  public final int getMaxLength() {
    int maxLength = 0;
    if (this.mBook != null && this.mBook.getViewState() != null) {
      int encryptionType = this.mBook.getViewState().getPasswordHash();
      if (OfficeEncryptionInfo.FLAG_STANDARD == encryptionType || OfficeEncryptionInfo.FLAG_NONE == encryptionType) {
        maxLength = this.passwordMaxLength;
      }
    }

    return maxLength;
  }

  public final void onDialogDismissed() {
    if (this.callback != null) {
      // Passes whatever setPassword stored last, which is null if it was never called.
      this.callback.onPasswordCommitted(this.password);
    }

  }

  public final void setPassword(String password) {
    this.password = password;
  }

  public interface PasswordCallback {
    void onPasswordCommitted(String password);
  }
}
