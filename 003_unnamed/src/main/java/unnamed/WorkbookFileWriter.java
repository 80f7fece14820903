/*
 * Saves a workbook as a compound document. First WorkbookRecordWriter writes the record stream
 * into a temporary file. When the workbook has a password, that file is run through
 * FileDecryptor.decrypt into a second temporary file. The resulting bytes become the "Workbook"
 * stream, and writeAuxiliaryStreams adds any extra streams the workbook holds. Only after that is
 * the whole document written to the target file.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;

public final class WorkbookFileWriter {
    /**
     * Each part is added only when its source is present: streams from getFontTable go under
     * "_SX_DB_CUR", the name table's root tree goes under VbaProject.ROOT_STORAGE_NAME, the two
     * preview arrays go in as the summary-information streams, and style table data goes in as
     * "Ctls". The stream names, including their leading \005 character, are passed through
     * unchanged.
     */
    private static void writeAuxiliaryStreams(final Workbook2 workbook, final CompoundDocument compoundDocument) throws IOException {
        final List<ProjectStreams.NamedStream> streamList = workbook.getFontTable().getStreams();
        if (streamList != null && streamList.size() > 0) {
            final StorageDirectory directory = compoundDocument.getOrCreateDirectory("_SX_DB_CUR");

            for (int index = 0, size = streamList.size(); index < size; ++index) {
                final ProjectStreams.NamedStream stream = streamList.get(index);
                directory.addStream(stream.getKey(),
                        new ByteArrayInputStream(stream.getData()));
            }
        }

        final VbaProject.StorageEntry rootEntry = workbook.getNameTable().getRoot();
        // Emptiness is checked before getOrCreateDirectory is called, so the storage is only
        // requested when there are entries to copy into it.
        if (rootEntry != null && !rootEntry.isEmpty()) {
            writeStorageEntries(compoundDocument.getOrCreateDirectory(VbaProject.ROOT_STORAGE_NAME), rootEntry);
        }


        final byte[] previewBytes = workbook.getPreviewBytes();
        if (previewBytes != null) {
            compoundDocument.addDocument(new ByteArrayInputStream(previewBytes), "\005SummaryInformation");
        }

        final byte[] previewData = workbook.getPreviewData();
        if (previewData != null) {
            compoundDocument.addDocument(new ByteArrayInputStream(previewData), "\005DocumentSummaryInformation");
        }

        final byte[] controlsBytes = workbook.getStyleTable().getData();
        if (controlsBytes != null) {
            compoundDocument.addDocument(new ByteArrayInputStream(controlsBytes), "Ctls");
        }
    }

    /**
     * File.createTempFile needs a prefix of at least three characters, so a target file name
     * shorter than that throws IllegalArgumentException before anything is written. A null tempDir
     * means the platform default temporary directory.
     */
    public static void saveWorkbook(final Workbook2 workbook, final File file, final File tempDir) throws IOException {
        final File tempFile = File.createTempFile(file.getName(), ".tmp", tempDir);
        // deleteOnExit is a backup; the outer finally deletes the file as soon as the save ends,
        // whether it succeeds or fails.
        tempFile.deleteOnExit();

        FileInputStream fileInputStream;

        try {
            final RandomAccessWriter dataWriter = new RandomAccessWriter(new RandomAccessFile(
                    tempFile, "rw"));
            // The writer is closed in a finally block before the temporary file is opened again
            // for reading, so the file is released even when writing the records throws.
            try {
                WorkbookRecordWriter.writeWorkbookRecords(workbook, dataWriter);
            } finally {
                dataWriter.close();
            }

            final WriteProtection nowState = workbook.getViewState();
            // Without a password the plain temporary file is stored as is. With one, the password
            // from the same WriteProtection is used to produce a second temporary file, and that
            // file is what gets stored.
            if (!nowState.hasPassword()) {
                fileInputStream = new FileInputStream(tempFile);
            } else {
                final File encryptedFile = File.createTempFile(file.getName(), "encrypt.tmp", tempDir);
                encryptedFile.deleteOnExit();
                FileDecryptor.decrypt(tempFile, encryptedFile, nowState.getPassword());
                fileInputStream = new FileInputStream(encryptedFile);
            }

            try {
                final CompoundDocument compoundDocument = new CompoundDocument();
                // "Workbook" is the first name in WorkbookReader.workbookNames, so a file saved
                // here is found by the reader's first lookup.
                compoundDocument.addDocument(fileInputStream, "Workbook");
                writeAuxiliaryStreams(workbook, compoundDocument);

                // The target is opened, and so truncated, only after the compound document is
                // fully built. Any failure before this point leaves an existing target file
                // untouched.
                final FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    compoundDocument.write(fileOutputStream);
                } finally {
                    fileOutputStream.close();
                }
            } finally {
                fileInputStream.close();
            }
        } finally {
            if (tempFile.exists()) {
                tempFile.delete();
            }

        }

    }

    /**
     * Copies a tree depth-first. A stream child becomes a stream in the current directory, and any
     * other child is treated as a StorageEntry and copied into a subdirectory with the same key,
     * so the directory nesting matches the tree.
     */
    private static void writeStorageEntries(final StorageDirectory directory, final VbaProject.StorageEntry storageEntry) throws IOException {
        for (VbaProject.Entry element : storageEntry.getChildren()) {
            if (element.isStream()) {
                final ByteArrayInputStream inputStream = new ByteArrayInputStream(((VbaProject.StreamEntry) element).getData());
                directory.addStream(element
                        .getKey(), inputStream);
            } else {
                writeStorageEntries(directory.getOrCreateDirectory(element
                        .getKey()), (VbaProject.StorageEntry) element);
            }
        }
    }

}
