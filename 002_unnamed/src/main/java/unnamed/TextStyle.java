package unnamed;

/**
 * Text style.
 *
 **/
public class TextStyle implements Cloneable {

	/**
	 * Builder containing all properties.
	 **/
	PropertyBuilder builder = new PropertyBuilder();

	/**
	 * Copy a builder.
	 * 
	 **/
	public final TextStyle copy() throws CloneNotSupportedException {
		// TextStyle keeps its values in its own PropertyBuilder under keys 245 to 268. super.clone
		// is shallow, so the builder is copied to keep the clone independent; a null builder stays
		// null.
		TextStyle retVal = (TextStyle) super.clone();
		retVal.builder = (this.builder != null ? this.builder.copy() : null);
		return retVal;
	}

	/**
	 * Gets a value indicating whether the style is locked.
	 **/
	public final boolean isLocked() {
		// The lock is stored like any other value; no setter in this class consults it.
		return this.builder.getBoolean(268, false);
	}

	/**
	 * Gets desired Latin typeface.
	 **/
	public final String getLatinTypeface() {
		String value = "";
		// Returns Defaults.DEFAULT_TITLE when key 245 is unset. The empty string assigned above is
		// always overwritten.
		value = builder.getString(245, Defaults.DEFAULT_TITLE);
		return value;
	}

	/**
	 * Gets desired East Asian typeface.
	 **/
	public final String getEastAsiaTypeface() {
		String value = "";
		// Falls back to Defaults.DEFAULT_SUBTITLE when key 246 is unset.
		value = builder.getString(246, Defaults.DEFAULT_SUBTITLE);
		return value;
	}

	/**
	 * Gets text alignment.
	 **/
	public final int getAlignment() {
		// Alignment defaults to 1 when unset.
		return builder.getInt(247, 1);
	}

	/**
	 * Gets desired Complex typeface.
	 **/
	public final String getComplexTypeface() {
		String value = "";
		// Falls back to Defaults.DEFAULT_LABEL when key 250 is unset.
		value = builder.getString(250,
				Defaults.DEFAULT_LABEL);
		return value;
	}

	/**
	 * Gets font of symbols.
	 **/
	public final String getSymbolTypeface() {
		String value = "";
		// Falls back to Defaults.DEFAULT_HINT when key 251 is unset.
		value = builder.getString(251, Defaults.DEFAULT_HINT);
		return value;
	}

	/**
	 * Gets a value indicating whether to underline the text.
	 **/
	public final boolean isUnderline() {
		return builder.getBoolean(252, false);
	}

	/**
	 * Gets a value indicating whether to strikeout the text.
	 **/
	public final boolean isStrike() {
		return builder.getBoolean(253, false);
	}

	/**
	 * Gets a value indicating whether the text is shown in capitals.
	 **/
	public final boolean isCaps() {
		return builder.getBoolean(254, false);
	}

	/**
	 * Gets a value indicating whether the text is shown in small capitals.
	 **/
	public final boolean isSmallCaps() {
		return builder.getBoolean(255, false);
	}

	/**
	 * Gets a value indicating whether the text is shadowed.
	 **/
	public final boolean isShadow() {
		return builder.getBoolean(256, false);
	}

	/**
	 * Gets a value indicating whether the text is embossed.
	 **/
	public final boolean isEmboss() {
		return builder.getBoolean(257, false);
	}

	/**
	 * Gets a value indicating whether to outline the text.
	 **/
	public final boolean isOutline() {
		return builder.getBoolean(258, false);
	}

	/**
	 * Gets a value indicating whether the type kerning is on.
	 **/
	public final boolean isKerning() {
		return builder.getBoolean(259, false);
	}

	/**
	 * Gets a value indicating whether the text is highlighted.
	 **/
	public final boolean isHighlight() {
		return builder.getBoolean(260, false);
	}

	/**
	 * Gets a value indicating whether the text is struck out twice.
	 **/
	public final boolean isDoubleStrike() {
		// Double strike (261) is independent of strike (253), so both can read true at once.
		return builder.getBoolean(261, false);
	}

	/**
	 * Gets a value indicating whether text is subscript.
	 **/
	public final boolean isSubscript() {
		// Subscript (264) and superscript (265) are separate keys. Setting one leaves the other as
		// it was, so both can read true.
		return builder.getBoolean(264, false);
	}

	/**
	 * Gets a value indicating whether text is superscript.
	 **/
	public final boolean isSuperscript() {
		return builder.getBoolean(265, false);
	}

	/**
	 * Gets a value indicating whether the text is hidden.
	 **/
	public final boolean isHidden() {
		return builder.getBoolean(266, false);
	}

	/**
	 * Gets a value indicating whether spell or grammar check is disabled.
	 **/
	public final boolean isNoProof() {
		return builder.getBoolean(267, false);
	}

