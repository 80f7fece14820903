/*
 * Holds one set of character formatting values: size, color, underline, highlight, font name and
 * eight byte toggles. Each value except the font name has its own changed flag. markChangedFrom
 * compares against another instance and raises flags where values differ, and hasChanges reports
 * whether any flag is set. The value setters never touch the flags, so flags change only through
 * their own setters, the constructor or markChangedFrom.
 */
package unnamed;

public final class CharacterProperties implements Cloneable{
		private float fontSize;
		
		private int color;
		
		private int underline;
		
		/**
		 * highlight starts at -1 even with the no-arg constructor, while fontSize, color and
		 * underline start at 0.
		 */
		private int highlight = -1;
		
		private String fontName;
		
		private boolean underlineChanged;
		
		
		/**
		 * Byte toggles get 0 from createDefault and 1 from the setDefaults constructor; otherwise
		 * they are set through their setters.
		 */
		private byte hidden;
		
		private boolean hiddenChanged;
		
		private byte outline;
		
		private boolean outlineChanged;
		
		private byte shadow;
		
		private boolean shadowChanged;
		
		private byte smallCaps;
		
		private boolean smallCapsChanged;
		
		private byte caps;
		

		private boolean capsChanged;
		
		
		private byte strike;
		
		private boolean strikeChanged;
		
		
		private byte italic;
		
		private boolean italicChanged;
		
		
		private byte bold;
		
		private boolean boldChanged;
		
		
		private boolean highlightChanged;
		
		
		private boolean colorChanged;
		
		
		/**
		 * Flag for fontSize; it has no getter or setter of its own, so it is seen only through
		 * hasChanges and written by the constructor or markChangedFrom.
		 */
		private boolean sizeChanged;

		public CharacterProperties()
		{
			this(false, false);
		}
		
		public CharacterProperties(boolean setDefaults)
		{
			this(setDefaults, false);
		}
		
		/**
		 * setDefaults puts -1 in every numeric value and 1 in every byte toggle; without it the
		 * fields keep Java defaults, apart from highlight, which is -1. setModified sets all
		 * twelve flags at once, so (false, true) gives an instance whose hasChanges is true.
		 */
		public CharacterProperties(boolean setDefaults, boolean setModified)
		{
			if (setDefaults)
			{
				fontSize = -1;
				color = -1;
				underline = -1;
				highlight = -1;
				bold = 1;
				italic = 1;
				strike = 1;
				caps = 1;
				smallCaps = 1;
				shadow = 1;
				outline = 1;
				hidden = 1;
			}
			sizeChanged = setModified;
			colorChanged = setModified;
			underlineChanged = setModified;
			highlightChanged = setModified;
			boldChanged = setModified;
			italicChanged = setModified;
			strikeChanged = setModified;
			capsChanged = setModified;
			smallCapsChanged = setModified;
			shadowChanged = setModified;
			outlineChanged = setModified;
			hiddenChanged = setModified;
		}
		
		/**
		 * Built on the no-arg constructor, so every flag is false and hasChanges returns false;
		 * size becomes 12, while highlight and every toggle become 0.
		 */
		public static CharacterProperties createDefault(){
			CharacterProperties characterProperties = new CharacterProperties();
			characterProperties.fontSize = 12;
			// opaque black (0xFF000000)
			characterProperties.color = -16777216;
			characterProperties.underline = 0;
			characterProperties.highlight = 0;
			characterProperties.bold = 0;
			characterProperties.italic = 0;
			characterProperties.strike = 0;
			characterProperties.caps = 0;
			characterProperties.smallCaps = 0;
			characterProperties.shadow = 0;
			characterProperties.outline = 0;
			characterProperties.hidden = 0;
			return characterProperties;
		}
		
		public final boolean hasChanges()
		{
			return sizeChanged || colorChanged || underlineChanged || highlightChanged
					|| boldChanged || italicChanged || strikeChanged || capsChanged
					|| smallCapsChanged || shadowChanged || outlineChanged || hiddenChanged;
		}
		
