/*
 * Writes the cTn element for a timing record. For a TimingContainer it sets a fresh id from the
 * shared context, then restart, fill and duration, then the timing parameters and extension
 * records. After that come the conditions, an optional iterate, and the childTnLst, which is
 * handed to ChildListWriter. A TimingLeaf gets the same attributes and conditions but no id,
 * iterate or child list, and other record types write nothing. The cursor moves keep conditions,
 * iterate and childTnLst as children of cTn in that order.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The Class TimingNodeWriter.
 */
public final class TimingNodeWriter extends NodeWriter {

    /**
     * Instantiates a new timing node writer.
     * 
     * @param root the document
     * @param nidMgr the nid mgr
     */
    TimingNodeWriter(final NodeTree root, final ShapeIdAllocator nidMgr) {
        super(root, nidMgr);
    }

    /**
     * Writes each extension record, except type 6, through its registered record class.
     * 
     * @param root the extension atoms
     * @param root_node the target node
     */
    private static void writeExtensions(final AtomListBox root, final ElementNode root_node) {
        // For every atom except kind 6, the kind plus 0x1000 (kind 5 becomes 0x1005) selects a
        // RecordType in RecordRegistry. Its class is built by reflection through its byte[]
        // constructor from the atom's bytes, and the method named by the entry is called with the
        // cTn node as its only argument. A failure anywhere in lookup, construction or the call is
        // caught and ignored, so that atom adds nothing and the remaining atoms are still
        // processed.
        List<DataValueBox> atoms = root.getAtomList();
        for (DataValueBox atom : atoms) {
            int record_type = atom.getKind();
            if (record_type == 6) {
                continue;
            }
            RecordDispatcher dispatcher = RecordDispatcher.getInstance();
            byte[] vals =  atom.getValue();
            record_type += 0x1000;
            RecordRegistry.RecordType container = RecordRegistry.findRecord(record_type);
            try {
                Class<?> q = container.recordClass;
                Method m = q.getDeclaredMethod( container.name, Node2.class);
                java.lang.reflect.Constructor<?> c = q.getDeclaredConstructor(byte[].class);
                Object o = c.newInstance(vals);
                m.invoke(o, root_node);
            }
            catch(Exception e) {
            }
        }         
    }

