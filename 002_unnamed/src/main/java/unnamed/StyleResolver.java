/*
 * Resolves a class id and a level from 0 to 8 to a StyleItem through the StyleSheets passed in.
 * The ClassRegistry supplies a CodeGroup whose entries may carry their own style; otherwise the
 * style comes from the FaceEntry registered under the group's ClassInfo class id. select caches
 * the group, face and style, and getStyle, hasCount and getCount answer relative to that cache.
 * hasStyle repeats the lookup without touching the cache.
 */
package unnamed;

public final class StyleResolver {

	public StyleResolver(StyleSheets sheets) {
		this.sheets = sheets;
	}

	private StyleSheets sheets = null;

	private CodeGroup currentInfo = null;
	private FaceEntry currentFace = null;

	protected StyleItem currentStyle = null;
	/**
	 * classId and level name the cached selection. -1 or MIN_VALUE means nothing valid is cached.
	 */
	protected int classId = -1;
	protected int level = -1;

	public final int getLevelCount() {
		return currentFace.getLevelCount();
	}

	public final StyleItem getCurrentStyle() {
		return currentStyle;
	}

	public final int getClassId() {
		return classId;
	}

	public final int getInfoClassId() {
		return currentInfo.info.classId;
	}

	public final boolean isVisible() {
		return currentFace.getDescriptor().visible;
	}

	/**
	 * True when an entry flagged usesOwnStyle holds a non-null style. Otherwise it is true when
	 * the face's slot for the level is non-null. A level past the face's array throws.
	 */
	public final boolean hasStyle(int classId, int level) {
		boolean out = false;
		CodeGroup info = null;
		CodeEntry code = null;
		FaceEntry face = null;
		if (level < 0 || level > 8) {
			return out;
		} else {
			info = sheets.classes.find(Integer.valueOf(classId));
			if (info != null) {
				code = info.findEntry(level);
				if (code == null || !code.info.usesOwnStyle) {
					face = sheets.faces.getFace(info.info.classId);
					if (face != null) {
						if (face.getLevel(level) != null) {
							out = true;
						}
					}
				} else {
					if (code.style != null) {
						out = true;
					}
				}
			}
		}
		return out;
	}

	/**
	 * Makes the style for classId and level current and reports whether it exists. A new classId
	 * reloads the group and face, and an unknown id sets classId to MIN_VALUE. Example:
	 * select(5,1) followed by select(5,2) keeps the group and face and only looks up level 2.
	 */
	public final boolean select(int classId, int level) {
		boolean out = false;
		if (level < 0 || level > 8) {
			return out;
		} else {
			if (this.classId != classId) {
				currentInfo = sheets.classes.find(Integer.valueOf(classId));
				if (currentInfo == null) {
					this.classId = Integer.MIN_VALUE;
					return out;
				}
				currentFace = sheets.faces
						.getFace(currentInfo.info.classId);
			}
			if (this.classId != classId || this.level != level) {
				// The cached level is cleared first so that getStyle's shortcut cannot hand back
				// the previous level's style.
				this.level = Integer.MIN_VALUE;
				currentStyle = getStyle(level);
				if (currentStyle == null) {
					// On a missing style both fields become MIN_VALUE, so the next select reloads
					// the group and face.
					this.classId = Integer.MIN_VALUE;
					this.level = Integer.MIN_VALUE;
					return out;
				}
			}
			this.classId = classId;
			this.level = level;
			out = true;
		}
		return out;
	}

	public final void dispose() {
		sheets = null;
		currentInfo = null;
		currentFace = null;
	}

	/**
	 * Returns currentStyle when level equals the cached level. Otherwise it uses the group entry's
	 * own style if usesOwnStyle is set, and the face's slot for the level if not. The result is
	 * null when neither group nor face is cached, the slot is null, or an own-style entry has no
	 * style.
	 */
	public final StyleItem getStyle(int level) {
		StyleItem style = null;
		CodeEntry info = null;
		if (this.level == level) {
			style = currentStyle;
		} else {
			if (currentInfo != null) {
				info = currentInfo.findEntry(level);
			}
			if (info == null || !info.info.usesOwnStyle) {
				if (currentFace != null) {
					style = currentFace.getLevel(level);
				}
			} else {
				style = info.style;
			}
		}
		return style;
	}

	/**
	 * True only when the current group has an entry at this level with hasCount set and
	 * usesOwnStyle clear.
	 */
	public final boolean hasCount(int level) {
		boolean out = false;
		CodeEntry info = null;
		if (currentInfo != null) {
			info = currentInfo.findEntry(level);
		}
		out = (info != null && info != null && info.info.hasCount && !info.info.usesOwnStyle);
		return out;
	}

	/**
	 * Returns the entry's repeatCount when it has a count and no own style. Otherwise it returns
	 * the face level's valueCount, or 0 without a face level. Example: repeatCount 4 yields 4,
	 * while falling back to a level whose record has valueCount 1 yields 1.
	 */
	public final int getCount(int level) {
		int out = 0;
		CodeEntry info = null;
		if (currentInfo != null) {
			info = currentInfo.findEntry(level);
		}
		if (info == null || !info.info.hasCount || info.info.usesOwnStyle) {
			if (currentFace != null && currentFace.getLevel(level) != null) {
				out = currentFace.getLevel(level).getValueCount();
			} else {
				out = 0;
			}
		} else {
			out = info.info.repeatCount;
		}
		return out;
	}
}
