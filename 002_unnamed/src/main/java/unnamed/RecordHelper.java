/*
 * Creates records through a static DefaultRecordFactory and sets their version and their instance,
 * which is taken from a static type table.
 */
package unnamed;

public final class RecordHelper {

	private static ObjectStorage recordFactory;
	private static RecordTypeTable typeTable;
	private static short baseType;
	private static BlipRecord.Header sharedRecord;
	private static byte[] scratchBuffer;
	public static int bufferSize;

	static {
		// This is read once at class load to size scratchBuffer, so changing it later has no
		// effect on that buffer.
		RecordHelper.bufferSize = 8;
		RecordHelper.recordFactory = new DefaultRecordFactory();
		RecordHelper.typeTable = new RecordTypeTable();
		RecordHelper.baseType = -4096;
		RecordHelper.sharedRecord = new BlipRecord.Header();
		RecordHelper.scratchBuffer = new byte[RecordHelper.bufferSize];
	}

	public static void setCount(final BlipRecord blipRecord, final int recordCount) {
		blipRecord.setRecordCount(recordCount);
	}

	public static BlipRecord createRecord(final short type, final short version) {
		final BlipRecord record = RecordHelper.recordFactory.createRecord(type);
		record.setVersion(version);
		// the instance value is looked up by the type's offset from the base type
		record.setInstance((short) RecordHelper.typeTable.recordSizes[type - RecordHelper.baseType]);
		return record;
	}
}
