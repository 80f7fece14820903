/*
 * For a WidthMessage, builds a ShapeRotationEdit on the state's referenced element from the
 * message's width converted between MapMode units.
 */
package unnamed;

public final class WidthFactory extends ComplexFactory {

    @Override
    public final EditCommand createCommand(Message2 message) {
        ShapeRotationEdit action = null;
        if (message.getClass().equals(WidthMessage.class)) {
            WidthMessage event = (WidthMessage) message;

            ElementNode node = ((ElementNode) this.getOwner().
                                getTool().getState().getPartRef());

            // This value is used as-is if the conversion throws, because the exception is only
            // printed. Either value is truncated to int below.
            float stroke = 712600;

            try {
                stroke = UnitConverter3.convert(MapMode.MAP_EMU, MapMode.MAP_POINT,
                                           event.getWidth());
            } catch (ConversionException ex) {
                ex.printStackTrace();
            }

            action = new ShapeRotationEdit(getOwner().getTool(), node,
                                           (int) stroke);

        }
        return action;
    }
}
