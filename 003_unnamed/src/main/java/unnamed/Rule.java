/*
 * Converts conditional formatting rules between three forms: the Rule subclasses, CellRange2
 * entries holding two coded operands, and CfRuleRecord output built over a CellRange3 range.
 * fromRule reads a CellRange2 into a Top10Rule or a CombinedRule, and toRule writes a rule back to
 * a CellRange2. parseOperand and toOperand translate single operands through the same byte codes
 * in opposite directions. toRecord builds the CfRuleRecord for DYNAMIC, COLOR and FILTERS rules
 * and uses the Sheet only to resolve colours through the workbook view settings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of conditional formatting rules.
 */
public abstract class Rule
{
    /**
     * Set once by the subclass constructor; toRecord and toRule switch on it and cast the rule to
     * the matching subclass, so a tag that does not fit the subclass ends in a ClassCastException.
     */
    final Type type;
    /**
     * Package-visible and mutable through setPriority; toRecord and toRule copy it unchanged into
     * each record or CellRange2 they build.
     */
    short priority;

    protected Rule( final Type type, final short priority )
    {
        this.type = type;
        this.priority = priority;
    }

    /**
     * Reads a CellRange2 back into a rule: the top-10 flag wins, otherwise both operands are
     * decoded by parseOperand and joined with AND or OR as isAnd says; toRule does the reverse for
     * CUSTOM and TOP10 rules.
     */
    public static Rule fromRule( final CellRange2 cellRule )
    {
        final Rule rule;

        if( cellRule.isTop10() )
        {
            // Top10Rule stores the rank it receives here as a double.
            rule = new Top10Rule(
                cellRule.getPriority(),
                cellRule.isTop(),
                cellRule.isPercent(),
                cellRule.getRank()
            );
        }
        else
        {
            final Criterion first = parseOperand( cellRule.getFirstOperand() );
            final Criterion second = parseOperand( cellRule.getSecondOperand() );

            rule = new CombinedRule(
                cellRule.getPriority(),
                cellRule.isAnd() ? CombinedRule.Operator.AND : CombinedRule.Operator.OR,
                first,
                second
            );
        }

        return rule;
    }

    /**
     * Decodes one operand with the codes toOperand writes: a null operand or type 0 gives notUsed,
     * type 12 gives EQUAL to the empty string and type 14 gives NOT_EQUAL to the empty string.
     */
    private static Criterion parseOperand( final CellRange2.Operand operand )
    {
        final Criterion criterion;
        final CellRange2.Operand _operand = operand;

        if( _operand == null || _operand.getType() == 0 )
        {
            criterion = Criterion.notUsed();
        }
        else if( _operand.getType() == 12 )
        {
            criterion = Criterion.ofString( Criterion.Operator.EQUAL, "" );
        }
        else if( _operand.getType() == 14 )
        {
            criterion = Criterion.ofString( Criterion.Operator.NOT_EQUAL, "" );
        }
        else
        {
            final Criterion.Operator op;
            // Operator codes 1 to 6 map onto the Criterion.Operator constants with the same
            // ordinal, for example code 4 becomes GREATER; any other code throws.
            switch( _operand.getOperator() )
            {
                case 1:
                    op = Criterion.Operator.LESS;
                    break;
                case 2:
                    op = Criterion.Operator.EQUAL;
                    break;
                case 3:
                    op = Criterion.Operator.LESS_EQUAL;
                    break;
                case 4:
                    op = Criterion.Operator.GREATER;
                    break;
                case 5:
                    op = Criterion.Operator.NOT_EQUAL;
                    break;
                case 6:
                    op = Criterion.Operator.GREATER_EQUAL;
                    break;
                default:
                    throw new IllegalStateException( "unexpected value: " + _operand.getOperator() );
            }

            // The Java class of the value picks the criterion kind: Double as number, Boolean as
            // bool, Byte as an error code resolved by ErrorCarrier.fromCode, and String as string.
            final Object value = _operand.getValue();
            if( value instanceof Double )
            {
                criterion = Criterion.ofNumber( op, (Double) value );
            }
            else if( value instanceof Boolean )
            {
                criterion = Criterion.ofBool( op, (Boolean) value );
            }
            else if( value instanceof Byte )
            {
                criterion = Criterion.ofError( op, ErrorCarrier.fromCode( (Byte) value ) );
            }
            else if( value instanceof String )
            {
                criterion = Criterion.ofString( op, (String) value );
            }
            else
            {
                // A value of any other class is rejected instead of being guessed.
                throw new IllegalStateException( "Unknow type: " + value.getClass() );
            }
        }

        return criterion;
    }

