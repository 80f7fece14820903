package unnamed;

/**
 * Abstract base that implements the dom4j interface k and adds no members.
 */
public abstract class DomNodeBase implements org.dom4j.k {
}
