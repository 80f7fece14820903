/*
 * Decodes a placeholder atom's flag word into per-field booleans and a one-based level inside
 * ParagraphFlags. The writer holds a ParagraphFlags instance in a package-visible field. The
 * constructor sets neither the text atoms nor the indents, so they keep their null and 0 defaults.
 */
package unnamed;

public final class ParagraphWriter extends PresetShapeBase{
	public static final class ParagraphFlags {
		// data
		int level = -1;
		/**
		 * The headers/footers atom's flags: 0x1 date, 0x2 today's date, 0x4 a fixed date, 0x8
		 * slide number, 0x10 header, 0x20 footer.
		 */
		boolean hasDate = false;
		boolean hasFooter = false;
		boolean hasHeader = false;
		boolean hasSlideNum = false;
		boolean autoDate = false;
		boolean hasFixedDate = false;
		TextAtom headerText = null;
		TextAtom footerText = null;
		TextAtom dateText = null;
		int leftIndent = 0;
		int rightIndent = 0;
		
		ParagraphFlags(PlaceholderAtom placeholderAtom){
	    	final int value = placeholderAtom.getFlags();
	    	// The level is shifted by one, so atom level 0 becomes 1. The default of -1 therefore
	    	// only remains if the constructor is bypassed.
	    	level = placeholderAtom.getLevel() + 1;
            hasDate = (value & 1) == 1;
            hasFooter = (value & 0x20) == 0x20;
            hasHeader = (value & 0x10) == 0x10;
            hasSlideNum = (value & 0x8) == 0x8;
            autoDate = (value & 0x2) == 0x2;
            hasFixedDate = (value & 0x4) == 0x4;
		}
	}
	ParagraphFlags flags;

	public ParagraphWriter(final NodeTree shape) {
		super(shape);
	}

	public ParagraphWriter(final NodeTree shape, PptContext geometry) {
		super(shape);
        this.geometry = geometry;
	}


}
