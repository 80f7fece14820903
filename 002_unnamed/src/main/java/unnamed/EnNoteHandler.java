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
	public final void startElement(org.dom4j.l tag) throws HtmlException 
	{
		ElementBinder.bindBlockElements (tag, config, delegate, level);
		ElementBinder.bindInlineElements (tag, config, delegate);
		
		delegate.beginWork();
	}

	//handles text data processing
	@Override
	public final void characters(String text) throws HtmlException 
	{
		super.characters(text);
	}
	
	//handles close tag processing
	@Override
	public final void endElement(org.dom4j.l tag) throws HtmlException 
	{
		delegate.endWork();
	}	
}