	/**
	 * Sets a value indicating whether the style is locked.
	 **/
	public final void setLocked(boolean value) {
		// Setting the lock does not freeze other values. Every setter below writes regardless of
		// it.
		builder.setBoolean(268, value);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return copy();
	}

	/**
	 * Sets a value indicating whether to subscript the text.
	 **/
	public final void setSubscript(boolean value) {
		// Does not clear superscript. Call setSuperscript(false) as well if only one should apply.
		builder.setBoolean(264, value);
	}

	/**
	 * Sets a value indicating whether to superscript the text.
	 **/
	public final void setSuperscript(boolean value) {
		builder.setBoolean(265, value);
	}

	/**
	 * Sets a value indicating whether the text is shown in capitals.
	 **/
	public final void setCaps(boolean value) {
		builder.setBoolean(254, value);
	}

	/**
	 * Sets a value indicating whether the text is shown in small capitals.
	 **/
	public final void setSmallCaps(boolean value) {
		builder.setBoolean(255, value);
	}

	/**
	 * Sets a value indicating whether to hide text.
	 **/
	public final void setHidden(boolean value) {
		builder.setBoolean(266, value);
	}

	/**
	 * Sets a value indicating whether to highlight the text.
	 **/
	public final void setHighlight(boolean value) {
		builder.setBoolean(260, value);
	}

	/**
	 * Sets a value indicating whether to disable spell- or grammar checking.
	 **/
	public final void setNoProof(boolean value) {
		builder.setBoolean(267, value);
	}


	/**
	 * Sets a value indicating whether to underline the text.
	 **/
	public final void setUnderline(boolean value) {
		builder.setBoolean(252, value);
	}

	/**
	 * Sets a value indicating whether to strike through text.
	 **/
	public final void setStrike(boolean value) {
		builder.setBoolean(253, value);
	}

	/**
	 * Sets a value indicating whether the text is shadowed.
	 **/
	public final void setShadow(boolean value) {
		builder.setBoolean(256, value);
	}

	/**
	 * Sets a value indicating whether to emboss the text.
	 **/
	public final void setEmboss(boolean value) {
		builder.setBoolean(257, value);
	}

	/**
	 * Sets a value indicating whether to outline the text.
	 **/
	public final void setOutline(boolean value) {
		builder.setBoolean(258, value);
	}

	/**
	 * Sets a value indicating whether the type kerning is on.
	 **/
	public final void setKerning(boolean value) {
		builder.setBoolean(259, value);
	}

	/**
	 * Sets a value indicating whether the text is struck out twice.
	 **/
	public final void setDoubleStrike(boolean value) {
		builder.setBoolean(261, value);
	}


	/**
	 * Sets desired Latin typeface.
	 **/
	public final void setLatinTypeface(String value) {
		builder.setString(245, value);
	}

	/**
	 * Sets desired East Asian typeface.
	 **/
	public final void setEastAsiaTypeface(String value) {
		builder.setString(246, value);
	}

	/**
	 * Sets text alignment.
	 **/
	public final void setAlignment(int value) {
		builder.setInt(247, value);
	}


	/**
	 * Sets desired Complex typeface.
	 **/
	public final void setComplexTypeface(String value) {
		builder.setString(250, value);
	}

	/**
	 * Sets font of symbols.
	 **/
	public final void setSymbolTypeface(String value) {
		builder.setString(251, value);
	}

	/**
	 * Gets a value indicating whether text is bold.
	 **/
	public final boolean getBold() {
		// Bold and italic use keys 262 and 263, between double strike and subscript. Both default
		// to false.
		return builder.getBoolean(262, false);
	}

	/**
	 * Sets a value indicating whether text is bold.
	 **/
	public final void setBold(boolean value) {
		builder.setBoolean(262, value);
	}

	/**
	 * Gets a value indicating whether text is italic.
	 **/
	public final boolean getItalic() {
		return builder.getBoolean(263, false);
	}

	/**
	 * Sets a value indicating whether text is italic.
	 **/
	public final void setItalic(boolean value) {
		builder.setBoolean(263, value);
	}

	/**
	 * Gets a value indicating the size of font.
	 **/
	public final float getSize() {
		// Size defaults to 36 when unset.
		return builder.getFloat(248, 36);
	}

	/**
	 * Sets a value indicating the size of font.
	 **/
	public final void setSize(float value) {
		builder.setFloat(248, value);
	}

	/**
	 * Gets a value indicating text spacing.
	 **/
	public final float getSpacing() {
		// Spacing defaults to 1 when unset.
		return builder.getFloat(249, 1);
	}

	/**
	 * Sets a value indicating text spacing.
	 **/
	public final void setSpacing(float value) {
		builder.setFloat(249, value);
	}

}
