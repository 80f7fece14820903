/*
 * Resolves an attribute value to one of three ImageFormat constants, image/gif 0, image/jpeg 1 and
 * image/png 2, held in a lookup built once in a static block; the private constructor means no
 * other formats exist.
 */
package unnamed;

public final class ImageTypeNode extends TypedNode {

    public static final class ImageFormat extends IntEnum {

        public static final IntEnum.EnumLookup FORMATS;

        static {
            FORMATS = new IntEnum.EnumLookup(new ImageTypeNode.ImageFormat[]{
                    new ImageTypeNode.ImageFormat("image/gif", 0),
                    new ImageTypeNode.ImageFormat("image/jpeg", 1),
                    new ImageTypeNode.ImageFormat("image/png", 2)
            });
        }

        private ImageFormat(String label, int value) {
            super(label, value);
        }
    }

    public ImageTypeNode(org.dom4j.Attribute valueNode) {
        super(valueNode, ImageFormat.FORMATS);
    }
}
