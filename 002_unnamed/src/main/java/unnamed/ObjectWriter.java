package unnamed;

/**
 * Writes an embedded object of the document (a picture frame carrying an OLE object, a chart or
 * a diagram) into a run. The object is saved as its picture: the VML shape with the preview image
 * that the object shows in the text.
 */
public final class ObjectWriter {

    private ObjectWriter() {
    }

    public static void writeObject(DocumentContext2 context, TrackedXmlWriter writer, Item item) {
        VmlShapeWriter.writePict(context, writer, item);
    }
}
