/*
 * Checks whether a workbook stream opens with BOF, an optional interface header and a FilePass
 * record, and if so verifies a password and builds a decrypted copy of the stream. The constructor
 * does all the work. It reads the FilePass body, tries the built-in default password when the
 * body's flags allow, then the password from the WorkbookReader. It copies the leading records
 * into a StreamBuffer and lets BlockDecryptor decrypt the rest into it. The password is stored on
 * the WriteProtection, together with the raw FilePass bytes for some encryption types; getStream
 * then hands out a reader over the result.
 */
package unnamed;

import java.io.IOException;

/**
 * Detects an encrypted workbook stream and decrypts it.
 */
public final class EncryptionHandler {

    private WorkbookReader workbookStream;
    private WriteProtection encryptionInfo;
    /**
     * Set as soon as FilePass is seen, even if the password check then throws.
     */
    private boolean encrypted;
    /**
     * Stays null unless decryption ran, which is how getStream signals a plain stream.
     */
    private StreamBuffer decryptedStream;

    /**
     * The order below matters. The StreamBuffer constructor rewinds the stream and copies records
     * through FilePass, leaving the stream on FilePass, where BlockDecryptor.decrypt asserts it
     * starts.
     */
    public EncryptionHandler(WorkbookReader workbookStream,
            WriteProtection protection) throws IOException {

        this.workbookStream = workbookStream;
        this.encryptionInfo = protection;
        this.encrypted = false;
        this.decryptedStream = null;

        LittleEndianInput stream = workbookStream.getWorkbookStream();
        int streamSize = workbookStream.getWorkbookSize();


        /*
         * BOF Record
         */
        if (stream.hasNextRecord() && stream.peekSid() == 0x0809) {

            // Process the BOF record
            stream.nextRecord();
            stream.skipRest();


            /*
             * Interface Header
             */
            if (stream.hasNextRecord() && stream.peekSid() == 0x0086) {

                // Process InterfaceHdr Record
                stream.nextRecord();
                stream.skipRest();
            }

            /*
             * File Pass
             */
            if (stream.hasNextRecord() && stream.peekSid() == 0x002F) {

                // Mark the workbook as encrypted
                this.encrypted = true;

                // Process the FilePass record
                assert stream.peekSid() == 0x002F;
                stream.nextRecord();

                int length = stream.available();

                // An empty FilePass record is not supported
                if (length == 0) {
                    // An empty FilePass body stops loading with an exception.
                    throw new WriterRuntimeException(
                            "Enhance RSA and AES just for ET?");
                }

                // The whole FilePass body; its first byte selects the encryption type and later
                // bytes serve as verifier data below.
                byte[] salt = new byte[length];
                stream.readFully(salt);

                // This local shadows the WriteProtection field of the same name, which is reached
                // below only through this.
                OfficeEncryptionInfo encryptionInfo =
                        new OfficeEncryptionInfo();
                encryptionInfo.infoType = salt[0x00];

                boolean isVerified = false;

                // Try the built-in default password first
                if (salt[0x00] == 0x01
                        && salt[0x02] == 0x01
                            && salt[0x04] == 0x01) {

                    // Reached only when bytes 0, 2 and 4 of the body are all 1; the supplied
                    // password is tried only if this check fails.
                    encryptionInfo.password = "VelvetSweatshop";
                    Counter counter = new Counter(0, 2);

                    isVerified =
                            CryptoUtils.verifyEntryBytes(
                                OfficeEncryptionInfo.ALG_RC4, salt,
                                    counter, encryptionInfo.password,
                                    encryptionInfo);
                }

                // Try to verify the supplied password
                if (!isVerified) {

                    encryptionInfo.password = workbookStream.getPassword();

                    if (encryptionInfo.infoType == OfficeEncryptionInfo.FLAG_NONE) {
                        // For FLAG_NONE the two verifier values are little-endian shorts from body
                        // bytes 2-3 and 4-5; for example, bytes 0x34, 0x12 give 0x1234.
                        isVerified = CryptoUtils.verifyKeys(
                                    OfficeEncryptionInfo.ALG_RC4,
                                            (short) (0x0000
                                                + (salt[0x02] & 0xff)
                                                + ((salt[0x03] & 0xff) << 8)), 
                                            (short) (0x0000
                                                + (salt[0x04] & 0xff)
                                                + ((salt[0x05] & 0xff) << 8)), 
                                            encryptionInfo.password,
                                                    encryptionInfo);
                    } else {
                        Counter keyHash = new Counter(0, 2);
                        isVerified = CryptoUtils.verifyEntryBytes(
                                OfficeEncryptionInfo.ALG_RC4, salt, keyHash,
                                    encryptionInfo.password,
                                    encryptionInfo);
                    }
                }

                // Validation the password is verified
                if (!isVerified) {
                    // Neither password verified, so no decrypted stream is built.
                    throw new ReaderRuntimeException(
                            "It is a wrong password.");
                }

                // Read the encrypted workbook piecewise
                this.decryptedStream =
                        new StreamBuffer(stream, streamSize);

                // Decrypt the remaining records into the buffer
                BlockDecryptor.decrypt(stream, encryptionInfo, 
                        this.decryptedStream);

                // Store the password on the protection settings
                this.encryptionInfo.setPassword(encryptionInfo.password,
                        encryptionInfo.infoType, false);

                // Raw FilePass bytes are kept only for types other than FLAG_NONE and
                // FLAG_STANDARD.
                if (encryptionInfo.infoType != OfficeEncryptionInfo.FLAG_NONE
                        && encryptionInfo.infoType
                            != OfficeEncryptionInfo.FLAG_STANDARD) {
                    this.encryptionInfo.rawBytes = salt;
                }


            } else {
                // Without FilePass the stream is rewound so later readers start again at BOF.
                stream.seek(0);
            }
        }
    }

    /**
     * @return true if the workbook stream is encrypted
     */
    public final boolean isEncrypted() {
        return this.encrypted;
    }

    /**
     * Each call builds a new reader through StreamBuffer.getStream, which can spill the data to a
     * temporary file; returns null when no decryption took place.
     */
    public final LittleEndianInput getStream() throws IOException {
        return this.decryptedStream != null
                ? this.decryptedStream.getStream() : null;
    }
}
