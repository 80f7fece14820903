/*
 * Holds one parsed cell value: a Boolean, Double or String object, an int kind that starts at -1,
 * optional text, and a short of bit flags. Parsers in this package create it from a Double and
 * then set kind and flags, for example kind 3 with flag 1 when group separators were seen, or kind
 * 11 for scientific notation.
 */
package unnamed;

public final class CellValue3
{
	/**
	 * Nine single-bit masks, 0x1 through 0x100, all applied to the one flags short, one bit per
	 * mask.
	 */
	private static BitField 
        FLAG_1 = new BitField(0x1),
        FLAG_2 = new BitField(0x2),
        FLAG_4 = new BitField(0x4),
        FLAG_8 = new BitField(0x8),
        FLAG_16 = new BitField(0x10),
        FLAG_32 = new BitField(0x20),
        FLAG_64 = new BitField(0x40),
        FLAG_128 = new BitField(0x80),
        FLAG_256 = new BitField(0x100);

	/**
	 * All bits start cleared; every setter below only turns its bit on, and nothing in this class
	 * turns one off.
	 */
	private short flags = 0;

	/**
	 * Stays -1 until setKind is called; the parsers in this package use 0, 3 and 11.
	 */
	private int kind = -1;
	
	private String text = null;
	
	private Object value = null;

	public CellValue3(final Boolean value)
	{
		this.value = value;
	}

	public CellValue3(final Double value)
	{
		this.value = value;
	}

	public CellValue3(final String value)
	{
		this.value = value;
	}

	public final boolean isFlag32()
	{
		return FLAG_32.isSet(flags);
	}

	final void setFlag32()
	{
		flags = FLAG_32.setShortBoolean(flags, true);
	}

	public final boolean isFlag64()
	{
		return FLAG_64.isSet(flags);
	}

	final void setFlag64()
	{
		flags = FLAG_64.setShortBoolean(flags, true);
	}

	public final boolean isFlag128()
	{
		return FLAG_128.isSet(flags);
	}

	final void setFlag128()
	{
		flags = FLAG_128.setShortBoolean(flags, true);
	}

	public final boolean isFlag256()
	{
		return FLAG_256.isSet(flags);
	}

	final void setFlag256()
	{
		flags = FLAG_256.setShortBoolean(flags, true);
	}

	public final String getText()
	{
		return text;
	}

	public final int getKind()
	{
		return kind;
	}

	/**
	 * The cast requires value to be a Double or null; after the Boolean or String constructor, or
	 * setValue, it throws ClassCastException.
	 */
	public final Double getNumber()
	{
		return (Double)value;
	}

	public final boolean isFlag1()
	{
		return FLAG_1.isSet(flags);
	}

	final void setFlag1()
	{
		flags = FLAG_1.setShortBoolean(flags, true);
	}

	public final boolean isFlag2()
	{
		return FLAG_2.isSet(flags);
	}

	public final void setFlag2()
	{
		flags = FLAG_2.setShortBoolean(flags, true);
	}

	public final boolean isFlag4()
	{
		return FLAG_4.isSet(flags);
	}

	public final void setFlag4()
	{
		flags = FLAG_4.setShortBoolean(flags, true);
	}

	public final boolean isFlag8()
	{
		return FLAG_8.isSet(flags);
	}

	final void setFlag8()
	{
		flags = FLAG_8.setShortBoolean(flags, true);
	}

	public final boolean isFlag16()
	{
		return FLAG_16.isSet(flags);
	}

	final void setFlag16()
	{
		flags = FLAG_16.setShortBoolean(flags, true);
	}

	public final Object getValue()
	{
		return value;
	}

	/**
	 * Shares the value field with setNumber and the constructors, so the last call wins.
	 */
	public final void setValue(final String value)
	{
		this.value = value;
	}

	public final void setKind(final int kind)
	{
		this.kind = kind;
	}

    public final void setNumber(Double value)
	{
        this.value = value;
    }    

    public final void setText(final String text)
	{
        this.text = text;
    }	
}
