/*
 * Runs two background threads that take node keys from a shared queue and pass each one to
 * FileTreeCache.updateNode. enqueue moves a key to the front, and clears the queue first when the
 * key is a folder. Thread #0 seeds the root keys and only serves the latest request when it is at
 * the head, while thread #1 takes whatever is at the head. The queue is created in run, so enqueue
 * ignores keys until a thread has started.
 */
package cn.norvavio.moffice.common.livespace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.FileNode;
import unnamed.NodeType;

public final class SyncWorker implements Runnable
{
	Vector<String> vectors;
	private String lastRequested;
	Lock lock = new ReentrantLock();
	List<Thread> list;
	FileTreeCache cache;

	LiveSpaceFiles browser;
	int errorCount;

	public boolean flushRequested = false;
	
	private void syncNode(String node)
	{
		cache.updateNode(node);
	}
	
	private void clearQueue()
	{
		lock.lock();
		
		// Flush the whole queue
		this.vectors.clear();
		
		lock.unlock();
	}
	
	public final void start(LiveSpaceFiles browser, FileTreeCache cache)
	{
		errorCount = 0;
		this.browser = browser;
		this.cache = cache;

		list = new ArrayList<Thread>();
		for (int i = 0; i < 2; i++)
		{
			Thread thread = new Thread(this);
			thread.setName("Synchronizer #" + i);
			list.add(thread);
		}
		Iterator<Thread> iterator = list.iterator();
		while (iterator.hasNext())
		{
			Thread thread = (Thread) iterator.next();
			thread.start();
		}
	}
	
	public final void enqueue(String aHref)
	{
		// Reset flag
		flushRequested = false;

		FileNode node;

		if (vectors == null || aHref == null)
		{
			return;
		}
		node = cache.findNode(aHref);
		if (node != null && node.type == NodeType.FOLDER)
		{
			clearQueue();
		}
		if (node != null)
		{
			// Resetting revision lets a requested node pass updateNode's failure limit again.
			node.revision = 0;
		}
		
		lock.lock();

		vectors.remove(aHref);
		if(vectors.size() > 0)
			vectors.add(0, aHref);
		else
			vectors.add(aHref);

		lock.unlock();

		lastRequested = aHref;
	}

	@Override
	public final void run()
	{
		lock.lock();
		if (vectors == null)
		{
			vectors = new Vector<String>();
		}
		lock.unlock();
		boolean flag = true;
		String name = Thread.currentThread().getName();
		// Only the thread that start names #0 seeds the queue.
		if (name != null && name.endsWith("#0"))
		{
			enqueue("__HOME__");
			
			if (browser.settings.autoSync)
			{
				enqueue("__SHAREOUT__");
				enqueue("__SHAREIN__");
			}
		}
		while (flag)
		{
			try
			{
				Thread.sleep(500L);
			}
			catch (Exception exception)
			{
			}

			if (flushRequested)
			{
				clearQueue();
				continue;
			}
			if (name != null && name.endsWith("#0") && !browser.isLoggedIn())
			{
				continue;
			}
			if (!browser.isLoggedIn() || vectors == null)
			{
				continue;
			}
			// More than 10 errors pause this thread for 150 seconds, after which the count starts
			// again.
			if (errorCount > 10)
			{
				try
				{
					Thread.sleep(150000L);
				}
				catch (Exception exception2)
				{
				}
				errorCount = 0;
			}
			if (name != null && name.endsWith("#0"))
			{
				lock.lock();
				// The reentrant lock stays held during this update, so enqueue calls wait until it
				// finishes.
				if (lastRequested != null && vectors.size() > 0 &&
						vectors.get(0).equals(lastRequested))
				{
					vectors.remove(0);
					syncNode(lastRequested);
				}
				
				lock.unlock();
				continue;
			}
			String name2 = null;
			lock.lock();
			if (vectors.size() > 0)
			{
				name2 = (String) vectors.get(0);
				vectors.remove(0);
			}
			lock.unlock();

			if (name2 != null)
				syncNode(name2);
		}
	}
}
