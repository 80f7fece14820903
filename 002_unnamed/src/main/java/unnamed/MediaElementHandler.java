package unnamed;

public final class MediaElementHandler extends ElementHandlerBase {

	public MediaElementHandler(DocumentListener listener, InstanceCache cache) {
		super(listener, cache);
	}

	public static String getMediaType() {
		return "en-media";
	}

	@Override
	public void handleElement(org.dom4j.l element) throws ExportException2 {
		org.dom4j.j mediaDoc = element.cbN();
		xmlLoader.append(new MediaElement(mediaDoc));
	}
}
