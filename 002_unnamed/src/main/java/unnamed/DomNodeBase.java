package unnamed;

/**
 * Abstract base that implements the dom4j interface ElementHandler and adds no members.
 */
public abstract class DomNodeBase implements org.dom4j.ElementHandler {
}
