/*
 * Root element node, type ROOT, that keeps the presentation it was built for.
 */
package unnamed;

public final class RootElement2 extends ElementNode {
	private Presentation2 document;

	// =============================================
	// Construction
	// =============================================
	public RootElement2(Presentation2 docRepos,
			final NodeIndex index) {
		super(index, OfficeXmlElement.ROOT);
		document = docRepos;
	}

	// =============================================
	// Overrides
	// =============================================
	@Override
	public final Presentation2 getDocument() {
		// Returns the presentation passed to the constructor instead of resolving it through the
		// base class.
		return document;
	}	
}
