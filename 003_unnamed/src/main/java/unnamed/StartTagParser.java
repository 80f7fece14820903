/*
 * Parses the bytes of one tag into an element id and an attribute node. The element's prefix and
 * local name go to the NamespaceResolver2, and when the id is -1 nothing more is read. For tags
 * with attributes, it splits name=value pairs at whitespace outside quotes and resolves each
 * attribute name to an id. It then decodes entity references in the value and adds the ValuePool
 * result to the node under that id. The same node is returned for every tag, and recycle is called
 * on it at the start of each parseTag.
 */
package unnamed;

public final class StartTagParser {
    private NamespaceResolver2 resolver;
    private ValuePool valueDecoder;
    private ElementPool attributePool;
    /**
     * Id of the element from the last parseTag, or -1 when its name was not recognized.
     */
    private int attrIndex;
    /**
     * One node reused for every tag; parseAttribute adds to it.
     */
    private ElementPool.Element2 attributes;

    public StartTagParser(NamespaceResolver2 resolver) {
        this.resolver = resolver;
        this.valueDecoder = new ValuePool();
        this.attributePool = new ElementPool();
        this.attrIndex = -1;
        this.attributes = this.attributePool.obtain();
    }

    /**
     * Scans the inclusive range and returns the absolute index of the first match, or -1.
     */
    private static int indexOfChar(byte[] bytes, int start, int end, char target) {
        while(start <= end) {
            if(bytes[start] == target) {
                return start;
            }

            ++start;
        }

        return -1;
    }

    // Parses one name="value" pair; an attribute without its own prefix uses the element's prefix
    private void parseAttribute(byte[] bytes, int start, int end, String prefix) {
        int equalsIndex = indexOfChar(bytes, start, end, '=');
        if(equalsIndex != -1) {
            // The value must start right after "=" and end at end with the same kind of quote, so
            // an unquoted value is dropped.
            if(bytes[equalsIndex + 1] == 39 && bytes[end] == 39 || bytes[equalsIndex + 1] == 34 && bytes[end] == 34) {
                int colonIndex = indexOfChar(bytes, start, end, ':');
                String localName;
                // A colon counts only before "=", so a colon inside the value is not a prefix
                // separator. Example: with element prefix w, val="3" resolves (w, val), while
                // r:id="rId1" resolves (r, id) with value rId1.
                if(colonIndex != -1 && colonIndex < equalsIndex) {
                    // This hibyte String constructor maps each byte to one char.
                    prefix = new String(bytes, 0, start, colonIndex - start);
                    localName = new String(bytes, 0, colonIndex + 1, equalsIndex - colonIndex - 1);
                } else {
                    localName = new String(bytes, 0, start, equalsIndex - start);
                }

                int id = this.resolver.lookupId(prefix, localName);
                // Attributes with unknown names are skipped before their value is decoded.
                if(id != -1) {
                    // equalsIndex + 2 skips "=" and the opening quote, and end - 1 drops the
                    // closing quote.
                    String value = unescape(bytes, equalsIndex + 2, end - 1);
                    ValuePool.PooledValue pooled = this.valueDecoder.obtain(value);
                    this.attributes.addChild(id, pooled);
                }

            }
        }
    }

    /**
     * Only space, LF and CR count as separators here; a tab does not.
     */
    private static int indexOfSpace(byte[] bytes, int start, int end) {
        while(start <= end) {
            if(bytes[start] == 32 || bytes[start] == 10 || bytes[start] == 13) {
                return start;
            }

            ++start;
        }

        return -1;
    }