    /**
     * @param params the timing params
     * @param root_node the target node
     */
    private static void writeTimingParams(final List<ValueBox> params, final ElementNode root_node) {
        // Parameter types 0 to 5 are handled. Every value except the repeat duration is a 32-bit
        // float bit pattern, while the repeat duration is written as the long unchanged; unknown
        // types are skipped.
        final int ACCELERATION = 3;
        final int DECCELERATION = 4;
        final int AUTOREVERSE = 5;
        final int REPEAT_COUNT = 0;
        final int REPEAT_DURATION = 1;
        final int SPEED = 2;
        if (params != null) {
            for (ValueBox param : params) {
                int type = param.getType();
                long value = param.getValue();
                switch (type) {
                    case REPEAT_COUNT:
                        // That one constant is written as indefinite. Any other repeat count is
                        // read as float bits and scaled by 1000, for example 2.0f gives 2000.
                        if (value == 2139095039L) {
                            root_node.setProperty(OoxmlPropertyTag.PR_P2006_CTN_REPEATCOUNT, "indefinite");
                        }
                        else {
                            float count = Float.intBitsToFloat((int) value);
                            root_node.setProperty(OoxmlPropertyTag.PR_P2006_CTN_REPEATCOUNT, (int) (count * 1000));
                        }
                        break;
                    case REPEAT_DURATION:
                        root_node.setProperty(OoxmlPropertyTag.PR_P2006_CTN_REPEATDUR, value);
                        break;
                    case SPEED:
                        float speed = Float.intBitsToFloat((int) value);
                        // Speed is scaled by 100000, so 1.0f gives 100000 and 0.5f gives 50000,
                        // truncated toward zero.
                        root_node.setProperty(OoxmlPropertyTag.PR_P2006_CTN_SPD, (int) (speed * 100000));
                        break;
                    case ACCELERATION:
                        float acc = Float.intBitsToFloat((int) value);
                        // Zero acceleration and zero deceleration are omitted; 0.25f is written as
                        // 25000.
                        if (acc != 0.0f) {
                            root_node.setProperty(OoxmlPropertyTag.PR_P2006_CTN_ACCEL, (int) (acc * 100000));
                        }
                        break;
                    case DECCELERATION:
                        float dacc = Float.intBitsToFloat((int) value);
                        if (dacc != 0.0f) {
                            root_node.setProperty(OoxmlPropertyTag.PR_P2006_CTN_DECEL, (int) (dacc * 100000));
                        }
                        break;
                    case AUTOREVERSE:
                        boolean revert_flag = false;
                        float rvs = Float.intBitsToFloat((int) value);
                        // Autoreverse depends on the float's integer part, so 0.5f gives false and
                        // 1.0f gives true; unlike the others, this attribute is written even when
                        // false.
                        if ((int) rvs != 0) {
                            revert_flag = true;
                        }
                        root_node.setProperty(OoxmlPropertyTag.PR_P2006_CTN_AUTOREV, revert_flag);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * @param restart
     * @param root_node
     */
    private static void writeRestart(final int restart, final ElementNode root_node) {
        // Codes 1 to 3 map to always, whenNotActive and never; 0 and other codes leave restart
        // unset.
        final int ALWAYS  = 1;
        final int ACTIVE  = 2;
        final int NEVER   = 3;
        switch (restart) {
            case ALWAYS:
                root_node.setProperty(OoxmlPropertyTag.PR_P2006_CTN_RESTART, "always");
                break;
            case ACTIVE:
                root_node.setProperty(OoxmlPropertyTag.PR_P2006_CTN_RESTART, "whenNotActive");
                break;
            case NEVER:
                root_node.setProperty(OoxmlPropertyTag.PR_P2006_CTN_RESTART, "never");
                break;
            default:
                break;
        }
    }
    
    /**
     * @param fill
     * @param root_node
     */
    private static void writeFill(final int fill, final ElementNode root_node) {
        // Codes 1 to 4 map to remove, freeze, hold and transition; any other code leaves fill
        // unset.
        final int REMOVE    = 1;
        final int FREEZE    = 2;
        final int HOLD      = 3;
        final int TRANSITION= 4;
        switch (fill) {
            case REMOVE:
                root_node.setProperty(OoxmlPropertyTag.PR_P2006_CTN_FILL, "remove");
                break;
            case FREEZE:
                root_node.setProperty(OoxmlPropertyTag.PR_P2006_CTN_FILL, "freeze");
                break;
            case HOLD:
                root_node.setProperty(OoxmlPropertyTag.PR_P2006_CTN_FILL, "hold");
                break;
            case TRANSITION:
                root_node.setProperty(OoxmlPropertyTag.PR_P2006_CTN_FILL, "transition");
                break;
            default:
                break;
        }
    }

    /**
     * Duration -1 becomes indefinite and 0 is omitted; other values go through RepeatValue as
     * decimal text, for example 2000 gives "2000".
     */
    private static void writeDuration(final int duration, final ElementNode root_node) {
        if (duration == -1) {
            root_node.setProperty(OoxmlPropertyTag.PR_P2006_CTN_DUR, RepeatValue.fromString("indefinite"));
        }
        else if (duration != 0) {
            root_node.setProperty(OoxmlPropertyTag.PR_P2006_CTN_DUR, RepeatValue.fromString(String.valueOf(duration)));
        }
    }

    @Override
    public final void write(final PptRecord handler, final NodeIndex current) {
        if (handler instanceof TimingContainer) {
            TimingContainer node = (TimingContainer) handler;
            ElementNode root_node = this.shape.appendElement(current, OfficeXmlElement.P2006_CTN);


            TimingBox timing = node.getTimingBox();
            // The id comes from the shared context, so every container cTn written with that
            // context draws the next value; leaf cTn elements get none here.
            root_node.setProperty(OoxmlPropertyTag.PR_P2006_CTN_ID, context.nextId());
            
            //Write attributes
            writeRestart(timing.getLeftValue(), root_node);
            writeFill(timing.getCenterValue(), root_node);
            int dur = timing.getDuration();
            writeDuration(dur, root_node);
            
            List<ValueBox> vboxes = node.getTimingParams();
            writeTimingParams(vboxes, root_node);

            AtomListBox extensions = node.getExtensions();
            writeExtensions(extensions, root_node);

            //Write conditions list
            current.movePreviousNode();
            // The cursor was stepped back into cTn so the condition lists become its children,
            // ahead of iterate and childTnLst.
            ConditionWriter cndw = new ConditionWriter(this.shape);
            cndw.write(handler, current);

            // <p:iterate>

            current.setNode(root_node.getEndNode());


            // The cursor sits at cTn's end node here, so iterate follows the conditions.
            FileHeaderBox iterate = node.getIterate();
            if (iterate != null) {
                ElementNode root_itr = this.shape.appendElement(current, OfficeXmlElement.P2006_ITERATE);
                // The read-only flag gates the iterate type: 0 is el, 1 is wd, 2 is lt, and other
                // codes leave it unset.
                if (iterate.isReadOnly()) {
                    int build_type = iterate.getTop();
                    switch (build_type) {
                        case 0:
                            root_itr.setProperty(OoxmlPropertyTag.PR_P2006_ITERATE_TYPE, "el");
                            break;
                        case 1:
                            root_itr.setProperty(OoxmlPropertyTag.PR_P2006_ITERATE_TYPE, "wd");
                            break;
                        case 2:
                            root_itr.setProperty(OoxmlPropertyTag.PR_P2006_ITERATE_TYPE, "lt");
                            break;
                        default:
                            break;
                    }
                }

                // The hidden flag gates the backwards attribute, which receives the raw right
                // value.
                if (iterate.isHidden()) {
                    int iterate_forward = iterate.getRight();
                    root_itr.setProperty(OoxmlPropertyTag.PR_P2006_ITERATE_BACKWARDS, iterate_forward);
                }
                
                // bottom stays 0 unless read-only is set, and left stays 0 unless locked is set;
                // so an iterate with neither flag still gets a tmAbs with value 0.
                int bottom = 0;
                if (iterate.isReadOnly()) {
                    bottom = iterate.getBottom();
                }
                int left = 0;
                if (iterate.isLocked()) {
                    left = iterate.getLeft();
                }                
                current.movePreviousNode();
                // bottom 0 writes tmAbs with left as a plain integer. bottom 1 reads left as float
                // bits scaled by 1000, so 0.25f gives tmPct 250, and any other bottom writes
                // neither.
                if (bottom == 0) {
                    ElementNode abs = this.shape.appendElement(current, OfficeXmlElement.P2006_TMABS);
                    abs.setProperty(OoxmlPropertyTag.PR_P2006_TMABS_VAL, left);
                }
                else if (bottom == 1) {
                    float iter = Float.intBitsToFloat(left);
                    ElementNode tmpct = this.shape.appendElement(current, OfficeXmlElement.P2006_TMPCT);
                    tmpct.setProperty(OoxmlPropertyTag.PR_P2006_TMPCT_VAL, (int) (iter * 1000));
                }
            }
            
            // <p:childTnLst>
            current.setNode(root_node.getEndNode());
            // childTnLst is appended at cTn's end node, after conditions and iterate, so it is
            // always the last child of a container cTn.
            ChildListWriter ctlw = new ChildListWriter(this.shape, context);
            ctlw.write(handler, current);
            
        }
        else if (handler instanceof TimingLeaf) {
            TimingLeaf leaf = (TimingLeaf) handler;
            // A leaf cTn receives no id attribute, unlike a container cTn.
            ElementNode node_main = this.shape.appendElement(current, OfficeXmlElement.P2006_CTN);
            
            //Write behavior container params
            TimingBox timing = leaf.getTimingBox();
            writeRestart(timing.getLeftValue(), node_main);
            writeFill(timing.getCenterValue(), node_main);
            
            int dur = timing.getDuration();
            writeDuration(dur, node_main);
            
            List<ValueBox> vboxes = leaf.getTimingParams();
            writeTimingParams(vboxes, node_main);
            
            AtomListBox extensions = leaf.getExtensions();
            writeExtensions(extensions, node_main);

            // For a leaf, the condition lists are the only children nested inside cTn.
            current.movePreviousNode();
            ConditionWriter cndw = new ConditionWriter(this.shape);
            cndw.write(handler, current);
            
        }
    }
}
