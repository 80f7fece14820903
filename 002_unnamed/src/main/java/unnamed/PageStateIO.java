package unnamed;

import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.xmlpull.v1.XmlSerializer;

public final class PageStateIO
{
    protected Element xmlRoot = null;
    protected LayoutDocument document = null;
    protected FieldLayouter fieldLayouter = null;
    protected PropertyResolver propertyResolver = null;

    private static int readInt(String tag, Element pageEl)
    {
        return Integer.parseInt(pageEl.attribute(tag).getStringValue());
    }

    private static float readFloat(String tag, Element pageEl)
    {
        return Float.parseFloat(pageEl.attribute(tag).getStringValue());
    }

    private int fieldOffset(int position)
    {
        int offset = -1;

        if (position >= 1073741824)
        {
            RangeState rangeState = document.getDocument().getMainStory().getTableModel().fieldAt(position);

            if (rangeState != null)
                offset = position - rangeState.getRange().start;
        }

        return offset;
    }

    private int toPosition(int cp, int fldOffset)
    {
        int position = -1;

        if (cp != -1)
        {
            DocumentView subDocument = document.getDocument().getMainStory();

            if (fldOffset < 0)
            {
                position = LayoutDocument.convertPosition(cp, subDocument);
            }
            else
            {
                FieldLayer.FieldRange fieldRange = subDocument.getCommentModel().findFieldAt(cp);

                if (fieldRange == null)
                {
                    position = LayoutDocument.convertPosition(cp, subDocument);
                }
                else
                {
                    RangeState rangeState = subDocument.getTableModel().findField(fieldRange);

                    if (rangeState == null)
                        rangeState = fieldLayouter.layoutField(fieldRange);

                    position = rangeState.getRange().start + fldOffset;
                }
            }
        }

        return position;
    }

    // Collects up to maxLen visible characters from firstIndex on, stopping at the first break after some text.
    public static String extractText(LayoutDocument layout, PropertyResolver pr, int firstIndex, int maxLen)
    {
        DocumentView data = layout.getDocument().getMainStory();
        StringBuffer text = new StringBuffer();
        int[] runPos = new int[1];
        int index = firstIndex;
        int documentLen = data.getLength();
        Run run;

        for (; index < documentLen && text.length() < maxLen;
             index = run.getRange().end - run.position() + (index - runPos[0]))
        {
            FieldLayer.FieldRange range = data.getCommentModel().findFieldAt(index);
            if (range != null)
            {
                if (index == range.getEnd() - 1)
                {
                    index++;
                }
                else if (index <= range.getSeparatorOffset() || index >= range.getEnd() - 1)
                {
                    index = range.getSeparatorOffset() + 1;
                }
            }

            run = data.getPageModel().findRunAt(index, runPos);

            Object elsefield = pr.resolveValue(run, 28);
            Object _isbarrier = pr.resolveValue(run, 18);

            if ((elsefield == null || !(Boolean) elsefield) && (_isbarrier == null || !(Boolean) _isbarrier))
            {
                int readcount = Math.min(index + maxLen, run.getRange().end);
                char[] dst = new char[readcount - index];
                data.readChars(index, readcount, dst, 0);

                for (char c : dst)
                {
                    switch (c)
                    {
                        case '\u0005':
                        case '\u0007':
                        case '\f':
                        case '\r':
                        case '\u000b':
                        case '(':
                            if (text.length() > 0)
                                return text.toString();
                            break;
                        default:
                            text.append(c);
                            break;
                    }
                }
            }
        }

        return text.toString();
    }

    private void readCellStates(Element cellStatesEl, LineNode parentState)
    {
        Iterator<Element> csi = cellStatesEl.elementIterator();
        while (csi.hasNext())
        {
            Element cellStateEl = csi.next();

            if (cellStateEl.getName().equals("typoCellState"))
            {
                TypoCellState cellState = readCellState(cellStateEl);

                if (cellState != null)
                    parentState.getChildren().addLast(cellState);
            }
        }
    }

    private TypoCellState readCellState(Element cellStateEl)
    {
        TypoCellState state = ElementPools.obtainSlice();
        state.setLineIndex(toPosition(readInt("curCP", cellStateEl), readInt("curFldOffset", cellStateEl)));

        Element mergeEl = cellStateEl.element("firstMergeCell");
        if (mergeEl != null)
            state.setNextState(readCellState(mergeEl));

        cellStateEl = cellStateEl.element("cellStateList");
        if (cellStateEl != null)
            readCellStates(cellStateEl, state);

        return state;
    }

