package unnamed;

public final class ParagraphWriter extends PresetShapeBase{
	/**
	 * Flags decoded from a placeholder atom.
	 */
	public static final class ParagraphFlags {
		// data
		int level = -1;
		/**
		 * Each flag is named after its bit mask, e.g. flag20 is bit 0x20.
		 */
		boolean flag1 = false;
		boolean flag20 = false;
		boolean flag10 = false;
		boolean flag8 = false;
		boolean flag2 = false;
		boolean flag4 = false;
		/**
		 * Atoms and indents keep these defaults here.
		 */
		TextAtom firstAtom = null;
		TextAtom secondAtom = null;
		TextAtom thirdAtom = null;
		int leftIndent = 0;
		int rightIndent = 0;
		
		ParagraphFlags(PlaceholderAtom placeholderAtom){
	    	final int value = placeholderAtom.getFlags();
	    	level = placeholderAtom.getLevel() + 1;
            flag1 = (value & 1) == 1;
            flag20 = (value & 0x20) == 0x20;
            flag10 = (value & 0x10) == 0x10;
            flag8 = (value & 0x8) == 0x8;
            flag2 = (value & 0x2) == 0x2;
            flag4 = (value & 0x4) == 0x4;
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
