package unnamed;

/**
 * A record of a BIFF stream identified by its sid: a plain record (BiffRecord) or a record that
 * holds drawing data (EscherContainerRecord).
 */
public abstract class BaseRecord extends Relation {
    public abstract short getSid();
}
