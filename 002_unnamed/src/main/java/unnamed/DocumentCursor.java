package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import unnamed.AttributeEditor.AttributeMapping;
import unnamed.ParagraphCollection.ParagraphCursor;
import unnamed.ParagraphLayer.ParagraphNode;
import unnamed.RunCollection.RunCursor;

public class DocumentCursor extends DocumentHolder {
   private static boolean hooksEnabled = true;
   Span range2 = new Span();
   PropertySet2 pendingAttrs = null;
   FontFormatter charStyles = null;
   ParagraphFormatter paraStyles = null;
   HyperlinkList hyperlinkCache = null;
   DateFieldInserter fieldStyles = null;
   CommentList2 annotationCache = null;
   BookmarkList bookmarkCache = null;
   protected AttributeEditor textModel;

   public DocumentCursor(DocumentView view, int position) {
      this(view, position, position);
   }

   public DocumentCursor(DocumentView view, int start, int end) {
      this.range = view;
      this.range2 = new Span(start, end);
      this.charStyles = new FontFormatter(this);
      this.paraStyles = new ParagraphFormatter(this);
      this.fieldStyles = new DateFieldInserter(this.range);
      this.textModel = this.range.getPageModel();
   }

   public DocumentCursor(DocumentView view, Span span) {
      this(view, span.start, span.end);
   }

   public DocumentCursor(DocumentCursor other) {
      this(other.range, other.range2);
   }

   private int deleteSpan(int start, int end, Run run) {
      PropertySet2 attrs = run.getAttrs();
      int deleted;
      if ((Bookmark2)attrs.get(46) != null) {
         this.textModel.deleteRange(start, end);
         deleted = end - start;
      } else {
         PropertySet2 fieldAttrs = this.fieldStyles.insertDateField(attrs);
         if (fieldAttrs != null) {
            this.textModel.applyAttributes(start, end, fieldAttrs, 2);
            this.range.getChangeDispatcher().onChange(new DocumentChange(this.range, new Span(start, end), 3));
         }

         deleted = 0;
      }

      return deleted;
   }

   // Inserts the field separator mark.
   private int insertMarker(int position, PropertySet2 attrs) {
      this.insertFieldChar('\u0014', attrs, position);
      this.newFieldChar('\u0014', position);
      this.shiftRange(1);
      return 1;
   }

   private int insertFieldBegin(FieldType type, int position, PropertySet2 attrs) {
      this.insertFieldChar('\u0013', attrs, position);
      this.newFieldChar('\u0013', position).fieldType = type.getCode();
      this.shiftRange(1);
      return 1;
   }

   private int insertText(String text, int position, PropertySet2 attrs) {
      if (this.range2.end - this.range2.start > 0) {
         this.textModel.deleteRange(position, this.range2.end + position - this.range2.start);
      }

      this.textModel.insertString(text, position, attrs);
      int length = text.length();
      this.shiftRange(length);
      return length;
   }

   private PropertySet2 resolveStyle(Run run, PropertySet2 attrs) {
      if (!this.canApplyHooks()) {
         return null;
      } else {
         return PropertySet2.merge(attrs, this.fieldStyles.insertTimeField(attrs), 2);
      }
   }

   private static String fieldSwitch(char name, String value) {
      return "\\" + name + " \"" + value + "\"";
   }

   private void insertFieldChar(char mark, PropertySet2 attrs, int position) {
      this.textModel.insertText(mark, position, attrs);
   }

   private void applyReadingOrder(ReadingOrder order) {
      this.applyParagraphFormat(PropertySet2.of(211, Boolean.valueOf(order == ReadingOrder.wtReadingOrderRtl)), 2);
   }

   // Splits the span into the pieces that lie outside bookmarked runs.
   private void collectRanges(Span span, Collection<Span> ranges) {
      int start = span.start;
      int end = span.end;
      int position = start;

      while(position < end) {
         RunCursor run = this.getRange().getColumnModel().runAt(position);
         Span runRange = run.getRange();
         if (hasBookmarkMark(run)) {
            if (start < position) {
               ranges.add(new Span(start, position));
            }

            start = Math.min(end, runRange.end);
            position = start;
            continue;
         }

         position = Math.min(end, runRange.end);
      }

      if (start < position) {
         ranges.add(new Span(start, position));
      }

   }

   private static boolean hasBookmarkMark(RunCursor run) {
      Bookmark2 bookmark = (Bookmark2)run.getAttrs().get(45);
      boolean marked;
      if (bookmark != null) {
         bookmark.getMark();
         marked = true;
      } else {
         marked = false;
      }

      return marked;
   }

   private boolean allFieldsMatch(FieldType type) {
      ArrayList<FieldLayer.FieldRange> fields = this.range.getCommentModel().collectFields();
      int size = fields.size();

      for(int index = 0; index < size; ++index) {
         FieldLayer.FieldRange field = fields.get(index);
         if (field.begin.getOffset() < this.range2.start && this.range2.end < field.getEnd()) {
            int fieldType = field.begin.fieldType;
            if (type.getCode() != fieldType) {
               return false;
            }
         }
      }

      return true;
   }

   private boolean hasValidSelection() {
      DocumentView view = this.getRange();
      return view.getLength() > 0 && this.range2.start <= this.range2.end && this.range2.end <= view.getLength() && !view.getColumnModel().isEmpty() && !view.getLineModel().isEmpty();
   }

   public static boolean clipboardHasText() {
      CharSequence text = Environment2.getResourceHandler().getText();
      return text != null && text.length() > 0;
   }

   private boolean rangeContainsField() {
      OffsetList.ElementIterator iterator = this.range.getFrameModel().firstIterator();

      while(!iterator.isHead()) {
         iterator.getNode();
         iterator.getNode();
         StyleLayer.StyleNode frame = (StyleLayer.StyleNode)iterator.getNode();
         ParagraphNode paragraph = frame.getParagraph();
         if (this.range2.start <= frame.getOffset() && paragraph.getOffset() <= this.range2.end) {
            return true;
         }

         iterator.moveNext();
      }

      return false;
   }

   private void deleteIfNotEmpty() {
      if (this.range2.end > this.range2.start) {
         this.deleteChars(false);
      }

   }

   private PropertySet2 currentInsertAttrs() {
      Run run = this.previousRun();
      PropertySet2 attrs = PropertySet2.merge(AttributeEditor.filterDrop(run.getAttrs()), this.pendingAttrs, 2);
      PropertySet2 resolved = this.resolveStyle(run, attrs);
      return PropertySet2.merge(resolved == null ? attrs : resolved, PropertySet2.of(57, Boolean.valueOf(false)), 3);
   }

   private Run previousRun() {
      Span whole = this.intersectingCursor().getRange2();
      int position = Math.max(this.range2.start - 1, whole.start);
      return this.textModel.findRunAt(position, null);
   }

