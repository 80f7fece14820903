/*
 * Holds per-sheet settings: page setup, margins, layout, view, visibility and print switches, a
 * name and title, an owner and a list of SheetItem objects. Most members are plain field
 * accessors. getPrintSetup instead builds and caches a default PageSetup2 on first call, and the
 * static isDefaultPrintSetup tests a setup against those same defaults. Fields are
 * package-private, so code in this package can set them without going through the setters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SheetSettings {
   /**
    * Stays null until setPrintSetup or the first getPrintSetup call fills it.
    */
   PageSetup2 printSetup = null;
   boolean visible = false;
   boolean active = false;
   LayoutSettings layoutSettings = null;
   boolean printGridlines = false;
   boolean printHeaders = false;
   String name = "";
   String title = "";
   /**
    * Starts with capacity 1; addItem appends in call order.
    */
   List<SheetItem> items = new ArrayList<>(1);
   private HeaderFooter owner = null;
   double leftMargin;
   double rightMargin;
   double topMargin;
   double bottomMargin;
   SheetView3 sheetView;
   SheetExtras extraConfig;

   public static boolean isDefaultPrintSetup(PageSetup2 setup) {
      // Checks nine of the values getPrintSetup assigns; header and footer margins are not
      // compared, so a setup that differs only there still counts as default. A null setup throws
      // NullPointerException.
      return setup.getPaperSize() == 9 && setup.getScale() == 100 && setup.getPageStart() == 1
            && setup.getFitWidth() == 0 && setup.getFitHeight() == 0 && setup.getOptions() == 2
            && setup.getHorizontalResolution() == 300 && setup.getVerticalResolution() == 300
            && setup.getCopies() == 1;
   }

   public SheetSettings() {
      // Left and right margins start at 0.7 and top and bottom at 0.75, while sheetView and
      // extraConfig start null.
      this.leftMargin = 0.7D;
      this.rightMargin = 0.7D;
      this.topMargin = 0.75D;
      this.bottomMargin = 0.75D;
      this.sheetView = null;
      this.extraConfig = null;
   }

   public final void addItem(SheetItem item) {
      assert item != null;
      this.items.add(item);
   }

   public final void setOwner(HeaderFooter owner) {
      this.owner = owner;
   }

   public final void setSheetView(SheetView3 sheetView) {
      this.sheetView = sheetView;
   }

   public final void setLayoutSettings(LayoutSettings layoutSettings) {
      this.layoutSettings = layoutSettings;
   }

   public final void setPrintSetup(PageSetup2 printSetup) {
      this.printSetup = printSetup;
   }

   public final void setExtraConfig(SheetExtras extraConfig) {
      this.extraConfig = extraConfig;
   }

   public final void setLeftMargin(double leftMargin) {
      this.leftMargin = leftMargin;
   }

   public final void setRightMargin(double rightMargin) {
      this.rightMargin = rightMargin;
   }

   public final void setTopMargin(double topMargin) {
      this.topMargin = topMargin;
   }

   public final void setBottomMargin(double bottomMargin) {
      this.bottomMargin = bottomMargin;
   }

   public final PageSetup2 getPrintSetup() {
      // Only a call that finds no setup builds one, and the same object is returned from then on,
      // so callers' changes to it persist; a setup passed to setPrintSetup is returned as given.
      if (this.printSetup == null) {
         PageSetup2 setup = new PageSetup2();
         setup.setPaperSize((short) 9);
         setup.setScale((short) 100);
         setup.setPageStart((short) 1);
         setup.setFitWidth((short) 0);
         setup.setFitHeight((short) 0);
         setup.setOptions((short) 2);
         setup.setHorizontalResolution((short) 300);
         setup.setVerticalResolution((short) 300);
         setup.setHeaderMargin(0.3D);
         setup.setFooterMargin(0.3D);
         setup.setCopies((short) 1);
         this.printSetup = setup;
      }

      return this.printSetup;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   public final boolean isActive() {
      return this.active;
   }

   public final LayoutSettings getLayoutSettings() {
      return this.layoutSettings;
   }

   public final boolean isPrintGridlines() {
      return this.printGridlines;
   }

   public final boolean isPrintHeaders() {
      return this.printHeaders;
   }

   public final String getName() {
      return this.name;
   }

   public final String getTitle() {
      return this.title;
   }

   public final double getLeftMargin() {
      return this.leftMargin;
   }

   public final double getRightMargin() {
      return this.rightMargin;
   }

   public final double getTopMargin() {
      return this.topMargin;
   }

   public final double getBottomMargin() {
      return this.bottomMargin;
   }

   public final SheetView3 getSheetView() {
      return this.sheetView;
   }

   public final SheetExtras getExtraConfig() {
      return this.extraConfig;
   }

   /**
    * Returns the list itself, so changes made through it are kept.
    */
   public final List<SheetItem> getItems() {
      return this.items;
   }

   public final HeaderFooter getOwner() {
      return this.owner;
   }

   public final void setVisible(boolean visible) {
      this.visible = visible;
   }

   public final void setActive(boolean active) {
      this.active = active;
   }

   public final void setPrintGridlines(boolean printGridlines) {
      this.printGridlines = printGridlines;
   }

   public final void setPrintHeaders(boolean printHeaders) {
      this.printHeaders = printHeaders;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final void setTitle(String title) {
      this.title = title;
   }
}
