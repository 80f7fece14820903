/*
 * Converts a StyleSheet4 into a StyleSheet2 in two passes over the same style list. The first pass
 * gives every style an integer id, keyed by its id or, when that is empty, its name. This lets the
 * second pass resolve each style's own id and its references to other styles whatever their order.
 * The second pass builds one property set per style according to its type and appends a Style2 to
 * the output. Table styles also get cell formats and per-region conditional formats. Last, the
 * default paragraph and run properties are copied when the source has them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Конвертер стилей документа
 */
public final class StyleSheetWriter
{
    /**
     * Set with the other three fields at the start of write and kept afterwards. idRegistry is
     * read by lookupId and writeConditionalFormats, and numberings by writeConditionalFormats, so
     * write must assign them before either helper runs.
     */
    private StyleSheet2 output = null;

    /** Стили */
    private StyleSheet4 styles = null;

    /** Соответствие xml-id стиля и сгенерированного id */
    private StyleIdRegistry idRegistry = null;

    /** Используется при записи свойств абзаца */
    private Converter numberings = null;


    /**
     * Конвертирует настройки ячейки таблицы
     *
     * @param builder Куда будут записываться свойства
     * @param format Настройки
     */
    private void writeProperties( PropertyBuilder builder, CellFormatDefinition format )
    {
        // Each option present on the format is written under its own fixed key and absent ones are
        // skipped entirely. Keys this method does not reach keep whatever another writer put
        // there.
        ShadingProperties protection = format.getProtection();
        if ( protection != null )
        {
            CellPlacement fill = Converters.createPattern( protection );
            builder.setObject( 305, fill );
        }

        CellFormatDefinition.VerticalAlignment alignment = format.getVerticalAlign();
        if ( alignment != null )
        {
            int typeAlign = PropertiesConverter.toAlignmentCode( alignment );
            builder.setInt( 304, typeAlign );
        }

        BorderDefinition borders = format.getBorders();
        if ( borders != null )
        {
            // This method writes only the start and end edges of the border definition.
            BorderEdge startBorder = borders.getStart();
            BorderEdge endBorder = borders.getEnd();

            if ( startBorder != null )
            {
                BorderLine border = OoxmlAttributeConverter.createBorder( startBorder );
                builder.setObject( 287, border );
            }

            if ( endBorder != null )
            {
                BorderLine border = OoxmlAttributeConverter.createBorder( endBorder );
                builder.setObject( 288, border );
            }
        }

        TableCellMargins fill = format.getFill();
        if ( fill != null )
        {
            // The indent rules are collected in a list and copied into an exact-size array. A
            // margins object that yields no rules still writes an empty array.
            ArrayList<SpacingRule> result = new ArrayList<>();
            OoxmlAttributeConverter.addIndentRules( result, fill );
            SpacingRule[] indents = new SpacingRule[ result.size() ];
            result.toArray( indents );
            builder.setObject( 315, indents );
        }

        Boolean shrinkToFit = format.isShrinkToFit();
        if ( shrinkToFit != null )
        {
            builder.setBoolean( 316, shrinkToFit );
        }
    }

