/*
 * Serves slide bitmaps through a disk-backed Cache whose keys join the slide target with flags for
 * presentation mode, thumbnail and the slide's edit state. getSlideImage reads that cache, renders
 * on a miss and stores the image, plus a scaled thumbnail for non-presentation requests, which
 * getThumbnail then reads. markModified, markNew and markRemoved fill three sets that change each
 * slide's key suffix, so edited slides get separate entries until clearModified drops them. Cache
 * files are named from the document path and its modification time; dispose renames them to the
 * document's current time and deletes older stamps.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashSet;
import java.util.Iterator;

/**
 * slide bitmap cache backed by a disk cache
 *
 */
public final class FileSlideCache implements SlideBitmapCache 
{
	/**
	 * Edit state of a slide as it appears in keys: NORMAL adds no suffix, the others add
	 * "_removed", "_new" or "_modified".
	 */
	private enum SlideState
	{
		REMOVED,
		NEW,
		MODIFIED,
		NORMAL
	}
	
	private Cache diskCache;
    private SlideRenderer renderer;
    /**
     * The three sets hold slides recorded by markModified, markRemoved and markNew until
     * clearModified empties them. getSlideState checks them in modified, removed, new order, so a
     * slide in several sets takes the first match.
     */
    private HashSet<PackagePart> modifiedSlides;
    private HashSet<PackagePart> removedSlides;
    private HashSet<PackagePart> newSlides;
    private int slideDpi;
    private int thumbnailScale;
    /**
     * Modification time of the document when this cache was built, or 0 if no file existed;
     * dispose uses it to find the files to rename.
     */
    private long cacheTimestamp;
    
    /**
     * Document path from the constructor; every file prefix and stamped cache name is built from
     * it.
     */
    private String cachePath;
    
	public FileSlideCache( final String storePath, int thumbnailScale, SlideRenderer renderer )
	{
		cachePath = storePath;
		final File storeFile = new File(storePath);
		if (!storeFile.exists())
		{
			cacheTimestamp = 0;
		}
		else
		{
			cacheTimestamp = storeFile.lastModified();
		}
		
		// Cache files live in a "RenderCache" folder under the backup path, and the cache name is
		// the document's stamped name.
		final String backupRoot = DirectoryManager.getInstance().getBackupPath();
		final String rootDirPath = backupRoot + File.separator + "RenderCache";
		diskCache = new Cache( buildCachePath(cachePath), rootDirPath );
		this.thumbnailScale = thumbnailScale;
		this.renderer = renderer;
		modifiedSlides = new HashSet<PackagePart>();
		removedSlides = new HashSet<PackagePart>();
		newSlides = new HashSet<PackagePart>();
		// Slides render at 72 dpi; the value also goes into each render task's name.
		slideDpi = 72; 
		
		// recycle bitmaps evicted from the memory cache
		diskCache.getEvents( ).addListener(new CacheListener( )		
		{
			@Override
			public void onEntryAdded( ) throws CacheException
			{
			}
			@Override
			public void onEntryUpdated( ) throws CacheException
			{
			}
			@Override
			public void onEntryRemoved( ) throws CacheException
			{
			}
			@Override
			public void onFlushed( )
			{
			}
			@Override
			public void onCleared( )
			{
			}
			@Override
			public Object clone()
			{
				return null;
			}
			// Recycles an evicted value only when it is a BaseBitmap; null entries, null values
			// and other types are passed over.
			@Override
			public void onEvicted(final CacheEntry entry)
			{
				if(entry != null)
				{
					final Object bmp = entry.getValue( );
					if(bmp != null && (bmp instanceof BaseBitmap))
					{
						( (BaseBitmap) ( entry.getValue( ) ) ).recycle( );
						LogFacade.debug( "RenderCache", String.format("cached bitmap evicted from memory(%s).", entry.getKey( ) ));
					}
				}
			}
		}, CacheEvictionType.ALL);
	}

	public FileSlideCache( final String storePath, SlideRenderer renderer )
	{
		// Uses a thumbnail scale of 12.
		this(storePath, 12, renderer );
	}
	
