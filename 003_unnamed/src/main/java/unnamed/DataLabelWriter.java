/*
 * Builds c:dLbls elements for a chart group or for one series. Flags from a ChartFlags or a
 * ListSeparator are copied into a BulletSettings and written by writeLabelFlags as six show
 * switches, so each source flag reaches the output through a renamed BulletSettings field. Series
 * labels take precedence: only when a series has no series-wide label style does it fall back to
 * the group settings of its default axis.
 */
package unnamed;

import java.util.Set;

public final class DataLabelWriter {
    /**
     * Field mapping as used by writeLabelFlags: underlined becomes showSerName, strikethrough
     * showCatName, italic showVal, hidden showPercent and locked showBubbleSize, while grouped
     * becomes hasIndent, which makes callers write delete instead of flags.
     */
    private static void copyLabelSettings(final ListSeparator listSeparator, final BulletSettings bulletSettings) {
        bulletSettings.separator = listSeparator.getSeparator();
        bulletSettings.hasBullet = listSeparator.underlined;
        bulletSettings.bulletFollows = listSeparator.strikethrough;
        bulletSettings.useFont = listSeparator.italic;
        bulletSettings.hasIndent = listSeparator.grouped;
        bulletSettings.isVisible = listSeparator.hidden;
        bulletSettings.hasSpace = listSeparator.locked;
    }

    public static void writeChartDataLabels(final XmlVisitor xmlVisitor, final SeriesEntry sectionStyle) {
        // sectionStyle must be non-null because getLabelInfo is called on it directly; a null
        // label info writes nothing.
        writeGroupDataLabels(xmlVisitor, sectionStyle.getLabelInfo());
    }

    /**
     * A null cellStyle or text style writes no dLbls. Otherwise smooth becomes showVal, showLine
     * showPercent, varyColors showBubbleSize and showMarkers showCatName, with no separator
     * element.
     */
    private static void writeGroupDataLabels(final XmlVisitor xmlVisitor, final CellStyle cellStyle) {
        if (cellStyle != null) {
            final ChartFlags textStyle = cellStyle.getTextStyle();
            if (textStyle != null) {
                final BulletSettings bulletSettings = new BulletSettings();
                bulletSettings.useFont = textStyle.smooth;
                bulletSettings.isVisible = textStyle.showLine;
                bulletSettings.hasSpace = textStyle.varyColors;
                bulletSettings.bulletFollows = textStyle.showMarkers;
                xmlVisitor.startTag("c", "dLbls");
                writeLabelFlags(xmlVisitor, bulletSettings);
                xmlVisitor.endTag("c", "dLbls");
            }
        }
    }

    public static void writeSeriesDataLabels(final XmlVisitor xmlVisitor, final Series series) {
        // The style stored under a null key is the series-wide one; only when it carries a label
        // are series-level labels written.
        final PointStyle value = series.styleFor((Short)null);
        if (value != null && value.label != null) {
            final BulletSettings bulletSettings = new BulletSettings();
            copyLabelSettings(value.label, bulletSettings);
            xmlVisitor.startTag("c", "dLbls");
            // A grouped series-wide label deletes all labels of the series, so per-point entries
            // are skipped entirely.
            if (!bulletSettings.hasIndent) {
                final Set<Short> styleKeys = series.getStyleKeys();
                if (styleKeys != null) {
                    // One dLbl per style key whose style has a label, in the set's iteration
                    // order; keys {2, 5} give dLbl idx 2 then dLbl idx 5, and both come before the
                    // series-wide flags.
                    for (final short shortValue : styleKeys) {
                        final PointStyle value2 = series.styleFor(Short.valueOf(shortValue));
                        if (value2 != null && value2.label != null) {
                            final BulletSettings bulletSettings2 = new BulletSettings();
                            copyLabelSettings(value2.label, bulletSettings2);
                            bulletSettings2.startNumber = shortValue;
                            xmlVisitor.startTag("c", "dLbl");
                            xmlVisitor.startTag("c", "idx");
                            xmlVisitor.writeShortAttribute("val", bulletSettings2.startNumber);
                            xmlVisitor.endTag("c", "idx");
                            // A grouped point label deletes just that point's label; the others
                            // keep their flags and separator.
                            if (!bulletSettings2.hasIndent) {
                                writeLabelFlags(xmlVisitor, bulletSettings2);
                                xmlVisitor.startTag("c", "separator");
                                xmlVisitor.writeText(bulletSettings2.separator);
                                xmlVisitor.endTag("c", "separator");
                            }
                            else {
                                xmlVisitor.startTag("c", "delete");
                                xmlVisitor.writeBooleanAttribute("val", true);
                                xmlVisitor.endTag("c", "delete");
                            }
                            xmlVisitor.endTag("c", "dLbl");
                        }
                    }
                }
                writeLabelFlags(xmlVisitor, bulletSettings);
                xmlVisitor.startTag("c", "separator");
                xmlVisitor.writeText(bulletSettings.separator);
                xmlVisitor.endTag("c", "separator");
            }
            else {
                xmlVisitor.startTag("c", "delete");
                xmlVisitor.writeBooleanAttribute("val", true);
                xmlVisitor.endTag("c", "delete");
            }
            xmlVisitor.endTag("c", "dLbls");
        }
        else {
            writeGroupDataLabels(xmlVisitor, series.getDefaultAxis());
        }
    }

    /**
     * useColor is not assigned anywhere in this class, so showLegendKey gets whatever a fresh
     * BulletSettings holds.
     */
    private static void writeLabelFlags(final XmlVisitor xmlVisitor, final BulletSettings bulletSettings) {
        xmlVisitor.startTag("c", "showLegendKey");
        xmlVisitor.writeBooleanAttribute("val", bulletSettings.useColor);
        xmlVisitor.endTag("c", "showLegendKey");
        xmlVisitor.startTag("c", "showVal");
        xmlVisitor.writeBooleanAttribute("val", bulletSettings.useFont);
        xmlVisitor.endTag("c", "showVal");
        xmlVisitor.startTag("c", "showCatName");
        xmlVisitor.writeBooleanAttribute("val", bulletSettings.bulletFollows);
        xmlVisitor.endTag("c", "showCatName");
        xmlVisitor.startTag("c", "showSerName");
        xmlVisitor.writeBooleanAttribute("val", bulletSettings.hasBullet);
        xmlVisitor.endTag("c", "showSerName");
        xmlVisitor.startTag("c", "showPercent");
        xmlVisitor.writeBooleanAttribute("val", bulletSettings.isVisible);
        xmlVisitor.endTag("c", "showPercent");
        xmlVisitor.startTag("c", "showBubbleSize");
        xmlVisitor.writeBooleanAttribute("val", bulletSettings.hasSpace);
        xmlVisitor.endTag("c", "showBubbleSize");
    }
}
