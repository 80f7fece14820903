/*
 * Prepares what a sheet's XML needs and then parses the sheet stream. open loads every internal
 * chart relationship of the sheet part and puts the pivot cache relations and the reader into the
 * shared resources. It writes drawing parts to files under the primary directory. It then parses
 * each chart with SheetBuilder2, after copying that chart's image bytes into the resources. Last,
 * DocumentHandler2 runs over the sheet stream with the parsed charts and the file paths, both
 * keyed by relationship id, so both must be complete before it is built.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Loads the parts related to a sheet and then the sheet itself
 */
public final class EmbeddedPartLoader {

    /**
     * The layer of the TiledImageLoader that created this loader; charts and the sheet are parsed
     * into it.
     */
    private Sheet section;
    private InputStream stream;
    private XmlReader parser;
    private DocumentHandler2 sheetHandler;
    private PackagePart2 packagePart;
    private XlsxReader reader;
    private PresentationResources resources;

    public EmbeddedPartLoader(TiledImageLoader handler, InputStream inputStream, PackagePart2 part, XlsxReader reader, PresentationResources resources) {
        this.section = handler.getLayer();
        stream = inputStream;
        packagePart = part;
        this.reader = reader;
        this.resources = resources;
    }

    /**
     * For each relation of the chart part whose type is the image relationship, loads the target
     * part and stores its bytes in the resources under the relation id. A DocReadException is
     * printed and ends the loop for the remaining relations of this part.
     */
    private void copyPartBytes(PackagePart2 part2) throws IOException {

        try {
            Iterator iterator = part2.getRelations().iterator();
            while (iterator.hasNext()) {
                PackageEntry part3 = (PackageEntry) iterator.next();
                if (part3.getRelationType().equals(Settings2.IMAGE.getRelationshipType())) {
                    String id = part3.getId();
                    PackagePart2 part = reader.loadPart(part3);
                    InputStream inputStream = part.getInputStream();
                    int sz = (int) ((PartSize) part).getZipEntry().getSize();
                    byte[] image_bytes = readUpTo(inputStream, sz);
                    resources.putPartBytes(id, image_bytes);
                }
            }
        } catch (DocReadException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each part to the primary directory's diagrams folder under the last segment of its
     * part name, and returns the written paths keyed by the input map's keys. E.g.
     * /xl/drawings/drawing1.xml is written as diagrams/drawing1.xml. Two parts with the same last
     * segment write to the same file, and the later one wins.
     */
    private HashMap<String, String> writeDiagramFiles(HashMap<String, PackagePart2> partMap) throws IOException {

        HashMap<String, String> filePaths = new HashMap<>();

        for (Map.Entry<String, PackagePart2> entry : partMap.entrySet()) {
            PackagePart2 part = entry.getValue();
            String partName = part.getPartName().getName().toString();
            String path = partName.substring(partName.lastIndexOf("/") + 1);
            InputStream inputStream = part.getInputStream();
            String diagramFile = Environment2.getPrimaryDir() + "diagrams/" + path;
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();

            String folderPath = Environment2.getPrimaryDir() + "/diagrams";
            ensureDirectory(folderPath);
            File file = new File(diagramFile);
            // A directory standing at the file path is removed first; File.delete removes only an
            // empty directory.
            if (file.isDirectory()) {
                file.delete();
                ensureDirectory(folderPath);
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream truncates an existing file, so the file holds only this part's
            // bytes.
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.write(bytes);
            outputStream.close();

            filePaths.put(entry.getKey(), diagramFile);
        }

        return filePaths;
    }

    /**
     * Reads at most sz bytes, 8192 at a time, ending early at end of stream; a negative sz gives
     * an empty array.
     */
    private static byte[] readUpTo(InputStream inputStream, int sz) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(Math.max(sz, 0), 8192));
        byte[] buffer = new byte[8192];
        int remaining = sz;
        while (remaining > 0) {
            int length = inputStream.read(buffer, 0, Math.min(buffer.length, remaining));
            if (length <= 0) {
                break;
            }
            out.write(buffer, 0, length);
            remaining -= length;
        }
        return out.toByteArray();
    }

    /**
     * mkdirs is the fallback because it also creates missing parent folders; if both calls fail,
     * nothing is reported.
     */
    private static void ensureDirectory(String folderPath) {
        File fileDir = new File(folderPath);
        if (!fileDir.exists()) {
            if (!fileDir.mkdir()) {
                fileDir.mkdirs();
            }
        }
    }

    public final void open() throws IOException {
        XlsxReader reader = this.reader;

        RelationshipList entries = reader.getRelationships(packagePart);

        HashMap<String, PackagePart2> chartParts = null;
        // With no relationships chartParts stays null, no chart is parsed, and the sheet handler
        // gets an empty chart map.
        if (entries != null) {
            for (PackageEntry entry : entries) {
                // Only internal targets can be loaded from the package.
                if (entry.getTargetMode() == TargetMode.INTERNAL) {
                    if (entry.getRelationType().equals(Settings2.CHART.getRelationshipType())) {
                        if (chartParts == null) {
                            chartParts = new HashMap<>();
                        }
                        // load the chart part
                        PackagePart2 chartPart = reader.loadPart(entry);
                        chartParts.put(entry.getId(), chartPart);
                    }
                }
            }
        }

        PresentationResources resources = this.resources;
        HashMap<String, PackageEntry> pivotRelations = reader.getPivotCacheRelations(packagePart);
        // The pivot relations and the reader are set before any chart or the sheet is parsed, so
        // handlers reading the resources see this sheet's values.
        resources.setEntryMap(pivotRelations);
        resources.setReader(reader);

        HashMap<String, PackagePart2> drawingParts = reader.getDrawingParts(packagePart);
        HashMap<String, String> partPaths = null;
        // partPaths stays null when there are no drawing parts and reaches DocumentHandler2 as
        // null.
        if (drawingParts != null) {
            partPaths = writeDiagramFiles(drawingParts);
        }

        Set<Map.Entry<String, PackagePart2>> partSet = null;
        if (chartParts != null) {
            partSet = chartParts.entrySet();
        }
        HashMap<String, Chart> charts = new HashMap<>();
        Iterator partIterator = null;
        if (partSet != null) {
            partIterator = partSet.iterator();
        }
        if (partIterator != null) {
            while (partIterator.hasNext()) {
                Map.Entry entry = (Map.Entry) partIterator.next();
                String relId = (String) entry.getKey();
                PackagePart2 chart = (PackagePart2) entry.getValue();

                copyPartBytes(chart);

                InputStream chartStream = chart.getInputStream();
                // Each chart gets a fresh SheetBuilder2 on the same layer and resources, and its
                // book is stored under the chart's relationship id.
                SheetBuilder2 reader1 = new SheetBuilder2(section, resources);
                parser = new XmlReader(chartStream, reader1, NamespaceResolver.getInstance());
                parser.run();
                charts.put(relId, reader1.getBook());

            }
        }

        sheetHandler = new DocumentHandler2(charts, section, resources, partPaths);
        // The parser field is reused, so after open it holds the sheet parser.
        parser = new XmlReader(stream, sheetHandler, NamespaceResolver.getInstance());
        parser.run();
    }
}
