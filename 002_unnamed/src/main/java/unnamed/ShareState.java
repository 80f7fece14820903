package unnamed;

/**
 * Sharing direction of an entry. FileNode starts at ShareNone and reset returns it there.
 */
public enum ShareState {
	ShareNone,
	ShareOut, //shared by me
	ShareIn
}
