/*
 * Computes eight handle rectangles around a shape's bounds and tests whether a point falls in any
 * of them. Each handle starts as a zero-size rectangle at a corner or edge midpoint and is grown
 * with adjust calls. It grows outward by cornerSize, a fixed 30 converted to map width, and inward
 * by a fraction of the bounds. Small shapes therefore get handles that reach less far inside.
 */
package unnamed;

public final class ResizeHandles {

	public final int handleSize;
	/**
	 * -1 marks "not yet scaled". ensureScaled replaces it on first use and keeps the result for
	 * the object's life, so later changes in the mapper's scale are not picked up.
	 */
	private float cornerSize;
	private CoordinateMapper metrics;
	
	public ResizeHandles(CoordinateMapper metrics){
		this.handleSize=30;
		this.cornerSize=-1;
		this.metrics=metrics;
	}
	
	/**
	 * Every handle method calls this first, because cornerSize is used directly as an extent.
	 */
	private void ensureScaled(){
		if(cornerSize==-1){
			CoordinateMapper metrics=this.metrics;
			cornerSize=this.metrics.toMapWidth(30.0f);
		}
	}
	
	/**
	 * Centred vertically on the left edge and half the height tall. It reaches cornerSize outward,
	 * and inward by cornerSize if width/8 exceeds it, else by width/8. Example: cornerSize 30 and
	 * 400x200 bounds at the origin give x -30..30 and y 50..150.
	 */
	public final FloatRectangle leftHandle(FloatRectangle bounds){
		this.ensureScaled();
		FloatRectangle rect=new FloatRectangle(bounds.getLeft(),
				bounds.getTop()+bounds.getHeight()/2,0.0f,0.0f);
		if (bounds.getWidth()/8>cornerSize){
			rect.adjustLeft(-cornerSize);
			rect.adjustTop(-bounds.getHeight()/4);
			rect.adjustRight(cornerSize);
			rect.adjustBottom(bounds.getHeight()/4);
		}
		else{
			rect.adjustLeft(-cornerSize);
			rect.adjustTop(-bounds.getHeight()/4);
			rect.adjustRight(bounds.getWidth()/8);
			rect.adjustBottom(bounds.getHeight()/4);
		}
		return rect;
	}
	
