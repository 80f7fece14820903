package unnamed;

/**
 * Six span slots form a chain. Each derive step creates the next slot at the previous slot's
 * offset, and each set step overwrites a slot's offset with the document's current length.
 */
public final class PageFieldWriter extends AbstractElementWriter {
	private int currentValue;
	private SpanTree.Node2 firstSlot;
	private SpanTree.Node2 secondSlot;
	private SpanTree.Node2 thirdSlot;
	private SpanTree.Node2 fourthSlot;
	private SpanTree.Node2 fifthSlot;
	private SpanTree.Node2 sixthSlot;
	private ShapeLayer factory;

	/**
	 * Starts with every slot null and currentValue 0.
	 */
	protected PageFieldWriter(final TextDocument documentModel, final StyleIdRegistry textStyleTable, final Converter tabStopTable) {
		super(documentModel, textStyleTable, tabStopTable);
		factory = docContext.getListModel();
		currentValue = 0;
		clearSlots();
	}

	/**
	 * fifthSlot is null until deriveFifthSlot runs, so calling this first throws
	 * NullPointerException. The same holds for every set method and its derive step.
	 */
	public final void setFifthSlotValue() {
		final int value = OoxmlAttributeConverter.getLength(docContext);
		final SpanTree.Node2 m = fifthSlot;
		fifthSlot.setOffset(value);
	}

	public final void deriveSixthSlot() {
		final SpanTree.Node2 m = sixthSlot;
		final SpanTree.Node2 m2 = fifthSlot;
		final ShapeLayer layer = factory;
		sixthSlot = factory.addLineSpan(fifthSlot.getOffset());
	}

	public final void setSixthSlotValue() {
		final int value = OoxmlAttributeConverter.getLength(docContext);
		final SpanTree.Node2 m = sixthSlot;
		sixthSlot.setOffset(value);
	}

	/**
	 * The sixth slot's offset becomes currentValue, so the next deriveFirstSlots starts the chain
	 * where this one ended.
	 */
	public final void captureSixthSlotValue() {
		final SpanTree.Node2 m = sixthSlot;
		currentValue = sixthSlot.getOffset();
	}

	public final void readCurrentValue() {
		currentValue = OoxmlAttributeConverter.getLength(docContext);
	}

	public final SpanTree.Node2 getFirstSlot() {
		return firstSlot;
	}

	public final SpanTree.Node2 getSecondSlot() {
		return secondSlot;
	}

	public final SpanTree.Node2 getThirdSlot() {
		return thirdSlot;
	}

	public final SpanTree.Node2 getFourthSlot() {
		return fourthSlot;
	}

	public final SpanTree.Node2 getFifthSlot() {
		return fifthSlot;
	}

	public final SpanTree.Node2 getSixthSlot() {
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
		final SpanTree.Node2 m = firstSlot;
		final ShapeLayer layer = factory;
		firstSlot = factory.addWordSpan(currentValue);
		final SpanTree.Node2 m2 = secondSlot;
		final ShapeLayer layer2 = factory;
		secondSlot = factory.addPageSpan(firstSlot.getOffset());
	}

	public final void setSecondSlotValue() {
		final int value = OoxmlAttributeConverter.getLength(docContext);
		final SpanTree.Node2 m = secondSlot;
		secondSlot.setOffset(value);
	}

	public final void deriveThirdSlot() {
		final SpanTree.Node2 m = thirdSlot;
		final SpanTree.Node2 m2 = secondSlot;
		final ShapeLayer layer = factory;
		thirdSlot = factory.addCharSpan(secondSlot.getOffset());
	}

	public final void setThirdSlotValue() {
		final int value = OoxmlAttributeConverter.getLength(docContext);
		final SpanTree.Node2 m = thirdSlot;
		thirdSlot.setOffset(value);
	}

	public final void deriveFourthSlot() {
		final SpanTree.Node2 m = fourthSlot;
		final SpanTree.Node2 m2 = thirdSlot;
		final ShapeLayer layer = factory;
		fourthSlot = factory.addParagraphSpan(thirdSlot.getOffset());
	}

	public final void setFourthSlotValue() {
		final int value = OoxmlAttributeConverter.getLength(docContext);
		final SpanTree.Node2 m = fourthSlot;
		fourthSlot.setOffset(value);
	}

	public final void deriveFifthSlot() {
		final SpanTree.Node2 m = fifthSlot;
		final SpanTree.Node2 m2 = fourthSlot;
		final ShapeLayer layer = factory;
		fifthSlot = factory.addSectionSpan(fourthSlot.getOffset());
	}
}
