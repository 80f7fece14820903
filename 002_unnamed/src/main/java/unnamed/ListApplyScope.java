/*
 * Scopes for applying a list: the whole list, from this point forward, or only the selection.
 */
package unnamed;

public enum ListApplyScope {
	kListApplyToWholeList,

	kListApplyToThisPointForward,

	kListApplyToSelection;
}
