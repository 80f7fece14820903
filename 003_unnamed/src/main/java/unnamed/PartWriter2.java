/*
 * Creates the parts of an OPC package and the relationships that point to them. Part names come
 * from Settings2 templates whose "#" is replaced by HexUtil.toString of a part number. The methods
 * returning PackagePart2 create a part in the package given to setOutput. The methods returning
 * PackageEntry only add a relationship, either from a source part or from the main document part.
 * setOutput must be called first, and getRootRelations must run before any method that adds to
 * rootRelations.
 */
package unnamed;

import java.io.IOException;

public final class PartWriter2 {
    /**
     * Target package; null until setOutput and again after close.
     */
    private OpcPackage packageWriter;
    /**
     * Main document part, created lazily by getRootRelations and used as the source of the theme,
     * styles, shared strings, worksheet and external link relationships.
     */
    private PackagePart2 rootRelations;

    // Part names are templates in which "#" stands for the part number
    private PackagePart2 openPart(int index, Settings2 partType) throws DocReadException {
        // index is zero-based: index 0 gives part number 1, and only the first "#" is replaced.
        PartName partName = PartNames.create(partType.getPartName().replaceFirst("#", HexUtil.toString(index + 1)));
        return this.packageWriter.createPart(partName, partType.getContentType());
    }

    /**
     * Links source to the DIAGRAM_STYLE part numbered index + 1; openSheetPart creates that same
     * part for the same index.
     */
    public final PackageEntry openSheet(PackagePart2 source, int index) throws DocReadException {
        return openPartStream(source, index, Settings2.DIAGRAM_STYLE);
    }

    /**
     * Links to the DIAGRAM_LAYOUT part numbered index + 1; openStylesPart creates the matching
     * part.
     */
    public final PackageEntry openStyles(PackagePart2 source, int index) throws DocReadException {
        return openPartStream(source, index, Settings2.DIAGRAM_LAYOUT);
    }

    /**
     * Links to an image part chosen by selectPartType. Unlike the other numbered relationship
     * methods, index is used as the part number without adding 1, which matches openPartAt.
     */
    public final PackageEntry openSheetAt(PackagePart2 source, int index, int type) throws DocReadException {
        Settings2 partType = selectPartType(type);
        return source.addRelationship(PartNames.create(partType.getPartName().replaceFirst("#", HexUtil.toString(index))), TargetMode.INTERNAL, partType.getRelationshipType());
    }

    /**
     * source is not used; only the DIAGRAM_STYLE part numbered index + 1 is created, with no
     * relationship.
     */
    public final PackagePart2 openSheetPart(PackagePart2 source, int index) throws DocReadException {
        return this.openPart(index, Settings2.DIAGRAM_STYLE);
    }

    public final PackagePart2 openStylesPart(PackagePart2 source, int index) throws DocReadException {
        return this.openPart(index, Settings2.DIAGRAM_LAYOUT);
    }

    /**
     * Creates the DIAGRAM_DATA part; openSharedStrings adds the relationship to the same number.
     */
    public final PackagePart2 openDrawingPart(PackagePart2 source, int index) throws DocReadException {
        return this.openPart(index, Settings2.DIAGRAM_DATA);
    }

    /**
     * Creates the DIAGRAM_COLORS part; openTable is its relationship counterpart.
     */
    public final PackagePart2 openChartPart(PackagePart2 source, int index) throws DocReadException {
        return this.openPart(index, Settings2.DIAGRAM_COLORS);
    }

    /**
     * Creates the DIAGRAM_DRAWING part; openTheme is its relationship counterpart.
     */
    public final PackagePart2 openTablePart(PackagePart2 source, int index) throws DocReadException {
        return this.openPart(index, Settings2.DIAGRAM_DRAWING);
    }

    // Adds a relationship from the source part to the numbered part of the given type
    private static PackageEntry openPartStream(PackagePart2 source, int index, Settings2 partType) throws DocReadException {
        return source.addRelationship(PartNames.create(partType.getPartName().replaceFirst("#", HexUtil.toString(index + 1))), TargetMode.INTERNAL, partType.getRelationshipType());
    }

    /**
     * Type codes 2 to 7 select an image part type, and any other code falls back to IMAGE_JPEG,
     * which code 5 also selects. Example: 6 gives IMAGE_PNG, while 0 or 9 gives IMAGE_JPEG.
     */
    private static Settings2 selectPartType(int type) {
        Settings2 partType;
        switch(type) {
            case 2:
                partType = Settings2.IMAGE_EMF;
                break;
            case 3:
                partType = Settings2.IMAGE_WMF;
                break;
            case 4:
                partType = Settings2.IMAGE_PICT;
                break;
            case 5:
                partType = Settings2.IMAGE_JPEG;
                break;
            case 6:
                partType = Settings2.IMAGE_PNG;
                break;
            case 7:
                partType = Settings2.IMAGE_DIB;
                break;
            default:
                partType = Settings2.IMAGE_JPEG;
        }

        return partType;
    }

    /**
     * Must come before getRootRelations and before any method that creates a part.
     */
    public final void setOutput(OpcPackage output) {
        this.packageWriter = output;
    }

    /**
     * Clearing rootRelations means the next getRootRelations, after a new setOutput, creates a
     * fresh main document part instead of returning the one from the closed package.
     */
    public final void close() throws IOException {
        this.packageWriter.close();
        this.packageWriter = null;
        this.rootRelations = null;
    }

