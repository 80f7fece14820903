package unnamed;

public class PieceTable2 extends ShapeList {
    public PieceTable2(PieceNode head) {
        super(head);
    }

    /**
     * Each node's offset is relative to the nearest ancestor whose left subtree holds it, so later
     * text lies to the left (see OffsetTracker). Example: node offset 10, length 5, target 17 falls
     * past 15, so the search continues left with target 7. pposi[0] receives the offset inside the
     * found piece. Returns null when the tree is empty or the offset is past the end.
     */
    public final PieceNode findPiece(int offset, int[] pposi) {
		PieceNode piecenode1 = (PieceNode)super.sentinel.parent;
        if(piecenode1 != null){
       do {
            if(piecenode1 == null){
				return null;
			}else if(offset < piecenode1.offset){
				piecenode1 = (PieceNode)piecenode1.right;
			}else if(offset < piecenode1.offset + piecenode1.getLength()) {
				if(pposi != null){
					pposi[0] = offset - piecenode1.offset;
				}
				return piecenode1;
			} else {
				offset -= piecenode1.offset;
				piecenode1 = (PieceNode)piecenode1.left;
			}
  		} while(true);
		}
		return null;
	}
   
    /**
     * If the offset lies inside the following piece, returns that piece with atEnd false and pos
     * relative to its start. Otherwise returns the node from get with atEnd true and pos 0, which
     * also covers an empty list.
     */
    public final Position locate(int offset) {
        PieceNode nd = (PieceNode)get(offset);
        Position pst;
        if(nd == super.sentinel) {
            PieceNode nd1 = (PieceNode)nd.next();
            if(nd1 == super.sentinel) {
                pst = new Position(nd, true,  0);
            } else {
                int start = indexOf(nd1);
                if(offset < start + nd1.getLength())
                    pst = new Position(nd1,  false,  offset - start);
                else
                    pst = new Position(nd,  true, 0);
            }
        } else {
            if(indexOf(nd) == offset) {
                pst = new Position(nd,  true, 0);
                return pst;
            }
            PieceNode nd1 = (PieceNode)nd.next();
            if(nd1 == super.sentinel) {
                pst = new Position(nd,   true,  0);
            } else {
                int start = indexOf(nd1);
                if(offset >= start + nd1.getLength())
                    pst = new Position(nd,  true, 0);
                else
                    pst = new Position(nd1,  false, offset - start);
            }
        }
        return pst;
    }

    /**
     * pos is only meaningful when atEnd is false.
     */
    public static final class Position {
        PieceNode piece;
        boolean atEnd;
        int pos;

        public Position(PieceNode piecenode1, boolean flag, int i) {
            super();
            piece = piecenode1;
            atEnd = flag;
            pos = i;
        }
    }

}
