/*
 * Turns a set of changed formatting properties into readable text for a revision balloon. After
 * init gives a describer a PropertySet2, a layout to write into and a LayoutEnv, each append
 * method reads one group of numbered properties. It then looks up display strings by key in the
 * shared StringTable and appends label, value and unit pieces to the layout. Paragraph properties
 * go through ParagraphDescriber and character properties through RunFormatDescriber, and both
 * share the fields, null tests and number formatting of DescriptionBase. A public append method
 * either writes nothing and returns false, or ends its output with a comma and returns true, so
 * callers can chain them; dispose drops the references.
 */
package unnamed;

import android.content.Context;

/**
 * Serves only as a holder for the nested describer classes and has no members of its own.
 */
public final class RevisionDescriptions
{
    /**
     * Describes paragraph-level changes, with one method per property group, each reading the keys
     * it needs straight from props.
     */
    public static final class ParagraphDescriber extends RevisionDescriptions.DescriptionBase
    {
        /**
         * Maps the Integer under key 153 to an alignment label: 0 is left, 1 center, 2 right and 3
         * both, and any other value except 4 also falls back to left. Value 4 returns false
         * without writing anything, the same result as an absent key.
         */
        public final boolean appendAlignment()
        {
            // The stored value must be an Integer for the cast below; an absent key ends the
            // method before the string table is fetched.
            Object obj = props.get(153);
            if (isNull(obj))
                return false;
            StringTable string_table = Environment2.getStringTable();
            String s;
            switch (((Integer)obj).intValue())
            {
            case 0:
                s = string_table.getString("writer_layout_revision_para_align_left");
                break;

            case 1:
                s = string_table.getString("writer_layout_revision_para_align_center");
                break;

            case 2:
                s = string_table.getString("writer_layout_revision_para_align_right");
                break;

            case 3:
                s = string_table.getString("writer_layout_revision_para_align_both");
                break;

            case 4:
                return false;

            default:
                s = string_table.getString("writer_layout_revision_para_align_left");
                break;
            }
            writer.appendText(s, true);
            writer.appendText(",", true);
            return true;
        }

        /**
         * Reads a zero-based level from key 154 and shows it one-based, so a stored 0 prints as 1
         * and 8 as 9. Values outside 0..8 are treated like an absent key: nothing is written and
         * false is returned.
         */
        public final boolean appendOutlineLevel()
        {
            boolean flag = false;
            Object obj = props.get(154);
            if (!isNull(obj))
            {
                int i = ((Integer)obj).intValue();
                if (i >= 0 && i <= 8)
                {
                    StringTable string_table = Environment2.getStringTable();
                    // The number comes before the level label, so a stored 2 gives "3" followed by
                    // the outline-level string.
                    writer.appendText(Integer.toString(i + 1), false);
                    writer.appendText(string_table.getString("writer_layout_revision_para_outlvl"), true);
                    writer.appendText(",", true);
                    return true;
                }
            }
            return flag;
        }