    /**
     * Builds the output record for one rule over the given range; only DYNAMIC, COLOR and FILTERS
     * produce a record, and every other type, including CUSTOM and TOP10, returns null, so callers
     * must handle a null result.
     */
    public static CfRuleRecord toRecord( final CellRange3 range, final Rule rule, final Sheet sheet )
    {
        final CfRuleRecord r;

        switch( rule.type )
        {
            case DYNAMIC:
            {
                final DynamicRule _rule = (DynamicRule) rule;
                // The dynamic type is passed on by its enum constant name, together with both
                // thresholds unchanged.
                final String type = _rule.dynamicType.name();
                final double threshold1 = _rule.threshold;
                final double threshold2 = _rule.upperThreshold;
                r = CfRuleRecord.createTimePeriodRule(
                    range,
                    rule.priority,
                    type,
                    threshold1,
                    threshold2
                );
            }
            break;
            case COLOR:
            {
                final ColorRule _rule = (ColorRule) rule;

                final Color3 color = _rule.color;
                // c1 may be reassigned below, so the foreground value given to the record can
                // differ from the one held in the Color3.
                int c1 = color.getForegroundColor();
                final int c2 = color.getBackgroundColor();

                // When PaletteMatcher.isTransparent reports true, the value is replaced by the
                // view settings' colour for that value cast to short; the background goes through
                // the same check separately as c3.
                if( PaletteMatcher.isTransparent( c1 ) )
                {
                    c1 = sheet.getWorkbook().getViewSettings().getColor( (short) c1 );
                }

                int c3 = c2;
                if( PaletteMatcher.isTransparent( c3 ) )
                {
                    c3 = sheet.getWorkbook().getViewSettings().getColor( (short) c3 );
                }

                // The record receives both the Color3 itself and the two resolved values c1 and
                // c3.
                r = CfRuleRecord.createIconSetRule(
                    range,
                    rule.priority,
                    _rule.stopIfTrue,
                    _rule.color,
                    c1,
                    c3
                );
            }
            break;
            case FILTERS:
            {
                final FilterRule _rule = (FilterRule) rule;

                final List<String> filters1 = _rule.values;
                final List<PeriodRule> filters2 = _rule.dateFilters;

                final List<ConditionValue> filters = new ArrayList<>();
                final List<DateGroupRecord> periods = new ArrayList<>();

                // Either list may be null; a null list adds no entries, and the possibly empty
                // lists are still passed to the record.
                if( filters1 != null )
                {
                    // Each value becomes its own ConditionValue over the whole range, as a string
                    // operand with code 2.
                    for( final String filter : filters1 )
                    {
                        final CellRange2.Operand filterOperand = CellRange2.Operand.ofString( (byte) 2, filter );
                        final ConditionValue cf = new ConditionValue();
                        cf.setRange( range );
                        cf.setOperand( filterOperand );
                        filters.add( cf );
                    }
                }

                if( filters2 != null )
                {
                    for( final PeriodRule filter : filters2 )
                    {
                        final PeriodRule.PeriodType period = filter.period;
                        final int periodAsInt;
                        // Maps the period to an integer grouping level from YEAR as 0 down to
                        // SECOND as 5; any other period becomes -1.
                        if( period.equals( PeriodRule.PeriodType.YEAR ) )
                        {
                            periodAsInt = 0;
                        }
                        else if( period.equals( PeriodRule.PeriodType.MONTH ) )
                        {
                            periodAsInt = 1;
                        }
                        else if( period.equals( PeriodRule.PeriodType.DAY ) )
                        {
                            periodAsInt = 2;
                        }
                        else if( period.equals( PeriodRule.PeriodType.HOUR ) )
                        {
                            periodAsInt = 3;
                        }
                        else if( period.equals( PeriodRule.PeriodType.MINUTE ) )
                        {
                            periodAsInt = 4;
                        }
                        else if( period.equals( PeriodRule.PeriodType.SECOND ) )
                        {
                            periodAsInt = 5;
                        }
                        else
                        {
                            periodAsInt = -1;
                        }

                        // Each date part is narrowed to short below; -1 in month, day, hour,
                        // minute or second is written as 0, while year is copied as it is, so a
                        // year-only filter with month -1 records month 0.
                        final int year = filter.year;
                        final int month = filter.month;
                        final int day = filter.day;
                        final int hour = filter.hour;
                        final int minute = filter.minute;
                        final int second = filter.second;

                        final DateGroupRecord dr = new DateGroupRecord();
                        dr.setRange( range );
                        dr.setGrouping( periodAsInt );

                        dr.setYear( (short) year );
                        dr.setMonth( (short) ( month != -1 ? month : 0 ) );
                        dr.setDay( (short) ( day != -1 ? day : 0 ) );
                        dr.setHour( (short) ( hour != -1 ? hour : 0 ) );
                        dr.setMinute( (short) ( minute != -1 ? minute : 0 ) );
                        dr.setSecond( (short) ( second != -1 ? second : 0 ) );

                        periods.add( dr );
                    }
                }

                // Every value entry and date group built above shares the same range.
                r = CfRuleRecord.createFromThresholds(
                    range,
                    rule.priority,
                    filters,
                    periods
                );
            }
            break;
            case ICON:
            case EXTLST:
            default:
                r = null;
        }
        return r;
    }

