/*
 * Builds a ShapeRow holding one SlideShapeNode per slide and sizes the row from its last child
 * once the children are laid out. On the first import the row gets its gaps and is filled; on a
 * repeat import the existing children are marked dirty instead of rebuilt.
 */
package unnamed;

public final class GroupImporter extends BaseGroupImporter {
    @Override
    public final Frame createFrame() {
        return new ShapeRow();
    }

    @Override
    public final void readContent(LayoutContext ctx) {
        ShapeRow row = (ShapeRow) ctx.frame;

        // An empty row means this is the first import; slides are added in slide index order.
        if (row.getChildren().getItemCount() == 0) {
            row.setHorizontalGap(200000);
            row.setVerticalGap(200000);
            Presentation2 document = ((RootElement2) row.getPartRef()).getDocument();
            int slideCount = document.getSlideCount();
            for (int i = 0; i < slideCount; i++) {
                SlideShapeNode slideShapeNode = new SlideShapeNode();
                slideShapeNode.setShapeRef(document.getSlide(document.getSlideNameAt(i)));
                row.getChildren().addLast(slideShapeNode);
            }
        }
        else {
            Frame childFrame = row.getChildren().getFirst();
            while ( childFrame != null) {
                childFrame.setDirtyAll(true);
                childFrame = childFrame.getNext();
            }
        }
    }

    @Override
    public final void afterChildren(LayoutContext ctx) {
        ShapeRow row = (ShapeRow) ctx.frame;

        Frame lastChild = row.getChildren().getLast();
        if (lastChild == null) {
            return;
        }
        // Width and height come from the last child's right and bottom edges, e.g. right 900000
        // gives a width of 900000.
        FloatRectangle measure = lastChild.measureInto(new FloatRectangle());
        row.setWidth(measure.getRight());
        row.setHeight(measure.getBottom());
    }
}
