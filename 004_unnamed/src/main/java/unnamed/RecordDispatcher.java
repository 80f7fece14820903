/*
 * Decodes one record onto a node by reflection. The id plus 8192 selects a RecordRegistry entry,
 * so id 2 finds 0x2002. The entry's class is built from the payload and its named method is called
 * with the node. Any failure, including an unknown id, is swallowed and the node is left
 * unchanged.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class RecordDispatcher {

	private static RecordDispatcher instance = null;

	private RecordDispatcher() {
	}

	public static RecordDispatcher getInstance() {
		if (instance == null) {
			instance = new RecordDispatcher();
		}
		return instance;
	}

	public static void invokeRecord(int id, byte[] value, Node2 xmlnode) {
		RecordRegistry.RecordType record = RecordRegistry.findRecord(id + 8192);
		try {
			Class recordClass = record.recordClass;
			Method m = recordClass.getDeclaredMethod(record.name, new Class[] { Node2.class });
			Constructor construct = recordClass.getDeclaredConstructor(new Class[] { byte[].class });
			Object obj = construct.newInstance(new Object[] { value });
			m.invoke(obj, new Object[] { xmlnode });

		} catch (Exception e) {
		}
	}
}
