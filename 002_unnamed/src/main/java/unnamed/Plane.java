/*
 * Names three coordinate planes; ThreeDFormat falls back to XY when none is set.
 */
package unnamed;

public enum Plane {

	XY,
	
	YZ,
	
	ZX;

}
