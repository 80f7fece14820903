/*
 * Presents a TrackedChange through the NumberingDefinition getters, reading author, id, runs and
 * date from the wrapped change on every call and returning null wherever the underlying element is
 * missing.
 */
package unnamed;

import java.util.Date;

public final class DocumentInfoAdapter extends NumberingDefinition {
   private TrackedChange source;
   @Deprecated
   private Part context;

   public DocumentInfoAdapter(TrackedChange source) {
      this.source = source;
   }

   public DocumentInfoAdapter(TrackedChange source, Part context) {
      this.source = source;
      this.context = context;
   }

   @Override
   public final String getLabel() {
      return this.source.getAuthor();
   }

   @Override
   public final Long getIndentRight() {
      RawElement id = this.source.getId();
      return id != null ? id.getLongValue() : null;
   }

   @Override
   public final TextBody[] getLevels() {
      Run2[] runs = this.source.getRuns();
      SectionFactory[] levels;
      // A null run array gives null, not an empty array; an empty run array gives an empty result
      // array.
      if (runs == null) {
         levels = null;
      } else {
         int length = runs.length;
         levels = new SectionFactory[length];

         for (int i = 0; i < length; ++i) {
            Run2 run = runs[i];
            // Every SectionFactory gets the same context, which is null when the one-argument
            // constructor was used.
            levels[i] = new SectionFactory(run, this.context);
         }
      }

      return levels;
   }

   @Override
   public final Date getDate() {
      DateHolder holder = this.source.getDate();
      return holder == null ? null : holder.getDate();
   }
}
