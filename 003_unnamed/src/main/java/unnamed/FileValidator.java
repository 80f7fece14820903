/*
 * Loads a workbook into a Workbook2 from either a file path or an input stream. open builds a
 * WorkbookReader and a WorkbookBuilder, parses the records and registers this object with the
 * book. It then either finishes loading or leaves sheet streaming open, depending on whether the
 * file is encrypted and whether it is large. readSheet forwards sheet loading to the builder only
 * while streaming stays enabled. The static parse collects only font, XF, style and format records
 * into the book's format store, and isBookFile checks a file's leading signature.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * @see Workbook2
 */
public final class FileValidator implements SpreadsheetReader
{
	/**
	 * Eight-byte signature that isBookFile compares, byte by byte, with the start of a file.
	 */
	public static final byte[] MAGIC =
	{
		(byte) 0xD0,
		(byte) 0xCF,
		(byte) 0x11,
		(byte) 0xE0,
		(byte) 0xA1,
		(byte) 0xB1,
		(byte) 0x1A,
		(byte) 0xE1
	};

	public static final String bookTag = Environment2.getPrimaryDir();

	private WorkbookReader reader;
	private WorkbookBuilder session;

	private String path = null;
	private InputStream stream = null;
	/**
	 * Set once open has read everything it will read; after that, readSheet does nothing.
	 */
	private boolean disabled = false;
	private Workbook2 book;
	private EditableSource context;

	/**
	 * Stream source; path stays null, so open reads from this stream.
	 */
	public FileValidator(Workbook2 book, InputStream source, EditableSource context)
	{
		this.book = book;
		this.stream = source;
		this.context = context;
	}

	/**
	 * Path source; open prefers it over the stream and opens it read-only with RandomAccessFile.
	 */
	public FileValidator(Workbook2 book, String source, EditableSource context)
	{
		this.book = book;
		this.path = source;
		this.context = context;
	}

	public static void parse(Workbook2 book, InputStream stream)
			throws IOException
	{
		// Unlike in open, the reader gets no EditableSource here.
		WorkbookReader reader = new WorkbookReader(stream, null, book);

		LittleEndianInput in = reader.getWorkbookStream();

		WorkbookStyles in2 = book.getFormatStore();

		// getSid gives the id of the upcoming record before nextRecord moves onto it, and every
		// branch calls nextRecord, so each pass advances.
		for (; in.hasNextRecord(); )
		{
			switch (in.getSid())
			{
				case 0x000a: // end of the records
				{
					in.nextRecord();
					// Returning here leaves any records after the end marker unread; without a
					// marker, the loop stops when hasNextRecord fails.
					in.skipRest();
					return;
				}
				case 0x0031:
				{
					in.nextRecord();
					in2.addFont(RecordCache2.fontRecordOf(in));
					break;
				}
				case 0x00e0:
				{
					in.nextRecord();
					in2.addXf(RecordCache2.xfRecordOf(in));
					break;
				}
				case 0x293:
				{
					in.nextRecord();
					BuiltinStyleNames styleRec = RecordCache2.styleRecordOf(in);
					in2.addStyle(new StyleRef(styleRec));
					break;
				}
				case 0x041e:
				{
					in.nextRecord();
					in2.addFormat(RecordCache2.formatRecordOf(in));
					break;
				}

				default:
				{
					// Unrecognised records are skipped whole.
					in.nextRecord();
					in.skipRest();
					break;
				}
			}
		}
	}

	public static boolean isBookFile(String arg)
			throws IOException
	{
		boolean value = true;
		File file = new File(arg);

		// Missing files and files under 8 bytes are rejected without being opened, e.g. a 5-byte
		// file returns false.
		if (file.exists() && file.length() >= 8)
		{
			FileInputStream in = new FileInputStream(arg);

			try
			{
				byte[] magic = new byte[8];

				in.read(magic);

				for (int x = 0; x < 8; x++)
				{
					if (magic[x] != MAGIC[x])
					{
						value = false;
						break;
					}
				}
			}
			finally
			{
				// The stream is closed even if the read throws.
				in.close();
			}
		}
		else
		{
			value = false;
		}

		return value;
	}

	@Override
	public final boolean isLoaded()
	{
		boolean value = true;

		// Uses session, so open must have run first; the result is true only when the builder's
		// source reports a large file.
		if ( !session.getSource().isLargeFile())
		{
			value = false;
		}

		return value;
	}

	@Override
	public final void readSheet(Sheet sheet, int number, int count)
	{
		if ( !disabled)
		{
			session.writeCell(sheet, number, count);
		}
	}

	@Override
	public final void open()
			throws IOException
	{
		if (this.path != null)
		{
			this.reader = new WorkbookReader(new RandomAccessFile(path, "r"), this.context, book);
		}
		else
		{
			this.reader = new WorkbookReader(stream, this.context, book);
		}

		session = new WorkbookBuilder(book, reader, this.context);

		session.parseRecords();

		book.setProtection(this);

		// Unencrypted small files are finished at once and disable readSheet. Unencrypted large
		// files only close streams, which leaves readSheet active for later sheet loads. Encrypted
		// files take finishStreaming and disable readSheet.
		if ( !reader.isEncrypted())
		{
			session.flushFormats();

			if ( !reader.isLargeFile())
			{
				session.finishWriting();

				disabled = true;
			}
			else
			{
				session.closeStreams();
			}
		}
		else
		{
			session.finishStreaming();

			disabled = true;
		}

		// For non-large files the remaining parts are read first and then the builder's source is
		// cleared, so these reads must stay before clear().
		if ( !reader.isLargeFile())
		{
			session.readSummaryInfo();
			session.readPivotCache();
			session.readExtensions();
			session.readControls();

			session.getSource().clear();
		}
	}
}
