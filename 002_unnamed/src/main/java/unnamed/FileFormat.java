/*
 * Maps file-name extensions to input formats through a static lookup table filled when the enum
 * loads, so that several extensions can share one format.
 */
package unnamed;

import java.util.HashMap;

//describes the format of input documents

public enum FileFormat
{
	FF_UNKNOWN, FF_DOC, FF_DOCX, FF_TXT, FF_PDF;
	
	private static HashMap<String, FileFormat> EXTENSION_MAP = new HashMap<String, FileFormat>();
	
	static
	{
        EXTENSION_MAP.put("doc", FileFormat.FF_DOC);
        EXTENSION_MAP.put("dot", FileFormat.FF_DOC);
        EXTENSION_MAP.put("wps", FileFormat.FF_DOC);
        EXTENSION_MAP.put("wpt", FileFormat.FF_DOC);
        EXTENSION_MAP.put("docx", FileFormat.FF_DOCX);
        EXTENSION_MAP.put("txt", FileFormat.FF_TXT);
        EXTENSION_MAP.put("pdf", FileFormat.FF_PDF);
	}
	
	public static FileFormat fromExtension(String extension)
	{
		// The extension must not be null and is matched without its dot, so " DOCX " gives FF_DOCX
		// but ".docx" gives FF_UNKNOWN.
		extension = extension.trim().toLowerCase();
		
		FileFormat format = EXTENSION_MAP.get(extension);
		
		// Extensions missing from the table fall back to FF_UNKNOWN rather than returning null.
		if (format == null)
			format = FF_UNKNOWN;
		
		return format;
	}
	
}
