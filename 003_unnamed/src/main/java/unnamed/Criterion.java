/*
 * Holds one immutable comparison made of an operator, a value-type tag and a boxed value, built
 * only through the static factories because the constructor is private. parse turns an operator
 * and raw text into a criterion, and getText6 renders the stored value back as text. Rule converts
 * these criteria to and from coded operands in both directions.
 */
package unnamed;

/**
 * Represents condition used in formatting conditions.
 */
public final class Criterion
{
    /**
     * Tag that decides how value must be cast: Double for NUMBER, String for STRING, Boolean for
     * BOOL, ErrorCarrier for ERROR, and null for NOT_USED.
     */
    public final ValueType valueType;
    public final Operator operator;
    public final Object value;

    private Criterion( final ValueType valueType, final Operator operator, final Object value )
    {
        this.valueType = valueType;
        this.operator = operator;
        this.value = value;
    }

    /**
     * The double is boxed to Double when stored, which is why getText6 prints a number such as 5
     * as "5.0".
     */
    public static Criterion ofNumber( final Operator operator, final double value )
    {
        return new Criterion( ValueType.NUMBER, operator, value );
    }

    public static Criterion ofError( final Operator operator, final ErrorCarrier value )
    {
        return new Criterion( ValueType.ERROR, operator, value );
    }

    public static Criterion ofString( final Operator operator, final String value )
    {
        return new Criterion( ValueType.STRING, operator, value );
    }

    public static Criterion ofBool( final Operator operator, final boolean value )
    {
        return new Criterion( ValueType.BOOL, operator, value );
    }

    /**
     * Pairs Operator.NONE with a null value; Rule.toOperand encodes such a criterion as an operand
     * of type 0.
     */
    public static Criterion notUsed()
    {
        return new Criterion( ValueType.NOT_USED, Operator.NONE, null );
    }

    public static Criterion parse( final Operator op, final String value )
    {
        final Criterion filter;

        // A null operator, NONE or a null value each give an unused criterion instead of failing.
        if( op == null || op == Operator.NONE || value == null )
        {
            filter = Criterion.notUsed();
        }
        else if( op == Operator.EQUAL || op == Operator.NOT_EQUAL )
        {
            // Equality tests keep the text verbatim, so "5" with EQUAL stays the string "5" and is
            // never parsed as a number.
            filter = Criterion.ofString( op, value );
        }
        else
        {
            // Other operators need a typed value: for GREATER with text "5", if parseTrimmed
            // yields type 11 the result is ofNumber( GREATER, 5.0 ).
            final CellValue cellValue = CellValue.parseTrimmed( value );
            // type codes: 11 number, 12 string, 13 error, 14 boolean
            switch( cellValue.getType() )
            {
                case 11:
                    filter = Criterion.ofNumber( op, cellValue.asDouble() );
                    break;
                case 14:
                    filter = Criterion.ofBool( op, cellValue.asBoolean() );
                    break;
                case 13:
                    filter = Criterion.ofError( op, ErrorCarrier.fromCode( cellValue.asByte() ) );
                    break;
                case 12:
                    // A string result keeps the original value argument, not anything taken from
                    // cellValue.
                    filter = Criterion.ofString( op, value );
                    break;
                default:
                    // Reached for any type code outside 11 to 14.
                    throw new IllegalStateException( "unkown type " + (int) cellValue.getType() );
            }
        }

        return filter;
    }

    /**
     * Renders the value by its tag, so NOT_USED gives an empty string and BOOL gives upper-case
     * TRUE or FALSE.
     */
    public final String getText6()
    {
        String text;
        switch( valueType )
        {
            case NOT_USED:
                text = "";
                break;
            case STRING:
                text = (String) value;
                break;
            case NUMBER:
                text = value.toString();
                break;
            case BOOL:
                text = ( (Boolean) value ? "TRUE" : "FALSE" );
                break;
            case ERROR:
                text = ( (ErrorCarrier) value ).getText();
                break;
            default:
                text = value.toString();
        }

        return text;
    }

    /**
     * Declaration order matters: the ordinals noted beside each constant match the operator codes
     * 1 to 6 that Rule reads and writes for operands.
     */
    public enum Operator
    {
        /* 0 */ NONE,
        /* 1 */ LESS,
        /* 2 */ EQUAL,
        /* 3 */ LESS_EQUAL,
        /* 4 */ GREATER,
        /* 5 */ NOT_EQUAL,
        /* 6 */ GREATER_EQUAL
    }

    public enum ValueType
    {
        NOT_USED,
        NUMBER,
        STRING,
        BOOL,
        ERROR
    }
}
