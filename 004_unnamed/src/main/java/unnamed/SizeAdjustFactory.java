/*
 * Builds a ResizeCommand for the element referenced by the tool's state from one of three
 * messages. A SizeMessage sets an absolute mapped size. An IntPair and a SpanMessage adjust the
 * state's current width and height by a mapped delta. Other messages yield null.
 */
package unnamed;

public final class SizeAdjustFactory extends ElementListProvider {

    @Override
    public final EditCommand createCommand(Message2 message) {
        final Frame state = getOwner().getTool().getState();
        ResizeCommand action = null;

        if (message.getClass().equals(SizeMessage.class)) {
            SizeMessage pair = (SizeMessage)message;

            ElementNode shape = ((ElementNode) state.getPartRef());
            FloatSize2 media =
                    getOwner().getTool().getApp().getMetrics().getMapSize(pair.getWidth(),
                    pair.getHeight());

            action = new ResizeCommand(getOwner().getTool(), shape,
                                  (int) media.getWidth(),
                                  (int) media.getHeight());

        } else if (message.getClass().equals(IntPair.class)) {
            IntPair pair = (IntPair)message;

            ElementNode shape = ((ElementNode) state.getPartRef());
            FloatSize2 media =
                    getOwner().getTool().getApp().getMetrics().getMapSize(pair.getFirst(),
                    pair.getSecond());


            // Width grows and height shrinks by the mapped pair. For example, a 200x100 state with
            // a mapped 30x20 gives 230x80.
            action = new ResizeCommand(getOwner().getTool(), shape,
                                         (int) (state.getWidth() + media.getWidth()),
                                         (int) (state.getHeight() - media.getHeight()));
        } else if (message.getClass().equals(SpanMessage.class)) {
            SpanMessage spanMessage = (SpanMessage)message;
            ElementNode shape = ((ElementNode) state.getPartRef());

            CoordinateMapper mapPoints = getOwner().
                    getTool().getApp().getMetrics();
            // The span size comes from toMapSize passed through the static copySize, unlike the
            // other branches, which use getMapSize.
            FloatSize2 media = CoordinateMapper.copySize(mapPoints.toMapSize(
                    spanMessage.getSpanStart(),
                    spanMessage.getSpanEnd()));

            // The signs are the reverse of the IntPair case. For example, 200x100 with a mapped
            // 30x20 gives 170x120.
            action = new ResizeCommand(this.getOwner().getTool(), shape,
                                         (int) (state.getWidth() - media.getWidth()),
                                         (int) (state.getHeight() + media.getHeight()));
        }

        return action;
    }
}
