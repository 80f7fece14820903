package unnamed;

/**
 * Simple exception for errors in formulas
 */
public final class FormulaException extends java.lang.Exception{
	private String msg;
	/**
	 * Default constructor taking the exception message as a parameter
	 * @param msg the message of this exception
	 */
	public FormulaException(String msg){
		// The text is kept only here. getMessage() from Exception returns null, because nothing is
		// passed to super.
		this.msg = msg;
	}
	@Override
	public final String toString(){return msg;}
	private static final long serialVersionUID = 1L;
}
