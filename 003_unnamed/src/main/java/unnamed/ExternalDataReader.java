/*
 * Reads the data reference of one chart series: a formula compiled into tokens, plus a cache of
 * counted points. configure must run before the element starts, because onEnd writes into the
 * SeriesRecord and the point reader adds records to the PresentationResources given there. onChild
 * sends the reference child to DataReferenceReader and the source child to DataSourceReader. Both
 * route cache children to shared readers, which store the count, the series name and per-point
 * records through fields of this class.
 */
package unnamed;

final class ExternalDataReader implements ElementListener {
   private SeriesRecord sheetWriter;
   private String fileName;
   private FormulaToken[] parsedRows;
   private boolean hasSourceRef;
   private PresentationResources chartData;
   private boolean dirty;
   /**
    * Shared by both cache-routing readers; assigned only when DataChildrenReader is constructed.
    */
   private FormatCodeReader formulaHandler;
   private int count;
   /**
    * Last parsed point value; it is not reset between points, so each point record uses the most
    * recent parse.
    */
   private double value;
   /**
    * Index of the current point; like value, it persists until the next index attribute is read.
    */
   private short pointIndex;
   private int seriesIndex;
   private Sheet sheet;
   private DataReferenceReader dataReferenceReader;
   private DataChildrenReader dataChildrenReader;
   private DataSourceReader dataSourceReader;
   private DataPointReader dataPointReader;
   private CountReader countReader;

   public ExternalDataReader(Sheet sheet) {
      this.sheet = sheet;
      this.dataReferenceReader = new DataReferenceReader();
      this.dataChildrenReader = new DataChildrenReader();
      this.dataSourceReader = new DataSourceReader();
      this.dataPointReader = new DataPointReader();
      this.countReader = new CountReader();
   }

   @Override
   public final void onElement(int id, XmlNode node) {
      // The source flag, the count and the parsed tokens are reset for each element.
      this.hasSourceRef = false;
      this.count = 0;
      this.parsedRows = null;
   }

   /**
    * Must be called before the element starts; the series index is widened to int and stamped on
    * every point record.
    */
   public final void configure(SeriesRecord sheetWriter, PresentationResources chartData, short seriesIndex) {
      this.sheetWriter = sheetWriter;
      this.chartData = chartData;
      this.seriesIndex = seriesIndex;
   }

   public final int getCount() {
      return this.count;
   }

   @Override
   public final void onText(String text) {
   }

   @Override
   public final void onEnd(int id) {
      // parsedRows is null when no formula text was read or compilation failed.
      this.sheetWriter.setPoints(this.parsedRows);
      this.sheetWriter.setDataType((byte)1);
      // Data format 1 when a source child ended inside this element, 2 otherwise; the data type is
      // always 1.
      if (!this.hasSourceRef) {
         this.sheetWriter.setDataFormat((byte)2);
      } else {
         this.sheetWriter.setDataFormat((byte)1);
      }

      this.dirty = false;
   }

   @Override
   public final ElementListener onChild(int id) {
      NoOpElementHandler handler;
      switch(id) {
      case 20492:
         handler = this.dataReferenceReader;
         break;
      case 20493:
         handler = this.dataSourceReader;
         break;
      default:
         handler = null;
      }

      return handler;
   }

   final class ValueTextReader extends NoOpElementHandler {
      @Override
      public final void onText(String text) {
         // Non-numeric text gives NaN instead of propagating the exception.
         try {
            value = Double.parseDouble(text);
         } catch (NumberFormatException e) {
            value = Double.NaN;
         }

      }
   }

   final class DataPointReader extends NoOpElementHandler {
      private ValueTextReader valueTextReader = new ValueTextReader();

      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode indexNode = node.getChild(20485);
         if (indexNode != null) {
            pointIndex = indexNode.toShort();
         }

      }

      @Override
      public final void onEnd(int id) {
         // One record per point, built from the point index, the configured series index, 0 and
         // the parsed value.
         ErrorCellRecord record = new ErrorCellRecord(pointIndex, seriesIndex, 0, value);
         chartData.addMasterRelation(record);
      }

      @Override
      public final ElementListener onChild(int id) {
         ValueTextReader handler;
         switch(id) {
         case 20484:
            handler = this.valueTextReader;
            break;
         default:
            handler = null;
         }

         return handler;
      }
   }

   final class FormatCodeReader extends NoOpElementHandler {
      @Override
      public final void onText(String text) {
         // The text of this child is stored as the series name.
         sheetWriter.seriesName = text;
      }
   }

   final class CountReader extends NoOpElementHandler {
      @Override
      public final void onElement(int id, XmlNode node) {
         XmlNode countNode = node.getChild(20481);
         if (countNode != null) {
            // Read as a short and widened into count, which getCount returns.
            count = countNode.toShort();
         }

      }
   }

   final class DataChildrenReader extends NoOpElementHandler {
      /**
       * Creates the shared formulaHandler. ExternalDataReader's constructor builds this reader
       * before DataSourceReader, which also routes to it.
       */
      DataChildrenReader() {
         formulaHandler = new FormatCodeReader();
      }

      @Override
      public final ElementListener onChild(int id) {
         NoOpElementHandler handler;
         switch(id) {
         case 20486:
            handler = formulaHandler;
            break;
         case 20487:
            handler = countReader;
            break;
         case 20488:
            handler = dataPointReader;
            break;
         default:
            handler = null;
         }

         return handler;
      }
   }

   final class FileNameReader extends NoOpElementHandler {
      @Override
      public final void onText(String text) {
         fileName = text;
         if (fileName != null) {
            // The reference is compiled against this sheet's workbook and index. On failure the
            // exception is printed and parsedRows is cleared.
            try {
               // The formula is compiled against this sheet's workbook and sheet index; only a
               // successful compile replaces parsedRows.
               parsedRows = FormulaCompiler.compile(fileName, new WorkbookView(sheet.getWorkbook()), 7, sheet.getSheetIndex(), FileFormat2.EXCEL2007, NumberFormatSymbols.defaults());
            } catch (Exception e) {
               e.printStackTrace();
               parsedRows = null;
            }

         }
      }
   }

   final class DataSourceReader extends NoOpElementHandler {
      @Override
      public final void onEnd(int id) {
         // Only records that a source child ended; onEnd uses it to choose data format 1.
         hasSourceRef = true;
      }

      @Override
      public final ElementListener onChild(int id) {
         NoOpElementHandler handler;
         switch(id) {
         case 20486:
            handler = formulaHandler;
            break;
         case 20487:
            handler = countReader;
            break;
         case 20488:
            handler = dataPointReader;
            break;
         default:
            handler = null;
         }

         return handler;
      }
   }

   final class DataReferenceReader extends NoOpElementHandler {
      private FileNameReader fileNameReader = new FileNameReader();

      @Override
      public final void onElement(int id, XmlNode node) {
         // Cleared for each reference element, so text from a previous reference is not kept.
         fileName = null;
      }

      @Override
      public final ElementListener onChild(int id) {
         NoOpElementHandler handler;
         switch(id) {
         case 20490:
            handler = this.fileNameReader;
            break;
         case 20491:
            handler = dataChildrenReader;
            break;
         default:
            handler = null;
         }

         return handler;
      }
   }
}
