package unnamed;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the content stream of one page and records what it draws into the page's RecordingCanvas:
 * paths, colours and line styles, text one character at a time, images and form XObjects. When the
 * content is read the canvas is finished.
 */
public final class RenderTask extends BackgroundWorker {

	/** Style bits of a character, as RenderContext.drawChar reads them. */
	static final int BOLD = 1;
	static final int ITALIC = 2;
	static final int SERIF = 4;
	static final int MONOSPACE = 8;

	private final PdfCharTypes document;
	private final PdfObject2 page;
	private final RecordingCanvas canvas;
	private final HashMap<String, PdfObject2> fontDicts = new HashMap<String, PdfObject2>();

	private State state = new State();
	private final List<State> stack = new ArrayList<State>();
	private Path path = new Path();
	private int pendingClip;
	private Matrix textMatrix = new Matrix();
	private Matrix lineMatrix = new Matrix();

	/** The part of the graphics state that the recording needs to know while reading. */
	private static final class State implements Cloneable {
		int fillColor = Color.BLACK;
		int strokeColor = Color.BLACK;
		int fillComponents = 1;
		int strokeComponents = 1;
		PdfObject2 fillSpace;
		PdfObject2 strokeSpace;
		PdfFont font;
		float fontSize = 1;
		float charSpacing;
		float wordSpacing;
		float horizontalScale = 1;
		float leading;
		float rise;
		int renderMode;
		int fillAlpha = 0xff;
		int strokeAlpha = 0xff;

