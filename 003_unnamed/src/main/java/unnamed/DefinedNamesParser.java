/*
 * Reads defined-name records, each pointing at a cell style, into the WorkbookStyles list. Every
 * 5174 child goes to one reused inner parser. The record's index is first translated through the
 * ContextRegistry; the record then updates the existing style of the same level or appends a new
 * named style. A record without child 5166 is ignored.
 */
package unnamed;

import java.util.List;

public final class DefinedNamesParser extends NoOpElementHandler {

    private WorkbookStyles nameTable; //table of named styles
    private ContextRegistry flagBuilder;
    private DefinedNameRecordParser nameRecordParser;

    public DefinedNamesParser(WorkbookStyles nameStore, ContextRegistry builder) {
        this.nameTable = nameStore;
        flagBuilder = builder;
        nameRecordParser = new DefinedNameRecordParser();
    }

    public final ElementListener onChild(int i) {
        ElementListener el = null;

        switch (i) {
            case 5174:
                el = nameRecordParser;
                break;
            default:
                el = null;
        }

        return el;
    }

    private final class DefinedNameRecordParser extends NoOpElementHandler {
        public final void onElement(int i, XmlNode atts) {
            int definingStyleIndex = -1;
            int styleLevel = -1;
            String name = null;

            XmlNode n = atts.getChild(5166);
            if (n != null) {
                definingStyleIndex = n.toInt();

                //get the real index
                definingStyleIndex = flagBuilder.getValue(definingStyleIndex);

                n = atts.getChild(5175);
                if (n != null) {
                    styleLevel = n.toInt();
                }

                n = atts.getChild(4217);
                if (n != null) {
                    name = n.toString();
                }

                // levels 0 to 7 update the matching existing style; otherwise a named style is added
                List<StyleRef> styles = nameTable.getStyles();

                // For example, level 2 renames the first style whose level is 2 and stops; if no
                // style has that level, nothing changes. A missing level stays -1 and takes the
                // else branch, which also needs a non-empty name.
                if (styleLevel >= 0 && styleLevel <= 7) {
                    for (StyleRef currentStyle : styles) {
                        if (styleLevel == currentStyle.getLevel()) {
                            // The index is narrowed to short here but passed as an int to the
                            // StyleRef constructor below.
                            currentStyle.setStyleIndex((short) definingStyleIndex);
                            currentStyle.setName(name);
                            break;
                        }
                    }
                } else if (name != null && name.length() > 0) {
                    styles.add(new StyleRef(definingStyleIndex, name));
                }
            }
        }
    }
}
