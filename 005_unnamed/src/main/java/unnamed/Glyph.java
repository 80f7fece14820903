package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

/**
 * One glyph of a font: its code, its name in the encoding (or null), its outline and its advance
 * in text space units (1 = the font size).
 */
public final class Glyph {
	private final char code;
	private final String name;
	private final Path path;
	private final PointF advance;

	public Glyph(final char code, final String name, final Path path, final PointF advance) {
		this.code = code;
		this.name = name;
		this.path = path;
		this.advance = advance;
	}

	public final char getCode() {
		return code;
	}

	public final String getName() {
		return name;
	}

	public final Path getPath() {
		return path;
	}

	public final PointF getAdvance() {
		return advance;
	}
}
