package unnamed;

/**
 * A record of a group whose data may go on past the BIFF record size limit: RecordGroup writes it
 * as a CONTINUE record of its data once the group's split data has passed 8224 bytes.
 */
public interface SplittableRecord {
    byte[] getData();
}
