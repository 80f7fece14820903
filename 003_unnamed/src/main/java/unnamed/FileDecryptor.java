/*
 * Copies a record stream from one file to another, writing every record up to and including the
 * one with id 0x002F unchanged and decrypting the data of most records after it. decrypt opens
 * both files, copies the leading records, turns the 0x002F record's data into encryption details
 * with parseCryptInfo, stores them and the writer in a new instance, then calls copyRecords.
 * copyRecords writes each record's id and size as plain bytes and hands its data to decryptRange.
 * decryptRange keeps the cipher aligned to 1024-byte blocks of the input stream through seekBlock.
 * applyCipher chooses the cipher by the parsed type, and writeDecrypted sends the result to the
 * output.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

/**
 * Decrypts an encrypted Excel workbook stream record by record.
 */
public final class FileDecryptor {
	/**
	 * Each record's data is read whole into inBuffer, so it must fit in this many bytes.
	 */
	private static final int BUFFER_SIZE = 8224;
	private OfficeEncryptionInfo cryptInfo;
	/**
	 * Index of the 1024-byte input block the cipher was last set up for; decryptRange compares it
	 * with the block where a record's data starts.
	 */
	private int currentBlock;
	/**
	 * Starts at the stream offset just after the 0x002F record and grows by the full length of
	 * each record copied without decryption; it drops back to 0 after each decrypted record.
	 */
	private int blockOffset;
	private byte[] inBuffer;
	// Output deciphered data.
	private byte[] outBuffer;
	private RandomAccessWriter output;
	// Plain bytes that replace the start of the next decrypted output.
	private byte[] pendingBytes = null;

	/**
	 * Copies the remaining records, decrypting their data.
	 */
	private void copyRecords(LittleEndianInput in) {
		// Precondition: the caller has already advanced onto the 0x002F record, so the position
		// read below is just past its data.
		assert (in.getSid() == 0x2f);
		this.currentBlock = 0;
		seekBlock(this.currentBlock);
		// the offset of the 'encrypt data'.
		this.blockOffset = (int) in.getPosition();

		while (in.hasNextRecord()) {
			// Read data
			in.nextRecord();
			short sid = in.getSid();
			// Write sid
			output.writeShort(sid);
			// Write data size
			int byteCount = in.available();
			output.writeShort(byteCount);
			// SID(2) + RecordCount(2) + data
			int recordLen;
			if (byteCount > 0) {
				in.readFully(inBuffer, 0, byteCount);
				recordLen = byteCount + 4;
			} else {
				recordLen = 4;
			}

			// These records and empty records are copied without decryption.
			if ((sid == 0x0809 || sid == 0x002F || sid == 0x00E1)
					|| (byteCount <= 0)) {
				if (byteCount > 0) {
					output.write(inBuffer, 0, byteCount);
				}
			} else {
				int headerOffset = recordLen - byteCount;
				// The first 4 bytes of this record are written unencrypted.
				if (sid == 0x0085) {
					// These bytes are captured before decryption so that writeDecrypted can lay
					// them over the first 4 decrypted bytes.
					pendingBytes = new byte[4];
					System.arraycopy(inBuffer, 0, pendingBytes, 0, 4);
				}
				// The position after the read, minus the data length, is the stream offset where
				// this record's data begins; for example, position 1130 with 30 bytes gives 1100.
				int readBytes = (int) in.getPosition() - byteCount;
				// Keystream bytes to discard first: the plain records copied since the last
				// decryption, plus this record's 4-byte header.
				int decryptStartPos = headerOffset + blockOffset;
				decryptRange(readBytes, byteCount, decryptStartPos);
				// recordLen is zeroed so the += below adds nothing, and the count restarts after
				// this record.
				blockOffset = 0;
				recordLen = 0;
			}
			blockOffset += recordLen;
		}
	}

