/*
 * Wraps a Reader with a char buffer and reads lines ending in \r, \n or \r\n, remembering which of
 * these ended the latest line. Every read path works on the shared cb, bufPos and bufEnd,
 * refilling through fill() when bufPos reaches bufEnd, and fill() keeps the marked span so reset()
 * can return to it. After a line ends in \r, skipLf is set, and whichever of readLine, read, skip
 * or ready runs next drops one following \n, even one that arrives with a later refill. mark() and
 * reset() save and restore skipLf together with the position.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

/**
 * 带缓冲的字符读取器，支持多种换行符并记录换行符类型
 */
public final class BufferedLineReader extends Reader
{
	/** 缓冲区大小 */
	private static int DEFAULT_BUFFER_SIZE = 8192;
	/** 行缓冲区初始容量 */
	private static int DEFAULT_LINE_CAPACITY = 80;
	/** 底层输入流 */
	private Reader in;
	/** 缓冲区 */
	private char cb[];
	/** 缓冲区有效数据尾地址 */
	private int bufEnd;
	/** 当前位置 */
	private int bufPos;
	/** 标记位置 */
	private int markPos = -1;
	/** 最大数据量 */
	private int readAheadLimit = 0;
	/** 跳过换行符 */
	private boolean skipLf = false;
	/** 标记跳过换行符 */
	private boolean markSkipLf = false;
	/** 换行符 */
	private int lineEnding = 0;

	/**
	 * 构造器
	 *
	 * @param in 底层输入流
	 */
	public BufferedLineReader(Reader in)
	{
		this(in, DEFAULT_BUFFER_SIZE);
	}

	/**
	 * 构造器
	 *
	 * @param in 底层输入流
	 * @param sz 缓冲区大小
	 */
	public BufferedLineReader(Reader in, int sz)
	{
		super(in);
		if (sz <= 0)
			throw new IllegalArgumentException("Buffer size <= 0");
		this.in = in;
		this.cb = new char[sz];
		this.bufEnd = 0;
		this.bufPos = 0;
	}

	/** 判断输入流是否打开 */
	private void ensureOpen() throws IOException
	{
		if (in == null)
			throw new IOException("Stream closed");
	}

	/** 填充缓冲区 */
	private void fill() throws IOException
	{
		int dst;
		// -1 means no mark and -2 a mark dropped below; either way the buffer is refilled from
		// index 0.
		if (markPos < 0)
		{
			dst = 0;
		}
		else
		{
			int delta = bufPos - markPos;
			// A mark is dropped once readAheadLimit or more chars have been read past it; -2 lets
			// reset() report it as invalid rather than absent.
			if (delta >= readAheadLimit)
			{
				markPos = -2;
				readAheadLimit = 0;
				dst = 0;
			}
			else
			{
				// Otherwise the marked chars move to the front, growing cb to readAheadLimit if
				// that is larger: markPos 100, bufPos 150 and limit 200 move 50 chars, and new
				// input lands at index 50.
				if (readAheadLimit <= cb.length)
				{
					System.arraycopy(cb, markPos, cb, 0, delta);
					markPos = 0;
				}
				else
				{
					char ncb[] = new char[readAheadLimit];
					System.arraycopy(cb, markPos, ncb, 0, delta);
					cb = ncb;
					markPos = 0;
				}
				dst = delta;
				bufPos = delta;
				bufEnd = delta;
			}
		}
		int n;
		// A read of 0 is retried; on -1 the positions stay equal, which callers take as end of
		// input.
		do
		{
			n = in.read(cb, dst, cb.length - dst);
		}
		while (n == 0);
		if (n > 0)
		{
			bufEnd = dst + n;
			bufPos = dst;
		}
	}

	/** 读字符 */
	private int readChars(char cbuf[], int off, int len) throws IOException
	{
		int n;
		if (bufPos >= bufEnd)
		{
			// A request at least as large as the buffer, with no mark to keep and no pending \n,
			// bypasses the buffer.
			if (len >= cb.length && markPos < 0 && (!skipLf))
			{
				return in.read(cbuf, off, len);
			}
			fill();
		}
		if (bufPos < bufEnd)
		{
			if (skipLf)
			{
				skipLf = false;
				if (cb[bufPos] == '\n')
				{
					bufPos++;
					if (bufPos >= bufEnd)
						fill();
					if (bufPos >= bufEnd)
						return -1;
				}
			}
			n = Math.min(len, bufEnd - bufPos);
			System.arraycopy(cb, bufPos, cbuf, off, n);
			bufPos += n;
			return n;
		}
		return -1;
	}

