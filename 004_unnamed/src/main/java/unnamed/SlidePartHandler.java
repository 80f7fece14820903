package unnamed;

import org.xml.sax.Attributes;

/**
 * Loads a slide part. Besides building its nodes it records every shape id of the slide in the
 * slide's selection state, whose index keeps the highest id, so that shapes added later get ids
 * that are not taken.
 */
public final class SlidePartHandler extends GenericPartHandler {

    public SlidePartHandler(ContentType partType) {
        super(partType);
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        super.startElement(uri, localName, qName, attributes);
        if ("cNvPr".equals(localName) && Namespace.fromUri(uri) == Namespace.P) {
            String id = attributes.getValue("id");
            SelectionState2 state = document.getEmbeddedInfo() == null ? null
                    : document.getEmbeddedInfo().getRecord(part.getPartName());
            if (id != null && state != null) {
                try {
                    int value = Integer.parseInt(id.trim());
                    state.addSelected(value);
                    if (value > state.getSelectedIndex()) {
                        state.setSelectedIndex(value);
                    }
                } catch (NumberFormatException e) {
                    // an id that is not a number takes no part in the numbering
                }
            }
        }
    }
}