	/**
	 * Deletes files from older caches of the same document: this document's prefix, "_" and a time
	 * stamp, but not the current stamped name. For "/a/b.ppt" the prefix is "rendercache__a_b_ppt",
	 * and the current name adds "_" and the modification time.
	 */
	private void deleteStaleFiles()
	{
		final String storePath = diskCache.getLocation( );
		final File cacheRoot = new File(storePath);
		if(cacheRoot.isDirectory( ))
		{
			final String prefix = buildFilePrefix(cachePath);
			final String currCacheName = buildCachePath(cachePath);
			File[] result = cacheRoot.listFiles( 
					 new FilenameFilter( )
					   {
					     @Override
					     public boolean accept( final File dir, final String name )
					     {
					       return name.startsWith( prefix + "_" ) && name.substring( prefix.length( ) + 1 ).matches( "\\d+(_[0-9a-f]+)?(\\..*)?" )
					    		   && !name.startsWith( currCacheName );
					     }
					   }
			);
			for ( int i = 0; i < result.length; ++i )
			{
				result[i].delete( );
			}
		}
	}
	
	/**
	 * Commits a render task to the renderer's executor and returns its result cast to BaseBitmap;
	 * getSlideImage calls it both for shape renders and on cache misses.
	 */
	private BaseBitmap renderBitmap( PackagePart slide, SlideShapeNode skipNode, Frame shape, boolean isPresentation, int dpi, Priority priority)
	{
		final SlideRenderTaskUsingCache task = new SlideRenderTaskUsingCache("createSlideBitmapSafe_" + slide.getTarget( ) + Boolean.toString(isPresentation) + Integer.toString( dpi ),
					slide, skipNode, dpi, shape, isPresentation, renderer);
		task.setPriority(priority);
		renderer.getTaskExecutor( ).commit( task );
		return (BaseBitmap) task.takeResult( );
	}
	
	private String buildKey(PackagePart slide, boolean isPresentation, boolean isThumbnail)
	{
		// Uses the slide's current edit state, so the key changes as soon as the slide enters or
		// leaves one of the three sets.
		return buildKeyWithState( slide, isPresentation, isThumbnail,  getSlideState(slide));
	}
	
	/**
	 * For target "slides/slide1.xml", presentation true, no thumbnail and state MODIFIED the key
	 * is "slides/slide1.xml_ineditmode_modified"; the same slide as a normal thumbnail gives
	 * "slides/slide1.xml_thumbnail".
	 */
	private static String buildKeyWithState(PackagePart slide, boolean isPresentation, boolean isThumbnail, SlideState status)
	{
		final StringBuilder sb = new StringBuilder( );
		sb.append( slide.getTarget( ) );
		
		if (isPresentation)
		{
			sb.append( "_ineditmode" );
		}
		if (isThumbnail)
		{
			sb.append( "_thumbnail" );
		}
		// NORMAL has no case, so a normal slide's key ends after the flag suffixes.
		switch(status)
		{
			case NEW:
			{
				sb.append( "_new" );
			}
			break;

			case MODIFIED:
			{
				sb.append( "_modified" );
			}
			break;

			case REMOVED:
			{
				sb.append( "_removed" );
			}
			break;
		}
		return sb.toString( );
	}
	
	/**
	 * Returns null when no file exists at origName; otherwise the prefix, "_" and the time, e.g.
	 * "/a/b.ppt" with stamp 1700 gives "rendercache__a_b_ppt_1700".
	 */
	private static String buildStampedName( String origName, long timeStamp)
	{
		String ret = null;
		final File origFile = new File(origName);
		if (origFile.exists( ))
		{
			final String timeStampString = Long.toString(timeStamp);
			final String filePrefix = buildFilePrefix(origName);
			ret = filePrefix + "_" + timeStampString;
		}
		return ret;
	}
	
	private String buildSlideKey(PackagePart slide, boolean isPresentation)
	{
		return buildKeyWithState( slide, isPresentation, false, getSlideState(slide));
	}
	
	/**
	 * Stamps with the document's current modification time, so the name changes when the file
	 * changes on disk; null if the document is missing.
	 */
	private static String buildCachePath(String docPath)
	{
		String ret = null;
		final File docFile = new File(docPath);
		if (docFile.exists( ))
		{
			ret = buildStampedName( docPath, docFile.lastModified( ) );
		}
		return ret;
	}
	
