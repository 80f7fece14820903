package unnamed;

/**
 * Defines the various likely/common paper sizes for printing.
 * 
 */
public final class PaperSizes2 {

	/**
	 * The various paper sizes. Each size is defined in a
	 * public float array {@link #sizes}. See {@link #sizes} for exact values for each
	 * size.
	 */
	public enum PaperSize {
		/** ISO_A3 */
		A3,

		/** ISO_A4 */
		A4,

		/** ISO_A5 */
		A5,

		/** ISO_B4 */
		B4,

		/** ISO_B5 */
		B5,

		/** Letter */
		Letter,

		/** Tabloid */
		Tabloid,

		/** Ledger */
		Ledger,

		/** Legal */
		Legal,

		/** Statement */
		Statement,

		/** Executive */
		Executive,

		/** Folio */
		Folio,

		/** Quarto */
		Quarto,
	}

	/**
	 * 2D floating-point array of page sizes, where each row is a different size. Columns
	 * are as follows:
	 * <ul>
	 * <li><strong>Column 1: </strong> Page width in "points" (a "point" is about 1/72
	 * inches) <li><strong>Column 2: </strong> Page height in "points" (a "point" is about
	 * 1/72 inches)
	 * <li><strong>Column 3: </strong> Horizontal margin
	 * <li><strong>Column 4: </strong> Vertical margin
	 * </ul>
	 * Indices in this 2D array match the enum values from {@link PaperSize}.
	 */
	/*   w     h     x margin   y margin   */
	public static final float[][] sizes = {
											{ 842, 1190, 90, 72 }, // A3
											{ 595, 842, 90, 72 }, // A4
											{ 420, 595, 90, 72 }, // A5
											{ 729, 1032, 90, 72 }, // B4
											{ 516, 729, 90, 72 }, // B5
											{ 612, 792, 90, 72 }, // Letter
											{ 792, 1224, 90, 72 }, // Tabloid
											{ 1224, 792, 90, 72 }, // Ledger
											{ 612, 1008, 90, 72 }, // Legal
											{ 396, 612, 90, 72 }, // Statement
											{ 540, 720, 90, 72 }, // Executive
											{ 612, 936, 90, 72 }, // Folio
											{ 610, 780, 90, 72 }, // Quarto
	};

}
