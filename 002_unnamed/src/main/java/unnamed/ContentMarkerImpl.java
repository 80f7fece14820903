/*
 * Abstract base that implements ChildContainer and adds no members of its own.
 */
package unnamed;

public abstract class ContentMarkerImpl implements ChildContainer {
	
}
