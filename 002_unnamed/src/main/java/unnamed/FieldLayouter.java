/*
 * Works out the display range for one field. If the field type is known, the end mark has bit 0x80
 * set and bit 0x10 clear, and the type's preset is switched on for the document type, the field is
 * evaluated. Its result text is then appended to the document's shared text buffer, and the range
 * is stored in a RangeState kept in the table model. In every other case the range is taken from
 * the field's own text and written into the single reused fallbackResult.
 */
package unnamed;

public final class FieldLayouter 
{
	public LayoutEnv env = null;
	/**
	 * The same object is returned on every fallback path, so each fallback call overwrites the
	 * range a caller got from the previous one.
	 */
	public RangeState fallbackResult = new RangeState();
	
	public FieldLayouter(LayoutEnv env) {
		this.env = env;
	}
	
	public final RangeState layoutField(FieldLayer.FieldRange text) 
	{
		Object pageTransitionStops = null;
		RangeState result = null;
		FieldType type = FieldType.fromCode(text.begin.fieldType);
		
		if (type != null && (0 != (0x80 & text.end.getFlags())) 
				 && (0 == (0x10 & text.end.getFlags()))
				 && FieldPresets.forFieldType(type).isSwitchOn(env.text.getType())) {			
			// An existing RangeState for this field is looked up and reused, and a new one is
			// registered in the table model only when none is found.
			result = env.text.getTableModel().findField(text);
			
			if (result == null) {
				result = new RangeState(text);
				env.text.getTableModel().addField(result);
			}

			result.setSecondFlag(true);
			
			FieldHandler coder = FieldFactory.create(type);
			DocumentView root = env.text;
			Integer[] pages;
			
			// FieldPage and FieldSectionPages pass a two-slot array whose second slot is filled
			// only for section type 9. FieldNumPages passes the document page count, and other
			// types pass null.
			switch (type) {
			case FieldPage:
				{
					PageState ps = env.section.getPage();
					pages = new Integer[2];
					pages[0] = ps.getStartOffset2();
					pageTransitionStops = pages;
					
					if (env.section.getType() == 9) {
						pages[1] = ps.getEndOffset2();
					}
				}
				
				break;
			case FieldNumPages:
				pageTransitionStops = env.document.getPageCount();
				break;
			case FieldSectionPages:
				{
					PageState ps = env.section.getPage();
					pages = new Integer[2];
					pages[0] = env.document.countPagesFrom(ps);
					pageTransitionStops = pages;
						
					if (env.section.getType() == 9) {
						pages[1] = ps.getEndOffset2();
					}					
				}
				
				break;
			default:
				break;
			}
			
			coder.apply(text, root, pageTransitionStops);
			
			String s = coder.getResultString();
			// The result is appended to the shared textBuffer with an inclusive range in its
			// offset positions. For example, 100 stored chars plus "12" give 0x40000064..0x40000065.
			int index = env.document.textBuffer.getOffsetLength();
						
			env.document.textBuffer.append(s);
			result.setRange(index, env.document.textBuffer.getOffsetLength() - 1);
		} else {
			fallbackResult.field = text;
						
			if (type == null) {
				if (text.separate != null) {
					// The shown result lies after the separator and before the end mark. With the
					// separator at 40 and the end at 47, the range starts at 41. A field with no
					// separator gets copyRange(null).
					fallbackResult.setExclusiveRange(text.separate.getOffset() + 1, text.end.getOffset());
				} else {
					fallbackResult.copyRange(null);
				}				
			} else {
				switch (type) {
				case FieldMacroButton:
					{
						FieldHandler coder = FieldFactory.create(type);
						// MacroButton passes the environment itself as the extra argument and
						// takes its range from the handler, not from the separator.
						coder.apply(text, env.text, env);

						Span range = coder.getResultRange();
						fallbackResult.copyRange(range);
					}

					break;

				default:
					if (text.separate != null) {
						fallbackResult.setExclusiveRange(text.separate.getOffset() + 1, 
								text.end.getOffset());
					} else {
						fallbackResult.copyRange(null);
					}
						
					break;
				}
			}
			
			result = fallbackResult;
		}
		
		return result;
	}
}
