/*
 * Keeps a two-way mapping between positions in a primary text and a mirror text as partner pairs:
 * an OwnPiece in primaryTree and a MirrorPiece in mirrorTree that always share one length, because
 * the mirror piece reads and writes its partner's. insertPiece adds mappings and grows a
 * neighbouring pair when the new span continues it. deleteRange cuts a primary range out of both
 * trees and can report the removed spans as Segments. extendPiece, shrinkPiece and splitPiece
 * adjust lengths in place, while primaryToMirror and mirrorToPrimary translate offsets. In these
 * trees previous() moves toward higher offsets and next() toward lower ones, as the merge test in
 * shrinkPiece and the loops in deleteRange and toString show.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Maps offsets between a primary and a mirror tree of pieces
 *
 */
public class PieceTable {

    PieceTree primaryTree;
    PieceTree mirrorTree;

    /**
     * Maps offset of one tree to offset of its partner tree
     * @param tree
     * @param offset an offset of the tree to be mapped
     * @param partnerOffset if search fails it is returned back without changing
     * @return the resulting offset or partnerOffset when search fails
     */
    private static int mapOffset(PieceTree tree, int offset, int partnerOffset) {
        // When changeCount is 1, the root piece sentinel.parent is mapped by a linear shift with
        // no search. For example, a piece starting at 10 with length 5 whose partner starts at 40
        // maps offset 12 to 42, while offset 15 falls outside and returns partnerOffset unchanged.
        if (tree.changeCount == 1) {
            Piece p = (Piece) tree.sentinel.parent;
            int length = p.getLength();
            int start = p.offset;

            int mirrorStart = p.getPartner().offset;
            if (offset >= start && offset < length + start) {
                partnerOffset = offset - start + mirrorStart;
            }
        }
        else {
            // findPiece writes the position inside the found piece to offsetOut[0]. Adding that to
            // the partner's index in the other tree gives the mapped offset, and a null result
            // keeps partnerOffset.
            int[] offsetOut = new int[]{0};
            Piece missing = (Piece) tree.findPiece(offset, offsetOut);
            if (missing != null) {
                partnerOffset = tree.mirror.indexOf(missing.getPartner()) + offsetOut[0];
            }
        }
        return partnerOffset;
    }

    public final void deleteRange(int offset, int length, ArrayList<Segment> output) {
        int deletedFurther = offset + length;

        PieceTable2.Position start = primaryTree.locate(offset);

        if (start.piece != primaryTree.sentinel) {
            Piece traverser;
            if (start.atEnd) {
                // When locate reports atEnd, the start piece itself is the first piece the loop
                // below removes whole.
                traverser = (Piece) start.piece;
            }
            else {
                // The test is strictly less, so a range ending exactly at the piece end takes the
                // general path. Example: piece length 10, pos 3 and length 4 give cut 7.
                // splitPiece keeps 7 and inserts a 3-long pair after it, then the start is trimmed
                // to 3, so 4 units go while the tail survives as its own pair.
                if (start.pos + length < start.piece.getLength()) {
                    // The whole range lies inside the start piece
                    if (output != null) {
                        output.add(new Segment(offset, mirrorTree.indexOf(((Piece) start.piece).getPartner()) + start.pos, length));
                    }
                    Piece startPiece = (Piece) start.piece;
                    int cut = start.pos + length;
                    splitPiece(primaryTree, startPiece, cut);
                    start.piece.setLength(start.pos);
                    return;
                }
                if (output != null) {
                    // The start piece loses everything from pos onward, and the following piece
                    // becomes the first candidate for whole removal.
                    int lengthRemoved = start.piece.getLength() - start.pos;
                    output.add(new Segment(offset, mirrorTree.indexOf(((Piece) start.piece).getPartner()) + start.pos, lengthRemoved));
                }
                start.piece.setLength(start.pos);
                traverser = (Piece) start.piece.previous();
            }

            PieceTable2.Position end = primaryTree.locate(deletedFurther);
            Piece endPiece = (Piece) end.piece;
            Segment lastSegment;

            if (endPiece != primaryTree.sentinel && !end.atEnd) {
                // Carve out the head of the end piece
                lastSegment = output != null
                        ? new Segment(deletedFurther - end.pos, mirrorTree.indexOf(((Piece) end.piece).getPartner()), end.pos)
                        : null;
                // The first end.pos units of the end piece are dropped by shifting its offset by
                // end.pos in both trees and shortening it. Because the length is shared, one
                // setLength covers the partner.
                OffsetTracker.shiftOffset(endPiece, end.pos);
                endPiece.setLength(endPiece.getLength() - end.pos);
                OffsetTracker.shiftOffset(endPiece.getPartner(), end.pos);
            }
            else {
                lastSegment = null;
            }

            // Delete all pieces lying completely inside the range
            Piece node = traverser;
            Piece prev;
            // The loop stops before endPiece, so the end piece, already trimmed, survives. Each
            // removed OwnPiece takes its MirrorPiece with it, and previous() is read before
            // removal because the node then leaves the tree.
            while (node != endPiece) {
                if (output != null) {
                    int off = primaryTree.indexOf(node);
                    output.add(new Segment(off, mirrorTree.indexOf(node.getPartner()), node.getLength()));
                }

                prev = (Piece) node.previous();

                primaryTree.remove(node);
                mirrorTree.remove(node.getPartner());
                node = prev;
            }

            // The end segment is appended last, so segments come out in rising primary order:
            // start tail, whole pieces, end head.
            if (output != null && lastSegment != null) {
                output.add(lastSegment);
            }
        }
    }

