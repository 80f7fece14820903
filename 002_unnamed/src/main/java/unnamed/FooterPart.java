package unnamed;

import java.io.IOException;

/**
 * A footer part of a .docx package. save() reads it through a FooterHandler, which hands its
 * paragraphs to the part's visitor under the kind that the section gave it.
 */
public class FooterPart extends Part {
    private HeaderFooterKind kind;

    public FooterPart(Part parent, PackagePart2 packagePart, PackageEntry relation) {
        super(parent, packagePart, relation);
    }

    public final void setKind(HeaderFooterKind kind) {
        this.kind = kind;
    }

    /** Reads the part into the visitor; nothing happens while no visitor is set. */
    public final void save() throws IOException {
        if (getVisitor() != null) {
            DocumentReader3.parseDocument(getPackagePart(),
                    new ElementHandler2[] {new FooterHandler(getVisitor(), this, kind)}, true, new String[0]);
        }
    }
}
