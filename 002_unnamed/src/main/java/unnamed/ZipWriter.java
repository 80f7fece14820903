/*
 * Writes a ZIP archive to a wrapped stream one entry at a time. putNextEntry() writes the local
 * header; write() sends data straight out for STORED or through the raw deflater, tracking CRC-32
 * and byte count; closeEntry() adds a data descriptor for deflated entries and appends a
 * central-directory record to an in-memory buffer. finish() appends the end record and writes the
 * buffer, then nulls it to mark the archive finished. Calls go putNextEntry, write, then the next
 * entry or finish, with at least one entry.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;

public final class ZipWriter extends DeflaterOutputStream {
	/**
	 * Names already added; used to reject duplicates and as both entry counts in the end record.
	 */
	private final ArrayList<String> entryNames;
	private int defaultMethod = ZipEntry.DEFLATED;
	private int compressionLevel = Deflater.DEFAULT_COMPRESSION;
	/**
	 * Records collect here until finish() writes them; null afterwards, which ensureOpen() treats
	 * as closed.
	 */
	private ByteArrayOutputStream centralDirectory = new ByteArrayOutputStream();
	private final CRC32 crc = new CRC32();
	/**
	 * Output position of the next local header, advanced by entryHeaderSize after each entry.
	 */
	private int offset = 0;
	/**
	 * Bytes one entry occupied, rebuilt in closeEntry(): 30 for the fixed local header, 16 more
	 * for a data descriptor, plus data, name and extra lengths.
	 */
	private int entryHeaderSize = 0;
	private ZipEntry currentEntry;
	private Field doneField;
	private int nameLength;
	private byte[] nameBytes;
	private long entryBytesWritten = 0L;
	private String zipComment;
	public static final Charset UTF_8 = Charset.forName("UTF-8");

	public ZipWriter(OutputStream stream) {
		// nowrap = true yields raw deflate data with no zlib header or trailer, the form ZIP
		// entries hold.
		super(stream, new Deflater(Deflater.DEFAULT_COMPRESSION, true));
		this.entryNames = new ArrayList<>();
	}

	private static Pair3<Integer, Integer> toDosTime(long time) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(new Date(time));
		int dosDate;
		int dosTime;
		// Years before 1980 cannot be encoded, so they become date 33, which is day 1 | month 1 <<
		// 5, and time 0.
		if (calendar.get(Calendar.YEAR) < 1980) {
			dosDate = 33;
			dosTime = 0;
		} else {
			// Date holds the day in bits 0-4, month + 1 (Calendar months start at 0) from bit 5
			// and years since 1980 from bit 9; time holds seconds / 2, minutes from bit 5 and
			// hours from bit 11, so 14:30:46 gives 23 | 960 | 28672 = 29655.
			dosDate = calendar.get(Calendar.DAY_OF_MONTH) | calendar.get(Calendar.MONTH) + 1 << 5 | calendar.get(Calendar.YEAR)
					- 1980 << 9;
			dosTime = calendar.get(Calendar.SECOND) >> 1 | calendar.get(Calendar.MINUTE) << 5
					| calendar.get(Calendar.HOUR_OF_DAY) << 11;
		}
		return new Pair3<>(Integer.valueOf(dosDate), Integer.valueOf(dosTime));
	}

	/**
	 * Little-endian 16-bit write: 0x1234 goes out as 0x34 then 0x12. Returning the value lets
	 * callers add it to entryHeaderSize.
	 */
	private static int writeShort(OutputStream stream, int value) throws IOException {
		stream.write(value & 0xFF);
		stream.write(0xFF & value >> 8);
		return value;
	}

	private static long writeInt(OutputStream stream, long value) throws IOException {
		stream.write((int) (0xFF & value));
		stream.write(0xFF & (int) (value >> 8));
		stream.write(0xFF & (int) (value >> 16));
		stream.write(0xFF & (int) (value >> 24));
		return value;
	}

	/**
	 * Encodes each char on its own as 1, 2 or 3 bytes, so a surrogate pair becomes two 3-byte
	 * groups; length must equal utf8Length(text) or the fill runs off the start. Example: 'é'
	 * (233) gives 0xC3 0xA9.
	 */
	private static byte[] toModifiedUtf8(String text, int length) {
		byte[] bytes = new byte[length];
		// filled from the end of the string backwards
		int j = bytes.length;
		int k = text.length();
		while (true) {
			k--;
			if (k < 0)
				break;
			int m = text.charAt(k);
			if (m < 128) {
				j--;
				bytes[j] = ((byte) m);
			} else if (m < 2048) {
				j--;
				bytes[j] = ((byte) (m & 0x3F | 0x80));
				j--;
				bytes[j] = ((byte) (0xC0 | m >> 6));
			} else {
				j--;
				bytes[j] = ((byte) (m & 0x3F | 0x80));
				j--;
				bytes[j] = ((byte) (0x80 | 0x3F & m >> 6));
				j--;
				bytes[j] = ((byte) (m >> 12 | 0xE0));
			}
		}
		return bytes;
	}

	/**
	 * Searches only fields declared by type itself, making each inspected field accessible, and
	 * returns null if none has the name.
	 */
	private static Field findField(Class<?> type, String name) {
		Field[] fields = type.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			if (!field.isAccessible())
				field.setAccessible(true);
			if (field.getName().equals(name))
				return field;
		}
		return null;
	}

	private void ensureOpen() throws IOException {
		if (this.centralDirectory == null) {
			throw new IOException("Stream is closed");
		}
	}

	/**
	 * Counts bytes with the same 1/2/3 rule as toModifiedUtf8, so the two agree on array size.
	 */
	private static int utf8Length(String text) {
		int i = 0;
		int j = text.length();
		while (true) {
			j--;
			if (j < 0)
				break;
			int k = text.charAt(j);
			if (k < 128) {
				i++;
			} else if (k < 2048) {
				i += 2;
			} else {
				i += 3;
			}
		}
		return i;
	}

	@Override
	public final void write(byte[] buffer, int start, int length) throws IOException {
		int i = buffer.length;
		// (start | length) < 0 catches either being negative; the other tests reject regions past
		// the array end.
		if ((start | length) < 0 || start > i || i - start < length)
			throw new ArrayIndexOutOfBoundsException("length=" + i + "; regionStart=" + start + "; regionLength="
					+ length);
		if (this.currentEntry == null)
			throw new ZipException("No active entry");
		// STORED data bypasses the deflater; CRC and count cover the uncompressed bytes in both
		// branches.
		if (this.currentEntry.getMethod() == ZipEntry.STORED)
			this.out.write(buffer, start, length);
		else
			super.write(buffer, start, length);
		this.crc.update(buffer, start, length);
		this.entryBytesWritten += length;
	}

	@Override
	public final void close() throws IOException {
		// A null out means already closed, so a second close does nothing; the deflater is ended
		// and the stream closed even if finish() throws.
		if (this.out != null) {
			try {
				finish();
			} finally {
				this.def.end();
				this.out.close();
				this.out = null;
			}
		}
	}

	public final void closeEntry() throws IOException {
		ensureOpen();
		if (this.currentEntry != null) {
			if (this.currentEntry.getMethod() == ZipEntry.DEFLATED)
				super.finish();
			if (this.currentEntry.getMethod() == ZipEntry.STORED) {
				// STORED entries must match the CRC and size declared before writing, since those
				// already went into the local header.
				if (this.crc.getValue() != this.currentEntry.getCrc())
					throw new ZipException("CRC mismatch");
				if (this.currentEntry.getSize() != this.entryBytesWritten)
					throw new ZipException("Size mismatch");
			}
			this.entryHeaderSize = 30;
			if (this.currentEntry.getMethod() != ZipEntry.STORED) {
				this.entryHeaderSize = (16 + this.entryHeaderSize);
				// Data descriptor, signature 0x08074b50, carrying the CRC and sizes that the local
				// header left as zeros.
				writeInt(this.out, 134695760L);
				this.currentEntry.setCrc(this.crc.getValue());
				writeInt(this.out, this.currentEntry.getCrc());
				this.currentEntry.setCompressedSize(this.def.getTotalOut());
				writeInt(this.out, this.currentEntry.getCompressedSize());
				this.currentEntry.setSize(this.def.getTotalIn());
				writeInt(this.out, this.currentEntry.getSize());
			}
			// Bit 3 (value 8) announces a data descriptor; bit 11 (0x800) marks UTF-8 names.
			int i = (this.currentEntry.getMethod() == ZipEntry.STORED ? 0 : 8) | 0x800;
			// Central directory header, signature 0x02014b50, with version made by and version
			// needed both 20; DOS time precedes DOS date.
			writeInt(this.centralDirectory, 33639248L);
			writeShort(this.centralDirectory, 20);
			writeShort(this.centralDirectory, 20);
			writeShort(this.centralDirectory, i);
			writeShort(this.centralDirectory, this.currentEntry.getMethod());
			Pair3<Integer, Integer> dosDateTime = toDosTime(this.currentEntry.getTime());
			writeShort(this.centralDirectory, dosDateTime.second.intValue());
			writeShort(this.centralDirectory, dosDateTime.first.intValue());
			writeInt(this.centralDirectory, this.crc.getValue());
			if (this.currentEntry.getMethod() == ZipEntry.DEFLATED) {
				this.entryHeaderSize = ((int) (this.entryHeaderSize + writeInt(this.centralDirectory, this.def
						.getTotalOut())));
				writeInt(this.centralDirectory, this.def.getTotalIn());
			} else {
				this.entryHeaderSize = ((int) (this.entryHeaderSize + writeInt(this.centralDirectory,
						this.entryBytesWritten)));
				writeInt(this.centralDirectory, this.entryBytesWritten);
			}
			this.entryHeaderSize = (writeShort(this.centralDirectory, this.nameLength) + this.entryHeaderSize);
			byte[] extra = this.currentEntry.getExtra();
			if (extra != null) {
				this.entryHeaderSize = (writeShort(this.centralDirectory, extra.length) + this.entryHeaderSize);
			} else {
				writeShort(this.centralDirectory, 0);
			}
			String comment = this.currentEntry.getComment();
			byte[] commentBytes = comment != null ? comment.getBytes(UTF_8) : null;
			if (comment != null) {
				writeShort(this.centralDirectory, commentBytes.length);
			} else {
				writeShort(this.centralDirectory, 0);
			}
			writeShort(this.centralDirectory, 0);
			writeShort(this.centralDirectory, 0);
			writeInt(this.centralDirectory, 0L);
			writeInt(this.centralDirectory, this.offset);
			this.centralDirectory.write(this.nameBytes);
			this.nameBytes = null;
			if (extra != null)
				this.centralDirectory.write(extra);
			// Example: a deflated entry with a 5-byte name, no extra field and 100 compressed
			// bytes adds 30 + 16 + 100 + 5 = 151.
			this.offset += this.entryHeaderSize;
			if (comment != null)
				this.centralDirectory.write(commentBytes);
			this.currentEntry = null;
			this.crc.reset();
			this.entryBytesWritten = 0L;
			this.entryBytesWritten = 0L;
			this.def.reset();
			// reset the superclass "done" flag so the next entry can be deflated
			if (this.doneField == null) {
				this.doneField = findField(getClass().getSuperclass(), "done");
				if (this.doneField == null) {
					return;
				}
			}
			try {
				this.doneField.set(this, Boolean.valueOf(false));
				return;
			} catch (IllegalArgumentException localIllegalArgumentException) {
				return;
			} catch (IllegalAccessException localIllegalAccessException) {
				return;
			}
		}
	}

	@Override
	public final void finish() throws IOException {
		// Throws once closed; after a finish, the null buffer makes repeated calls do nothing.
		if (this.out == null)
			throw new IOException("Stream is closed");
		if (this.centralDirectory != null) {
			if (this.entryNames.isEmpty())
				throw new ZipException("No entries");
			if (this.currentEntry != null)
				closeEntry();
			int i = this.centralDirectory.size();
			// End of central directory, signature 0x06054b50: two zero disk numbers, entry counts
			// for this disk and in total, directory size i, and its start, which equals offset
			// because all entry data precede it.
			writeInt(this.centralDirectory, 101010256L);
			writeShort(this.centralDirectory, 0);
			writeShort(this.centralDirectory, 0);
			writeShort(this.centralDirectory, this.entryNames.size());
			writeShort(this.centralDirectory, this.entryNames.size());
			writeInt(this.centralDirectory, i);
			writeInt(this.centralDirectory, this.offset);
			if (this.zipComment != null) {
				writeShort(this.centralDirectory, this.zipComment.length());
				this.centralDirectory.write(this.zipComment.getBytes());
			} else {
				writeShort(this.centralDirectory, 0);
			}
			this.out.write(this.centralDirectory.toByteArray());
			// From here ensureOpen() fails, so no further entries can be added.
			this.centralDirectory = null;
		}
	}

	public final void putNextEntry(ZipEntry entry) throws IOException {
		if (this.currentEntry != null)
			closeEntry();
		// An entry stored explicitly, or by default with no method set (-1), needs a known CRC and
		// at least one size, and two known sizes must agree.
		if ((entry.getMethod() == ZipEntry.STORED)
				|| ((this.defaultMethod == ZipEntry.STORED) && (entry.getMethod() == -1))) {
            if (entry.getCrc() == -1L)
                throw new ZipException("CRC mismatch");
            if ((entry.getSize() == -1L)
                    && (entry.getCompressedSize() == -1L))
                throw new ZipException("Size mismatch");
            if ((entry.getSize() != entry.getCompressedSize())
                    && (entry.getCompressedSize() != -1L)
                    && (entry.getSize() != -1L))
                throw new ZipException("Size mismatch");
        }
		ensureOpen();
        if (this.entryNames.contains(entry.getName()))
            throw new ZipException(
                    "Entry already exists: " + entry.getName());
        // Below API level 9, unless the helper reports -2, the name is encoded by hand; otherwise
        // String.getBytes with UTF-8 is used.
        int apiLevel = BuildFlags.getSdkInt();
        if ((apiLevel < 9) && (apiLevel != -2)) {
            String name = entry.getName();
            this.nameLength = utf8Length(name);
            this.nameBytes = toModifiedUtf8(name, this.nameLength);
        } else {
            this.nameBytes = entry.getName().getBytes(UTF_8);
            this.nameLength = this.nameBytes.length;
        }
        // The name length goes into a 16-bit field, so it is capped at 65535 bytes.
        if (this.nameLength > 65535)
            throw new IllegalArgumentException("Name too long: "
                    + this.nameLength + " UTF-8 bytes");
        this.def.setLevel(this.compressionLevel);
        this.currentEntry = entry;
        this.entryNames.add(this.currentEntry.getName());
        if (this.currentEntry.getMethod() == -1)
            this.currentEntry.setMethod(this.defaultMethod);
        int i = (this.currentEntry.getMethod() == ZipEntry.STORED ? 0 : 8) | 0x800;
        // Local file header, signature 0x04034b50, version needed 20; an unset time is replaced by
        // now before encoding.
        writeInt(this.out, 67324752L);
        writeShort(this.out, 20);
        writeShort(this.out, i);
        writeShort(this.out, this.currentEntry.getMethod());
        if (this.currentEntry.getTime() == -1L)
            this.currentEntry.setTime(System.currentTimeMillis());
        Pair3<Integer, Integer> dosDateTime = toDosTime(this.currentEntry.getTime());
        writeShort(this.out, dosDateTime.second.intValue());
        writeShort(this.out, dosDateTime.first.intValue());
        if (this.currentEntry.getMethod() == ZipEntry.STORED) {
            // Fills whichever size is missing from the other, then writes CRC and the size twice,
            // as compressed and uncompressed size.
            if (this.currentEntry.getSize() == -1L)
                this.currentEntry.setSize(this.currentEntry
                        .getCompressedSize());
            else if (this.currentEntry.getCompressedSize() == -1L)
                this.currentEntry.setCompressedSize(this.currentEntry.getSize());
            writeInt(this.out, this.currentEntry.getCrc());
            writeInt(this.out, this.currentEntry.getSize());
            writeInt(this.out, this.currentEntry.getSize());
        } else {
            // Deflated entries write zero CRC and sizes here; the real values follow the data in
            // closeEntry()'s descriptor.
            writeInt(this.out, 0L);
            writeInt(this.out, 0L);
            writeInt(this.out, 0L);
        }
        writeShort(this.out, this.nameLength);
        byte[] extra = this.currentEntry.getExtra();
        if (extra != null)
            writeShort(this.out, extra.length);
        else {
            writeShort(this.out, 0);
        }
        this.out.write(this.nameBytes);
        if (extra != null)
            this.out.write(extra);
    }
}