    protected OwnPiece newOwnPiece() {
        return new OwnPiece();
    }

    protected MirrorPiece newMirrorPiece() {
        return new MirrorPiece();
    }

    /**
     * Creates an instance of PieceTable
     */
    public PieceTable() {
        primaryTree = new PieceTree(newOwnPiece());
        mirrorTree = new PieceTree(newMirrorPiece());
        primaryTree.mirror = mirrorTree;
        mirrorTree.mirror = primaryTree;
    }

    /**
     * Adds a piece of the given length mapping offset to partnerOffset,
     * growing an adjacent piece instead where possible.
     * @param offset
     * @param partnerOffset
     * @param length
     * @return the new or grown piece
     */
    public final Piece insertPiece(int offset, int partnerOffset, int length) {

        Piece start;

        if (!primaryTree.isEmptyTree()) {
            if (mirrorTree.isEmptyTree()) {
                // This throws whenever the primary tree has pieces but the mirror tree has none.
                throw new RuntimeException("The IntervalMap is in an insane state!");
            }

            // sentinel.left is the last piece in offset order. If the last pieces of both trees
            // are partners and the new span starts exactly where both end, the pair just grows:
            // [10,15) <=> [40,45) with offset 15, partnerOffset 45 and length 3 becomes [10,18)
            // <=> [40,48).
            OwnPiece left = (OwnPiece) primaryTree.sentinel.left;
            start = left;
            MirrorPiece right = (MirrorPiece) mirrorTree.sentinel.left;

            // Super fast delta update
            if (left.partner == right) {
                int leftStr = OffsetTracker.absoluteOffset(start);
                int leftStrPartner = OffsetTracker.absoluteOffset(right);
                int leftLength = left.mLength;
                if (leftStr + leftLength == offset && leftStrPartner + leftLength == partnerOffset) {
                    left.mLength += length;
                    return start;
                }
            }
        }

        start = (Piece) primaryTree.get(offset);
        Piece partnerStart = (Piece) mirrorTree.get(partnerOffset);

        // The pieces found at both offsets are partners and the new span ends where both begin, so
        // the pair is moved back by length and lengthened. A pair starting at 20 <=> 50 given
        // offset 17, partnerOffset 47 and length 3 then starts at 17 <=> 47.
        if (start != primaryTree.sentinel && partnerStart != mirrorTree.sentinel && start.partner == partnerStart
                && offset + length == primaryTree.indexOf(start) && partnerOffset + length == mirrorTree.indexOf(partnerStart)) {
            // The new text ends exactly where the found pieces start
            OffsetTracker.shiftOffset(start, -length);
            start.setLength(start.getLength() + length);
            OffsetTracker.shiftOffset(partnerStart, -length);
        }
        else {
            // Otherwise the neighbours reached by next() are tried. If they are partners ending
            // exactly at offset and partnerOffset, the pair is extended; failing that, a new
            // linked pair is inserted beside them, with its offset stored as the distance from
            // startOffset.
            start = (Piece) start.next();
            Piece partnerNext = (Piece) partnerStart.next();
            int startOffset = primaryTree.indexOf(start);
            int startOffsetPartner = mirrorTree.indexOf(partnerNext);

            if (start != primaryTree.sentinel && partnerNext != mirrorTree.sentinel && start.partner == partnerNext
                    && start.getLength() + startOffset == offset && partnerNext.getLength() + startOffsetPartner == partnerOffset) {
                start.setLength(start.getLength() + length);
            }
            else {
                Piece changed = newOwnPiece();
                Piece changedPartner = newMirrorPiece();
                // Partners are linked before any length call because a MirrorPiece has no length
                // of its own.
                changed.partner = changedPartner;
                changedPartner.partner = changed;

                changed.setLength(length);
                changed.offset = offset - startOffset;
                changedPartner.offset = partnerOffset - startOffsetPartner;

                primaryTree.insertNode(start, changed);
                mirrorTree.insertNode(partnerNext, changedPartner);
                start = changed;
            }
        }

        return start;
    }

    public final int primaryToMirror(int offset, int partnerOffset) {
        return mapOffset(primaryTree, offset, partnerOffset);
    }

    public final int mirrorToPrimary(int offset, int partnerOffset) {
        return mapOffset(mirrorTree, offset, partnerOffset);
    }

    public final PieceTable2 getPrimaryTree() {
        return primaryTree;
    }

    public final PieceTable2 getMirrorTree() {
        return mirrorTree;
    }