	/**
	 * Slashes, backslashes, colons and dots all become underscores, e.g. "C:\d\x.ppt" gives
	 * "rendercache_C__d_x_ppt".
	 */
	private static String buildFilePrefix(String src)
	{
		String newStr = src.replace( '/', '_' );
		newStr = newStr.replace( '\\', '_' );
		newStr = newStr.replace( ':', '_' );
		newStr = newStr.replace( '.', '_' );
		return "rendercache_" + newStr;
	}
	
	private SlideState getSlideState(PackagePart slide)
	{
		SlideState ret = SlideState.NORMAL;
		
		if(modifiedSlides.contains( slide ))
		{
			ret = SlideState.MODIFIED;
		}
		else if (removedSlides.contains( slide ))
		{
			ret = SlideState.REMOVED;
		}
		else if (newSlides.contains( slide ))
		{
			ret = SlideState.NEW;
		}
		return ret;
	}
	
	@Override
	public final SharedBitmap getSlideImage( PackagePart slide, SlideShapeNode skipNode, Frame shape, boolean isPresentation, Priority priority )
	{
		SharedBitmap ret = null;
		// renders with a given shape bypass the cache
		if ( shape != null)
		{
			final BaseBitmap bmp = renderBitmap( slide, skipNode, shape, isPresentation, slideDpi, priority );
			ret = new SharedBitmap(bmp);
		}
		else
		{
			long startTime = System.currentTimeMillis( );
			CacheEntry item = null;

			try
			{
				long pastTime = System.currentTimeMillis( );
				// The key reflects the slide's state at this moment, so a slide marked modified
				// never reads its normal entry here.
				item = diskCache.get( buildSlideKey( slide, isPresentation ) );
				LogFacade.debug( "CACHE", String.format( "get slide(%s) from cache time %d. succ: %s.",
						slide.getTarget( ), System.currentTimeMillis( ) - pastTime, Boolean.toString(item != null) ) );
			}
			catch( CacheException e )
			{
				// on failure drop the entry, or the whole cache if that fails too
				try
				{
					diskCache.remove( buildSlideKey( slide, isPresentation ) );
				}
				catch( CacheException e1 )
				{
					diskCache.removeAll( );
				}
			}

			SharedBitmap bitmap = null;
			// A hit needs an entry whose value is a SharedBitmap still holding a bitmap; anything
			// else falls through to rendering.
			if (item != null && item.getValue( ) != null && ((SharedBitmap) item.getValue( )).getBitmap( ) != null)
			{
				bitmap = (SharedBitmap)(item.getValue( ));
			}

			if(bitmap == null)
			{
				// not in cache, do rendering
				bitmap =
						new SharedBitmap(renderBitmap( slide, skipNode, shape, isPresentation, slideDpi, priority ));

				// flush to cache
				final CacheEntry entry =
						new CacheEntry(buildSlideKey( slide, isPresentation ), bitmap);
				// Stored under the same key that was just read, so the next request for this slide
				// and state is a hit.
				diskCache.put( entry );

				// check for thumbnail cache
				if (!isPresentation)
				{
					// prepare calculate bitmap dimension
					final FloatSize2 sizeInfo = renderer.getPresentation( ).getSlideSize( ).getSlideSize( );
					// The thumbnail scale is thumbnailScale times the slide width converted from
					// inches to EMU, divided by the rendered bitmap's width in pixels.
					final float pageWidthInEMU =
							UnitConverter3.convert(MapMode.MAP_INCH, MapMode.MAP_EMU, sizeInfo.getWidth( ), null);
					final float scale =
							thumbnailScale * pageWidthInEMU
									/ bitmap.getWidth( );

					final BaseBitmap bmp = bitmap.getBitmap( ).scaled( scale );

					final CacheEntry entry2 =
							new CacheEntry( buildKey( slide, false, true ),
									new SharedBitmap(bmp) );

					// cache the thumbnail
					diskCache.put( entry2 );
				}
			}

			
			final long endTime = System.currentTimeMillis( );
			LogFacade.debug( "CACHE", String.format( "total get slide(%s) time %d", slide.getTarget( ), endTime - startTime) );

			// The caller gets share() of the bitmap whether it came from the cache or was just
			// rendered.
			ret = bitmap.share();
		}
		return ret;
	}

