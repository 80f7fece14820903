/*
 * Table of record kinds: each RecordType constant binds a type id to the decoder class and method
 * name. The static block finds every RecordType field by reflection and indexes it by id, so
 * declaring a constant registers it. findRecord returns null for ids without an entry.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.HashMap;

public class RecordRegistry {

	public static final RecordType RECORD_DISPLAY = new RecordType(0x1002, ContainerRecord.class, "createDisplay");
	public static final RecordType RECORD_MASTER_RES = new RecordType(0x1005, ContainerRecord.class, "createMasterRes");
	public static final RecordType RECORD_NODE_TYPE = new RecordType(0x1014, ContainerRecord.class, "createNodeTypeProp");
	public static final RecordType RECORD_TIME_EFF_TYPE = new RecordType(0x100B, ContainerRecord.class, "createTimeEffType");
	public static final RecordType RECORD_TIME_EFF_ID = new RecordType(0x1009, ContainerRecord.class, "createTimeEffId");
	public static final RecordType RECORD_TIME_EFF_DIR = new RecordType(0x100A, ContainerRecord.class, "createTimeEffDir");

	public static final RecordType RECORD_AFTER_EFFECT = new RecordType(0x100D, ContainerByteRecord.class, "createAffterEff");
	public static final RecordType RECORD_NODE_PH = new RecordType(0x1015, ContainerByteRecord.class, "createNodePH");
	public static final RecordType RECORD_TIME_GROUP_ID = new RecordType(0x1013, ContainerRecord.class, "createTimeGroupID");

	public static final RecordType RECORD_EVT_FILTER = new RecordType(0x1011, EventFilterRecord.class, "createEvtFilter");

	public static final RecordType RECORD_PROPERTY = new RecordType(0x1010, TmFilterRecord.class, PropertyRecord.CREATE_PROPERTY_METHOD);

	public static final RecordType RECORD_RCTX = new RecordType(0x2002, EventFilterRecord.class, "createRctx");
	public static final RecordType RECORD_OVERRIDE = new RecordType(0x2006, ContainerRecord.class, "createOverride");

	/**
	 * Must stay declared before the static block, since static initializers run in textual order
	 * and the block puts into this map.
	 */
	private static HashMap recordsByType = new HashMap();

	static {

		try {
			Field[] fields = RecordRegistry.class.getDeclaredFields();

			for (int i = 0; i < fields.length; i++) {
				Object value = fields[i].get(null);
				if (value instanceof RecordType) {
					RecordType record = (RecordType) value;
					Integer recordId = Integer.valueOf(record.typeId);
					Class clazz = record.recordClass;
					// If two constants shared an id, the one seen last would win, and
					// getDeclaredFields gives no order guarantee.
					recordsByType.put(recordId, record);
				}
			}
		} catch (IllegalAccessException e) {
			// An access failure aborts class initialization instead of leaving a partial table.
			throw new RuntimeException("Failed to initialize records types");
		}
	}

	public static RecordType findRecord(int typeId) {
		return (RecordType) recordsByType.get(typeId);
	}

	public static final class RecordType {
		public int typeId;
		public Class recordClass;
		public String name;

		public RecordType(int typeId, Class recordClass, String name) {
			this.typeId = typeId;
			this.recordClass = recordClass;
			this.name = name;
		}
	}
}