    // Finds the space that ends an attribute, ignoring spaces inside quoted values
    private static int findAttrEnd(byte[] bytes, int start, int end) {
        boolean inDoubleQuotes = false;
        boolean inSingleQuotes = false;

        // A quote of one kind inside a value quoted with the other kind does not toggle. Example:
        // in a='x "y" z' b="2" the scan stops at the space after the closing single quote; -1
        // means the pair runs to end.
        while(start <= end) {
            byte current = bytes[start];
            switch(current) {
                case 10:
                case 13:
                case 32:
                    if(!inDoubleQuotes && !inSingleQuotes) {
                        return start;
                    }
                    break;
                case 34:
                    if(!inSingleQuotes) {
                        inDoubleQuotes = !inDoubleQuotes;
                    }
                    break;
                case 39:
                    if(!inDoubleQuotes) {
                        inSingleQuotes = !inSingleQuotes;
                    }
            }

            ++start;
        }

        return -1;
    }

    /**
     * Returns the first byte that is not a space, LF or CR, or end + 1 when everything left is
     * whitespace.
     */
    private static int skipWhitespace(byte[] bytes, int start, int end) {
        while(start <= end) {
            byte current = bytes[start];
            switch(current) {
                case 10:
                case 13:
                case 32:
                    ++start;
                    break;
                case 11:
                case 12:
                default:
                    return start;
            }
        }

        return end + 1;
    }

    // Decodes the predefined XML entities in an attribute value
    private static String unescape(byte[] bytes, int start, int end) {
        // An empty value such as "" gives start = end + 1 and returns the empty string.
        if(start > end) {
            return "";
        } else if(indexOfChar(bytes, start, end, '&') == -1) {
            // Values without "&" are decoded with the platform default charset, unlike names,
            // which are built with the hibyte constructor.
            return new String(bytes, start, end - start + 1);
        } else {
            StringBuilder builder = new StringBuilder(end - start + 1);

            while(start <= end) {
                if(bytes[start] != 38) {
                    // The run of bytes up to the next '&' is decoded like a value without entities.
                    int runEnd = indexOfChar(bytes, start, end, '&');
                    if(runEnd == -1) {
                        runEnd = end + 1;
                    }
                    builder.append(new String(bytes, start, runEnd - start));
                    // One short of runEnd, because the ++start at the end of the loop moves to it.
                    start = runEnd - 1;
                } else {
                    boolean isQuot = false;
                    boolean isApos = false;
                    boolean isAmp = false;
                    int next = start + 1;
                    byte current;
                    // Each length check keeps the bytes about to be compared inside the range.
                    if(end - next >= 2 && bytes[next] == 97 && bytes[next + 1] == 109) {
                        next += 2;
                        current = bytes[next];
                        if(current == 112) {
                            isAmp = true;
                        }
                    }

                    // Each match skips the entity name and its closing ';'
                    if(isAmp) {
                        builder.append('&');
                        // "&amp;" is 5 bytes: 4 are skipped here and 1 by the ++start at the end
                        // of the loop.
                        start += 4;
                    } else {
                        next = start + 1;
                        boolean isLt;
                        if(end - next <= 0) {
                            isLt = false;
                        } else {
                            current = bytes[next];
                            if(current != 108) {
                                isLt = false;
                            } else {
                                ++next;
                                current = bytes[next];
                                if(current != 116) {
                                    isLt = false;
                                } else {
                                    isLt = true;
                                }
                            }
                        }

                        if(isLt) {
                            builder.append('<');
                            // "&lt;" and "&gt;" are 4 bytes: 3 are skipped here and 1 by the
                            // loop's increment.
                            start += 3;
                        } else {
                            next = start + 1;
                            boolean isGt = false;
                            if(end - next >= 2 && bytes[next] == 103) {
                                ++next;
                                current = bytes[next];
                                if(current == 116) {
                                    isGt = true;
                                }
                            }

                            if(isGt) {
                                builder.append('>');
                                start += 3;
                            } else {
                                next = start + 1;
                                if(end - next >= 3 && bytes[next] == 113 && bytes[next + 1] == 117 && bytes[next + 2] == 111) {
                                    next += 3;
                                    current = bytes[next];
                                    if(current == 116) {
                                        isQuot = true;
                                    }
                                }

                                if(isQuot) {
                                    builder.append('\"');
                                    // "&quot;" and "&apos;" are 6 bytes: 5 here plus the loop's
                                    // increment.
                                    start += 5;
                                } else {
                                    next = start + 1;
                                    if(end - next >= 3 && bytes[next] == 97 && bytes[next + 1] == 112 && bytes[next + 2] == 111) {
                                        next += 3;
                                        current = bytes[next];
                                        if(current == 115) {
                                            isApos = true;
                                        }
                                    }

                                    if(isApos) {
                                        builder.append('\'');
                                        start += 5;
                                    } else {
                                        // Any other "&" is copied as a plain character and
                                        // scanning goes on at the next byte, so only the five
                                        // named entities are decoded. Example: a&lt;b yields a<b,
                                        // while &#38; stays as written.
                                        builder.append((char)(bytes[start] & 0xFF));
                                    }
                                }
                            }
                        }
                    }
                }

                ++start;
            }

            return builder.toString();
        }
    }

