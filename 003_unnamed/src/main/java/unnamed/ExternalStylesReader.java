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
            InputStream stream = part.getInputStream();
            StylesParser reader = new StylesParser(loader, context);
            XmlReader parser = new XmlReader(stream, reader, NamespaceResolver.getInstance());
            parser.setProgressListener(loader.getRenderState().getSink());
            parser.run();
        }
    }
}