    private void writeDocument(XmlSerializer serializer) throws Exception
    {
        serializer.startTag(null, "document");
        {
            serializer.attribute(null, "curScroll", Float.toString(document.editor.getScrollY()));

            float curScroll = document.editor.getScrollY();
            PageState curPage = null;

            CircularList.Cursor2<PageState> pitr = document.getPages().iterator();
            while (!pitr.isEnd())
            {
                PageState page = pitr.next();
                if (curScroll < page.getBottom())
                {
                    curPage = page;
                    break;
                }
            }

            //current viewing position
            float yscroll = document.editor.getScrollY();
            ChildNode curLine = null;
            if (!curPage.hasChildren())
            {
                curLine = null;
            }
            else
            {
                boolean found = false;

                CircularList.Cursor2<ChildNode> sitr = curPage.getChildren().iterator();
                while (!sitr.isEnd())
                {
                    ChildNode line = sitr.next();

                    if (yscroll < line.getBottom() + curPage.getTop() + curPage.getMarginTop())
                    {
                        curLine = line;
                        found = true;
                        break;
                    }
                }

                if (!found)
                    curLine = curPage.getChildren().last();
            }

            int yCP = curLine != null ? curLine.getStartOffset() : curPage.getStartOffset();
            int yFldOffset = fieldOffset(curLine != null ? curLine.getStartIndex() : curPage.getStartIndex());
            serializer.attribute(null, "startCP", Integer.toString(yCP));
            serializer.attribute(null, "startFldOffset", Integer.toString(yFldOffset));

            serializer.attribute(null, "endCP", Integer.toString(curLine != null ? curLine.getEndOffset() : curPage.getEndOffset()));
            serializer.attribute(null, "endFldOffset", Integer.toString(fieldOffset(curLine != null ? curLine.getEndIndex() : curPage.getEndIndex())));

            serializer.attribute(null, "curPageIndex", Integer.toString(document.indexOfPage(curPage)));


            serializer.attribute(null, "firstLineText", extractText(document, propertyResolver, yCP, 50));


            pitr = document.getPages().iterator();
            while (!pitr.isEnd())
            {
                curPage = pitr.next();
                serializer.startTag(null, "page");
                {
                    serializer.attribute(null, "startCP", Integer.toString(curPage.getStartOffset()));
                    serializer.attribute(null, "startFldOffset", Integer.toString(fieldOffset(curPage.getStartIndex())));
                    serializer.attribute(null, "endCP", Integer.toString(curPage.getEndOffset()));
                    serializer.attribute(null, "endFldOffset", Integer.toString(fieldOffset(curPage.getEndIndex())));
                    serializer.attribute(null, "flag", Integer.toString(curPage.getFlags()));
                    serializer.attribute(null, "marginTop", Float.toString(curPage.getMarginTop()));
                    serializer.attribute(null, "marginLeft", Float.toString(curPage.getMarginLeft()));
                    serializer.attribute(null, "marginBottom", Float.toString(curPage.getMarginBottom()));
                    serializer.attribute(null, "marginRight", Float.toString(curPage.getMarginRight()));
                    serializer.attribute(null, "width", Float.toString(curPage.width()));
                    serializer.attribute(null, "height", Float.toString(curPage.height()));

                    FlaggedSpan state = curPage.pageData;
                    serializer.attribute(null, "secPageIndex", Integer.toString(state.startPos));
                    serializer.attribute(null, "secNextPageIndex", Integer.toString(state.endPos));
                    serializer.attribute(null, "secMsoNfc", Integer.toString(state.kind));
                    serializer.attribute(null, "stateFlag", Integer.toString(state.flags));

                    int cp = LayoutDocument.getStartPosition(state.getLineIndex(), document.getDocument().getMainStory());
                    int fldOffset = fieldOffset(state.getLineIndex());
                    serializer.attribute(null, "stateCurCP", Integer.toString(cp));
                    serializer.attribute(null, "stateCurFldOffset", Integer.toString(fldOffset));

                    writeCellStates(serializer, state.getChildren());
                }
                serializer.endTag(null, "page");
            }
        }
        serializer.endTag(null, "document");
    }

    private void writeCellStates(XmlSerializer serializer, CircularList<TypoCellState> cellStates) throws Exception
    {
        if (cellStates == null || cellStates.isEmpty())
            return;

        serializer.startTag(null, "cellStateList");
        {
            CircularList.Cursor2<TypoCellState> cellStateItr = cellStates.iterator();
            while (!cellStateItr.isEnd())
            {
                TypoCellState cellState = cellStateItr.next();
                serializer.startTag(null, "typoCellState");
                {
                    writeCellState(serializer, cellState);
                }
                serializer.endTag(null, "typoCellState");
            }
        }
        serializer.endTag(null, "cellStateList");
    }

    private void writeCellState(XmlSerializer serializer, TypoCellState cellState) throws Exception
    {
        int cp = LayoutDocument.getStartPosition(cellState.getLineIndex(), document.getDocument().getMainStory());
        int fldOffset = fieldOffset(cellState.getLineIndex());
        serializer.attribute(null, "curCP", Integer.toString(cp));
        serializer.attribute(null, "curFldOffset", Integer.toString(fldOffset));

        TypoCellState mergeCell = cellState.getNextState();

        if (mergeCell != null)
        {
            serializer.startTag(null, "firstMergeCell");
            writeCellState(serializer, mergeCell);
            serializer.endTag(null, "firstMergeCell");
        }

        writeCellStates(serializer, cellState.getChildren());
    }