    private Piece splitPiece(PieceTree tree, Piece left, int cut) {
        Piece right = left.getPartner();
        // Example: length 10 with cut 4 leaves left at 4 and inserts a new pair of length 6 four
        // units past the old start in each tree. left.setLength also shortens the old mirror
        // piece.
        int rightLength = left.getLength() - cut;
        Piece secondary = newOwnPiece();

        Piece newRight = newMirrorPiece();
        secondary.partner = newRight;
        newRight.partner = secondary;

        secondary.setLength(rightLength);
        // Left good
        left.setLength(cut);

        tree.insert(left, secondary, tree.indexOf(left) + cut);
        tree.mirror.insert(right, newRight, tree.mirror.indexOf(right) + cut);
        return secondary;
    }

    /**
     * Extends by length the piece covering primaryOffset, splitting it first
     * when primaryOffset is not at its end
     *
     * @param primaryOffset
     * @param length
     */
    public final void extendPiece(int primaryOffset, int length) {
        PieceTree tree = primaryTree;

        if (!tree.isEmpty()) {
            if (tree.isEmpty()) {
                throw new RuntimeException("No interval in the tree");
            }

            PieceNode last = (PieceNode) tree.sentinel.left;
            int lastOffset = OffsetTracker.absoluteOffset(last);

            // Only offsets before the end of the last piece are handled; an empty tree, or an
            // offset at or past that end, changes nothing. Inside a piece, the piece is split at
            // pos so that tree.put receives the part starting at primaryOffset.
            if (primaryOffset < last.getLength() + lastOffset) {
                PieceTable2.Position p = tree.locate(primaryOffset);

                if (p.atEnd) {
                    // The simple case, it will be the right node
                    tree.put(p.piece, length);
                }
                else { // If it does not, then we must split
                    tree.put(splitPiece(tree, (Piece) p.piece, p.pos), length);
                }
            }
        }
    }

    /**
     * Shrinks the piece found at position and merges it with its neighbour
     * when both are contiguous in both trees
     *
     * @param position
     * @param length
     */
    public final void shrinkPiece(int position, int length) {
        PieceTree tree = primaryTree;
        Piece startRight = (Piece) tree.get(position);
        tree.put(startRight, -length);

        if (startRight != tree.sentinel) {

            Piece startRightNext = (Piece) startRight.next();

            // Attempt merge
            if (startRightNext != tree.sentinel) {
                Piece partner = startRight.partner;
                Piece partnerNext = (Piece) partner.next();

                // The preceding pair must be partners and end exactly where this pair starts, in
                // both trees. For example, [0,5) <=> [20,25) followed by [5,8) <=> [25,28) becomes
                // [0,8) <=> [20,28), and the later pair is removed from both trees.
                if (startRightNext.partner == partnerNext && tree.indexOf(startRightNext) + startRightNext.getLength() == tree.indexOf(startRight)) {
                    int partnerOffset = tree.mirror.indexOf(partnerNext);
                    if (partnerNext.getLength() + partnerOffset == tree.mirror.indexOf(partner)) {

                        startRightNext.setLength(startRightNext.getLength() + startRight.getLength());
                        tree.remove(startRight);
                        tree.mirror.remove(partner);

                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getSimpleName());
        sb.append("\ncontent = {\n");

        Piece right;
        int offset, partnerOffset;
        int length;

        right = (Piece) primaryTree.sentinel.right;
        // Starts at sentinel.right, the first piece, and walks previous() toward higher offsets
        // until it reaches the threaded sentinel again.
        while (!right.isThreaded()) {
            offset = OffsetTracker.absoluteOffset(right);
            partnerOffset = OffsetTracker.absoluteOffset(right.partner);
            length = right.getLength();

            sb.append(String.format("[%d, %d)\t<=>\t[%d, %d),\n", offset, offset + length, partnerOffset, partnerOffset + length));
            right = (Piece) right.previous();
        }
        sb.append("}\n");
        return sb.toString();
    }

    /**
     * One removed mapping reported by deleteRange: the primary start, the mirror start and the
     * shared length.
     */
    public static final class Segment {

        public int start;
        public int mirrorStart;
        public int length;

        public Segment(int start, int mirrorStart, int length) {
            this.start = start;
            this.mirrorStart = mirrorStart;
            this.length = length;
        }

        @Override
        public final String toString() {
            return "Segment: [" + ((start)) + " <=> " + (mirrorStart) + ", " + length + "]";
        }
    }

    /**
     * Stores no length: reads and writes go to the partner OwnPiece, which keeps the lengths in
     * both trees equal.
     */
    public static class MirrorPiece extends Piece {

        public MirrorPiece() {
            super();
        }

        @Override
        public final void setLength(int length) {
            partner.setLength(length);
        }

        @Override
        public final int getLength() {
            return partner.getLength();
        }
    }

    public static class OwnPiece extends Piece {
        private int mLength;

        @Override
        public final void setLength(int length) {
            mLength = length;
        }

        @Override
        public final int getLength() {
            return mLength;
        }
    }

    public static final class PieceTree extends PieceTable2 {
        PieceTree mirror;

        public PieceTree(Piece sentinel) {
            super(sentinel);
        }

    }
}
