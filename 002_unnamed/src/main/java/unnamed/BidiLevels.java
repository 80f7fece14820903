package unnamed;

import java.text.Bidi;
import java.util.HashMap;

public final class BidiLevels {
    static char[] SPECIAL_CHARS = new char[] {'\"', '\'', '+', '×', '%', ' '};

    boolean ready = false;
    int[] levels;
    int mPos;
    char[] chars = new char[256];
    boolean baseRtl;
    Span paragraphRange = new Span(-1, -1);
    LayoutEnv context;
    PropertyResolver fontData = null;
    Span lineRange = new Span(-1, -1);
    HashMap<Character, Boolean> mirroredChars = new HashMap<>();

    public BidiLevels(LayoutEnv context) {
        this.mPos = -1;
        this.baseRtl = false;
        this.levels = new int[256];
        this.context = context;
        int i = 0;
        int j = SPECIAL_CHARS.length;
        while (i < j) {
            mirroredChars.put(SPECIAL_CHARS[i], true);
            i++;
        }
    }

    private void assignLevels(CircularList.Cursor2<TextRun4> cursor, ChainState data, int level) {
        boolean flag;
        if(this.context.isFloating) {
            flag = level % 2 == 0;
        } else {
            flag = level % 2 == 1;
        }

        while(!cursor.isEnd()) {
            TextRun4 run = cursor.value();
            ChainState data2 = ElementPools.obtainData();

            int startPos = run.getStartOffset();

            int currLevel;
            if(startPos >= 0) {
                this.moveTo(startPos);
                int idx = this.mPos - this.paragraphRange.start;
                if(idx < -1 || idx >= this.levels.length) {
                    currLevel = 0;
                } else {
                    currLevel = this.levels[idx];
                    if(this.baseRtl) {
                        currLevel--;
                    }
                }
            } else {
                currLevel = 0;
            }

            boolean handled = false;
            if(currLevel > level) {
                this.assignLevels(cursor, data2, level + 1);
                handled = true;
            } else if(currLevel < level) {
                //  Exit from this call
                return;
            }

            if(!handled) {
                data2.setTextStyle(run);
                cursor.next();
            }

            if(flag) {
                data.addChild(data2);
            } else {
                data.removeChild(data2);
            }
        }
    }

    private void resolveRange(int start, int end, int baseLevel, boolean skipSlash) {
        int matchStart = Math.max(start, this.paragraphRange.start);
        int matchEnd = Math.min(end, this.paragraphRange.end);
        int offset = matchStart - this.paragraphRange.start;
        int length = matchEnd - matchStart;

        String str = new String(this.chars, matchStart - this.lineRange.start, length);
        Bidi bidi = new Bidi(str, baseLevel);

        boolean baseIsOdd = baseLevel == Bidi.DIRECTION_RIGHT_TO_LEFT;
        boolean flipped = baseIsOdd != this.baseRtl;

        for(int idx = 0; idx < length; idx++) {
            int level;
            if(flipped) {
                level = bidi.getLevelAt(idx) + 2;
            } else {
                level = bidi.getLevelAt(idx);
            }

            char ch = this.chars[matchStart - this.lineRange.start + idx];
            if(ch == '\u0001' && level % 2 == 1) {
                level++;
            }

            if(Character.isMirrored(ch) || mirroredChars.containsKey(ch)) {
                boolean ok = level % 2 == 1;
                if(baseIsOdd != ok && --level < 0) {
                    level += 2;
                }
            }

            if(skipSlash && ch == 47) {
                boolean ok = level % 2 == 1;
                if(baseIsOdd != ok && --level < 0) {
                    level += 2;
                }
            }

            this.levels[offset + idx] = level;
        }
    }

    public final void reset() {
        this.ready = false;
    }