	@Override
	public final boolean hasCached( PackagePart slide, boolean isPresentation )
	{
		// Checks only the key for the current state; after markModified a slide reports uncached
		// until rendered again, since markModified removes the modified keys.
		final String key = buildSlideKey( slide, isPresentation );
		return diskCache.contains( key );
	}

	@Override
	public final void clearModified(boolean inPresentation)
	{
		// In presentation mode every normal, modified and new key of a modified slide is removed;
		// otherwise only its four modified keys go and the normal entries stay.
		Iterator<PackagePart> it = modifiedSlides.iterator();
		while ( it.hasNext( ) )
		{
			PackagePart slide = it.next(); 
			
			if (inPresentation)
			{
				diskCache.remove( buildKeyWithState( slide, true, false, SlideState.NORMAL ) );
				diskCache.remove( buildKeyWithState( slide, true, true, SlideState.NORMAL ) );
				diskCache.remove( buildKeyWithState( slide, false, false, SlideState.NORMAL ) );
				diskCache.remove( buildKeyWithState( slide, false, true, SlideState.NORMAL ) );
				diskCache.remove( buildKeyWithState( slide, true, false, SlideState.MODIFIED ) );
				diskCache.remove( buildKeyWithState( slide, true, true, SlideState.MODIFIED ) );
				diskCache.remove( buildKeyWithState( slide, false, false, SlideState.MODIFIED ) );
				diskCache.remove( buildKeyWithState( slide, false, true, SlideState.MODIFIED ) );
				diskCache.remove( buildKeyWithState( slide, true, false, SlideState.NEW ) );
				diskCache.remove( buildKeyWithState( slide, true, true, SlideState.NEW ) );
				diskCache.remove( buildKeyWithState( slide, false, false, SlideState.NEW ) );
				diskCache.remove( buildKeyWithState( slide, false, true, SlideState.NEW ) );
			}	
			else
			{
				diskCache.remove( buildKeyWithState( slide, true, false, SlideState.MODIFIED ) );
				diskCache.remove( buildKeyWithState( slide, true, true, SlideState.MODIFIED ) );
				diskCache.remove( buildKeyWithState( slide, false, false, SlideState.MODIFIED ) );
				diskCache.remove( buildKeyWithState( slide, false, true, SlideState.MODIFIED ) );
			}						
		}
		modifiedSlides.clear();
		
		// New slides lose their four "_new" keys in either mode.
		it = newSlides.iterator();
		while ( it.hasNext( ) )
		{
			PackagePart slide = it.next(); 			
			diskCache.remove( buildKeyWithState(slide, true, false, SlideState.NEW ) );
			diskCache.remove( buildKeyWithState( slide, true, true, SlideState.NEW ) );
			diskCache.remove( buildKeyWithState( slide, false, false, SlideState.NEW ) );
			diskCache.remove( buildKeyWithState( slide, false, true, SlideState.NEW ) );			
		}
		newSlides.clear();
		
		// Removed slides lose their four normal keys, each only if present, and only in
		// presentation mode; otherwise the set is just emptied.
		it = removedSlides.iterator();
		while ( it.hasNext( ) )
		{
			PackagePart slide = it.next(); 
			if (inPresentation)
			{
				final String key = buildKeyWithState(slide, true, false, SlideState.NORMAL);
				if (diskCache.contains(key))
				{
					diskCache.remove( key );
				}
				final String key2 = buildKeyWithState(slide, true, true, SlideState.NORMAL);
				if (diskCache.contains(key2))
				{
					diskCache.remove( key2 );
				}
				final String key3 = buildKeyWithState(slide, false, false, SlideState.NORMAL);
				if (diskCache.contains(key3))
				{
					diskCache.remove( key3 );
				}
				final String key4 = buildKeyWithState(slide, false, true, SlideState.NORMAL);
				if (diskCache.contains(key4))
				{
					diskCache.remove( key4 );
				}
			}			
		}
		removedSlides.clear();
	}

