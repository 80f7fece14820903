/*
 * Reads and writes character formatting on one cursor range through numeric attribute keys. Reads
 * return getCommonAttr for a key, cast to the expected wrapper type, with null passed through.
 * Writes build a property from the document's pool and apply it between beginEdit and recordUndo
 * under a history label. grow and shrink step keys 10 and 37 together through FontDefaults. When
 * the range has no common size, they map each run through FontScaler instead.
 */
package unnamed;

public final class FontFormatter  implements AttributeKeys{
	DocumentCursor range;
	
	FontFormatter(DocumentCursor span)
	{
		range = span;
	}
	
	private void applyProperty(int key, Object value, String history)
	{
		applyProperty(key, value, history, 2);
	}
	
	/**
	 * Each call opens its own edit and records its own undo entry. The three-argument overload
	 * passes type 2, and setStyle passes 1.
	 */
	private void applyProperty(int key, Object value, String history, int type)
	{
		PropertyFactory pool = range.getRange().getDocumentLock().getStringPool();
		PropertySet2 property = pool.createProperty(key, value);
		range.beginEdit();
		range.applyFormat(property, type);
		range.recordUndo(history);
	}
	
	private Object getProperty(int type)
	{
		return range.getCommonAttr(type);
	}
	
	private void setSize(float size)
	{
		applyProperty(10, Float.valueOf(size), "Font Size");
	}
	
	public final Boolean getCaps()
	{
		return (Boolean)getProperty(17);
	}
	
	public final Boolean getBold()
	{
		return (Boolean)getProperty(5);
	}
	
	public final Boolean getItalic()
	{
		return (Boolean)getProperty(6);
	}
	
	public final Integer getUnderline()
	{
		return (Integer)getProperty(8);
	}
	
	public final Integer getTextColor()
	{
		return (Integer)getProperty(11);
	}

	public final Integer getHighlight()
	{
		return (Integer)getProperty(15);
	}

	/**
	 * Strike-through is key 7: 1 means single and 2 means double.
	 */
	public final Boolean getStrikethrough()
	{
		Integer value = (Integer)getProperty(7);
		if (value==null)
		{
			return null;
		}
		// Only 1 gives true, so a double strike (2) reads false here and true from
		// getDoubleStrike.
		return value.intValue() == 1 ? Boolean.valueOf(true) : Boolean.valueOf(false);
	}

	public final Boolean getDoubleStrike()
	{
		Integer value = (Integer)getProperty(7);
		if (value==null)
		{
			return null;
		}
		return value.intValue() == 2 ? Boolean.valueOf(true) : Boolean.valueOf(false);
	}
	
	public final Float getFontSize()
	{
		return (Float)getProperty(10);
	}

	/**
	 * Key 13: 1 means superscript and 2 means subscript. Null passes through.
	 */
	public final Boolean isSuperscript()
	{
		Integer value = (Integer)getProperty(13);
		if (value == null)
		{
			return null;
		}
		return Boolean.valueOf(value.intValue() == 1);
	}

	public final Boolean isSubscript()
	{
		Integer value = (Integer)getProperty(13);
		if (value == null)
		{
			return null;
		}
		return Boolean.valueOf(value.intValue() == 2);
	}
	
	public final Boolean getSmallCaps()
	{
		return (Boolean)getProperty(16);
	}

	public final int getStyle()
	{
		Integer value = (Integer)getProperty(2);
		// A null style reads as 4095 rather than null.
		return (value == null)? 4095 : value.intValue();
	}

	/**
	 * With a common size, key 10 steps through nextFontSize. Key 37 steps from its own value, or
	 * from the key 10 size read before the change when key 37 is absent. The outer beginEdit and
	 * recordUndo wrap the pairs inside applyProperty.
	 */
	public final void grow()
	{
		Float size = getFontSize();
		range.beginEdit();
		if (size != null)
		{
			setSize(FontDefaults.nextFontSize(size));
			Float sizeComplex = (Float)getProperty(37);
			float currentValue = (sizeComplex == null)? size : sizeComplex.floatValue();
			float newComplexSize = FontDefaults.nextFontSize(currentValue);
			this.applyProperty(37, Float.valueOf(newComplexSize), "Font Size");
		}
		else
		{
			range.applyModifier(new FontScaler(true));
		}
		range.recordUndo("Grow Font");
	}

	public final void setUnderline(int type)
	{
		applyProperty(8, Integer.valueOf(type), "Underline");
	}

	public final void setHighlight(int color)
	{
		// out-of-range highlight colors fall back to 0
		if (color < 0 || color >= 17)
		{
			color = 0;
		}
		// So setHighlight(17) and setHighlight(-1) both apply 0, while setHighlight(16) applies
		// 16.
		applyProperty(15, Integer.valueOf(color), "Highlight Color");
	}
	
	public final void setBold(boolean isBold)
	{
		applyProperty(5, Boolean.valueOf(isBold), "Bold");
	}

	public final void setItalic(boolean isItalic)
	{
		applyProperty(6, Boolean.valueOf(isItalic), "Italic");
	}
	
    /**
     * Makes sure the style exists in the model and clears pending attributes before applying key 2
     * with type 1. Both history labels are empty strings.
     */
    public final void setStyle(int sid)
    {
        range.beginEdit();
        range.getModel().ensureStyle(sid);
        range.clearPendingAttrs();
        applyProperty(2, Integer.valueOf(sid), "", 1);
        range.recordUndo("");
    }
    
	public final void setTextColor(int browserColorValue)
	{
		applyProperty(11, Integer.valueOf(browserColorValue), "Text Color");
	}
	
	public final void shrink()
	{
		Float size = getFontSize();
		range.beginEdit();
		if (size != null)
		{
			setSize(FontDefaults.previousFontSize(size));
			Float sizeComplex = (Float)getProperty(37);
			float currentValue = (sizeComplex == null)? size : sizeComplex.floatValue();
			float newComplexSize = FontDefaults.previousFontSize(currentValue);
			this.applyProperty(37, Float.valueOf(newComplexSize), "Font Size");
		}
		else
		{
			range.applyModifier(new FontScaler(false));
		}
		range.recordUndo("Shrink Font");
	}
	
	/**
	 * Maps each run to its own attributes merged with new values for keys 10 and 37, each stepped
	 * from the run's resolved properties. Key 37 falls back to the key 10 size, so a size 12 run
	 * without key 37 gets both keys set to the next size after 12.
	 */
	final class FontScaler implements AttributeEditor.AttributeMapping{
		boolean grow;
		
		FontScaler(boolean isGrowing)
		{
			grow = isGrowing;
		}
		
		@Override
		public final PropertySet2 map(Run run)
		{
			PropertySet2 properties = new PropertyResolver(range.getBoundRange()).computeNodeProperties(run);
			float size = properties.getFloat(10);
			float sizeComplex = properties.getFloat(37, size);
			float newSize = (grow)? FontDefaults.nextFontSize(size) : FontDefaults.previousFontSize(size);
			float newSizeComplex = (grow)? FontDefaults.nextFontSize(sizeComplex) : FontDefaults.previousFontSize(sizeComplex);
			PropertySet2 settings = PropertySet2.fromArrays(new int[]{10, 37}, new Object[]{Float.valueOf(newSize), Float.valueOf(newSizeComplex)});
			return PropertySet2.merge(run.getAttrs(), settings);
		}
	}
	
}
