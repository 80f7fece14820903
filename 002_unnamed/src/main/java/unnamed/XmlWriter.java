/*
 * Builds an XML document in a caller-supplied StringBuffer by appending start tags, empty tags,
 * end tags and escaped text. The constructor writes the XML declaration and the en-note document
 * type first, so one writer serves one document and the buffer should start empty. No tag stack is
 * kept, so callers must pair every startElement with an endElement in the right order.
 */
package unnamed;

public final class XmlWriter
{
    /**
     * LOG标记
     */
    final static String TAG = null;

    /**
     * Used when a null attribute array is passed, so the loop below sees no attributes.
     */
    final static String[] EMPTY_ATTRS = new String[0];
    
    final static char[] LT_ENTITY   = { '&', 'l', 't', ';' };
    
    final static char[] GT_ENTITY   = { '&', 'g', 't', ';' };
    
    final static char[] AMP_ENTITY  = { '&', 'a', 'm', 'p', ';' };
    
    final static char[] APOS_ENTITY = { '&', 'a', 'p', 'o', 's', ';' };
    
    final static char[] QUOT_ENTITY = { '&', 'q', 'u', 'o', 't', ';' };
    
    /**
     * Newlines become a numeric character reference, both in attribute values and in text.
     */
    final static char[] NEWLINE_ENTITY = { '&', '#', 'x', 'A', ';'};
    
    StringBuffer out;
    
    public XmlWriter(StringBuffer out)
    {
        this.out = out;
        this.out.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        this.out.append("<!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">");
    }
    
    /**
     * atts is a flat list of name/value pairs. attsLength is clipped to the array length, and an
     * odd count makes atts[i + 1] read past the end and throw.
     */
    private final void writeStartTag(boolean selfClose, String tag, String[] atts, int attsLength)
    {
        int i;
        
        if (atts == null)
            atts = EMPTY_ATTRS;
        
        if (attsLength > atts.length)
            attsLength = atts.length;
        
        out.append('<');
        out.append(tag);
        
        for (i = 0; i < attsLength; i += 2)
        {
            String name = atts[i];
            String value = atts[i + 1];
            
            // A pair with a null or empty name is dropped entirely.
            if (name == null || name.length() == 0)
                continue;
            out.append(' ');
            out.append(name);
            out.append('=');
            out.append('"');
            // A null value still writes the quotes, which gives an empty attribute.
            if (value != null)
            {
                int length = value.length();
                for (int pos = 0; pos < length;)
                {
                    char ch = value.charAt(pos++);
                    switch (ch)
                    {
                    case '<': {
                        out.append(LT_ENTITY, 0, LT_ENTITY.length);
                        break; }
                    case '>': {
                        out.append(GT_ENTITY, 0, GT_ENTITY.length);
                        break; }
                    case '&': {
                        out.append(AMP_ENTITY, 0, AMP_ENTITY.length);
                        break; }
                    case '"': {
                        out.append(QUOT_ENTITY, 0, QUOT_ENTITY.length);
                        break; }
                    case '\'': {
                        out.append(APOS_ENTITY, 0, APOS_ENTITY.length);
                        break; }
                    case '\n': {
                        out.append(NEWLINE_ENTITY, 0, NEWLINE_ENTITY.length);
                        break; }
                    // Spaces become non-breaking spaces (U+00A0), so runs of spaces keep their
                    // width; this also applies to attribute values such as style strings.
                    case ' ': {
                        out.append('\u00a0');
                        break; }
                    default: {
                        out.append(ch);
                        break; }
                    }
                }
            }
            
            out.append('"');
        }
        if (selfClose)
        {
            out.append('/');
            out.append('>');
        }
        else
        {
            out.append('>');
        }
    }
    
    public final void startElement(String tag, String ... atts)
    {
        writeStartTag(false, tag, atts, atts.length);
    }
    
    public final void emptyElement(String tag, String ... atts)
    {
        writeStartTag(true, tag, atts, atts.length);
    }

    /**
     * Writes the chars from index x inclusive to y exclusive, with the same escaping as attribute
     * values; a null array writes nothing.
     */
    public final void writeChars(char[] chars, int x, int y)
    {
        int pos;
        
        if (chars == null)
            return;
        for (pos = x; pos < y;)
        {
            char ch = chars[pos++];
            switch (ch)
            {
            case 7: break; // 响铃字符不输出
            case 10: {
                out.append(NEWLINE_ENTITY, 0, NEWLINE_ENTITY.length);
                break; }
            case '<': {
                out.append(LT_ENTITY, 0, LT_ENTITY.length);
                break; }
            case '>': {
                out.append(GT_ENTITY, 0, GT_ENTITY.length);
                break; }
            case '&': {
                out.append(AMP_ENTITY, 0, AMP_ENTITY.length);
                break; }
            case '"': {
                out.append(QUOT_ENTITY, 0, QUOT_ENTITY.length);
                break; }
            case '\'': {
                out.append(APOS_ENTITY, 0, APOS_ENTITY.length);
                break; }
            case ' ': {
                out.append('\u00a0');
                break; }
            default: {
                out.append(ch);
                break; }
            }
        }
    }
    
    /**
     * The name is appended as given, with no check against the tags that are open.
     */
    public final void endElement(String tag)
    {
        out.append('<');
        out.append('/');
        out.append(tag);
        out.append('>');
    }
}
