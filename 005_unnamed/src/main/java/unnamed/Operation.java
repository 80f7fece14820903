package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;

/**
 * An image of a page: an image XObject or an inline image, with the resources its colour space
 * is looked up in. ConditionalOp draws it as JPEG data or from its decoded samples.
 */
public final class Operation {
	/** Images are drawn only while this is set. */
	public static boolean enabled = false;

	private final PdfObject2 image;
	private final PdfObject2 resources;

	public Operation(final PdfObject2 image, final byte[] inlineData, final PdfObject2 resources) {
		if (inlineData != null) {
			final PdfObject2 stream = new PdfObject2(PdfObject2.STREAM, image.value, image.document);
			stream.rawStream = inlineData;
			this.image = stream;
		} else {
			this.image = image;
		}
		this.resources = resources;
	}

	/** The long name of an abbreviated inline image key (W, H, BPC, CS, F, ...). */
	static String expandInlineKey(final String key) {
		final String[][] names = { { "BPC", "BitsPerComponent" }, { "CS", "ColorSpace" }, { "D", "Decode" },
				{ "DP", "DecodeParms" }, { "F", "Filter" }, { "H", "Height" }, { "IM", "ImageMask" },
				{ "I", "Interpolate" }, { "W", "Width" } };
		for (int i = 0; i < names.length; i++) {
			if (names[i][0].equals(key)) {
				return names[i][1];
			}
		}
		return key;
	}

	/** The image data with all filters undone but an image codec (a JPEG stays JPEG). */
	public final byte[] getData() throws IOException {
		return image.getStreamBytes();
	}

	private int intValue(final String key, final String shortKey, final int fallback) throws IOException {
		PdfObject2 value = image.getDictValue(key);
		if (value == null) {
			value = image.getDictValue(shortKey);
		}
		return value != null ? value.getIntValue() : fallback;
	}

	/**
	 * Builds a bitmap from the samples: gray, RGB, CMYK, indexed, 1 to 8 bits a component, or a
	 * stencil mask painted in the fill colour. Null for codecs that are not decoded here.
	 */
	public final Bitmap toBitmap(final int fillColor) throws IOException {
		final String codec = image.getImageFilter();
		if (codec != null) {
			int flag = 8;
			if ("JPXDecode".equals(codec)) {
				flag = 1;
			} else if ("JBIG2Decode".equals(codec)) {
				flag = 2;
			} else if ("CCITTFaxDecode".equals(codec) || "CCF".equals(codec)) {
				flag = 4;
			}
			DrawState.getInstance().addFlags(flag);
			return null;
		}
		final int width = intValue("Width", "W", 0);
		final int height = intValue("Height", "H", 0);
		if (width <= 0 || height <= 0) {
			return null;
		}
		final PdfObject2 maskFlag = image.getDictValue("ImageMask");
		final boolean mask = maskFlag != null && maskFlag.getBooleanValue();
		final int bpc = mask ? 1 : intValue("BitsPerComponent", "BPC", 8);
		PdfObject2 space = image.getDictValue("ColorSpace");
		if (space != null && space.getType() == PdfObject2.NAME && resources != null) {
			final PdfObject2 spaces = resources.getDictValue("ColorSpace");
			final PdfObject2 named = spaces != null ? spaces.getDictValue(space.getStringValue()) : null;
			if (named != null) {
				space = named;
			}
		}
		final String family = space == null ? "DeviceGray"
				: space.getType() == PdfObject2.ARRAY ? space.getArray()[0].getStringValue() : space.getStringValue();
		final boolean indexed = "Indexed".equals(family) || "I".equals(family);
		byte[] table = null;
		int base = 1;
		if (indexed) {
			final PdfObject2[] parts = space.getArray();
			base = RenderTask.components(parts[1]);
			table = parts[3].getType() == PdfObject2.STREAM ? parts[3].getStreamBytes() : parts[3].getBytes();
		}
		final int components = mask || indexed ? 1 : RenderTask.components(space);
		final byte[] data = getData();
		final int rowBits = width * components * bpc;
		final int rowBytes = (rowBits + 7) / 8;
		final int max = (1 << bpc) - 1;
		final PdfObject2 decode = image.getDictValue("Decode");
		final boolean invert = decode != null && decode.getFloatArray().length >= 2
				&& decode.getFloatArray()[0] > decode.getFloatArray()[1];
		final int[] pixels = new int[width * height];
		final float[] c = new float[Math.max(components, base)];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				for (int k = 0; k < components; k++) {
					final int bit = y * rowBytes * 8 + (x * components + k) * bpc;
					int sample = 0;
					if ((bit + bpc + 7) / 8 <= data.length) {
						for (int b = 0; b < bpc; b++) {
							final int at = bit + b;
							sample = (sample << 1) | ((data[at >> 3] >> (7 - (at & 7))) & 1);
						}
					}
					c[k] = indexed ? sample : (float) sample / max;
				}
				int color;
				if (mask) {
					// a stencil paints where the sample is 0 (1 with an inverted Decode)
					color = (c[0] == 0) != invert ? fillColor : Color.TRANSPARENT;
				} else if (indexed) {
					final int index = (int) c[0];
					final float[] entry = new float[base];
					for (int k = 0; k < base && index * base + k < table.length; k++) {
						entry[k] = (table[index * base + k] & 0xff) / 255f;
					}
					color = RenderTask.toColor(entry, base);
				} else {
					if (invert) {
						for (int k = 0; k < components; k++) {
							c[k] = 1 - c[k];
						}
					}
					color = RenderTask.toColor(c, components);
				}
				pixels[y * width + x] = color;
			}
		}
		final PdfObject2 softMask = image.getDictValue("SMask");
		if (softMask != null && softMask.getType() == PdfObject2.STREAM) {
			// a soft mask, a gray image of its own size, gives each pixel its opacity
			final Bitmap alpha = new Operation(softMask, null, resources).toBitmap(fillColor);
			if (alpha != null) {
				final Bitmap scaled = Bitmap.createScaledBitmap(alpha, width, height, true);
				for (int i = 0; i < pixels.length; i++) {
					pixels[i] = (pixels[i] & 0xffffff) | Color.red(scaled.getPixel(i % width, i / width)) << 24;
				}
			}
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
