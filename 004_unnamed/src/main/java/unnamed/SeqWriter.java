/*
 * Writes a seq element for a TimingContainer. Its concurrent and navigation attributes come from
 * the container's RangeBox, then the cTn child comes from TimingNodeWriter, then prevCondLst and
 * nextCondLst come from ConditionWriter.writeConditions. The cursor is reset to seq's end node
 * between steps, so the children appear in the order cTn, prevCondLst, nextCondLst.
 */
package unnamed;

import java.util.List;

/**
 * The Class SeqWriter.
 */
public final class SeqWriter extends NodeWriter {

    /**
     * Instantiates a new seq writer.
     * 
     * @param root the document
     * @param nidMgr the nid mgr
     */
    SeqWriter(final NodeTree root, final ShapeIdAllocator nidMgr) {
        super(root, nidMgr);
    }

    /**
     * Only code 1 writes the seek value; every other code leaves the attribute unset.
     */
    private static void writeNextAction(final int next, final ElementNode current) {
        final int SEEK = 1;
        if (next == SEEK) {
            current.setProperty(OoxmlPropertyTag.PR_P2006_SEQ_NEXTAC, "seek");
        }
    }

    @Override
    public final void write(final PptRecord handler, final NodeIndex cur) {
        if (!(handler instanceof TimingContainer)) {
            return;
        }
        TimingContainer container = (TimingContainer) handler;
        // Create sequence node
        ElementNode current = this.shape.appendElement(cur, OfficeXmlElement.P2006_SEQ);

        // The first range value is written unchanged as the concurrent attribute.
        RangeBox range = container.getRange();
        current.setProperty(OoxmlPropertyTag.PR_P2006_SEQ_CONCURRENT, range.getFirstValue());

        int next_action  = range.getSecondValue();
        writeNextAction(next_action, current);
        int prev_action = range.getThirdValue();
        writeNextAction(prev_action, current);

        TimingNodeWriter ctnw = new TimingNodeWriter(this.shape, context);
        // Stepping back nests the cTn inside seq as its first child.
        cur.movePreviousNode();
        ctnw.write(handler, cur);
        // This reset is needed because TimingNodeWriter leaves the cursor deep inside cTn; without
        // it the condition lists would nest there.
        cur.setNode(current.getEndNode());
        
        ConditionWriter cndw = new ConditionWriter(this.shape);
        List<SlideContainer> prev_conditions = container.getPrevConditions();
        cndw.writeConditions(prev_conditions, cur, OfficeXmlElement.P2006_PREVCONDLST);
        
        cur.setNode(current.getEndNode());
        List<SlideContainer> next_conditions = container.getNextConditions();
        cndw.writeConditions(next_conditions, cur, OfficeXmlElement.P2006_NEXTCONDLST);
    }
}
