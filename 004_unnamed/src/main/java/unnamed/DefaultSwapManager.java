/*
 * Keeps the number of unlocked in-memory package parts small by writing their node trees into a
 * pool and reloading them on demand. Parts that no one holds wait in a FIFO queue. lockPart and
 * unlockPart move a part between that queue and a locked set as its reference count crosses zero.
 * swapOutWhenExceedQuota and swapOutAll drain the queue through swapOut, and swapIn reverses it.
 * Every mutating method locks on the DefaultSwapManager class object, so all instances share one
 * lock.
 */
package unnamed;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

public class DefaultSwapManager extends SwapManager {
	/**
	 * Pool that holds the stored trees; swapOut stores into it and swapIn loads from it.
	 */
	MmapPool nodeRepo;	
	/**
	 * Used here only for the style statistics that are logged around a swap-out pass.
	 */
	private Presentation2 docRepos;
	private boolean enabled;
	/**
	 * Once the queue holds more than highQuota parts, parts are swapped out until only lowQuota
	 * remain; both values are static and shared.
	 */
	private static int lowQuota = 1;
	private static int highQuota = 2;
	
	/**
	 * Unlocked in-memory parts, oldest first; poll in the swap-out loops takes the part that was
	 * queued earliest.
	 */
	Queue<PackagePart> inMemQueue = new LinkedList<PackagePart>();
	/**
	 * Parts that have a nonzero reference count or the ALWAYSIN_MEM state; the swap-out loops
	 * never take them.
	 */
	Set<PackagePart> lockedSet = new HashSet<PackagePart>();
	
	protected DefaultSwapManager(Presentation2 docRepos, MmapPool nodeRepo) {
		this.nodeRepo = nodeRepo;
		this.docRepos = docRepos;
		this.enabled = true;
	}
	
	/**
	 * Called only while the class lock is already held, so the nested synchronized block re-enters
	 * the same lock.
	 */
	private void swapOut(PackagePart part) {
		if (!enabled)
			return; 		

		synchronized (DefaultSwapManager.class) {
			NodeTree tree = part.getSource();
			long st = System.currentTimeMillis();
			LogFacade.debug("DOC", String.format("swaping out: partSite:%d, (%s) dirty:%s, pool_handle null:%s.", 
					part.hashCode(),
					part.getTarget(), 
					Boolean.toString(part.isLoaded()), 
					Boolean.toString(part.getOwner() != null ? false : true)));
	
			// A part that reports isLoaded (logged as dirty) is written to the pool, replacing any
			// earlier pool entry, and marked IN_POOL. Otherwise its tree is discarded and the part
			// is marked NOT_IMPORT.
			if (part.isLoaded()) {
				if (part.getOwner() != null) {
					nodeRepo.remove(part.getOwner().offset);
				}
				part.setOwner(ObjectPool2.store(nodeRepo, tree, this));				
				part.setLoadState(LoadState.IN_POOL);
				// The tree is destroyed with no pool, so its nodes are dropped rather than
				// recycled, and the part then releases its reference to it.
				tree.destroy(null);
				part.setSource(null);			
				inMemQueue.remove(part);		
			} else {
				part.setLoadState(LoadState.NOT_IMPORT);
				tree.destroy(null);
				part.setSource(null);
				inMemQueue.remove(part);
			}
	
			LogFacade.debug("DOC", String.	format("swapOut end, inmemList:%d, time used %dms.", 
					inMemQueue.size(), 
					(System.currentTimeMillis() - st)));
		}
	}
		