   private PropertySet2 currentCharAttrs() {
      PropertySet2 attrs;
      if (this.hasValidSelection()) {
         ParagraphList2 paragraphs = this.range.getPageModel().getParagraphs();
         int position = this.range2.start;
         int end = this.range2.end;
         if (position == end) {
            end = position + 1;
         }

         ParagraphCursor cursor = paragraphs.paragraphAt(this.range2.start);
         PropertyResolver resolver = new PropertyResolver(this.range);
         attrs = null;

         for(; position < end; position = cursor.position()) {
            if (attrs == null) {
               attrs = resolver.buildPropertiesFlag(cursor, true);
            } else {
               resolver.buildPropertiesFlag(cursor, true);
            }

            cursor = cursor.nextParagraph();
            if (cursor.isEnd()) {
               break;
            }
         }

         if (attrs == null) {
            attrs = ParagraphDefaults.getDefaultAttrs();
         }

         return attrs;
      }

      attrs = ParagraphDefaults.getDefaultAttrs();
      return attrs;
   }

   public static void enableHooks() {
      hooksEnabled = true;
   }

   public static void disableHooks() {
      hooksEnabled = false;
   }

   private boolean canApplyHooks() {
      return hooksEnabled && this.range.getType() != 3 && this.range.getDocumentLock().isActive();
   }

   private DocumentCursor intersectingCursor() {
      Span part = this.getBoundRange().getPart(this.getRange2());
      return new DocumentCursor(this.getBoundRange(), part);
   }

   private int insertFieldEnd(int position, PropertySet2 attrs) {
      this.insertFieldChar('\u0015', attrs, position);
      this.newFieldChar('\u0015', position);
      this.shiftRange(1);
      return 1;
   }

   private int writeText(String text, int position, PropertySet2 attrs) {
      this.textModel.insertString(text, position, attrs);
      int length = text.length();
      this.shiftRange(length);
      return length;
   }

   private ArrayList<Span> splitRanges(Span span) {
      ArrayList<Span> ranges = new ArrayList<>();
      this.collectRanges(span, ranges);
      return ranges;
   }

   private FieldLayer.FieldNode newFieldChar(char kind, int position) {
      FieldLayer.FieldNode node = this.range.getCommentModel().addFieldAt(position);
      node.kind = kind;
      if ('\u0015' == kind) {
         node.setFieldType(20 == ((FieldLayer.FieldNode)node.getPrev()).kind ? 128 : 0);
      }

      return node;
   }

   private void commitEdit(boolean modified) {
      this.getModel().setModified(modified);
   }

   private boolean applyAttrsDelete(PropertySet2 attrs) {
      this.getModel().start();
      Span caret = new Span(this.range2.start, this.range2.start);
      this.textModel.applyAttributesToParagraphs(caret.start, caret.end, attrs, 2);
      this.recordUndo("delete range");
      return true;
   }

   private static PropertySet2 withHiddenFlag(PropertySet2 attrs) {
      PropertyBuilder builder = new PropertyBuilder(attrs);
      builder.setBoolean(28, true);
      return builder.build();
   }

   private void pasteText(int position, String text) {
      DocumentCursor cursor = this.getRange().getRange(position, position);
      ArrayList<String> parts = new ArrayList<>();
      int end;

      // null entries stand for paragraph breaks
      for(int start = 0; start < text.length(); start = end + 1) {
         for(end = start; end < text.length() && text.charAt(end) != '\r'; ++end) {
         }

         parts.add(text.substring(start, end));
         if (end < text.length() && text.charAt(end) == '\r') {
            parts.add(null);
         }
      }

      cursor.getModel().start();

      for(int index = 0; index < parts.size(); ++index) {
         String part = parts.get(index);
         if (part == null) {
            cursor.insertParagraph();
         } else {
            cursor.typeText(part);
         }
      }

      cursor.recordUndo("Paste");
   }

   private void lock() {
      this.range.getDocumentLock().lock();
   }

   private void shiftRange(int delta) {
      this.range2.start += delta;
      this.range2.end += delta;
   }

   private int previousCharPos(int position) {
      AttributeEditor pageModel = this.getBoundRange().getPageModel();
      int[] offset = new int[]{0};
      int current = position;

      while(--current > 0) {
         offset[0] = 0;
         Run run = pageModel.findRunAt(current, offset);
         if (this.isFieldEndAt(current)) {
            --current;

            while(this.isSkippableBack(current)) {
               --current;
            }
            break;
         }

         while(this.isSkippableBack(current)) {
            --current;
            if (this.isFieldEndAt(current)) {
               --current;
            }
         }

         // a hidden single-character run is stepped over
         if (run.getLength() == 1 && offset[0] == 0 && run.getAttrs().getBoolean(28, false)) {
            continue;
         }

         FieldLayer.FieldRange field = this.getBoundRange().getCommentModel().findFieldAt(current);
         if (field != null && field.begin.getOffset() <= current && current <= field.getSeparatorOffset()) {
            current = field.begin.getOffset();
         } else if (field != null && field.getSeparatorOffset() <= current && current < field.getEnd() && field.begin.fieldType == FieldType.FieldShape.getCode()) {
            current = field.begin.getOffset();
         } else {
            for(; hasBookmarkMark(run); run = pageModel.findRunAt(current, offset)) {
               current = run.position() - 1;
            }
         }
         break;
      }

      if (current <= 0) {
         if (!pageModel.isFieldChar(pageModel.findRunAt(0, offset))) {
            position = 0;
         }
      } else {
         position = current;
      }

      return position;
   }

   private boolean isFieldEndAt(int position) {
      ParagraphCursor paragraph = this.getRange().getLineModel().paragraphAt(position);
      return paragraph.getRange().end - 1 == position && paragraph.getAttrs().getBoolean(185, false);
   }