    /**
     * Encodes a criterion as an operand, the inverse of parseOperand: a null criterion, NOT_USED
     * or NONE gives type 0, and an empty string with EQUAL or NOT_EQUAL gives type 12 or 14 with
     * no value.
     */
    private static CellRange2.Operand toOperand( final Criterion criterion )
    {
        final CellRange2.Operand operand;

        if( criterion == null || criterion.valueType == Criterion.ValueType.NOT_USED || criterion.operator == Criterion.Operator.NONE )
        {
            operand = CellRange2.Operand.ofType( (byte) 0 );
        }
        else if( criterion.valueType == Criterion.ValueType.STRING && ( (String) criterion.value ).length() == 0 
        )
        {
            if( criterion.operator == Criterion.Operator.EQUAL )
            {
                operand = CellRange2.Operand.ofType( (byte) 12 );
            }
            else if( criterion.operator == Criterion.Operator.NOT_EQUAL )
            {
                operand = CellRange2.Operand.ofType( (byte) 14 );
            }
            else
            {
                // An empty string with any other operator gets the ordinary encoding, a string
                // operand holding the operator code and an empty value.
                byte op;
                switch( criterion.operator )
                {
                    case LESS:
                        op = 1;
                        break;
                    case EQUAL:
                        op = 2;
                        break;
                    case LESS_EQUAL:
                        op = 3;
                        break;
                    case GREATER:
                        op = 4;
                        break;
                    case NOT_EQUAL:
                        op = 5;
                        break;
                    case GREATER_EQUAL:
                        op = 6;
                        break;
                    default:
                        return null;
                }

                switch( criterion.valueType )
                {
                    case NUMBER:
                        operand = CellRange2.Operand.ofNumber( op, (Double) criterion.value );
                        break;
                    case STRING:
                        operand = CellRange2.Operand.ofString( op, (String) criterion.value );
                        break;
                    case BOOL:
                        operand = CellRange2.Operand.ofBoolean( op, (Boolean) criterion.value );
                        break;
                    case ERROR:
                        operand = CellRange2.Operand.ofError( op, (byte) ( (ErrorCarrier) criterion.value ).getErrorCode() );
                        break;
                    default:
                        operand = null;
                }
            }
        }
        else
        {
            // Operator codes follow the Criterion.Operator ordinals, so LESS_EQUAL becomes 3 and
            // GREATER_EQUAL becomes 6.
            byte op;
            switch( criterion.operator )
            {
                case LESS:
                    op = 1;
                    break;
                case EQUAL:
                    op = 2;
                    break;
                case LESS_EQUAL:
                    op = 3;
                    break;
                case GREATER:
                    op = 4;
                    break;
                case NOT_EQUAL:
                    op = 5;
                    break;
                case GREATER_EQUAL:
                    op = 6;
                    break;
                default:
                    return null;
            }

            // The value is cast according to valueType; an ERROR criterion stores its
            // ErrorCarrier's code narrowed to a byte.
            switch( criterion.valueType )
            {
                case NUMBER:
                    operand = CellRange2.Operand.ofNumber( op, (Double) criterion.value );
                    break;
                case STRING:
                    operand = CellRange2.Operand.ofString( op, (String) criterion.value );
                    break;
                case BOOL:
                    operand = CellRange2.Operand.ofBoolean( op, (Boolean) criterion.value );
                    break;
                case ERROR:
                    operand = CellRange2.Operand.ofError( op, (byte) ( (ErrorCarrier) criterion.value ).getErrorCode() );
                    break;
                default:
                    operand = null;
            }
        }

        return operand;
    }

