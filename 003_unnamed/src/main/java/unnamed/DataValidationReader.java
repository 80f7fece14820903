/*
 * Reads the data-validation elements of a sheet and turns each one into a validation record on
 * that sheet. The outer reader hands one child id to a single ValidationRule, which is reused for
 * every rule. The rule's onElement resets its fields and reads the attributes. Formula text then
 * reaches the rule through ValidationFormulaListener and setValue, and onEnd compiles the formulas
 * and adds the finished ArrayRecordReader to the sheet with addDrawing. The two static
 * name-to-code tables are built on first use and shared by all instances.
 */
package unnamed;

import java.util.HashMap;

public final class DataValidationReader extends NoOpElementHandler {
   /**
    * The only rule handler: every child element with the matching id goes through this one
    * instance, so its state is reset at the start of each element.
    */
   private DataValidationReader.ValidationRule rule;
   private Sheet context;
   /**
    * Maps a validation type name to its numeric code; it stays null until typeCodeOf first runs.
    */
   private static HashMap<String, Integer> typeCodes;
   /**
    * Maps an operator name to its numeric code; it is filled when the first rule with an operator
    * attribute is read.
    */
   private static HashMap<String, Integer> operatorCodes;

   public DataValidationReader(Sheet context) {
      this.context = context;
      this.rule = new DataValidationReader.ValidationRule();
   }

   @Override
   public final void onElement(int id, XmlNode val) {
   }

   @Override
   public final ElementListener onChild(int id) {
      // Only one child id gets the rule handler; every other id returns null.
      ElementListener handler = null;
      if (id == '\u1341') {
         handler = this.rule;
      }

      return handler;
   }

   public final class ValidationRule extends NoOpElementHandler {
      private RegionList ranges;
      private ArrayRecordReader validation;
      private String formula1;
      private String formula2;
      private int errorStyle;
      private boolean showErrorAlert;
      private boolean showInputPrompt;
      private boolean ignoreBlanks;
      private boolean suppressDropDown;
      private String promptTitle;
      private String error;
      private String promptMessage;
      private String errorMessage;
      private CellRange3 lastRange;
      /**
       * Receives the text of the formula children and passes it on to setValue.
       */
      private ValidationFormulaListener valueSink;
      private int typeCode;
      private int operatorCode;

      private ValidationRule() {
         this.valueSink = new ValidationFormulaListener(this);
      }

      /**
       * Looks up the code for a type name; for example "list" gives 3. A name that is not in the
       * table makes get return null, and unboxing that null throws NullPointerException.
       */
      private static int typeCodeOf(String spec) {
         if (DataValidationReader.typeCodes == null) {
            DataValidationReader.typeCodes = new HashMap<String, Integer>(9);
            DataValidationReader.typeCodes.put("any", 0);
            DataValidationReader.typeCodes.put("whole", 1);
            DataValidationReader.typeCodes.put("decimal", 2);
            DataValidationReader.typeCodes.put("list", 3);
            DataValidationReader.typeCodes.put("date", 4);
            DataValidationReader.typeCodes.put("time", 5);
            DataValidationReader.typeCodes.put("textLength", 6);
            DataValidationReader.typeCodes.put("custom", 7);
         }

         return DataValidationReader.typeCodes.get(spec).intValue();
      }

