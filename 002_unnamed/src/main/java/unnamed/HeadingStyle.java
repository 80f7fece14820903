/*
 * Handler tied to the tag "h1", passing its listener and cache unchanged to BaseHandler.
 */
package unnamed;

/**
 * 'h1'-specific {@link BaseHandler} subclass.
 */
public final class HeadingStyle extends BaseHandler {

    public HeadingStyle(DocumentListener context, InstanceCache attrs) {
        super(context, attrs);
    }

    public static String getHeadingTag() {
        return "h1";
    }
}