    public final boolean isRtl() {
        int idx = this.mPos - this.paragraphRange.start;
        if(idx < -1 || idx >= this.levels.length) {
            return false;
        } else {
            int i = this.levels[idx];
            return i % 2 == 1;
        }
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final void applyTo(BlockNode text) {
        //  Process columns
        if(!text.getColumns().isEmpty()) {
            CircularList.Cursor2<ChildNode2> cursor2 = text.getColumns().iterator();
            while(!cursor2.isEnd()) {
                ChildNode2 column = cursor2.next();
                ChainState data = ElementPools.obtainData();
                assignLevels(column.getChildren().iterator(), data, 0);

                column.setStyle(data);
            }

        } else {
            ChainState data = ElementPools.obtainData();
            assignLevels(text.getChildren().iterator(), data, 0);
            if(data.hasChildren()) {
                text.setStyle(data);
            } else {
                ElementPools.recycleData(data);
            }
        }
    }

    public final void init(int index) {
        //  Nothing to do outside the text or inside the already resolved paragraph
        if(index >= this.context.range.end || index < 0 ||
                (this.ready && this.paragraphRange.contains(index))) {
            return;
        }

        if(!lineRange.contains(index)) {
            ParagraphCollection.ParagraphCursor paragraph = this.context.text.getLineModel().paragraphAt(index);
            lineRange.copyFrom(paragraph.getRange());

            //  Allocate chars buffer
            int length = lineRange.end - lineRange.start;
            if(length > chars.length) {
                chars = new char[length];
            }
            //  Copy characters
            this.context.text.readChars(lineRange.start, lineRange.end, chars, 0);

            //  Create FontData
            if(fontData == null) {
                fontData = new PropertyResolver(this.context.text);
            } else {
                fontData.setContext(this.context.text);
            }

            //  Resolve InheritedRtl
            Boolean result = (Boolean) fontData.resolveInherited(paragraph.getAttrs(), 211);
            if(result == null) {
                baseRtl = false;
            } else {
                baseRtl = result;
            }
        }


        //  Resolve paragraph range by text
        int start = index - lineRange.start;
        for(int idx = start - 1; idx >= 0; --idx) {
            if(idx == 0) {
                start = 0;
                break;
            }
            char ch = chars[idx];
            char prev = ch == 12 || ch == 13 || ch == 11 ||
                    ch == 7  || ch == 12 || ch == 14 ? ch : 10;

            if(prev != 10) {
                start = Math.min(start, idx + 1);
                break;
            }
        }

        int charCount = lineRange.getLength();
        int end = charCount;
        for(int idx = index - lineRange.start; idx < charCount; idx++) {
            char ch = chars[idx];
            char next = ch == 12 || ch == 13 || ch == 11 ||
                    ch == 7  || ch == 12 || ch == 14 ? ch : 10;

            if(next != 10) {
                end = idx + 1;
                break;
            }
        }

        paragraphRange.set(start + lineRange.start, end + lineRange.start);
        if(levels.length < paragraphRange.getLength()) {
            levels = new int[paragraphRange.getLength()];
        }

        //  Run-level resolve
        RunCollection.RunCursor cursor = this.context.text.getColumnModel().runAt(this.paragraphRange.start);
        ToggleMode toggleMode = (ToggleMode) fontData.computeNodeProperties(cursor).get(57);
        RunCollection.RunCursor rangeStart = cursor;
        RunCollection.RunCursor cursor2 = cursor.nextRun();
        while(cursor2 != null && !cursor2.isStart()) {
            if(cursor2.position() >= this.paragraphRange.end) {
                break;
            }

            ToggleMode toggleMode2 = (ToggleMode) fontData.computeNodeProperties(cursor2).get(57);
            if(toggleMode2 == toggleMode) {
                cursor = cursor2;  //  Continue looking for runs with the same toggleMode
            } else {
                //  Got a different toggleMode, process the previous range
                start = rangeStart.position();  //  Range start
                end = cursor2.getRange().end;
                int baseLevel;
                if(toggleMode == null) {
                    baseLevel = baseRtl ? Bidi.DIRECTION_RIGHT_TO_LEFT : Bidi.DIRECTION_LEFT_TO_RIGHT;
                } else {
                    baseLevel = toggleMode == ToggleMode.ON ? Bidi.DIRECTION_RIGHT_TO_LEFT : Bidi.DIRECTION_LEFT_TO_RIGHT;
                }

                this.resolveRange(start, end, baseLevel, toggleMode != null);

                //  Advance range
                rangeStart = cursor2;
                toggleMode = toggleMode2;
                cursor = cursor2;
            }

            cursor2 = cursor2.nextRun();
        }

        //  Process the last range
        start = rangeStart.position();
        end = cursor.getRange().end;
        int baseLevel;
        if(toggleMode == null) {
            baseLevel = baseRtl ? Bidi.DIRECTION_RIGHT_TO_LEFT : Bidi.DIRECTION_LEFT_TO_RIGHT;
        } else {
            baseLevel = toggleMode == ToggleMode.ON ? Bidi.DIRECTION_RIGHT_TO_LEFT : Bidi.DIRECTION_LEFT_TO_RIGHT;
        }

        this.resolveRange(start, end, baseLevel, toggleMode != null);

        this.ready = true;
    }

    public final void moveTo(int index) {
        this.mPos = index;
        init(index);
    }
}
