/*
 * Fills one IconSetSettings from an element's attributes and child readers, then adds it to the
 * collection's numberValues when the element ends.
 */
package unnamed;

public final class StyleElementBuilder extends NoOpElementHandler {
	private FilterCriteria styleCollection;
	private IconSetSettings styleElement;
	
	public StyleElementBuilder(FilterCriteria collection) {
		this.styleCollection = collection;  
		styleElement = new IconSetSettings();  
	}

	public final void onElement(int id, XmlNode node) {
		XmlNode type = node.getChild(4123);
		if (type != null) {
			// Enum constant names carry a leading '$', so attribute "X" looks up "$X"; an unknown
			// name makes valueOf throw IllegalArgumentException.
			styleElement.iconSetType = IconSetType.valueOf("$" + type.toString());
		}
		XmlNode showValue = node.getChild(4119);
		if (showValue != null) {
			styleElement.showValue = showValue.toBoolean();;
		}
		XmlNode valPerc = node.getChild(4971);
		if (valPerc != null) {
			styleElement.percent = valPerc.toBoolean();;
		}
		XmlNode custom = node.getChild(4970);
		if (custom != null) {
			styleElement.enabled = custom.toBoolean();;
		}
	}

	public final ElementListener onChild(int id) {
		Object handler = null;

		switch (id) {
		case 4967:
			// Each 4967 child gets its own reader, and all of them write into the same settings
			// object.
			handler = new ChartTextReader(styleElement);
			break;
		}

		return (ElementListener) handler;
	}

	public final void onEnd(int id) {
		// styleElement is created once per builder, so every onEnd adds that same instance.
		styleCollection.numberValues.add(styleElement);
	}
}
