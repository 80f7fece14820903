/*
 * Converts points, sizes and rectangles between the map units of the host's current clip state and
 * device pixels. Every conversion reads mapView.getTextMeasurer().getClipState() at call time, so
 * results follow the latest map mode, offset and scale; the host is the only stored state. Toward
 * pixels, values go through UnitConverter3, are multiplied by the scale and are rounded to whole
 * pixels, and points add the offset before converting. Toward map units, values are converted back
 * and divided by the scale without rounding, and points then subtract the offset.
 */
package unnamed;

public final class CoordinateMapper {
	private EditorHost mapView;
	
	public CoordinateMapper(EditorHost mapView)
	{
		this.mapView = mapView;
	}
	
	/**
	 * MAP_PIXELX is passed first and the clip state's map mode second; the from-pixel helpers
	 * below pass the same two modes in the reverse order.
	 */
	private float mapToPixelX(float width)
	{
		float result = UnitConverter3.convert(MapMode.MAP_PIXELX, mapView.getTextMeasurer().getClipState().getMapMode(), width, Platform2.getInstance());
		return result;
	}

	private float mapToPixelY(float height)
	{
		float result = UnitConverter3.convert(MapMode.MAP_PIXELY, mapView.getTextMeasurer().getClipState().getMapMode(), height, Platform2.getInstance());
		return result;
	}

	private float mapFromPixelX(float totalMapWidth)
	{
		float result = UnitConverter3.convert(mapView.getTextMeasurer().getClipState().getMapMode(), MapMode.MAP_PIXELX, totalMapWidth, Platform2.getInstance());
		return result;
	}

	private float mapFromPixelY(float totalMapHeight)
	{
		float result = UnitConverter3.convert(mapView.getTextMeasurer().getClipState().getMapMode(), MapMode.MAP_PIXELY, totalMapHeight, Platform2.getInstance());
		return result;
	}

	// wrapper function
	public static FloatSize2 copySize(FloatSize2 target)
	{
		return new FloatSize2(target);
	}
	
	/**
	 * The offset is added in map units before conversion, then the scaled value is rounded by
	 * adding 0.5 and truncating: with a conversion that leaves values unchanged, offset 10, x 5
	 * and scale 2 give 15 * 2 + 0.5 = 30.5, which becomes 30. Truncation goes toward zero, so -1.2
	 * + 0.5 = -0.7 becomes 0.
	 */
	private FloatPoint toScreenPoint(float x, float y)
	{
		FloatPoint result = new FloatPoint();
		Transform transform = mapView.getTextMeasurer().getClipState();
		
		float newX = (int) (mapToPixelX(transform.getOffset().getX() + x) * transform.getScaleX() + 0.5);
		float newY = (int) (mapToPixelY(transform.getOffset().getY() + y) * transform.getScaleY() + 0.5);
		result.setLocation(newX, newY);
		
		return (result);
	}
	
	private FloatSize2 toPixelSize(float width, float height)
	{
		float newWidth = toPixelX(width);
		float newHeight = toPixelY(height);
		return new FloatSize2(newWidth, newHeight);
	}
	
	private static FloatSize2 newSize(float newx, float newy)
	{
		return new FloatSize2(newx, newy);
	}
	
	/**
	 * Wraps the result of toMapSize in a further FloatSize2 built by copySize.
	 */
	public final FloatSize2 getMapSize(float width, float height)
	{
		return copySize(toMapSize(width, height));
	}
	
	public final FloatPoint getMapPoint(float x, float y)
	{
		return copyPoint(toMapPoint(x, y));
	}
	
	/**
	 * Packs the arguments into a size and unpacks them again, so the result equals
	 * toPixelSize(width, height).
	 */
	public final FloatSize2 getPixelSize(float width, float height)
	{
		FloatSize2 size = newSize(width, height);
		return toPixelSize(size.getWidth(), size.getHeight());
	}
	
	public final FloatPoint copyPoint(FloatPoint pt)
	{
		return newPoint(pt.getX(), pt.getY());
	}
	
	/**
	 * Uses the same add-0.5-and-truncate rounding as toScreenPoint but adds no offset, so it
	 * scales lengths rather than positions.
	 */
	public final float toPixelX(float width)
	{
		float result = (int) (mapToPixelX(width) * mapView.getTextMeasurer().getClipState().getScaleX() + 0.5);
		return result;
	}