        /**
         * Describes left, right and first-line indents, each stored either in points as a Float
         * (keys 170, 172, 168) or in hundredths of a character as an Integer (keys 171, 173, 169).
         * For each side the character value wins when both are present. Returns false only when
         * all six keys are absent.
         */
        public final boolean appendIndents()
        {
            StringTable string_table;
            Object leftIndent;
            Object leftIndentChars;
            Object firstLineIndent;
            Object firstLineIndentChars;
            Object rightIndent;
            Object rightIndentChars;
            leftIndent = props.get(170);
            leftIndentChars = props.get(171);
            firstLineIndent = props.get(168);
            firstLineIndentChars = props.get(169);
            rightIndent = props.get(172);
            rightIndentChars = props.get(173);
            if (isNull(leftIndent) && isNull(leftIndentChars) && isNull(firstLineIndent) & isNull(firstLineIndentChars) && isNull(rightIndent) && isNull(rightIndentChars))
                return false;
            string_table = Environment2.getStringTable();
            // The general indent label is written only when a left or first-line value exists, so
            // a change to the right indent alone starts directly with its own label.
            if (isNotNull(leftIndent) || isNotNull(leftIndentChars) || isNotNull(firstLineIndent) || isNotNull(firstLineIndentChars))
                writer.appendText(string_table.getString("writer_layout_revision_para_indent"), true);
            if (isNotNull(leftIndentChars) || isNotNull(leftIndent))
            {
                // Character units take precedence, and the point value is read only when no
                // character value is stored.
                boolean useChars = isNotNull(leftIndentChars);
                if (useChars)
                {
                    // character based values are stored in hundredths of a character
                    float chars = (float)((Integer)leftIndentChars).intValue() * 0.01F;
                    writer.appendText(string_table.getString("writer_layout_revision_para_indent_left_chars"), true);
                    // Two decimals with trailing zeros trimmed, so a stored 150 prints as 1.5 and
                    // 200 as 2.
                    writer.appendText(formatNumber(chars, 2), false);
                    writer.appendText(string_table.getString("writer_layout_unit_char"), true);
                } else
                {
                    // Point indents are stored as Float rather than Integer, so this cast differs
                    // from the character branch.
                    float points = ((Float)leftIndent).floatValue();
                    writer.appendText(string_table.getString("writer_layout_revision_para_indent_left"), true);
                    writer.appendText(formatNumber(points, 2), false);
                    writer.appendText(string_table.getString("writer_layout_unit_point"), true);
                }
                writer.appendText(",", true);
            }
            if (isNotNull(rightIndentChars) || isNotNull(rightIndent))
            {
                boolean useChars = isNotNull(rightIndentChars);
                if (useChars)
                {
                    // Same hundredths scale as the left side: a stored 75 prints as 0.75.
                    float chars = (float)((Integer)rightIndentChars).intValue() * 0.01F;
                    writer.appendText(string_table.getString("writer_layout_revision_para_indent_right_chars"), true);
                    writer.appendText(formatNumber(chars, 2), false);
                    writer.appendText(string_table.getString("writer_layout_unit_char"), true);
                } else
                {
                    float points = ((Float)rightIndent).floatValue();
                    writer.appendText(string_table.getString("writer_layout_revision_para_indent_right"), true);
                    writer.appendText(formatNumber(points, 2), false);
                    writer.appendText(string_table.getString("writer_layout_unit_point"), true);
                }
                writer.appendText(",", true);
            }
            if (isNotNull(firstLineIndentChars) || isNotNull(firstLineIndent))
            {
                boolean useChars = isNotNull(firstLineIndentChars);
                if (useChars)
                {
                    float chars = (float)((Integer)firstLineIndentChars).intValue() * 0.01F;
                    // The sign only picks the label: zero or more is a first-line indent and a
                    // negative value a hanging indent. The number keeps its minus sign, so -200
                    // prints as -2 after the hanging label.
                    if (chars >= 0.0F)
                        writer.appendText(string_table.getString("writer_layout_revision_para_indent_firstline"), true);
                    else
                        writer.appendText(string_table.getString("writer_layout_revision_para_indent_hang"), true);
                    writer.appendText(formatNumber(chars, 2), false);
                    writer.appendText(string_table.getString("writer_layout_unit_char"), true);
                } else
                if (isNotNull(firstLineIndent))
                {
                    float points = ((Float)firstLineIndent).floatValue();
                    if (points >= 0.0F)
                        writer.appendText(string_table.getString("writer_layout_revision_para_indent_firstline"), true);
                    else
                        writer.appendText(string_table.getString("writer_layout_revision_para_indent_hang"), true);
                    writer.appendText(formatNumber(points, 2), false);
                    writer.appendText(string_table.getString("writer_layout_unit_point"), true);
                }
                // A single comma closes the first-line part, whichever unit was used.
                writer.appendText(",", true);
            }
            return true;
        }

        /**
         * Uses contains rather than a null check so that a stored false is still reported, with
         * the opposite label; the value under key 155 is read only after that check.
         */
        public final boolean appendAutoAdjustRight()
        {
            boolean flag = props.contains(155);
            if (!flag)
                return false;
            StringTable string_table = Environment2.getStringTable();
            if (props.getBoolean(155))
                writer.appendText(string_table.getString("writer_layout_revision_para_indent_ajustright"), true);
            else
                writer.appendText(string_table.getString("writer_layout_revision_para_indent_noajustright"), true);
            writer.appendText(",", true);
            return true;
        }

        /**
         * Describes space before and after the paragraph. On each side an auto flag (keys 179 and
         * 176) outranks a value in hundredths of a row (178, 175), which in turn outranks a point
         * value (177, 174).
         */
        public final boolean appendSpacing()
        {
            // The auto flags default to false, so an absent flag and a stored false look the same
            // here.
            boolean autoBefore = props.getBoolean(179, false);
            Object spaceBefore = props.get(177);
            Object spaceBeforeRows = props.get(178);
            boolean autoAfter = props.getBoolean(176, false);
            Object spaceAfter = props.get(174);
            Object spaceAfterRows = props.get(175);
            // Returns false only when neither side has an auto flag or any value set.
            if (!autoBefore && !autoAfter && isNull(spaceBefore) && isNull(spaceBeforeRows) && isNull(spaceAfter) && isNull(spaceAfterRows))
                return false;
            StringTable string_table = Environment2.getStringTable();
            // The general spacing label is written once, ahead of both sides.
            writer.appendText(string_table.getString("writer_layout_revision_para_space"), true);
            if (autoBefore || isNotNull(spaceBefore) || isNotNull(spaceBeforeRows))
            {
                writer.appendText(string_table.getString("writer_layout_revision_para_space_before"), true);
                if (autoBefore)
                {
                    writer.appendText(string_table.getString("writer_layout_revision_para_space_auto"), true);
                } else
                if (isNotNull(spaceBeforeRows))
                {
                    // A stored 50 becomes 0.5 followed by the row unit.
                    float rows = (float)((Integer)spaceBeforeRows).intValue() * 0.01F;
                    writer.appendText(formatNumber(rows, 2), false);
                    writer.appendText(string_table.getString("writer_layout_unit_row"), true);
                } else
                {
                    // Reached only with a point value present, since the enclosing test required
                    // at least one of the three sources and the other two were ruled out.
                    float points = ((Float)spaceBefore).floatValue();
                    writer.appendText(formatNumber(points, 2), false);
                    writer.appendText(string_table.getString("writer_layout_unit_point"), true);
                }
                writer.appendText(",", true);
            }
            if (autoAfter || isNotNull(spaceAfter) || isNotNull(spaceAfterRows))
            {
                writer.appendText(string_table.getString("writer_layout_revision_para_space_after"), true);
                if (autoAfter)
                {
                    writer.appendText(string_table.getString("writer_layout_revision_para_space_auto"), true);
                } else
                if (isNotNull(spaceAfterRows))
                {
                    float rows = (float)((Integer)spaceAfterRows).intValue() * 0.01F;
                    writer.appendText(formatNumber(rows, 2), false);
                    writer.appendText(string_table.getString("writer_layout_unit_row"), true);
                } else
                {
                    float points = ((Float)spaceAfter).floatValue();
                    writer.appendText(formatNumber(points, 2), false);
                    writer.appendText(string_table.getString("writer_layout_unit_point"), true);
                }
                writer.appendText(",", true);
            }
            return true;
        }

