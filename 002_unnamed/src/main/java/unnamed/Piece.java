package unnamed;

/** 
 * Represents single piece in  piece table
 *
 */
public abstract class Piece extends PieceNode {
	/**
	 * The counterpart in the other tree. Links are always set both ways.
	 */
	Piece partner;
	
	/**
	 * Returns the partner piece
	 * @return the partner piece
	 */
	public final Piece getPartner() {
		return partner;
	}
	
}
