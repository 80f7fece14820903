/*
 * Turns a drawing shape into record objects. create picks a subclass by shape type. Subclass
 * constructors call buildAnchor to convert the shape's paint into an anchor record and
 * fillProperties to fill an options list, which subclasses may override.
 */
package unnamed;

public abstract class ItemBuilder {
    /**
     * A CellShape gets a TextBoxBuilder and a ChartShape gets a LineBuilder2; any other shape
     * gives null.
     */
    public static ItemBuilder create(ShapeBase2 shape, int shapeId) {
        if (shape instanceof CellShape) {
            return new TextBoxBuilder((CellShape) shape, shapeId);
        }
        if (shape instanceof ChartShape) {
            return new LineBuilder2(shape, shapeId);
        }
        return null;
    }

    /**
     * A ClientAnchor is normalised so the first corner holds the smaller column and row, and each
     * offset travels with its coordinate. Example: col1 5 with dx1 10 and col2 2 with dx2 40
     * become col1 2 with dx1 40 and col2 5 with dx2 10.
     */
    protected static BlipRecord buildAnchor(ItemPaint anchor) {
        if (anchor instanceof ClientAnchor) {
            ClientAnchor anchorRec = (ClientAnchor) anchor;
            ClientAnchorRecord clientAnchorRec = new ClientAnchorRecord();
            clientAnchorRec.setRecordType((short) -4080);
            clientAnchorRec.setRecordVersion((short) 0);
            clientAnchorRec.setFlags((short) anchorRec.getFlags());
            clientAnchorRec.setCol1((short) Math.min(anchorRec.getCol1(), anchorRec.getCol2()));
            clientAnchorRec.setDx1((short) (anchorRec.getCol1() <= anchorRec.getCol2() ? anchorRec.getDx1() : anchorRec.getDx2()));
            clientAnchorRec.setRow1((short) Math.min(anchorRec.getRow1(), anchorRec.getRow2()));
            clientAnchorRec.setDy1((short) (anchorRec.getRow1() <= anchorRec.getRow2() ? anchorRec.getDy1() : anchorRec.getDy2()));
            clientAnchorRec.setCol2((short) Math.max(anchorRec.getCol1(), anchorRec.getCol2()));
            clientAnchorRec.setDx2((short) (anchorRec.getCol1() <= anchorRec.getCol2() ? anchorRec.getDx2() : anchorRec.getDx1()));
            clientAnchorRec.setRow2((short) Math.max(anchorRec.getRow1(), anchorRec.getRow2()));
            clientAnchorRec.setDy2((short) (anchorRec.getRow1() <= anchorRec.getRow2() ? anchorRec.getDy2() : anchorRec.getDy1()));
            return clientAnchorRec;
        } else if (!(anchor instanceof SimpleAnchor)) {
            return null;
        } else {
            // A SimpleAnchor has only offsets, so each pair is simply ordered with min and max.
            SimpleAnchor simple = (SimpleAnchor) anchor;
            ShapeInsets chAnchor = new ShapeInsets();
            chAnchor.setRecordType((short) -4081);
            chAnchor.setRecordVersion((short) 0);
            chAnchor.setDx1((short) Math.min(simple.getDx1(), simple.getDx2()));
            chAnchor.setDy1((short) Math.min(simple.getDy1(), simple.getDy2()));
            chAnchor.setDx2((short) Math.max(simple.getDx2(), simple.getDx1()));
            chAnchor.setDy2((short) Math.max(simple.getDy2(), simple.getDy1()));
            return chAnchor;
        }
    }

    /**
     * Adds fill and border properties, then finishes the list. The result starts at 5, becomes 6
     * when the border width differs from 9525, and gains 3 when a compound style is set. Example:
     * width 12700 with compound style 2 gives 9.
     */
    protected int fillProperties(ShapeBase2 shape, ChangeListener3 forBuild) {
        forBuild.add(new IntProperty((short) 191, 524288));
        if (shape.getActiveStyle() != null) {
            forBuild.add(new IntProperty((short) 447, 1114112));
            forBuild.add(new IntProperty((short) 385, shape.getActiveStyle().getColor()));
        } else {
            forBuild.add(new IntProperty((short) 447, 65536));
        }
        forBuild.add(new IntProperty((short) 959, 524288));
        int opId = 5;
        LineFormat spFlags = shape.getBorder();
        if (spFlags != null) {
            forBuild.add(new IntProperty((short) 448, spFlags.getColor()));
            if (spFlags.getWidth() != 9525.0f) {
                forBuild.add(new IntProperty((short) 459, (int) spFlags.getWidth()));
                opId = 6;
            }
            if (spFlags.getCompoundStyle() != 0) {
                forBuild.add(new IntProperty((short) 462, spFlags.getCompoundStyle()));
                forBuild.add(new IntProperty((short) 471, 0));
                // A compound style of -1 selects one value of property 511; every other nonzero
                // style selects the other.
                if (spFlags.getCompoundStyle() == -1) {
                    forBuild.add(new IntProperty((short) 511, 524288));
                } else {
                    forBuild.add(new IntProperty((short) 511, 524296));
                }
                opId += 3;
            }
        }
        forBuild.finish();
        return opId;
    }
}
