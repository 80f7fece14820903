/*
 * Serializable value for one wheel entry: its display text, a number, and an optional text colour;
 * WheelView draws an entry whose colour is null with its paint's current colour.
 */
package cn.norvavio.moffice.common.beans.wheelview;

import java.io.Serializable;

public final class WheelItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer textColor;
	private String text;
	private int number;

	public final void setNumber(int number) {
		this.number = number;
	}

	public final int getNumber() {
		return number;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String _text) {
		text = _text;
	}

	public final Integer getTextColor() {
		return textColor;
	}
}
