/*
 * Writes the editor's main story to a file as plain text. save collects characters run by run into
 * one array, skipping runs whose attributes carry property 45, and passes them through
 * stripControlChars. The result is written to a temp file, and that file is then moved over the
 * target. Before the move, an existing target is moved to the backup path, but only if no backup
 * exists yet. In auto-save mode the document lock is held while reading, and the save is abandoned
 * if the editor reports itself modified at a fifth-run check.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileSaver 
{
	/**
	 * This field is static, so every FileSaver uses the editor passed to the most recent
	 * constructor.
	 */
	private static WriterDocument editor = null;
	private String path = null;
	
	/**
	 * The count goes on across every auto-save made by this instance and is never reset, so the
	 * fifth-run checks are not aligned to the start of each save.
	 */
	private int count = 0;

	public FileSaver(WriterDocument editor, String path) {
		FileSaver.editor = editor;
		this.path = path;
	}
	
	/**
	 * Converts raw characters to plain text and returns null for null or empty input.
	 * 0x13, 0x14 and 0x15 are never written. Text between 0x13 and 0x14 is suppressed, and nothing
	 * at nesting level 3 or deeper is emitted.
	 */
	private String stripControlChars(char[] text) 
	{
		if (text == null || text.length == 0) 
		{
			return null;
		}

		char[] controls = text;
		int len = text.length;

		CharAccumulator b = new CharAccumulator(len);
				
		// Level 1 is top-level text, and addCR[level-1] true means text at that level is written.
		// The bounds checks keep levels beyond the array from indexing it.
		int level = 1;
		int maxLevel = len / 4;
		boolean[] addCR = new boolean[maxLevel + 4];
		
		addCR[0] = true;
		
		for (int i = 0; i < len; ++i) 
		{
			char c, commandCh = 0;
			boolean isCommand = false;
			
			c = controls[i];
			
			// 0x13 opens a nesting level, 0x14 re-enables output for it, 0x15 closes it
			if (c == 0x13) {
				++level;
				if (level >= 1 && level <= addCR.length) {
					addCR[level - 1] = false;
				}
				isCommand = true;
			} else if (c == 0x14) {
				if (level >= 1 && level <= addCR.length) {
					addCR[level - 1] = true;
				}
				isCommand = true;
			} else if (c == 0x15) {
				--level;
				isCommand = true;
			}
			
			if (isCommand) {
				continue;
			}
			
			commandCh = 0;
			
			if (level <= 0 || level >= addCR.length) {
				level = 1;
			}
 
			if (addCR[level - 1] && level < 3) {
				switch (c) {
				case 0x09:
					commandCh = c;
					break;
				case 0x0b:
				case 0x07:
					// Vertical tab, 0x07 and the break characters below all become a CR LF pair,
					// and a tab is copied as it is.
					commandCh = 0x0d;
					break;
				case 0x0e:
				case 0x0d:
				case 0x0c:
				case 0x0a:
					commandCh = 0x0d;
					break;
				}
								
				if (commandCh != 0) 
				{
					if (commandCh == 0x0d) {
						b.append('\r');
						b.append('\n');
					} else if (commandCh != 0x07) {
						b.append(commandCh);
					}

				} else {
					isCommand = false;
                    
					// Any other character is kept only if it is at least a space and not an ISO
					// control character.
					if (c >= ' ' && !Character.isISOControl(c)) {
						isCommand = true;
					}
					
					if (isCommand) {
						b.append(c);
					}
				}				
			}

		}
		
		// Only the first length() characters are used, since the buffer may have spare capacity.
		return new String(b.buffer(), 0, b.length());
	}
	
	public final void save(boolean autoSave) throws IOException, ReadIoException {
		if (autoSave) {
			editor.getDocumentLock().lock();
		}

		String tmpName;
		FileOutputStream out = null;
		try {
		// Writing goes to a temp file first, so the target is replaced only after the whole text
		// has been written.
		tmpName = WriterFiles.createTempWriterFile(path).getAbsolutePath();
		
		out = new FileOutputStream(tmpName);
		DocumentView text = editor.getMainStory();
		RunManager tableModel = text.getColumnModel();
		Run iter = tableModel.findFirstRun();
		Run end = tableModel.findLastRun();
		Span range = new Span();
		// A field's start mark, code and separator stand in runs of their own, so the written runs
		// are stripped at once.
		char[] controls = new char[text.getLength()];
		int read = 0;

		if (autoSave) { // 自动保存
			while (iter != end) 
			{
				++count;
				
				tableModel.applyRange(iter, range);
				
				// On a hit, the temp file is closed and deleted, and ReadIoException aborts the
				// save. The finally block still releases the lock.
				if ((count % 5) == 0 && editor.isModified()) { //则抛异常，取消本次保存
					out.close();
					FileUtil.deleteFile(tmpName);
					throw new ReadIoException("forbid autosave");
				}
								
				if (!iter.getAttrs().hasProperty(45)) 
				{
					read += text.readChars(range.start, range.end, controls, read);
				}
				
				iter = iter.next3();
			}
		} else {
			while (iter != end) 
			{
				tableModel.applyRange(iter, range);
				
				if (!iter.getAttrs().hasProperty(45)) 
				{
					read += text.readChars(range.start, range.end, controls, read);
				}

				iter = iter.next3();
			}
		}

		// The array is cut to the characters actually read. An empty result comes back as null and
		// is written as an empty file.
		String plain = stripControlChars(java.util.Arrays.copyOf(controls, read));
		// getBytes with no argument encodes with the platform default charset.
		out.write(plain == null ? new byte[0] : plain.getBytes());
		out.close();
		} finally {
			if (autoSave) {
				editor.getDocumentLock().unlock();
			}
			if (out != null) {
				out.close();
			}
		}
						
		String bakPath = WriterFiles.backupPath(path);
		File bak = new File(bakPath);
		File orig = new File(path);
		
		// Only the first save makes a backup, and an existing backup file is left as it is.
		if (orig.exists() && !bak.exists()) {
			WriterFiles.moveFile(path, bakPath);
		}
		
		WriterFiles.moveFile(tmpName, path);		
	}
	
	/**
	 * Growable char buffer. When it is full, append grows it to twice its size or to the needed
	 * length, whichever is larger, so a capacity of 0 grows to 1. buffer() returns the live array.
	 */
	final static class CharAccumulator 
	{
		private int len;
		private char[] chars;
		
		public CharAccumulator(int inEstimatedcapacity) {
			if (inEstimatedcapacity < 0) {
				throw new IllegalArgumentException("Buffer capacity may not be negative");
			}
			
			chars = new char[inEstimatedcapacity];
		}
		
		public final void append(char c) {
			int newlen = len + 1;
			
			if (newlen > chars.length) {
				char[] temp = new char[Math.max(chars.length << 1, newlen)];
			    System.arraycopy(chars, 0, temp, 0, len);
			    this.chars = temp;
			}
			
			chars[len] = c;			
			len = newlen;
		}
		
		public final char[] buffer() {
			return chars;
		}
		
		public final int length() {
			return len;
		}
		
		@Override
		public final String toString() {
			return new String(chars, 0, len);
		}
	}
}
