package unnamed;

public final class FileException
	extends RenderException2
{
	/**
	 * Fixed so serialized instances keep matching this class.
	 */
	private static final long serialVersionUID = -2046541654762878995L;

	/** @category Constructors **/
	/**
	 * Constructs the exception with the given message.
	 */
	public FileException(String message) {
		super(message);
	}

}
