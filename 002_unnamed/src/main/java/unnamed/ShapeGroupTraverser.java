/*
 * Walks the drawing records of a word document and hands each record of type -4094 to a
 * TextObjectConverter that writes into the main story of the target writer document. The
 * constructor fixes the document, the main story and the converter. convertShapes then pulls the
 * record list and the -4096 record from the document's drawing table and passes that record along
 * with each selected record's -4092 child.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public final class ShapeGroupTraverser
{
    public static int instanceCount = 0;
    TextDocument container = null;
    WordDocumentFile document = null;
    TextObjectConverter shapeWriter = null;

    public ShapeGroupTraverser(WordDocumentFile document, WriterDocument writerDocument)
    {
        this.container = (TextDocument)writerDocument.getMainStory();
        this.document = document;
        this.shapeWriter = new TextObjectConverter(document, this.container);
    }

    public final void convertShapes()
            throws IOException
    {
        if ((this.document != null) && (this.container != null) && (this.shapeWriter != null))
        {
            PropertyTable drawingObjects = this.document.getDrawingObjects();
            if (drawingObjects != null)
            {
                List<BlipRecord> shapes = drawingObjects.getRecords();
                if (shapes != null)
                {
                    // Fetched once before the loop; if it is absent, no record is converted,
                    // because the null check below skips every call.
                    ShapeContainer rootContainer = (ShapeContainer)drawingObjects.getRecord((short)-4096);
                    int count = shapes.size();
                    for (int i = 0; i < count; i++)
                    {
                        BlipRecord record = shapes.get(i);
                        if (record.getRecordType() == -4094)
                        {
                            ShapeContainer shapeContainer = (ShapeContainer)record;
                            if ((shapeContainer != null) && (rootContainer != null))
                            {
                                BlipRecord child = shapeContainer.getChildRecord((short)-4092);
                                // Passes null as the third argument; a -4092 child that is not a
                                // ShapeContainer makes the cast throw ClassCastException.
                                this.shapeWriter.convertShape((ShapeContainer)child, rootContainer, null);
                            }
                        }
                    }
                }
            }
        }
    }
}
