package unnamed;

/**
 * Receiver of a writer document's events. The document only holds one and lets go of it when it
 * is disposed; no member of it is called.
 */
public interface EventSink {
}
