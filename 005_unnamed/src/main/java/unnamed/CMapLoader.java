package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the predefined CMaps by name: Identity-H and Identity-V are made in code; the others are
 * read from the class path under cmap/&lt;collection&gt;/&lt;name&gt; and kept once read.
 */
public final class CMapLoader {

	/** The character collection (GB1, CNS1, Japan1, Korea1) that each predefined CMap belongs to. */
	public static final Map<String, String> cmapLanguages = new HashMap<String, String>();

	private static final Map<String, CMap> loaded = new HashMap<String, CMap>();

	static {
		register("GB1", "GB-EUC", "GBpc-EUC", "GBK-EUC", "GBKp-EUC", "GBK2K", "UniGB-UCS2", "UniGB-UTF16");
		register("CNS1", "B5pc", "HKscs-B5", "ETen-B5", "ETenms-B5", "CNS-EUC", "UniCNS-UCS2", "UniCNS-UTF16");
		register("Japan1", "83pv-RKSJ", "90ms-RKSJ", "90msp-RKSJ", "90pv-RKSJ", "Add-RKSJ", "EUC", "Ext-RKSJ",
				"UniJIS-UCS2", "UniJIS-UCS2-HW", "UniJIS-UTF16");
		register("Korea1", "KSC-EUC", "KSCms-UHC", "KSCms-UHC-HW", "KSCpc-EUC", "UniKS-UCS2", "UniKS-UTF16");
		cmapLanguages.put("H", "Japan1");
		cmapLanguages.put("V", "Japan1");
	}

	private CMapLoader() {
	}

	private static void register(final String collection, final String... stems) {
		for (int i = 0; i < stems.length; i++) {
			cmapLanguages.put(stems[i] + "-H", collection);
			cmapLanguages.put(stems[i] + "-V", collection);
		}
	}

	public static synchronized CMap getCMap(final String lang, final String name) throws IOException {
		if ("Identity-H".equals(name) || "Identity-V".equals(name)) {
			return CMap.createIdentity();
		}
		if (lang == null || name == null) {
			throw new FileException("unknown CMap " + name);
		}
		final String path = "/cmap/" + lang + "/" + name;
		CMap cmap = loaded.get(path);
		if (cmap == null) {
			final InputStream in = CMapLoader.class.getResourceAsStream(path);
			if (in == null) {
				throw new FileException("CMap " + name + " is not installed");
			}
			try {
				cmap = new CMap(in, lang);
			} finally {
				in.close();
			}
			loaded.put(path, cmap);
		}
		return cmap;
	}
}