    /**
     * For each region with a region type, writes three objects into the table style's builder
     * under keys chosen by the switch. These are a StyleHolder built from table and cell
     * formatting, a RowProps from the region's border style, and a ColumnProps from its cell
     * format. Regions whose type is null are skipped. A null array element throws
     * NullPointerException at getRegion.
     */
    private void writeConditionalFormats( PropertyBuilder builder, TableStyle2[] regions )
    {
        for ( int count = regions.length, i = 0; i < count; ++i )
        {
            TableStyle2 region = regions[ i ];
            TableStyle2.TableStyleRegion type = region.getRegion();
            if ( type != null )
            {
                int typeA, typeB, typeC;
                // Each region type picks a triple of keys; for example FIRST_ROW gives 290, 225
                // and 88. An unlisted constant reuses the WHOLE_TABLE keys 289, 224 and 87. The
                // three key columns move together, so adding a region type means choosing a key in
                // each.
                switch ( type )
                {
                    case WHOLE_TABLE:
                        typeA = 289;
                        typeB = 224;
                        typeC = 87;
                        break;
                    case FIRST_ROW:
                        typeA = 290;
                        typeB = 225;
                        typeC = 88;
                        break;
                    case LAST_ROW:
                        typeA = 291;
                        typeB = 226;
                        typeC = 89;
                        break;
                    case FIRST_COL:
                        typeA = 294;
                        typeB = 229;
                        typeC = 92;
                        break;
                    case LAST_COL:
                        typeA = 295;
                        typeB = 230;
                        typeC = 93;
                        break;
                    case BAND_1_VERT:
                        typeA = 296;
                        typeB = 231;
                        typeC = 94;
                        break;
                    case BAND_2_VERT:
                        typeA = 297;
                        typeB = 232;
                        typeC = 95;
                        break;
                    case BAND_1_HORZ:
                        typeA = 292;
                        typeB = 227;
                        typeC = 90;
                        break;
                    case BAND_2_HORZ:
                        typeA = 293;
                        typeB = 228;
                        typeC = 91;
                        break;
                    case NE_CELL:
                        typeA = 298;
                        typeB = 233;
                        typeC = 96;
                        break;
                    case NW_CELL:
                        typeA = 299;
                        typeB = 234;
                        typeC = 97;
                        break;
                    case SE_CELL:
                        typeA = 300;
                        typeB = 235;
                        typeC = 98;
                        break;
                    case SW_CELL:
                        typeA = 301;
                        typeB = 236;
                        typeC = 99;
                        break;
                    default:
                        typeA = 289;
                        typeB = 224;
                        typeC = 87;
                        break;
                }

                {
                    // A fresh holder and builder per region keep one region's table and border
                    // settings out of another region's style.
                    StyleHolder tableStyle = new StyleHolder();

                    {
                        StyleIdRegistry styleIdRegistry = this.idRegistry;
                        PropertyBuilder styleBuilder = new PropertyBuilder();

                        {
                            TableProperties tableFormat = region.getTableFormat();
                            if ( tableFormat != null )
                            {
                                TablePropsWriter2.writeTableProperties( styleBuilder, tableFormat, this.idRegistry );
                            }
                        }

                        {
                            CellFormatDefinition parFormat = region.getParagraphFormat();

                            if ( parFormat != null )
                            {
                                {
                                    BorderDefinition borderDefinition = parFormat.getBorders();
                                    if ( borderDefinition != null )
                                    {
                                        // All eight edges are read first. Keys 306 to 311 then
                                        // receive top, bottom, left, right, diagonal down and
                                        // diagonal up in that order. An edge without a value and
                                        // without a fallback leaves its key unwritten.
                                        BorderEdge topBorder = borderDefinition.getTop();
                                        BorderEdge bottomBorder = borderDefinition.getBottom();
                                        BorderEdge leftBorder = borderDefinition.getLeft();
                                        BorderEdge rightBorder = borderDefinition.getRight();
                                        BorderEdge borderDiagDown = borderDefinition.getDiagonalDown();
                                        BorderEdge borderDiagUp = borderDefinition.getDiagonalUp();
                                        BorderEdge borderInnerVert = borderDefinition.getVertical();
                                        BorderEdge borderInnerHorz = borderDefinition.getHorizontal();

                                        if ( topBorder != null )
                                        {
                                            BorderLine markupBorder = OoxmlAttributeConverter.createBorder( topBorder );
                                            styleBuilder.setObject( 306, markupBorder );
                                        }

                                        if ( bottomBorder != null )
                                        {
                                            BorderLine markupBorder = OoxmlAttributeConverter.createBorder( bottomBorder );
                                            styleBuilder.setObject( 307, markupBorder );
                                        }
                                        else
                                        {
                                            //при отсутствии нижнего бордюра берём внутренний вертикальный
                                            if ( borderInnerVert != null )
                                            {
                                                BorderLine markupBorder = OoxmlAttributeConverter.createBorder( borderInnerVert );
                                                styleBuilder.setObject( 307, markupBorder );
                                            }
                                        }

                                        if ( leftBorder != null )
                                        {
                                            BorderLine markupBorder = OoxmlAttributeConverter.createBorder( leftBorder );
                                            styleBuilder.setObject( 308, markupBorder );
                                        }

                                        if ( rightBorder != null )
                                        {
                                            BorderLine markupBorder = OoxmlAttributeConverter.createBorder( rightBorder );
                                            styleBuilder.setObject( 309, markupBorder );
                                        }
                                        else
                                        {
                                            //при отсутствии правого бордюра берём внутренний горизонтальный
                                            if ( borderInnerHorz != null )
                                            {
                                                BorderLine markupBorder = OoxmlAttributeConverter.createBorder( borderInnerHorz );
                                                styleBuilder.setObject( 309, markupBorder );
                                            }
                                        }

                                        //диагональные бордюры
                                        if ( borderDiagDown != null )
                                        {
                                            BorderLine markupBorder = OoxmlAttributeConverter.createBorder( borderDiagDown );
                                            styleBuilder.setObject( 310, markupBorder );

                                        }

                                        if ( borderDiagUp != null )
                                        {
                                            BorderLine markupBorder = OoxmlAttributeConverter.createBorder( borderDiagUp );
                                            styleBuilder.setObject( 311, markupBorder );
                                        }
                                    }
                                }

                                // Runs after the edge writes. It adds the start and end borders
                                // and the other cell options under keys other than 306 to 311, so
                                // nothing written above is overwritten.
                                writeProperties( styleBuilder, parFormat );
                            }
                        }

                        PropertySet2 tableStyleMarkupFormat = styleBuilder.build();
                        tableStyle.setStyle( tableStyleMarkupFormat );
                    }

                    builder.setObject( typeA, tableStyle );
                }

                {
                    RowProps rowProps = new RowProps();

                    {
                        PropertyBuilder rowPropsBuilder = new PropertyBuilder();
                        // The border style goes through the paragraph-property converter with the
                        // numberings passed to write. A null style still yields an empty RowProps.
                        StyleBase style = region.getBorderStyle();
                        if ( style != null )
                        {
                            DocPropertyConverter.applyExtendedProps( rowPropsBuilder, style, this.numberings );
                        }
                        PropertySet2 rowMarkupFormat = rowPropsBuilder.build();
                        rowProps.setProps( rowMarkupFormat );
                    }

                    builder.setObject( typeB, rowProps );
                }

                {
                    ColumnProps columnProps = new ColumnProps();

                    {
                        PropertyBuilder colPropsBuilder = new PropertyBuilder();

                        // The cell format goes through the run-property applier; a null format
                        // still yields an empty ColumnProps.
                        ExtendedRunStyle style = region.getCellFormat();
                        if ( style != null )
                        {
                            StyleApplier.applyProperties( colPropsBuilder, style );
                        }
                        PropertySet2 colMarkupFormat = colPropsBuilder.build();
                        columnProps.setProps( colMarkupFormat );
                    }

                    builder.setObject( typeC, columnProps );
                }
            }
        }

    }

