/*
 * Receives notice, by node key, that a cached node changed or was removed; EmptySyncCallback
 * ignores both.
 */
package cn.norvavio.moffice.common.livespace;

public interface SyncCallback
{		
		public void onNodeUpdated(String key);
		public void onNodeRemoved(String key);
		
		public static class EmptySyncCallback implements SyncCallback
		{
			@Override
			public void onNodeUpdated(String key)
			{
			}
			
			@Override
			public void onNodeRemoved(String key)
			{
			}
		}
}