        /**
         * Key 182 selects the rule: 0 is a multiple of the line height, 2 is an at-least value and
         * any other number an exact value. Returns false when key 182 is absent, whatever key 180
         * or 181 hold.
         */
        public final boolean appendLineSpacing()
        {
            boolean flag = false;
            boolean flag1 = props.contains(182);
            if (!flag1)
                return flag;
            else
            {
                StringTable string_table = Environment2.getStringTable();
                writer.appendText(string_table.getString("writer_layout_revision_para_linespace"), true);
                int i = props.getInt(182);
                if (i == 0)
                {
                    // The multiple is clamped to 0.06..132 before comparison, so 0 is shown as
                    // 0.06 and 200 as 132. Exact values 1, 1.5 and 2 get their own labels, and
                    // anything else, such as 1.15, is printed as a number with the text-row unit.
                    float f = Math.min(132F, Math.max(0.06F, props.getFloat(181)));
                    if (f == 1.0F)
                        writer.appendText(string_table.getString("writer_layout_revision_para_linespace_1"), true);
                    else
                    if (f == 1.5F)
                        writer.appendText(string_table.getString("writer_layout_revision_para_linespace_1_5"), true);
                    else
                    if (f == 2.0F)
                        writer.appendText(string_table.getString("writer_layout_revision_para_linespace_2"), true);
                    else
                    {
                        writer.appendText(formatNumber(f, 2), false);
                        writer.appendText(string_table.getString("writer_layout_unit_textrow"), true);
                    }
                } else
                if (i == 2)
                {
                    // At-least and exact modes both read the point size from key 180 and differ
                    // only in their label.
                    float f1 = props.getFloat(180);
                    writer.appendText(string_table.getString("writer_layout_revision_para_linespace_atleast"), true);
                    writer.appendText(formatNumber(f1, 2), false);
                    writer.appendText(string_table.getString("writer_layout_unit_point"), true);
                } else
                {
                    float f2 = props.getFloat(180);
                    writer.appendText(string_table.getString("writer_layout_revision_para_linespace_exact"), true);
                    writer.appendText(formatNumber(f2, 2), false);
                    writer.appendText(string_table.getString("writer_layout_unit_point"), true);
                }
                writer.appendText(",", true);
                return true;
            }
        }

