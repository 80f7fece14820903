/*
 * Writes the workbook-level record stream in a fixed order and then hands each sheet to
 * SheetRecordWriter. The order is: a header record, optional protection and password records,
 * fixed settings, view flags and selection, then fonts, number formats, XF entries and styles from
 * getFormatStore, and then records from getFontTable. After that come sheet-name sizing, country,
 * link table, history, shared strings and the end record. Before writing, the static field
 * PaletteMatcher.paletteRecord is set, so that state is shared by every save in the process. The
 * marked writer from createMarkedWriter is created partway through and is only used by the
 * per-sheet writes at the end.
 */
package unnamed;

import java.security.AccessControlException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class WorkbookRecordWriter {
    /**
     * Only static methods are used, so the class is never instantiated.
     */
    private WorkbookRecordWriter() {
    }

    @SuppressWarnings({"AccessStaticViaInstance"})
    public static void writeWorkbookRecords(final Workbook2 workbook, final SeekableRecordOutput dataWriter) {
        // This assignment must come before any record is written. It replaces the value left by
        // any earlier save.
        PaletteMatcher.paletteRecord = workbook.getViewSettings().getReader();

        // The header uses fixed literal values on every save. BofRecord is the same class that
        // RecordCache2.bofRecordOf fills when reading.
        final BofRecord bofRecord = new BofRecord();
        bofRecord.setVersion(1536);
        bofRecord.setType(5);
        bofRecord.setBuildId(4307);
        bofRecord.setBuildYear(1996);
        bofRecord.setHistoryFlags(65);
        bofRecord.setLowestVersion(6);
        bofRecord.writeTo(dataWriter);
        final WriteProtection writeProtection = workbook.getViewState();
        // The same condition later writes getProtectionOptions after the user info record, so the
        // two writes appear together or not at all.
        if (writeProtection.hasProtectionOptions()) {
            dataWriter.writeShort(134);
            dataWriter.writeShort(0);
        }

        // data starts as the stored raw bytes and is replaced only for FLAG_STANDARD or FLAG_NONE;
        // for any other hash type the raw bytes are written unchanged.
        if (writeProtection.hasPassword()) {
            byte[] data = writeProtection.rawBytes;
            final OfficeEncryptionInfo encryptionHandler = new OfficeEncryptionInfo();
            encryptionHandler.infoType = writeProtection.getPasswordHash();
            encryptionHandler.password = writeProtection.getPassword();
            encryptionHandler.algorithm = encryptionHandler.ALG_RC4;

            if (encryptionHandler.infoType == encryptionHandler.FLAG_STANDARD) {
                encryptionHandler.initStandard(encryptionHandler.ALG_RC4,
                        encryptionHandler.password, null);
                // The 54 bytes are laid out as follows: the flag at 0, the value 1 at 2 and at 4,
                // the 16-byte secretKey at 6 to 21, the encrypted random block at 22 to 37, and
                // the verifier hash output at 38 to 53. 6 + 16 = 22, 22 + 16 = 38 and 38 + 16 = 54
                // fill the array exactly.
                data = new byte[54];
                ByteUtil.putShort(data, 0, (short) encryptionHandler.FLAG_STANDARD);
                ByteUtil.putShort(data, 2, (short) 1);
                ByteUtil.putShort(data, 4, (short) 1);
                System.arraycopy(encryptionHandler.secretKey, 0, data, 6, 16);
                final byte[] bytes = new byte[16];
                final Random random = new SecureRandom();

                // Four random ints of four bytes each fill the 16-byte block, at offsets 0, 4, 8
                // and 12.
                for (int index = 0; index < 4; ++index) {
                    int temp = random.nextInt();
                    ByteUtil.putInt(bytes, index * 4, temp);
                }

                final byte[] data2 = new byte[16];
                // encrypt reads bytes before encryptVerifierHash is given that array, and the bytes left after
                // encryptVerifierHash are copied to offset 38.
                encryptionHandler.keyHasher.initBlock(0);
                encryptionHandler.keyHasher.encrypt(bytes, 0, 16, data2);
                System.arraycopy(data2, 0, data, 22, 16);
                encryptionHandler.keyHasher.encryptVerifierHash(bytes);
                System.arraycopy(bytes, 0, data, 38, 16);
            } else if (encryptionHandler.infoType == encryptionHandler.FLAG_NONE) {
                encryptionHandler.initPassword(encryptionHandler.ALG_RC4, encryptionHandler.password);
                // The short form holds three shorts, the flag, the cipher key and the verifier, at
                // offsets 0, 2 and 4, which makes 6 bytes.
                data = new byte[6];
                ByteUtil.putShort(data, 0, (short) encryptionHandler.FLAG_NONE);
                ByteUtil.putShort(data, 2, encryptionHandler.cipher.key);
                ByteUtil.putShort(data, 4, encryptionHandler.cipher.verifier);
            }

            // The payload follows a short 47 and its own length, so the length is 54 or 6 in the
            // two built branches, or whatever length the raw bytes have.
            dataWriter.writeShort(47);
            dataWriter.writeShort(data.length);
            dataWriter.write(data);
        }

        if (workbook.isTemplate()) {
            final TemplateRecord templateRecord = new TemplateRecord();
            templateRecord.writeTo(dataWriter);
        }

        final CodepageRecord codepageRecord = new CodepageRecord(1200);
        codepageRecord.writeTo(dataWriter);
        final WindowProtectRecord windowProtectRecord = new WindowProtectRecord();
        windowProtectRecord.setLockStructure((byte) 0);
        windowProtectRecord.setLockWindows((byte) 0);
        windowProtectRecord.writeTo(dataWriter);
        ConstantRecords.INSTANCE.writeTo(dataWriter);
        // The user name comes from the running JVM, so the saved value depends on who runs the
        // save.
        final WriteAccessRecord userInfoRecord = createUserInfo();
        userInfoRecord.writeTo(dataWriter);
        if (writeProtection.hasProtectionOptions()) {
            writeProtection.getProtectionOptions().writeTo(dataWriter);
        }

        final CodepageInfoRecord codepageInfoRecord = new CodepageInfoRecord();
        codepageInfoRecord.setCodepage((short) 1200);
        codepageInfoRecord.writeTo(dataWriter);
        final DateWindowRecord dateWindowRecord = new DateWindowRecord(false);
        dateWindowRecord.writeTo(dataWriter);
        dataWriter.writeShort(448);
        dataWriter.writeShort(0);
        // The ids are built from the current sheet count, so they match the sheets written at the
        // end.
        final SheetIndexRecord sheetIndexRecord = createSheetIndex(workbook.getSheetCount());
        sheetIndexRecord.writeTo(dataWriter);
        VbaModule vbaModule;
        final VbaProject vba = workbook.getNameTable();
        final DirectoryRecord directoryRecord = vba.getDirectoryRecord();
        if (directoryRecord != null) {
            directoryRecord.writeTo(dataWriter);
        }

        vbaModule = vba.getPrimaryModule();
        if (vbaModule != null) {
            vbaModule.writeTo(dataWriter);
        }

        final SettingsRecord settingsRecord = new SettingsRecord();
        settingsRecord.setFlags((short) 14);
        settingsRecord.writeTo(dataWriter);
        final ViewFlags viewFlags = workbook.getMetaData();
        final HiddenFlagRecord hiddenFlagRecord = new HiddenFlagRecord(viewFlags.hidden);
        hiddenFlagRecord.writeTo(dataWriter);
        final ProtectRecord minimizedFlagRecord = new ProtectRecord(viewFlags.minimized);
        minimizedFlagRecord.writeTo(dataWriter);
        final PasswordRecord tabIndexRecord = new PasswordRecord(viewFlags.tabIndex);
        tabIndexRecord.writeTo(dataWriter);
        final LockedFlagRecord lockedFlagRecord = new LockedFlagRecord(viewFlags.locked);
        lockedFlagRecord.writeTo(dataWriter);
        final ZoomRecord zoomRecord = new ZoomRecord(viewFlags.zoom);
        zoomRecord.writeTo(dataWriter);
        final RecordReader selectionRecord = new RecordReader();
        // The selection fills the RecordReader first. setCount then overwrites the count with
        // countSelected, narrowed to a short.
        workbook.getSelection().writeTo(selectionRecord);
        selectionRecord.setCount((short) workbook.countSelected());
        selectionRecord.writeTo(dataWriter);
        final ModeRecord modeRecord = new ModeRecord();
        modeRecord.setMode((short) 0);
        modeRecord.writeTo(dataWriter);
        final HideObjectsRecord scaleRecord = new HideObjectsRecord();
        scaleRecord.setMode((short) 0);
        scaleRecord.writeTo(dataWriter);
        final FlagRecord flagRecord = new FlagRecord();
        if (workbook.isTracking()) {
            flagRecord.setFlag((short) 1);
        } else {
            flagRecord.setFlag((short) 0);
        }
        flagRecord.writeTo(dataWriter);
        final RecalcRecord recalcRecord = new RecalcRecord();
        recalcRecord.value = 1;
        recalcRecord.writeTo(dataWriter);
        final RefreshAllRecord refreshAllRecord = new RefreshAllRecord(false);
        refreshAllRecord.writeTo(dataWriter);
        final CalcModeRecord calcModeRecord = new CalcModeRecord();
        calcModeRecord.setMode((short) 0);
        calcModeRecord.writeTo(dataWriter);
        // All four style tables come from one getFormatStore object and are written in this order:
        // fonts, number formats, XF entries, styles. Records from getFontTable follow them.
        writeFontRecords(workbook.getFormatStore(), dataWriter);
        writeNameRecords(workbook.getFormatStore(), dataWriter);
        writeFormatRecords(workbook.getFormatStore(), dataWriter);
        writeStyleRecords(workbook.getFormatStore(), dataWriter);
        writeAuxRecords(workbook.getFontTable(), dataWriter);

        // The view settings write their own record only when isExternal is true.
        if (workbook.getViewSettings().isExternal()) {
            workbook.getViewSettings().applyRecord(dataWriter);
        }

        final PrintOptionsRecord bofRecordOfViewSettings = new PrintOptionsRecord(false);
        bofRecordOfViewSettings.writeTo(dataWriter);
        final int sheetCount = workbook.getSheetCount();
        final SheetNameRecord[] sheetNameRecords = new SheetNameRecord[sheetCount];
        int size = 0;

        int index;
        // The SheetNameRecords are built before any sheet is written so that their sizes can be
        // summed. For example, two records of sizes 14 and 18 give a size of 32.
        for (index = 0; index < sheetCount; ++index) {
            sheetNameRecords[index] = new SheetNameRecord(workbook.getSheet(index).name());
            size += sheetNameRecords[index].getSize();
        }

        // The marked writer is created with the summed size at this point in the stream. It is
        // then passed, along with each sheet's own SheetNameRecord, to every writeSheet call.
        final DataRecord recordOutput = dataWriter.createMarkedWriter(size);
        final CountryRecord countryRecord = new CountryRecord();
        countryRecord.setLanguage((short) 1);
        // Only an exact default locale string of "ru_RU" selects country 7. Values such as "ru" or
        // "ru_UA" fall through to 1.
        if (Locale.getDefault().toString().equals("ru_RU")) {
            countryRecord.setCountry((short) 7);
        } else {
            countryRecord.setCountry((short) 1);
        }

        countryRecord.writeTo(dataWriter);
        // The sheet count is set on the link table before it is written, so its output reflects
        // this save's sheets.
        workbook.getLinkTable().setSheetCount(sheetCount);
        workbook.getLinkTable().writeTo(dataWriter);
        workbook.getHistory().write(dataWriter);
        // The offset where the shared-string record starts is captured before that record is
        // written. setPosition then returns a record carrying that offset, and it is written
        // immediately after the strings.
        final long position = dataWriter.getPosition();
        final SharedStringsRecord stringRecord = new SharedStringsRecord();
        final IdRegistry eventQueue = workbook.getEventQueue();
        final Iterator iterator = eventQueue.tokenIterator();

        // Every token is added in iterator order, each with the flag false.
        while (iterator.hasNext()) {
            Event2 cellFormat = (Event2) iterator.next();
            stringRecord.addString(cellFormat, false);
        }

        stringRecord.writeTo(dataWriter);
        stringRecord.setPosition((int) position).writeTo(dataWriter);
        final ProtectionInfo password = vba.getProtectionInfo();
        if (password != null) {
            password.writeTo(dataWriter);
        }
        // The end record closes the workbook-level section; the sheets are then written after it,
        // in index order that matches sheetNameRecords.
        EndOfStreamRecord.INSTANCE.writeTo(dataWriter);
        for (index = 0; index < sheetCount; ++index) {
            SheetRecordWriter.writeSheet(workbook.getSheet(index), sheetNameRecords[index], recordOutput, dataWriter);
        }
    }

    /**
     * One ChartNode is reused for every font: each font overwrites it, and it is written before
     * the next font is read. Font index 4 is skipped by shifting indexes from 4 upward by one, so
     * a count of 6 reads fonts 0, 1, 2, 3, 5 and 6. getFont must therefore accept an index equal
     * to the count.
     */
    private static void writeFontRecords(WorkbookStyles tables, DataRecord outputStream) {
        final ChartNode record = new ChartNode();
        int fontSize = tables.getFontCount();

        // font index 4 is skipped
        for (int index = 0; index < fontSize; ++index) {
            tables.getFont(index < 4 ? index : index + 1).writeTo(record);
            record.writeTo(outputStream);
        }

    }

    /**
     * A null catalog writes nothing; otherwise each record writes itself in list order.
     */
    private static void writeAuxRecords(ProjectStreams formulaTable, DataRecord wr) {
        List<BiffRecord> list = formulaTable.getCatalog();
        if (list != null) {
            for (BiffRecord aList : list) {
                aList.writeTo(wr);
            }
        }

    }

    /**
     * A single FormatInput, created with -1 and an empty string, is overwritten by each
     * NumFormatRecord and written before the next one is copied in.
     */
    private static void writeNameRecords(WorkbookStyles controlInfoTable, DataRecord wr) {
        FormatInput record = new FormatInput(-1, "");
        List<NumFormatRecord> list = controlInfoTable.getFormats();
        Iterator iterator = list.iterator();

        while (iterator.hasNext()) {
            NumFormatRecord variableList = (NumFormatRecord) iterator.next();
            variableList.writeTo(record);
            record.writeTo(wr);
        }

    }

    /**
     * When reading the user.name property throws AccessControlException, the fixed name "POI" is
     * stored instead.
     */
    private static WriteAccessRecord createUserInfo() {
        WriteAccessRecord record = new WriteAccessRecord();

        try {
            record.setUsername(System.getProperty("user.name"));
        } catch (AccessControlException e) {
            record.setUsername("POI");
        }

        return record;
    }

    /**
     * One RecordStream is reused. Each XF entry from index 0 up to getXfCount minus 1 overwrites
     * it and is then written out.
     */
    private static void writeFormatRecords(WorkbookStyles styles, DataRecord writer) {
        RecordStream stream = new RecordStream();
        int xfSize = styles.getXfCount();

        for (int index = 0; index < xfSize; ++index) {
            styles.getXf(index).writeTo(stream);
            stream.writeTo(writer);
        }

    }

    /**
     * A null or empty style list writes six default records in this order, given as style index
     * and level: 16 and 3, 17 and 6, 18 and 4, 19 and 7, 0 and 0, 20 and 5, each with offset -1.
     * Otherwise each StyleRef is copied into one reused record and written in list order.
     */
    private static void writeStyleRecords(WorkbookStyles scriptTable, DataRecord wr) {
        List list = scriptTable.getStyles();
        if (list == null || list.size() == 0) {
            // no styles stored: write the six built-in defaults
            for (int index = 0; index < 6; ++index) {
                BuiltinStyleNames record = new BuiltinStyleNames();
                switch (index) {
                    case 0:
                        record.setStyleIndex(16);
                        record.setLevel(3);
                        record.setOffset(-1);
                        break;
                    case 1:
                        record.setStyleIndex(17);
                        record.setLevel(6);
                        record.setOffset(-1);
                        break;
                    case 2:
                        record.setStyleIndex(18);
                        record.setLevel(4);
                        record.setOffset(-1);
                        break;
                    case 3:
                        record.setStyleIndex(19);
                        record.setLevel(7);
                        record.setOffset(-1);
                        break;
                    case 4:
                        record.setStyleIndex(0);
                        record.setLevel(0);
                        record.setOffset(-1);
                        break;
                    case 5:
                        record.setStyleIndex(20);
                        record.setLevel(5);
                        record.setOffset(-1);
                }

                record.writeTo(wr);
            }
        } else {
            BuiltinStyleNames record = new BuiltinStyleNames();
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                StyleRef styleRef = (StyleRef) iterator.next();
                styleRef.writeTo(record);
                record.writeTo(wr);
            }
        }

    }

    /**
     * Sheet ids run from 1 to the count, so 3 gives {1, 2, 3}. A count of zero or less leaves the
     * record without ids. Because of the short cast, counts above 32767 produce negative ids.
     */
    private static SheetIndexRecord createSheetIndex(int sheetCount) {
        SheetIndexRecord record = new SheetIndexRecord();
        if (sheetCount > 0) {
            short[] sheetIds = new short[sheetCount];

            for (int index = 1; index <= sheetCount; ++index) {
                sheetIds[index - 1] = (short) index;
            }

            record.setSheetIds(sheetIds);
        }

        return record;
    }
}
