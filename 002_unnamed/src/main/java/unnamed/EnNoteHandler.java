/*
 * Handler for the "en-note" element that binds block and inline element handlers on start, passes
 * text to the base handler, and brackets the element's content with the delegate's beginWork and
 * endWork calls.
 */
package unnamed;

public final class EnNoteHandler extends BaseHandler
{
	private static final String TAG = null;
	
	public EnNoteHandler(DocumentListener delegate) 
	{
		super(delegate, new InstanceCache());
	}

	public static String getNoteType()
	{
		return "en-note";
	}
	
	//handles open tag processing
	@Override
	public final void onStart(org.dom4j.ElementPath tag) throws ExportException 
	{
		// Binding runs before beginWork so the delegate already has its element handlers when work
		// starts.
		ElementBinder.bindBlockElements (tag, config, delegate, level);
		ElementBinder.bindInlineElements (tag, config, delegate);
		
		delegate.beginWork();
	}

	//handles text data processing
	@Override
	public final void characters(String text) throws ExportException 
	{
		super.characters(text);
	}
	
	//handles close tag processing
	@Override
	public final void onEnd(org.dom4j.ElementPath tag) throws ExportException 
	{
		// Closes the beginWork call made in onStart.
		delegate.endWork();
	}	
}
