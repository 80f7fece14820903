/*
 * Places the two selection drag handles around a list of selection rectangles, converting fixed
 * screen sizes into map units through the CoordinateMapper. Each handle is a largeOffset square
 * that overlaps the selection's corner by smallOffset.
 */
package unnamed;

import java.util.ArrayList;

public final class HandlePositioner {

	private CoordinateMapper metrics;
	
	/**
	 * Screen-unit sizes: largeOffset is the handle's side, and smallOffset is how far it reaches
	 * into the selection.
	 */
	private static int largeOffset=90;
	private static int smallOffset=40;
	
	public HandlePositioner(CoordinateMapper metrics){
		this.metrics=metrics;
	}
	
	/**
	 * The handle ends smallOffset past the first rectangle's top-left corner. With a 1:1 mapper,
	 * left 100 and top 200 give a 90x90 box at (50,150). An empty list yields a default rectangle.
	 */
	public final FloatRectangle computeStartHandle(ArrayList<FloatRectangle> rects){
		FloatRectangle rect=new FloatRectangle();
		if (rects.size()>0){
			FloatRectangle r2=rects.get(0);
			float v1=this.metrics.toMapWidth(HandlePositioner.largeOffset);
			float v2=this.metrics.toMapHeight(HandlePositioner.largeOffset);
			rect.setSize(v1,v2);
			rect.setLocation(r2.getLeft()-(v1-this.metrics.toMapWidth(HandlePositioner.smallOffset)), 
					r2.getTop()-(v2-this.metrics.toMapHeight(HandlePositioner.smallOffset)));
		}
		return rect;
	}
	
	/**
	 * The handle starts smallOffset inside the last rectangle's bottom-right corner and grows
	 * outward. With a 1:1 mapper, right 300 and bottom 400 give a box at (260,360).
	 */
	public final FloatRectangle computeEndHandle(ArrayList<FloatRectangle> rects){
		FloatRectangle rect=new FloatRectangle();
		if (rects.size()>0){
			FloatRectangle r2=rects.get(rects.size()-1);
			rect.setSize(this.metrics.toMapWidth(HandlePositioner.largeOffset), 
					this.metrics.toMapHeight(HandlePositioner.largeOffset));
			rect.setLocation(r2.getRight()-this.metrics.toMapWidth(HandlePositioner.smallOffset), 
					r2.getBottom()-this.metrics.toMapHeight(HandlePositioner.smallOffset));
		}
		return rect;
	}
}
