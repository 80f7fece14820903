/*
 * Handles an element by wrapping the current dom4j element as an ImageElement and sending it to
 * the sink on start.
 */
package unnamed;

public final class MediaElementHandler extends ElementHandlerBase {

	public MediaElementHandler(DocumentListener listener, InstanceCache cache) {
		super(listener, cache);
	}

	public static String getMediaType() {
		return "en-media";
	}

	@Override
	public void onStart(org.dom4j.ElementPath element) throws ExportException {
		org.dom4j.Element mediaDoc = element.getCurrent();
		sink.notifyEvent(new ImageElement(mediaDoc));
	}
}
