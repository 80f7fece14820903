/*
 * A paragraph wrapper whose applyLayout override is empty, so laying it out does nothing.
 */
package unnamed;

final class SectionPartSubclass extends ParagraphWrapper2{
	

	SectionPartSubclass(ParagraphList list, MarkerList.Marker el)
	{
		super(list, el);
	}
	
	@Override
	protected final void applyLayout(){


	}

}