   private int nextCharPos(int position) {
      AttributeEditor pageModel = this.getBoundRange().getPageModel();
      RunManager runs = pageModel.getRuns();
      pageModel.getParagraphs();
      int length = this.getBoundRange().getLength();

      while(true) {
         ++position;
         if (position >= length - 1) {
            position = length - 1;
         } else {
            int[] offset = new int[]{0};
            Run previous = pageModel.findRunAt(position - 1, offset);
            if (this.isFieldEndAt(position)) {
               ++position;

               while(this.isSkippableFwd(position)) {
                  ++position;
               }
            } else {
               FieldLayer fields = this.getBoundRange().getCommentModel();
               FieldLayer.FieldRange field = fields.findFieldAt(position);
               if (field == null || position != field.begin.getOffset() || field.begin.fieldType != FieldType.FieldShape.getCode()) {
                  // a hidden single-character run is stepped over
                  if (runs.rangeOf(previous).getLength() == 1 && offset[0] == 0 && previous.getAttrs().getBoolean(28, false)) {
                     continue;
                  }

                  while(this.isSkippableFwd(position)) {
                     ++position;
                     if (this.isFieldEndAt(position)) {
                        ++position;
                     }
                  }

                  Run run = pageModel.findRunAt(position, offset);
                  if (pageModel.isFieldChar(run)) {
                     continue;
                  }

                  FieldLayer.FieldRange enclosing = fields.findFieldAt(position - 1);
                  if (enclosing != null && enclosing.begin.getOffset() <= position && position <= enclosing.getSeparatorOffset()) {
                     if (enclosing.begin.fieldType == FieldType.FieldShape.getCode()) {
                        position = enclosing.getEnd();
                     } else {
                        position = enclosing.getSeparatorOffset() + 1;
                     }
                  } else if (enclosing != null && enclosing.getSeparatorOffset() <= position && position < enclosing.getEnd() && enclosing.begin.fieldType == FieldType.FieldShape.getCode()) {
                     position = enclosing.getEnd() + 1;
                  } else {
                     for(; hasBookmarkMark(run); run = pageModel.findRunAt(position, offset)) {
                        position = run.getRange().end;
                     }
                  }
               }
            }
         }

         return position > length - 1 ? length - 1 : position;
      }
   }

   private boolean isBreakChar(int position) {
      boolean isBreak = false;
      ParagraphList2 paragraphs = this.range.getPageModel().getParagraphs();
      ParagraphCursor paragraph = paragraphs.paragraphAt(position);
      if (position == paragraphs.rangeStart(paragraph).end - 1) {
         PropertySet2 attrs = paragraph.getAttrs();
         int level = attrs.getInt(184, 0);
         if (level != 0 && !attrs.getBoolean(185, false)) {
            char ch = this.range.charAt(position);
            if (level == 1 && ch == '\u0007' || ch == '\r' && attrs.getBoolean(186, false)) {
               isBreak = true;
            }
         }
      }

      return isBreak;
   }

   private boolean isSkippableFwd(int position) {
      boolean skippable = false;
      ParagraphCursor paragraph = this.getRange().getLineModel().paragraphAt(position);
      if (paragraph.getRange().end - 1 == position && paragraph.getAttrs().getBoolean(183, false)) {
         int level = paragraph.getAttrs().getInt(184, 0);
         int breaks = 0;
         ParagraphCursor current;

         for(current = paragraph; !current.equals(RangeUtil.findTableEnd(this.range, paragraph, level)); current = current.nextParagraph()) {
            if (this.isBreakChar(current.getRange().end - 1) && level == current.getAttrs().getInt(184, 0)) {
               ++breaks;
            }
         }

         TableDefinition table = (TableDefinition)current.getAttrs().getOrDefault(266, null);
         if (table != null && table.getCell(Math.abs(table.getCellCount() - breaks)).getHorizontalMerge() == 1) {
            skippable = true;
         }
      }

      return skippable;
   }

   private boolean isSkippableBack(int position) {
      boolean skippable = false;
      ParagraphCursor paragraph = this.getRange().getLineModel().paragraphAt(position);
      if (paragraph.getRange().end - 1 == position && paragraph.getAttrs().getBoolean(183, false)) {
         int level = paragraph.getAttrs().getInt(184, 0);
         int breaks = 0;

         for(ParagraphCursor current = paragraph; !current.equals(RangeUtil.findTableStart(this.range, paragraph, level).previousParagraph()); current = current.previousParagraph()) {
            if (this.isBreakChar(current.getRange().end - 1) && level == current.getAttrs().getInt(184, 0)) {
               ++breaks;
            }
         }

         TableDefinition table = (TableDefinition)RangeUtil.findTableEnd(this.range, paragraph, paragraph.getAttrs().getInt(184, 0)).getAttrs().getOrDefault(266, null);
         if (table != null && table.getCell(breaks != 0 ? breaks - 1 : breaks).getHorizontalMerge() == 1) {
            skippable = true;
         }
      }

      return skippable;
   }

   private void replaceSelectionText(String text, boolean keepRange) {
      if (text != null) {
         this.getModel().start();
         if (text.length() > 0) {
            if (this.range2.end == this.getRange().getLength()) {
               --this.range2.end;
            }

            this.pasteText(this.range2.end, text);
         }

         if (this.range2.end > this.range2.start) {
            this.deleteChars(false);
         }

         if (!keepRange) {
            this.range2.start += text.length();
            this.range2.end = this.range2.start;
         }

         this.recordUndo("type text");
      }

   }

   private void unlock() {
      this.range.getDocumentLock().unlock();
   }

   public final int moveByUnit(TextUnit unit, int count) {
      this.pendingAttrs = null;
      if (unit == TextUnit.CHARACTER) {
         int position = this.range2.start;
         if (count > 0) {
            for(int step = count; step > 0; --step) {
               position = this.nextCharPos(position);
            }
         } else {
            for(int step = -count; step > 0; --step) {
               position = this.previousCharPos(position);
            }
         }

         this.range2.start = position;
      }

      RangeClamper.clampRange(this.getRange(), this.range2);
      return count;
   }

   public final int countStatistic(StatisticType type) {
      int count = 0;
      Span selection = this.getRange2();
      if (type != StatisticType.wtStatisticLines && type != StatisticType.wtStatisticPages) {
         if (!selection.isEmpty()) {
            ArrayList<Span> ranges = this.splitRanges(selection);
            count = TextStatistics.countStatistic(this.getRange(), ranges, type);
         }
      } else {
         if (!selection.isEmpty()) {
            throw new UnsupportedOperationException("Not implemented yet");
         }

         count = 1;
      }

      return count;
   }

   public final void applyFormat(PropertySet2 format, int mode) {
      Span selection = this.getRange2();
      Span whole = this.intersectingCursor().getRange2();
      this.pendingAttrs = PropertySet2.merge(this.pendingAttrs, format, mode);
      if (!selection.isEmpty() || selection.start == whole.end - 1) {
         if (selection.start == whole.start && selection.end == whole.end - 1) {
            selection.end = whole.end;
         }

         if (selection.isEmpty() && selection.start == whole.end - 1) {
            ++selection.end;
         }

         selection.isEmpty();
         this.getModel().start();
         this.range.getPageModel().applyAttributes(selection.start, selection.end, format, mode);
         this.commitEdit(true);
         this.recordUndo("set text format");
      }

   }

   public final void replaceRange(DocumentCursor target, String text, boolean keepRange) {
      this.getModel().start();
      target.replaceSelectionText(text, keepRange);
      this.recordUndo("replace range");
   }

   public final void applyModifier(AttributeMapping mapping) {
      if (!this.range2.isEmpty()) {
         this.getModel().start();
         this.textModel.applyAttributeMapping(this.range2.start, this.range2.end, mapping);
         this.commitEdit(true);
         this.recordUndo("");
      }

   }

