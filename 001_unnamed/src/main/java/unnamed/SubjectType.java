/*
 * Maps the two subject kinds to their Thrift integer codes and back; findByValue returns null for
 * any code other than 1 or 2.
 */
package unnamed;

import org.apache.thrift.TEnum;

public enum SubjectType implements TEnum {
    USER(1),
    SEXP(2);

    private final int value;

    SubjectType(int value) 
	{
        this.value = value;
    }

    public static SubjectType findByValue(int value) 
	{
        switch (value) 
		{
            case 1:
                return USER;
            case 2:
                return SEXP;
            default:
                return null;
        }
    }

    @Override 
	public final int getValue() 
	{
        return this.value;
    }
}
