package unnamed;

/**
 * Six span slots form a chain. Each derive step creates the next slot at the previous slot's
 * offset, and each set step overwrites a slot's offset with the document's current length.
 */
public final class PageFieldWriter extends AbstractElementWriter {
	private int currentValue;
	private CharPosition firstSlot;
	private CharPosition secondSlot;
	private CharPosition thirdSlot;
	private CharPosition fourthSlot;
	private CharPosition fifthSlot;
	private CharPosition sixthSlot;
	private ShapeLayer factory;

	/**
	 * Starts with every slot null and currentValue 0.
	 */
	protected PageFieldWriter(final TextDocument documentModel, final StyleIdRegistry textStyleTable, final Converter tabStopTable) {
		super(documentModel, textStyleTable, tabStopTable);
		factory = elementFactory.getListModel();
		currentValue = 0;
		clearSlots();
	}

	/**
	 * fifthSlot is null until deriveFifthSlot runs, so calling this first throws
	 * NullPointerException. The same holds for every set method and its derive step.
	 */
	public final void setFifthSlotValue() {
		final int value = OoxmlAttributeConverter.getLength(elementFactory);
		final CharPosition m = fifthSlot;
		fifthSlot.setOffset(value);
	}

	public final void deriveSixthSlot() {
		final CharPosition m = sixthSlot;
		final CharPosition m2 = fifthSlot;
		final ShapeLayer layer = factory;
		sixthSlot = factory.addSpanAt(fifthSlot.getOffset());
	}

	public final void setSixthSlotValue() {
		final int value = OoxmlAttributeConverter.getLength(elementFactory);
		final CharPosition m = sixthSlot;
		sixthSlot.setOffset(value);
	}

	/**
	 * The sixth slot's offset becomes currentValue, so the next deriveFirstSlots starts the chain
	 * where this one ended.
	 */
	public final void captureSixthSlotValue() {
		final CharPosition m = sixthSlot;
		currentValue = sixthSlot.getOffset();
	}

	public final void readCurrentValue() {
		currentValue = OoxmlAttributeConverter.getLength(elementFactory);
	}

	public final CharPosition getFirstSlot() {
		return firstSlot;
	}

	public final CharPosition getSecondSlot() {
		return secondSlot;
	}

	public final CharPosition getThirdSlot() {
		return thirdSlot;
	}

	public final CharPosition getFourthSlot() {
		return fourthSlot;
	}

	public final CharPosition getFifthSlot() {
		return fifthSlot;
	}

	public final CharPosition getSixthSlot() {
		return sixthSlot;
	}

	/**
	 * currentValue is kept, so a chain derived after clearing still starts from the last captured
	 * or read value.
	 */
	public final void clearSlots() {
		firstSlot = null;
		secondSlot = null;
		thirdSlot = null;
		fourthSlot = null;
		fifthSlot = null;
		sixthSlot = null;
	}

	/**
	 * Starts the chain: the first slot sits at currentValue and the second at the first slot's
	 * offset.
	 */
	public final void deriveFirstSlots() {
		final CharPosition m = firstSlot;
		final ShapeLayer layer = factory;
		firstSlot = factory.addSpanAt(currentValue);
		final CharPosition m2 = secondSlot;
		secondSlot = factory.addSpanAt(firstSlot.getOffset());
	}

	public final void setSecondSlotValue() {
		final int value = OoxmlAttributeConverter.getLength(elementFactory);
		final CharPosition m = secondSlot;
		secondSlot.setOffset(value);
	}

	public final void deriveThirdSlot() {
		final CharPosition m = thirdSlot;
		final CharPosition m2 = secondSlot;
		final ShapeLayer layer = factory;
		thirdSlot = factory.addSpanAt(secondSlot.getOffset());
	}

	public final void setThirdSlotValue() {
		final int value = OoxmlAttributeConverter.getLength(elementFactory);
		final CharPosition m = thirdSlot;
		thirdSlot.setOffset(value);
	}

	public final void deriveFourthSlot() {
		final CharPosition m = fourthSlot;
		final CharPosition m2 = thirdSlot;
		final ShapeLayer layer = factory;
		fourthSlot = factory.addSpanAt(thirdSlot.getOffset());
	}

	public final void setFourthSlotValue() {
		final int value = OoxmlAttributeConverter.getLength(elementFactory);
		final CharPosition m = fourthSlot;
		fourthSlot.setOffset(value);
	}

	public final void deriveFifthSlot() {
		final CharPosition m = fifthSlot;
		final CharPosition m2 = fourthSlot;
		final ShapeLayer layer = factory;
		fifthSlot = factory.addSpanAt(fourthSlot.getOffset());
	}

	/*
	 * A section's six header and footer stories lie one after another in the header story, in the
	 * order even header, odd header, even footer, odd footer, first header, first footer; the six
	 * slots hold where each starts. A section break marks each slot at the story's length before
	 * that part is read, so a missing part is an empty story; a part that is read ends with the
	 * carriage return put after it, and its slot stays where the mark put it: the length after it
	 * is where the next part (or the next section's chain) starts.
	 */

	public final void markEvenHeader() {
		readCurrentValue();
		deriveFirstSlots();
	}

	public final void markOddHeader() {
		setSecondSlotValue();
	}

	public final void markEvenFooter() {
		deriveThirdSlot();
		setThirdSlotValue();
	}

	public final void markOddFooter() {
		deriveFourthSlot();
		setFourthSlotValue();
	}

	public final void markFirstHeader() {
		deriveFifthSlot();
		setFifthSlotValue();
	}

	public final void markFirstFooter() {
		deriveSixthSlot();
		setSixthSlotValue();
	}

	public final void beginEvenHeader() {
		readCurrentValue();
	}

	public final void beginOddHeader() {
		readCurrentValue();
	}

	public final void beginEvenFooter() {
		readCurrentValue();
	}

	public final void beginOddFooter() {
		readCurrentValue();
	}

	public final void beginFirstHeader() {
		readCurrentValue();
	}

	public final void beginFirstFooter() {
		readCurrentValue();
	}
}
