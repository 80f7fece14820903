package cn.norvavio.moffice.writer.shell.search;

import unnamed.FieldLayer;
import unnamed.ParagraphCollection;
import unnamed.DocumentCursor;

public final class TextSearcher {
    private DocumentCursor textRange;
    
    private String pattern;
    private boolean matchCase;
    private boolean wholeWordOnly;
    
    private static boolean isSpecialChar(char ch) {
        return ch == '\u0007'
                || ch == '\u0007'
                || ch == '\b';
    }
    
    private static boolean isWordBoundary(char ch){
        return !Character.isLetterOrDigit(ch) || (ch <= 40869 && ch >= 19968) ;
    }
    
    private boolean isWholeWordMatch(DocumentCursor range) {
        if (range == null)
            return false;
        
        boolean prevBound, nextBound;
        if (range.getStart() > 0) {
            char[] preCh = new char[2];
            textRange.getRange().readChars(range.getStart() - 1,
                    range.getStart(), preCh, 0);
            prevBound = isWordBoundary(preCh[0]);
        } else {
            prevBound = true;
        }
        
        if (prevBound) {
            if (range.getEnd() < range.getRangeLength()) {
                char[] nextCh = new char[2];
                textRange.getRange().readChars(range.getEnd(),
                        range.getEnd() + 1, nextCh, 0);
                nextBound = isWordBoundary(nextCh[0]);
            } else {
                nextBound = true;
            }
        } else {
            nextBound = true;
        }
        
        return prevBound && nextBound;
    }
    
    private static int getRunStart(ParagraphCollection.ParagraphCursor run) {
        return run.getRange().start;
    }
    
    private static int getRunEnd(ParagraphCollection.ParagraphCursor run) {
        return run.getRange().end;
    }
    
    private static int getRunLength(ParagraphCollection.ParagraphCursor run) {
        return run.getRange().getLength();
    }
    
    private char[] readRunText(ParagraphCollection.ParagraphCursor run) {
        char[] text = new char[getRunLength(run)];
        textRange.getRange().readChars(getRunStart(run), getRunEnd(run), text, 0);
        return text;
    }
    
    private static boolean isDigit(char c1) {
        return c1 >= '0' && c1 <= '9'
                || c1 >= '\uff10' && c1 <= '\uff19';
    }
    
    private static boolean isLetter(char c1) {
        return c1 >= 'a' && c1 <= 'z'
                || c1 >= 'A' && c1 <= 'Z'
                || c1 >= '\uff41' && c1 <= '\uff5a'
                || c1 >= '\uff21' && c1 <= '\uff3a';
    }
    
    private int getRunStartAt(int pos) {
        ParagraphCollection.ParagraphCursor fmt = textRange.getRange().getLineModel().paragraphAt(pos);
        return fmt.getRange().start;
    }
    
    private boolean isInBookmark(int pos) {
        FieldLayer.FieldRange ent = textRange.getRange().getCommentModel().findFieldAt(pos);
        return ent == null ? false : ent.getResultRange().contains(pos);
    }
    