		State copy() {
			try {
				return (State) clone();
			} catch (CloneNotSupportedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	RenderTask(final PdfCharTypes document, final PdfObject2 page, final RecordingCanvas canvas) {
		this.document = document;
		this.page = page;
		this.canvas = canvas;
	}

	@Override
	protected final int doWork() throws Exception {
		try {
			if (page.getDictValue("Annots") != null) {
				// annotations (comments) are not drawn
				DrawState.getInstance().addFlags(0x800);
			}
			final PdfObject2 resources = document.inherited(page, "Resources");
			final PdfObject2 contents = page.getDictValue("Contents");
			if (contents != null) {
				final PdfObject2[] parts = contents.getType() == PdfObject2.STREAM ? new PdfObject2[] { contents }
						: contents.getArray();
				// The parts of a page's content are one stream, split anywhere.
				final java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
				for (int i = 0; i < parts.length; i++) {
					if (parts[i].getType() == PdfObject2.STREAM) {
						final byte[] bytes = parts[i].getStreamBytes();
						all.write(bytes, 0, bytes.length);
						all.write('\n');
					}
				}
				canvas.drawFill(Brush.createFill(Color.BLACK));
				canvas.drawStroke(Brush.createStroke(Color.BLACK));
				interpret(all.toByteArray(), resources, 0);
			}
		} finally {
			canvas.finish();
		}
		return 6;
	}

	private void interpret(final byte[] content, final PdfObject2 resources, final int depth) throws IOException {
		final PdfCharTypes.Lexer lexer = new PdfCharTypes.Lexer(document, DataBuffer.wrapArray(content), 0,
				content.length);
		final List<PdfObject2> operands = new ArrayList<PdfObject2>();
		while (!lexer.atEnd()) {
			final PdfObject2 token;
			try {
				token = lexer.readObject();
			} catch (IOException e) {
				break;
			}
			if (token.getType() != PdfObject2.KEYWORD) {
				operands.add(token);
				continue;
			}
			final String op = (String) token.value;
			try {
				if ("BI".equals(op)) {
					inlineImage(lexer, resources);
				} else {
					operator(op, operands, resources, depth);
				}
			} catch (RuntimeException e) {
				// An operator with wrong operands is passed over, as viewers do.
			}
			operands.clear();
		}
	}

	private static float f(final List<PdfObject2> operands, final int i) {
		return i < operands.size() ? operands.get(i).getFloatValue() : 0f;
	}

	private void operator(final String op, final List<PdfObject2> o, final PdfObject2 resources, final int depth)
			throws IOException {
		final int n = o.size();
		switch (op) {
		case "q":
			stack.add(state.copy());
			canvas.pushState();
			break;
		case "Q":
			if (!stack.isEmpty()) {
				state = stack.remove(stack.size() - 1);
				canvas.popState();
				// The restored colours are set again, since the brushes were recorded as commands.
				canvas.drawFill(Brush.createFill(state.fillColor));
				canvas.drawStroke(Brush.createStroke(state.strokeColor));
			}
			break;
		case "cm":
			canvas.addMatrix(MatrixUtils.newMatrix(f(o, 0), f(o, 1), f(o, 2), f(o, 3), f(o, 4), f(o, 5)));
			break;
		case "w":
			canvas.setStrokeWidth(f(o, 0));
			break;
		case "J":
			canvas.setCap((int) f(o, 0));
			break;
		case "j":
			canvas.setJoin((int) f(o, 0));
			break;
		case "M":
			canvas.setMiterLimit(f(o, 0));
			break;
		case "d":
			if (n >= 2) {
				final float[] dash = o.get(0).getFloatArray();
				canvas.setDashPattern(dash.length > 0 ? dash : null, f(o, 1));
			}
			break;
		case "m":
			path.moveTo(f(o, 0), f(o, 1));
			break;
		case "l":
			path.lineTo(f(o, 0), f(o, 1));
			break;
		case "c":
			path.cubicTo(f(o, 0), f(o, 1), f(o, 2), f(o, 3), f(o, 4), f(o, 5));
			break;
		case "v": {
			final float[] last = lastPoint();
			path.cubicTo(last[0], last[1], f(o, 0), f(o, 1), f(o, 2), f(o, 3));
			break;
		}
		case "y":
			path.cubicTo(f(o, 0), f(o, 1), f(o, 2), f(o, 3), f(o, 2), f(o, 3));
			break;
		case "h":
			path.close();
			break;
		case "re": {
			final float x = f(o, 0);
			final float y = f(o, 1);
			path.moveTo(x, y);
			path.lineTo(x + f(o, 2), y);
			path.lineTo(x + f(o, 2), y + f(o, 3));
			path.lineTo(x, y + f(o, 3));
			path.close();
			break;
		}
		case "S":
			paint(PathCommand2.STROKE);
			break;
		case "s":
			path.close();
			paint(PathCommand2.STROKE);
			break;
		case "f":
		case "F":
			paint(PathCommand2.FILL);
			break;
		case "f*":
			paint(PathCommand2.FILL | PathCommand2.EVEN_ODD);
			break;
		case "B":
			paint(PathCommand2.FILL | PathCommand2.STROKE);
			break;
		case "B*":
			paint(PathCommand2.FILL | PathCommand2.STROKE | PathCommand2.EVEN_ODD);
			break;
		case "b":
			path.close();
			paint(PathCommand2.FILL | PathCommand2.STROKE);
			break;
		case "b*":
			path.close();
			paint(PathCommand2.FILL | PathCommand2.STROKE | PathCommand2.EVEN_ODD);
			break;
		case "n":
			paint(0);
			break;
		case "W":
			pendingClip = PathCommand2.CLIP;
			break;
		case "W*":
			pendingClip = PathCommand2.CLIP | PathCommand2.EVEN_ODD;
			break;
		case "g":
			setFill(gray(f(o, 0)), null, 1);
			break;
		case "G":
			setStroke(gray(f(o, 0)), null, 1);
			break;
		case "rg":
			setFill(rgb(f(o, 0), f(o, 1), f(o, 2)), null, 3);
			break;
		case "RG":
			setStroke(rgb(f(o, 0), f(o, 1), f(o, 2)), null, 3);
			break;
		case "k":
			setFill(cmyk(f(o, 0), f(o, 1), f(o, 2), f(o, 3)), null, 4);
			break;
		case "K":
			setStroke(cmyk(f(o, 0), f(o, 1), f(o, 2), f(o, 3)), null, 4);
			break;
		case "cs":
		case "CS": {
			final PdfObject2 space = colorSpace(o.get(0), resources);
			final int components = components(space);
			final int initial = components == 4 ? cmyk(0, 0, 0, 1) : Color.BLACK;
			if ("cs".equals(op)) {
				setFill(initial, space, components);
			} else {
				setStroke(initial, space, components);
			}
			break;
		}
		case "sc":
		case "scn":
			setFill(color(o, state.fillSpace, state.fillComponents), state.fillSpace, state.fillComponents);
			break;
		case "SC":
		case "SCN":
			setStroke(color(o, state.strokeSpace, state.strokeComponents), state.strokeSpace, state.strokeComponents);
			break;
		case "BT":
			textMatrix = new Matrix();
			lineMatrix = new Matrix();
			break;
		case "Tf":
			state.font = font(o.get(0).getStringValue(), resources);
			state.fontSize = f(o, 1);
			break;
		case "Tc":
			state.charSpacing = f(o, 0);
			break;
		case "Tw":
			state.wordSpacing = f(o, 0);
			break;
		case "Tz":
			state.horizontalScale = f(o, 0) / 100f;
			break;
		case "TL":
			state.leading = f(o, 0);
			break;
		case "Ts":
			state.rise = f(o, 0);
			break;
		case "Tr":
			state.renderMode = (int) f(o, 0);
			break;
		case "Td":
			nextLine(f(o, 0), f(o, 1));
			break;
		case "TD":
			state.leading = -f(o, 1);
			nextLine(f(o, 0), f(o, 1));
			break;
		case "Tm":
			lineMatrix = MatrixUtils.newMatrix(f(o, 0), f(o, 1), f(o, 2), f(o, 3), f(o, 4), f(o, 5));
			textMatrix = new Matrix(lineMatrix);
			break;
		case "T*":
			nextLine(0, -state.leading);
			break;
		case "Tj":
			showText(o.get(0));
			break;
		case "'":
			nextLine(0, -state.leading);
			showText(o.get(0));
			break;
		case "\"":
			state.wordSpacing = f(o, 0);
			state.charSpacing = f(o, 1);
			nextLine(0, -state.leading);
			showText(o.get(2));
			break;
		case "TJ": {
			final PdfObject2[] items = o.get(0).getArray();
			for (int i = 0; i < items.length; i++) {
				if (items[i].getType() == PdfObject2.STRING) {
					showText(items[i]);
				} else {
					advance(-items[i].getFloatValue() / 1000f * state.fontSize * state.horizontalScale);
				}
			}
			break;
		}
		case "Do":
			xObject(o.get(0).getStringValue(), resources, depth);
			break;
		case "gs": {
			// the opacity of fills (ca) and of strokes (CA) that a graphics state parameter dictionary sets
			final PdfObject2 states = resources != null ? resources.getDictValue("ExtGState") : null;
			final PdfObject2 params = states != null ? states.getDictValue(o.get(0).getStringValue()) : null;
			if (params != null && params.getDictValue("ca") != null) {
				state.fillAlpha = Math.round(params.getDictValue("ca").getFloatValue() * 0xff);
				setFill(state.fillColor, state.fillSpace, state.fillComponents);
			}
			if (params != null && params.getDictValue("CA") != null) {
				state.strokeAlpha = Math.round(params.getDictValue("CA").getFloatValue() * 0xff);
				setStroke(state.strokeColor, state.strokeSpace, state.strokeComponents);
			}
			break;
		}
		case "sh":
			// smooth shadings are not drawn
			DrawState.getInstance().addFlags(0x10);
			break;
		default:
			break;
		}
	}

	/** The current point: the last point of the path, a lone moveTo's too (PathMeasure skips it). */
	private float[] lastPoint() {
		final float[] points = path.approximate(0.5f);
		return new float[] { points[points.length - 2], points[points.length - 1] };
	}

	private void paint(final int mode) {
		final int all = mode | pendingClip;
		if (all != 0) {
			canvas.addPath(path, all);
		}
		pendingClip = 0;
		path = new Path();
	}

	private void setFill(final int color, final PdfObject2 space, final int components) {
		state.fillColor = color & 0xffffff | state.fillAlpha << 24;
		state.fillSpace = space;
		state.fillComponents = components;
		canvas.drawFill(Brush.createFill(state.fillColor));
	}

	private void setStroke(final int color, final PdfObject2 space, final int components) {
		state.strokeColor = color & 0xffffff | state.strokeAlpha << 24;
		state.strokeSpace = space;
		state.strokeComponents = components;
		canvas.drawStroke(Brush.createStroke(state.strokeColor));
	}

	private static int clamp(final float v) {
		return Math.max(0, Math.min(255, Math.round(v * 255)));
	}

	static int gray(final float g) {
		final int v = clamp(g);
		return Color.rgb(v, v, v);
	}

	static int rgb(final float r, final float g, final float b) {
		return Color.rgb(clamp(r), clamp(g), clamp(b));
	}

	static int cmyk(final float c, final float m, final float y, final float k) {
		return Color.rgb(clamp((1 - c) * (1 - k)), clamp((1 - m) * (1 - k)), clamp((1 - y) * (1 - k)));
	}

	/** The colour space a name in cs/CS stands for: a device name or an entry of ColorSpace. */
	private PdfObject2 colorSpace(final PdfObject2 name, final PdfObject2 resources) throws IOException {
		if (name.getType() == PdfObject2.NAME && resources != null) {
			final PdfObject2 spaces = resources.getDictValue("ColorSpace");
			final PdfObject2 space = spaces != null ? spaces.getDictValue(name.getStringValue()) : null;
			if (space != null) {
				return space;
			}
		}
		return name;
	}

	/** The number of colour components of a colour space. */
	static int components(final PdfObject2 space) throws IOException {
		if (space == null) {
			return 1;
		}
		final String family = space.getType() == PdfObject2.ARRAY ? space.getArray()[0].getStringValue()
				: space.getStringValue();
		if ("DeviceRGB".equals(family) || "RGB".equals(family) || "CalRGB".equals(family) || "Lab".equals(family)) {
			return 3;
		}
		if ("DeviceCMYK".equals(family) || "CMYK".equals(family)) {
			return 4;
		}
		if ("ICCBased".equals(family)) {
			final PdfObject2 count = space.getArray()[1].getDictValue("N");
			return count != null ? count.getIntValue() : 3;
		}
		return 1;
	}

	/** The colour of sc/scn operands in a colour space. */
	private int color(final List<PdfObject2> o, final PdfObject2 space, final int components) throws IOException {
		final String family = space == null ? null
				: (space.getType() == PdfObject2.ARRAY ? space.getArray()[0].getStringValue() : space.getStringValue());
		if ("Pattern".equals(family)) {
			// patterns are painted in a middle grey
			DrawState.getInstance().addFlags(0x10);
			return Color.GRAY;
		}
		if ("Indexed".equals(family) || "I".equals(family)) {
			final PdfObject2[] parts = space.getArray();
			final int base = components(parts[1]);
			final PdfObject2 lookup = parts[3];
			final byte[] table = lookup.getType() == PdfObject2.STREAM ? lookup.getStreamBytes() : lookup.getBytes();
			final int index = (int) f(o, 0);
			final float[] c = new float[base];
			for (int i = 0; i < base && index * base + i < table.length; i++) {
				c[i] = (table[index * base + i] & 0xff) / 255f;
			}
			return toColor(c, base);
		}
		if ("Separation".equals(family) || "DeviceN".equals(family)) {
			// a tint of a named ink: full tint is black
			return gray(1 - f(o, 0));
		}
		final float[] c = new float[components];
		for (int i = 0; i < components; i++) {
			c[i] = f(o, i);
		}
		return toColor(c, components);
	}

	static int toColor(final float[] c, final int components) {
		if (components >= 4) {
			return cmyk(c[0], c[1], c[2], c[3]);
		}
		if (components == 3) {
			return rgb(c[0], c[1], c[2]);
		}
		return gray(c.length > 0 ? c[0] : 0);
	}

	private PdfFont font(final String name, final PdfObject2 resources) throws IOException {
		final PdfObject2 fonts = resources != null ? resources.getDictValue("Font") : null;
		final PdfObject2 dict = fonts != null ? fonts.getDictValue(name) : null;
		if (dict == null) {
			DrawState.getInstance().addFlags(0x20);
			return null;
		}
		fontDicts.put(name, dict);
		try {
			return PdfFont.create(dict, fontDicts, true);
		} catch (IOException e) {
			DrawState.getInstance().addFlags(0x40);
			return null;
		}
	}

	private void nextLine(final float tx, final float ty) {
		lineMatrix.preTranslate(tx, ty);
		textMatrix = new Matrix(lineMatrix);
	}

	private void advance(final float tx) {
		textMatrix.preTranslate(tx, 0);
	}

	/** Records the characters of a string and moves the text position past them. */
	private void showText(final PdfObject2 string) {
		final PdfFont font = state.font;
		final String raw = string.getByteString();
		if (font == null) {
			for (int i = 0; i < raw.length(); i++) {
				drawChar(raw.charAt(i), null, 0.5f, raw.charAt(i) == ' ');
			}
			return;
		}
		final boolean composite = font instanceof Type0Font;
		final String codes = font.toCharCodes(raw);
		final List<Glyph> glyphs = font.getGlyphs(codes);
		final String unicode = composite ? font.toUnicode(codes) : null;
		// an embedded TrueType program whose codes no ToUnicode map names is drawn with its own outlines
		final boolean outlines = font instanceof TrueTypeFont && !font.hasToUnicodeMap();
		for (int i = 0; i < glyphs.size(); i++) {
			final Glyph glyph = glyphs.get(i);
			final char code = codes.charAt(Math.min(i, codes.length() - 1));
			char ch;
			if (unicode != null && i < unicode.length() && unicode.charAt(i) != 0) {
				ch = unicode.charAt(i);
			} else {
				ch = font.toUnicodeChar(code);
			}
			// as is a character of the private use area, which no system typeface has (LibreOffice's bullets)
			final boolean own = outlines || font instanceof TrueTypeFont && ch >= '\uE000' && ch <= '\uF8FF';
			drawChar(ch, own ? glyph.getPath() : null, glyph.getAdvance().x, !composite && code == ' ');
		}
	}

	/** Records a character, or the outline given for it (in glyph space), and moves past its width. */
	private void drawChar(final char ch, final Path outline, final float width, final boolean wordSpace) {
		if (state.renderMode != 3 && state.renderMode != 7 && (ch > ' ' || outline != null)) {
			final Matrix glyph = new Matrix();
			glyph.setValues(new float[] { state.horizontalScale, 0, 0, 0, 1, state.rise, 0, 0, 1 });
			glyph.postConcat(textMatrix);
			if (outline != null) {
				final Path shape = new Path(outline);
				glyph.preScale(state.fontSize, state.fontSize);
				shape.transform(glyph);
				canvas.addPath(shape, PathCommand2.FILL);
			} else {
				canvas.addCommand(new RotatedTextOp(ch, glyph, state.fontSize, style(state.font), false));
			}
		}
		advance((width * state.fontSize + state.charSpacing + (wordSpace ? state.wordSpacing : 0))
				* state.horizontalScale);
	}

	/** The style bits for a font, from its descriptor's flags and its name. */
	static int style(final PdfFont font) {
		if (font == null) {
			return 0;
		}
		int style = 0;
		final FontDescriptor descriptor = font.getFontDescriptor();
		final int flags = descriptor != null ? descriptor.getFlags() : 0;
		final String name = font.getBaseName() != null ? font.getBaseName().toLowerCase() : "";
		if ((flags & 0x40000) != 0 || name.contains("bold") || name.contains("black") || name.contains("heavy")) {
			style |= BOLD;
		}
		if ((flags & 0x40) != 0 || name.contains("italic") || name.contains("oblique")) {
			style |= ITALIC;
		}
		if ((flags & 0x2) != 0 || name.contains("times") || name.contains("serif") && !name.contains("sans")
				|| name.contains("roman") || name.contains("georgia") || name.contains("song")
				|| name.contains("ming")) {
			style |= SERIF;
		}
		if ((flags & 0x1) != 0 || name.contains("courier") || name.contains("mono")) {
			style |= MONOSPACE;
		}
		return style;
	}

	/** The system typeface that stands for a style. */
	static Typeface typeface(final int style) {
		final Typeface family = (style & MONOSPACE) != 0 ? Typeface.MONOSPACE
				: (style & SERIF) != 0 ? Typeface.SERIF : Typeface.SANS_SERIF;
		final int weight = ((style & BOLD) != 0 ? Typeface.BOLD : 0) | ((style & ITALIC) != 0 ? Typeface.ITALIC : 0);
		return Typeface.create(family, weight);
	}

	private void xObject(final String name, final PdfObject2 resources, final int depth) throws IOException {
		final PdfObject2 xobjects = resources != null ? resources.getDictValue("XObject") : null;
		final PdfObject2 xobject = xobjects != null ? xobjects.getDictValue(name) : null;
		if (xobject == null || xobject.getType() != PdfObject2.STREAM) {
			return;
		}
		final PdfObject2 subtype = xobject.getDictValue("Subtype");
		if (subtype != null && subtype.isName("Image")) {
			canvas.addOperation(new Operation(xobject, null, resources));
		} else if (subtype != null && subtype.isName("Form") && depth < 12) {
			canvas.pushState();
			final PdfObject2 matrix = xobject.getDictValue("Matrix");
			if (matrix != null) {
				final float[] m = matrix.getFloatArray();
				if (m.length >= 6) {
					canvas.addMatrix(MatrixUtils.newMatrix(m[0], m[1], m[2], m[3], m[4], m[5]));
				}
			}
			final PdfObject2 bbox = xobject.getDictValue("BBox");
			if (bbox != null) {
				final float[] b = bbox.getFloatArray();
				if (b.length >= 4) {
					final Path clip = new Path();
					clip.addRect(Math.min(b[0], b[2]), Math.min(b[1], b[3]), Math.max(b[0], b[2]),
							Math.max(b[1], b[3]), Path.Direction.CW);
					canvas.addPath(clip, PathCommand2.CLIP);
				}
			}
			final PdfObject2 own = xobject.getDictValue("Resources");
			stack.add(state.copy());
			final Matrix savedText = textMatrix;
			final Matrix savedLine = lineMatrix;
			interpret(xobject.getStreamBytes(), own != null ? own : resources, depth + 1);
			textMatrix = savedText;
			lineMatrix = savedLine;
			state = stack.remove(stack.size() - 1);
			canvas.popState();
			canvas.drawFill(Brush.createFill(state.fillColor));
			canvas.drawStroke(Brush.createStroke(state.strokeColor));
		}
	}

	private void inlineImage(final PdfCharTypes.Lexer lexer, final PdfObject2 resources) throws IOException {
		final PdfObject2 dict = PdfObject2.newDictionary(document);
		while (true) {
			final PdfObject2 key = lexer.readObject();
			if (key.getType() == PdfObject2.KEYWORD && "ID".equals(key.value)) {
				break;
			}
			final PdfObject2 value = lexer.readObject();
			dict.dictionary().put(Operation.expandInlineKey(key.getStringValue()), value);
		}
		final byte[] data = lexer.inlineImageData();
		canvas.addOperation(new Operation(dict, data, resources));
	}
}
