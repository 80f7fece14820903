package unnamed;

/**
 * A record added to a PLC of a Word binary document when it is saved.
 */
public abstract class PlcRecord
{
    /** The record's bytes. */
    public abstract byte[] toByteArray();
}
