/*
 * Holds six lists of Color2 values, one each for headers, footers, dates, slide numbers, bodies
 * and notes, each null until its setter runs. Setters store the given list reference itself, and
 * only the bodies list has a getter.
 */
package unnamed;

import java.util.ArrayList;

public final class HeaderFooterSettings
{
	private ArrayList< Color2 > headers = null;

	private ArrayList< Color2 > footers = null;

	private ArrayList< Color2 > dates = null;

	private ArrayList< Color2 > slideNumbers = null;

	private ArrayList< Color2 > bodies = null;

	private ArrayList< Color2 > notes = null;

	public final ArrayList< Color2 > getBodies( ) {
		return bodies;
	}

	public final void setHeaders( ArrayList< Color2 > value ) {
		headers = value;
	}

	public final void setFooters( ArrayList< Color2 > value ) {
		footers = value;
	}

	public final void setDates( ArrayList< Color2 > value ) {
		dates = value;
	}

	public final void setSlideNumbers( ArrayList< Color2 > value ) {
		slideNumbers = value;
	}

	public final void setBodies( ArrayList< Color2 > value ) {
		bodies = value;
	}

	public final void setNotes( ArrayList< Color2 > value ) {
		notes = value;
	}

}
