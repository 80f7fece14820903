/*
 * Implements CipherAdapter with an Rc4Engine that each key-taking init call creates anew and keys
 * with the key's encoded bytes, so engine state restarts there. opmode is never read. A key init
 * must come first; otherwise engine is null and processing throws NullPointerException. initWithIv
 * always throws.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.Key;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Rc4CipherAdapter extends CipherAdapter {

    private Rc4Engine engine;

    @Override
    public final void initWithKey(int opmode, SecretKey key) {
        engine = new Rc4Engine();
        engine.init(new RawKey(key.getEncoded()));
    }

    @Override
    public final void initWithKeySpec(int opmode, SecretKeySpec spec) {
        engine = new Rc4Engine();
        engine.init(new RawKey(spec.getEncoded()));
    }

    @Override
    public final void initWithIv(int opmode, SecretKeySpec spec, IvParameterSpec iv) {
        throw new RuntimeException("not yet supported");
    }

    @Override
    public final void processBuffers(ByteBuffer in, ByteBuffer out) {
        // Processes byte by byte until in is empty; out must have room, or ByteBuffer.put throws
        // BufferOverflowException.
        while (in.hasRemaining()) {
            out.put(engine.processByte(in.get()));
        }
    }

    @Override
    public final byte[] doFinal(byte[] input) {
        byte[] output = new byte[input.length];
        engine.processBytes(input, 0, input.length, output, 0);
        return output;
    }

    @Override
    public final void doFinalInto(byte[] input, int inputOffset, int inputLen,
            byte[] output) {
        // Results go to output from index 0, the same as in the JCE adapter.
        engine.processBytes(input, inputOffset, inputLen, output, 0);
    }

    @Override
    public final void init(int opmode, Key key) {
        engine = new Rc4Engine();
        engine.init(new RawKey(key.getEncoded()));
    }
}
