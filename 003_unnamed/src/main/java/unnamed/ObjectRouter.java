/*
 * Dispatches the children of each element it receives to five reusable handlers that share one
 * ClientAnchor. onElement starts a new anchor per element, and onChild passes it to the chosen
 * handler through setTarget before returning that handler. The position handlers fill in its
 * fields, and the image and file handlers place content at it. Any other id returns null.
 */
package unnamed;

import java.util.HashMap;

public final class ObjectRouter implements ElementListener {
    private ClientAnchor target;
    private ExternalFileHandler externalFileHandler;
    private PictureGoalHandler pictureGoalHandler;
    private BorderParamsHandler borderParamsHandler;
    private ImageHandler imageHandler;
    private AnchorExtentHandler extentHandler;

    public void onElement(int id, XmlNode node) {
        // A fresh anchor per element keeps position values from one object out of the next.
        target = new ClientAnchor();
    }

    public void onText(String text) {
    }

    public void onEnd(int id) {
    }

    public ElementListener onChild(int id) {
        Object handler = null;

        switch (id) {
            case 12316:
                externalFileHandler.setTarget(target);
                handler = externalFileHandler;
                break;

            case 12289:
                pictureGoalHandler.setTarget(target);
                handler = pictureGoalHandler;
                break;

            case 12290:
                borderParamsHandler.setTarget(target);
                handler = borderParamsHandler;
                break;
            case 12318:
                imageHandler.setTarget(target);
                handler = imageHandler;
                break;
            case 12326:
                extentHandler.setTarget(target);
                handler = extentHandler;
                break;
        }

        return (ElementListener) handler;
    }

    public ObjectRouter(HashMap<String, Chart> charts, Sheet sheet, PresentationResources resources, HashMap<String, String> strings) {
        // Every handler is built once here and reused; only its target changes between elements.
        externalFileHandler = new ExternalFileHandler(sheet, charts, resources, strings);
        pictureGoalHandler = new PictureGoalHandler();
        borderParamsHandler = new BorderParamsHandler();
        imageHandler = new ImageHandler(sheet, resources);
        extentHandler = new AnchorExtentHandler();
    }

}
