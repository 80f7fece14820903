/*
 * Reads hyperlink elements and adds a Hyperlink for each one to the sheet's getComments list. The
 * cell range comes from the reference attribute. An external link looks up its target in the
 * id-to-target map passed in. A link without that id attribute uses its location attribute and
 * optional tooltip instead. A link is added only when its target is found or its location
 * attribute is present.
 */
package unnamed;

import java.util.Map;

public final class HyperlinkReader extends NoOpElementHandler {
   /**
    * Maps a link id read from the element to its target address.
    */
   private Map<String, String> map;
   private Sheet context;
   private String target;
   private String refRange;
   private String tooltip;
   private String location;
   private String linkId;
   private Hyperlink hyperlink;

   public HyperlinkReader(Sheet context, Map<String, String> map) {
      this.context = context;
      this.map = map;
   }

   @Override
   public final void onElement(int id, XmlNode data) {
      // The bounds stay 0 unless the reference attribute is present.
      int left = 0;
      int top = 0;
      int right = 0;
      int bottom = 0;
      XmlNode ref = data.getChild('\u1004');
      if (ref != null) {
         this.refRange = ref.toString();
         CellRange3 range = CellRange3.parse(this.refRange);
         left = range.getFirstColumn();
         top = range.getFirstRow();
         right = range.getLastColumn();
         bottom = range.getLastRow();
         // A new Hyperlink for each element, holding the parsed range; both branches below set its
         // kind, address and bounds.
         this.hyperlink = new Hyperlink(range);
      }

      XmlNode url = data.getChild('\u2001');
      if (url != null) {
         this.linkId = url.toString();
         // An id that is missing from the map gives null, and then no link is added.
         this.target = this.map.get(this.linkId);
         if (this.target != null) {
            // Only these three prefixes make a URL link; any other target is set as a file link.
            if (this.target.startsWith("http:") || this.target.startsWith("https:") || this.target.startsWith("mailto:")) {
               this.hyperlink.setUrlLink();
            } else {
               this.hyperlink.setFileLink();
            }

            this.hyperlink.setAddress(this.target);
            this.hyperlink.setFirstColumn(left);
            this.hyperlink.setFirstRow(top);
            this.hyperlink.setLastColumn(right);
            this.hyperlink.setLastRow(bottom);
            this.context.getComments().add(this.hyperlink);
         }
      } else {
         // This is checked only when the id attribute is absent.
         XmlNode locationNode = data.getChild('\u1159');
         if (locationNode != null) {
            this.location = locationNode.toString();
            XmlNode tooltipNode = data.getChild('\u135d');
            if (tooltipNode != null) {
               this.tooltip = tooltipNode.toString();
            }

            this.hyperlink.setLocationLink();
            this.hyperlink.setFirstColumn(left);
            this.hyperlink.setFirstRow(top);
            this.hyperlink.setLastColumn(right);
            this.hyperlink.setLastRow(bottom);
            this.hyperlink.setAddress(this.location);
            this.hyperlink.setTooltip(this.tooltip);
            this.context.getComments().add(this.hyperlink);
         }
      }

   }
}