        /**
         * Describes the list numbering of the paragraph. Keys 195 and 194, each defaulting to -1,
         * are passed to the StyleResolver of the StyleSheets reached through the document lock.
         * When there are no StyleSheets or select rejects the pair, nothing is written. Otherwise
         * the method writes list kind, one-based level, style, alignment and three positions,
         * joined by "+" and closed with a comma.
         */
        public final boolean appendAutoNumbering()
        {
            int i = props.getInt(195, -1);
            int j = props.getInt(194, -1);
            StyleSheets stylesheets = document.text.getDocumentLock().getHeaderFooterStore();
            if (isNull(stylesheets))
                return false;
            StyleResolver styleresolver = stylesheets.styleResolver;
            if (!styleresolver.select(i, j))
                return false;
            StringTable string_table = Environment2.getStringTable();
            // isVisible chooses between the simple-list and the multi-level-list label.
            if (styleresolver.isVisible())
                writer.appendText(string_table.getString("writer_layout_revision_para_auto_simplelist"), true);
            else
                writer.appendText(string_table.getString("writer_layout_revision_para_auto_multilist"), true);
            writer.appendText("+", true);
            writer.appendText(string_table.getString("writer_layout_revision_para_auto_level"), true);
            // The level from key 194 is shown one-based, so a stored 0 prints as 1.
            writer.appendText(Integer.toString(j + 1), false);
            writer.appendText("+", true);
            writer.appendText(string_table.getString("writer_layout_revision_para_auto_style"), true);
            // The style current after select supplies the type code, and getValueA supplies the
            // level's paragraph properties that the rest of the method reads.
            StyleItem styleitem = styleresolver.getCurrentStyle();
            PropertySet2 propertyset = styleitem.getValueA();
            int k = styleitem.getTypeCode();
            // type 23 is a bullet list
            if (k == 23)
            {
                styleitem.getValueB().getInt(33, -1);
                if (styleitem.getValueB().getInt(34, 0) != 0)
                {
                    DocumentView documentview = document.text;
                }
                writer.appendText(string_table.getString("writer_layout_revision_para_auto_bullet"), true);
            } else
            {
                // For a non-bullet style the values 1, 2 and 3 are each rendered through
                // NumberFormats in format k and written comma-separated, followed by "..." as a
                // sample of the sequence.
                writer.appendText(NumberFormats.formatToString(1, k), false);
                writer.appendText(",", true);
                writer.appendText(NumberFormats.formatToString(2, k), false);
                writer.appendText(",", true);
                writer.appendText(NumberFormats.formatToString(3, k), false);
                writer.appendText("...", true);
                writer.appendText("+", true);
                writer.appendText(string_table.getString("writer_layout_revision_para_auto_jc"), true);
                String s;
                // The level's alignment uses key 153 like appendAlignment, but here only 1 and 2
                // are told apart, and every other value, including an absent key, is shown as
                // left.
                switch (propertyset.getInt(153, 0))
                {
                case 1:
                    s = string_table.getString("writer_layout_revision_para_auto_jc_center");
                    break;

                case 2:
                    s = string_table.getString("writer_layout_revision_para_auto_jc_right");
                    break;

                default:
                    s = string_table.getString("writer_layout_revision_para_auto_jc_left");
                    break;
                }
                writer.appendText(s, true);
            }
            // Left indent (170) and first-line indent (168) of the level default to 0 when absent.
            float f = propertyset.getFloat(170, 0.0F);
            float f1 = propertyset.getFloat(168, 0.0F);
            RangeTable rangetable = (RangeTable)propertyset.get(196);
            float f2 = 0.0F;
            // The tab position is the first tab stop in twentieths of a point, so a key of 720
            // gives 36. With no table or an empty one it stays 0.
            if (isNotNull(rangetable) && rangetable.count > 0)
                f2 = (float)rangetable.keys[0] / 20F;
            writer.appendText("+", true);
            writer.appendText(string_table.getString("writer_layout_revision_para_auto_jc_pos"), true);
            // The number position is left plus first-line indent, so 36 and -18 give 18, while the
            // indent part written last shows the first-line value alone.
            writer.appendText(formatNumber(f + f1, 2), false);
            writer.appendText(string_table.getString("writer_layout_unit_point"), true);
            writer.appendText("+", true);
            writer.appendText(string_table.getString("writer_layout_revision_para_auto_tab"), true);
            writer.appendText(formatNumber(f2, 2), false);
            writer.appendText(string_table.getString("writer_layout_unit_point"), true);
            writer.appendText("+", true);
            writer.appendText(string_table.getString("writer_layout_revision_para_auto_indent"), true);
            writer.appendText(formatNumber(f1, 2), false);
            writer.appendText(string_table.getString("writer_layout_unit_point"), true);
            writer.appendText(",", true);
            return true;
        }

        /**
         * Reports both states of the flag under key 161: true gets the kinsoku label and a stored
         * false the no-kinsoku label. An absent key writes nothing.
         */
        public final boolean appendKinsoku()
        {
            boolean flag = props.contains(161);
            if (!flag)
            {
                return false;
            } else
            {
                StringTable string_table = Environment2.getStringTable();
                if (props.getBoolean(161))
                    writer.appendText(string_table.getString("writer_layout_revision_para_kinsoku"), true);
                else
                    writer.appendText(string_table.getString("writer_layout_revision_para_nokinsoku"), true);
                writer.appendText(",", true);
                return true;
            }
        }

        /**
         * Same two-state pattern for word wrapping under key 162.
         */
        public final boolean appendWordWrap()
        {
            boolean flag = props.contains(162);
            if (!flag)
            {
                return false;
            } else
            {
                StringTable string_table = Environment2.getStringTable();
                if (props.getBoolean(162))
                    writer.appendText(string_table.getString("writer_layout_revision_para_wordwrap"), true);
                else
                    writer.appendText(string_table.getString("writer_layout_revision_para_nowordwrap"), true);
                writer.appendText(",", true);
                return true;
            }
        }

