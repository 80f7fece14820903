/*
 * Adapts an AbstractNum element to the OutlineRule accessors, reading each child element when
 * asked and converting it to a plain value. The constructor fills the shared OutlineKind code
 * lookup once, so getType can map the serialized multi-level type code. Only getItems caches: it
 * wraps every Level2 in a ParagraphProperties2 on the first call and returns the same array after
 * that. The other getters read the source again on each call and return null when their child is
 * missing.
 */
package unnamed;

public final class NumberingLevel extends OutlineRule {
	private ParagraphLayout[] cachedLevels;
	private AbstractNum source;
	
	public NumberingLevel(AbstractNum source) {
		{
			// Register the serialized codes once
			if (!OutlineKind.isInitialized()) {
				OutlineKind.initLookup();
				// Codes 1, 2 and 3 map to SINGLELEVEL, MULTILEVEL and HYBRIDMULTILEVELl, in that
				// order.
				OutlineKind.SINGLELEVEL.register(1);
				OutlineKind.MULTILEVEL.register(2);
				OutlineKind.HYBRIDMULTILEVELl.register(3);
			}
		}
		this.source = source;
		this.cachedLevels = null;
	}
	
	@Override
	public final Long getMinimum() {
		AbstractNum resolvedSource = source;
		RawElement value = resolvedSource.getAbstractNumId();
		return value == null ? null : value.getLongValue();
	}
	
	/**
	 * Falls back to SINGLELEVEL when either the element or its value is missing, so a missing
	 * value never yields null here. A present code such as 2 maps to MULTILEVEL. The local named
	 * source hides the field inside this method.
	 */
	@Override
	public final OutlineKind getType() {
		OutlineKind returnValue;
		
		AbstractNum resolvedSource = source;
		MultiLevelType source = resolvedSource.getMultiLevelType();
		if (source == null) {
			returnValue = OutlineKind.SINGLELEVEL;
		} else {
			MultiLevelType2.MultiLevelTypeValue value = source.getMultiLevelType();
			if (value == null) {
				returnValue = OutlineKind.SINGLELEVEL;
			} else {
				returnValue = OutlineKind.fromCode(value.code);
			}
		}
		
		return returnValue;
	}
	
	@Override
	public final String getFormula() {
		AbstractNum resolvedSource = source;
		StringValue2 value = resolvedSource.getNumStyleLink();
		return value == null ? null : value.getVal();
	}
	
	@Override
	public final String getLabel() {
		AbstractNum resolvedSource = source;
		StringValue2 value = resolvedSource.getStyleLink();
		return value == null ? null : value.getVal();
	}
	
	/**
	 * Returns null unless both tmpl and its value are present.
	 */
	@Override
	public final Integer getSortOrder() {
		Integer returnValue = null;
		
		AbstractNum resolvedSource = source;
		Rsid tmpl = resolvedSource.getTmpl();
		if (tmpl != null) {
			HexValue2 value = tmpl.getVal();
			if (value != null) {
				returnValue = value.getInteger();
			}
		}
		
		return returnValue;
	}
	
	/**
	 * getLevels is not null-checked. An empty levels array still gives a non-null cached array, so
	 * it is reused too. Callers receive the cached array itself, so writes to its slots are seen
	 * by later calls.
	 */
	@Override
	public final ParagraphLayout[] getItems() {
		ParagraphLayout[] returnValue;
		if (cachedLevels != null) {
			returnValue = cachedLevels;
		} else {
			AbstractNum resolvedSource = source;
			Level2[] source = resolvedSource.getLevels();
			int length = source.length;
			cachedLevels = new ParagraphLayout[length];
			for (int iterator = 0; iterator < length; iterator++) {
				Level2 item = source[iterator];
				cachedLevels[iterator] = new ParagraphProperties2(item);
			}
			returnValue = cachedLevels;
		}
		
		return returnValue;
	}
	
	@Override
	public final String getName() {
		AbstractNum resolvedSource = source;
		StringValue2 value = resolvedSource.getNameElement();
		return value == null ? null : value.getVal();
	}
}
