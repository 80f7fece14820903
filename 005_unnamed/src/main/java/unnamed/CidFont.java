package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A CIDFont, the descendant of a Type0 font: its glyphs are found by CID, with the widths of its
 * W array (or DW), and its characters by the UCS-2 CMap of its character collection when that
 * CMap is installed.
 */
public abstract class CidFont extends PdfFont {
	private final float defaultWidth;
	private final Map<Integer, Float> widths = new HashMap<Integer, Float>();
	private CMap cmap;

	protected CidFont(final String fontName, final PdfObject2 dict, final FontDescriptor fontDescriptor,
			final boolean hasToUnicode) throws IOException {
		super(fontName, fontDescriptor, hasToUnicode);
		final PdfObject2 dw = dict.getDictValue("DW");
		defaultWidth = dw != null ? dw.getFloatValue() / 1000f : 1f;
		final PdfObject2 w = dict.getDictValue("W");
		if (w != null) {
			final PdfObject2[] items = w.getArray();
			for (int i = 0; i + 1 < items.length;) {
				final int first = items[i].getIntValue();
				if (items[i + 1].getType() == PdfObject2.ARRAY) {
					final PdfObject2[] list = items[i + 1].getArray();
					for (int k = 0; k < list.length; k++) {
						widths.put(Integer.valueOf(first + k), Float.valueOf(list[k].getFloatValue() / 1000f));
					}
					i += 2;
				} else if (i + 2 < items.length) {
					final int last = items[i + 1].getIntValue();
					final float width = items[i + 2].getFloatValue() / 1000f;
					for (int cid = first; cid <= last && cid - first < 0x10000; cid++) {
						widths.put(Integer.valueOf(cid), Float.valueOf(width));
					}
					i += 3;
				} else {
					break;
				}
			}
		}
		final PdfObject2 info = dict.getDictValue("CIDSystemInfo");
		final PdfObject2 ordering = info != null ? info.getDictValue("Ordering") : null;
		if (ordering != null) {
			final String collection = ordering.getStringValue();
			if ("GB1".equals(collection) || "CNS1".equals(collection) || "Japan1".equals(collection)
					|| "Korea1".equals(collection)) {
				try {
					cmap = CMapLoader.getCMap(collection, "Adobe-" + collection + "-UCS2");
				} catch (IOException e) {
					cmap = null;
				}
			}
		}
	}

	/** The CMap from CIDs to characters, or null when it is not installed. */
	public final CMap getCMap() {
		return cmap;
	}

	@Override
	protected final Glyph createGlyph(final char cid, final String name) {
		final Float width = widths.get(Integer.valueOf(cid));
		final char c = cmap != null ? cmap.toUnicode(cid, true) : cid;
		return new Glyph(cid, name, FallbackFont.outline(c, RenderTask.style(this)),
				new android.graphics.PointF(width != null ? width.floatValue() : defaultWidth, 0));
	}
}