    public final PackagePart2 openWorkbook() throws DocReadException {
        // getRootRelations must run first, because the relationship is added to rootRelations. The
        // theme is always part number 1.
        PartName partName = PartNames.create(Settings2.THEME.getPartName().replaceFirst("#", "1"));
        this.rootRelations.addRelationship(partName, TargetMode.INTERNAL, Settings2.THEME.getRelationshipType());
        return this.packageWriter.createPart(partName, Settings2.THEME.getContentType());
    }

    public final PackagePart2 openCoreProps() throws DocReadException {
        // The styles part name has no number, so no "#" is substituted.
        PartName partName = PartNames.create(Settings2.STYLES.getPartName());
        this.rootRelations.addRelationship(partName, TargetMode.INTERNAL, Settings2.STYLES.getRelationshipType());
        return this.packageWriter.createPart(partName, Settings2.STYLES.getContentType());
    }

    public final PackagePart2 openAppProps() throws DocReadException {
        // Same steps as openCoreProps, for SHARED_STRINGS; its template is used as is, with no "#"
        // substitution.
        PartName partName = PartNames.create(Settings2.SHARED_STRINGS.getPartName());
        this.rootRelations.addRelationship(partName, TargetMode.INTERNAL, Settings2.SHARED_STRINGS.getRelationshipType());
        return this.packageWriter.createPart(partName, Settings2.SHARED_STRINGS.getContentType());
    }

    public final PackageEntry openSharedStrings(PackagePart2 source, int index) throws DocReadException {
        return openPartStream(source, index, Settings2.DIAGRAM_DATA);
    }

    public final PackageEntry openTheme(PackagePart2 source, int index) throws DocReadException {
        return openPartStream(source, index, Settings2.DIAGRAM_DRAWING);
    }

    public final PackageEntry openTable(PackagePart2 source, int index) throws DocReadException {
        return openPartStream(source, index, Settings2.DIAGRAM_COLORS);
    }

    /**
     * Creates the image part that openSheetAt links to. Both use index unchanged, so the same
     * index and type give the same part name.
     */
    public final PackagePart2 openPartAt(int index, int type) throws DocReadException {
        Settings2 partType = selectPartType(type);
        PartName partName = PartNames.create(partType.getPartName().replaceFirst("#", HexUtil.toString(index)));
        return this.packageWriter.createPart(partName, partType.getContentType());
    }

    // Creates the main document part once and reuses it afterwards
    public final PackagePart2 getRootRelations(boolean alternate) throws DocReadException {
        PackagePart2 result;
        // Later calls return the cached part and ignore alternate, so the content type is fixed by
        // the first call.
        if(this.rootRelations != null) {
            result = this.rootRelations;
        } else {
            PartName partName = PartNames.create(Settings2.MAIN_DOCUMENT.getPartName());
            // The package-level officeDocument relationship is added only on this first call.
            this.packageWriter.addRelationship(partName, TargetMode.INTERNAL, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
            if(alternate) {
                this.rootRelations = this.packageWriter.createPart(partName, Settings2.MAIN_DOCUMENT_ALTERNATE.getContentType());
            } else {
                this.rootRelations = this.packageWriter.createPart(partName, Settings2.MAIN_DOCUMENT.getContentType());
            }

            result = this.rootRelations;
        }

        return result;
    }

    /**
     * Creates the WORKSHEET part numbered index + 1; openHeaderStream adds the matching
     * relationship from the main document part.
     */
    public final PackagePart2 openHeaderPart(int index) throws DocReadException {
        PartName partName = PartNames.create(Settings2.WORKSHEET.getPartName().replaceFirst("#", HexUtil.toString(index + 1)));
        return this.packageWriter.createPart(partName, Settings2.WORKSHEET.getContentType());
    }

    /**
     * Creates the DRAWING part numbered index + 1; no method in this class adds a relationship to
     * it.
     */
    public final PackagePart2 openFooterPart(int index) throws DocReadException {
        PartName partName = PartNames.create(Settings2.DRAWING.getPartName().replaceFirst("#", HexUtil.toString(index + 1)));
        return this.packageWriter.createPart(partName, Settings2.DRAWING.getContentType());
    }

    /**
     * Creates the CHART part numbered index + 1, likewise without a relationship.
     */
    public final PackagePart2 openMediaPart(int index) throws DocReadException {
        PartName partName = PartNames.create(Settings2.CHART.getPartName().replaceFirst("#", HexUtil.toString(index + 1)));
        return this.packageWriter.createPart(partName, Settings2.CHART.getContentType());
    }

    /**
     * getRootRelations must have run first, because the relationship is added to rootRelations.
     */
    public final PackageEntry openHeaderStream(int index) throws DocReadException {
        PartName partName = PartNames.create(Settings2.WORKSHEET.getPartName().replaceFirst("#", HexUtil.toString(index + 1)));
        return this.rootRelations.addRelationship(partName, TargetMode.INTERNAL, Settings2.WORKSHEET.getRelationshipType());
    }

    /**
     * Creates the EXTERNAL_LINK part numbered index + 1; openCommentStream links it from the main
     * document part.
     */
    public final PackagePart2 openCommentPart(int index) throws DocReadException {
        PartName partName = PartNames.create(Settings2.EXTERNAL_LINK.getPartName().replaceFirst("#", HexUtil.toString(index + 1)));
        return this.packageWriter.createPart(partName, Settings2.EXTERNAL_LINK.getContentType());
    }

    public final PackageEntry openCommentStream(int index) throws DocReadException {
        PartName partName = PartNames.create(Settings2.EXTERNAL_LINK.getPartName().replaceFirst("#", HexUtil.toString(index + 1)));
        return this.rootRelations.addRelationship(partName, TargetMode.INTERNAL, Settings2.EXTERNAL_LINK.getRelationshipType());
    }
}
