/*
 * Reads a workbook's defined-name list. Each 5202 child goes to one reused handler, which builds a
 * name record in onElement, compiles the formula text into it in onText and appends it to the link
 * table in onEnd. The callbacks must come in that order, because onText and onEnd act on the
 * record made by the most recent onElement.
 */
package unnamed;

public final class DefinedNameListHandler extends NoOpElementHandler
{
	private PresentationLoader3 book;
	private DefinedNameHandler nameHandler;
	private ExternalBookData names;
	private final static NumberFormatSymbols formulaFactory = NumberFormatSymbols.defaults();
	
	public DefinedNameListHandler(PresentationLoader3 book)
	{
		this.book = book;
		this.nameHandler = new DefinedNameHandler();
		this.names = book.getBook().getLinkTable();
	}
	
	public final ElementListener onChild(int id)
	{
		return id == 5202 ? nameHandler : null;
	}
	
	private final class DefinedNameHandler extends NoOpElementHandler
	{
		private Table3d definedName;
		
		private DefinedNameHandler()
		{
			definedName = null;
		}
		
		public final void onElement(int id, XmlNode node)
		{
			int sheetIndex = 0;
			XmlNode sheetIdNode = node.getChild(4745);
			if(sheetIdNode != null)
			{
				// The stored index is one-based: local sheet id 0 becomes 1. Without the child it
				// stays 0 and no sheet index is set on a named record.
				sheetIndex = sheetIdNode.toInt() + 1;
			}
			String name = node.getChild(4217).toString();
			// Only names that carry the prefix and appear in the builtin table become typed
			// records; any other name, including an unlisted "_xlnm." one, is stored by its text.
			if(name.startsWith("_xlnm.") && DefinedNameTypes.isBuiltin(name))
			{
				byte type = DefinedNameTypes.typeOf(name);
				definedName = new Table3d(type,sheetIndex);
			}
			else
			{
				definedName = new Table3d();
				definedName.setName(name);
				if(sheetIndex > 0)
				{
					definedName.setSheetIndex(sheetIndex);
				}
			}
			XmlNode hiddenNode = node.getChild(4407);
			if(hiddenNode != null && hiddenNode.toBoolean())
			{
				definedName.setHidden(true);
			}
		}
		
		public final void onText(String text)
		{
			try
			{
				// The minus one undoes the one-based index set in onElement.
				FormulaToken[] tokens = FormulaCompiler.compile(text, new WorkbookView(book.getBook()), 7, definedName.getSheetIndex() - 1,FileFormat2.EXCEL2007, formulaFactory);
				definedName.setTokens(FormulaHelper.wrapTokens(tokens, 4));
			}
			catch(RuntimeException e)
			{
				e.printStackTrace();
			}
		}
		
		public final void onEnd(int id)
		{
			names.addTable(definedName);
		}
	}

}
