/*
 * Reads workbook-level settings: sheet list, view flags, protection, window settings, print names
 * and defined names. onChild sends each to a new handler that writes straight into the loader's
 * book. PrintSetupHandler also records an active sheet id. onEnd, which runs after all children,
 * makes that sheet active and passes it to the loader; an id of 0 changes nothing.
 */
package unnamed;

public final class WorksheetHandler implements ElementListener
{
	private int activeId = 0;
	private PresentationLoader3 book;
	
	public WorksheetHandler(PresentationLoader3 book)
	{
		this.book = book;
	}
	
	public final void onElement(int id, XmlNode node)
	{
	}
	
	public final void onText(String text)
	{
	}
	
	public final void onEnd(int id)
	{
		// This relies on the sheet children having run first, because getSheet(activeId) looks up
		// sheets that SheetDefinitionHandler added.
		if(activeId != 0)
		{
			book.getBook().setActiveIndex(activeId);
			book.handleSection(book.getBook().getSheet(activeId));
		}
	}

	public final ElementListener onChild(int id)
	{
		ElementListener child = null;
		switch(id)
		{
		case 5258:
			child = new SheetsHandler();
			break;
		case 5256:
			child = new SheetViewHandler();
			break;
		case 5254:
			child = new ProtectionHandler();
			break;
		case 5257:
			child = new PrintOptionsHandler();
			break;
		case 5260:
			child = new PrintNamesHandler(book);
			break;
		case 5199:
			child = new DefinedNameListHandler(book);
			break;
		default:
			break;
		}
		return child;
	}
	
	private final class SheetViewHandler extends NoOpElementHandler
	{
		public final void onElement(int id, XmlNode node)
		{
			ViewFlags flags = book.getBook().getMetaData();
			XmlNode tabNode = node.getChild(5345);
			if(tabNode != null)
				flags.tabIndex = Integer.parseInt(tabNode.toString(),16);
			// Only the presence of 5349 or 5350 sets these flags; their values are not read.
			if(node.getChild(5349) != null)
				flags.minimized = true;
			if(node.getChild(5350) != null)
				flags.hidden = true;
		}
	}
	
	private final class PrintOptionsHandler extends NoOpElementHandler
	{
		public final ElementListener onChild(int id)
		{
			// Each 5275 child gets a new setup handler; other children are ignored.
			return id == 5275 ? new PrintSetupHandler() : null;
		}
	}
	
	private final class PrintSetupHandler extends NoOpElementHandler
	{
		public final void onElement(int id, XmlNode node)
		{
			XmlNode idNode = node.getChild(5285);
			if(idNode != null)
			{
				activeId = idNode.toInt();
			}
			// Only children that are present set the record's fields, except the show-tabs flag,
			// which defaults to true when its child is missing.
			RecordReader record = new RecordReader();
			XmlNode idValueNode = node.getChild(5284);
			if(idValueNode != null)
				record.setFirstVisibleTab(idValueNode.toInt());
			XmlNode xNode = node.getChild(5282);
			if(xNode != null)
				record.setWindowHeight(xNode.toShort());
			XmlNode yNode = node.getChild(5281);
			if(yNode != null)
				record.setWindowWidth(yNode.toShort());
			
			XmlNode widthNode = node.getChild(4931);
			if(widthNode != null)
				record.setWindowX(widthNode.toShort());
			
			XmlNode heightNode = node.getChild(4932);
			if(heightNode != null)
				record.setWindowY(heightNode.toShort());
			
			XmlNode visibleNode = node.getChild(5280);
			if(visibleNode != null)
				record.setShowSheetTabs(visibleNode.toBoolean());
			else
				record.setShowSheetTabs(true);
			
			book.getBook().setSelection(new WindowSettings(record));
		}
	}
	
	
	
	private final class ProtectionHandler extends NoOpElementHandler
	{
		private EditableSource protectionSource;
		
		public ProtectionHandler()
		{
			this.protectionSource = book.getDataSource();
		}
		
		/**
		 * When a hash child exists, its hexadecimal value is compared with the hash of the data
		 * source text, and a mismatch throws ReaderRuntimeException. The cast keeps the low 16
		 * bits, so "CC3D" parses to 52285 and becomes -13251, and both sides compare as shorts.
		 * With no hash child, or a hash of 0, no protection options are stored; otherwise the hash
		 * and the user name (default "Administrator") are.
		 */
		public final void onElement(int id, XmlNode node)
		{
			short expected = 0;
			XmlNode hashNode = node.getChild(5344);
			if(hashNode != null)
			{
				short hash = PasswordUtil.hashPassword(protectionSource.getText());
				expected = (short)Integer.parseInt(hashNode.toString(), 16);
				if(expected != hash)
				{
					throw new ReaderRuntimeException("");
				}
			}
			if(expected != 0)
			{
				XmlNode userNode = node.getChild(4701);
				String username = userNode != null ? userNode.toString() : "Administrator";
				PasswordUtil passwordUtil = new PasswordUtil();
				passwordUtil.setHash(expected);
				passwordUtil.setUsername(username);
				book.getBook().getViewState().setProtectionOptions(passwordUtil);
			}
		}
	}
	
	private final class SheetsHandler extends NoOpElementHandler
	{
		private SheetDefinitionHandler sheetHandler;
		
		private SheetsHandler()
		{
			sheetHandler = new SheetDefinitionHandler();
		}
		
		public final ElementListener onChild(int id)
		{
			// One reused definition handler serves every 4329 child.
			return id == 4329 ? sheetHandler : null;
		}
	}
	
	private final class SheetDefinitionHandler extends NoOpElementHandler
	{
		public final void onElement(int id, XmlNode node)
		{
			String name = node.getChild(4217).toString();
			Sheet sheet = book.getBook().addNamedSheet(name);
			String relId = node.getChild(8193).toString();
			// The sheet is added before addSection, so getSheetCount()-1 is its zero-based index:
			// the third sheet gets 2.
			book.addSection(sheet,relId, book.getBook().getSheetCount()-1);
			XmlNode stateNode = node.getChild(4867);
			if(stateNode != null)
			{
				String state = stateNode.toString();
				if(state.equals("hidden") || state.equals("veryHidden"))
					sheet.setFormulaBarVisible(true);
			}
		}
	}

}
