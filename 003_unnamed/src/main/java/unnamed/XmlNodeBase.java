package unnamed;

/**
 * The scalar view of a parsed XML node: an attribute value read as the type the handler expects.
 */
public interface XmlNodeBase {
    boolean toBoolean();

    byte toByte();

    double toDouble();

    float toFloat();

    int toInt();

    long toLong();

    short toShort();
}
