/*
 * Presents a SectionPropertiesChange as a NumberingRef, reading author, id, section properties and
 * date from it on every call. Missing elements give null, and a present sectPr is wrapped in a new
 * SectionProperties3 each time, so repeated calls return distinct wrapper objects.
 */
package unnamed;

import java.util.Date;

public final class PropertyAdapter extends NumberingRef {
   private SectionPropertiesChange wrapped;

   public PropertyAdapter(SectionPropertiesChange wrapped) {
      this.wrapped = wrapped;
   }

   @Override
   public final String getLabel() {
      return this.wrapped.getAuthor();
   }

   @Override
   public final Long getIndentRight() {
      RawElement id = this.wrapped.getId();
      return id != null ? id.getLongValue() : null;
   }

   @Override
   public final SectionSettings getLevelProperties() {
      SectionProperties5 sectPr = this.wrapped.getSectPr();
      return sectPr == null ? null : new SectionProperties3(sectPr);
   }

   @Override
   public final Date getDate() {
      DateHolder holder = this.wrapped.getDate();
      return holder == null ? null : holder.getDate();
   }
}
