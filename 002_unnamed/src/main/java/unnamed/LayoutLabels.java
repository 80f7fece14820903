/*
 * Keeps laid-out template runs for fixed labels: brackets, a colon, a space and strings from the
 * string table. The constructor appends each label's text to the document's text buffer and lays
 * it out with the view's primary text style. Each getter hands out a new pooled run filled by
 * copyFields from its template. getLabel does the same for any string, laying it out on first
 * request and caching the template by string. dispose releases the templates, the cache and the
 * layout helper.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class LayoutLabels
{
	TextRun4 openBracket = null;
	TextRun4 closeBracket = null;
	TextRun4 colon = null;
	TextRun4 insertLabel = null;
	TextRun4 deleteLabel = null;
	TextRun4 formatLabel = null;
	TextRun4 space = null;
	TextRun4 drawingLabel = null;
	TextRun4 commentLabel = null;
	TextRun4 pageBreakLabel = null;
	protected HashMap<String, TextRun4> labelCache = new HashMap<String, TextRun4>();
	TextLayoutHelper textLayouter = null;
	private static int bufferSize = 20;
	/**
	 * Static scratch buffer shared by all instances; getLabel grows it for longer labels and never
	 * shrinks it.
	 */
	private static char[] charBuffer = new char[bufferSize];
	LayoutEnv context;

	public LayoutLabels(LayoutEnv ctx)
	{
		context = ctx;
		textLayouter = new TextLayoutHelper(context);
		openBracket = createLabel("[");
		closeBracket = createLabel("]");
		colon = createLabel(":");
		space = createLabel(" ");
		// createLabel sets run type 10, so the space is switched to 2 afterwards; it is the only
		// fixed label with a different type.
		space.setRunType(2);
		StringTable stringTable = Environment2.getStringTable();
		insertLabel = createLabel(stringTable.getString("writer_layout_revision_insert"));
		deleteLabel = createLabel(stringTable.getString("writer_layout_revision_delete"));
		formatLabel = createLabel(stringTable.getString("writer_layout_revision_format_change"));
		drawingLabel = createLabel(stringTable.getString("writer_layout_revision_drawing"));
		pageBreakLabel = createLabel(stringTable.getString("writer_page_break"));
		commentLabel = createLabel(stringTable.getString("writer_layout_comment_comment"));
	}

	// Appends the text to the document's buffer and lays it out as a run over that range.
	private TextRun4 createLabel(String text)
	{
		TextRun4 label = ElementPools.obtainSpan();
		// The run covers the inclusive range the text will occupy once appended. Example: buffer
		// length 100 and text "[" give indexes 100..100.
		label.setPrimaryIndex(context.document.textBuffer.getOffsetLength());
		label.setEndIndex(label.getPrimaryIndex() + text.length() - 1);
		context.document.textBuffer.append(text);

		// Layout reads the label's own characters rather than the buffer.
		textLayouter.layoutText(label, context.view.getPrimaryTextStyle(), text.toCharArray(), 0, text.length());

		label.setRunType(10);
		return label;
	}

	public final TextRun4 getCommentLabel()
	{
		// Each call returns a separate pooled run, so the template is never handed out itself.
		TextRun4 run = ElementPools.obtainSpan();
		run.copyFields(this.commentLabel);
		return run;
	}

	public final TextRun4 getOpenBracket()
	{
		TextRun4 run = ElementPools.obtainSpan();
		run.copyFields(this.openBracket);
		return run;
	}

	public final TextRun4 getCloseBracket()
	{
		TextRun4 run = ElementPools.obtainSpan();
		run.copyFields(this.closeBracket);
		return run;
	}

	public final TextRun4 getColon()
	{
		TextRun4 run = ElementPools.obtainSpan();
		run.copyFields(this.colon);
		return run;
	}

	public final TextRun4 getInsertLabel()
	{
		TextRun4 run = ElementPools.obtainSpan();
		run.copyFields(this.insertLabel);
		return run;
	}

	public final TextRun4 getDeleteLabel()
	{
		TextRun4 run = ElementPools.obtainSpan();
		run.copyFields(this.deleteLabel);
		return run;
	}

	public final TextRun4 getFormatLabel()
	{
		TextRun4 run = ElementPools.obtainSpan();
		run.copyFields(this.formatLabel);
		return run;
	}

	public final TextRun4 getSpace()
	{
		TextRun4 run = ElementPools.obtainSpan();
		run.copyFields(this.space);
		return run;
	}

	public final TextRun4 getDrawingLabel()
	{
		TextRun4 run = ElementPools.obtainSpan();
		run.copyFields(this.drawingLabel);
		return run;
	}

	public final TextRun4 getPageBreakLabel()
	{
		TextRun4 run = ElementPools.obtainSpan();
		run.copyFields(this.pageBreakLabel);
		return run;
	}

	public final void dispose()
	{
		if (openBracket != null)
		{
			openBracket.dispose();
			openBracket = null;
		}
		if (closeBracket != null)
		{
			closeBracket.dispose();
			closeBracket = null;
		}
		if (colon != null)
		{
			colon.dispose();
			colon = null;
		}
		if (insertLabel != null)
		{
			insertLabel.dispose();
			insertLabel = null;
		}
		if (deleteLabel != null)
		{
			deleteLabel.dispose();
			deleteLabel = null;
		}
		if (formatLabel != null)
		{
			formatLabel.dispose();
			formatLabel = null;
		}
		if (space != null)
		{
			space.dispose();
			space = null;
		}
		if (drawingLabel != null)
		{
			drawingLabel.dispose();
			drawingLabel = null;
		}
		if (commentLabel != null)
		{
			commentLabel.dispose();
			commentLabel = null;
		}
		if (pageBreakLabel != null)
		{
			pageBreakLabel.dispose();
			pageBreakLabel = null;
		}
		if (textLayouter != null)
		{
			textLayouter.dispose();
			textLayouter = null;
		}
		if (labelCache != null)
		{
			// Cached templates are disposed before the map is cleared and dropped.
			for (Map.Entry<String, TextRun4> item : labelCache.entrySet())
			{
				item.getValue().dispose();
			}
			labelCache.clear();
			labelCache = null;
		}
	}

	// Returns a copy of the cached run for the string, laying it out on first use.
	public final TextRun4 getLabel(String lbl)
	{
		TextRun4 key;
		if (labelCache.containsKey(lbl))
			key = labelCache.get(lbl);
		else
		{
			// The end index is inclusive. Example: "abc" at offset 40 spans 40..42, len is 3, and
			// chars 40 up to 43 are copied.
			int start = context.document.getStringOffset(lbl);
			int end = start + lbl.length() - 1;

			key = ElementPools.obtainSpan();
			key.setPrimaryIndex(start);
			key.setEndIndex(end);

			int len = end - start + 1;
			if (len > charBuffer.length)
				charBuffer = new char[len];

			context.document.textBuffer.getChars(start, end + 1, charBuffer, 0);
			textLayouter.layoutText(key, context.view.getPrimaryTextStyle(), charBuffer, 0, len);
			// Cached labels get run type 1, unlike the fixed labels' 10.
			key.setRunType(1);
			labelCache.put(lbl, key);
		}
		// On both a hit and a miss a copy is returned; the template stays cached until dispose.
		TextRun4 result = ElementPools.obtainSpan();
		result.copyFields(key);
		return result;
	}
}