		/**
		 * Only raises flags: a flag that is already true stays true even when the values now
		 * match, and the font name is not compared. For example, this.bold 1 against other.bold 0
		 * sets boldChanged, while an equal italic leaves italicChanged as it was.
		 */
		public final void markChangedFrom(CharacterProperties characterChanged)
		{
			if (fontSize != characterChanged.fontSize)
			{
				sizeChanged = true;
			}
			if (color != characterChanged.color)
			{
				colorChanged = true;
			}
			if (underline != characterChanged.underline)
			{
				underlineChanged = true;
			}
			if (highlight != characterChanged.highlight)
			{
				highlightChanged = true;
			}
			
			// The locals named like the flags hold the other instance's values and shadow the
			// fields, so the flags are written through this.
			byte boldThis = bold;
			byte italicThis = italic;
			byte boldChanged = characterChanged.bold;
			byte italicChanged = characterChanged.italic;
			if (boldThis != boldChanged)
			{
				this.boldChanged = true;
			}
			if (italicThis != italicChanged)
			{
				this.italicChanged = true;
			}
			
			byte strikeThis = strike;
			byte capsThis =  caps;
			byte strikeChanged = characterChanged.strike;
			byte capsChanged =  characterChanged.caps;
			if (strikeThis != strikeChanged)
			{
				this.strikeChanged = true;
			}
			if (capsThis != capsChanged)
			{
				this.capsChanged = true;
			}
			
			byte smallCapsThis = smallCaps;
			byte shadowThis = shadow;
			byte smallCapsChanged = characterChanged.smallCaps;
			byte shadowChanged = characterChanged.shadow;
			if (smallCapsThis != smallCapsChanged)
			{
				this.smallCapsChanged = true;
			}
			if (shadowThis != shadowChanged)
			{
				this.shadowChanged = true;
			}
			
			byte outlineThis = outline;
			byte hiddenThis = hidden;
			byte outlineChanged = characterChanged.outline;
			byte hiddenChanged = characterChanged.hidden;
			if (outlineThis != outlineChanged)
			{
				this.outlineChanged = true;
			}
			if (hiddenThis != hiddenChanged)
			{
				this.hiddenChanged = true;
			}
		}
		
		public final float getFontSize()
		{
			return fontSize;
		}
		
		public final String getFontName()
		{
			return fontName;
		}
		
		public final int getColor()
		{
			return color;
		}
		
		public final boolean getColorChanged()
		{
			return colorChanged;
		}
		
		public final int getUnderline()
		{
			return underline;
		}
		
		public final boolean getUnderlineChanged()
		{
			return underlineChanged;
		}
		
		public final int getHighlight()
		{
			return highlight;
		}
		
		public final boolean getHighlightChanged()
		{
			return highlightChanged;
		}
		
		public final byte getBold()
		{
			return bold;
		}
		
		public final boolean getBoldChanged()
		{
			return boldChanged;
		}
		
		public final byte getItalic()
		{
			return italic;
		}
		
		public final boolean getItalicChanged()
		{
			return italicChanged;
		}
		
		public final byte getStrike()
		{
			return strike;
		}
		
		public final boolean getStrikeChanged()
		{
			return strikeChanged;
		}
		
		public final byte getCaps()
		{
			return caps;
		}
		
		public final boolean getCapsChanged()
		{
			return capsChanged;
		}
		
		public final byte getSmallCaps()
		{
			return smallCaps;
		}
		
		public final boolean getSmallCapsChanged()
		{
			return smallCapsChanged;
		}
		
		public final byte getShadow()
		{
			return shadow;
		}
		
		public final boolean getShadowChanged()
		{
			return shadowChanged;
		}
		
		public final byte getOutline()
		{
			return outline;
		}
		
		public final boolean getOutlineChanged()
		{
			return outlineChanged;
		}
		
		public final byte getHidden()
		{
			return hidden;
		}
		