	/** 读一行数据 */
	private String readLineImpl(boolean ignoreLF) throws IOException
	{
		synchronized (lock)
		{
			ensureOpen();
			boolean omitLF = ignoreLF || skipLf;
			StringBuffer s = null;
			for (;;)
			{
				if (bufPos >= bufEnd)
				{
					fill();
				}
				// At end of input, text gathered from earlier buffers is returned as the last line
				// even without a terminator; nothing left gives null.
				if (bufPos >= bufEnd)
				{
					if (s != null && s.length() > 0)
						return s.toString();
					else
						return null;
				}
				if (omitLF && (cb[bufPos] == '\n'))
					bufPos++;
				skipLf = false;
				omitLF = false;
				char newline = 0;
				boolean eol = false;
				int i = bufPos;
				search: for (; i < bufEnd; i++)
				{
					char c = cb[i];
					// \r\n is recognised only when the \n is already buffered; a \r as the last
					// buffered char records 1, and any following \n is dropped later through
					// skipLf.
					if (c == '\r')
					{
						if (i + 1 < bufEnd)
						{
							if (cb[i + 1] == '\n')
								lineEnding = 3;
							else
								lineEnding = 1;
						}
						else
							lineEnding = 1;
						eol = true;
						newline = c;
						break search;
					}
					else if (c == '\n')
					{
						eol = true;
						newline = c;
						lineEnding = 2;
						break search;
					}
				}
				int startChar = bufPos;
				bufPos = i;
				// For "ab\r\ncd" the first call returns "ab" with ending 3 and sets skipLf; the
				// next call drops the \n and returns "cd" at end of input, leaving the ending at
				// 3.
				if (eol)
				{
					String str;
					if (s == null)
					{
						str = new String(cb, startChar, i - startChar);
					}
					else
					{
						s.append(cb, startChar, i - startChar);
						str = s.toString();
					}
					bufPos++;
					if (newline == '\r')
					{
						skipLf = true;
					}
					return str;
				}
				// No terminator in this buffer, so the chunk is kept and the loop refills; a line
				// may span many refills.
				if (s == null)
					s = new StringBuffer(DEFAULT_LINE_CAPACITY);
				s.append(cb, startChar, i - startChar);
			}
		}
	}
	
	/** 获取换行符，0-无；1-\r；2-\n；3-\r\n */
	public final int getLineEnding()
	{
		return lineEnding;
	}

	/** 关闭流 */
	@Override
	public final void close() throws IOException
	{
		synchronized (lock)
		{
			if (in == null)
				return;
			in.close();
			in = null;
			cb = null;
		}
	}

	/** 标记 */
	@Override
	public final void mark(int readAheadLimit) throws IOException
	{
		if (readAheadLimit < 0)
		{
			throw new IllegalArgumentException("Read-ahead limit < 0");
		}
		synchronized (lock)
		{
			ensureOpen();
			this.readAheadLimit = readAheadLimit;
			this.markPos = bufPos;
			this.markSkipLf = skipLf;
		}
	}

	/** 判断是否支持标记 */
	@Override
	public final boolean markSupported()
	{
		return true;
	}

	/** 读一个字 */
	@Override
	public final int read() throws IOException
	{
		synchronized (lock)
		{
			ensureOpen();
			for (;;)
			{
				if (bufPos >= bufEnd)
				{
					fill();
					if (bufPos >= bufEnd)
						return -1;
				}
				if (skipLf)
				{
					skipLf = false;
					if (cb[bufPos] == '\n')
					{
						bufPos++;
						continue;
					}
				}
				return cb[bufPos++];
			}
		}
	}

	/** 读数据 */
	@Override
	public final int read(char cbuf[], int off, int len) throws IOException
	{
		synchronized (lock)
		{
			ensureOpen();
			// The (off + len) < 0 test catches int overflow of the sum.
			if ((off < 0) || (off > cbuf.length) || (len < 0) || ((off + len) > cbuf.length) || ((off + len) < 0))
			{
				throw new IndexOutOfBoundsException();
			}
			else if (len == 0)
			{
				return 0;
			}
			int n = readChars(cbuf, off, len);
			if (n <= 0)
				return n;
			// Further chunks are read only while the source reports ready, so the call does not
			// block after it has some data to return.
			while (n < len && in.ready())
			{
				int n1 = readChars(cbuf, off + n, len - n);
				if (n1 <= 0)
					break;
				n += n1;
			}
			return n;
		}
	}

	/**
	 * 读一行数据
	 *
	 * @return 读取的数据,null为读取失败
	 */
	public final String readLine() throws IOException
	{
		return readLineImpl(false);
	}

	/** 是否准备好 */
	@Override
	public final boolean ready() throws IOException
	{
		synchronized (lock)
		{
			ensureOpen();
			// A pending \n is consumed first so ready() does not count a char that read() would
			// drop.
			if (skipLf)
			{
				if (bufPos >= bufEnd && in.ready())
				{
					fill();
				}
				if (bufPos < bufEnd)
				{
					if (cb[bufPos] == '\n')
						bufPos++;
					skipLf = false;
				}
			}
			return bufPos < bufEnd || in.ready();
		}
	}

	/** 重置 */
	@Override
	public final void reset() throws IOException
	{
		synchronized (lock)
		{
			ensureOpen();
			if (markPos < 0)
				throw new IOException(markPos == -2 ? "Mark invalid" : "Stream not marked");
			bufPos = markPos;
			skipLf = markSkipLf;
		}
	}

	/** 跳过字符 */
	@Override
	public final long skip(long n) throws IOException
	{
		if (n < 0L)
		{
			throw new IllegalArgumentException("skip value is negative");
		}
		synchronized (lock)
		{
			ensureOpen();
			long r = n;
			while (r > 0)
			{
				if (bufPos >= bufEnd)
					fill();
				if (bufPos >= bufEnd)
					break;
				// A \n dropped after a \r ending is not counted in the returned total.
				if (skipLf)
				{
					skipLf = false;
					if (cb[bufPos] == '\n')
						bufPos++;
				}
				long d = bufEnd - bufPos;
				if (r <= d)
				{
					bufPos += r;
					r = 0;
					break;
				}
				else
				{
					r -= d;
					bufPos = bufEnd;
				}
			}
			return n - r;
		}
	}
}
