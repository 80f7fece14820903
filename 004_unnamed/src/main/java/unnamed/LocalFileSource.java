/*
 * Presents a FileTransferInfo as a SharedFile. Name and path are read from the info on each call,
 * while the File is built from the path on the first getFile or getLength call and then reused.
 */
package unnamed;

import java.io.File;

/**
 * A helper class to customize a shared file.
 *
 */
final class LocalFileSource implements SharedFile {
	
	private final FileTransferInfo info; /* constant */
	
	private File file;
	
	public LocalFileSource(FileTransferInfo info) {
		this.info = info;
	}

	@Override
	public final String getName() { return info.getFileName(); }

	@Override
	public final File getFile() {
		if (file == null) {
			file = new File(info.getFilePath());
		}
		
		return file;
	}

	@Override
	public final long getLength() {
		if (file == null) {
			file = new File(info.getFilePath());
		}
		
		return file.length();
	}

	@Override
	public final String getPath() {
		return info.getFilePath();
	}
}
