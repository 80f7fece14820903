/*
 * Collects text runs with font indexes and turns them into one Event2 string with format runs.
 * addRun queues non-empty texts. build joins and unescapes them, then lays each run's font over
 * its span in order through applyRunFormat. clearRuns empties the queue so the builder can be
 * reused.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

final class RichTextBuilder {
   private ArrayList<TextRun5> runs = new ArrayList<TextRun5>();

   // Returns a copy of cs whose range [startPos, endPos) uses fontIndex; the font in effect at endPos is kept after it.
   private Event2 applyRunFormat(Event2 cs, short startPos, short endPos, short fontIndex) {
      short defaultFmt = 0;
      short extendFmt;
      // extendFmt is the font of the last existing run that starts at or before endPos; it is 0
      // when there is no such run or when the span ends at the end of the text.
      if (endPos != cs.getTextLength()) {
         int count = cs.getRunCount();
         Event2.FormatRun previous = null;
         int i = 0;
         while(i < count) {
            Event2.FormatRun entry = cs.getRun(i);
            if (entry.getStartIndex() > endPos) {
               break;
            }
            i++;
            previous = entry;
         }

         extendFmt = previous != null ? previous.getFontIndex() : defaultFmt;
      } else {
         extendFmt = 0;
      }

      // Runs are removed and added on the clone, and the clone is what is returned.
      cs = (Event2)cs.clone();
      Iterator<Event2.FormatRun> it = cs.runIterator();
      if (it != null) {
         while(it.hasNext()) {
            Event2.FormatRun entry = it.next();
            // Drops every run that starts inside the span, since the whole span gets a single
            // font.
            if (entry.getStartIndex() >= startPos && entry.getStartIndex() < endPos) {
               it.remove();
            }
         }
      }

      cs.addRun(new Event2.FormatRun(startPos, fontIndex));
      // Restores the earlier font after the span. For example, for text "abcd", the span [0,2) and
      // an existing run at 0 with font 5: the run at 0 is removed, and (0, fontIndex) and (2, 5)
      // are added.
      if (endPos != cs.getTextLength()) {
         cs.addRun(new Event2.FormatRun(endPos, extendFmt));
      }

      return cs;
   }

   public final void addRun(String text, int attributes) {
      // Null or empty text is not queued, so empty() stays true if only such texts were given.
      if(text == null||text.length()<=0)
      {
         return;
      }

      this.runs.add(new TextRun5(text, attributes));
   }

   public final Event2 build() {
      StringBuilder sb = new StringBuilder();
      Iterator<TextRun5> it = this.runs.iterator();

      while(it.hasNext()) {
         TextRun5 tr = it.next();
         sb.append(tr.text);
      }

      // Run positions below come from each run's unescaped text length, added in order.
      String unescapedString = StringEscaper.unescape(sb.toString());
      Event2 result = new Event2(unescapedString);
      short length = 0;
      it = this.runs.iterator();

      while(it.hasNext()) {
         TextRun5 tr = it.next();
         if (tr.text != null) {
            // Lengths are measured after unescaping so that positions match the unescaped string.
            // For example, runs "ab" with font -1 and "cd" with font 3 give lengths 2 and then 4,
            // and only the span [2,4) is formatted, with font 3.
            short runLength = (short)StringEscaper.unescape(tr.text).length();
            length = (short)(length + runLength);
            // Runs with font -1 add to the length but get no format.
            if (runLength > 0 && tr.fontIndex != -1) {
               result = this.applyRunFormat(result, (short)(length - runLength), length, (short)tr.fontIndex);
            }
         }
      }

      return result;
   }

   public final void clearRuns() {
      this.runs.clear();
   }

   public final boolean empty() {
      return this.runs.size() == 0;
   }
}
