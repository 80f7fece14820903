package unnamed;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.PasswordDialog;

/**
 * Holds a PasswordConfig that forwards reads and writes of the open password, the modify password
 * and the write-locked flag to PasswordDialog's static state. execute runs the parent's execute
 * first. It then shows the modify password dialog and sets the write lock, but only when the lock
 * is not already set. Repeated calls therefore show the dialog once until the lock is cleared
 * elsewhere.
 */
public final class PasswordDialogAction extends ToolAction {
    private PasswordDialog.PasswordConfig passwordCallback = new PasswordDialog.PasswordConfig() {
        @Override
        public final boolean isModifyPasswordEnabled() {
            // Reports enabled whenever the stored modify password is not the empty string; a null
            // also counts as enabled, because equals returns false for null.
            return !"".equals(PasswordDialog.getModifyPassword());
        }

        @Override
        public final void applyModifyPassword(String pwd) {
            PasswordDialog.setModifyPassword(pwd);
        }

        @Override
        public final String getModifyPassword() {
            return PasswordDialog.getModifyPassword();
        }

        @Override
        public final void setWriteLockedFlag(boolean readOnly) {
            PasswordDialog.setWriteLocked(readOnly);
        }

        @Override
        public final String getPassword() {
            return PasswordDialog.getOpenPassword();
        }

        @Override
        public final boolean hasPassword() {
            return !"".equals(PasswordDialog.getOpenPassword());
        }

        @Override
        public final int getMaxPasswordLength() {
            return 0;
        }

        @Override
        public final void setPassword(String password) {
            PasswordDialog.setOpenPassword(password);
        }
    };

    @Override
    public final void execute() {
        super.execute();
        if (!PasswordDialog.isWriteLocked()) {
            PasswordDialog.showModifyPasswordDialog(Presentation.getInstance()).show();
            PasswordDialog.setWriteLocked(true);
        }
    }
}
