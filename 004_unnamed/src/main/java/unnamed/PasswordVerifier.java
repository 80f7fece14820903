package unnamed;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * The modify password of a presentation (p:modifyVerifier): a random 16-byte salt and the SHA-1
 * hash of salt and password (UTF-16LE), hashed again 100000 times with the round number appended,
 * both in base64. prepare works the verifier of a password out ahead of time; setPassword then
 * takes it instead of hashing again.
 */
public final class PasswordVerifier {
    /** The spin count written next to the hash. */
    public static final int SPIN_COUNT = 100000;

    private static String preparedPassword;
    private static Verifier preparedVerifier;

    private Verifier verifier;

    /** The salt and hash of one password. */
    public static final class Verifier {
        private final String salt;
        private final String hash;

        Verifier(byte[] salt, byte[] hash) {
            this.salt = Base64Util.encode(salt);
            this.hash = Base64Util.encode(hash);
        }

        public final String getSalt() {
            return salt;
        }

        public final String getHash() {
            return hash;
        }
    }

    public static synchronized void prepare(String password) {
        preparedVerifier = create(password);
        preparedPassword = password;
    }

    public final void setPassword(String password) {
        synchronized (PasswordVerifier.class) {
            if (preparedVerifier != null && password.equals(preparedPassword)) {
                verifier = preparedVerifier;
                return;
            }
        }
        verifier = create(password);
    }

    /**
     * The verifier of the last password set, or null before setPassword.
     */
    public final Verifier getVerifier() {
        return verifier;
    }

    private static Verifier create(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return new Verifier(salt, hash(password, salt, SPIN_COUNT));
    }

    /**
     * H0 = SHA-1(salt + password), Hn = SHA-1(Hn-1 + n-1 as four little-endian bytes).
     */
    public static byte[] hash(String password, byte[] salt, int spinCount) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            sha.update(salt);
            byte[] h = sha.digest(password.getBytes(Charset.forName("UTF-16LE")));
            byte[] iterator = new byte[4];
            for (int i = 0; i < spinCount; i++) {
                ByteUtil.putInt(iterator, 0, i);
                sha.update(h);
                h = sha.digest(iterator);
            }
            return h;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
