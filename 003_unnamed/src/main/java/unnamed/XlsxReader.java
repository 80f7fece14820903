/*
 * Opens an xlsx package, plain or password-encrypted, and indexes the parts reached from its
 * workbook so readers can fetch them later. open loads the package. parseWorkbook then follows the
 * officeDocument relationship to the workbook part and sorts its internal relationships into
 * fields: sheet parts by relationship id, the theme, styles and shared strings parts, custom
 * parts, and the parts related to the theme. The remaining methods resolve one part's
 * relationships on demand and expect open to have succeeded first. A failure to read a
 * relationship list or a part name calls clear, which closes the package.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;

public final class XlsxReader {

    /**
     * Set by open. Every other method reads parts through it.
     */
    private OpcPackage opcPackage;
    private PackagePart2 workbookPart;
    private PackagePart2 sharedStringsPart;
    private PackagePart2 stylesPart;
    private PackagePart2 themePart;
    /**
     * True when the workbook part's content type equals the alternate main document type. Set only
     * in parseWorkbook.
     */
    private boolean macroEnabled = false;
    /**
     * Worksheet and chartsheet parts, keyed by the workbook's relationship id. This is the only
     * map that clear empties.
     */
    private HashMap<String, PackagePart2> partsById = new HashMap<>();
    private HashMap<String, PackagePart2> customPartsById = new HashMap<>();
    /**
     * Filled from the theme part's internal relationships and keyed by relationship id.
     * getCommentParts returns it.
     */
    private HashMap<String, PackagePart2> commentPartsById = new HashMap<>();
    /**
     * File size in bytes, taken in open. File.length gives 0 for a missing file.
     */
    private long fileLength = 0;
    /**
     * Sum of the sizes of the workbook, sheet, theme, styles and shared strings parts. Custom
     * parts and the theme's related parts are not counted.
     */
    private int totalPartBytes = 0;

    /**
     * Returns null after closing the file when the password is rejected. A missing file is
     * rethrown as an unchecked RuntimeException.
     */
    private static InputStream openDecryptedStream(String filePath, String password) throws IOException {
        InputStream input;
        try {
            input = new FileInputStream(filePath);
        } catch (FileNotFoundException ex) {
            throw new RuntimeException(ex);
        }
        DocumentDecryptor2 decryptor = new DocumentDecryptor2(input, password);
        if (!decryptor.checkPassword()) {
            input.close();
            return null;
        }
        return decryptor.openDecryptedStream();
    }


    private boolean parseWorkbook() throws IOException, DocReadException {
        boolean hasWorksheet = false;
        // Only the first officeDocument relationship of the package is used.
        PackageEntry workbookEntry = opcPackage.findRelationships("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument").getRelationship(0);
        workbookPart = opcPackage.getPart(workbookEntry);
        if (workbookPart == null) {
            return false;
        }
        totalPartBytes += sizeOf(workbookPart);
        // A workbook whose content type is the template's marks the book as a template.
        if (workbookPart.getContentType().equals(Settings2.MAIN_DOCUMENT_ALTERNATE.getContentType())) {
            macroEnabled = true;
        }
        // A null list means getRelationships has already closed the package through clear, and the
        // method returns false.
        RelationshipList rels = getRelationships(workbookPart);
        if (rels != null) {
            for (Iterator<PackageEntry> it = rels.iterator(); it.hasNext(); ) {
                PackageEntry rel = it.next();
                // External targets are skipped for every relationship type.
                if (rel.getTargetMode() != TargetMode.INTERNAL) {
                    continue;
                }
                String relType = rel.getRelationshipType();
                if (relType.equals(Settings2.WORKSHEET.getRelationshipType())) {
                    // A worksheet, chartsheet, theme, styles or shared strings part that cannot be
                    // loaded fails the whole parse. A custom part that cannot be loaded is simply
                    // left out.
                    PackagePart2 sheetPart = loadPart(rel);
                    if (sheetPart == null) {
                        return false;
                    }
                    totalPartBytes += sizeOf(sheetPart);
                    partsById.put(rel.getId(), sheetPart);
                    hasWorksheet = true;
                    continue;
                }
                if (relType.equals(Settings2.THEME.getRelationshipType())) {
                    themePart = loadPart(rel);
                    if (themePart == null) {
                        return false;
                    }
                    totalPartBytes += sizeOf(themePart);
                    // Relationships of the theme part are loaded as its related parts, keyed by
                    // relationship id.
                    RelationshipList themeRels = getRelationships(themePart);
                    if (themeRels == null) {
                        return false;
                    }
                    Iterator<PackageEntry> it2 = themeRels.iterator();
                    while (it2.hasNext()) {
                        PackageEntry commentRel = it2.next();
                        if (commentRel.getTargetMode() != TargetMode.INTERNAL) {
                            continue;
                        }
                        PackagePart2 commentPart = loadPart(commentRel);
                        if (commentPart == null) {
                            return false;
                        }
                        commentPartsById.put(commentRel.getId(), commentPart);
                    }
                    continue;
                }
                if (relType.equals(Settings2.STYLES.getRelationshipType())) {
                    stylesPart = loadPart(rel);
                    if (stylesPart == null) {
                        return false;
                    }
                    totalPartBytes += sizeOf(stylesPart);
                    continue;
                }
                if (relType.equals(Settings2.SHARED_STRINGS.getRelationshipType())) {
                    sharedStringsPart = loadPart(rel);
                    if (sharedStringsPart == null) {
                        return false;
                    }
                    totalPartBytes += sizeOf(sharedStringsPart);
                    continue;
                }
                if (relType.equals(Settings2.CHARTSHEET.getRelationshipType())) {
                    PackagePart2 chartPart = loadPart(rel);
                    if (chartPart == null) {
                        return false;
                    }
                    totalPartBytes += sizeOf(chartPart);
                    partsById.put(rel.getId(), chartPart);
                    hasWorksheet = true;
                    continue;
                }
                if (relType.equals(Settings2.CUSTOM_PART.getRelationshipType())) {
                    PackagePart2 customPart = loadPart(rel);
                    if (customPart != null) {
                        customPartsById.put(rel.getId(), customPart);
                    }
                }
            }
            // A total under 64 bytes is replaced by four times the file length, so a 10,000-byte
            // file gives 40,000.
            if (totalPartBytes < 64) {
                totalPartBytes = (int) fileLength * 4;

            }
            // At least one worksheet or chartsheet relationship is required.
            if (!hasWorksheet) {
                throw new InvalidArgumentException("It is not a xlsx file format.");
            }
            return true;
        }
        return false;

    }

    /**
     * Errors while closing are ignored. Only partsById is emptied; the other maps and part fields
     * keep their values.
     */
    private void clear() {
        if (opcPackage != null) {
            try {
                opcPackage.close();
            } catch (IOException ex) {
            }
        }
        partsById.clear();
    }

    /**
     * Uses the zip entry's recorded size when the part exposes one larger than 1 byte; ZipEntry
     * reports -1 when the size is unknown. Otherwise it falls back to the stream's available(),
     * which is only an estimate.
     */
    private static int sizeOf(PackagePart2 part) throws IOException {
        if (part instanceof PartSize) {
            ZipEntry entry = ((PartSize) part).getZipEntry();
            if (entry != null && entry.getSize() > 1L) {
                return (int) entry.getSize();
            }
        }
        return part.getInputStream().available();
    }


    /**
     * A target URI that cannot be turned into a part name closes the package through clear and
     * returns null. Callers check the result for null.
     */
    public final PackagePart2 loadPart(PackageEntry rel) {
        URI partUri = rel.getTargetUri();
        PartName partName;
        try {
            partName = PartNames.toPartName(partUri);
        } catch (DocReadException ex) {
            clear();
            return null;
        }
        PackagePart2 part = opcPackage.getPart(partName);
        return part;


    }

    /**
     * Opens an xlsx file and prepares all relationships and parts.
     *
     * @param filePath   Path to the xlsx file
     * @param encrypted  document encrypted flag
     * @param source     requester of the user password and its existence.
     * @param protection reusable document protection structure
     * <p>
     * @return true if successful, false if any errors occurred.
     */
    public final boolean open(String filePath, boolean encrypted, EditableSource source, WriteProtection protection) throws IOException {
        // The size is read before either branch, so isLargeFile and the part-size fallback work
        // for plain and encrypted files alike.
        fileLength = new File(filePath).length();
        if (!encrypted) {
            try {
                opcPackage = OpcPackage.open(filePath, PackageAccess.READ_ONLY);
            } catch (DocReadException ex) {
                return false;
            }
        } else {
            // An encrypted file is tried first with a built-in default password and only then with
            // the one the source supplies. When both fail, ReaderRuntimeException is thrown
            // instead of returning false.
            String userPassword = "VelvetSweatshop";
            InputStream inp = openDecryptedStream(filePath, userPassword);
            if (inp == null) {
                userPassword = source.getText();
                inp = openDecryptedStream(filePath, userPassword);
            }
            if (inp == null) {
                throw new ReaderRuntimeException("");
            }
            try {
                opcPackage = OpcPackage.read(inp);
            } catch (DocReadException ex) {
                throw new RuntimeException(ex);
            }
            // Whichever password opened the file, including the default one, is stored in
            // protection.
            protection.setPassword(userPassword, OfficeEncryptionInfo.FLAG_STANDARD, false);

        }
        try {
            // Read errors from parseWorkbook become a false result.
            return parseWorkbook();
        } catch (DocReadException ex) {
            return false;
        }

    }

    public final boolean isMacroEnabled() {
        return macroEnabled;
    }

    /**
     * Hyperlink relationships are kept whatever their target mode, mapping relationship id to the
     * target URI text. Returns null, not an empty map, when the list cannot be read.
     */
    public final Map<String, String> getHyperlinkTargets(PackagePart2 part) {
        Map<String, String> targets = new HashMap<>();
        RelationshipList rels = getRelationships(part);
        if (rels == null) {
            return null;
        }
        for (Iterator<PackageEntry> it = rels.iterator(); it.hasNext(); ) {
            PackageEntry rel = it.next();
            if (rel.getRelationshipType().equals(Settings2.HYPERLINK.getRelationshipType())) {
                targets.put(rel.getId(), rel.getTargetUri().toString());
            }
        }
        return targets;

    }

    public final boolean isLargeFile() {
        // More than 5,242,880 bytes (5 × 1024 × 1024) counts as large, using the size taken in
        // open.
        return (fileLength > 5242880L);

    }

    public final PackagePart2 getWorkbookPart() {
        return workbookPart;
    }

    public final PackagePart2 getStylesPart() {
        return stylesPart;
    }

    public final PackagePart2 getThemePart() {
        return themePart;
    }

    public final PackagePart2 getSharedStringsPart() {
        return sharedStringsPart;
    }

    /**
     * Returns the map itself, not a copy. getCustomPartIds likewise returns a key view backed by
     * its map.
     */
    public final HashMap<String, PackagePart2> getCommentParts() {
        return commentPartsById;
    }

    public final int getTotalPartBytes() {
        return totalPartBytes;
    }

    public final Set<String> getCustomPartIds() {
        return customPartsById.keySet();
    }

    /**
     * On a read error, clear closes the whole package, not just this part's list, and null is
     * returned.
     */
    public final RelationshipList getRelationships(PackagePart2 part) {

        RelationshipList rels;
        try {
            rels = part.getRelationships();
        } catch (DocReadException ex) {
            clear();
            rels = null;
        }
        return rels;

    }

    /**
     * Returns the part of the first drawing relationship (a sheet's drawing), or null if there is none.
     */
    public final PackagePart2 getDrawingPart(PackagePart2 part) {
        RelationshipList rels = getRelationships(part);
        if (rels == null) {
            return null;
        }
        for (Iterator<PackageEntry> it = rels.iterator(); it.hasNext(); ) {
            PackageEntry rel = it.next();
            // External drawing relationships are passed over.
            if (rel.getTargetMode() == TargetMode.INTERNAL) {
                if (rel.getRelationshipType().equals(Settings2.DRAWING.getRelationshipType())) {
                    return loadPart(rel);
                }
            }
        }
        return null;
    }


    /**
     * Collects the diagram data, layout, style, colors and drawing parts, keyed by relationship
     * id. The map is created on the first match, so null means either an unreadable list or no
     * match. A value is null when its part failed to load.
     */
    public final HashMap<String, PackagePart2> getDrawingParts(PackagePart2 part) {
        HashMap<String, PackagePart2> drawingParts = null;
        RelationshipList rels = getRelationships(part);
        if (rels == null) {
            return null;
        }
        for (Iterator<PackageEntry> it = rels.iterator(); it.hasNext(); ) {
            PackageEntry rel = it.next();
            if (rel.getTargetMode() == TargetMode.INTERNAL) {
                String relType = rel.getRelationshipType();
                boolean isSupportedType = relType.equals(Settings2.DIAGRAM_DATA.getRelationshipType()) || relType.equals(Settings2.DIAGRAM_LAYOUT.getRelationshipType()) || relType.equals(Settings2.DIAGRAM_STYLE.getRelationshipType()) || relType.equals(Settings2.DIAGRAM_COLORS.getRelationshipType()) || relType.equals(Settings2.DIAGRAM_DRAWING.getRelationshipType());
                if (isSupportedType) {
                    if (drawingParts == null) {
                        drawingParts = new HashMap<>();
                    }
                    drawingParts.put(rel.getId(), loadPart(rel));
                }
            }
        }
        return drawingParts;
    }

    /**
     * Collects the internal relationships whose type equals Settings2.TABLE's, keyed by id. It
     * stores the relationship entries, not loaded parts, and returns null when the list is
     * unreadable or nothing matches.
     */
    public final HashMap<String, PackageEntry> getPivotCacheRelations(PackagePart2 part) {
        HashMap<String, PackageEntry> cacheRels = null;
        RelationshipList rels = getRelationships(part);
        if (rels == null) {
            return null;
        }
        for (Iterator<PackageEntry> it = rels.iterator(); it.hasNext(); ) {
            PackageEntry rel = it.next();
            if (rel.getTargetMode() == TargetMode.INTERNAL) {
                if (rel.getRelationshipType().equals(Settings2.TABLE.getRelationshipType())) {
                    if (cacheRels == null) {
                        cacheRels = new HashMap<>();
                    }
                    cacheRels.put(rel.getId(), rel);
                }
            }
        }
        return cacheRels;

    }

    public final PackagePart2 getPartById(String id) {
        return partsById.get(id);
    }

    /**
     * An id not found in partsById gives false. Otherwise the part's content type is compared with
     * the worksheet type, as isChartsheetPart does with the chartsheet type.
     */
    public final boolean isWorksheetPart(String id) {
        PackagePart2 part = partsById.get(id);
        if (part == null) {
            return false;
        }
        return Settings2.WORKSHEET.getContentType().equals(part.getContentType());

    }

    public final boolean isChartsheetPart(String id) {
        PackagePart2 part = partsById.get(id);
        if (part == null) {
            return false;
        }
        return Settings2.CHARTSHEET.getContentType().equals(part.getContentType());

    }

    /**
     * Custom parts are keyed by the workbook relationship id recorded in parseWorkbook.
     */
    public final PackagePart2 getCustomPart(String relId) {
        return customPartsById.get(relId);

    }

}
