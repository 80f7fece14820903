/*
 * Picks a cipher implementation for a transformation name and defines the calls both
 * implementations share. A caller first initialises with a key, a key spec or a key plus IV, then
 * processes data in one final call, from buffers or from arrays. Only the exact string RC4 selects
 * the RC4 adapter. Any other name, including other spellings of RC4, goes to the JCE-backed
 * adapter, which throws if the name is unsupported.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class CipherAdapter {

    public static CipherAdapter create(String transformation)
            throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Calling equals on a null transformation throws NullPointerException.
        return transformation.equals("RC4")
                ? new Rc4CipherAdapter()
                : new JceCipherAdapter(transformation);
    }

    public abstract void initWithKey(int opmode, SecretKey key);
    public abstract void initWithKeySpec(int opmode, SecretKeySpec spec);
    public abstract void initWithIv(int opmode, SecretKeySpec spec, IvParameterSpec iv);
    public abstract void processBuffers(ByteBuffer in, ByteBuffer out)
        throws IllegalBlockSizeException, ShortBufferException, BadPaddingException;
    public abstract byte[] doFinal(byte[] input) throws IllegalBlockSizeException,
            BadPaddingException;
    public abstract void doFinalInto(byte[] input, int inputOffset, int inputLen,
            byte[] output) throws IllegalBlockSizeException, ShortBufferException,
            BadPaddingException;
    public abstract void init(int opmode, Key key);
}