    /**
     * Returns s1 unless it is null or empty, then s2, then the empty string. ("", "Title") gives
     * "Title" and (null, null) gives "". The result is never null, so it is always usable as a
     * registry key.
     */
    private static String firstNonEmpty( String s1, String s2 )
    {
        String result = s1;
        if( result == null || result.length() <= 0 )
        {
            if( s2 != null )
                result = s2;
            else
                result = "";
        }
        return result;
    }

    /**
     * Resolves a key through the registry and returns 4095 when the key is null or was never
     * registered. For example, a basedOn naming a style absent from the sheet yields 4095.
     */
    private int lookupId( String stringId )
    {
        int wordStyleId =  4095;
        if ( stringId != null )
        {
            Integer stVal = idRegistry.get( stringId );
            if ( stVal != null )
                wordStyleId = ( int ) stVal;
        }
        return wordStyleId;
    }

    /**
     * Сохранить стили в результирующий объект
     *
     * @param output Сохранение сюда
     * @param styles Исходные стили
     * @param ids Соответствие id стиля и сгенерированного id
     * @param numberings Используется при записи свойств абзаца
     */
    public final void write( StyleSheet2 output,
                             StyleSheet4 styles,
                             StyleIdRegistry ids,
                             Converter numberings)
    {
        // Stored before either pass, because the helpers read the registry and numberings from
        // these fields rather than from parameters.
        this.output = output;
        this.styles = styles;
        this.idRegistry = ids;
        this.numberings = numberings;

        StyleSheet2 sheet = this.output;
        StyleSheet4 doc = this.styles;

        // First pass: every style is registered before any is written, so references in the second
        // pass resolve regardless of order. Styles with the same key end up sharing the id
        // registered last, because each put replaces the previous one.
        for( StyleDefinition style : this.styles.getStyles() )
        {
            String id = style.getId();
            String name = style.getName();

            String idWithoutSpace = firstNonEmpty( id, name );

            StyleDefinition.StyleType type = style.getStyleType();
            // A missing type counts as paragraph in both passes. This keeps the registry's type
            // check and the written type id in agreement.
            if ( type == null )
                type = StyleDefinition.StyleType.PARAGRAPH;

            // registerStyle receives the key as its name and the display name as its xmlId, so
            // built-in Word ids are matched by display name. A style without a display name always
            // draws a new id through putDefault.
            if ( name != null && name.length() > 0 )
                this.idRegistry.registerStyle( idWithoutSpace, name, type );
            else
                this.idRegistry.putDefault( idWithoutSpace );
        }

        sheet = this.output;
        doc = this.styles;
        for( StyleDefinition style : this.styles.getStyles() )
        {
            if ( style == null )
                continue;

            PropertyBuilder props = new PropertyBuilder();

            String id = style.getId();
            String name = style.getName();

            String idWithoutSpace = firstNonEmpty( id, name );

            // The first pass registered this same key for the style, so the id found here is the
            // one assigned there.
            int id_ = this.lookupId( idWithoutSpace );

            //для майкрософтовских стилей создаем свой имя, для которого записываем уже нормальный id
            if ( name != null && WordStyleRegistry.hasStyle( name ) && !WordStyleRegistry.isValidStyleId( id_ ) )
            {
                // The random UUID suffix makes the new name differ from the built-in one, and from
                // any earlier run. A display name X becomes X, an underscore, then a 36-character
                // UUID string.
                name += "_" + UUID.randomUUID().toString();
            }

            // The linked style name and the basedOn reference resolve the same way, so a reference
            // to an unknown style becomes 4095 rather than failing.
            int nameId = this.lookupId( style.getStyleName() );
            int standardId = this.lookupId( style.getBasedOn() );

            // Type ids use the same codes as StyleIdRegistry's type check: paragraph 1, character
            // 2, table 3, numbering 4.
            int typeId = 1;

            StyleDefinition.StyleType type = style.getStyleType();

            if ( type == null )
                type = StyleDefinition.StyleType.PARAGRAPH;

            switch ( type )
            {
                // Paragraph properties are applied before run properties, into the same builder.
                case PARAGRAPH:
                {
                    StyleBase paragraphStyle = style.getParagraphStyle();
                    if ( paragraphStyle != null )
                    {
                        DocPropertyConverter.applyExtendedProps( props, paragraphStyle, this.numberings );
                    }

                    ExtendedRunStyle runProps = style.getRunProperties();
                    if ( runProps != null )
                    {
                        StyleApplier.applyProperties( props, runProps );
                    }

                    typeId = 1;
                    break;
                }
                case CHARACTER:
                {
                    ExtendedRunStyle runProps = style.getRunProperties();
                    if ( runProps != null )
                    {
                        StyleApplier.applyProperties( props, runProps );
                    }

                    typeId = 2;
                    break;
                }
                // Numbering styles take only paragraph properties; any run properties on them are
                // not written.
                case NUMBERING:
                {
                    StyleBase paragraphStyle = style.getParagraphStyle();
                    if ( paragraphStyle != null )
                    {
                        DocPropertyConverter.applyExtendedProps( props, paragraphStyle, this.numberings );
                    }

                    typeId = 4;
                    break;
                }
                // Table styles combine run properties, table properties, the linked cell format
                // and the conditional regions in one builder, in that order.
                case TABLE:
                {
                    {
                        StyleIdRegistry styleIdRegistry = this.idRegistry;
                        ExtendedRunStyle runProps = style.getRunProperties();
                        if ( runProps != null )
                        {
                            StyleApplier.applyProperties( props, runProps );
                        }
                    }
                    {
                        TableProperties tableProperties = style.getTableProperties();
                        if ( tableProperties != null )
                        {
                            TablePropsWriter2.writeTableProperties( props, tableProperties, this.idRegistry );
                        }
                    }

                    {
                        CellFormatDefinition parFormat = style.getLinkedStyle();
                        if ( parFormat != null )
                        {
                            {
                                // The linked format's shading is written here under 269.
                                // writeProperties then writes another pattern from the same
                                // shading under 305.
                                ShadingProperties fill = parFormat.getProtection();
                                if ( fill != null )
                                {
                                    CellPlacement fillMarkupFormat = Converters.createPattern( fill );
                                    props.setObject( 269, fillMarkupFormat );
                                }
                            }

                            writeProperties( props, parFormat );
                        }
                    }

                    {
                        TableStyle2[] conditionalFormats = style.getNumberingRefs();
                        // An empty region array is skipped just like a null one.
                        if ( conditionalFormats != null && conditionalFormats.length > 0 )
                        {
                            writeConditionalFormats( props, conditionalFormats );
                        }
                    }

                    typeId = 3;

                    break;
                }

            }

            PropertySet2 properties = props.build();
            // The Style2 takes the resolved own id, the possibly renamed display name, the two
            // resolved reference ids and the type id.
            Style2 newStyle = new Style2( id_, name, nameId, standardId, typeId, properties );

            // Styles are appended in input order; null entries are skipped.
            this.output.addStyle( newStyle );
        }

        // Defaults are written after all styles, and each only when the source sheet has it.
        StyleBase style = this.styles.getDefaultParagraphStyle();
        if ( style != null )
        {
            PropertyBuilder props = new PropertyBuilder();
            DocPropertyConverter.applyExtendedProps( props, style, this.numberings );
            this.output.setDefaultParaProps( props.build() );
        }

        ExtendedRunStyle defaultRunStyle = this.styles.getDefaultRunStyle();
        if ( defaultRunStyle != null )
        {
            PropertyBuilder props = new PropertyBuilder();
            StyleApplier.applyProperties( props, defaultRunStyle );
            this.output.setDefaultFontProps( props.build() );
        }
    }
}
