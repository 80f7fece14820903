package unnamed;

import java.util.ArrayList;

/**
 * The field marks of a story: one FieldNode on each field character, 0x13 (begin), 0x14
 * (separator) and 0x15 (end). A begin node keeps the field's type, an end node the field's flags
 * (0x80: it has a separator, 0x10: its result is locked). Nested fields pair up like brackets
 * into FieldRanges. Nodes inside a deleted range go with their characters.
 */
public class FieldLayer extends FieldBaseLayer {
    public FieldLayer(DocumentView doc) {
        super(doc);
    }

    /**
     * Adds a field node at offset; the caller sets its kind and type.
     */
    public final FieldNode addFieldAt(int offset) {
        FieldNode node = new FieldNode();
        node.offset = offset;
        insertSorted(node);
        return node;
    }

    public final boolean isEndNode(CharPosition node) {
        return ((FieldNode) node).kind == '\u0015';
    }

    /**
     * Every complete field, in the order of their begin marks (an enclosing field before the
     * fields nested in it).
     */
    public final ArrayList<FieldRange> collectFields() {
        ArrayList<FieldRange> fields = new ArrayList<>();
        ArrayList<FieldRange> open = new ArrayList<>();
        for (CharPosition n = this.head.next; n != this.head; n = n.next) {
            FieldNode node = (FieldNode) n;
            if (node.kind == '\u0013') {
                FieldRange range = new FieldRange();
                range.begin = node;
                open.add(range);
                fields.add(range);
            } else if (!open.isEmpty()) {
                FieldRange range = open.get(open.size() - 1);
                if (node.kind == '\u0014') {
                    range.separate = node;
                } else if (node.kind == '\u0015') {
                    range.end = node;
                    open.remove(open.size() - 1);
                }
            }
        }
        for (int i = fields.size() - 1; i >= 0; i--) {
            if (fields.get(i).end == null) {
                fields.remove(i);
            }
        }
        return fields;
    }

    /**
     * The innermost field whose marks enclose offset (its begin and end marks included), or null.
     */
    public final FieldRange findFieldAt(int offset) {
        FieldRange found = null;
        ArrayList<FieldRange> fields = collectFields();
        for (int i = 0, size = fields.size(); i < size; i++) {
            FieldRange range = fields.get(i);
            if (range.begin.offset <= offset && offset <= range.end.offset) {
                found = range;
            }
        }
        return found;
    }

    /**
     * Widens [start, end) so that it holds each field whole or leaves it alone: a range that takes
     * some of a field's marks but not all, or that begins or ends inside the field's code, grows
     * over the whole field. Null when nothing changes.
     */
    public final Span computeRange(int start, int end) {
        ArrayList<FieldRange> fields = collectFields();
        Span span = new Span(start, end);
        boolean grown = true;
        boolean changed = false;
        while (grown) {
            grown = false;
            for (int i = 0, size = fields.size(); i < size; i++) {
                FieldRange range = fields.get(i);
                int b = range.begin.offset;
                int e = range.end.offset;
                int s = range.getSeparatorOffset();
                int inside = 0;
                int marks = 0;
                for (FieldNode mark : new FieldNode[] { range.begin, range.separate, range.end }) {
                    if (mark != null) {
                        marks++;
                        if (span.start <= mark.offset && mark.offset < span.end) {
                            inside++;
                        }
                    }
                }
                boolean inCode = (b < span.start && span.start <= s) || (b < span.end && span.end <= s);
                if ((inside > 0 && inside < marks) || inCode) {
                    if (b < span.start || e + 1 > span.end) {
                        span.start = Math.min(span.start, b);
                        span.end = Math.max(span.end, e + 1);
                        grown = true;
                        changed = true;
                    }
                }
            }
        }
        return changed ? span : null;
    }

    /**
     * One field mark.
     */
    public static class FieldNode extends CharPosition {
        /**
         * The mark's character: 0x13, 0x14 or 0x15.
         */
        @Tracked public char kind;
        /**
         * The field type on a begin mark, the field's flags on an end mark. A new mark holds
         * FieldEmpty's code, which the .docx reader replaces by the type of the field's code once it
         * reads it (the .doc writer writes it also on separators, whose type readers ignore).
         */
        @Tracked public int fieldType = FieldType.FieldEmpty.getCode();

        public final void setFieldType(int fieldType) {
            beforeChange();
            this.fieldType = fieldType;
        }

        public final int getFlags() {
            return this.fieldType;
        }

        /**
         * Whether the field's result is shown shaded (flag 0x01 of an end mark).
         */
        public final Boolean isHighlighted() {
            return Boolean.valueOf((this.fieldType & 0x01) != 0);
        }

        /**
         * Locks or unlocks the field's result (flag 0x10 of an end mark).
         */
        public final void setHidden(boolean hidden) {
            beforeChange();
            this.fieldType = hidden ? (this.fieldType | 0x10) : (this.fieldType & ~0x10);
        }
    }

    /**
     * The marks of one field; separate is null for a field without a result.
     */
    public static class FieldRange {
        public FieldNode begin;
        public FieldNode separate;
        public FieldNode end;

        /**
         * The offset just after the end mark.
         */
        public final int getEnd() {
            return this.end.offset + 1;
        }

        /**
         * The separator's offset, or the end mark's when there is no separator.
         */
        public final int getSeparatorOffset() {
            return this.separate != null ? this.separate.offset : this.end.offset;
        }

        /**
         * The field's code: from after the begin mark up to the separator (the end mark without
         * one), which the fields parse and a search passes over.
         */
        public final Span getResultRange() {
            return new Span(this.begin.offset + 1, getSeparatorOffset());
        }
    }
}
