/*
 * Stores the fields of one xf record and moves them to and from a RecordStream with readFrom and
 * writeTo, which handle the numeric fields but not the font or name. As an UndoAtom it snapshots
 * itself through the deep copy, which builds its own CharStyle instead of sharing the reference.
 * Equality compares only the numeric fields, so records differing only in font object or name are
 * equal.
 */
package unnamed;

final class XfProperties extends UndoAtom
{
	protected short parentXfId;
	
	protected short fontId;

	protected short fillId;

	protected short borderId;

	protected short numFmtId;

	protected short alignmentId;
	
	/**
	 * Raw flag words kept as read from the stream; this class does not interpret them.
	 */
	protected int flagsPrimary;
	
	protected int flagsSecondary;
	
	protected byte hiddenByte;

	protected int indentLevel;

	protected int rotation;

	protected int wrapFlag;

	protected int shrinkFlag;

	protected int protectionCode;

	protected int verticalAlign;

	/**
	 * Neither readFrom nor writeTo touches font or name; only the copy methods set them.
	 */
	protected CharStyle font;

	protected String name;


	/**
	 * Shallow copy of all fields. Font and name are shared with xf.
	 */
	protected final void copyFrom(XfProperties xf)
	{
		parentXfId = xf.parentXfId;
		fontId = xf.fontId;
		fillId = xf.fillId;
		borderId = xf.borderId;
		numFmtId = xf.numFmtId;
		alignmentId = xf.alignmentId;
		flagsPrimary = xf.flagsPrimary;
		flagsSecondary = xf.flagsSecondary;
		hiddenByte = xf.hiddenByte;
		indentLevel = xf.indentLevel;
		rotation = xf.rotation;
		wrapFlag = xf.wrapFlag;
		shrinkFlag = xf.shrinkFlag;
		verticalAlign = xf.verticalAlign;
		protectionCode = xf.protectionCode;
		font = xf.font;
		name = xf.name;
	}

	/**
	 * Writes the same numeric fields readFrom reads.
	 */
	protected final void writeTo(RecordStream u)
	{
		u.setParentXfId(parentXfId);
		u.setFontId(fontId);
		u.setFillId(fillId);
		u.setBorderId(borderId);
		u.setNumFmtId(numFmtId);
		u.setAlignmentId(alignmentId);

		u.setFlagsPrimary(flagsPrimary);
		u.setFlagsSecondary(flagsSecondary);

		u.setHiddenByte(hiddenByte);
		u.setIndentLevel(indentLevel);
		u.setRotation(rotation);
		u.setWrapFlag(wrapFlag);

		u.setShrinkFlag(shrinkFlag);
		u.setVerticalAlign(verticalAlign);
		u.setProtectionCode(protectionCode);
	}

	/**
	 * Unlike copyFrom, this does not share the font object.
	 */
	protected final void copyDeepFrom(XfProperties a)
	{
		parentXfId = a.parentXfId;
		fontId = a.fontId;
		fillId = a.fillId;
		borderId = a.borderId;
		numFmtId = a.numFmtId;
		alignmentId = a.alignmentId;
		flagsPrimary = a.flagsPrimary;
		flagsSecondary = a.flagsSecondary;
		hiddenByte = a.hiddenByte;
		indentLevel = a.indentLevel;
		rotation = a.rotation;
		wrapFlag = a.wrapFlag;
		shrinkFlag = a.shrinkFlag;
		verticalAlign = a.verticalAlign;
		protectionCode = a.protectionCode;

		// A new CharStyle is built from the source font instead of sharing the reference; a null
		// font stays null, while the name String is still shared.
		if(a.font != null)
			font = new CharStyle(a.font);
		else
		 	font = null;

		name = a.name;
	}

	/**
	 * Font and name keep whatever values they already had.
	 */
	protected final void readFrom(RecordStream input)
	{
		parentXfId = input.getParentXfId();
		fontId = input.getFontId();
		fillId = input.getFillId();
		borderId = input.getBorderId();
		numFmtId = input.getNumFmtId();
		alignmentId = input.getAlignmentId();

		flagsPrimary = input.getFlagsPrimary();
		flagsSecondary = input.getFlagsSecondary();

		hiddenByte = input.getHiddenByte();
		indentLevel = input.getIndentLevel();
		rotation = input.getRotation();
		wrapFlag = input.getWrapFlag();
		shrinkFlag = input.getShrinkFlag();
		verticalAlign = input.getVerticalAlign();
		protectionCode = input.getProtectionCode();
	}

	@Override
	public final UndoAtom snapshot()
	{
		// Uses the deep copy, so the snapshot does not share this record's font object.
		XfProperties a = new XfProperties();
		a.copyDeepFrom(this);
		return a;
	}

	@Override
	public final boolean equals(Object b)
	{
		if( this == b)
		{
			return true;
		}
		else if(!(b instanceof XfProperties))
		{
			return false;
		}
		else
		{
			XfProperties c = (XfProperties) b;
			
			// Compares all fifteen numeric fields; the font is covered only through fontId.
			return c.parentXfId == parentXfId 
			&& c.fontId == fontId 
			&& c.fillId == fillId 
			&& c.borderId == borderId 
			&& c.numFmtId == numFmtId 
			&& c.alignmentId == alignmentId 
			&& c.flagsPrimary == flagsPrimary 
			&& c.flagsSecondary == flagsSecondary 
			&& c.hiddenByte == hiddenByte 
			&& c.indentLevel == indentLevel 
			&& c.rotation == rotation 
			&& c.wrapFlag == wrapFlag 
			&& c.shrinkFlag == shrinkFlag
			&& c.protectionCode == protectionCode
			&& c.verticalAlign == verticalAlign;
		}
	}
}
