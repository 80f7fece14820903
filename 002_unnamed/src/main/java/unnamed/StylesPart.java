/*
 * Holds the styles part of a document. setContent stores a content visitor and wraps it in a
 * StylesEndHandler. saveStyles then parses the package part with that handler under one namespace,
 * and does nothing before content is set. commit writes nothing.
 */
package unnamed;

import java.io.IOException;

public class StylesPart extends Part {

	private static final String TAG;

	private static final String[] NAMESPACES;

	static {
		TAG = null;
		// The single namespace passed to the parser by saveStyles.
		NAMESPACES = new String[]{"http://schemas.microsoft.com/office/word/2010/wordml"};
	}

	private ContentVisitor styles;
	private StylesEndHandler stylesWrapper;

	public StylesPart() {
		super();
	}

	public StylesPart(Part parent, PackagePart2 packagePart, PackageEntry entry) throws IOException {
		super(parent, packagePart, entry);
	}

	public static StylesPart getInstance(ArchiveReader document) {
		return (StylesPart) Part.createPart(document, PartTypes.STYLES);
	}

	@Override
	public final void setContent(ContentVisitor content) {
		this.styles = content;
		// The wrapper is rebuilt on each call, so it always wraps the current content.
		this.stylesWrapper = new StylesEndHandler(this.styles);
	}

	public final void saveStyles() {
		// Without content there is no handler and nothing is parsed.
		if (this.styles != null) {
			ElementHandler2[] handlers = new ElementHandler2[]{this.stylesWrapper};
			try {
				// A parse failure is swallowed, so callers get no signal of it.
				DocumentReader3.parseDocument(this.getPackagePart(), handlers, false, NAMESPACES);
			} catch (IOException e) {
			}
		}

	}

	/**
	 * Overridden to do nothing, so committing never writes this part back.
	 */
	@Override
	protected final void commit() throws IOException {
	}
}