	/**
	 * Rebuilds all eight handles on each call and returns true at the first one containing (x, y).
	 */
	public final boolean hitTest(FloatRectangle bounds,float x,float y){
		boolean result=false;
		FloatRectangle[] handleList=new FloatRectangle[]{
				this.topLeftHandle(bounds),this.topHandle(bounds),
				this.topRightHandle(bounds),this.rightHandle(bounds),
				this.bottomRightHandle(bounds),this.bottomHandle(bounds),
				this.bottomLeftHandle(bounds),this.leftHandle(bounds)
		};
		for(int i=0;i<handleList.length;i++){
			if(handleList[i].contains(x, y)){
				result=true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Reaches cornerSize outward on both axes and an eighth of the width and height inward, with
	 * no comparison against cornerSize.
	 */
	public final FloatRectangle topLeftHandle(FloatRectangle bounds){
		this.ensureScaled();
		FloatRectangle rect=new FloatRectangle(bounds.getLeft(),bounds.getTop(),0.0f,0.0f);
		rect.adjustLeft(-cornerSize);
		rect.adjustTop(-cornerSize);
		rect.adjustRight(bounds.getWidth()/8);
		rect.adjustBottom(bounds.getHeight()/8);
		return rect;
	}
	
	/**
	 * Centred horizontally and half the width wide. Inward it reaches cornerSize when height/4
	 * exceeds it, else height/8. With cornerSize 30, a height of 200 gives 30 and a height of 100
	 * gives 12.5.
	 */
	public final FloatRectangle topHandle(FloatRectangle bounds){
		this.ensureScaled();
		FloatRectangle rect=new FloatRectangle(bounds.getLeft()+bounds.getWidth()/2,bounds.getTop(),0.0f,0.0f);
		if(bounds.getHeight()/4>cornerSize){
			rect.adjustLeft(-bounds.getWidth()/4);
			rect.adjustTop(-cornerSize);
			rect.adjustRight(bounds.getWidth()/4);
			rect.adjustBottom(cornerSize);
		}
		else{
			rect.adjustLeft(-bounds.getWidth()/4);
			rect.adjustTop(-cornerSize);
			rect.adjustRight(bounds.getWidth()/4);
			rect.adjustBottom(bounds.getHeight()/8);
		}
		return rect;
	}
	
	/**
	 * Mirror of the top-left handle at the top-right corner.
	 */
	public final FloatRectangle topRightHandle(FloatRectangle bounds){
		this.ensureScaled();
		FloatRectangle rect=new FloatRectangle(bounds.getRight(),bounds.getTop(),0.0f,0.0f);
		rect.adjustLeft(-bounds.getWidth()/8);
		rect.adjustTop(-cornerSize);
		rect.adjustRight(cornerSize);
		rect.adjustBottom(bounds.getHeight()/8);
		return rect;
	}
	
	/**
	 * Mirror of the left handle, with width/8 as the inward limit.
	 */
	public final FloatRectangle rightHandle(FloatRectangle bounds){
		this.ensureScaled();
		FloatRectangle rect=new FloatRectangle(bounds.getRight(),
				bounds.getTop()+bounds.getHeight()/2,0.0f,0.0f);
		if(bounds.getWidth()/8>cornerSize){
			rect.adjustLeft(-cornerSize);
			rect.adjustTop(-bounds.getHeight()/4);
			rect.adjustRight(cornerSize);
			rect.adjustBottom(bounds.getHeight()/4);
		}
		else{
			rect.adjustLeft(-bounds.getWidth()/8);
			rect.adjustTop(-bounds.getHeight()/4);
			rect.adjustRight(cornerSize);
			rect.adjustBottom(bounds.getHeight()/4);
		}
		return rect;
	}
	
	/**
	 * Eighth of the size inward and cornerSize outward on both axes.
	 */
	public final FloatRectangle bottomRightHandle(FloatRectangle bounds){
		this.ensureScaled();
		FloatRectangle rect=new FloatRectangle(bounds.getRight(),
				bounds.getBottom(),0.0f,0.0f);
		rect.adjustLeft(-bounds.getWidth()/8);
		rect.adjustTop(-bounds.getHeight()/8);
		rect.adjustRight(cornerSize);
		rect.adjustBottom(cornerSize);
		return rect;
	}
	
	/**
	 * Mirror of the top handle on the bottom edge, with the same height/4 test.
	 */
	public final FloatRectangle bottomHandle(FloatRectangle bounds){
		this.ensureScaled();
		FloatRectangle rect=new FloatRectangle(bounds.getLeft()+bounds.getWidth()/2,
				bounds.getBottom(),0.0f,0.0f);
		if (bounds.getHeight()/4>cornerSize){
			rect.adjustLeft(-bounds.getWidth()/4);
			rect.adjustTop(-cornerSize);
			rect.adjustRight(bounds.getWidth()/4);
			rect.adjustBottom(cornerSize);
		}
		else{
			rect.adjustLeft(-bounds.getWidth()/4);
			rect.adjustTop(-bounds.getHeight()/8);
			rect.adjustRight(bounds.getWidth()/4);
			rect.adjustBottom(cornerSize);
		}
		return rect;
	}
	
	/**
	 * Mirror of the bottom-right handle at the bottom-left corner.
	 */
	public final FloatRectangle bottomLeftHandle(FloatRectangle bounds){
		this.ensureScaled();
		FloatRectangle rect=new FloatRectangle(bounds.getLeft(),
				bounds.getBottom(),0.0f,0.0f);
		rect.adjustLeft(-cornerSize);
		rect.adjustTop(-bounds.getHeight()/8);
		rect.adjustRight(bounds.getWidth()/8);
		rect.adjustBottom(cornerSize);
		return rect;
	}

}
