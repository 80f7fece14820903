package unnamed;

import java.util.ArrayList;

/**
 * Writes the v:path element of a VML shape from its geometry's path flags (VectorNode options:
 * A shadowok, B extrusionok, C strokeok, D textpathok, E gradientshapeok, F fillok, as
 * BooleanFlagsReader reads them). Only flags that differ from the VML defaults are written, and no
 * element when none does.
 */
public final class GeometryWriter {

    private GeometryWriter() {
    }

    public static void writeGeometry(TrackedXmlWriter writer, VectorNode node) {
        ArrayList<String> attrs = new ArrayList<String>();
        addFlag(attrs, "shadowok", node.isOptionA(), true);
        addFlag(attrs, "extrusionok", node.isOptionB(), true);
        addFlag(attrs, "strokeok", node.isOptionC(), true);
        addFlag(attrs, "textpathok", node.isOptionD(), false);
        addFlag(attrs, "gradientshapeok", node.isOptionE(), false);
        addFlag(attrs, "fillok", node.isOptionF(), true);
        if (attrs.size() > 0) {
            writer.writeEmptyElement("v:path", attrs.toArray(new String[attrs.size()]), attrs.size());
        }
    }

    private static void addFlag(ArrayList<String> attrs, String name, boolean value, boolean defaultValue) {
        if (value != defaultValue) {
            attrs.add(name);
            attrs.add(OoxmlValues.toTrueFalseFlag(value));
        }
    }
}
