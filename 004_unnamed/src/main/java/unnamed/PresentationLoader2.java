package unnamed;

/**
 * Collects what a part handler produced while a package part was read: the node tree of the part
 * and the package part it was registered as.
 */
public final class PresentationLoader2 {
    private NodeTree model;
    private PackagePart result;

    public final void setModel(NodeTree model) {
        this.model = model;
    }

    public final NodeTree getModel() {
        return model;
    }

    public final void setResult(PackagePart result) {
        this.result = result;
    }

    public final PackagePart getResult() {
        return result;
    }
}