        /**
         * Same two-state pattern for overflowing punctuation under key 163.
         */
        public final boolean appendOverflowPunct()
        {
            boolean flag = props.contains(163);
            if (!flag)
            {
                return false;
            } else
            {
                StringTable string_table = Environment2.getStringTable();
                if (props.getBoolean(163))
                    writer.appendText(string_table.getString("writer_layout_revision_para_overflowpunct"), true);
                else
                    writer.appendText(string_table.getString("writer_layout_revision_para_nooverflowpunct"), true);
                writer.appendText(",", true);
                return true;
            }
        }

        /**
         * Same two-state pattern for the flag under key 165.
         */
        public final boolean appendAutoSpaceDE()
        {
            boolean flag = props.contains(165);
            if (!flag)
            {
                return false;
            } else
            {
                StringTable string_table = Environment2.getStringTable();
                if (props.getBoolean(165))
                    writer.appendText(string_table.getString("writer_layout_revision_para_autospacede"), true);
                else
                    writer.appendText(string_table.getString("writer_layout_revision_para_noautospacede"), true);
                writer.appendText(",", true);
                return true;
            }
        }

        /**
         * Same two-state pattern for the flag under key 166, kept separate from key 165 so each
         * can change on its own.
         */
        public final boolean appendAutoSpaceDN()
        {
            boolean flag = props.contains(166);
            if (!flag)
            {
                return false;
            } else
            {
                StringTable string_table = Environment2.getStringTable();
                if (props.getBoolean(166))
                    writer.appendText(string_table.getString("writer_layout_revision_para_autospacedn"), true);
                else
                    writer.appendText(string_table.getString("writer_layout_revision_para_noautospacedn"), true);
                writer.appendText(",", true);
                return true;
            }
        }

        /**
         * Same two-state pattern for snapping to the grid under key 156.
         */
        public final boolean appendSnapToGridFlag()
        {
            boolean flag = props.contains(156);
            if (!flag)
            {
                return false;
            } else
            {
                StringTable string_table = Environment2.getStringTable();
                if (props.getBoolean(156))
                    writer.appendText(string_table.getString("writer_layout_revision_para_snapgrid"), true);
                else
                    writer.appendText(string_table.getString("writer_layout_revision_para_nosnapgrid"), true);
                writer.appendText(",", true);
                return true;
            }
        }

        /**
         * Lists the tab stops as position, alignment and optional leader, with "+" between stops
         * and one comma at the end. Alignment comes from values[i].first: 1 center, 2 right, 3
         * decimal, 4 bar, and any other code left.
         */
        public final boolean appendTabStops()
        {
            boolean flag = false;
            RangeTable rangetable = (RangeTable)props.get(196);
            // A missing table or one whose count is 0 writes nothing and returns false.
            if (!isNull(rangetable) && rangetable.count > 0)
            {
                StringTable string_table = Environment2.getStringTable();
                writer.appendText(string_table.getString("writer_layout_revision_para_tabstops"), true);
                for (int i = 0; i < rangetable.keys.length; i++)
                {
                    // tab positions are stored in twentieths of a point
                    float f = (float)rangetable.keys[i] / 20F;
                    writer.appendText(formatNumber(f, 2), false);
                    writer.appendText(string_table.getString("writer_layout_unit_point"), true);
                    writer.appendText(",", true);
                    String s;
                    switch (rangetable.values[i].first)
                    {
                    case 1:
                        s = string_table.getString("writer_layout_revision_para_tabstops_jc_center");
                        break;

                    case 2:
                        s = string_table.getString("writer_layout_revision_para_tabstops_jc_right");
                        break;

                    case 3:
                        s = string_table.getString("writer_layout_revision_para_tabstops_jc_decimal");
                        break;

                    case 4:
                        s = string_table.getString("writer_layout_revision_para_tabstops_jc_bar");
                        break;

                    default:
                        s = string_table.getString("writer_layout_revision_para_tabstops_jc_left");
                        break;
                    }
                    writer.appendText(s, true);
                    // A leader code of 0 adds nothing. Otherwise a comma, the leader label and a
                    // three-character sample follow: 1 gives middle dots, 3 underscores, 4
                    // hyphens, and 2, 5 or an unknown code three periods.
                    if (rangetable.values[i].second != 0)
                    {
                        writer.appendText(",", true);
                        String s1 = "...";
                        switch (rangetable.values[i].second)
                        {
                        case 1:
                            s1 = "\u00b7\u00b7\u00b7";
                            break;

                        case 2:
                            s1 = "...";
                            break;

                        case 3:
                            s1 = "___";
                            break;

                        case 4:
                            s1 = "---";
                            break;

                        case 5:
                            s1 = "...";
                            break;

                        default:
                            break;
                        }
                        writer.appendText(string_table.getString("writer_layout_revision_para_tabstops_frontchar"), true);
                        writer.appendText(s1, true);
                    }
                    // The "+" goes only between stops. Two stops at 720 and 1440 without leaders
                    // give 36, the point unit, a comma and the left label, then "+", then the same
                    // for 72, and finally the closing comma.
                    if (i < rangetable.keys.length - 1)
                        writer.appendText("+", true);
                }
                writer.appendText(",", true);
                flag = true;
            }
            return flag;
        }