	@Override
	public final void swapOutWhenExceedQuota() {
		synchronized (DefaultSwapManager.class) {			
			LogFacade.debug("DOC",
					String.format("swapOutWhenExceedQuota begin sld count: %d.", inMemQueue.size()));
			LogFacade.debug("DOC", "NodeRepos idle count: " + docRepos.getStyles().getRecycledCount());
			
			long ts = System.currentTimeMillis();						
			// Hysteresis: with highQuota 2 and lowQuota 1, a queue of three parts is drained to
			// one by swapping out the two oldest, while a queue of two is left alone.
			if (inMemQueue.size() > highQuota) {
				while (inMemQueue.size() > lowQuota) {					
					swapOut(inMemQueue.poll());					
				}
			}
			
			LogFacade.debug("DOC", "NodeRepos idle count: " + docRepos.getStyles().getRecycledCount());
			LogFacade.debug("DOC",
				String.format("swapOutWhenExceedQuota end sld count: %d, time: %d.", inMemQueue.size(), 
						(System.currentTimeMillis() - ts)));
			
			docRepos.getStyles().logStatistics();
		}
	}
	
	@Override
	public final void swapOutAll() {
		synchronized (DefaultSwapManager.class) {
			if (!enabled)
				return;
			
			LogFacade.debug("DOC", "swapOutAll: free count "
					+ inMemQueue.size() + " locked count " + lockedSet.size());
					
			// Empties the queue completely; parts in the locked set stay in memory.
			while (inMemQueue.size() > 0) {
				swapOut(inMemQueue.poll());				
			}
		}
	}
	
	@Override
	public final int getInMemCount() {
		return inMemQueue.size();
	}
	
	@Override
	public final int getLockedCount() {
		return lockedSet.size();
	}
	
	@Override
	public final void lockPart(PackagePart part) {
		synchronized (DefaultSwapManager.class) {
			// Only the first lock (count becoming 1) moves the part out of the swappable queue, so
			// nested locks need matching unlocks before it can be swapped again.
			part.adjustRefCount(true);
			
			if (part.getRefCount()  == 1) {
				lockedSet.add(part);
				inMemQueue.remove(part);
			}
		}
	}
	
	@Override
	public final void unlockPart(PackagePart part) {
		synchronized (DefaultSwapManager.class) {
			part.adjustRefCount(false);
			
			// ALWAYSIN_MEM parts are never requeued, so unlocking can't make them swappable.
			if (part.getRefCount()  == 0 && part.getLoadState() != LoadState.ALWAYSIN_MEM) {
				lockedSet.remove(part);
				inMemQueue.add(part);
			}
		}		
	}
	
	@Override
	public final void addPart(PackagePart part) {
		synchronized (DefaultSwapManager.class) {
			// Only parts that are currently IN_MEM may be registered; any other state throws
			// UnsupportedOperationException.
			if (part.getLoadState() != LoadState.IN_MEM)
				throw new java.lang.UnsupportedOperationException();
					
			if (part.getRefCount()  == 0 && part.getLoadState() != LoadState.ALWAYSIN_MEM)					
				inMemQueue.add(part);			
			else
				lockedSet.add(part);			
		}		
	}
	
	@Override
	public final void swapIn(PackagePart part) {
		synchronized (DefaultSwapManager.class) {
			long st = System.currentTimeMillis();
			LogFacade.debug("DOC",
					String.format(
							"swapIn: partSite:%d, (%s) dirty:%s, pool_handle null:%s.",
							part.hashCode(), part.getTarget(), 
							Boolean.toString(part.isLoaded()), Boolean.toString(part
									.getOwner() != null ? false : true)));
			
			// Reloads the tree from the part's pool handle and rebinds it to the part before
			// marking it IN_MEM. The pool entry is kept here; swapOut removes it before the next
			// store.
			ObjectPool2.PoolRef handle = part.getOwner();
			NodeTree tree;
			tree = (NodeTree)ObjectPool2.load(nodeRepo, handle);			
			tree.setDocument(part);
			part.setSource(tree);
					
			// The part is queued as unlocked; a held part stays where lockPart put it, in lockedSet.
			// The quota is not checked here.
			if (part.getRefCount() == 0)
				inMemQueue.add(part);
			part.setLoadState(LoadState.IN_MEM);
					
			LogFacade.debug("DOC",
					String.format("swapIn after count: %d, time used: %d.",
							part.getSource().getCount(), 
							(System.currentTimeMillis() -st)));
		}		
	}
}