   public final void insertDateTime(String format, Boolean asField, DateLanguage language) {
      boolean insertField = true;
      if (this.allFieldsMatch(FieldType.FieldDate) || this.allFieldsMatch(FieldType.FieldTime)) {
         ArrayList<FieldLayer.FieldRange> fields = this.range.getCommentModel().collectFields();
         int size = fields.size();
         boolean insideDateField = false;

         for(int index = 0; index < size; ++index) {
            FieldLayer.FieldRange field = fields.get(index);
            int fieldType = field.begin.fieldType;
            if ((FieldType.FieldDate.getCode() == fieldType || FieldType.FieldTime.getCode() == fieldType) && field.begin.getOffset() < this.range2.start && this.range2.end < field.getEnd()) {
               insideDateField = true;
               break;
            }
         }

         if (!insideDateField) {
            String defaultFormat = DatePatternField.M.toString() + "/" + DatePatternField.d + "/" + DatePatternField.yyyy;
            if (format == null) {
               format = defaultFormat;
            }

            if (asField != null) {
               insertField = asField;
            }

            FieldType type;
            if (language == null) {
               type = FieldType.FieldTime;
            } else {
               type = FieldType.FieldDate;
            }

            String code = type.toString() + " " + fieldSwitch('@', format);
            String result = (new DateTimeField(code, this.range)).getResultString();
            this.getModel().start();
            this.deleteIfNotEmpty();
            Assertions.assertEquals("range.end should be equal to range.start!", this.range2.end, this.range2.start);
            PropertySet2 attrs = this.currentInsertAttrs();
            if (insertField) {
               PropertySet2 hiddenAttrs = withHiddenFlag(attrs);
               int position = this.range2.start;
               position += this.insertFieldBegin(type, position, hiddenAttrs);
               position += this.writeText(code, position, attrs);
               position += this.insertMarker(position, hiddenAttrs);
               position += this.insertText(result, position, attrs);
               position += this.insertFieldEnd(position, hiddenAttrs);
               this.range2.start = position;
               this.range2.end = position;
            } else {
               this.textModel.insertString(result, this.range2.start, attrs);
               this.range2.end = this.range2.start = this.range2.start + result.length();
            }

            this.recordUndo("insert date and time");
         }
      }

   }

   public final void countStatistics(StatisticType[] types, int[] counts) {
      Span selection = this.getRange2();
      if (selection.isEmpty()) {
         for(int index = 0; index < types.length; ++index) {
            if (types[index] == StatisticType.wtStatisticParagraphs) {
               counts[index] = 1;
            } else {
               counts[index] = 0;
            }
         }
      } else {
         ArrayList<Span> ranges = this.splitRanges(selection);
         DocumentView view = this.getRange();
         if (counts.length < types.length) {
            throw new RuntimeException("Programmer error");
         }

         for(int index = 0; index < types.length; ++index) {
            counts[index] = TextStatistics.countStatistic(view, ranges, types[index]);
         }
      }

   }

   public final ParagraphFormatter getParaStyles() {
      return this.paraStyles;
   }

   public final FontFormatter getCharStyles() {
      return this.charStyles;
   }

   public final boolean containsFieldMarks() {
      boolean found = false;
      Span selection = this.getRange2();
      if (!selection.isEmpty()) {
         char[] chars = new char[selection.getLength()];
         this.getBoundRange().readChars(selection.start, selection.end, chars, 0);

         for(char ch : chars) {
            if (ch == '\b' || ch == '\u0001') {
               return true;
            }
         }
      }

      return found;
   }

   public final HyperlinkList getHyperlinks() {
      if (this.hyperlinkCache == null) {
         this.hyperlinkCache = new HyperlinkList();
      }

      this.hyperlinkCache.hyperlinks.clear();
      ArrayList<FieldLayer.FieldRange> fields = this.range.getCommentModel().collectFields();
      int size = fields.size();

      for(int index = 0; index < size; ++index) {
         FieldLayer.FieldRange field = fields.get(index);
         Span fieldSpan = new Span(field.begin.getOffset(), field.getEnd());
         if ((this.range2.start != this.range2.end || this.range2.start != field.getEnd())
               && (fieldSpan.start <= this.range2.start && this.range2.end <= fieldSpan.end || fieldSpan.start >= this.range2.start && this.range2.end >= fieldSpan.end)
               && field.begin.fieldType == FieldType.FieldHyperlink.getCode()) {
            HyperlinkList cache = this.hyperlinkCache;
            HyperlinkField link = new HyperlinkField(cache, field, this.range);
            cache.hyperlinks.add(link);
         }
      }

      return this.hyperlinkCache;
   }

   public final CommentList2 getAnnotations() {
      if (this.annotationCache == null) {
         this.annotationCache = new CommentList2();
         if (this.range.getShapeModel() != null && !this.range.getShapeModel().isEmpty()) {
            int position = this.range2.start;
            int end = this.range2.end;
            CharPosition node = this.range.getShapeModel().findFirstFrom(position);
            StyleLayer.StyleNode annotation;
            if (node != this.range.getShapeModel().getHead()) {
               annotation = (StyleLayer.StyleNode)node;
               position = annotation.getOffset();
            } else {
               annotation = null;
            }

            for(; annotation != null && position <= end; annotation = (StyleLayer.StyleNode)annotation.getNext(), position = annotation.getOffset()) {
               CommentList2 cache = this.annotationCache;
               DocumentCursor cursor = new DocumentCursor(this.range, annotation.getOffset(), annotation.getParagraph().getOffset());
               Comment comment = new Comment(cursor);
               cache.comments.add(comment);
               if (annotation.getNext() == this.range.getShapeModel().getHead()) {
                  break;
               }
            }
         }
      }

      return this.annotationCache;
   }

   public final ListFormatApplier newFieldRange() {
      return new ListFormatApplier(this);
   }

   public final BookmarkList getBookmarks() {
      if (this.bookmarkCache == null) {
         this.bookmarkCache = new BookmarkList();
      }

      this.bookmarkCache.bookmarks.clear();
      StyleLayer frames = this.range.getFrameModel();
      if (frames != null && !frames.isEmpty()) {
         for(CharPosition node = frames.findFirstFrom(this.range2.start); !frames.isAtEnd(node) && node.getOffset() < this.range2.end; node = node.getNext()) {
            BookmarkList cache = this.bookmarkCache;
            Bookmark bookmark = new Bookmark((StyleLayer.StyleNode)node, this.range);
            cache.bookmarks.add(bookmark);
         }
      }

      return this.bookmarkCache;
   }

