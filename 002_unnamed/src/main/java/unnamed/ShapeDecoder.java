/*
 * Turns a stream of indexed instructions into entries of a PropertyBuilder keyed by integers. One
 * large switch in applyInstruction maps each instruction index to a key and converts its operand
 * by scaling, sign-extending, byte reordering, string lookup or building a small value object.
 * applyInstructions walks a byte buffer with SprmIterator; once key 47 is true and key 48 exists,
 * it sends the remaining instructions to a separate builder whose result is attached to the entry
 * under key 48. Instruction 133 carries a nested block, which decodeBlock decodes recursively into
 * its own ColumnProps. mergeInherited and finalizeProperties run after decoding: they turn integer
 * flag codes into booleans against inherited values and assign random ids that are also added to
 * the document lock's range list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public final class ShapeDecoder {

    /**
     * Applies every instruction of the nested block to a fresh builder, then resolves its flag
     * codes against the style's properties, or against false for each flag when style is null. The
     * context passed down is null, so a nested block must not contain the instructions whose cases
     * read the context (4, 5, 87, 99, 100 and 137).
     */
    private static ColumnProps decodeBlock(RecordBuffer data,
            CharacterProperties2 strings, Style2 style) {
        PropertySet2 inherited = null;
        ColumnProps props;

        PropertyBuilder propset = new PropertyBuilder();
        props = new ColumnProps();

        Sprm[] operands = data.getSprms();
        for (Sprm current : operands) {
            // Passing null as style means any block nested inside this one is merged with no
            // inherited properties.
            applyInstruction(propset, current, strings, null, null);
        }

        if (style != null) {
            inherited = style.getProperties();
        }

        // Merging has to follow all instructions, because mergeProperty expects the raw Integer
        // codes the instructions wrote and replaces them with booleans.
        mergeInherited(inherited, propset);
        props.setProps(propset.build());

        return props;
    }

    /**
     * Writes the effect of one instruction into out; indexes without a case, such as 8, 11 or 13,
     * leave out untouched. Most cases store getOperand under a fixed key, while the rest read
     * bytes from getData at getOperandOffset. A later instruction overwrites an earlier value for
     * the same key, except in the cases that first check hasProperty.
     */
    private static void applyInstruction(PropertyBuilder out, Sprm instruction,
            CharacterProperties2 strings, ResourceContext context, Style2 style) {

        int val = 0;

        switch (instruction.getIndex()) {
            case 0:
                out.setInt(54,
                        instruction.getOperand());
                break;
            case 1:
                out.setInt(55,
                        instruction.getOperand());
                break;
            case 2:
                out.setInt(58, instruction.getOperand());
                break;
            case 3:
                out.setInt(32,
                        instruction.getOperand());
                break;
            case 4:
                Bookmark2 bkm;
                // Name and owner both go into one object under key 46. Whichever of cases 4 and 5
                // runs first creates it, and the other updates that same object, so their order
                // does not matter.
                if (!out.hasProperty(46)) {
                    bkm = new Bookmark2(2);
                } else {
                    bkm = (Bookmark2) out.getProperty(46);
                }
                bkm.setName(context.getString(instruction.getOperand()));
                out.setProperty(46, bkm);
                break;
            case 5:
                if (!out.hasProperty(46)) {
                    bkm = new Bookmark2(2);
                } else {
                    bkm = (Bookmark2) out.getProperty(46);
                }
                // The record is read from the operand bytes, and 1900 is added to its year before
                // the value is built.
                DttmRecord time = new DttmRecord(instruction.getData(),
                        instruction.getOperandOffset());
                bkm.setOwner(new DateTimeValue(time.getMinute(), time.getHour(),
                        time.getDay(), time.getMonth(), time.getYear() + 1900,
                        time.getWeekday()));
                out.setProperty(46, bkm);
                break;
            case 6:
                out.setInt(31, instruction.getOperand());
                break;
            case 7:
                out.setInt(59,
                        instruction.getOperand());
                break;
            case 9:
                // the operand data holds a string index followed by a second value
                int fontname = ByteUtil.readShort(instruction.getData(),
                        instruction.getOperandOffset());
                out.setString(19,
                        strings.getString(fontname));
                // The second short sits two bytes after the first, so the operand data must hold
                // at least four bytes.
                out.setInt(20,
                        ByteUtil.readShort(instruction.getData(),
                        instruction.getOperandOffset() + 2));
                break;
            case 10:
                // isNonZero turns the operand into a boolean, so any nonzero operand stores true;
                // the other boolean cases work the same way.
                out.setBoolean(30,
                        EffectFactory.isNonZero(instruction.getOperand()));
                break;
            case 12:
                out.setInt(15,
                        instruction.getOperand());
                break;
            case 17:
                out.setInt(60,
                        instruction.getOperand());
                break;
            case 21:
                out.setInt(51,
                        instruction.getOperand());
                break;
            case 22:
                out.setInt(50,
                        instruction.getOperand());
                break;
            case 23:
                out.setInt(49,
                        instruction.getOperand());
                break;
            case 24:
                out.setInt(61,
                        instruction.getOperand());
                break;
            case 26:
                // Only the first two bytes of the operand data are read here, not getOperand.
                out.setInt(62,
                        ByteUtil.readShort(instruction.getData(),
                            instruction.getOperandOffset()));
                break;
            case 48:
                out.setInt(2,
                        instruction.getOperand());
                break;
            case 50:
                // Resets keys 5, 6, 8 and 11 to 0, and later instructions can set them again.
                // Because 0 stays an Integer, mergeInherited later resolves keys 5 and 6 to false.
                out.setInt(5, 0);
                out.setInt(6, 0);
                out.setInt(8, 0);
                out.setInt(11, 0);
                break;
            case 52:
                // The byte cast sign-extends the low byte: an operand of 0xFF stores -1, and 0x7F
                // stores 127.
                out.setInt(12,
                        (byte) (instruction.getOperand()));
                break;
            case 53:
                out.setInt(5,
                        instruction.getOperand());
                break;
            case 54:
                out.setInt(6,
                        instruction.getOperand());
                break;
            case 55:
                out.setInt(52,
                        instruction.getOperand());
                break;
            case 56:
                out.setInt(21,
                        instruction.getOperand());
                break;
            case 57:
                out.setBoolean(63,
                        EffectFactory.isNonZero(instruction.getOperand()));
                break;
            case 58:
                out.setInt(16, instruction.getOperand());
                break;
            case 59:
                out.setInt(17,
                        instruction.getOperand());
                break;
            case 60:
                out.setInt(18, instruction.getOperand());
                break;
            case 62:
                // maps the language code to its internal index
                int lang = 0;
                // Operands not listed fall to the default case and store 0.
                switch (instruction.getOperand()) {
                    case 0x0001:
                        lang = 1;
                        break;
                    case 0x0002:
                        lang = 2;
                        break;
                    case 0x0003:
                        lang = 3;
                        break;
                    case 0x0004:
                        lang = 5;
                        break;
                    case 0x0006:
                        lang = 4;
                        break;
                    case 0x0007:
                        lang = 7;
                        break;
                    case 0x0009:
                        lang = 11;
                        break;
                    case 0x000a:
                        lang = 13;
                        break;
                    case 0x000b:
                        lang = 15;
                        break;
                    case 0x0014:
                        lang = 6;
                        break;
                    case 0x0017:
                        lang = 8;
                        break;
                    case 0x0019:
                        lang = 12;
                        break;
                    case 0x001A:
                        lang = 14;
                        break;
                    case 0x001B:
                        lang = 16;
                        break;
                    case 0x0027:
                        lang = 9;
                        break;
                    case 0x002B:
                        lang = 17;
                        break;
                    case 0x0037:
                        lang = 10;
                        break;
                    default:
                        lang = 0;
                        break;
                }
                out.setInt(8, lang);
                break;
            case 64:
                // Divides as a float by 20: an operand of 240 stores 12.0.
                out.setFloat(24,
                        instruction.getOperand() / 20f);
                break;
            case 66:
                out.setInt(11,
                        ColorUtils.paletteColor((byte) instruction.getOperand()));
                break;
            case 67:
                // Halves as a float: 25 stores 12.5. Cases 75 and 97 follow the same rule.
                out.setFloat(10,
                        instruction.getOperand() / 2f);
                break;
            case 69:
                out.setFloat(25,
                        (short) (instruction.getOperand()) / 2f);
                break;
            case 72:
                out.setInt(13,
                        (byte) instruction.getOperand());
                break;
            case 75:
                out.setFloat(26,
                        instruction.getOperand() / 2f);
                break;
            case 78:
                // low byte and second byte of the operand
                val = instruction.getOperand();
                // Example: an operand of 0x0305 gives Dimensions(5, 3), and bits above the second
                // byte are ignored.
                out.setProperty(64, new Dimensions(
                        val & 0xff, (val >> 8) & 0xff));
                break;
            case 79:
                out.setString(3, strings.getString(
                        instruction.getOperand()));
                break;
            case 80:
                out.setString(4,
                        strings.getString(instruction.getOperand()));
                break;
            case 81:
                out.setString(35,
                        strings.getString(instruction.getOperand()));
                break;
            // An operand of 150 stores 1.5.
            case 82:
                // percentage
                out.setFloat(23,
                        (instruction.getOperand() / 100f));
                break;
            case 83:
                out.setInt(53,
                        instruction.getOperand());
                break;
            case 84:
                out.setInt(65,
                        instruction.getOperand());
                break;
            case 85:
                out.setBoolean(28,
                        EffectFactory.isNonZero(instruction.getOperand()));
                break;
            case 86:
                out.setBoolean(29,
                        EffectFactory.isNonZero(instruction.getOperand()));
                break;
            case 87:
                // Key 48 is set here only if it is still absent, while case 137 always replaces
                // it. The entry created here is later cast to Bookmark2 by applyInstructions and
                // finalizeProperties.
                if (!out.hasProperty(48)) {
                    out.setProperty(48,
                            EffectFactory.createDatedLabel(new CellFormat2(
                            instruction.getData(), instruction.getOperandOffset()),
                            context));
                }
                break;
            case 88:
                out.setInt(66,
                        instruction.getOperand());
                break;
            case 89:
                out.setInt(67,
                        instruction.getOperand());
                break;
            case 90:
                // Only the low byte decides the mode, so 0x0181 gives OPPOSITE. Values other than
                // 0, 1, 0x80 and 0x81 keep OFF.
                val = instruction.getOperand() & 0xff;
                ToggleMode enabled = ToggleMode.OFF;
                switch(val) {
                    case 0:
                        enabled = ToggleMode.OFF;
                        break;
                    case 1:
                        enabled = ToggleMode.ON;
                        break;
                    case 0x80:
                        enabled = ToggleMode.CURRENT;
                        break;
                    case 0x81:
                        enabled = ToggleMode.OPPOSITE;
                        break;
                }
                out.setProperty(57, enabled);
                break;
            case 92:
                out.setInt(38,
                        instruction.getOperand());
                break;
            case 93:
                out.setInt(39,
                        instruction.getOperand());
                break;
            case 94:
                out.setString(36,
                        strings.getString(instruction.getOperand()));
                break;
            case 95:
                out.setInt(43, instruction.getOperand());
                break;
            case 96:
                out.setInt(44,
                        ColorUtils.paletteColor((byte) instruction.getOperand()));
                break;
            case 97:
                out.setFloat(37,
                        instruction.getOperand() / 2f);
                break;
            case 99:
                // Same pattern as cases 4 and 5, but for key 45 and a Bookmark2 created with 1
                // instead of 2.
                if (!out.hasProperty(45)) {
                    bkm = new Bookmark2(1);
                } else {
                    bkm = (Bookmark2) out.getProperty(45);
                }
                bkm.setName(context.getString(instruction.getOperand()));
                out.setProperty(45, bkm);
                break;
            case 100:
                if (!out.hasProperty(45)) {
                    bkm = new Bookmark2(1);
                } else {
                    bkm = (Bookmark2) out.getProperty(45);
                }
                time = new DttmRecord(instruction.getData(),
                        instruction.getOperandOffset());
                bkm.setOwner(new DateTimeValue(time.getMinute(), time.getHour(),
                        time.getDay(), time.getMonth(), time.getYear() + 1900,
                        time.getWeekday()));
                out.setProperty(45, bkm);
                break;
            case 101:
                // Key 68 is set here only if absent, while case 114 always overwrites it. Key 14
                // follows the same rule with cases 102 and 113.
                if (!out.hasProperty(68)) {
                    out.setProperty(68,
                            EffectFactory.createTextEffect(new BorderCode(
                            instruction.getData(), instruction.getOperandOffset())));
                }

                break;
            case 102:
                if (!out.hasProperty(14)) {
                    out.setProperty(14,
                            EffectFactory.createSpan(new CellColorPattern(
                            instruction.getData(), instruction.getOperandOffset())));
                }
                break;
            case 104:
                out.setBoolean(27,
                        EffectFactory.isNonZero(instruction.getOperand()));
                break;
            case 109:
                // Cases 109 and 115 both write key 41, and cases 110 and 116 both write key 42, so
                // the later instruction of each pair wins.
                out.setInt(41,
                        instruction.getOperand());
                break;
            case 110:
                out.setInt(42,
                        instruction.getOperand());
                break;
            case 111:
                out.setInt(40,
                        (byte) instruction.getOperand());
                break;
            // reverse swaps the lowest and third bytes of the operand; case 119 stores the same
            // conversion under key 9.
            case 112:
                // color
                out.setInt(11,
                        reverse(instruction.getOperand()));
                break;
            case 113:
                out.setProperty(14,
                        EffectFactory.createSpan(new SpanRecord(
                        instruction.getData(), instruction.getOperandOffset())));
                break;
            case 114:
                out.setProperty(68,
                        EffectFactory.createTextEffect(
                        new BorderWriter(instruction.getData(),
                        instruction.getOperandOffset())));
                break;
            case 115:
                out.setInt(41,
                        instruction.getOperand());
                break;
            case 116:
                out.setInt(42,
                        instruction.getOperand());
                break;
            case 117:
                out.setInt(69,
                        instruction.getOperand());
                break;
            case 118:
                // two ints: the first is divided by 20, the second is used as is
                byte[] buf = instruction.getData();
                int offset = instruction.getOperandOffset();
                int foontSize = ByteUtil.readInt(buf, offset);
                int zoom = ByteUtil.readInt(buf, offset + 4);
                // Example: ints of 240 and 100 give ScaleEntry(100, 12.0f), with the second int
                // passed first.
                ScaleEntry scale = new ScaleEntry(zoom, (foontSize / 20f));
                out.setProperty(70, scale);
                break;
            case 119:
                out.setInt(9,
                        reverse(instruction.getOperand()));
                break;
            case 120:
                buf = instruction.getData();
                offset = instruction.getOperandOffset();
                ColumnOptions options = new ColumnOptions(buf, offset);
                OutlineSettings prop = new OutlineSettings();
                // The start is read as an int two bytes into the operand. Hidden is tested first,
                // so when both flags are set only the hidden branch applies; with neither flag,
                // only the start is set.
                prop.setStart(ByteUtil.readInt(buf, offset + 2));
                if (options.isHidden()) {
                    prop.setScale(2);
                    prop.setLevel(options.getOutlineLevel());
                } else if (options.isLocked()) {
                    prop.setScale(1);
                    prop.setVisible(options.isCollapsed());
                }
                out.setProperty(71, prop);
                break;
            case 121:
                out.setProperty(22,
                        LineBreakOperand.fromValue(instruction.getOperand()));
                break;
            case 130:
                out.setInt(72,
                        instruction.getOperand());
                break;
            case 131:
                out.setBoolean(47,
                        EffectFactory.isNonZero(instruction.getOperand()));
                break;
            case 133:
                // nested block; its flag selects the key the decoded block is stored under
                RecordBuffer cshd = new RecordBuffer(instruction.getData(),
                        instruction.getOperandOffset(), instruction.getParamSize());
                // Each single-bit kind maps to one key. A kind with several bits, or with no
                // listed bit (for example 3), stores nothing.
                switch (cshd.getKind()) {
                    case 1:
                        out.setProperty(88, decodeBlock(cshd, strings, style));
                        break;
                    case 2:
                        out.setProperty(89, decodeBlock(cshd, strings, style));
                        break;
                    case 4:
                        out.setProperty(92, decodeBlock(cshd, strings, style));
                        break;
                    case 8:
                        out.setProperty(93, decodeBlock(cshd, strings, style));
                        break;
                    case 0x10:
                        out.setProperty(94, decodeBlock(cshd, strings, style));
                        break;
                    case 0x20:
                        out.setProperty(95, decodeBlock(cshd, strings, style));
                        break;
                    case 0x40:
                        out.setProperty(90, decodeBlock(cshd, strings, style));
                        break;
                    case 0x80:
                        out.setProperty(91, decodeBlock(cshd, strings, style));
                        break;
                    case 0x100:
                        out.setProperty(96, decodeBlock(cshd, strings, style));
                        break;
                    case 0x200:
                        out.setProperty(97, decodeBlock(cshd, strings, style));
                        break;
                    case 0x400:
                        out.setProperty(98, decodeBlock(cshd, strings, style));
                        break;
                    case 0x800:
                        out.setProperty(99, decodeBlock(cshd, strings, style));
                        break;
                }
                break;
            case 134:
                out.setInt(73,
                        instruction.getOperand());
                break;
            case 135:
                out.setInt(33,
                        instruction.getOperand());
                break;
            case 136:
                out.setInt(34,
                        instruction.getOperand());
                break;
            case 137:
                // Unlike case 87, this always replaces key 48.
                out.setProperty(48,
                        EffectFactory.createDatedLabel(new CellFormat2(
                        instruction.getData(), instruction.getOperandOffset()),
                        context));
                break;
            case 144:
                out.setBoolean(74,
                        EffectFactory.isNonZero(instruction.getOperand()));
        }
    }

    /**
     * Decodes every instruction in buf, starting at offset 0, into out. Instructions after the
     * point where key 47 is true and key 48 exists go to tempProps instead. The check runs before
     * each instruction, so the instructions that set 47 and 48 land in out themselves, and
     * whichever comes second switches the routing. Example: 131 with a nonzero operand, then 137,
     * then 64 — the first two update out, and 64 ends up in the entry's kind.
     */
    public static void applyInstructions(PropertyBuilder out, byte[] buf,
            CharacterProperties2 strings, ResourceContext context, Style2 style) {
        // collects the instructions that are stored on the entry under key 48
        PropertyBuilder tempProps = new PropertyBuilder();
        
        SprmIterator iter = new SprmIterator(buf, 0);
        while (iter.hasNext()) {

            Sprm instruction = iter.nextSprm();
            
            // while key 47 is set and an entry under key 48 exists,
            // instructions go to the temporary set instead of out
            if (out.hasProperty(47)
                    && out.getBoolean(47)
                    && out.hasProperty(48)) {
                applyInstruction(tempProps, instruction, strings, context, style);
            } else {
                applyInstruction(out, instruction, strings, context, style);
            }
        }

        // The temporary set is built and attached even when it is empty. Without key 48 nothing
        // was diverted, and tempProps is dropped.
        if (out.hasProperty(48)) {
            ((Bookmark2) out.getProperty(48)).setKind(
                    tempProps.build());
        }
    }

    /**
     * Resolves the flag values of out against the inherited properties and
     * stores the results as booleans.
     */
    public static void mergeInherited(PropertySet2 inherited, PropertyBuilder out) {
        
        // Each listed key must still hold the Integer written by applyInstruction, because
        // mergeProperty casts to Integer; a key already turned into a Boolean would throw
        // ClassCastException. Keys that are absent are skipped.
        mergeProperty(inherited, out, 31);
        mergeProperty(inherited, out, 5);
        mergeProperty(inherited, out, 6);
        mergeProperty(inherited, out, 16);
        mergeProperty(inherited, out, 17);
        mergeProperty(inherited, out, 38);
        mergeProperty(inherited, out, 39);
        mergeProperty(inherited, out, 18);
        mergeProperty(inherited, out, 52);
        mergeProperty(inherited, out, 53);
        mergeProperty(inherited, out, 21);
        mergeProperty(inherited, out, 58);
        mergeProperty(inherited, out, 60);
        mergeProperty(inherited, out, 61);
        mergeProperty(inherited, out, 65);
        mergeProperty(inherited, out, 66);
        mergeProperty(inherited, out, 69);
        mergeProperty(inherited, out, 72);

        // Checked after the merge, so these read resolved booleans. When both 52 and 53 are true,
        // 53 is checked last and key 7 ends as 2.
        if (out.hasProperty(52)
                && out.getBoolean(52)) {
            out.setInt(7, 1);
        }

        if (out.hasProperty(53)
                && out.getBoolean(53)) {
            out.setInt(7, 2);
        }
    }

    /**
     * Replaces the integer code under key with a boolean from resolveFlag. With no inherited set,
     * or no inherited value for the key, the code is resolved against false, so 0x80 gives false
     * and 0x81 gives true. When getProperty returns null, out is left unchanged.
     */
    private static void mergeProperty(PropertySet2 inherited,
            PropertyBuilder out, int key) {

        Object obj = out.getProperty(key);

        if (obj != null) {
            int val = (Integer) obj;
            if (inherited == null || !inherited.hasProperty(key)) {
                out.setBoolean(key, resolveFlag(val, null));
            } else if (inherited.hasProperty(key)) {
                // resolve to a boolean
                out.setBoolean(key,
                        resolveFlag(
                        val, (Boolean) inherited.getBoolean(key)));
            }
        }
    }

    /**
     * Runs after decoding. It resolves keys 54 and 55 and gives each true one a random id under
     * key 49 or 50, unless an id is already there. Then it rebuilds the kind of the entry under
     * key 48. It must run once per builder, since merging 54 and 55 a second time would meet
     * Booleans instead of Integers.
     */
    public static void finalizeProperties(DocumentView view,
        PropertySet2 inherited,
        PropertyBuilder target,
        Map<Integer, Integer> typefontmap,
        FontLookup lookup) {

        // The list is fetched once, and every new id below is added to it.
        final ArrayList<Integer> locks = view.getDocumentLock().getRangeList();
        
        // A new unseeded Random is used, so the ids differ from run to run.
        Random rand = new Random();

        mergeProperty(inherited, target, 54);
        mergeProperty(inherited, target, 55);
        if (target.hasProperty(54)
                && target.getBoolean(54)
                && !target.hasProperty(49)) {
            int uuid = rand.nextInt();
            locks.add(uuid);
            target.setInt(49, uuid);
        }

        if (target.hasProperty(55)
                && target.getBoolean(55)
                && !target.hasProperty(50)) {
            int uuid = rand.nextInt();
            locks.add(uuid);
            target.setInt(50, uuid);
        }

        // Only the presence of key 47 is checked here, not its value as in applyInstructions.
        if (target.hasProperty(47)
                && target.hasProperty(48)) {
            Bookmark2 bkm = (Bookmark2)
                    target.getProperty(48);
            // The kind set still holds the raw integer codes sent to tempProps. It is copied into
            // a builder, merged against the same inherited properties as target, and written back.
            PropertyBuilder in = new PropertyBuilder(bkm.getKind());
            mergeInherited(inherited, in);

            // replace a known index under key 2 with its mapped value
            if (in.hasProperty(2)) {
                int val = in.getInt(2);
                // The index is remapped only when it is within the style count and that style
                // exists; otherwise key 2 keeps the original index. typefontmap must hold an entry
                // for every such index, because unboxing a missing value would throw.
                if (val >= 0 && val < lookup.getStyleCount()
                        && lookup.getStyle(val) != null) {
                    int value = typefontmap.get(val);
                    // 0x41 from the map is stored as 0xFFF; every other mapped value is stored as
                    // is.
                    if (value == 0x41) {
                        value = 0xFFF;
                    }
                    in.setInt(2, value);
                }

            }
            
            bkm.setKind(in.build());

            // Key 51 gets its random id only once, on the first call that finds the entry under
            // key 48.
            if (!target.hasProperty(51)) {
                int uuid = rand.nextInt();
                locks.add(uuid);
                target.setInt(51, uuid);
            }
        }
    }

    /**
     * Apart from the exact codes 0 and 1, only bits 0x80 and 0x01 matter. With 0x80 set, a clear
     * 0x01 bit keeps the inherited value and a set one flips it. Examples: 0x80 with inherited
     * true gives true, 0x81 with inherited true gives false, and 2 or 0x40 match no branch and
     * give false. A null state counts as false.
     */
    private static boolean resolveFlag(int code, Boolean state) {
        
        boolean inheritedValue = state == null ? false : state;
        boolean bold = false;
        
        if (code == 0) {
            // turn off
            bold = false;
        } else if (code == 1) {
            // turn on
            bold = true;
        } else if ((code & 0x81) == 0x80) {
            // same as the inherited value
            bold = inheritedValue;
        } else if ((code & 0x81) == 0x81) {
            // opposite of the inherited value
            if (!inheritedValue) {
                bold = true;
            }
        }

        return bold;
    }

    // reorders the bytes of a colour value; 0xFF000000 is kept as is
    private static int reverse(final int i)
    {
        int n = 3;
        
        byte[] vals = new byte[4];
        for (int j = 0; j < 4; j++)
        {
            // vals[0] holds the highest byte and vals[3] the lowest, so 0x11223344 becomes {0x11,
            // 0x22, 0x33, 0x44}.
            vals[j] = (byte) (i >>> 8 * (3 - j));
        }
        
        int blue = vals[n] & 0xff;
        int green = vals[n - 1] & 0xff;
        int red = vals[n - 2] & 0xff;
        int alpha = vals[n - 3] & 0xff;                

        if (alpha == 0xff &&  blue == 0 && green == 0 && red == 0) {
            return 0xFF000000;
        }
            
        // The lowest and third bytes trade places while the top and second bytes stay: 0x00112233
        // gives 0x00332211. The additions act like bitwise or, because the shifted bytes never
        // overlap.
        return (blue << 16) + (green << 8) + (red << 0) + (alpha << 24);
    }
}