	private void decryptRange(int readBytes, int dataLen, int maxDecrypt) {
		// The cipher is reset for each record and advanced by the record's end offset modulo 16;
		// for example, readBytes 100 and dataLen 20 skip 120 & 0x0f = 8 bytes. currentBlock is not
		// updated in this branch.
		if (cryptInfo.infoType == OfficeEncryptionInfo.FLAG_NONE) {
			cryptInfo.cipher.reset();
			cryptInfo.cipher.skip((readBytes + dataLen) & 0x0f);
			applyCipher(inBuffer, 0, dataLen, outBuffer);
			writeDecrypted(dataLen);
		} else {
			int oldPos = currentBlock;
			int newPos = readBytes / 1024;
			// When the data starts in another 1024-byte block, the cipher is set up for that block
			// and the discard count is capped at the offset inside it; for example, readBytes 2100
			// lands in block 2 at offset 52.
			if (newPos != oldPos) {
				oldPos = (readBytes / 1024);
				seekBlock(oldPos);
				int oldOffset = readBytes % 1024;
				if (maxDecrypt > oldOffset) {
					maxDecrypt = oldOffset;
				}
			}
			
			if (maxDecrypt > 0) {
				// A zero-filled buffer goes through the cipher only to advance its state, and the
				// result is never written.
				byte[] leadBytes = new byte[maxDecrypt];
				applyCipher(leadBytes, 0, leadBytes.length, outBuffer);
			}
			int endPos = (readBytes + dataLen) / 1024;
			if (endPos != oldPos) {
				// Last record span two or more blocks.
				// output the deciphered data.
				assert ((oldPos + 1) * 1024 >= readBytes);
				int firstLen = ((oldPos + 1) * 1024) - readBytes;
				int skipLen = 0;
				if (firstLen > 0) {
					applyCipher(inBuffer, 0, firstLen, outBuffer);
					writeDecrypted(firstLen);
					skipLen = firstLen;
				}
				// Each pass sets up the next block and decrypts a full 1024 bytes while at least
				// that many remain. For example, readBytes 2100 and dataLen 1000 first write 3072
				// - 2100 = 972 bytes; then 28 remain, so the loop stops after seekBlock(3).
				do {
					oldPos++;
					seekBlock(oldPos);
					if (dataLen - skipLen < 1024) {
						break;
					}

					applyCipher(inBuffer, skipLen, 1024, outBuffer);
					writeDecrypted(1024);
					skipLen += 1024;
				} while (true);
				if (dataLen - skipLen > 0) {
					int remainLen = dataLen - skipLen;
					applyCipher(inBuffer, skipLen, remainLen, outBuffer);
					writeDecrypted(remainLen);
				}
			} else {
				// Only copy the decrypted data.
				applyCipher(inBuffer, 0, dataLen, outBuffer);
				writeDecrypted(dataLen);
			}
			assert (oldPos == endPos);
			currentBlock = endPos;
		}
	}

	/**
	 * Decrypts the workbook stream in 'in' into 'out' with the password.
	 */
	public static File decrypt(File in, File out, String password)
			throws IOException {
		FileDecryptor copier = new FileDecryptor();
		copier.inBuffer = new byte[BUFFER_SIZE];
		copier.outBuffer = new byte[BUFFER_SIZE];

		BufferedRandomAccessReader raIn = new BufferedRandomAccessReader(
				new RandomAccessFile(in, "r"));
		LittleEndianInput leIn = new LittleEndianInput(raIn);
		RandomAccessWriter outWriter;
		// If the output can't be opened, the input is closed here, because the finally below does
		// not yet apply.
		try {
			outWriter = new RandomAccessWriter(
					new RandomAccessFile(out, "rw"));
		} catch (IOException e) {
			raIn.close();
			throw e;
		}
		try {
			int sid = 0;
			// peekSid looks ahead so that the 0x002F record stays unread for the code below, while
			// earlier records are copied byte for byte.
			while (leIn.hasNextRecord()) {
				sid = leIn.peekSid();
				if (sid == 0x002F) {// Encrypt record
					break;
				}
				// Data
				leIn.nextRecord();
				int dataSize = leIn.available();
				leIn.readFully(copier.inBuffer, 0, dataSize);
				// Write to output
				outWriter.writeShort(sid);
				outWriter.writeShort(dataSize);
				outWriter.write(copier.inBuffer, 0, dataSize);
			}

			if (sid == 0x002F) {
				leIn.nextRecord();
				// Data
				int dataSize = leIn.available();
				byte[] buffer = new byte[dataSize];
				leIn.readFully(buffer);
				outWriter.writeShort(sid);
				outWriter.writeShort(dataSize);
				outWriter.write(buffer, 0, dataSize);
				// Parse encryption information
				OfficeEncryptionInfo info = parseCryptInfo(buffer, password);
				if (info == null) {
					throw new IOException("Unsupported encryption information.");
				}
				// Both fields must be set before copyRecords, because its first seekBlock and
				// writes use them.
				copier.cryptInfo = info;
				copier.output = outWriter;
				// Decrypt the following records
				copier.copyRecords(leIn);
				return out;
			} else {
				throw new RuntimeException("It is not a crypt file.");
			}
		} finally {
			raIn.close();
			outWriter.close();
		}
	}

