package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the cell styles from the styles part
 */
public final class ExternalStylesReader {

    private PresentationLoader3 loader;
    private ContextRegistry context;

    public ExternalStylesReader(PresentationLoader3 loader, ContextRegistry context) {
        this.loader = loader;
        this.context = context;
    }

    /**
     * Does nothing when the reader has no styles part. Otherwise StylesParser reads it into the
     * shared context and reports progress to the loader's sink.
     */
    public final void open() throws IOException {
        PackagePart2 part = loader.getReader().getStylesPart();
        if (part != null) {
            // The workbook's palette (colors) comes last in the part, after the fills whose rgb
            // colours FillParser turns into the nearest of its entries, so it is read first.
            new XmlReader(part.getInputStream(), new NoOpElementHandler() {
                public final ElementListener onChild(int i) {
                    return i == 5132 ? new SheetsParser(loader.getBook()) : null;
                }
            }, NamespaceResolver.getInstance()).run();
            InputStream stream = part.getInputStream();
            StylesParser reader = new StylesParser(loader, context);
            XmlReader parser = new XmlReader(stream, reader, NamespaceResolver.getInstance());
            parser.setProgressListener(loader.getRenderState().getSink());
            parser.run();
        }
    }
}
