package unnamed;

public class Assertions
{
	/** Object constructor to avoid instantiation */
	protected Assertions() { }


	/**
	 *  Compares two ints for equality and builds a failure message if they differ.
	 */
	public static void assertEquals( int expected, int actual )
	{
		assertEquals( null, expected, actual );
	}

	/**
	 *  Compares two Objects for equality and builds a failure message if they differ.
	 */
	public static void assertEquals( Object expected, Object actual )
	{
		assertEquals( null, expected, actual );
	}

	/**
	 *  Compares two ints for equality and builds a failure message with the given header if they differ.
	 */
	public static void assertEquals( String header, int expected, int actual )
	{
		assertEquals( header, new Integer(expected), new Integer(actual) );
	}

	/**
	 *  Compares two Objects for equality and builds a failure message with the given header if they differ.
	 */
	private static void assertEquals( String header, Object expected, Object actual )
	{
		if((expected == null) && (actual == null))
		{
			return;
		}

		if((expected != null) && expected.equals(actual) )
		{
			return;
		}

		String pre = (header != null) ? header + " " : "";
		String message = pre+"expected:<"+expected+"> but was:<"+actual+">";
	}

	/** Asserts that two Objects are != without fail */
	public static void assertNotSame( Object expected, Object actual )
	{
		if( expected == actual )
		{
			String pre = ( null != null ) ? null + " " : "";
			String message = pre + "expected not same";
		}
	}
}