	public final float toPixelY(float height)
	{
		float result = (int) (mapToPixelY(height) * mapView.getTextMeasurer().getClipState().getScaleY() + 0.5);
		return result;
	}

	/**
	 * Divides by the scale without rounding; a zero scale yields Infinity or NaN under float
	 * division.
	 */
	public final float toMapWidth(float totalPixelWidth)
	{
		float result = mapFromPixelX(totalPixelWidth) / mapView.getTextMeasurer().getClipState().getScaleX();
		return result;
	}

	public final float toMapHeight(float totalPixelHeight)
	{
		float result = mapFromPixelY(totalPixelHeight) / mapView.getTextMeasurer().getClipState().getScaleY();
		return result;
	}

	/**
	 * Delegates to the width conversion, so unlike toMapPoint the offset is not subtracted.
	 */
	public final float toMapX(float totalPixelX) {
		return toMapWidth(totalPixelX);
	}
	
	public final float toMapY(float totalPixelY) {
		return toMapHeight(totalPixelY);
	}
	
	public final FloatPoint toMapPoint(FloatPoint point) {
		return toMapPoint(point.getX(), point.getY());
	}
	
	public final FloatPoint toScreenPoint(FloatPoint point) {
		return toScreenPoint(point.getX(), point.getY());
	}
	
	public final FloatSize2 copyMapSize(FloatSize2 size) {
		return copySize(toMapSize(size.getWidth(), size.getHeight()));
	}
	
	public final FloatRectangle toMapRect(float x, float y, float width, float height) {
		FloatPoint point = getMapPoint(x, y);
		FloatSize2 size = getMapSize(width, height);
		return (new FloatRectangle(point.getX(), point.getY(), size.getWidth(), size.getHeight()));
	}
	
	public final FloatRectangle copyRect(FloatRectangle rect) {
		float x = rect.getLeft(), y = rect.getTop(), width = rect.getWidth(), height = rect.getHeight();
		FloatPoint point = new FloatPoint();
		FloatSize2 size;
		
		point.setLocation(x, y);
		size = newSize(width, height);
		return new FloatRectangle(point.getX(), point.getY(), size.getWidth(), size.getHeight());
	}
	
	public final FloatRectangle pixelRectToMap(FloatRectangle rect) {
		FloatPoint topleft = toMapPoint(rect.getLeft(), rect.getTop());
		float width = toMapWidth(rect.getWidth());
		float height = toMapHeight(rect.getHeight());
		
		return (new FloatRectangle(topleft.getX(), topleft.getY(), width, height));
	}
	
	/**
	 * The top-left corner and the size are rounded separately, so the right edge can differ by one
	 * pixel from rounding left plus width in one step.
	 */
	public final FloatRectangle mapRectToPixel(FloatRectangle rect) {
		FloatPoint topleft = toScreenPoint(rect.getLeft(), rect.getTop());
		FloatSize2 size = toPixelSize(rect.getWidth(), rect.getHeight());
		
		return (new FloatRectangle(topleft.getX(), topleft.getY(), size.getWidth(), size.getHeight()));
	}
	
	public final FloatRectangle copyToMapRect(FloatRectangle rect) {
		return toMapRect(rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
	}
	
	public final FloatRectangle copyToPixelRect(FloatRectangle rect) {
		return mapRectToPixel(copyRect(rect));
	}
	
	public final FloatPoint newPoint(float x, float y)
	{
		FloatPoint result = new FloatPoint();
		result.setLocation(x, y);
		return (result);
	}
	
	/**
	 * Reverses toScreenPoint: 30 with scale 2 and offset 10 gives 30 / 2 - 10 = 5, recovering the
	 * x of that example when the conversion leaves values unchanged.
	 */
	public final FloatPoint toMapPoint(float totalPixelX, float totalPixelY)
	{
		FloatPoint result = new FloatPoint();
		Transform transform = mapView.getTextMeasurer().getClipState();

		float newX = mapFromPixelX(totalPixelX) / transform.getScaleX() - transform.getOffset().getX();
		float newY = mapFromPixelY(totalPixelY) / transform.getScaleY() - transform.getOffset().getY();
		
		result.setLocation(newX, newY);
		
		return (result);
	}
	
	public final FloatSize2 toMapSize(float totalPixelWidth, float totalPixelHeight) {
		return new FloatSize2(toMapWidth(totalPixelWidth), toMapHeight(totalPixelHeight));
	}
}
