/*
 * Stores objects in a memory-mapped pool as Java-serialized bytes and reads them back. store
 * serializes to a byte array, allocates exactly that many bytes, writes them and returns a PoolRef
 * with the offset and length. load then takes that PoolRef and deserializes from the buffer at its
 * offset. If the heap runs out during store, the SwapManager swaps everything out and the object
 * is serialized straight into a fixed 4194304-byte block. I/O and class-lookup failures are
 * printed and rethrown as RuntimeException.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.nio.ByteBuffer;

/**
 * set and get object to pool.
 */
public final class ObjectPool2 {

    public static PoolRef store(MmapPool pPool, Object obj, SwapManager swapManager) {

	try {
	    byte[] bytes = serialize(obj);

	    int len = bytes.length;
	    int offset = pPool.allocate(bytes.length);
	    pPool.write(offset, bytes);

	    return new PoolRef(offset, len);
	} catch (OutOfMemoryError e) {
	    // Swapping out first frees heap that the fallback serialization needs.
	    swapManager.swapOutAll();

	    // fall back to a fixed 4M block and serialize straight into it
	    int offset = pPool.allocate(4194304);

	    ByteBuffer wbuf = pPool.getReadBuffer(offset);

	    try {

		// The start position is kept so that writes are measured from this block's start, not the
		// buffer's; e.g. old_pos 100 and position 4194404 means the block is full.
		int old_pos = wbuf.position();
		ObjectOutputStream oos = new ObjectOutputStream(new OutputStream() {
		    public final synchronized void write(int c)
			    throws IOException {
			// The guard keeps output inside the 4194304-byte block; going past it raises
			// IOException, which the catch below turns into RuntimeException.
			if (buffer.position() - old_pos >= 4194304) {
			    throw new IOException("need larger block.");
			}
			buffer.put((byte) c);
		    }

		    public final synchronized void write(byte src[], int off,
			    int len) throws IOException {
			if (buffer.position() - old_pos + len > 4194304) {
			    throw new IOException("need larger block.");
			}
			buffer.put(src, off, len);
		    }

		    private ByteBuffer buffer = wbuf;
		});

		oos.writeObject(obj);
		// The recorded length counts only the bytes written since old_pos, not the whole 4M block.
		int len = wbuf.position() - old_pos;

		LogFacade.info("Pool", String.format(
			"mem not enough, write %d bytes to pool(but use 4M size).",
			len));

		// need larger block.
		if (len > 4194304) {
		    throw new RuntimeException();
		}

		return new PoolRef(offset, len);
	    } catch (IOException ee) {
		ee.printStackTrace();
		throw new RuntimeException();
	    }
	}
    }

    public static Object load(MmapPool pPool, PoolRef pref) {
	try {
	    // The PoolRef length is not used here; reading ends once ObjectInputStream has its object
	    // or the buffer has no bytes left.
	    ByteBuffer rbuf = pPool.getWriteBuffer(pref.offset);
	    ObjectInputStream ois = new ObjectInputStream(new InputStream() {

		public synchronized int read() throws IOException {
		    if (!(buffer.hasRemaining()))
			return -1;
		    // Masking gives 0..255, so a stored byte of -1 is not taken as end of stream.
		    return buffer.get() & 0xFF;
		}

		public synchronized int read(byte dest[], int off, int len)
			throws IOException {
		    int amt = Math.min(len, buffer.remaining());

		    if (0 == amt) {
			amt = -1;
		    } else {
			buffer.get(dest, off, amt);
		    }
		    return amt;
		}

		private ByteBuffer buffer = rbuf;
	    });

	    return ois.readObject();

	} catch (StreamCorruptedException ce) {
	    ce.printStackTrace();
	    throw new RuntimeException();
	} catch (IOException oe) {
	    oe.printStackTrace();
	    throw new RuntimeException();
	} catch (ClassNotFoundException ne) {
	    ne.printStackTrace();
	    throw new RuntimeException();
	}

    }

    private static byte[] serialize(Object obj) {
	ByteArrayOutputStream bytes;
	ObjectOutputStream oos;
	byte[] far = null;

	bytes = new ByteArrayOutputStream();
	try {
	    oos = new ObjectOutputStream(bytes);
	    oos.writeObject(obj);

	    far = bytes.toByteArray();

	    LogFacade.debug("Pool", String.format(
		    "convertObjToByteArray: use %d bytes.", far.length));
	    bytes.close();
	} catch (IOException ioe) {
	    ioe.printStackTrace();
	    LogFacade.error("sal", ioe.toString());
	    LogFacade.error("sal", obj.toString());
	    throw new RuntimeException();
	}
	return far;
    }

    /**
     * Location of one stored object: its byte offset in the pool and its serialized length.
     */
    public static final class PoolRef {

	public PoolRef(int offset, int length) {
	    this.offset = offset;
	    this.length = length;
	}

	public final String toString() {
	    return "(" + offset + ", " + length + ")";
	}

	public int offset;

	public int length;
    }
}