	/**
	 * @return null if the details can't be understood
	 */
	private static OfficeEncryptionInfo parseCryptInfo(byte[] inBuffer,
			String password) {
		OfficeEncryptionInfo cryptInfo = null;
		cryptInfo = new OfficeEncryptionInfo();
		int pos = 0;
		cryptInfo.infoType = inBuffer[pos + 0];
		// When bytes 2 and 4 are both 0x01, the standard scheme is used with a 16-byte key from
		// offset 6, whatever the type byte holds.
		if (inBuffer[pos + 2] == 0x01 && inBuffer[pos + 4] == 0x01) {
			byte[] cryptKey = ByteUtil.subArray(inBuffer, pos + 6, 16);
			cryptInfo.initStandard(OfficeEncryptionInfo.ALG_RC4, password,
					cryptKey);
		} else if (cryptInfo.infoType == OfficeEncryptionInfo.FLAG_NONE) {
			cryptInfo.initPassword(OfficeEncryptionInfo.ALG_RC4, password);
		} else {
			byte[] buffer = ByteUtil.subArray(inBuffer, 10, 36);
			if(buffer.length != 36){
				return null;
			}
			// The header's first int minus 32 is the length of the name bytes at offset 46 (10 + 4
			// + 32). For example, a value of 60 gives 28 name bytes at 46 to 73, a 4-byte size at
			// 74 and the verifier from 78.
			int hdrSize = ByteUtil.readInt(buffer, 0) - 32;
			pos = 10 + 4 + 32;
			if (hdrSize <= 0 || hdrSize > inBuffer.length - pos) {
				return null;
			}
			byte[] names = ByteUtil.subArray(inBuffer, pos, hdrSize);
			if (names.length != hdrSize) {
				return null;
			}
			pos += hdrSize;
			if (inBuffer.length - pos < 4) {
				return null;
			}
			byte[] byteSize = ByteUtil.subArray(inBuffer, pos, 4);
			pos += 4;
			if (byteSize.length != 4) {
				return null;
			}
			int sSize = ByteUtil.readInt(byteSize, 0);
			if (sSize <= 0 || sSize > inBuffer.length - pos) {
				return null;
			}
			byte[] sVerifier = ByteUtil.subArray(inBuffer, pos, sSize);
			String name = null;
			// A zero in the second-to-last byte is treated as a two-byte terminator and left out
			// of the name.
			if (hdrSize > 2 && names[hdrSize - 2] == 0) {
				// str should not be '\0'-terminated
				hdrSize -= 2;
			}
			try {
				name = new String(names, 0, hdrSize, "UTF-16LE");
			} catch (UnsupportedEncodingException e) {
				// Can't fail - UTF-16LE is always understood by Java.
			}

			cryptInfo.initAgile(OfficeEncryptionInfo.ALG_RC4, name,
					ByteUtil.readInt(buffer, 24), password,
					ByteUtil.readInt(buffer, 16), ByteUtil.readInt(buffer, 12),
					ByteUtil.readInt(buffer, 20), sVerifier, ByteUtil.readInt(buffer, 4));
		}
		return cryptInfo;
	}

	/**
	 * Decrypts len bytes according to the encryption type.
	 */
	private void applyCipher(byte[] inBuffer, int offset, int len,
			byte[] outBuffer) {
		int infoType = cryptInfo.infoType;
		if (infoType == OfficeEncryptionInfo.FLAG_STANDARD) {
			cryptInfo.keyHasher.encrypt(inBuffer, offset, len, outBuffer);
		} else if (infoType == OfficeEncryptionInfo.FLAG_NONE) {
			// This branch replaces the outBuffer field with the array the cipher returns, so
			// writeDecrypted reads from that new array.
			this.outBuffer = this.cryptInfo.cipher.decrypt(inBuffer, offset,
					len);
		} else if (infoType == OfficeEncryptionInfo.FLAG_AGILE) {
			cryptInfo.rc4Engine.processBytes(inBuffer, offset, len, outBuffer, 0);
		}
	}

	/**
	 * 
	 * @param len
	 *            The length of decrypted data in 'outBuffer'
	 */
	private void writeDecrypted(int len) {
		// Pending bytes overwrite the start of the data. If len is shorter than them, the rest
		// waits for the next call; for example, 4 pending bytes and len 3 leave 1.
		if (pendingBytes != null) {
			if (len >= pendingBytes.length) {
				System.arraycopy(pendingBytes, 0, outBuffer, 0,
						pendingBytes.length);
				pendingBytes = null;
			} else {
				System.arraycopy(pendingBytes, 0, outBuffer, 0, len);
				byte[] tmp = new byte[pendingBytes.length - len];
				System.arraycopy(pendingBytes, len, tmp, 0,
						pendingBytes.length - len);
				pendingBytes = tmp;
			}
		}
		output.write(outBuffer, 0, len);
	}

	private void seekBlock(int block) {
		CryptoUtils.initBlock(cryptInfo, block);
	}
}
