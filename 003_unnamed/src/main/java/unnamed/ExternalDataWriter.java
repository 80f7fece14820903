/*
 * Fills a ThreeDScene from one element's attributes and an optional nested rotation element.
 * onElement copies title, camera preset and caption directly onto the scene. onChild creates a
 * fresh CameraRotation for each 0x4059 child and keeps it in currentSource, which the nested
 * handler then fills. onEnd stores the last such rotation as the scene's lightRig, or null if none
 * appeared.
 */
package unnamed;

public final class ExternalDataWriter extends NoOpElementHandler {
    private ThreeDScene.CameraRotation currentSource;
    private ThreeDScene target;

    public ExternalDataWriter(ThreeDScene target) {
        this.target = target;
    }

    @Override
    public final void onElement(int id, XmlNode node) {
        XmlNode child = node.getChild(0x40b6);
        if (child != null) {
            this.target.title = child.toString();
        }
        child = node.getChild(0x40b5);
        if (child != null) {
            // Enum.valueOf needs the exact constant name; any other text throws
            // IllegalArgumentException.
            this.target.cameraPreset = ThreeDScene.CameraPreset.valueOf(child.toString());
        }
        child = node.getChild(0x40b7);
        if (child != null) {
            this.target.caption = child.toString();
        }
    }

    @Override
    public final void onEnd(int id) {
        this.target.lightRig = this.currentSource;
    }

    @Override
    public final ElementListener onChild(int id) {
        SourceDetailWriter child;
        switch (id) {
            case 0x4059:
                // This is created before the nested handler sees its element, because
                // SourceDetailWriter writes straight into currentSource.
                this.currentSource = this.target.new CameraRotation();
                child = new SourceDetailWriter();
                break;
            default:
                child = null;
                break;
        }
        return child;
    }

    final class SourceDetailWriter extends NoOpElementHandler {
        @Override
        public final void onElement(int id, XmlNode node) {
            XmlNode child = node.getChild(0x4062);
            if (child != null) {
                currentSource.latitude = child.toString();
            }
            child = node.getChild(0x4063);
            if (child != null) {
                currentSource.longitude = child.toString();
            }
            child = node.getChild(0x4064);
            if (child != null) {
                currentSource.revolution = child.toString();
            }
        }
    }
}