    // In the pattern, 0x15 matches any character, 0x16 any digit and 0x17 any letter.
    public final DocumentCursor find(DocumentCursor range, boolean forward) {
        DocumentCursor result = null;
        textRange = range;
        
        if(!matchCase) {
            char[] patternChars = pattern.toCharArray();
            for (int k = 0; k < patternChars.length; k++)
                patternChars[k] = Character.toUpperCase(patternChars[k]);
            pattern = new String(patternChars);
        }
        int begin = textRange.getStart();
        int end = textRange.getEnd();
        if(begin == end){
            if(forward)
                end = textRange.getRangeLength();
            else
                begin = 0;
        }
        
        if (forward) {
            if (begin < end) {
                int iBegin = begin - 1;
                int patternLength = pattern.length();
                
                ParagraphCollection.ParagraphCursor paraStart = textRange.getRange().getLineModel().paragraphAt(begin);
                int paraEnd = getRunEnd(paraStart);
                char[] text = readRunText(paraStart);
                
                int i, iText;
                while (true) {
                    if (begin >= end)
                        break;
                    iBegin++;
                    if (iBegin >= getRunStart(paraStart)
                            && iBegin < getRunEnd(paraStart)) {
                        iText = iBegin - getRunStart(paraStart);
                        i = 0;
                        begin = iBegin;
                    } else {
                        iText = iBegin - getRunStartAt(iBegin);
                        paraStart = textRange.getRange().getLineModel().paragraphAt(iBegin);
                        paraEnd = getRunEnd(paraStart);
                        text = readRunText(paraStart);
                        i = 0;
                        begin = iBegin;
                    }
                    
                    // a failed comparison ends this attempt; the next one starts one character further
                    while (i < patternLength) {
                        if (begin >= paraEnd) {
                            paraStart = paraStart.nextParagraph();
                            if (paraStart.isStart())
                                paraStart = null;
                            if (paraStart == null)
                                break;
                            paraEnd = getRunEnd(paraStart);
                            iText = 0;
                            text = readRunText(paraStart);
                        }
                        char ch1 = pattern.charAt(i);
                        char ch2 = text[iText];
                        if(!matchCase)
                            ch2 = Character.toUpperCase(ch2);
                        if (ch1 == ch2
                                || ch1 == '\u0015'
                                || ch1 == '\u0016' && isDigit(ch2)
                                || ch1 == '\u0017' && isLetter(ch2)) {
                            if (!isSpecialChar(ch2) && !isInBookmark(begin)) {
                                begin++;
                                i++;
                                iText++;
                            } else {
                                begin++;
                                break;
                            }
                        } else {
                            begin++;
                            break;
                        }
                    }
                    
                    if (i == patternLength) {
                        result = textRange.getRange().getRange(iBegin, pattern.length() + iBegin);
                        if (!wholeWordOnly || isWholeWordMatch(result))
                            break;
                        result = null;
                    }
                }
                
                if (wholeWordOnly
                        && !isWholeWordMatch(result)) {
                    result = null;
                }
            }
        } else {
            if (end > begin) {
                int iEnd = end + 1;
                int length = pattern.length();
                
                ParagraphCollection.ParagraphCursor paraStart = textRange.getRange().getLineModel().paragraphAt(end);
                if (paraStart.isStart())
                    paraStart = paraStart.previousParagraph();
                int paraBegin = getRunStart(paraStart);
                char[] text = readRunText(paraStart);
                
                int iText, j;
                while (true) {
                    if (end < begin)
                        break;
                    j = length - 1;
                    
                    iEnd--;
                    end = iEnd - 1;
                    if (end >= getRunStart(paraStart)
                            && end < getRunEnd(paraStart)) {
                        iText = end - getRunStart(paraStart);
                    } else {
                        iText = end - getRunStartAt(end);
                        paraStart = textRange.getRange().getLineModel().paragraphAt(end);
                        paraBegin = getRunStart(paraStart);
                        text = readRunText(paraStart);
                    }
                    
                    while (j >= 0) {
                        if (end < paraBegin) {
                            paraStart = paraStart.previousParagraph();
                            if (paraStart.isEnd())
                                paraStart = null;
                            if(paraStart == null)
                                break;
                            paraBegin = getRunStart(paraStart);
                            text = readRunText(paraStart);
                            iText = getRunLength(paraStart) - 1;
                        }
                        char ch1 = pattern.charAt(j);
                        char ch2 = text[iText];
                        if(!matchCase)
                            ch2 = Character.toUpperCase(ch2);
                        if (ch1 == ch2
                                || ch1 == '\u0015'
                                || ch1 == '\u0016' && isDigit(ch2)
                                || ch1 == '\u0017' && isLetter(ch2)) {
                            if (!isSpecialChar(ch2) && !isInBookmark(end)) {
                                end--;
                                j--;
                                iText--;
                            } else {
                                end--;
                                break;
                            }
                        } else {
                            end--;
                            break;
                        }
                    }
                    
                    if (j < 0) {
                        result = textRange.getRange()
                                .getRange(iEnd - pattern.length(), iEnd);
                        if (!wholeWordOnly || isWholeWordMatch(result))
                            break;
                        result = null;
                    }
                }
                
                if (wholeWordOnly) {
                    if (!isWholeWordMatch(result)) {
                        result = null;
                    }
                }
            }
        }
        
        return result;
    }
    
    public final void setPattern(String pattern, boolean matchCase,
            boolean wholeWordOnly) {
        this.pattern = pattern;
        this.matchCase = matchCase;
        this.wholeWordOnly = wholeWordOnly;
    }
}
