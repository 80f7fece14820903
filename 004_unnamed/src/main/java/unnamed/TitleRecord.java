/*
 * Holds a title and a list of string pairs kept in insertion order; getPairs returns the live
 * list, so callers' changes alter this record.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;

public final class TitleRecord
{
	private String title;

	private ArrayList< Pair<String, String> > pairs = new ArrayList< Pair<String, String> >();

	public final ArrayList< Pair<String, String> > getPairs()
	{
		return pairs;
	}

	public final String getTitle( )
	{
		return title;
	}

	public final void addPair(Pair<String, String> p)
	{
		pairs.add(p);
	}

	public final void setTitle( String titleIn )
	{
		title = titleIn;
	}

}
