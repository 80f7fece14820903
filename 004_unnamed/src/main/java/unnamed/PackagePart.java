/*
 * Holds one package part's state: its place in a part collection, target, content type,
 * relationships, node tree, load state, reference count and pool reference. A node tree set on the
 * part is linked back to it, and at most one listener hears each real load state change. New parts
 * start as NOT_IMPORT, not loaded, with a zero count.
 */
package unnamed;

/**
 * A part of an OOXML package.&nbsp;Each part has a content type and its own
 * Relationships.
 */
public final class PackagePart {

    private PartCollection collection;

    private int id;

    private String target;

    public PackagePart self = this;

    private String contentType;

    Relationships relationships;

    private StateListener listener;

    NodeTree source;

    ContentType kind = ContentType.UNKNOWN;

    private int refCount = 0;

    private ObjectPool2.PoolRef owner;

    private boolean loaded = false;

    private LoadState loadState = LoadState.NOT_IMPORT;

    /**
     * Creates a new part instance. 
     */
    public PackagePart(PartCollection collection, String target) {
        this.collection = collection;
        // The id is the collection's size at construction; addPart builds the part before
        // inserting it, so the first part gets 0 and the second 1.
        this.id = collection.size();
        this.target = target;
        this.relationships = new Relationships();
        this.listener = null;
    }

    /**
     * Returns the {@link PartCollection PartCollection}.
     */
    public final PartCollection getCollection() {
        return this.collection;
    }

    /**
     * The part's content type. Set, Get.
     */
    public final String getContentType() {
        return this.contentType;
    }

    /**
     * Gets the relationships of this part.
     */
    public final Relationships getRelationships() {
        return this.relationships;
    }

    /**
     * 获取加载状态监听器.
     */
    public final StateListener getListener() {
        return this.listener;
    }

    /**
     * Returns the node tree of this part.
     */
    public final NodeTree getSource() {
        return source;
    }

    public final Node2 getSourceTarget() {
        // With no node tree set, this returns null.
        if(this.source == null) {
            return null;
        }
        return source.getRoot();
    }

    public final ContentType getKind() {
        return kind;
    }

    public final LoadState getLoadState() {
        return this.loadState;
    }

    /**
     * 获取引用计数.
     */
    public final int getRefCount() {
        return refCount;
    }

    public final ObjectPool2.PoolRef getOwner() {
        return owner;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final void setOwner(ObjectPool2.PoolRef pool) {
         this.owner = pool;
    }

    public final void setListener(StateListener listener) {
        // Setting the same listener again does nothing and null detaches; replacing one non-null
        // listener with another throws, so callers must detach first.
        if(this.listener != listener) {
            if(this.listener != null && listener != null) {
                throw new PoolOverflowException();
            }
            this.listener = listener;
        }
    }

    public final void setLoadState(LoadState loadState) {
        // Listeners hear only real changes, and only after the field is updated, so getLoadState
        // already returns the new state.
        if(this.loadState != loadState) {
            LoadState oldLoadState = this.loadState;
            this.loadState = loadState;
            if(listener != null) {
                listener.onLoadStateChanged(this.loadState);
            }
        }
    }

    public final void setSource(NodeTree source) {
        this.source = source;
        // Passing null clears the source without touching the previous tree's link.
        if(source != null) {
            this.source.setDocument(this);
        }
    }

    public final void setLoaded(boolean newIsLoaded) {
        this.loaded = newIsLoaded;
    }

    /**
     * 调整引用计数.
     */
    public final void adjustRefCount(boolean increase) {
        // Each call moves the count by exactly one and nothing clamps it, so increments and
        // decrements must be paired.
        if(increase) {
            refCount += 1;
        } else {
            refCount -= 1;
        }
    }

    public final void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Returns id of this part.
     */
    public final int getId() {
        return this.id;
    }

    /**
     * Returns target of this part.
     */
    public final String getTarget() {
        return this.target;
    }


    /**
     * Notified when the load state of a part changes.
     */
    public interface StateListener {
        void onLoadStateChanged(LoadState newLoadState);
    }
}
