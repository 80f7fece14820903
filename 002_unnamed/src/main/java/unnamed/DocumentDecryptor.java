/*
 * Decrypts a password-protected Word binary document into an in-memory CompoundDocument. The
 * stream constructors store the word document, table and optional data streams with the encryption
 * options. decrypt() then checks the header, verifies the password through CryptoUtils and stores
 * decrypted copies under the names WordDocument, 0Table and Data. The get*Stream methods open
 * those copies by name, so they rely on decrypt() having succeeded first.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class DocumentDecryptor {
   public static String WORD_DOCUMENT_STREAM = "WordDocument";
   public static String TABLE0_STREAM = "0Table";
   public static String TABLE1_STREAM = "1Table";
   public static String DATA_STREAM = "Data";
   public static String ENCRYPTION_STREAM = "encryption";
   public static String SUMMARY_INFORMATION_STREAM = "\005SummaryInformation";
   public static String DOC_SUMMARY_INFORMATION_STREAM = "\005DocumentSummaryInformation";
   private DataReader wordDocStream;
   private DataReader tableStream;
   private DataReader dataStream;
   CompoundDocument compoundDoc;
   private String password;
   private boolean decrypted;
   private OfficeEncryptionInfo options;

   public DocumentDecryptor() {
   }

   public DocumentDecryptor(DataReader wordDocStream, DataReader tableStream, DataReader dataStream, OfficeEncryptionInfo options) {
      this.initialize(wordDocStream, tableStream, dataStream, options);
   }

   /**
    * Wraps the password in a fresh OfficeEncryptionInfo, so no other options are set.
    */
   public DocumentDecryptor(DataReader wordDocStream, DataReader tableStream, DataReader dataStream, String password) {
      this.options = new OfficeEncryptionInfo();
      this.options.password = password;
      this.initialize(wordDocStream, tableStream, dataStream, this.options);
   }

   public DocumentDecryptor(CompoundDocument compoundDocument, String password) {
   }

   private void initialize(DataReader wordDocStream, DataReader tableStream, DataReader dataStream, OfficeEncryptionInfo options) {
      this.decrypted = false;
      this.wordDocStream = wordDocStream;
      this.tableStream = tableStream;
      this.dataStream = dataStream;
      this.options = options;
      this.password = options.password;
      this.compoundDoc = new CompoundDocument();
   }

   /**
    * Returns false when the word document or table stream is missing, or when the password is null
    * or empty. A document not marked encrypted leaves decrypted as it was, which is false after
    * initialize.
    */
   public final boolean decrypt() throws IOException {
      boolean result;
      if (this.wordDocStream != null && this.tableStream != null) {
         FileHeaderReader reader = new FileHeaderReader(this.wordDocStream);
         if (reader.isEncrypted()) {
            if (this.password != null && this.password.length() != 0) {
               // Stays 0 unless verifyEntry changes it; its value later sets how many zero bytes
               // come before the decrypted table data.
               Counter counter = new Counter(0, 0);
               if (reader.hasExtendedHeader()) {
                  // The 32-bit header flags are written to four bytes and read back as the 16-bit
                  // values at byte offsets 2 and 0, which are passed in that order.
                  int flags = reader.getHeaderFlags();
                  byte[] temp = new byte[4];
                  ByteUtil.writeInt(temp, 0, flags);
                  this.decrypted = CryptoUtils.verifyKeys(OfficeEncryptionInfo.ALG_XOR, ByteUtil.readShort(temp, 2), ByteUtil.readShort(temp, 0), this.password, this.options);
               } else {
                  this.decrypted = CryptoUtils.verifyEntry(OfficeEncryptionInfo.ALG_XOR, this.tableStream, counter, this.password, this.options);
               }

               if (this.decrypted) {
                  // The count byte at offset 32 sets how much of the start of the stream is copied
                  // out unchanged: 32 + 2, plus 2 per count, plus 2 more when the count is
                  // positive, then 4. A count of 3 gives 32 + 2 + 6 + 2 + 4 = 46 bytes, and a
                  // count of 0 gives 38.
                  this.wordDocStream.seek(32L);
                  byte length = this.wordDocStream.readByte();
                  int size = 32 + 2 + length * 2;
                  if (length > 0) {
                     size += 2;
                  }

                  size += 4;
                  this.wordDocStream.seek(0L);
                  byte[] headerBytes = new byte[size];
                  this.wordDocStream.read(headerBytes);
                  // The header copy is written into the output buffer before decryption, and size
                  // is passed to decryptToBytes along with that buffer.
                  ByteArrayOutputStream tmpOutputStream = new ByteArrayOutputStream();
                  tmpOutputStream.write(headerBytes);
                  ByteArrayInputStream tmpDecryptedInputStream = new ByteArrayInputStream(CryptoUtils.decryptToBytes(this.wordDocStream, size, this.options, tmpOutputStream));
                  this.compoundDoc.putStream(tmpDecryptedInputStream, "WordDocument");
                  // Reset discards the word document bytes so the same buffer can collect the
                  // table stream.
                  tmpOutputStream.reset();
                  tmpOutputStream.write(new byte[counter.get()], 0, counter.get());
                  tmpDecryptedInputStream = new ByteArrayInputStream(CryptoUtils.decryptToBytes(this.tableStream, counter.get(), this.options, tmpOutputStream));
                  // Whichever table stream was supplied is stored under the name 0Table.
                  this.compoundDoc.putStream(tmpDecryptedInputStream, "0Table");
                  if (this.dataStream != null) {
                     tmpOutputStream.reset();
                     // The data stream gets no prefix and is passed a start of 0.
                     tmpDecryptedInputStream = new ByteArrayInputStream(CryptoUtils.decryptToBytes(this.dataStream, 0, this.options, tmpOutputStream));
                     this.compoundDoc.putStream(tmpDecryptedInputStream, "Data");
                  }
               }
            } else {
               this.decrypted = false;
            }
         }

         result = this.decrypted;
      } else {
         result = false;
      }

      return result;
   }

   public final DataReader getWordStream() throws IOException {
      return this.compoundDoc.getRootEntry().openDocument("WordDocument");
   }

   public final DataReader getTableStream() throws IOException {
      return this.compoundDoc.getRootEntry().openDocument("0Table");
   }

   public final DataReader getDataStream() throws IOException {
      return this.compoundDoc.getRootEntry().openDocument("Data");
   }
}
