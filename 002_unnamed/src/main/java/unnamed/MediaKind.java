/*
 * The two kinds of media resource; each kind has its own indexed list.
 */
package unnamed;

/** 媒体资源类型 */
public enum MediaKind {

	PICTURE,

	OLE
}
