/*
 * Splits one tag, held between '<' and '>' in a char buffer, into a name id and a list of
 * attribute values. parseTag resolves the element name through the NamespaceResolver2, then for
 * kinds 1 and 3 walks space-separated attributes, resolving each name the same way and pooling its
 * unescaped value. A single attribute Element2 is reused and recycled at the start of every
 * parseTag, so what getNameId and getAttributes return holds only until the next tag is parsed.
 * unescape is static and also decodes element text.
 */
package unnamed;

public final class TagParser {
    private NamespaceResolver2 nameTable;
    private ValuePool valuePool;
    private ElementPool attributeList;
    /**
     * -1 when the last tag's name did not resolve; TreeBuilder2 then ignores the tag.
     */
    private int currentName;
    private ElementPool.Element2 attributeBuilder;

    public TagParser(NamespaceResolver2 nameTable) {
        this.nameTable = nameTable;
        this.valuePool = new ValuePool();
        this.attributeList = new ElementPool();
        this.currentName = -1;
        this.attributeBuilder = attributeList.obtain();
    }

    private static int indexOfChar(char[] buf, int i, int j, char c) {
        int k;
        for (k = i; k <= j; k++) {
            if (buf[k] == c)
                return k;
        }

        return -1;
    }

    /**
     * Handles one attribute token buf[i..j], such as x="1" or p:x='1'. It is kept only if there is
     * an '=', the char after it is a quote and the token ends with that same quote. s is the
     * element's prefix, replaced by the attribute's own prefix when a ':' comes before the '='.
     * Names that resolve to -1 are dropped without notice.
     */
    private void parseAttribute(char[] buf, int i, int j, String s) {
        int k = indexOfChar(buf, i, j, '=');
        if (
                k != -1 && (
                        buf[k + 1] == '\'' && buf[j] == '\'' ||
                        buf[k + 1] == '"' && buf[j] == '"'
                )
           ) {
            int l = indexOfChar(buf, i, j, ':');
            String s2;
            // A ':' after the '=' lies inside the value, so it does not split the name.
            if (l != -1 && l < k) {
                s = new String(buf, i, l - i);
                s2 = new String(buf, l + 1, k - l - 1);
            }
            else {
                s2 = new String(buf, i, k - i);
            }
            int m = nameTable.lookupId(s, s2);
            if (m != -1) {
                // The value runs from just after the opening quote (k + 2) to just before the
                // closing one (j - 1).
                String s3 = unescape(buf, k + 2, j - 1);
                ValuePool.PooledValue v3 = valuePool.obtain(s3);
                attributeBuilder.addChild(m, v3);
            }
        }
    }

    private static int indexOfSpace(char[] buf, int i, int j) {
        int k;
        for (k = i; k <= j; k++)
            if (buf[k] == ' ')
                return k;

        return -1;
    }

    /**
     * Returns the first space outside quotes, so title="a b" stays one attribute. A double quote
     * toggles only while no single-quoted run is open, and the reverse, so an apostrophe inside a
     * double-quoted value does not end it.
     */
    private static int indexOfUnquotedSpace(char[] buf, int i, int j) {
        boolean flag = false;
        boolean flag1 = false;
        int k;
        for (k = i; k <= j; k++) {
            if (buf[k] == '"' && !flag1)
                flag = !flag;
            else
            if (buf[k] == '\'' && !flag)
                flag1 = !flag1;
            else
            if (buf[k] == ' ' && !flag && !flag1)
                return k;
        }

        return -1;
    }

    /**
     * Returns j + 1 when buf[i..j] holds only spaces, CR or LF, which makes parseTag's attribute
     * loop stop; tabs are not skipped.
     */
    private static int skipWhitespace(char[] buf, int i, int j) {
        for (int k = i; k <= j; k++) {
            char c = buf[k];
            if (c != ' ' && c != '\r' && c != '\n')
                return k;
        }

        return j + 1;
    }

