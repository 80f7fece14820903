/*
 * Turns a SeriesRecord into chart XML under the "c" prefix, choosing between a reference form and
 * a literal form. writeValues first tries to render the record's points as a formula string
 * against the first workbook of the running engine; a failure is printed and treated as no
 * formula. Non-empty labels become a strRef (formula plus string cache) or a strLit. Failing that,
 * non-empty values become a numRef with a General-formatted number cache or a numLit, and a
 * formula without values yields a numRef holding only the formula. Both cache writers emit a
 * ptCount followed by indexed pt/v entries.
 */
package unnamed;

import java.util.List;

/**
 * Writes chart series data as chart XML.
 */
public final class ChartSeriesWriter {

    /**
     * A null record writes nothing, and so does a record with no labels, no values and no formula.
     */
    public static void writeValues(XmlVisitor xml, SeriesRecord record) {
        // write series values
        if(record != null) {
            String numberRef = null;
            if(record.getPoints() != null) {
                try {
                    // print the reference formula
                    numberRef = FormulaEvaluator5.toFormulaString(new WorkbookView(OfficeApp2.getInstance().getEngine().getWorkbook(0)), record.getPoints(), NumberFormatSymbols.defaults());
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            List<String> stringValues = record.getLabels();
            // Labels are checked first, so a record carrying both labels and values is written
            // only as strings.
            if(stringValues != null && stringValues.size() > 0) {
                if(numberRef != null) {
                    writeStringRef(xml, stringValues, numberRef);
                } else if(stringValues != null && stringValues.size() != 0) {
                    xml.startTag("c", "strLit");
                    writeStringCache(xml, stringValues);
                    xml.endTag("c", "strLit");
                }
            } else {
                List<Double> values = record.getValues();
                if(values != null && values.size() > 0) {
                    if(numberRef != null) {
                        List<Double> numberValues = record.getValues();
                        if(numberValues != null && numberValues.size() != 0 && numberRef != null) {
                            xml.startTag("c", "numRef");

                            xml.startTag("c", "f");
                            // The formula text passes through SharedStringTable.escapeMarkup
                            // before it is written, as in every formula branch here.
                            xml.writeText(SharedStringTable.escapeMarkup(numberRef));
                            xml.endTag("c", "f");

                            xml.startTag("c", "numCache");

                            // The cache always declares the General format code; no format is
                            // taken from the record.
                            xml.startTag("c", "formatCode");
                            xml.writeText("General");
                            xml.endTag("c", "formatCode");

                            writeNumberCache(xml, numberValues);

                            xml.endTag("c", "numCache");

                            xml.endTag("c", "numRef");
                        }
                    } else {
                        List<Double> numberValues = record.getValues();
                        if(numberValues != null && numberValues.size() != 0) {
                            xml.startTag("c", "numLit");
                            writeNumberCache(xml, numberValues);
                            xml.endTag("c", "numLit");
                        }
                    }
                } else if(numberRef != null) {
                    xml.startTag("c", "numRef");

                    xml.startTag("c", "f");
                    xml.writeText(SharedStringTable.escapeMarkup(numberRef));
                    xml.endTag("c", "f");

                    xml.endTag("c", "numRef");
                }
            }
        }
    }

    private static void writeNumberCache(XmlVisitor xml, final List<Double> values) {
        // ptCount reports the full list size even when NaN entries are skipped, and each written
        // pt keeps its list position as idx; for [1.0, NaN, 3.0] the output is ptCount 3 with
        // points idx 0 and idx 2.
        final int count = values.size();

        xml.startTag("c", "ptCount");
        xml.writeIntAttribute("val", count);
        xml.endTag("c", "ptCount");

        for (int k = 0; k < count; k++) {
            // Double.toString yields the text "NaN" only for NaN values, which is how missing
            // numbers are detected.
            String value = Double.toString(values.get(k));
            if(!value.equals("NaN")) {
                xml.startTag("c", "pt");
                xml.writeIntAttribute("idx", k);

                xml.startTag("c", "v");
                xml.writeText(value);
                xml.endTag("c", "v");

                xml.endTag("c", "pt");
            }
        }
    }

    /**
     * Writes nothing unless there are labels and a formula, so outside callers get the same guard
     * that writeValues relies on.
     */
    public static void writeStringRef(XmlVisitor xml, final List<String> values, final String numberRef) {
        if(values != null && values.size() != 0 && numberRef != null) {
            xml.startTag("c", "strRef");

            xml.startTag("c", "f");
            xml.writeText(SharedStringTable.escapeMarkup(numberRef));
            xml.endTag("c", "f");

            xml.startTag("c", "strCache");
            writeStringCache(xml, values);
            xml.endTag("c", "strCache");

            xml.endTag("c", "strRef");
        }
    }

    /**
     * Unlike the number cache, every string is written, with idx equal to its list position.
     */
    private static void writeStringCache(XmlVisitor xml, final List<String> values) {
        final int count = values.size();

        xml.startTag("c", "ptCount");
        xml.writeIntAttribute("val", count);
        xml.endTag("c", "ptCount");

        for (int k = 0; k < count; k++) {
            xml.startTag("c", "pt");
            xml.writeIntAttribute("idx", k);

            xml.startTag("c", "v");
            xml.writeText(values.get(k));
            xml.endTag("c", "v");

            xml.endTag("c", "pt");
        }
    }
}
