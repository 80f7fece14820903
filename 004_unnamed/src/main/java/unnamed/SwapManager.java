/*
 * Contract for moving package parts between memory and a pool; create always returns a
 * DefaultSwapManager bound to the given presentation and pool.
 */
package unnamed;

public abstract class SwapManager {
	public static SwapManager create(Presentation2 docRepos, MmapPool nodeRepo) {
		return new DefaultSwapManager(docRepos, nodeRepo);
	}
	
	public abstract void swapOutWhenExceedQuota();
	public abstract void swapOutAll();	
	public abstract int getInMemCount();
	public abstract int getLockedCount();
	public abstract void lockPart(PackagePart part); 
	public abstract void unlockPart(PackagePart part);
	public abstract void addPart(PackagePart part);
	public abstract void swapIn(PackagePart part);
}
