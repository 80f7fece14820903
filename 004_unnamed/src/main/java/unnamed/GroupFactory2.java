/*
 * For a ColoredShapeMessage, bundles several edits on the state's referenced element into one
 * CommandGroup. These are a ShapeRotationEdit from the converted width, then fill, style and paint
 * edits from the message's shape, inner shape and color. A TextSelectionTool also gets an
 * ApplyPropertyAction for the outer shape. Other messages yield null.
 */
package unnamed;

public final class GroupFactory2 extends ComplexFactory {

    @Override
    public final EditCommand createCommand(Message2 message) {
        CommandGroup multi = null;

        if (message.getClass().equals(ColoredShapeMessage.class)) {
            multi = new CommandGroup(this.getOwner().getTool());

            ColoredShapeMessage event = (ColoredShapeMessage) message;

            ElementNode node = ((ElementNode) this.getOwner().
                    getTool().getState().getPartRef());

            // This value stays as the rotation argument if the MapMode conversion throws, because
            // the exception is only printed.
            float stroke = 712600;

            try {
                stroke = UnitConverter3.convert(MapMode.MAP_EMU, MapMode.MAP_POINT,
                                           event.getWidth());
            } catch (ConversionException ex) {
                ex.printStackTrace();
            }

            // The int cast truncates toward zero, so 2.9 becomes 2.
            multi.addChild(new ShapeRotationEdit(getOwner().getTool(), node,
                                                   (int) stroke));

            multi.addChild(new ShapeFillEdit(getOwner().getTool(), node,
                                              event.getShape()));

            multi.addChild(new ShapeStyleEdit(getOwner().getTool(), node,
                                          event.getInnerShape()));

            multi.addChild(new ShapePaintEdit(getOwner().getTool(), node,
                                          event.getColor()));

            if (this.getOwner().getTool() instanceof TextSelectionTool) {
                multi.addChild(new ApplyPropertyAction(getOwner().
                        getTool(),
                        event.getOuterShape(), true));
            }
        }
        return multi;
    }
}
