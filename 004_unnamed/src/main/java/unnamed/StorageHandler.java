package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Writes a cache key or value to a file as a serialized Java object and reads it back; a file
 * cache's storage has one handler for its keys and one for its values.
 */
public final class StorageHandler {

	public final void write(Object object, File file) throws IOException {
		ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		try {
			out.writeObject(object);
		} finally {
			out.close();
		}
	}

	public final Object read(File file) throws IOException {
		FileInputStream fileIn = new FileInputStream(file);
		try {
			ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(fileIn));
			return in.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e.toString());
		} finally {
			fileIn.close();
		}
	}
}
