/*
 * Reads an alignment element's attributes and writes each one present into the RecordStream given
 * by setStyle, which must be set before onElement runs. Names for horizontal and vertical
 * alignment become small codes through two static maps that are built on first use and shared by
 * all instances. Wrap and shrink become 1 or 0, indent is narrowed to a short, and rotation goes
 * through a range check. An absent attribute leaves its part of the record as it was.
 */
package unnamed;

import java.util.HashMap;

/**
 * handles an alignment record.
 */
public final class AlignmentParser2 extends NoOpElementHandler {

    /**
     * Filled the first time a horizontal value is seen and reused after that by every instance.
     */
    private static volatile HashMap<String, Short> horizontalAlignments;
    private static volatile HashMap<String, Short> verticalAlignments;
    private RecordStream styleXF;

    public final void onElement(int i, XmlNode atts) {
        // horizontal
        XmlNode xn = atts.getChild(5133);
        if (xn != null) {
            String s = xn.toString();

            // The local map is filled completely before it is assigned to the shared field.
            if (horizontalAlignments == null) {
                HashMap<String, Short> h = new HashMap<>(8);
                h.put("general", new Short((short) 0));
                h.put("left", new Short((short) 1));
                h.put("center", new Short((short) 2));
                h.put("right", new Short((short) 3));
                h.put("fill", new Short((short) 4));
                h.put("justify", new Short((short) 5));
                h.put("centerContinuous", new Short((short) 6));
                h.put("distributed", new Short((short) 7));
                horizontalAlignments = h;
            }
            Short alignment;
            // A name outside the eight keys gives -1, so the record keeps its horizontal
            // alignment; for example "center" sets 2 and "foo" sets nothing.
            if (horizontalAlignments.containsKey(s)) {
                alignment = (Short) horizontalAlignments.get(s);
            } else {
                alignment = -1;
            }
            if (alignment != -1) {
                styleXF.setAlignmentId(alignment);
            }
        }

        //wrap text
        xn = atts.getChild(5136);
        if (xn != null) {
            Boolean b = xn.toBoolean();
            styleXF.setWrapFlag(b ? 1 : 0);
        }

        //vertical
        xn = atts.getChild(5134);
        if (xn != null) {
            String s = xn.toString();

            if (verticalAlignments == null) {
                HashMap<String, Short> v = new HashMap<>(5);
                v.put("top", new Short((short) 0));
                v.put("center", new Short((short) 1));
                v.put("bottom", new Short((short) 2));
                v.put("justify", new Short((short) 3));
                v.put("distributed", new Short((short) 4));
                verticalAlignments = v;
            }

            // The value must be one of the five keys; any other makes get return null, and
            // unboxing that throws NullPointerException.
            Short alignment = verticalAlignments.get(s).shortValue();
            styleXF.setVerticalAlign(alignment);
        }

        //indent
        xn = atts.getChild(4496);

        if (xn != null) {
            short indent = (short) xn.toInt();
            styleXF.setIndentLevel(indent);
        }

        //textRotation
        xn = atts.getChild(5135);

        if (xn != null) {

            int rotation = xn.toInt();

            // A value above 90 is first made negative and later mapped back: 135 becomes 90 - 135
            // = -45, and the branch below turns -45 into 90 - (-45) = 135.
            if (rotation > 90) {
                rotation = 90 - rotation;
            }

            Short rot = (short) xn.toInt();

            // The raw value decides this test, so 255 is kept as read and skips the remapping
            // above.
            if (rot != 255) {
                rot = (short) rotation;
            }

            if (rot != 255) {
                // A negative input such as -30 ends as 120, and 0 to 90 pass unchanged.
                if (rot < 0 && rot >= -90) {
                    rot = (short) (90 - rot);
                } else if (rot >= -90 && rot <= 90) {
                    //expected, do nothing
                } else {
                    // Reached for raw values above 180, such as 200, which becomes -110, and for
                    // raw values below -90.
                    throw new IllegalArgumentException("The rotation must be between -90 and 90 degrees, or 0xff");
                }
            }

            styleXF.setRotation(rot);
        }

        xn = atts.getChild(5139);

        if (xn != null) {
            Boolean b = xn.toBoolean();
            styleXF.setShrinkFlag(b ? 1 : 0);

        }
    }

    public final void setStyle(RecordStream style) {
        this.styleXF = style;
    }
}
