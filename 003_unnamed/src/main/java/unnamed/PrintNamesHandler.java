package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the 8193 child text of every child element, whatever its id, through one reused
 * handler, and passes the whole list to applyMedia when the element ends.
 */
public final class PrintNamesHandler extends NoOpElementHandler
{
	private PresentationLoader3 book;
	private PrintNameHandler nameHandler;
	private List<String> names;
	
	public PrintNamesHandler(PresentationLoader3 book)
	{
		this.book = book;
		this.nameHandler = new PrintNameHandler();
		this.names = new ArrayList<String>();
	}
	
	public final void onEnd(int id)
	{
		book.applyMedia(names);
	}
	
	public final ElementListener onChild(int id)
	{
		return nameHandler;
	}

	private final class PrintNameHandler extends NoOpElementHandler
	{
		public final void onElement(int id, XmlNode node)
		{
			String name = node.getChild(8193).toString();
			names.add(name);
		}
	}
	
	

}
