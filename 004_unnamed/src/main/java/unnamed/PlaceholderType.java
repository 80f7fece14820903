/*
 * Placeholder kinds; the constants keep their exact mixed-case spelling, which name and valueOf
 * use.
 */
package unnamed;

public enum PlaceholderType {
	title,
	body,  
	ctrTitle,  
	subTitle,  
	dt,  
	sldNum,  
	ftr,  
	hdr,  
	obj,  
	chart,  
	tbl,  
	clipArt,  
	dgm,  
	media,  
	sldImg,  
	pic
}
