package unnamed;

import java.util.HashMap;

/**
 * Lookup from the seven builtin defined-name strings to their type bytes, filled once when the
 * class loads. typeOf throws NullPointerException for a name not in the table, so callers check
 * isBuiltin first, as DefinedNameListHandler does.
 */
final class DefinedNameTypes
{
	private static HashMap<String,Byte> nameTypes;
	
	static
	{
		nameTypes = new HashMap<String,Byte>(8);
		nameTypes.put("_xlnm._FilterDatabase", Byte.valueOf((byte)13));
		nameTypes.put("_xlnm.Print_Area", Byte.valueOf((byte)6));
		nameTypes.put("_xlnm.Print_Titles", Byte.valueOf((byte)7));
		nameTypes.put("_xlnm.Criteria", Byte.valueOf((byte)5));
		nameTypes.put("_xlnm.Consolidate_Area", Byte.valueOf((byte)1));
		nameTypes.put("_xlnm.Database", Byte.valueOf((byte)4));
		nameTypes.put("_xlnm.Sheet_Title", Byte.valueOf((byte)12));
	}
	
	public static byte typeOf(String name)
	{
		return nameTypes.get(name).byteValue();
	}
	
	public static boolean isBuiltin(String name)
	{
		return nameTypes.containsKey(name);
	}
}