    private void appendPages(ArrayList<PageState> pages)
    {
        int i = document.getPages().size();
        int n = pages.size();
        for (; i < n; i++)
        {
            PageState pageState = pages.get(i);

            document.getPages().addLast(pageState);
            pageState.setParent(document);
        }
    }

    public final void save(LayoutDocument layout, String path)
    {
        this.document = layout;

        if (propertyResolver == null)
            propertyResolver = new PropertyResolver(layout.getDocument().getMainStory());

        FileOutputStream fout = null;
        try
        {
            fout = new FileOutputStream(path);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(fout, "UTF-8");
            serializer.startDocument(null, Boolean.valueOf(true));

            writeDocument(serializer);

            serializer.endDocument();
            serializer.flush();
            fout.close();
        }
        catch (Exception e)
        {
        }
        finally
        {
            if (fout != null)
            {
                try
                {
                    fout.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    public final boolean load(LayoutDocument layout, FieldLayouter layouter, String path)
    {
        boolean result = false;

        try
        {
            this.document = layout;
            this.fieldLayouter = layouter;
            propertyResolver = new PropertyResolver(layout.getDocument().getMainStory());
            File file = new File(path);
            if (file.exists())
            {
                xmlRoot = new XmlFileReader().read(file).getRootElement();
                result = true;
            }
        }
        catch (Exception e)
        {
        }

        return result;
    }

    public final boolean restorePages()
    {
        ArrayList<PageState> myPages = null;


        try
        {
            myPages = new ArrayList<PageState>();
            Iterator<Element> itr = xmlRoot.elementIterator();
            while (itr.hasNext())
            {
                Element element = itr.next();

                if (element.getName().equals("page"))
                {
                    PageState page = ElementPools.obtainLine();
                    page.setOwner(document.getDocument().getMainStory());

                    int startCP = readInt("startCP", element);
                    int endCP = readInt("endCP", element);

                    int startFldOffset = readInt("startFldOffset", element);
                    int endFldOffset = readInt("endFldOffset", element);

                    page.setFlags(readInt("flag", element));
                    page.setWidth(readFloat("width", element));
                    page.setHeight(readFloat("height", element));
                    page.setMargin(readFloat("marginTop", element), readFloat("marginLeft", element), readFloat("marginBottom", element),
                            readFloat("marginRight", element));

                    page.setStartIndex(toPosition(startCP, startFldOffset));

                    int endPosition = -1;

                    if (endCP != -1)
                    {
                        DocumentView subDocument = document.getDocument().getMainStory();

                        if (endFldOffset < 0)
                        {
                            endPosition = LayoutDocument.convertPosition(endCP - 1, subDocument);
                        }
                        else
                        {
                            FieldLayer.FieldRange fieldRange = subDocument.getCommentModel().findFieldAt(endCP);

                            if (fieldRange == null)
                            {
                                endPosition = LayoutDocument.convertPosition(endCP - 1, subDocument);
                            }
                            else
                            {
                                RangeState rangeState = subDocument.getTableModel().findField(fieldRange);

                                if (rangeState == null)
                                    rangeState = fieldLayouter.layoutField(fieldRange);

                                endPosition = rangeState.getRange().start + endFldOffset - 1;
                            }
                        }
                    }

                    page.setEndIndex(endPosition);

                    FlaggedSpan span = page.pageData;

                    span.startPos = readInt("secPageIndex", element);
                    span.endPos = readInt("secNextPageIndex", element);
                    span.kind = (byte) readInt("secMsoNfc", element);
                    span.flags = (byte) readInt("stateFlag", element);
                    span.setLineIndex(toPosition(readInt("stateCurCP", element), readInt("stateCurFldOffset", element)));

                    List<Element> parts = element.elements("cellStateList");
                    if (parts.size() > 0)
                        readCellStates(parts.get(0), span);

                    page.setFirstPage(true);
                    myPages.add(page);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            myPages = null;
        }

        if (myPages != null && myPages.size() != 0)
        {
            appendPages(myPages);
            myPages.clear();
            return true;
        }
        else
        {
            return false;
        }
    }

    public final int getCurrentPageNumber()
    {
        int myPageNumber = 0;

        try
        {
            myPageNumber = readInt("curPageIndex", xmlRoot) + 1;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return myPageNumber;
    }

    public final String getFirstLineText()
    {
        String text = null;

        try
        {
            text = xmlRoot.attribute("firstLineText").getStringValue();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return text;
    }

    public final float getCurrentScroll()
    {
        float scroll = 0;

        try
        {
            scroll = readFloat("curScroll", xmlRoot);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return scroll;
    }

    public final void dispose()
    {
        xmlRoot = null;
        document = null;
        fieldLayouter = null;

        if (propertyResolver != null)
        {
            propertyResolver.dispose();
            propertyResolver = null;
        }
    }
}