        public ParagraphDescriber()
        {
        }
    }

    /**
     * Describes character-level changes from the same property set; where a flag was turned off it
     * puts the "no" label in front of the feature's label.
     */
    public static final class RunFormatDescriber extends RevisionDescriptions.DescriptionBase
    {
        /**
         * Writes a colour without a trailing comma, so each caller adds its own. A non-automatic
         * colour is written as the own-colour label followed by text of the form RGB(r,g,b) in
         * parentheses, with each channel from ColorUtils in decimal.
         */
        private void appendColorValue(int i)
        {
            StringTable string_table = Environment2.getStringTable();
            // opaque black marks the automatic colour
            if (i == 0xff000000)
            {
                writer.appendText(string_table.getString("writer_layout_revision_run_font_auto"), true);
            } else
            {
                writer.appendText(string_table.getString("writer_layout_revision_run_font_color_self"), true);
                writer.appendText("(", true);
                writer.appendText(String.format("RGB(%d,%d,%d)", new Object[] {
                    Short.valueOf(ColorUtils.redOf(i)), Short.valueOf(ColorUtils.greenOf(i)), Short.valueOf(ColorUtils.blueOf(i))
                }), false);
                writer.appendText(")", true);
            }
        }

        /**
         * Key 24 holds a signed point amount. Zero writes "no" with the widening and crunch labels
         * joined by "/"; a positive value gets the widening label and a negative one the crunch
         * label, followed by the number with its sign, e.g. -0.5.
         */
        public final boolean appendCharSpacing()
        {
            boolean flag = false;
            boolean flag1 = props.contains(24);
            if (!flag1)
                return flag;
            else
            {
                StringTable string_table = Environment2.getStringTable();
                float f = props.getFloat(24);
                if (f == 0.0F)
                {
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_no"), true);
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_widening"), true);
                    writer.appendText("/", true);
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_crunch"), true);
                } else
                {
                    if (f > 0.0F)
                        writer.appendText(string_table.getString("writer_layout_revision_run_font_widening"), true);
                    else
                        writer.appendText(string_table.getString("writer_layout_revision_run_font_crunch"), true);
                    writer.appendText(formatNumber(f, 2), false);
                    writer.appendText(string_table.getString("writer_layout_unit_point"), true);
                }
                writer.appendText(",", true);
                return true;
            }
        }

        /**
         * The empty then-branch means true writes only the snap label, while false puts the "no"
         * label in front of it.
         */
        public final boolean appendSnapToGrid()
        {
            boolean flag = props.contains(27);
            if (!flag)
            {
                return false;
            } else
            {
                StringTable string_table = Environment2.getStringTable();
                if (props.getBoolean(27))
                    ;
                else
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_no"), true);
                writer.appendText(string_table.getString("writer_layout_revision_run_font_snaptogrid"), true);
                writer.appendText(",", true);
                return true;
            }
        }

        /**
         * Covers the Western font name (key 3), the East Asian font name (4), size in points (10),
         * bold (5) and italic (6). The general font label is written once when any of them is
         * present, and each present item then adds its own comma-ended piece.
         */
        public final boolean appendFontDetails()
        {
            boolean flag = false;
            String s = props.getString(3, null);
            String s1 = props.getString(4, null);
            boolean flag1;
            if (isNull(s1) && isNull(s) && !props.contains(10) && !props.contains(5) && !props.contains(6))
                flag1 = false;
            else
                flag1 = true;
            if (!flag1)
                return false;
            StringTable string_table = Environment2.getStringTable();
            writer.appendText(string_table.getString("writer_layout_revision_run_font"), true);
            if (isNotNull(s))
            {
                writer.appendText(string_table.getString("writer_layout_revision_run_font_west"), true);
                writer.appendText(s, true);
                writer.appendText(",", true);
            }
            if (isNotNull(s1))
            {
                writer.appendText(string_table.getString("writer_layout_revision_run_font_asia"), true);
                writer.appendText(s1, true);
                writer.appendText(",", true);
            }
            if (props.contains(10))
            {
                float f = props.getFloat(10);
                // Font size keeps at most two decimals, so 10.5 prints as 10.5 and 12 as 12.
                writer.appendText(formatNumber(f, 2), false);
                writer.appendText(string_table.getString("writer_layout_unit_point"), true);
                writer.appendText(",", true);
            }
            if (props.contains(5))
            {
                if (props.getBoolean(5))
                    ;
                else
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_no"), true);
                writer.appendText(string_table.getString("writer_layout_revision_run_font_bold"), true);
                writer.appendText(",", true);
            }
            if (props.contains(6))
            {
                if (props.getBoolean(6))
                    ;
                else
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_no"), true);
                writer.appendText(string_table.getString("writer_layout_revision_run_font_italic"), true);
                writer.appendText(",", true);
            }
            flag = true;
            return flag;
        }