      @Override
      public final void onElement(int id, XmlNode data) {
         // Clears the values left by the previous element, since this one object serves all rules;
         // typeCode, operatorCode and errorStyle are set below on every path instead.
         this.formula1 = null;
         this.formula2 = null;
         this.promptTitle = null;
         this.error = null;
         this.promptMessage = null;
         this.errorMessage = null;
         this.ignoreBlanks = false;
         this.suppressDropDown = false;
         this.showErrorAlert = false;
         this.showInputPrompt = false;
         // A new list for each element, so the list already handed to the previous record is not
         // changed.
         this.ranges = new RegionList();
         XmlNode node = data.getChild('\u127f');
         if (node != null) {
            String ref = node.toString();
            int start = 0;

            // Splits the space-separated reference list: a space ends a range, and the last
            // character closes the final one. For example, "A1 B2:C3" parses "A1" at the space and
            // then "B2:C3" at the end, adding two regions.
            for(int i = 0; i < ref.length(); ++i) {
               if (ref.charAt(i) == ' ' || i == ref.length() - 1) {
                  if (ref.charAt(i) == ' ') {
                     String refStr = ref.substring(start, i);
                     start = i + 1;
                     this.lastRange = CellRange3.parse(refStr);
                  } else {
                     this.lastRange = CellRange3.parse(ref.substring(start, i + 1));
                  }

                  // Each range is stored by its first and last row and column.
                  this.ranges.addRange(this.lastRange.getFirstRow(), this.lastRange.getFirstColumn(), this.lastRange.getLastRow(), this.lastRange.getLastColumn());
               }
            }
         }

         node = data.getChild('\u101d');
         if (node != null) {
            this.typeCode = typeCodeOf(node.toString());
         } else {
            // With no type attribute, the code for "any", which is 0, is used.
            this.typeCode = typeCodeOf("any");
         }

         // Without an operator attribute the code stays 0, which is the same code as "between".
         this.operatorCode = 0;
         node = data.getChild('\u1015');
         if (node != null) {
            String operator = node.toString();
            // Builds the operator table lazily; an operator name that is not listed makes get
            // return null, and the unboxing then throws NullPointerException.
            if (DataValidationReader.operatorCodes == null) {
               DataValidationReader.operatorCodes = new HashMap<String, Integer>(9);
               DataValidationReader.operatorCodes.put("between", 0);
               DataValidationReader.operatorCodes.put("notBetween", 1);
               DataValidationReader.operatorCodes.put("equal", 2);
               DataValidationReader.operatorCodes.put("notEqual", 3);
               DataValidationReader.operatorCodes.put("greaterThan", 4);
               DataValidationReader.operatorCodes.put("lessThan", 5);
               DataValidationReader.operatorCodes.put("greaterThanOrEqual", 6);
               DataValidationReader.operatorCodes.put("lessThanOrEqual", 7);
            }

            this.operatorCode = DataValidationReader.operatorCodes.get(operator).intValue();
         }

         // The four flags keep the false set above unless their attribute is present.
         node = data.getChild('\u134b');
         if (node != null) {
            this.ignoreBlanks = node.toBoolean();
         }

         node = data.getChild('\u134c');
         if (node != null) {
            this.suppressDropDown = node.toBoolean();
         }

         node = data.getChild('\u1349');
         if (node != null) {
            this.showErrorAlert = node.toBoolean();
         }

         node = data.getChild('\u134a');
         if (node != null) {
            this.showInputPrompt = node.toBoolean();
         }

         // The four text attributes are unescaped with StringEscaper before they are stored; any
         // that are missing stay null.
         node = data.getChild('\u134d');
         if (node != null) {
            this.promptTitle = StringEscaper.unescape(node.toString());
         }

         node = data.getChild('\u134e');
         if (node != null) {
            this.error = StringEscaper.unescape(node.toString());
         }

         node = data.getChild('\u134f');
         if (node != null) {
            this.promptMessage = StringEscaper.unescape(node.toString());
         }

         node = data.getChild('\u10a6');
         if (node != null) {
            this.errorMessage = StringEscaper.unescape(node.toString());
         }

         // No attribute or "stop" gives 0, "warning" gives 1, and any other value gives 2.
         node = data.getChild('\u1347');
         if (node != null) {
            String errorStyle = node.toString();
            if (errorStyle.equals("stop")) {
               this.errorStyle = 0;
            } else if (errorStyle.equals("warning")) {
               this.errorStyle = 1;
            } else {
               this.errorStyle = 2;
            }
         } else {
            this.errorStyle = 0;
         }

      }

      // The first formula text received is formula1, any later one formula2.
      public final void setValue(String value) {
         if (this.formula1 == null) {
            this.formula1 = value;
         } else {
            this.formula2 = value;
         }

      }

      @Override
      public final void onEnd(int id) {
         // Each formula text is compiled against a view of the sheet's workbook and this sheet's
         // index. A FormulaParseException prints a fixed message and leaves that token array null,
         // so the record is still built and added.
         FormulaToken[] formula1 = null;
         FormulaToken[] formula2 = null;
         if (this.formula1 != null) {
            try {
               formula1 = FormulaCompiler.compile(this.formula1, new WorkbookView(DataValidationReader.this.context.getWorkbook()), 5, DataValidationReader.this.context.getSheetIndex(), FileFormat2.EXCEL2007, NumberFormatSymbols.defaults());
            } catch (FormulaParseException e) {
               System.out.println("\u6570\u636e\u6709\u6548\u6027 \u7684\u5217\u53ef\u80fd\u8fc7\u4e86255");
            }
         }

         if (this.formula2 != null) {
            try {
               formula2 = FormulaCompiler.compile(this.formula2, new WorkbookView(DataValidationReader.this.context.getWorkbook()), 5, DataValidationReader.this.context.getSheetIndex(), FileFormat2.EXCEL2007, NumberFormatSymbols.defaults());
            } catch (FormulaParseException e) {
               System.out.println("\u6570\u636e\u6709\u6548\u6027 \u7684\u5217\u53ef\u80fd\u8fc7\u4e86255");
            }
         }

         // Passes false for the one flag that is not read from any attribute.
         this.validation = new ArrayRecordReader(this.typeCode, this.operatorCode, this.errorStyle, this.showErrorAlert, this.showInputPrompt, false, this.ignoreBlanks, this.promptMessage, this.errorMessage, this.suppressDropDown, this.promptTitle, this.error, formula1, formula2, this.ranges);
         // Each finished rule is added to the sheet through addDrawing when its element ends.
         DataValidationReader.this.context.addDrawing(this.validation);
      }

      @Override
      public final ElementListener onChild(int id) {
         // Both of these child ids go to valueSink, so whichever formula text arrives first fills
         // formula1 and the next fills formula2.
         return id != '\u1345' && id != '\u1346' ? null : this.valueSink;
      }
   }
}