   final ReadingOrder getReadingOrder() {
      Boolean value = (Boolean)this.getUniformAttr(211);
      Boolean rtl = value == null ? Boolean.valueOf(false) : value;
      ReadingOrder ltr = ReadingOrder.wtReadingOrderLtr;
      return rtl.booleanValue() ? ReadingOrder.wtReadingOrderRtl : ltr;
   }

   public final void setReadingOrderLtr() {
      this.applyReadingOrder(ReadingOrder.wtReadingOrderLtr);
   }

   public final void setReadingOrderRtl() {
      this.applyReadingOrder(ReadingOrder.wtReadingOrderRtl);
   }

   final void clearPendingAttrs() {
      this.pendingAttrs = null;
   }

   public final Span getRange2() {
      return new Span(this.range2);
   }

   public final void expandToWord() {
      this.pendingAttrs = null;
      int grown = 0;

      while(this.range2.start != 0) {
         char[] chars = new char[2];
         this.range.readChars(this.range2.start - 1, this.range2.start, chars, 0);
         if (!Character.isLetterOrDigit(chars[0])) {
            break;
         }

         --this.range2.start;
         ++grown;
      }

      while(this.range2.end != this.getRangeLength()) {
         char[] chars = new char[2];
         this.range.readChars(this.range2.end, this.range2.end + 1, chars, 0);
         if (!Character.isLetterOrDigit(chars[0]) && '\u0005' != chars[0]) {
            break;
         }

         ++this.range2.end;
         ++grown;
      }

      if (grown == 0 && this.range2.getLength() == 0) {
         if (this.range2.end != this.getRangeLength()) {
            ++this.range2.end;
         } else if (this.range2.start != 0) {
            --this.range2.start;
         }
      }

      char first = this.getText().charAt(0);
      if (this.range2.end - this.range2.start == 1 && (first == '\b' || first == '\u0013')) {
         FieldLayer.FieldRange field = this.getBoundRange().getCommentModel().findFieldAt(this.range2.start);
         if (field != null && field.begin.fieldType == FieldType.FieldShape.getCode()) {
            this.range2.start = field.begin.getOffset();
            this.range2.end = field.getEnd();
         }
      }

      if (this.range2.start != this.range2.end) {
         char[] last = new char[]{'\u0000'};
         this.range.readChars(this.range2.end - 1, this.range2.end, last, 0);
         if (CharUtils.isLineEndChar(last[0])) {
            --this.range2.end;
         }
      }

      Span fieldSpan = this.getBoundRange().getCommentModel().computeRange(this.range2.start, this.range2.end);
      if (fieldSpan != null) {
         this.range2 = fieldSpan;
      }

      RangeClamper.clampRange(this.getRange(), this.range2);
   }

   final void beginEdit() {
      this.getModel().start();
   }

   public final boolean clearDirectFormat() {
      boolean cleared = false;
      PropertySet2 attrs = (new PropertyResolver(this.range)).buildPropertiesAt(this.range2.start, true);
      if (attrs.getInt(195, 0) > 0) {
         PropertyBuilder builder = new PropertyBuilder();
         builder.setInt(195, 0);
         builder.setInt(194, 0);
         cleared = this.applyAttrsDelete(builder.build());
      } else if (attrs.getInt(171, 0) <= 0 && (attrs.getInt(171, 0) != 0 || !(attrs.getFloat(170, 0.0F) > 0.0F))) {
         if (attrs.getInt(169, 0) <= 0 && (attrs.getInt(169, 0) != 0 || !(attrs.getFloat(168, 0.0F) > 0.0F))) {
            int alignment = attrs.getInt(153, 0);
            if (alignment == 1 || alignment == 2 || alignment == 4) {
               PropertyBuilder builder = new PropertyBuilder();
               builder.setInt(153, 0);
               cleared = this.applyAttrsDelete(builder.build());
            }
         } else {
            PropertyBuilder builder = new PropertyBuilder();
            builder.setInt(169, 0);
            builder.setFloat(168, 0.0F);
            cleared = this.applyAttrsDelete(builder.build());
         }
      } else {
         PropertyBuilder builder = new PropertyBuilder();
         builder.setInt(171, 0);
         builder.setFloat(170, 0.0F);
         cleared = this.applyAttrsDelete(builder.build());
      }

      return cleared;
   }

   public final int deleteSelection() {
      return this.range2.start != this.range2.end ? this.deleteChars(false) : 0;
   }

   final void resetFormatting() {
      this.getModel().start();
      Span whole = this.intersectingCursor().getRange2();
      this.range.getPageModel().applyAttributeMapping(whole.start, whole.end, new AttributeMapping() {
         @Override
         public final PropertySet2 map(Run run) {
            PropertySet2 attrs = run.getAttrs();
            PropertyBuilder builder = AttributeEditor.filterKeep(attrs);
            if (attrs.has(2)) {
               builder.setInt(2, attrs.getInt(2));
            }

            return builder.build();
         }
      });
      if (this.range2.end < whole.end - 1) {
         this.range.getPageModel().applyAttributeMapping(this.range2.start, this.range2.end, new AttributeMapping() {
            @Override
            public final PropertySet2 map(Run run) {
               return AttributeEditor.filterKeep(run.getAttrs()).build();
            }
         });
      }

      this.commitEdit(true);
      this.recordUndo("set text format");
   }

   public final int moveEndByUnit(TextUnit unit, int count) {
      this.pendingAttrs = null;
      if (unit == TextUnit.CHARACTER) {
         int position = this.range2.end;
         if (count > 0) {
            for(int step = count; step > 0; --step) {
               position = this.nextCharPos(position);
            }
         } else {
            for(int step = -count; step > 0; --step) {
               position = this.previousCharPos(position);
            }
         }

         this.range2.end = position;
      }

      RangeClamper.clampRange(this.getRange(), this.range2);
      return count;
   }

