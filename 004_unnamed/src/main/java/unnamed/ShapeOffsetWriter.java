/*
 * Writes the off and ext pair for a shape from an anchor, rectangle or insets record, and keeps
 * the raw bounds for getBounds. Client anchors are converted with eighthPointsToEmu. Rotations
 * near 90 degrees swap the extent and shift the offset so the box keeps its centre.
 */
package unnamed;

public final class ShapeOffsetWriter extends PresetShapeBase {
    /**
     * Null until writeOffsetAndExtent runs with a non-null record. It is captured before unit
     * conversion and rotation, and its width and height are signed raw differences.
     */
    private FloatRectangle bounds;

    public ShapeOffsetWriter(NodeTree conversionContext) {
        super(conversionContext);
    }

    public final FloatRectangle getBounds() {
        return bounds;
    }

    public final void writeOffsetAndExtent(BlipRecord record, EndNode endNode, int rotation) {
        if (record != null) {
            int right;
            int top;
            int left;
            int bottom;
            if (record instanceof RectangleRecord) {
                left = ((RectangleRecord) record).getLeft();
                top = ((RectangleRecord) record).getTop();
                right = ((RectangleRecord) record).getRight();
                bottom = ((RectangleRecord) record).getBottom();
            } else if (record instanceof ClientAnchorRecord) {
                // ClientAnchorRecord reads the 8-byte (shorts) and 16-byte (ints) forms alike.
                ClientAnchorRecord anchor = (ClientAnchorRecord) record;
                top = anchor.getTop();
                left = anchor.getLeft();
                right = anchor.getRight();
                bottom = anchor.getBottom();
            } else if (record instanceof ShapeInsets) {
                left = ((ShapeInsets) record).getLeft();
                top = ((ShapeInsets) record).getTop();
                right = ((ShapeInsets) record).getRight();
                bottom = ((ShapeInsets) record).getBottom();
            } else {
                bottom = 0;
                right = 0;
                top = 0;
                left = 0;
            }
            bounds = new FloatRectangle(left, top, right - left, bottom - top);
            // Only records other than ShapeInsets and RectangleRecord are converted, which covers
            // ClientAnchorRecord and the zero fallback.
            if (!(record instanceof ShapeInsets) && !(record instanceof RectangleRecord)) {
                left = eighthPointsToEmu(left);
                right = eighthPointsToEmu(right);
                top = eighthPointsToEmu(top);
                bottom = eighthPointsToEmu(bottom);
            }
            // rotation is in 60000ths of a degree and is folded into 0..179: -5400000 gives -90,
            // then 270, then 90.
            int angle = rotation / 60000 % 180;
            if (angle < 0) {
                angle += 360;
                angle %= 180;
            }
            int width;
            int height;
            // Angles from 45 up to but not including 135 count as near-vertical: 30 keeps the
            // extent and 50 swaps it.
            if (angle >= 0 && angle < 45 || angle >= 135 && angle < 180) {
                width = Math.abs(right - left);
                height = Math.abs(bottom - top);
            } else {
                // Near-vertical rotations swap the extent and move the offset around the centre.
                height = Math.abs(right - left);
                width = Math.abs(bottom - top);
                RotatedBox rotatedBox = new RotatedBox(left, top, width, height);
                left = rotatedBox.getX();
                top = rotatedBox.getY();
            }
            NodeIndex nodeIndex = new NodeIndex(endNode);
            ElementNode offElement = shape.appendElement(nodeIndex, OfficeXmlElement.A2006_OFF);
            offElement.setProperty(OoxmlPropertyTag.PR_A2006_OFF_X, left);
            offElement.setProperty(OoxmlPropertyTag.PR_A2006_OFF_Y, top);
            ElementNode extElement = shape.appendElement(nodeIndex, OfficeXmlElement.A2006_EXT);
            extElement.setProperty(OoxmlPropertyTag.PR_A2006_EXT_CX, width);
            extElement.setProperty(OoxmlPropertyTag.PR_A2006_EXT_CY, height);
        }
    }

    final class RotatedBox {
        private int offX;
        private int offY;

        /**
         * Shifts the offset so the swapped box has the same centre. For left 0, top 0, right 200
         * and bottom 100, the swapped width 100 and height 200 give an offset of (50, -50), and
         * both boxes centre on (100, 50). Odd differences are truncated toward zero by the
         * division.
         */
        public RotatedBox(int x, int y, int width, int height) {
            offX = x - (width - height) / 2;
            offY = y + (width - height) / 2;
        }

        public final int getX() {
            return offX;
        }

        public final int getY() {
            return offY;
        }
    }
}