        /**
         * Key 11 holds the packed colour; appendColorValue handles the automatic case, and the
         * separating comma is added here.
         */
        public final boolean appendColor()
        {
            boolean flag = props.contains(11);
            if (!flag)
            {
                return false;
            } else
            {
                StringTable string_table = Environment2.getStringTable();
                writer.appendText(string_table.getString("writer_layout_revision_run_font_color"), true);
                appendColorValue(props.getInt(11));
                writer.appendText(",", true);
                return true;
            }
        }

        /**
         * Only 0 counts as no emphasis mark; every other value under key 12 is described as a dot.
         */
        public final boolean appendEmphasisMark()
        {
            boolean flag = props.contains(12);
            if (!flag)
            {
                return false;
            } else
            {
                StringTable string_table = Environment2.getStringTable();
                switch (props.getInt(12))
                {
                default:
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_emphasismark_dot"), true);
                    break;

                case 0:
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_emphasismark_none"), true);
                    break;
                }
                writer.appendText(",", true);
                return true;
            }
        }

        /**
         * Under key 13, 1 is superscript and 2 subscript; 0 and any other value are described as
         * neither, that is "no" followed by sub and sup joined by "/".
         */
        public final boolean appendVerticalAlign()
        {
            boolean flag = props.contains(13);
            if (!flag)
            {
                return false;
            } else
            {
                StringTable string_table = Environment2.getStringTable();
                switch (props.getInt(13))
                {
                default:
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_no"), true);
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_sub"), true);
                    writer.appendText("/", true);
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_sup"), true);
                    break;

                case 1:
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_sup"), true);
                    break;

                case 2:
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_sub"), true);
                    break;
                }
                writer.appendText(",", true);
                return true;
            }
        }

        /**
         * Under key 7, 0 writes "no" plus the strike label, 1 single strike and 2 double strike.
         * Any other value writes only the comma and still returns true.
         */
        public final boolean appendStrikethrough()
        {
            boolean flag = props.contains(7);
            if (!flag)
            {
                return false;
            } else
            {
                StringTable string_table = Environment2.getStringTable();
                switch (props.getInt(7))
                {
                default:
                    break;

                case 0:
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_no"), true);
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_strike"), true);
                    break;

                case 1:
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_strike"), true);
                    break;

                case 2:
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_dstrike"), true);
                    break;
                }
                writer.appendText(",", true);
                return true;
            }
        }

        /**
         * Key 16, with the same "no"-prefix pattern as appendSnapToGrid.
         */
        public final boolean appendSmallCaps()
        {
            boolean flag = props.contains(16);
            if (!flag)
            {
                return false;
            } else
            {
                StringTable string_table = Environment2.getStringTable();
                if (props.getBoolean(16))
                    ;
                else
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_no"), true);
                writer.appendText(string_table.getString("writer_layout_revision_run_font_smallcaps"), true);
                writer.appendText(",", true);
                return true;
            }
        }

        /**
         * Key 17, with the same "no"-prefix pattern as appendSmallCaps.
         */
        public final boolean appendAllCaps()
        {
            boolean flag = props.contains(17);
            if (!flag)
            {
                return false;
            } else
            {
                StringTable string_table = Environment2.getStringTable();
                if (props.getBoolean(17))
                    ;
                else
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_no"), true);
                writer.appendText(string_table.getString("writer_layout_revision_run_font_caps"), true);
                writer.appendText(",", true);
                return true;
            }
        }

        /**
         * Key 23 holds a scale factor. Multiplying by 100 and casting to int drops any fraction,
         * so 1.5 is written as 150 followed by "%".
         */
        public final boolean appendScale()
        {
            boolean flag = false;
            boolean flag1 = props.contains(23);
            if (!flag1)
                return flag;
            else
            {
                StringTable string_table = Environment2.getStringTable();
                float f = props.getFloat(23) * 100F;
                writer.appendText(string_table.getString("writer_layout_revision_run_font_scale"), true);
                writer.appendText(Integer.toString((int)f), false);
                writer.appendText("%", true);
                writer.appendText(",", true);
                return true;
            }
        }

        /**
         * Mirrors appendCharSpacing for key 25: zero gives "no" with the promote and reduce labels
         * joined by "/", and a non-zero amount gets the promote label when positive or the reduce
         * label when negative, followed by the signed number in points.
         */
        public final boolean appendPosition()
        {
            boolean flag = false;
            boolean flag1 = props.contains(25);
            if (!flag1)
                return flag;
            else
            {
                StringTable string_table = Environment2.getStringTable();
                float f = props.getFloat(25);
                if (f == 0.0F)
                {
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_no"), true);
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_promote"), true);
                    writer.appendText("/", true);
                    writer.appendText(string_table.getString("writer_layout_revision_run_font_reduce"), true);
                } else
                {
                    if (f > 0.0F)
                        writer.appendText(string_table.getString("writer_layout_revision_run_font_promote"), true);
                    else
                        writer.appendText(string_table.getString("writer_layout_revision_run_font_reduce"), true);
                    writer.appendText(formatNumber(f, 2), false);
                    writer.appendText(string_table.getString("writer_layout_unit_point"), true);
                }
                writer.appendText(",", true);
                return true;
            }
        }

