/*
 * Forwards each CipherAdapter call to a javax.crypto Cipher obtained for the transformation at
 * construction. The init methods turn InvalidKeyException and InvalidAlgorithmParameterException
 * into IllegalArgumentException, so only the processing calls throw checked exceptions. One of the
 * init methods must run before processing, or the Cipher throws IllegalStateException. Each
 * processing call is a doFinal, which completes the operation and leaves the Cipher ready for a
 * new message with the same key.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class JceCipherAdapter extends CipherAdapter {

    private static final String TAG = null;

    private Cipher cipher;

    public JceCipherAdapter(String transformation) throws NoSuchAlgorithmException,
            NoSuchPaddingException {
        // Unknown algorithms or paddings surface here as checked exceptions, which create passes
        // on.
        cipher = Cipher.getInstance(transformation);
    }

    // Initialization failures are rethrown unchecked.
    @Override
    public final void initWithKey(int opmode, SecretKey key) {
        try {
            cipher.init(opmode, key);
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public final void initWithKeySpec(int opmode, SecretKeySpec spec) {
        try {
            cipher.init(opmode, spec);
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public final void initWithIv(int opmode, SecretKeySpec spec, IvParameterSpec iv) {
        try {
            cipher.init(opmode, spec, iv);
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException(e);
        } catch (InvalidAlgorithmParameterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public final void processBuffers(ByteBuffer in, ByteBuffer out) throws
            IllegalBlockSizeException, ShortBufferException, BadPaddingException {
        // Consumes all remaining bytes of in and writes the result at out's position; if out is
        // too small, ShortBufferException is thrown.
        cipher.doFinal(in, out);
    }

    @Override
    public final byte[] doFinal(byte[] input) throws IllegalBlockSizeException, BadPaddingException {
        return cipher.doFinal(input);
    }

    @Override
    public final void doFinalInto(byte[] input, int inputOffset, int inputLen, byte[] output)
            throws IllegalBlockSizeException, ShortBufferException, BadPaddingException {
        // Output is written starting at index 0 of output.
        cipher.doFinal(input, inputOffset, inputLen, output);
    }

    /**
     * Does the same as initWithKey but accepts any Key type.
     */
    @Override
    public final void init(int opmode, Key key) {
        try {
            cipher.init(opmode, key);
        } catch (InvalidKeyException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
