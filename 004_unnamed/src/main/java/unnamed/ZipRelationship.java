package unnamed;

/**
 * One relationship read from a .rels part of a zip package. The target of an internal
 * relationship is the absolute name of the part it points to, for example
 * "/ppt/slides/slide1.xml"; an external target is kept as written.
 */
public final class ZipRelationship {
    public final String id;
    public final String type;
    public final String target;
    public final ExternalTarget targetMode;

    public ZipRelationship(String id, String type, String target, ExternalTarget targetMode) {
        this.id = id;
        this.type = type;
        this.target = target;
        this.targetMode = targetMode;
    }
}
