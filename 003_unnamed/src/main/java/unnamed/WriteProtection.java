/*
 * Keeps a workbook's write-protection password, its hash value and optional PasswordUtil options,
 * and marks the workbook dirty through setDirty when they change. The hash starts as
 * OfficeEncryptionInfo.FLAG_STANDARD and the password as null.
 */
package unnamed;

public final class WriteProtection {
    public byte[] rawBytes;
    private Workbook2 bookRef;
    private String password;
    private int passwordHash;
    private PasswordUtil protectionOptions;

    public WriteProtection(Workbook2 book) {
        this.rawBytes = null;
        this.bookRef = book;
        this.passwordHash = OfficeEncryptionInfo.FLAG_STANDARD;
        this.password = null;
        this.protectionOptions = null;
    }

    public final void setProtectionOptions(PasswordUtil options) {
        this.protectionOptions = options;
    }

    /**
     * An empty password is stored as null. With markDirty set, the workbook is marked dirty when a
     * password is cleared, set to a different value, or the hash changes. Replacing "abc" with ""
     * marks it dirty, while repeating the same password and hash does not.
     */
    public final void setPassword(String pwd, int hash, boolean markDirty) {
        if (pwd != null && pwd.length() == 0) {
            pwd = null;
        }

        if (markDirty) {
            if (pwd == null && this.password != null && this.password.length() > 0) {
                this.bookRef.setDirty(true);
            } else if (pwd != null && (this.password == null || !pwd.equals(this.password))) {
                this.bookRef.setDirty(true);
            } else if (hash != this.passwordHash) {
                this.bookRef.setDirty(true);
            }
        }

        this.password = pwd;
        this.passwordHash = hash;

        // When no password remains, the options are reconciled with the hash from
        // PasswordUtil.hashPassword. A zero hash drops them, marking dirty if they held a non-zero
        // hash; a non-zero hash creates or updates them, marking dirty on each change.
        if (pwd == null) {
            short protectionHash;
            String protectPassword = null;
            if (protectPassword != null && protectPassword.length() > 15) {
                throw new IllegalArgumentException("\u5bc6\u7801\u4e0d\u80fd\u8d85\u8fc715\u4e2a\u5b57\u7b26");
            }

            if ((protectionHash = PasswordUtil.hashPassword(protectPassword)) == 0) {
                if (this.protectionOptions != null && this.protectionOptions.getHash() != 0) {
                    this.bookRef.setDirty(true);
                }
                this.protectionOptions = null;
            } else {
                if (this.protectionOptions == null) {
                    this.protectionOptions = new PasswordUtil();
                    this.bookRef.setDirty(true);
                }
                if (this.protectionOptions.getHash() != protectionHash) {
                    this.protectionOptions.setHash(protectionHash);
                    this.bookRef.setDirty(true);
                }
            }
        }
    }

    public final int getPasswordHash() {
        return this.passwordHash;
    }

    public final String getPassword() {
        return this.password;
    }

    public final boolean hasPassword() {
        return this.password != null && this.password.length() > 0;
    }

    /**
     * False for null options and for options whose hash is 0.
     */
    public final boolean hasProtectionOptions() {
        return this.protectionOptions != null && this.protectionOptions.getHash() != 0;
    }

    public final PasswordUtil getProtectionOptions() {
        return this.protectionOptions;
    }

    /**
     * On a fresh object, setDefaultPassword(null) keeps the hash at FLAG_STANDARD, so the password
     * checks mark nothing dirty.
     */
    public final void setDefaultPassword(String pwd) {
        this.setPassword(pwd, OfficeEncryptionInfo.FLAG_STANDARD, true);
    }
}
