package unnamed;

/**
 * Create path motion animations.
 * 
 */
public final class PathFactory extends Behavior {

	private String path;

	private int startX = 0;
	/**
	 * The default 10 centers the path on the shape.
	 */
	private int coordMode = 10;
	private int pad = 0;

	private int offsetX = 0;
	private int offsetY = 0;

	@Override
	public final AnimationEffect createInstance(AnimationTarget t, int animationId) {

		final PathMotion p = new PathMotion(stateHandler);
		final SvgPath sp = new SvgPath();

		// The path is scaled to the slide size; in coordinate mode 10 it is
		// also moved to the center of the shape, otherwise only by the offset
		SlideBase slidePart = (SlideBase) t.getShape().getPartRef().getRepository().getRoot().getTreeCache();

		// Coordinates are multiplied by the slide width and height, then the offsets are added. In
		// mode 10, the shape's center is added to the offsets.
		sp.parse(this.path, slidePart.getWidth(), slidePart.getHeight(),
				(coordMode == 10 ? offsetX
						+ t.getShape().copyGeometryTo(new FloatRectangle()).centerX() : offsetX),
				(coordMode == 10 ? offsetY
						+ t.getShape().copyGeometryTo(new FloatRectangle()).centerY()
						: offsetY));

		// Must come before setPath, which divides the path length by the duration.
		p.setDuration((int) (this.descriptor.getNode().getDuration() / 40.0 + 1));
		p.setPath(sp);
		p.setId(animationId);
		this.source = p.getFrameSource();

		return p;
	}

	/**
	 * @param pad the padding
	 */
	public final void setPad(int pad) {
		this.pad = pad;
	}

	/**
	 * @param offset move origin relative starting point (x)
	 */
	public final void setOffsetX(int offset) {
		this.offsetX = offset;
	}

	/**
	 * @param offset move origin relative starting point (y)
	 */
	public final void setOffsetY(int offset) {
		this.offsetY = offset;
	}

	/**
	 * @param x the start X of path
	 */
	public final void setStartX(int x) {
		this.startX = x;
	}

	/**
	 * @param origin the coordinate mode; 10 centers the path on the shape
	 */
	public final void setCoordMode(int origin) {
		this.coordMode = origin;
	}

	/**
	 * @param p the path, as a sequence of SVG coordinate string
	 */
	public final void setPath(String p) {
		this.path = p;
	}
}