    public final int getAttrIndex() {
        return this.attrIndex;
    }

    public final ElementPool.Element2 getAttributes() {
        return this.attributes;
    }

    public final void parseTag(byte[] bytes, int start, int end, int tagType) {
        this.attributes.recycle();
        // Type 4 skips the "/" of "</", and types 2 and 3 stop before "/>". Example: "<w:b/>" at 0
        // to 5 with type 2 gives nameStart 1 and nameEnd 3, so the prefix is w and the local name
        // is b.
        int nameStart = start + 1;
        if(tagType == 4) {
            ++nameStart;
        }

        int nameEnd = end - 1;
        if(tagType == 2 || tagType == 3) {
            nameEnd = end - 2;
        }

        // An empty name, as in "<>", leaves nameStart past nameEnd.
        if(nameStart > nameEnd) {
            throw new IllegalStateException();
        } else {
            // Types 0, 2 and 4 hold only a name, types 1 and 3 carry attributes after it, and
            // other types leave attrIndex unchanged.
            if(tagType != 0 && tagType != 2 && tagType != 4) {
                if(tagType == 1 || tagType == 3) {
                    String prefix = "";
                    int spaceIndex = indexOfSpace(bytes, nameStart, nameEnd);
                    // The element name ends at the first space, LF or CR.
                    String qualifiedName = new String(bytes, 0, nameStart, spaceIndex - nameStart);
                    int colonIndex = qualifiedName.indexOf(":");
                    if(colonIndex == -1) {
                        this.attrIndex = this.resolver.lookupId("", qualifiedName);
                    } else {
                        prefix = qualifiedName.substring(0, colonIndex);
                        String localName = qualifiedName.substring(colonIndex + 1);
                        this.attrIndex = this.resolver.lookupId(prefix, localName);
                    }

                    // For an unknown element no attribute is read, and the node stays as recycle
                    // left it.
                    if(this.attrIndex == -1) {
                        return;
                    }

                    while(true) {
                        int attrStart = skipWhitespace(bytes, spaceIndex, nameEnd);
                        // Stops when at most one byte remains, too few for a name="value" pair.
                        if(attrStart >= nameEnd) {
                            return;
                        }

                        // Example: in '<c r="A1" t="s">', the first pass parses r="A1" up to the
                        // byte before the space, and the next pass starts at that space. t="s"
                        // then reaches nameEnd and is parsed by the -1 branch.
                        spaceIndex = findAttrEnd(bytes, attrStart, nameEnd);
                        if(spaceIndex == -1) {
                            this.parseAttribute(bytes, attrStart, nameEnd, prefix);
                            return;
                        }

                        this.parseAttribute(bytes, attrStart, spaceIndex - 1, prefix);
                    }
                }
            } else {
                String qualifiedName = new String(bytes, 0, nameStart, nameEnd - nameStart + 1);
                int colonIndex = qualifiedName.indexOf(":");
                if(colonIndex == -1) {
                    this.attrIndex = this.resolver.lookupId("", qualifiedName);
                } else {
                    this.attrIndex = this.resolver.lookupId(qualifiedName.substring(0, colonIndex), qualifiedName.substring(colonIndex + 1));
                }
            }

        }
    }
}
