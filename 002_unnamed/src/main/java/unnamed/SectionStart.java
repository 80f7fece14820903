/*
 * Reads a section start attribute as one of the named kinds in the Kind lookup, through
 * EnumElement.
 */
package unnamed;

public final class SectionStart extends EnumElement
{
	public SectionStart(final org.dom4j.Attribute attr)
	{
		super(attr, Kind.sectionKinds);
	}

	public static final class Kind extends NamedValue5
	{
		/**
		 * Codes run newPage 1, newSection 2, continuous 3; since the constructor is private, the
		 * only instances are the three listed here.
		 */
		public static final NamedValue5.Lookup sectionKinds = new NamedValue5.Lookup(
				new Kind[] {
				 new Kind("newPage", 1),
				 new Kind("newSection", 2),
				 new Kind("continuous", 3)
				});
		
		private Kind(final String name, final int code)
		{
			super(name, code);
		}
	}

}
