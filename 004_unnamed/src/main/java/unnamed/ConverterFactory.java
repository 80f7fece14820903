/*
 * Maps a document type to a presentation object: both slide formats get a SlideDocument, and any
 * other type yields null.
 */
package unnamed;

public final class ConverterFactory 
{
	public static Presentation2 createConverter(DocumentType2 type)
	{
		Presentation2 presentation = null;
		switch (type)
		{
			case IMPRESS_PPTX:
			case IMPRESS_PPT: presentation = new SlideDocument(); break;
		}
		
		return presentation;
	}
}