   public final FieldLayer.FieldRange insertHyperlink(String address, String subAddress, String screenTip, String displayText) {
      if (this.range2.end == this.getRange().getLength()) {
         --this.range2.end;
      }

      FieldLayer.FieldRange result;
      if (!this.allFieldsMatch(FieldType.FieldHyperlink)) {
         result = null;
      } else {
         if ((address == null || address.length() == 0) && subAddress != null) {
            subAddress.length();
         }

         screenTip.length();
         this.range.refreshAll();
         this.getModel().start();
         HyperlinkList links = this.getHyperlinks();
         if (links.count() != 0) {
            Assertions.assertEquals("links.count() should be equsl to 1!", 1, links.count());
            HyperlinkField link = links.getHyperlink(0);
            hooksEnabled = false;
            DocumentCursor linkRange = link.getFieldRange();
            replaceLink: {
               if (!linkRange.containsFieldMarks()) {
                  HyperlinkList current = this.getHyperlinks();
                  int count = current.count();
                  boolean containsLink = false;

                  for(int index = 0; index < count; ++index) {
                     DocumentCursor other = current.getHyperlink(index).getFieldRange();
                     if (this.range2.start <= other.range2.start && other.range2.end <= this.range2.end) {
                        containsLink = true;
                        break;
                     }
                  }

                  if (!containsLink && !this.allFieldsMatch(FieldType.FieldHyperlink)) {
                     linkRange.deleteSelection();
                     this.range2.start = linkRange.range2.start;
                     this.range2.end = linkRange.range2.end;
                     break replaceLink;
                  }
               }

               int before = linkRange.range2.start - this.range2.start;
               int leading = before < 0 ? 0 : before;
               int after = this.range2.end - linkRange.range2.end;
               int trailing = after < 0 ? 0 : after;
               link.delete();
               DocumentCursor remaining = link.getFieldRange();
               this.range2.start = remaining.range2.start - leading;
               this.range2.end = trailing + remaining.range2.end;
            }

            hooksEnabled = true;
         }

         if ((address == null || address.length() == 0) && subAddress != null) {
            subAddress.length();
         }

         screenTip.length();
         String prefix = " " + FieldType.FieldHyperlink.toString() + " ";
         if (address != null && address.length() != 0) {
            prefix = prefix + "\"" + address + "\" ";
         }

         String code = (subAddress != null && subAddress.length() != 0 ? prefix + fieldSwitch(HyperlinkKind.LocationInfile.getCode(), subAddress) + " " : prefix)
               + fieldSwitch(HyperlinkKind.ScreenTip.getCode(), screenTip);
         String text;
         if (displayText == null) {
            text = null;
         } else {
            if (displayText.length() == 0) {
               if (address != null && address.length() > 0) {
                  text = address;
               } else {
                  text = subAddress;
               }
            } else {
               text = displayText;
            }

            text.length();
         }

         boolean hasText = text != null;
         Style2 linkStyle = BuiltinStyleTable.buildStyles().get(85);
         this.range.getCharModel().addStyle(linkStyle);
         PropertySet2 attrs = this.currentInsertAttrs();
         PropertySet2 hiddenAttrs = withHiddenFlag(attrs);
         PropertyBuilder builder = new PropertyBuilder(attrs);
         builder.set(11, null);
         builder.set(44, null);
         builder.setInt(2, 85);
         PropertySet2 linkAttrs = builder.build();
         int fieldStart = this.range2.start;
         int position = this.insertFieldBegin(FieldType.FieldHyperlink, fieldStart, hiddenAttrs) + fieldStart;
         position += this.writeText(code, position, attrs);
         position += this.insertMarker(position, hiddenAttrs);
         if (hasText) {
            if (!(this.rangeContainsField() && text.equals(this.getText()))) {
               if (this.range2.end - this.range2.start > 0) {
                  this.textModel.deleteRange(position, this.range2.end + position - this.range2.start);
               }

               this.textModel.insertString(text, position, linkAttrs);
            } else {
               this.applyFormat(linkAttrs, 1);
            }

            int length = text.length();
            this.shiftRange(length);
            position += length;
         } else {
            this.applyFormat(PropertySet2.of(11, Integer.valueOf(1)), 3);
            this.applyFormat(PropertySet2.of(44, Integer.valueOf(1)), 3);
            this.applyFormat(PropertySet2.of(2, Integer.valueOf(85)), 2);
            position += this.range2.end - this.range2.start;
         }

         position += this.insertFieldEnd(position, hiddenAttrs);
         this.range2.start = position;
         this.range2.end = position;
         this.recordUndo("insert hyperlink");
         result = this.getRange().getCommentModel().findFieldAt(fieldStart);
      }

      return result;
   }

   public final void applyParagraphFormat(PropertySet2 format, int mode) {
      this.getModel().start();
      this.textModel.applyAttributesToParagraphs(this.range2.start, this.range2.end, format, mode);
      this.commitEdit(true);
      this.recordUndo("set paragraph format");
      this.getModel().refreshViews();
   }

   public final void insertPageNumber(PageNumberAlignment alignment, Boolean firstPage) {
      int paragraphAlignment = 0;
      if (this.allFieldsMatch(FieldType.FieldPage)) {
         PageNumberAlignment effective = alignment == null ? PageNumberAlignment.kAlignPageNumberLeft : alignment;
         this.getModel().start();
         this.deleteIfNotEmpty();
         Assertions.assertEquals("range.end should be equal to range.start!", this.range2.end, this.range2.start);
         this.setStyle(31);
         PropertyBuilder builder = new PropertyBuilder(this.currentCharAttrs());
         switch(effective) {
         case kAlignPageNumberLeft:
            break;
         case kAlignPageNumberCenter:
            paragraphAlignment = 1;
            break;
         case kAlignPageNumberRight:
            paragraphAlignment = 2;
            break;
         case kAlignPageNumberInside:
         case kAlignPageNumberOutside:
            paragraphAlignment = 1;
            break;
         default:
            paragraphAlignment = 1;
            break;
         }

         builder.setInt(153, paragraphAlignment);
         this.applyParagraphFormat(builder.build(), 1);
         PropertySet2 attrs = this.currentInsertAttrs();
         PropertySet2 hiddenAttrs = withHiddenFlag(attrs);
         int position = this.range2.start;
         position += this.insertFieldBegin(FieldType.FieldPage, position, hiddenAttrs);
         position += this.writeText(FieldType.FieldPage.toString(), position, attrs);
         position += this.insertMarker(position, hiddenAttrs);
         position += this.insertText("1", position, attrs);
         position += this.insertFieldEnd(position, hiddenAttrs);
         this.range2.start = position;
         this.range2.end = position;
         this.recordUndo("insert page number");
      }

   }

   public final void setRange(int start, int end) {
      if (this.annotationCache != null) {
         this.annotationCache.comments.clear();
         this.annotationCache = null;
      }

      if (this.range2.start != start && this.range2.end != end) {
         this.pendingAttrs = null;
      }

      this.range2.start = start;
      this.range2.end = end;
   }

   @Override
   public Object clone() {
      return new DocumentCursor(this);
   }

   public final void copy() {
      TextHolder clipboard = Environment2.getResourceHandler();
      clipboard.setText("");
      if (!this.range2.isEmpty()) {
         String text;
         if (this.range2.isEmpty()) {
            text = "";
         } else {
            char[] chars = new char[this.range2.end - this.range2.start];
            int count = this.range.readChars(this.range2.start, this.range2.end, chars, 0);

            for(int index = 0; index < count; ++index) {
               if (chars[index] == '\r') {
                  chars[index] = '\n';
               }
            }

            text = new String(chars, 0, count);
         }

         String plain = TextStatistics.stripControlChars(text);
         int length = plain.length();
         if (length != 0 && plain.charAt(length - 1) == '\n' && plain.indexOf(10) != length - 1) {
            --length;
            plain = plain.substring(0, length);
         }

         clipboard.setText(plain);
      }
   }

