/*
 * Turns the start, end and end-sync conditions of a timing container or leaf into stCondLst,
 * endCondLst and endSync elements. Each condition's TransitionAtom supplies an event code and a
 * delay, plus a kind that chooses what is nested under cond: a shape target from
 * ShapeTargetWriter, or a tn reference to another timing node by id. write saves the cursor node
 * and restores it before each output, so all three are placed at the same spot. writeConditions is
 * public so that SeqWriter can reuse it for its prev and next lists.
 */
package unnamed;

import java.util.List;

/**
 * The Class ConditionWriter.
 */
public final class ConditionWriter extends NodeWriter {

    /**
     * Instantiates a new condition writer.
     * 
     * @param root the document
     */
    ConditionWriter(final NodeTree root) {
        super(root);
    }

    /**
     * A delay of -1 becomes indefinite; every other value, including 0 and other negatives, is
     * written as decimal text, for example 500 gives "500".
     */
    private static void writeDelay(final int delay, final ElementNode root_node) {
        if (delay == -1) {
            root_node.setProperty(OoxmlPropertyTag.PR_P2006_COND_DELAY, "indefinite");
        }
        else { 
            root_node.setProperty(OoxmlPropertyTag.PR_P2006_COND_DELAY, String.valueOf(delay));
        }
    }
    
    /**
     * Codes 1 to 11 map one-to-one onto TimingEvent constants; 0, negatives and values above 11
     * leave the evt attribute unset.
     */
    private static void writeEvent(final int evt, final ElementNode root_node) {
        final int ON_BEGIN   = 1;
        final int ON_END     = 2;
        final int BEGIN      = 3;
        final int END        = 4;
        final int ON_CLICK   = 5;
        final int ON_DBLCLICK= 6;
        final int ON_OVER    = 7;
        final int ON_OUT     = 8;
        final int ON_NEXT    = 9;
        final int ON_PREV    = 10;
        final int ON_STOP    = 11;

        final TimingEvent event;
        switch (evt) {
            case ON_BEGIN:      event = TimingEvent.onBegin; break;
            case ON_END:        event = TimingEvent.onEnd; break;
            case BEGIN:         event = TimingEvent.begin; break;
            case END:           event = TimingEvent.end; break;
            case ON_CLICK:      event = TimingEvent.onClick; break;
            case ON_DBLCLICK:   event = TimingEvent.onDblClick; break;
            case ON_OVER:       event = TimingEvent.onMouseOver; break;
            case ON_OUT:        event = TimingEvent.onMouseOut; break;
            case ON_NEXT:       event = TimingEvent.onNext; break;
            case ON_PREV:       event = TimingEvent.onPrev; break;
            case ON_STOP:       event = TimingEvent.onStopAudio; break;
            default:
                event = null;
                break;
        } 
        if (event != null) {
            root_node.setProperty(OoxmlPropertyTag.PR_P2006_COND_EVT, event);
        }
    }

    @Override
    public final void write(PptRecord handler, NodeIndex current) {
        // For any other record type all three stay null, so nothing is written: writeConditions
        // skips null lists and endSync needs a non-null condition.
        List<SlideContainer> st_conditions = null;
        List<SlideContainer> et_conditions = null;
        SlideContainer endsync_condition = null;

        if (handler instanceof TimingContainer) {
            TimingContainer node = (TimingContainer) handler;
            st_conditions = node.getStartConditions();
            et_conditions = node.getEndConditions();
            endsync_condition = node.getEndSyncCondition();
            
        }

        else if (handler instanceof TimingLeaf) {
            TimingLeaf leaf = (TimingLeaf) handler;
            st_conditions = leaf.getStartConditions();
            et_conditions = leaf.getEndConditions();
            endsync_condition = leaf.getEndSyncCondition();

        }
        
        // The node is saved because writeConditions leaves the cursor inside the list it built.
        Node2 current_node = current.getNode();
        writeConditions(st_conditions, current, OfficeXmlElement.P2006_STCONDLST);

        current.setNode(current_node);
        writeConditions(et_conditions, current, OfficeXmlElement.P2006_ENDCONDLST);

        current.setNode(current_node);
        // endSync takes its event and delay the same way as a cond, but its content always goes
        // through ShapeTargetWriter, with no tn choice.
        if (endsync_condition != null) {
            ElementNode node = this.shape.appendElement(current, OfficeXmlElement.P2006_ENDSYNC);

            TransitionAtom timing1 = endsync_condition.getTiming();
            writeEvent(timing1.getTransition(), node);
            writeDelay(timing1.getDelay(), node);
            ShapeTargetWriter stw = new ShapeTargetWriter(this.shape);
            current.movePreviousNode();
            stw.write(endsync_condition.getContent(), current);
        }
    }

    public final void writeConditions(final List<SlideContainer> conditions, final NodeIndex current, final OfficeXmlElement output) {

        // A null list writes nothing, whereas a non-null empty list still writes an empty list
        // element.
        if (conditions != null) {
            ElementNode root = this.shape.appendElement(current, output);
            
            for (SlideContainer condition : conditions) {
                
                current.setNode(root.getEndNode());
                
                TransitionAtom timing = condition.getTiming();
                ElementNode cond = this.shape.appendElement(current, OfficeXmlElement.P2006_COND);
                writeEvent(timing.getTransition(), cond);
                writeDelay(timing.getDelay(), cond);
                // The duration value picks the nested child: 1 writes a shape target, 2 writes a
                // tn carrying the timing id, and any other value leaves cond with only its
                // attributes.
                int type = timing.getDuration();
                if (type == 1) {
                    ShapeTargetWriter stw = new ShapeTargetWriter(this.shape);
                    current.movePreviousNode();
                    stw.write(condition.getContent(), current);
                }
                else if (type == 2) {
                    current.movePreviousNode();
                    ElementNode linked = this.shape.appendElement(current, OfficeXmlElement.P2006_TN);
                    linked.setProperty(OoxmlPropertyTag.PR_P2006_TN_VAL, timing.getId());
                }
            }
        }
    }
}
