package unnamed;

import android.graphics.RectF;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An open PDF document over the bytes of its file, and the character classes of the PDF syntax
 * (whitespace, delimiters, ends of line) that its parser and the CMap parser share.
 * <p>
 * The constructor reads the cross-reference data, checks the password of an encrypted file and
 * finds the pages; getPage(page, wait) gives a page as a RecordingCanvas that its RenderTask fills from
 * the page's content stream.
 */
public final class PdfCharTypes {

	private static final byte[] PASSWORD_PAD = { (byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E,
			(byte) 0x75, (byte) 0x8A, (byte) 0x41, (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF,
			(byte) 0xFA, (byte) 0x01, (byte) 0x08, (byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0,
			(byte) 0x68, (byte) 0x3E, (byte) 0x80, (byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64,
			(byte) 0x53, (byte) 0x69, (byte) 0x7A };

	private final DataBuffer source;
	private final int length;
	/** Object number to {type, field2, field3} of the cross-reference data (type 1: offset; 2: stream, index). */
	private final Map<Integer, long[]> xref = new HashMap<Integer, long[]>();
	private final Map<Integer, PdfObject2> objects = Collections.synchronizedMap(new HashMap<Integer, PdfObject2>());
	private PdfObject2 trailer;
	private final List<PdfObject2> pages = new ArrayList<PdfObject2>();
	private final ValueRegistry pageCache = new ValueRegistry();

	private byte[] fileKey;
	private boolean aesStreams;
	private boolean aesStrings;
	private boolean cryptStreams;
	private boolean cryptStrings;
	private int encryptObject = -1;

	public PdfCharTypes(final DataBuffer source, final PdfPassword password, final Callback listener)
			throws IOException {
		this.source = source;
		this.length = source.limit();
		DrawState.getInstance().clear();
		DrawState.getInstance().setListener(listener);
		if (findForward("%PDF-", 0, Math.min(length, 1024)) < 0) {
			throw new FileException("no PDF header");
		}
		try {
			readCrossReferences();
		} catch (IOException e) {
			rebuildCrossReferences();
		} catch (RuntimeException e) {
			rebuildCrossReferences();
		}
		if (trailer == null || trailer.getDictValue("Root") == null) {
			rebuildCrossReferences();
		}
		final PdfObject2 encrypt = trailer.getDictValue("Encrypt");
		if (encrypt != null) {
			encryptObject = encrypt.getObjectNumber();
			openSecurity(encrypt, password != null ? password.getPassword() : "");
			// Objects read before the key was known hold undecrypted strings.
			objects.clear();
		}
		final PdfObject2 root = trailer.getDictValue("Root");
		if (root == null || root.getDictValue("Pages") == null) {
			throw new FileException("no page tree");
		}
		collectPages(root.getDictValue("Pages"), 0);
		if (root.getDictValue("Outlines") != null) {
			// bookmarks are not shown
			DrawState.getInstance().addFlags(0x400);
		}
	}

	// ---- character classes of the PDF syntax

	public static boolean isWhitespace(final int b) {
		return b == ' ' || b == '\n' || b == '\r' || b == '\t' || b == '\f' || b == 0;
	}

	public static boolean isDelimiter(final int b) {
		return b == '(' || b == ')' || b == '<' || b == '>' || b == '[' || b == ']' || b == '{' || b == '}'
				|| b == '/' || b == '%';
	}

	public static boolean isEndOfLine(final int b) {
		return b == '\n' || b == '\r';
	}

	// ---- the document

	/** The number of pages. */
	public final int getPageCount() {
		return pages.size();
	}

	/** The visible box of a page (1-based), CropBox within MediaBox, in PDF units. */
	public final RectF getPageBox(final int page) throws IOException {
		final PdfObject2 dict = pages.get(page - 1);
		RectF box = toRect(inherited(dict, "MediaBox"));
		if (box == null) {
			box = new RectF(0, 0, 612, 792);
		}
		final RectF crop = toRect(inherited(dict, "CropBox"));
		if (crop != null && crop.intersect(box)) {
			box = crop;
		}
		return box;
	}

	/**
	 * The page (1-based) as a recording, from the cache when it is still held. With wait set the
	 * content is read on this thread and the recording is complete on return; otherwise it fills
	 * in on a thread of its own. Null when the page cannot be read.
	 */
	public final RecordingCanvas getPage(final int page, final boolean wait) {
		final Integer key = Integer.valueOf(page);
		synchronized (pageCache) {
			final RecordingCanvas cached = pageCache.getValue(key);
			if (cached != null) {
				final RenderTask owner = pageCache.getOwner(key);
				if (wait && owner != null && !cached.isFinished()) {
					owner.execute(true);
				}
				return cached;
			}
			try {
				final PdfObject2 dict = pages.get(page - 1);
				final PdfObject2 rotate = inherited(dict, "Rotate");
				final int rotation = rotate != null ? ((rotate.getIntValue() % 360) / 90) * 90 : 0;
				final RecordingCanvas canvas = new RecordingCanvas(page, getPageBox(page), rotation, pageCache);
				final RenderTask task = new RenderTask(this, dict, canvas);
				pageCache.put(key, canvas, task);
				task.execute(wait);
				return canvas;
			} catch (IOException e) {
				return null;
			}
		}
	}

	/** A page attribute that may stand on the page or on one of its parents. */
	final PdfObject2 inherited(PdfObject2 dict, final String key) throws IOException {
		for (int depth = 0; dict != null && depth < 64; depth++) {
			final PdfObject2 value = dict.getDictValue(key);
			if (value != null) {
				return value;
			}
			dict = dict.getDictValue("Parent");
		}
		return null;
	}

	private static RectF toRect(final PdfObject2 array) throws IOException {
		if (array == null || array.getType() != PdfObject2.ARRAY) {
			return null;
		}
		final float[] v = array.getFloatArray();
		if (v.length < 4) {
			return null;
		}
		return new RectF(Math.min(v[0], v[2]), Math.min(v[1], v[3]), Math.max(v[0], v[2]), Math.max(v[1], v[3]));
	}

	private void collectPages(final PdfObject2 node, final int depth) throws IOException {
		if (node == null || depth > 64) {
			return;
		}
		final PdfObject2 kids = node.getDictValue("Kids");
		final PdfObject2 type = node.getDictValue("Type");
		if (kids != null && (type == null || !type.isName("Page"))) {
			final PdfObject2[] items = kids.getArray();
			for (int i = 0; i < items.length; i++) {
				collectPages(items[i], depth + 1);
			}
		} else if (node.getType() == PdfObject2.DICTIONARY) {
			pages.add(node);
		}
	}

	/** The indirect object n g, or null when the file does not hold it. */
	final PdfObject2 getObject(final int number, final int generation) throws IOException {
		final Integer key = Integer.valueOf(number);
		final PdfObject2 cached = objects.get(key);
		if (cached != null) {
			return cached;
		}
		final long[] entry = xref.get(key);
		if (entry == null) {
			return null;
		}
		PdfObject2 object = null;
		if (entry[0] == 1) {
			object = readIndirect((int) entry[1], number);
		} else if (entry[0] == 2) {
			object = readFromObjectStream((int) entry[1], (int) entry[2], number);
		}
		if (object != null) {
			objects.put(key, object);
		}
		return object;
	}

	private PdfObject2 readIndirect(final int offset, final int expected) throws IOException {
		final Lexer lexer = new Lexer(this, source, offset, length);
		final PdfObject2 num = lexer.next();
		final PdfObject2 gen = lexer.next();
		final PdfObject2 obj = lexer.next();
		if (num == null || num.getType() != PdfObject2.NUMBER || gen == null || obj == null
				|| obj.getType() != PdfObject2.KEYWORD || !"obj".equals(obj.value)
				|| (expected >= 0 && num.getIntValue() != expected)) {
			throw new FileException("no object at " + offset);
		}
		lexer.objectNumber = num.getIntValue();
		lexer.generation = gen.getIntValue();
		final PdfObject2 value = lexer.readObject();
		value.objectNumber = num.getIntValue();
		value.generation = gen.getIntValue();
		return value;
	}

	private PdfObject2 readFromObjectStream(final int streamNumber, final int index, final int number)
			throws IOException {
		final PdfObject2 stream = getObject(streamNumber, 0);
		if (stream == null || stream.getType() != PdfObject2.STREAM) {
			return null;
		}
		final byte[] data = stream.getStreamBytes();
		final int count = stream.getDictValue("N").getIntValue();
		final int first = stream.getDictValue("First").getIntValue();
		final Lexer header = new Lexer(this, DataBuffer.wrapArray(data), 0, data.length);
		for (int i = 0; i < count; i++) {
			final int objNum = header.next().getIntValue();
			final int objOffset = header.next().getIntValue();
			if (objNum == number) {
				final Lexer body = new Lexer(this, DataBuffer.wrapArray(data), first + objOffset, data.length);
				// Objects inside an object stream are decrypted with the stream, not one by one.
				body.objectNumber = -1;
				final PdfObject2 value = body.readObject();
				value.objectNumber = number;
				return value;
			}
		}
		return null;
	}

	// ---- cross-reference data

	private void readCrossReferences() throws IOException {
		final int tail = Math.max(0, length - 1024);
		final int at = findBackward("startxref", tail, length);
		if (at < 0) {
			throw new FileException("no startxref");
		}
		final Lexer lexer = new Lexer(this, source, at + 9, length);
		int offset = lexer.next().getIntValue();
		final List<Integer> seen = new ArrayList<Integer>();
		while (offset > 0 && offset < length && !seen.contains(offset)) {
			seen.add(offset);
			final PdfObject2 sectionTrailer = readSection(offset);
			if (trailer == null) {
				trailer = sectionTrailer;
			}
			final PdfObject2 hybrid = sectionTrailer.getDictValue("XRefStm");
			if (hybrid != null && !seen.contains(hybrid.getIntValue())) {
				readSection(hybrid.getIntValue());
			}
			final PdfObject2 prev = sectionTrailer.getDictValue("Prev");
			offset = prev != null ? prev.getIntValue() : -1;
		}
		if (trailer == null) {
			throw new FileException("no trailer");
		}
	}

	/**
	 * Reads one xref table or xref stream; entries already known (from newer sections) win, except that a free one
	 * gives way to one in use (a hybrid file's table marks free what the stream named by its XRefStm holds).
	 */
	private PdfObject2 readSection(final int offset) throws IOException {
		final Lexer lexer = new Lexer(this, source, offset, length);
		final PdfObject2 first = lexer.next();
		if (first != null && first.getType() == PdfObject2.KEYWORD && "xref".equals(first.value)) {
			while (true) {
				final PdfObject2 start = lexer.next();
				if (start == null) {
					throw new FileException("truncated xref");
				}
				if (start.getType() == PdfObject2.KEYWORD && "trailer".equals(start.value)) {
					return lexer.readObject();
				}
				final int count = lexer.next().getIntValue();
				for (int i = 0; i < count; i++) {
					final long pos = (long) lexer.next().getFloatValue();
					lexer.next();
					final PdfObject2 kind = lexer.next();
					final Integer number = Integer.valueOf(start.getIntValue() + i);
					if (!xref.containsKey(number)) {
						xref.put(number, "n".equals(kind.value) ? new long[] { 1, pos, 0 } : new long[] { 0, 0, 0 });
					}
				}
			}
		}
		final PdfObject2 stream = readIndirect(offset, -1);
		if (stream.getType() != PdfObject2.STREAM) {
			throw new FileException("no xref at " + offset);
		}
		final int[] widths = new int[3];
		final PdfObject2[] w = stream.getDictValue("W").getArray();
		for (int i = 0; i < 3 && i < w.length; i++) {
			widths[i] = w[i].getIntValue();
		}
		final int size = stream.getDictValue("Size").getIntValue();
		final PdfObject2 indexObj = stream.getDictValue("Index");
		final float[] index = indexObj != null ? indexObj.getFloatArray() : new float[] { 0, size };
		final byte[] data = stream.getStreamBytes();
		int pos = 0;
		for (int section = 0; section + 1 < index.length; section += 2) {
			final int start = (int) index[section];
			final int count = (int) index[section + 1];
			for (int i = 0; i < count && pos + widths[0] + widths[1] + widths[2] <= data.length; i++) {
				final long[] fields = new long[3];
				for (int f = 0; f < 3; f++) {
					long value = 0;
					for (int b = 0; b < widths[f]; b++) {
						value = (value << 8) | (data[pos++] & 0xff);
					}
					fields[f] = value;
				}
				if (widths[0] == 0) {
					fields[0] = 1;
				}
				final Integer number = Integer.valueOf(start + i);
				if (!xref.containsKey(number) || (xref.get(number)[0] == 0 && fields[0] != 0)) {
					xref.put(number, fields);
				}
			}
		}
		return stream;
	}

	/** For a damaged file: finds every "n g obj" and the last trailer by scanning the bytes. */
	private void rebuildCrossReferences() throws IOException {
		xref.clear();
		objects.clear();
		trailer = null;
		for (int at = findForward(" obj", 0, length); at >= 0; at = findForward(" obj", at + 4, length)) {
			int p = at - 1;
			while (p >= 0 && source.get(p) >= '0' && source.get(p) <= '9') {
				p--;
			}
			while (p >= 0 && isWhitespace(source.get(p))) {
				p--;
			}
			int end = p;
			while (p >= 0 && source.get(p) >= '0' && source.get(p) <= '9') {
				p--;
			}
			if (end > p && p + 1 <= end) {
				int number = 0;
				for (int i = p + 1; i <= end; i++) {
					number = number * 10 + (source.get(i) - '0');
				}
				xref.put(Integer.valueOf(number), new long[] { 1, p + 1, 0 });
			}
		}
		for (int at = findForward("trailer", 0, length); at >= 0; at = findForward("trailer", at + 7, length)) {
			try {
				final PdfObject2 dict = new Lexer(this, source, at + 7, length).readObject();
				if (dict.getDictValue("Root") != null) {
					trailer = dict;
				}
			} catch (IOException e) {
				// a damaged trailer is passed over
			}
		}
		if (trailer == null) {
			// Without a trailer the catalog is found by its type.
			for (final Integer number : new ArrayList<Integer>(xref.keySet())) {
				try {
					final PdfObject2 object = getObject(number.intValue(), 0);
					final PdfObject2 type = object != null ? object.getDictValue("Type") : null;
					if (type != null && type.isName("Catalog")) {
						trailer = PdfObject2.newDictionary(this);
						trailer.dictionary().put("Root", object);
						break;
					}
				} catch (IOException e) {
					// unreadable objects are passed over
				}
			}
		}
		if (trailer == null) {
			throw new FileException("no document catalog");
		}
	}

	private int findForward(final String text, final int from, final int to) {
		final int n = text.length();
		for (int i = from; i + n <= to; i++) {
			int j = 0;
			while (j < n && source.get(i + j) == text.charAt(j)) {
				j++;
			}
			if (j == n) {
				return i;
			}
		}
		return -1;
	}

	private int findBackward(final String text, final int from, final int to) {
		final byte[] tail = new byte[to - from];
		for (int i = 0; i < tail.length; i++) {
			tail[tail.length - 1 - i] = source.get(from + i);
		}
		final int hit = ByteSearcher.indexOf(tail, new StringBuilder(text).reverse().toString());
		// ByteSearcher gives the match start plus one in the reversed bytes.
		return hit < 0 ? -1 : to - (hit - 1) - text.length();
	}

	// ---- the standard security handler (revisions 2 to 4: RC4 and AES-128)

	private void openSecurity(final PdfObject2 encrypt, final String password) throws IOException {
		final PdfObject2 filter = encrypt.getDictValue("Filter");
		final int v = encrypt.getDictValue("V") != null ? encrypt.getDictValue("V").getIntValue() : 0;
		final int r = encrypt.getDictValue("R") != null ? encrypt.getDictValue("R").getIntValue() : 2;
		if (filter == null || !filter.isName("Standard") || r < 2 || r > 4) {
			throw new FileException("unsupported security handler");
		}
		int keyLength = encrypt.getDictValue("Length") != null ? encrypt.getDictValue("Length").getIntValue() / 8 : 5;
		if (r == 2) {
			keyLength = 5;
		}
		cryptStreams = true;
		cryptStrings = true;
		if (v == 4) {
			aesStreams = isAes(encrypt, "StmF");
			aesStrings = isAes(encrypt, "StrF");
			cryptStreams = !isIdentity(encrypt, "StmF");
			cryptStrings = !isIdentity(encrypt, "StrF");
			keyLength = 16;
		}
		final byte[] o = encrypt.getDictValue("O").getBytes();
		final byte[] u = encrypt.getDictValue("U").getBytes();
		final int p = encrypt.getDictValue("P").getIntValue();
		final PdfObject2 idObj = trailer.getDictValue("ID");
		final byte[] id = idObj != null && idObj.getArray().length > 0 ? idObj.getArray()[0].getBytes() : new byte[0];
		final PdfObject2 meta = encrypt.getDictValue("EncryptMetadata");
		final boolean encryptMetadata = meta == null || meta.getBooleanValue();
		final byte[] pw = encodePassword(password);
		byte[] key = computeKey(pw, o, p, id, r, keyLength, encryptMetadata);
		if (!checkUserKey(key, u, id, r)) {
			// As owner password: it unlocks the user password kept in O.
			final byte[] userPassword = ownerToUser(pw, o, r, keyLength);
			key = computeKey(userPassword, o, p, id, r, keyLength, encryptMetadata);
			if (!checkUserKey(key, u, id, r)) {
				throw new PdfPasswordException("wrong password");
			}
		}
		fileKey = key;
	}

	private static boolean isAes(final PdfObject2 encrypt, final String which) throws IOException {
		final String filterName = cryptFilterName(encrypt, which);
		final PdfObject2 cf = encrypt.getDictValue("CF");
		final PdfObject2 filter = cf != null && filterName != null ? cf.getDictValue(filterName) : null;
		final PdfObject2 cfm = filter != null ? filter.getDictValue("CFM") : null;
		return cfm != null && cfm.isName("AESV2");
	}

	private static boolean isIdentity(final PdfObject2 encrypt, final String which) throws IOException {
		final String filterName = cryptFilterName(encrypt, which);
		return filterName == null || "Identity".equals(filterName);
	}

	private static String cryptFilterName(final PdfObject2 encrypt, final String which) throws IOException {
		final PdfObject2 name = encrypt.getDictValue(which);
		return name != null ? name.getStringValue() : null;
	}

	/** The password in PDFDocEncoding, cut or padded to 32 bytes. */
	private static byte[] encodePassword(final String password) {
		byte[] bytes;
		try {
			final ByteBuffer encoded = new ByteCharsetEncoder().onUnmappableCharacter(CodingErrorAction.REPLACE)
					.encode(CharBuffer.wrap(password));
			bytes = new byte[encoded.remaining()];
			encoded.get(bytes);
		} catch (CharacterCodingException e) {
			bytes = new byte[0];
		}
		final byte[] padded = new byte[32];
		final int n = Math.min(32, bytes.length);
		System.arraycopy(bytes, 0, padded, 0, n);
		System.arraycopy(PASSWORD_PAD, 0, padded, n, 32 - n);
		return padded;
	}

	private static byte[] computeKey(final byte[] paddedPassword, final byte[] o, final int p, final byte[] id,
			final int r, final int n, final boolean encryptMetadata) {
		final MessageDigest md5 = md5();
		md5.update(paddedPassword);
		md5.update(o, 0, Math.min(32, o.length));
		md5.update(new byte[] { (byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24) });
		md5.update(id);
		if (r >= 4 && !encryptMetadata) {
			md5.update(new byte[] { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff });
		}
		byte[] hash = md5.digest();
		if (r >= 3) {
			for (int i = 0; i < 50; i++) {
				md5.update(hash, 0, n);
				hash = md5.digest();
			}
		}
		final byte[] key = new byte[n];
		System.arraycopy(hash, 0, key, 0, n);
		return key;
	}

	private static boolean checkUserKey(final byte[] key, final byte[] u, final byte[] id, final int r) {
		if (r == 2) {
			final byte[] check = rc4(key, PASSWORD_PAD);
			return u.length >= 32 && equalBytes(check, u, 32);
		}
		final MessageDigest md5 = md5();
		md5.update(PASSWORD_PAD);
		md5.update(id);
		byte[] check = rc4(key, md5.digest());
		for (int i = 1; i <= 19; i++) {
			check = rc4(xorKey(key, i), check);
		}
		return u.length >= 16 && equalBytes(check, u, 16);
	}

	private static byte[] ownerToUser(final byte[] paddedOwner, final byte[] o, final int r, final int n) {
		final MessageDigest md5 = md5();
		byte[] hash = md5.digest(paddedOwner);
		if (r >= 3) {
			for (int i = 0; i < 50; i++) {
				hash = md5.digest(hash);
			}
		}
		final byte[] key = new byte[n];
		System.arraycopy(hash, 0, key, 0, n);
		byte[] user = new byte[Math.min(32, o.length)];
		System.arraycopy(o, 0, user, 0, user.length);
		if (r == 2) {
			user = rc4(key, user);
		} else {
			for (int i = 19; i >= 0; i--) {
				user = rc4(xorKey(key, i), user);
			}
		}
		final byte[] padded = new byte[32];
		System.arraycopy(user, 0, padded, 0, user.length);
		return padded;
	}

	private static byte[] xorKey(final byte[] key, final int value) {
		final byte[] result = new byte[key.length];
		for (int i = 0; i < key.length; i++) {
			result[i] = (byte) (key[i] ^ value);
		}
		return result;
	}

	private static boolean equalBytes(final byte[] a, final byte[] b, final int n) {
		for (int i = 0; i < n; i++) {
			if (a[i] != b[i]) {
				return false;
			}
		}
		return true;
	}

	private static MessageDigest md5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] rc4(final byte[] key, final byte[] data) {
		try {
			final CipherAdapter cipher = CipherAdapter.create("RC4");
			cipher.initWithKeySpec(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "RC4"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Decrypts a string or stream of object n g; data of an unencrypted file comes back as it is. */
	private byte[] decrypt(final byte[] data, final int number, final int generation, final boolean aes) {
		final int n = fileKey.length;
		final MessageDigest md5 = md5();
		md5.update(fileKey);
		md5.update(new byte[] { (byte) number, (byte) (number >> 8), (byte) (number >> 16), (byte) generation,
				(byte) (generation >> 8) });
		if (aes) {
			md5.update(new byte[] { 0x73, 0x41, 0x6C, 0x54 });
		}
		final byte[] hash = md5.digest();
		final byte[] key = new byte[Math.min(n + 5, 16)];
		System.arraycopy(hash, 0, key, 0, key.length);
		if (!aes) {
			return rc4(key, data);
		}
		if (data.length < 32) {
			return new byte[0];
		}
		try {
			final CipherAdapter cipher = CipherAdapter.create("AES/CBC/PKCS5Padding");
			final byte[] iv = new byte[16];
			System.arraycopy(data, 0, iv, 0, 16);
			cipher.initWithIv(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			final byte[] body = new byte[data.length - 16];
			System.arraycopy(data, 16, body, 0, body.length);
			return cipher.doFinal(body);
		} catch (Exception e) {
			return new byte[0];
		}
	}

	final byte[] decryptString(final byte[] data, final int number, final int generation) {
		if (fileKey == null || !cryptStrings || number < 0 || number == encryptObject) {
			return data;
		}
		return decrypt(data, number, generation, aesStrings);
	}

	final byte[] decryptStream(final byte[] data, final int number, final int generation, final PdfObject2 stream)
			throws IOException {
		if (fileKey == null || !cryptStreams || number == encryptObject) {
			return data;
		}
		final PdfObject2 type = stream.getDictValue("Type");
		if (type != null && type.isName("XRef")) {
			return data;
		}
		return decrypt(data, number, generation, aesStreams);
	}

	/**
	 * Reads tokens and objects from PDF bytes: the file, an object stream or a content stream.
	 */
	static final class Lexer {
		private final PdfCharTypes document;
		private final DataBuffer data;
		int pos;
		private final int end;
		/** The indirect object being read, for decrypting its strings; -1 for none. */
		int objectNumber = -1;
		int generation;

		Lexer(final PdfCharTypes document, final DataBuffer data, final int start, final int end) {
			this.document = document;
			this.data = data;
			this.pos = start;
			this.end = end;
		}

		final boolean atEnd() {
			skipSpace();
			return pos >= end;
		}

		private int peek() {
			return pos < end ? data.get(pos) & 0xff : -1;
		}

		private void skipSpace() {
			while (pos < end) {
				final int c = data.get(pos) & 0xff;
				if (isWhitespace(c)) {
					pos++;
				} else if (c == '%') {
					while (pos < end && !isEndOfLine(data.get(pos))) {
						pos++;
					}
				} else {
					break;
				}
			}
		}

		/** The next token: a simple object, a keyword, or a KEYWORD for [ ] << >>; null at the end. */
		final PdfObject2 next() throws IOException {
			skipSpace();
			if (pos >= end) {
				return null;
			}
			final int c = data.get(pos) & 0xff;
			if (c == '/') {
				pos++;
				final StringBuilder sb = new StringBuilder();
				while (pos < end) {
					final int b = data.get(pos) & 0xff;
					if (isWhitespace(b) || isDelimiter(b)) {
						break;
					}
					if (b == '#' && pos + 2 < end) {
						final int hex = Character.digit((char) data.get(pos + 1), 16) * 16
								+ Character.digit((char) data.get(pos + 2), 16);
						if (hex >= 0) {
							sb.append((char) hex);
							pos += 3;
							continue;
						}
					}
					sb.append((char) b);
					pos++;
				}
				return new PdfObject2(PdfObject2.NAME, sb.toString(), document);
			}
			if (c == '(') {
				return string(literalString());
			}
			if (c == '<') {
				if (pos + 1 < end && data.get(pos + 1) == '<') {
					pos += 2;
					return new PdfObject2(PdfObject2.KEYWORD, "<<", document);
				}
				return string(hexString());
			}
			if (c == '>' && pos + 1 < end && data.get(pos + 1) == '>') {
				pos += 2;
				return new PdfObject2(PdfObject2.KEYWORD, ">>", document);
			}
			if (c == '[' || c == ']' || c == '{' || c == '}' || c == ')' || c == '>') {
				pos++;
				return new PdfObject2(PdfObject2.KEYWORD, String.valueOf((char) c), document);
			}
			final StringBuilder sb = new StringBuilder();
			while (pos < end) {
				final int b = data.get(pos) & 0xff;
				if (isWhitespace(b) || isDelimiter(b)) {
					break;
				}
				sb.append((char) b);
				pos++;
			}
			final String word = sb.toString();
			if (isNumber(word)) {
				return new PdfObject2(PdfObject2.NUMBER, Double.valueOf(parseNumber(word)), document);
			}
			if ("true".equals(word) || "false".equals(word)) {
				return new PdfObject2(PdfObject2.BOOLEAN, Boolean.valueOf("true".equals(word)), document);
			}
			if ("null".equals(word)) {
				return new PdfObject2(PdfObject2.NULL, null, document);
			}
			return new PdfObject2(PdfObject2.KEYWORD, word, document);
		}

		private PdfObject2 string(final byte[] bytes) {
			final byte[] plain = document != null ? document.decryptString(bytes, objectNumber, generation) : bytes;
			return new PdfObject2(PdfObject2.STRING, plain, document);
		}

		private static boolean isNumber(final String word) {
			if (word.length() == 0) {
				return false;
			}
			boolean digit = false;
			for (int i = 0; i < word.length(); i++) {
				final char ch = word.charAt(i);
				if (ch >= '0' && ch <= '9') {
					digit = true;
				} else if (!(ch == '.' || ((ch == '-' || ch == '+') && i == 0))) {
					return false;
				}
			}
			return digit;
		}

		private static double parseNumber(final String word) {
			try {
				return Double.parseDouble(word);
			} catch (NumberFormatException e) {
				// forms like "1.2.3" or "--5" keep their leading number
				int i = 0;
				while (i < word.length() && (Character.isDigit(word.charAt(i)) || word.charAt(i) == '.' && word.indexOf('.') == i
						|| i == 0 && (word.charAt(i) == '-' || word.charAt(i) == '+'))) {
					i++;
				}
				try {
					return Double.parseDouble(word.substring(0, i));
				} catch (NumberFormatException e2) {
					return 0;
				}
			}
		}

		private byte[] literalString() {
			pos++;
			final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			int depth = 1;
			while (pos < end) {
				int b = data.get(pos++) & 0xff;
				if (b == '(') {
					depth++;
				} else if (b == ')') {
					if (--depth == 0) {
						break;
					}
				} else if (b == '\\' && pos < end) {
					b = data.get(pos++) & 0xff;
					switch (b) {
					case 'n':
						b = '\n';
						break;
					case 'r':
						b = '\r';
						break;
					case 't':
						b = '\t';
						break;
					case 'b':
						b = '\b';
						break;
					case 'f':
						b = '\f';
						break;
					case '\r':
						if (pos < end && data.get(pos) == '\n') {
							pos++;
						}
						continue;
					case '\n':
						continue;
					default:
						if (b >= '0' && b <= '7') {
							int octal = b - '0';
							for (int k = 0; k < 2 && pos < end && data.get(pos) >= '0' && data.get(pos) <= '7'; k++) {
								octal = octal * 8 + (data.get(pos++) - '0');
							}
							b = octal & 0xff;
						}
						break;
					}
				}
				out.write(b);
			}
			return out.toByteArray();
		}

		private byte[] hexString() {
			pos++;
			final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			int high = -1;
			while (pos < end) {
				final int b = data.get(pos++) & 0xff;
				if (b == '>') {
					break;
				}
				final int digit = Character.digit((char) b, 16);
				if (digit < 0) {
					continue;
				}
				if (high < 0) {
					high = digit;
				} else {
					out.write(high * 16 + digit);
					high = -1;
				}
			}
			if (high >= 0) {
				out.write(high * 16);
			}
			return out.toByteArray();
		}

		/** A whole object: arrays and dictionaries with their contents, "n g R" as a reference, streams with their data. */
		final PdfObject2 readObject() throws IOException {
			final PdfObject2 token = next();
			if (token == null) {
				throw new FileException("unexpected end of data");
			}
			return complete(token);
		}

		private PdfObject2 complete(final PdfObject2 token) throws IOException {
			if (token.type == PdfObject2.KEYWORD) {
				if ("[".equals(token.value)) {
					final PdfObject2 array = PdfObject2.newArray(document);
					@SuppressWarnings("unchecked")
					final List<PdfObject2> list = (List<PdfObject2>) array.value;
					while (true) {
						final PdfObject2 item = next();
						if (item == null || (item.type == PdfObject2.KEYWORD && "]".equals(item.value))) {
							break;
						}
						list.add(reference(complete(item)));
					}
					return array;
				}
				if ("<<".equals(token.value)) {
					final PdfObject2 dict = PdfObject2.newDictionary(document);
					final Map<String, PdfObject2> map = dict.dictionary();
					while (true) {
						final PdfObject2 key = next();
						if (key == null || (key.type == PdfObject2.KEYWORD && ">>".equals(key.value))) {
							break;
						}
						if (key.type != PdfObject2.NAME) {
							continue;
						}
						final PdfObject2 valueToken = next();
						if (valueToken == null) {
							break;
						}
						if (valueToken.type == PdfObject2.KEYWORD && ">>".equals(valueToken.value)) {
							break;
						}
						map.put((String) key.value, reference(complete(valueToken)));
					}
					return streamAfter(dict);
				}
			}
			if (token.type == PdfObject2.NUMBER) {
				return reference(token);
			}
			return token;
		}

		/** Turns "n g R" that follows a number into a reference; otherwise leaves the position as it was. */
		private PdfObject2 reference(final PdfObject2 number) throws IOException {
			if (number.type != PdfObject2.NUMBER || number.getIntValue() != number.getFloatValue()) {
				return number;
			}
			final int mark = pos;
			final PdfObject2 gen = next();
			if (gen != null && gen.type == PdfObject2.NUMBER) {
				final PdfObject2 r = next();
				if (r != null && r.type == PdfObject2.KEYWORD && "R".equals(r.value)) {
					return new PdfObject2(PdfObject2.REFERENCE, new int[] { number.getIntValue(), gen.getIntValue() },
							document);
				}
			}
			pos = mark;
			return number;
		}

		private PdfObject2 streamAfter(final PdfObject2 dict) throws IOException {
			final int mark = pos;
			skipSpace();
			if (!matches("stream")) {
				pos = mark;
				return dict;
			}
			pos += 6;
			if (peek() == '\r') {
				pos++;
			}
			if (peek() == '\n') {
				pos++;
			}
			final int start = pos;
			int size = -1;
			final PdfObject2 lengthObj = dict.dictionary().get("Length");
			if (lengthObj != null) {
				try {
					final PdfObject2 resolved = lengthObj.resolve();
					size = resolved != null ? resolved.getIntValue() : -1;
				} catch (IOException e) {
					size = -1;
				}
			}
			if (size < 0 || start + size > end || !endstreamAt(start + size)) {
				size = 0;
				while (start + size < end && !matchesAt(start + size, "endstream")) {
					size++;
				}
				while (size > 0 && isEndOfLine(data.get(start + size - 1))) {
					size--;
				}
			}
			final byte[] bytes = new byte[size];
			for (int i = 0; i < size; i++) {
				bytes[i] = data.get(start + i);
			}
			pos = start + size;
			final PdfObject2 stream = new PdfObject2(PdfObject2.STREAM, dict.value, document);
			stream.rawStream = bytes;
			return stream;
		}

		private boolean endstreamAt(int at) {
			while (at < end && isWhitespace(data.get(at))) {
				at++;
			}
			return matchesAt(at, "endstream");
		}

		private boolean matches(final String word) {
			return matchesAt(pos, word);
		}

		private boolean matchesAt(final int at, final String word) {
			if (at + word.length() > end) {
				return false;
			}
			for (int i = 0; i < word.length(); i++) {
				if (data.get(at + i) != word.charAt(i)) {
					return false;
				}
			}
			return true;
		}

		/** The raw data of an inline image, after ID, up to the EI that ends it. */
		final byte[] inlineImageData() {
			if (peek() >= 0 && isWhitespace(peek())) {
				pos++;
			}
			final int start = pos;
			int p = start;
			while (p + 2 <= end) {
				if (data.get(p) == 'E' && data.get(p + 1) == 'I' && p > start && isWhitespace(data.get(p - 1))
						&& (p + 2 == end || isWhitespace(data.get(p + 2)) || isDelimiter(data.get(p + 2)))) {
					break;
				}
				p++;
			}
			final int stop = Math.min(p, end);
			final byte[] bytes = new byte[Math.max(0, stop - 1 - start)];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = data.get(start + i);
			}
			pos = Math.min(end, stop + 2);
			return bytes;
		}
	}
}