    /**
     * Writes a rule as a CellRange2 with two operands and an AND flag; DYNAMIC, ICON, EXTLST and
     * COLOR rules carry no operands here and get two type-0 operands with the flag false, while
     * FILTERS, CUSTOM and TOP10 encode their own data.
     */
    public static CellRange2 toRule( final Rule rule )
    {
        final CellRange2 r;

        switch( rule.type )
        {
            case DYNAMIC:
            case ICON:
            case EXTLST:
            {
                final CellRange2.Operand first = toOperand( null );
                final CellRange2.Operand second = toOperand( null );

                r = CellRange2.create(
                    rule.priority,
                    false,
                    first,
                    second
                );
            }
            break;
            case COLOR:
            {
                final CellRange2.Operand first = toOperand( null );
                final CellRange2.Operand second = toOperand( null );

                r = CellRange2.create(
                    rule.priority,
                    false,
                    first,
                    second
                );
            }
            break;
            case FILTERS:
            {
                final FilterRule _rule = (FilterRule) rule;

                final int filterCount = ( _rule.values != null ? _rule.values.size() : 0 );
                final int timePeriodsCount = ( _rule.dateFilters != null ? _rule.dateFilters.size() : 0 );
                // Two operand slots hold at most two plain values, so more than two values or any
                // date filter makes a custom filter written with empty operands; three values, for
                // example, give two type-0 operands.
                final boolean customFilter = ( filterCount > 2 || timePeriodsCount > 0 );

                if( customFilter )
                {
                    final CellRange2.Operand first = toOperand( null );
                    final CellRange2.Operand second = toOperand( null );

                    r = CellRange2.create(
                        rule.priority,
                        false,
                        first,
                        second
                    );
                }
                else
                {
                    final CellRange2.Operand first;
                    final CellRange2.Operand second;

                    // With blanks included, the first slot holds the type-12 blank operand,
                    // leaving room for just values.get( 0 ) as a code-2 string in the second; with
                    // no values the second is type 0.
                    if( _rule.includeBlanks )
                    {
                        first = CellRange2.Operand.ofType( (byte) 12 );
                        if( _rule.values != null && _rule.values.size() > 0 )
                        {
                            second = CellRange2.Operand.ofString( (byte) 2, _rule.values.get( 0 ) );
                        }
                        else
                        {
                            second = CellRange2.Operand.ofType( (byte) 0 );
                        }
                    }
                    else
                    {
                        // Without blanks, values fill the slots in order, so ["A", "B"] gives two
                        // code-2 string operands and ["A"] gives "A" plus a type-0 operand.
                        if( _rule.values != null && _rule.values.size() > 0 )
                        {
                            first = CellRange2.Operand.ofString( (byte) 2, _rule.values.get( 0 ) );
                            if( _rule.values.size() >= 2 )
                            {
                                second = CellRange2.Operand.ofString( (byte) 2, _rule.values.get( 1 ) );
                            }
                            else
                            {
                                second = CellRange2.Operand.ofType( (byte) 0 );
                            }
                        }
                        else
                        {
                            // A filter with neither blanks nor values has nothing to encode and
                            // yields null.
                            return null;
                        }
                    }

                    r = CellRange2.create(
                        rule.priority,
                        false,
                        first,
                        second
                    );
                }
            }
            break;
            case CUSTOM:
            {
                final CombinedRule _rule = (CombinedRule) rule;

                // Each criterion is encoded by toOperand, and the AND flag is true only for
                // CombinedRule.Operator.AND.
                final CellRange2.Operand first = toOperand( _rule.first );
                final CellRange2.Operand second = toOperand( _rule.second );

                r = CellRange2.create(
                    rule.priority,
                    _rule.operator == CombinedRule.Operator.AND,
                    first,
                    second
                );
            }
            break;
            case TOP10:
            {
                final Top10Rule _rule = (Top10Rule) rule;

                final short priority = rule.priority;
                final boolean top = _rule.top;
                final boolean percent = _rule.percent;
                // The rank is narrowed from double to int and then to short, so a rank of 10.0 is
                // written as 10 and any fraction is dropped.
                final int rank = (int) _rule.rank;

                r = CellRange2.createTop10(
                    priority,
                    top,
                    percent,
                    (short) rank
                );
            }
            break;

            default:
                r = null;
        }

        return r;
    }

    public final Type getType()
    {
        return type;
    }

    public final short getPriority()
    {
        return priority;
    }

    /**
     * Set priority order of this rule
     * 
     * @param priority new priority value
     */
    public final void setPriority( final short priority )
    {
        this.priority = priority;
    }

    /**
     * Tag for each rule kind; FilterRule sets FILTERS and Top10Rule sets TOP10, and toRule expects
     * a CUSTOM rule to be a CombinedRule.
     */
    public enum Type
    {
        COLOR, CUSTOM, DYNAMIC, EXTLST, FILTERS, ICON, TOP10
    }
}
