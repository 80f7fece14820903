package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a slide's time line in a binary presentation: its time node atom (kind, fill, restart,
 * duration), time modifiers, property list, conditions (TimeConditionContainer, told apart by
 * getVersion: 2 begin, 3 end, 4 next, 5 previous, 6 end sync) and the behaviour it runs.
 */
public abstract class TimeNodeRecord extends PptContainer {
    protected TimeNodeRecord(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected TimeNodeRecord(byte[] data, int start, int length) {
        super(data, start, length);
    }

    public final TimingBox getTimingBox() {
        return (TimingBox) findChild(Constants.TIME_NODE_ATOM.typeId);
    }

    public final TimingBox getTiming() {
        return getTimingBox();
    }

    public final List<ValueBox> getTimingParams() {
        List<ValueBox> list = new ArrayList<ValueBox>();
        for (PptRecord child : children) {
            if (child instanceof ValueBox) {
                list.add((ValueBox) child);
            }
        }
        return list;
    }

    public final AtomListBox getExtensions() {
        return (AtomListBox) findChild(Constants.TIME_PROPERTY_LIST.typeId);
    }

    /**
     * The behaviour container (animate, colour, effect, motion, rotation, scale, set or command),
     * or null for a node that groups other nodes.
     */
    public final PptRecord getShapeBox() {
        for (PptRecord child : children) {
            long type = child.getTypeId();
            if (type >= Constants.TIME_ANIMATE_BEHAVIOR_CONTAINER.typeId
                    && type <= Constants.TIME_COMMAND_BEHAVIOR_CONTAINER.typeId) {
                return child;
            }
        }
        return null;
    }

    public final PptRecord getTarget() {
        return getShapeBox();
    }

    public final PptRecord getBody() {
        return getShapeBox();
    }

    private List<SlideContainer> conditions(short version) {
        List<SlideContainer> list = new ArrayList<SlideContainer>();
        for (PptRecord child : children) {
            if (child instanceof SlideContainer && ((SlideContainer) child).getVersion() == version) {
                list.add((SlideContainer) child);
            }
        }
        return list.isEmpty() ? null : list;
    }

    public final List<SlideContainer> getStartConditions() {
        return conditions(SlideContainer.TYPE_TWO);
    }

    public final List<SlideContainer> getEndConditions() {
        return conditions(SlideContainer.TYPE_THREE);
    }

    public final List<SlideContainer> getNextConditions() {
        return conditions(SlideContainer.TYPE_FOUR);
    }

    public final List<SlideContainer> getPrevConditions() {
        return conditions(SlideContainer.TYPE_FIVE);
    }

    public final SlideContainer getEndSyncCondition() {
        List<SlideContainer> list = conditions(SlideContainer.TYPE_SIX);
        return list == null ? null : list.get(0);
    }
}
