package unnamed;

import java.util.Date;

/**
 * Holds the title, date and author exactly as passed, including nulls. The fields are
 * package-visible, so code in this package can change them.
 */
public final class DocumentInfo
{

	String title;
	Date date;
	String author;

	public DocumentInfo(String title, Date date, String author)
	{
		this.title = title;
		this.date = date;
		this.author = author;
	}

	public final String getAuthor()
	{
		return this.author;
	}

	public final String getTitle()
	{
		return this.title;
	}

	public final Date getDate()
	{
		return this.date;
	}


}