		public final boolean getHiddenChanged()
		{
			return hiddenChanged;
		}
		
		/**
		 * Shallow copy through Object.clone: the flags are copied and fontName refers to the same
		 * String. The class implements Cloneable, so the empty catch is not reached and the result
		 * is not null.
		 */
		@Override
		public final Object clone(){
			CharacterProperties characterProperties = null;
			try {
				characterProperties = (CharacterProperties)super.clone();
			} catch (CloneNotSupportedException e) {
			}
			return characterProperties;
		}
		
		/**
		 * Compares the twelve formatting values only. Font name and every changed flag are
		 * ignored, so two instances with different flags can still be equal.
		 */
		@Override
		public final boolean equals(Object o){
			boolean result = false;
			if (o instanceof CharacterProperties
					&& fontSize == ((CharacterProperties)o).fontSize
					&& color == ((CharacterProperties)o).color
					&& underline == ((CharacterProperties)o).underline
					&& highlight == ((CharacterProperties)o).highlight
					&& bold == ((CharacterProperties)o).bold
					&& italic == ((CharacterProperties)o).italic
					&& strike == ((CharacterProperties)o).strike
					&& caps == ((CharacterProperties)o).caps
					&& smallCaps == ((CharacterProperties)o).smallCaps
					&& shadow == ((CharacterProperties)o).shadow
					&& outline == ((CharacterProperties)o).outline
					&& hidden == ((CharacterProperties)o).hidden) {
				result = true;
			}
			return result;
		}

		/**
		 * Flag setters are the only way to clear a flag that markChangedFrom or the constructor
		 * raised.
		 */
		public final void setColorChanged(boolean colorChanged)
		{
			this.colorChanged = colorChanged;
		}

		public final void setUnderlineChanged(boolean underlineChanged)
		{
			this.underlineChanged = underlineChanged;
		}

		public final void setHighlightChanged(boolean highlightChanged)
		{
			this.highlightChanged = highlightChanged;
		}

		public final void setBoldChanged(boolean boldChanged)
		{
			this.boldChanged = boldChanged;
		}

		public final void setItalicChanged(boolean italicChanged)
		{
			this.italicChanged = italicChanged;
		}

		public final void setStrikeChanged(boolean strikeChanged)
		{
			this.strikeChanged = strikeChanged;
		}

		public final void setCapsChanged(boolean capsChanged)
		{
			this.capsChanged = capsChanged;
		}

		public final void setSmallCapsChanged(boolean smallCapsChanged)
		{
			this.smallCapsChanged = smallCapsChanged;
		}

		public final void setShadowChanged(boolean shadowChanged)
		{
			this.shadowChanged = shadowChanged;
		}

		public final void setOutlineChanged(boolean outlineChanged)
		{
			this.outlineChanged = outlineChanged;
		}

		public final void setHiddenChanged(boolean hiddenChanged)
		{
			this.hiddenChanged = hiddenChanged;
		}
		
		public final void setBold(byte bold)
		{
			this.bold = bold;
		}


		public final void setItalic(byte italic)
		{
			this.italic = italic;
		}

		public final void setStrike(byte strike)
		{
			this.strike = strike;
		}

		public final void setCaps(byte caps)
		{
			this.caps = caps;
		}

		public final void setFontName(String fontName)
		{
			this.fontName = fontName;
		}

		public final void setSmallCaps(byte smallCaps)
		{
			this.smallCaps = smallCaps;
		}

		public final void setColor(int color)
		{
			this.color = color;
		}

		public final void setUnderline(int underline)
		{
			this.underline = underline;
		}

		public final void setHighlight(int highlight)
		{
			this.highlight = highlight;
		}

		public final void setShadow(byte shadow)
		{
			this.shadow = shadow;
		}

		public final void setOutline(byte outline)
		{
			this.outline = outline;
		}

		public final void setHidden(byte hidden)
		{
			this.hidden = hidden;
		}

		
		
}