   public final void cut() {
      if (!this.range2.isEmpty()) {
         this.copy();
         this.getModel().start();
         this.deleteSelection();
         this.recordUndo("Cut");
         this.getRange();
      }

   }

   public final void dispose() {
      this.range = null;
      this.range2 = null;
      if (this.pendingAttrs != null) {
         this.pendingAttrs.dispose();
         this.pendingAttrs = null;
      }

      this.charStyles = null;
      this.paraStyles = null;
      this.fieldStyles = null;
   }

   @Override
   public boolean equals(Object other) {
      boolean equal = false;
      if (other instanceof DocumentCursor) {
         DocumentCursor cursor = (DocumentCursor)other;
         if (this.range2.start == cursor.getRange2().start && this.range2.end == cursor.getRange2().end && this.range == cursor.range) {
            equal = true;
         }
      }

      return equal;
   }

   public final int getEnd() {
      return this.range2.end;
   }

   public final int getStart() {
      return this.range2.start;
   }

   public final int getStyle() {
      int style = this.charStyles.getStyle();
      return style == 4095 ? this.paraStyles.getStyle() : style;
   }

   public final String getText() {
      String text;
      if (this.range2.start >= this.range2.end) {
         text = "";
      } else {
         char[] chars = new char[this.range2.end - this.range2.start];
         int count = this.range.readChars(this.range2.start, this.range2.end, chars, 0);
         text = new String(chars, 0, count);
      }

      return text;
   }

   public final boolean hasSelection() {
      return this.range2.end != this.range2.start;
   }

   public final int deleteChars(boolean backward) {
      this.pendingAttrs = null;
      AttributeEditor pageModel = this.range.getPageModel();
      if (this.range2.start == this.range2.end) {
         TagUtil.assertEquals(this.range2.start, this.range2.end);
         if (backward) {
            int position;
            int previous;
            for(position = this.range2.start; position > 0; position = previous) {
               previous = position - 1;
               if (!(TableUtils.isCellVisible(this.getRange(), previous) && this.getRange().charAt(previous) == '\b')) {
                  break;
               }
            }

            this.range2.end = position;
            this.range2.start = position;
         }
      }

      int from = this.range2.start;
      int to = this.range2.end;
      if (from == to) {
         if (backward) {
            if (this.range2.start == 0) {
               this.clearDirectFormat();
               return 0;
            }

            int caret = this.range2.start;
            boolean atListItem = false;
            if (2 == this.range.getType()) {
               OffsetList.ElementIterator iterator = this.range.getListModel().firstIterator();

               while(!iterator.isHead()) {
                  if (iterator.getNode().getOffset() == caret) {
                     atListItem = true;
                     break;
                  }

                  iterator.moveNext();
               }
            }

            if (atListItem) {
               this.clearDirectFormat();
               return 0;
            }

            int previous = this.range2.start - 1;
            ParagraphList2 paragraphs = this.range.getPageModel().getParagraphs();
            if (previous == paragraphs.rangeStart(paragraphs.paragraphAt(previous)).end - 1 && this.clearDirectFormat()) {
               return 0;
            }
         }

         if (backward) {
            --from;
         } else {
            ++to;
         }
      }

      if (to == this.range.getLength()) {
         --to;
      } else if (this.isBreakChar(to - 1)) {
         --to;
      }

      int deleted;
      if (from == to) {
         deleted = 0;
      } else {
         this.getModel().start();
         deleted = to - from;
         if (this.canApplyHooks()) {
            this.range2.start = from;
            this.range2.end = to;
            int[] startOffset = new int[1];
            int[] endOffset = new int[1];
            Run first = this.textModel.findRunAt(from, startOffset);
            if (first != this.textModel.findRunAt(to, endOffset)) {
               int position = from;
               int spanEnd;
               int removed;

               // delete run by run; runs that are kept only get re-formatted
               for(; position < to; to -= removed, position = spanEnd - removed) {
                  Run run = this.textModel.findRunAt(position, null);
                  spanEnd = run.getLength() + position;
                  if (to <= spanEnd) {
                     spanEnd = to;
                  }

                  removed = this.deleteSpan(position, spanEnd, run);
               }
            } else {
               this.deleteSpan(from, to, first);
            }
         } else {
            pageModel.deleteRange(from, to);
         }

         this.range2.start = from;
         this.range2.end = from;
         this.recordUndo("delete range");
      }

      return deleted;
   }

   public final void insertParagraph() {
      this.pendingAttrs = null;
      this.getModel().start();
      if (this.range2.end > this.range2.start) {
         this.deleteSelection();
      }

      AttributeEditor pageModel = this.range.getPageModel();
      pageModel.getTextBuffer().insertChar(this.range2.start, '\r');
      AttributeEditor.clearMarkerFlag(this.range.getColumnModel(), this.range2.start);
      Run run = pageModel.getRuns().runAt2(this.range2.start);
      if (run != null && run.position() != this.range2.start) {
         pageModel.getRuns().insertRun(this.range2.start, run.getAttrs());
      }

      ParagraphCollection paragraphs = pageModel.getParagraphs();
      ParagraphCursor paragraph = paragraphs.paragraphAt(this.range2.start);
      int nextStart = this.range2.start + 1;
      PropertySet2 attrs = paragraph.getAttrs();
      if (this.range2.start == paragraph.getRange().end - 2) {
         // a paragraph started at the end takes the style's next style
         int styleId = attrs.getInt(151, 0);
         int currentStyle = styleId == 4095 ? 0 : styleId;
         int nextId = this.getBoundRange().getCharModel().getStyleByIdOrDefault(currentStyle).getNextId();
         int nextStyle = nextId == 4095 ? 0 : nextId;
         PropertyBuilder builder = new PropertyBuilder(attrs);
         builder.setInt(151, nextStyle);
         attrs = builder.build();
      }

      paragraphs.insertParagraph(nextStart, attrs);
      PropertySet2 oldAttrs = paragraph.getAttrs();
      PropertyBuilder kept = new PropertyBuilder(ParagraphFormatter.dropSupportedProperties(oldAttrs));
      if (oldAttrs.has(183)) {
         kept.setBoolean(183, oldAttrs.getBoolean(183, false));
      }

      if (oldAttrs.has(184)) {
         kept.setInt(184, oldAttrs.getInt(184, 1));
      }

      paragraph.setAttrs(kept.build());
      PropertySet2 runAttrs = AttributeEditor.filterDrop(this.previousRun().getAttrs());
      pageModel.getRuns().runAt(this.range2.end).setAttrs(runAttrs);
      Run current = pageModel.getRuns().runAt2(this.range2.start);
      PropertySet2 resolved = this.resolveStyle(current, current.getAttrs());
      if (resolved != null) {
         current.setAttrs(resolved);
      }

      this.range2.start = this.range2.start + 1;
      this.range2.end = this.range2.start;
      this.getModel().setModified(true);
      this.recordUndo("insert paragraph");
   }