	@Override
	public final void dispose( )
	{
		// The cache is disposed before its files are renamed. Files stamped with the modification
		// time from open are renamed, in the cache folder, to the name built from the document's
		// current time, and then the other stamps are deleted.
		diskCache.dispose( );
		
		// The location is read after dispose, and the folder must still be a directory for any
		// renaming.
		final String storePath = diskCache.getLocation( );
		final File cacheRoot = new File(storePath);
		if(cacheRoot.isDirectory( ))
		{
			// Files whose names start with the name stamped at open time are the ones this session
			// wrote.
			final String prefix = buildStampedName( cachePath, cacheTimestamp );
			
			File[] result = cacheRoot.listFiles( 
					 new FilenameFilter( )
					   {
					     @Override
					     public boolean accept( final File dir, final String name )
					     {
					       return name.startsWith( prefix );
					     }
					   }
			);
			for ( final File f: result )
			{
				final String fullName = f.getName( );
				String ext = "";
				if(fullName != null && fullName.length( ) > 0)
				{
					// The extension is the text after the last dot, empty when there is no dot or
					// the dot ends the name.
					final int idx = fullName.lastIndexOf( '.' );
					if(idx >= 0 && idx < fullName.length( ) - 1)
					{
						ext = fullName.substring( idx + 1 );
					}
				}
				// The new name uses the document's current modification time, so the next open of
				// the unchanged document finds these files.
				final String fileName = buildCachePath(cachePath);
				f.renameTo( new File(cacheRoot, fileName + "." + ext) );
			}
		}
		// Runs after the renames, so files now carrying the current name are kept and only older
		// stamps are deleted.
		deleteStaleFiles();
	}

	@Override
	public final void flush() 
	{
		diskCache.flush( );
	}

	@Override
	public SharedBitmap getThumbnail( PackagePart slide )
	{
		final long startTime = System.currentTimeMillis( );
		SharedBitmap bmp = null;
		
		// Reads the non-presentation thumbnail key for the slide's current state.
		final CacheEntry entry2 = diskCache.get( buildKey( slide, false, true ) );
		if ( entry2 != null )
		{
			bmp = (SharedBitmap) ( entry2.getData( ) );
		}
		
		// Renders and reads again at most 5 times. getSlideImage writes a thumbnail only when a
		// non-presentation request misses the cache, so the slide entry is dropped first.
		int index = 0;
		while(bmp == null && index < 5)
		{
			if (bmp == null)
			{
				diskCache.remove( buildSlideKey( slide, false ) );
				getSlideImage( slide, null, null, false, Priority.NORMAL );
			}
			final CacheEntry entry = diskCache.get( buildKey( slide, false, true ) );
			if ( entry != null )
			{
				bmp = (SharedBitmap) ( entry.getData( ) );
			}
			++index;
		}

		final long endTime = System.currentTimeMillis( );
		LogFacade.debug( "CACHE", String.format( "total get slide thumb (%s) time %d", slide.getTarget( ), endTime - startTime) );
		return bmp.share();
	}

	@Override
	public void awaitTasks( long timeoutInMS )
	{
		try
		{
			// Waits at most the given time for the cache's pending work.
			diskCache.waitFor( timeoutInMS );
		}
		catch( InterruptedException e )
		{
			// Interruption ends the wait early; the exception is printed and the status restored.
			e.printStackTrace( );
			Thread.currentThread( ).interrupt( );
		}
	}

	@Override
	public void markModified( PackagePart slide )
	{
		// Records the slide, then drops any earlier modified entries so its next request renders
		// again.
		modifiedSlides.add( slide );
		diskCache.remove( buildKeyWithState(slide, true, false, SlideState.MODIFIED ) );
		diskCache.remove( buildKeyWithState( slide, true, true, SlideState.MODIFIED ) );
		diskCache.remove( buildKeyWithState(slide, false, false, SlideState.MODIFIED ) );
		diskCache.remove( buildKeyWithState( slide, false, true, SlideState.MODIFIED ) );				
	}

	@Override
	public void markNew( PackagePart slide )
	{
		// Only records the slide; its keys gain "_new" unless it is also modified or removed.
		newSlides.add( slide );		
	}

	@Override
	public void markRemoved( PackagePart slide )
	{
		// Only records the slide; its keys gain "_removed" unless it is also modified.
		removedSlides.add( slide );				
	}
}
