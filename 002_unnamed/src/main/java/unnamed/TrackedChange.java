/*
 * Binds the del and ins revision elements through RevisionMark and hands run lookup to a
 * RunCollectionPart built on the same dom4j element.
 */
package unnamed;

public class TrackedChange extends RevisionMark {

	public static final Class<?> TYPE = TrackedChange.class;

	private RunCollection2 delegate;

	private static final String[] ELEMENT_NAMES = { "del", "ins" };

	static {
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				ELEMENT_NAMES[0] + '-' + "r",
				Run2.type);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				ELEMENT_NAMES[1] + '-' + "r",
				Run2.type);
	}

	public TrackedChange(org.dom4j.Element id) {
		super(id);
		// Created in the constructor, so getRuns can always forward to it; keys "del-r" and
		// "ins-r" both register Run2.type.
		this.delegate = new RunCollectionPart(id);
	}

	public final Run2[] getRuns() {
		return delegate.getRuns();
	}
}