   public final boolean hasProperty(int position) {
      return this.getRange2().contains(position);
   }

   final void recordUndo(String name) {
      this.getModel().commitAction(name);
   }

   public final void appendText(String text) {
      this.typeText(text);
   }

   public final void replaceWith(String text) {
      this.replaceSelectionText(text, false);
   }

   final Object getCommonAttr(int key) {
      Object value;
      if (this.pendingAttrs != null) {
         value = this.pendingAttrs.get(key);
         if (value != null) {
            return value;
         }
      }

      this.lock();
      Span whole = this.intersectingCursor().getRange2();
      int position = this.range2.start;
      if (this.range2.isEmpty()) {
         position = Math.max(whole.start, position - 1);
      }

      Run first = this.textModel.findRunAt(position, null);
      Run stop = first.next3();
      if (!this.range2.isEmpty()) {
         int[] offset = new int[]{0};
         stop = this.textModel.findRunAt(this.range2.end, offset);
         if (offset[0] != 0) {
            stop = stop.next3();
         }
      }

      PropertyResolver resolver = new PropertyResolver(this.range);
      value = resolver.resolveValue(first, key);
      Run run = first.next3();
      int count = 1;

      // gives up on long ranges and returns null when the runs disagree
      while(run != stop) {
         if (count++ > 100) {
            value = null;
            break;
         }

         Object other = resolver.resolveValue(run, key);
         if (value == null && other == null ? false : (value != null && other != null ? !value.equals(other) : true)) {
            value = null;
            break;
         }

         run = run.next3();
      }

      this.unlock();
      return value;
   }

   final Object getUniformAttr(int key) {
      Object value;
      if (this.hasValidSelection()) {
         this.lock();
         ParagraphList2 paragraphs = this.range.getPageModel().getParagraphs();
         int position = this.range2.start;
         int end = this.range2.end;
         if (position == end) {
            end = position + 1;
         }

         ParagraphCursor cursor = paragraphs.paragraphAt(this.range2.start);
         PropertyResolver resolver = new PropertyResolver(this.range);
         int count = 1;
         value = null;
         PropertySet2 first = null;

         while(position < end) {
            if (count++ > 50) {
               this.unlock();
               return null;
            }

            if (first == null) {
               first = resolver.buildPropertiesFlags(cursor, true, true);
               value = first.get(key);
            } else if (value == null ? resolver.buildPropertiesFlags(cursor, true, true).get(key) != null : !value.equals(resolver.buildPropertiesFlags(cursor, true, true).get(key))) {
               this.unlock();
               return null;
            }

            cursor = cursor.nextParagraph();
            if (cursor.isEnd()) {
               break;
            }

            position = cursor.position();
         }

         if (first == null) {
            value = ParagraphDefaults.getDefaultAttrs().get(key);
         }

         this.unlock();
         return value;
      }

      value = ParagraphDefaults.getDefaultAttrs().get(key);
      return value;
   }

   final boolean hasAttrInRange(int key) {
      Object value = null;
      if (this.hasValidSelection()) {
         ParagraphList2 paragraphs = this.range.getPageModel().getParagraphs();
         int position = this.range2.start;
         int end = this.range2.end;
         if (position == end) {
            end = position + 1;
         }

         ParagraphCursor cursor = paragraphs.paragraphAt(this.range2.start);
         PropertyResolver resolver = new PropertyResolver(this.range);
         PropertySet2 first = null;

         for(; position < end; position = cursor.position()) {
            if (first == null) {
               first = resolver.buildPropertiesFlag(cursor, true);
               value = first.get(key);
               if (value != null) {
                  return true;
               }
            } else if (resolver.buildPropertiesFlag(cursor, true).get(key) != null) {
               return true;
            }

            cursor = cursor.nextParagraph();
            if (cursor.isEnd()) {
               break;
            }
         }

         return (first == null ? ParagraphDefaults.getDefaultAttrs().get(key) : value) != null;
      }

      return ParagraphDefaults.getDefaultAttrs().get(key) != null;
   }

   public final void paste() {
      if (clipboardHasText()) {
         this.getModel().start();
         String text = Environment2.getResourceHandler().getText().toString();
         PropertySet2 attrs = this.getRange().getLineModel().paragraphAt(this.range2.start).getAttrs();
         if (attrs.getBoolean(183, false) || attrs.getInt(184, 0) > 0) {
            text = text.replace("\f", "");
         }

         ArrayList<String> parts = new ArrayList<>();
         int end;

         // null entries stand for paragraph breaks
         for(int start = 0; start < text.length(); start = end + 1) {
            for(end = start; end < text.length() && text.charAt(end) != '\n'; ++end) {
            }

            parts.add(text.substring(start, end));
            if (end < text.length() && text.charAt(end) == '\n') {
               parts.add(null);
            }
         }

         this.getModel().start();

         for(int index = 0; index < parts.size(); ++index) {
            String part = parts.get(index);
            if (part == null) {
               this.insertParagraph();
            } else {
               this.typeText(part);
            }
         }

         this.recordUndo("Paste");
         this.recordUndo("Paste");
      }

      this.getRange();
   }

   public final void select() {
      this.getModel().onParagraphChanged(this);
   }

   public final void setStyle(int styleId) {
      Style2 style = this.getBoundRange().getCharModel().findStyle(styleId, false);
      if (style == null) {
         style = StyleSheet2.getStyleCache().get(styleId);
         if (style != null) {
            style = (Style2)style.clone();
         }
      }

      if (style != null) {
         if (style.getType() == 2) {
            this.charStyles.setStyle(styleId);
         } else if (style.getType() == 1) {
            this.paraStyles.setStyle(styleId);
         }

         this.pendingAttrs = null;
      }

   }

   @Override
   public String toString() {
      return this.range2.toString();
   }

   public final void typeText(String text) {
      if (text != null) {
         this.getModel().start();
         this.deleteIfNotEmpty();
         Assertions.assertEquals("range.end should be equal to range.start!", this.range2.end, this.range2.start);
         if (text.length() > 0) {
            PropertySet2 attrs = this.currentInsertAttrs();
            if (attrs.get(57) == null) {
               boolean startsRtl = text.length() > 0 && BidiResolver.getInstance().isInRtlRange(text.charAt(0));
               attrs = PropertySet2.merge(attrs, PropertySet2.of(57, startsRtl ? ToggleMode.ON : null), 2);
            }

            this.textModel.insertString(text, this.range2.start, attrs);
         }

         this.range2.start += text.length();
         this.range2.end = this.range2.start;
         this.recordUndo("type text");
      }

   }
}
