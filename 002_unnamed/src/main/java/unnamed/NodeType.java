/*
 * Kinds of entry that a FileNode's type field can hold.
 */
package unnamed;

public enum NodeType {
	FOLDER,
	FILE,
	DELETED,
	WaitingForWeb
}