        /**
         * Maps the style code under key 8, from 0 to 17, to a string-table key; any other code
         * keeps the "none" key set before the switch.
         */
        public final boolean appendUnderline()
        {
            boolean flag = props.contains(8);
            if (!flag)
            {
                return false;
            }
            StringTable string_table = Environment2.getStringTable();
            String s = "writer_layout_revision_run_font_underline_none";
            switch (props.getInt(8))
            {
            case 0:
                s = "writer_layout_revision_run_font_underline_none";
                break;

            case 1:
                s = "writer_layout_revision_run_font_underline_single";
                break;

            case 2:
                s = "writer_layout_revision_run_font_underline_words";
                break;

            case 3:
                s = "writer_layout_revision_run_font_underline_double";
                break;

            case 4:
                s = "writer_layout_revision_run_font_underline_thick";
                break;

            case 5:
                s = "writer_layout_revision_run_font_underline_dotted";
                break;

            case 6:
                s = "writer_layout_revision_run_font_underline_dottedheavy";
                break;

            case 7:
                s = "writer_layout_revision_run_font_underline_dash";
                break;

            case 8:
                s = "writer_layout_revision_run_font_underline_dashedheavy";
                break;

            case 9:
                s = "writer_layout_revision_run_font_underline_dashlong";
                break;

            case 10:
                s = "writer_layout_revision_run_font_underline_dashlongheavy";
                break;

            case 11:
                s = "writer_layout_revision_run_font_underline_dotdash";
                break;

            case 12:
                s = "writer_layout_revision_run_font_underline_dashdotheavy";
                break;

            case 13:
                s = "writer_layout_revision_run_font_underline_dotdotdash";
                break;

            case 14:
                s = "writer_layout_revision_run_font_underline_dashdotdotheavy";
                break;

            case 15:
                s = "writer_layout_revision_run_font_underline_wave";
                break;

            case 16:
                s = "writer_layout_revision_run_font_underline_wavyheavy";
                break;

            case 17:
                s = "writer_layout_revision_run_font_underline_wavydouble";
                break;

            default:
                break;
            }
            // The switch chooses a key rather than text, so one lookup here serves every case.
            writer.appendText(string_table.getString(s), true);
            writer.appendText(",", true);
            // When key 9 is also present, an underline colour follows the style's comma and gets
            // its own closing comma.
            boolean flag1 = props.contains(9);
            if (flag1)
            {
                writer.appendText(string_table.getString("writer_layout_revision_run_font_underline_color"), true);
                appendColorValue(props.getInt(9));
                writer.appendText(",", true);
            }
            return true;
        }

        public RunFormatDescriber()
        {
        }
    }

    /**
     * Holds the state every describer works on and the helpers they share; a describer is used
     * between a call to init and a call to dispose.
     */
    public static class DescriptionBase
    {

        /**
         * Small null tests used throughout in place of direct comparisons.
         */
        protected static boolean isNotNull(Object obj)
        {
            return obj != null;
        }

        protected static boolean isNull(Object obj)
        {
            return obj == null;
        }

        // formats with the given number of decimals and strips trailing zeros and a dangling separator
        protected static String formatNumber(float f, int i)
        {
            String s;
            // String.format uses the default locale, which is why a comma is accepted as the
            // decimal separator too. With 2 decimals, 1.5 gives "1.50" and then "1.5", 10 gives
            // "10.00", "10." and finally "10", and 2.25 stays "2.25".
            for (s = String.format((new StringBuilder()).append("%.").append(i).append("f").toString(), new Object[] {
    Float.valueOf(f)
}); s.endsWith("0"); s = s.substring(0, s.length() - 1));
            if (s.endsWith(".") || s.endsWith(","))
                s = s.substring(0, s.length() - 1);
            return s;
        }

        /**
         * Must run before any append method, since they all dereference props and writer and these
         * start as null. The references are stored as given, so the describer reads the caller's
         * property set and writes straight into the caller's layout.
         */
        public final void init(PropertySet2 propertyset, Context context1, RevisionBalloonLayout blocklayout, LayoutEnv layoutenv)
        {
            props = propertyset;
            context = context1;
            writer = blocklayout;
            document = layoutenv;
        }

        /**
         * Clears all four references; after this, any append method throws NullPointerException
         * until init is called again.
         */
        public final void dispose()
        {
            document = null;
            props = null;
            context = null;
            writer = null;
        }

        protected Context context;
        /**
         * Used by appendAutoNumbering to reach the style resolver through its text view.
         */
        protected LayoutEnv document;
        /**
         * Read by every append method; its integer keys select the properties described.
         */
        protected PropertySet2 props;
        /**
         * Receives all output through appendText, in the order the append methods are called.
         */
        protected RevisionBalloonLayout writer;

        /**
         * Starts without a property set, layout or document; context keeps its default null.
         */
        public DescriptionBase()
        {
            props = null;
            writer = null;
            document = null;
        }
    }

}