    /**
     * Decodes buf[i..j] inclusive. Only &amp; &lt; &gt; &quot; &apos; and character references
     * (&#233;, &#xE9;) are recognised. Any other '&' is copied unchanged. For example "a&lt;b"
     * becomes "a<b".
     */
    public static String unescape(char[] buf, int i, int j) {
        if (i > j)
            return "";
        if (indexOfChar(buf, i, j, '&') == -1)
            return new String(buf, i, j - i + 1);
        StringBuilder stringbuffer = new StringBuilder(j - i + 1);
        for (int k = i; k <= j; k++) {
            if (buf[k] == '&') {

                // Each length test keeps the whole entity inside buf[i..j]; here it requires k + 4
                // <= j before buf[k + 4] is read. After a match k is moved onto the ';' and the
                // loop's k++ steps past it.
                boolean amp = (j - (k + 1) >= 3 &&
                        buf[k + 1] == 'a' &&
                        buf[k + 2] == 'm' &&
                        buf[k + 3] == 'p' && buf[k + 4] == ';');
                if (amp) {
                    stringbuffer.append('&');
                    k += 4;
                }
                else {
                    boolean lt = (j - (k + 1) >= 2 &&
                            buf[k + 1] == 'l' &&
                            buf[k + 2] == 't' &&
                            buf[k + 3] == ';');
                    if (lt) {
                        stringbuffer.append('<');
                        k += 3;
                    }
                    else {
                        boolean gt = (j - (k + 1) >= 2 &&
                                buf[k + 1] == 'g' &&
                                buf[k + 2] == 't' &&
                                buf[k + 3] == ';');
                        if (gt) {
                            stringbuffer.append('>');
                            k += 3;
                        }
                        else {
                            boolean quot = (j - (k + 1) >= 4 &&
                                    buf[k + 1] == 'q' &&
                                    buf[k + 2] == 'u' &&
                                    buf[k + 3] == 'o' &&
                                    buf[k + 4] == 't' &&
                                    buf[k + 5] == ';');
                            if (quot) {
                                stringbuffer.append('"');
                                k += 5;
                            }
                            else {
                                boolean apos = (j - (k + 1) >= 4 &&
                                        buf[k + 1] == 'a' &&
                                        buf[k + 2] == 'p' &&
                                        buf[k + 3] == 'o' &&
                                        buf[k + 4] == 's' &&
                                        buf[k + 5] == ';');
                                // end is the first ';' from k to j and bounds the digits of a
                                // character reference.
                                int end = indexOfChar(buf, k, j, ';');
                                if (apos) {
                                    stringbuffer.append('\'');
                                    k += 5;
                                }
                                else if (k < j && buf[k + 1] == '#' && end != -1) {
                                    // a character reference, &#233; or &#xE9;
                                    boolean hex = buf[k + 2] == 'x';
                                    stringbuffer.appendCodePoint(Integer.parseInt(new String(buf, k + (hex ? 3 : 2), end - k - (hex ? 3 : 2)), hex ? 16 : 10));
                                    k = end;
                                }
                                else {
                                    // An unrecognised '&' is copied alone, and the characters
                                    // after it are then copied as ordinary text.
                                    stringbuffer.append(buf[k]);
                                }
                            }
                        }
                    }
                }
            }
            else {
                stringbuffer.append(buf[k]);
            }
        }

        return stringbuffer.toString();
    }

    /**
     * Expects buf[i] to be '<' and buf[j] to be '>'. Example: <a:b x="1"/> with kind 3 gives
     * name_start i + 1 and name_end j - 2, before the '/'. The name stops at the first space and
     * resolves as ("a", "b"), and x="1" goes to parseAttribute with prefix "a", giving the value
     * "1".
     */
    public final void parseTag(char[] buf, int i, int j, int kind) {
        attributeBuilder.recycle();
        int name_start = i + 1;
        // kind 4 is a closing tag: skip the '/' after '<'
        if (kind == 4)
            name_start++;

        int name_end = j - 1;
        // kinds 2 and 3 are empty-element tags: skip the trailing '/'
        if (kind == 2 || kind == 3)
            name_end--;

        // An empty name, as in <> or </>, is rejected here.
        if (name_start > name_end) throw new IllegalStateException();

        if (kind == 0 || kind == 2 || kind == 4) {

            // simple case
            String name = new String(buf, name_start, name_end - name_start + 1);

            // The whole inner text is the name; a prefix before the first ':' picks the namespace,
            // otherwise the empty prefix is used.
            int n3 = name.indexOf(":");
            int id;

            if (n3 == -1) {
                id = nameTable.lookupId("", name);
            }
            else {
                id = nameTable.lookupId(name.substring(0, n3), name.substring(n3 + 1));
            }
            currentName = id;

        }
        else if (kind == 1 || kind == 3) {

            // The name ends at the first space, and the attribute loop starts scanning from that
            // space.
            int name_end2 = indexOfSpace(buf, name_start, name_end);
            String name = new String(buf, name_start, name_end2 - name_start);

            String ns = "";

            int n3 = name.indexOf(":");
            if (n3 == -1) {
                currentName = nameTable.lookupId("", name);
            }
            else {
                ns = name.substring(0, n3);
                currentName = nameTable.lookupId(ns, name.substring(n3 + 1));
            }
            // An unresolved element name skips attribute parsing and leaves the recycled attribute
            // list empty.
            if (currentName == -1) {
                 return;
            }

            // parse the attributes following the tag name
            while (true) {
                // The loop ends once only whitespace is left, since skipWhitespace then returns
                // name_end + 1.
                name_start = skipWhitespace(buf, name_end2, name_end);
                if (name_start >= name_end)
                    break;
                name_end2 = indexOfUnquotedSpace(buf, name_start, name_end);
                if (name_end2 != -1) {
                    parseAttribute(buf, name_start, name_end2 - 1, ns);
                }
                else {
                    // With no further unquoted space, the rest of the tag is the last attribute.
                    parseAttribute(buf, name_start, name_end, ns);
                    break;
                }
            }
        }
    }

    public final int getNameId() {
        return currentName;
    }

    public final ElementPool.Element2 getAttributes() {
        return attributeBuilder;
    }
}
