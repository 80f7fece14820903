package cn.norvavio.moffice.common.beans;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;

import dalvik.system.DexClassLoader;
import dalvik.system.DexFile;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import cn.norvavio.moffice.shell.ShellCallback;
import unnamed.Command;
import unnamed.Environment2;

/**
 * Base controller of activity.
 */
public class ActivityController extends Activity implements ViewTreeObserver.OnGlobalLayoutListener {
	
	/**
	 *  Construct dex class loader from a supplied file resource. 
	 *  <p>
	 *  The file resource should be in asset directory.
	 *  <p>
	 *  
	 *  @param parent parent class loader.
	 *  @param resName file resource name. No directory path prefix.
	 */
	public static DexClassLoader createDexClassLoader(Context context, String resName, ClassLoader parent) {
        // The loader reads the extracted copy in the private "dex" directory, not the asset
        // itself, so extraction must succeed; its null result on failure is dereferenced on the
        // next line.
        final File extracted = extractDexFile(context, resName);
        
        // Optimized output goes to a separate private "optdex" directory, which deleteDexFiles
        // also cleans.
        final File optimizedDexDir = context.getDir("optdex", 0);

        final DexClassLoader loader = new DexClassLoader(extracted.getAbsolutePath(), optimizedDexDir.getAbsolutePath(), null, parent);
        
        return loader;
	}
	
	/**
	 * Returns the field declared on exactly this class, or null; inherited fields are not
	 * searched. Every field visited up to the match is made accessible as a side effect.
	 */
	private static Field findDeclaredField(Class<?> clazz, String fieldName) {
		Field f = null;
		
		for (Field field : clazz.getDeclaredFields()) {
			if (!field.isAccessible())
				field.setAccessible(true);
			
			if (field.getName().equals(fieldName)) {
				f = field;
				break;
			}
		}
		
		return f;
	}
	
	/**
	 *  Inject a class loader for current the app. 
	 */
	public static void injectClassLoader(Application app, ClassLoader loader) {
		// Follows ContextWrapper.mBase, then mMainThread, then mPackages[package name], then
		// mClassLoader, and replaces that loader. Only argument and access errors are swallowed; a
		// field or entry that is not found shows up as a NullPointerException.
		try {
	        // Get mBase of the application object
			Field fBase = findDeclaredField(ContextWrapper.class, "mBase");
			Object mBase = fBase.get(app);
	        
	        // Get mMainThread of mBase
	        Field fMainThread = findDeclaredField(mBase.getClass(), "mMainThread");
	        Object mainThread = fMainThread.get(mBase);
	        
	        Field fPackages = findDeclaredField(mainThread.getClass(), "mPackages");
	        @SuppressWarnings("unchecked")
			HashMap<String, WeakReference<Object>> mPackages = (HashMap<String, WeakReference<Object>>)fPackages.get(mainThread);

	        WeakReference<Object> reference = mPackages.get(app.getPackageName());
	        // The package info is held weakly, so get() returns null once it has been collected.
	        Object mPackageInfo = reference.get(); // weak reference
	        
	        // Set mClassLoader field in mPackageInfo
	        Field fClsLoader = findDeclaredField(mPackageInfo.getClass(), "mClassLoader");
	        fClsLoader.set(mPackageInfo, loader);
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
	}
	
	/**
	 * Leaves the stream positioned at the "classes.dex" entry and returns it. Returns null when
	 * the archive has no such entry or reading fails.
	 */
	private static ZipEntry findClassesDexEntry(ZipInputStream is) {
		ZipEntry target;
		
		try {
			while (true) {
				target = is.getNextEntry();
				if (target == null)
					break;
				
				if ("classes.dex".equals(target.getName()))
					break;
			}
		} catch (IOException e) {
			target = null;
		}
		
		return target;
	}
	
	private static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}
	
	/**
	 * Extract a dex data file.
	 * <p>
	 * The extracted file will be placed in application's private folder.
	 * The older file will be overwritten by newer file.
	 * 
	 * @param context context
	 * @param resName resource name. No directory path prefix.
	 * @return file path.
	 */
	public static File extractDexFile(Context context, String resName) {
		// Callers get null on any I/O failure, including a failed asset open.
		File file = null;
    	
    	try {
			File folder = context.getDir("dex", 0);
    		file = new File(folder, resName);
    		
			// The copy is skipped only when both archives have a classes.dex entry with the same
			// known CRC. A CRC of 0 or -1 is treated as unknown and forces a fresh copy.
			boolean isExtracted = true;
			if (file.exists()) {
    			// The do/while(false) block exists so that break can leave the comparison early.
    			do {
					final ZipInputStream zis = new ZipInputStream(new FileInputStream(file));
					ZipInputStream zisNew = null;
					long crcOld = 0;
					long crcNew = 0;
					
					try {
						ZipEntry entry = findClassesDexEntry(zis);
						if (entry != null)
							crcOld = entry.getCrc();
						
						InputStream is = context.getAssets().open(resName);
						zisNew = new ZipInputStream(is);
						
						entry = findClassesDexEntry(zisNew);
						if (entry != null)
							crcNew = entry.getCrc();
						
						// Cleared after a clean close so the finally block does not close it a
						// second time. The asset stream is closed through it.
						zisNew.close();
						zisNew = null;
					} finally {
						closeQuietly(zisNew);
						zis.close();
					}
					
					if ((crcNew == crcOld) && (0 != crcNew) && (0 != crcOld) && (-1 != crcNew)) {
						isExtracted = false;
						break;
					}
				} while (false);
    		}
    		
    		if (!isExtracted)
    			return file;
    		
    		final InputStream is = context.getAssets().open(resName);
    		OutputStream os = null;
    		
    		try {
    			os = new FileOutputStream(file);
    			
    			do {
    				// The asset is copied in 64 KB (65,536 byte) chunks. A read result of 0 or -1
    				// ends the copy.
    				final byte[] buffer = new byte[64 * 1024];
    				int bytes;
    				
    				while (true) {
    					bytes = is.read(buffer, 0, buffer.length);
    					if (bytes <= 0)
    						break;
    					
    					os.write(buffer, 0, bytes);
    				}
    			} while (false);
    			
    			// An error while closing is rethrown like any write error, which makes the method
    			// return null.
    			os.close();
    			is.close();
    		} catch (IOException e) {
    			// close whatever is still open before giving up
    			closeQuietly(os);
    			closeQuietly(is);
    			throw e;
    		}
    	} catch (IOException e) {
    		file = null;
    	}
    	
    	return file;
	}
	
	/**
	 * Remove dex file and optimized dex file for resName.
	 */
	public static void deleteDexFiles(Context context, String resName) {
        // deleting extracted dex file
		final File optimizedDexDir = context.getDir("dex", 0);
        // This uses the same directory and name as extractDexFile, so it removes exactly that
        // copy.
        final File deletedDex = new File(optimizedDexDir, resName);
        if (deletedDex.exists()) {
        	deletedDex.delete();
        }
        
        // deleting optimized dex file
        final File parentOptDir = context.getDir("optdex", 0);
        final String extractedPath = deletedDex.getAbsolutePath();
        // This path comes from the same helper that loadDexFile uses, so both agree on where the
        // optimized file is.
        final File deletedOptDex = new File(buildOptimizedDexPath(extractedPath, parentOptDir.getAbsolutePath()));
        if (deletedOptDex.exists()) {
        	deletedOptDex.delete();
        }
	}
	
	/**
	 * Extracts the asset if it changed, then loads it with optimized output in "optdex". Returns
	 * null if loading fails.
	 */
	public static DexFile loadDexFile(Context context, String resName) {
        final File extracted = extractDexFile(context, resName);
        
        final File optimizedDexDir = context.getDir("optdex", 0);
        if (extracted == null)
        	return null;
        final String extractedPath = extracted.getAbsolutePath();
        
		DexFile dexFile;
		try {
			dexFile = DexFile.loadDex(extractedPath, buildOptimizedDexPath(
					extractedPath, optimizedDexDir.getAbsolutePath()), 0);
		} catch (IOException e) {
			dexFile = null;
		}
		
		return dexFile;
	}
	
	/**
	 * Example: "/x/app_dex/plugin.jar" with optDir "/x/app_optdex" gives
	 * "/x/app_optdex/plugin.dex". Only the last dot is cut, so "a.b.jar" becomes "a.b.dex", and a
	 * name without a dot just gains ".dex". The value 80 is only the initial capacity.
	 */
	private static String buildOptimizedDexPath(String path, String optDir) {
		final StringBuilder sb = new StringBuilder(80);
		
		// Append optimized directory
        sb.append(optDir);
        if (!optDir.endsWith("/"))
        	sb.append("/");
        
        // Find last instance
        int slash = path.lastIndexOf("/");
        if (slash >= 0) {
        	// trim file path
        	path = path.substring(slash + 1);
        }

        // Append file name without extension
        slash = path.lastIndexOf(".");
        if (slash < 0)
        	sb.append(path);
        else
        	sb.append(path, 0, slash);

        // Append extension
        sb.append(".dex");
        
        return sb.toString();
	}
	
    public static interface OrientationListener {
        /**
         * Raised when Global layout is changed
         */
        void onGlobalLayoutChanged(int oldOrientation);

        /**
         * Raised when current application orientation is changed.
         * @param orientation activity orientation:<br/>
         *        1-ORIENTATION_PORTRAIT, 2-ORIENTATION_LANDSCAPE
         */
        void onOrientationChanged(int orientation);
    }
    
    // Forwards messages to handleMessage2
	private Handler mHandler = new Handler(new Handler.Callback() {
		// The Handler is bound to the looper of the thread that constructed the activity, so
		// handleMessage2 runs there.
		@Override
		public boolean handleMessage(Message msg) {
			return handleMessage2(msg);
	    }
	});
	/**
	 * Handle message of activity
	 */
	public boolean handleMessage2(Message msg) {
		// By default every message is consumed and ignored; subclasses override this to act on
		// messages.
		return true;
	}
	
	public void onStateUpdate(Command cmd) {	
	}
	
	public final void postMessage(Message msg) {
		mHandler.sendMessage(msg);
	}
	
    /**
     * Vector synchronizes add, remove and clear, so listeners may be registered from other
     * threads.
     */
    private Vector<OrientationListener> listeners = new Vector<OrientationListener>();
    protected int orientation;
	public ShellCallback getShell(){
		return null;
	}

	public final void addOrientationListener(OrientationListener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    public final void removeOrientationListener(OrientationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Precondition: the launching intent must carry extras, because the bundle is read without a
     * null check. Those same extras are copied to the new activity.
     */
    protected final void startActivityByName(String name) {
        Intent intent = getIntent();
        //如果是从小部件启动
        final Bundle bundle = intent.getExtras();
        final boolean openFromWidget = bundle.containsKey("FLAG_WIDGET")? bundle.getBoolean("FLAG_WIDGET"):false;
        if (openFromWidget)
                Environment2.getDialogHandler().setHistoryOpenFromGallery(true);

        Intent i = new Intent();
        i.setClassName(this.getPackageName() , name);
        i.putExtras(intent.getExtras());
        startActivity(i);
        return;
    }

    /**
     * Dispose resource of the activity controller
     */
    public void dispose() {
    }

    public final int getOrientation() {
        // Re-read from the current configuration on every call, so this also refreshes the cached
        // field.
        orientation = getResources().getConfiguration().orientation;
        return orientation;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cached before notifying, so the later onGlobalLayout reports the same value.
        orientation = newConfig.orientation;
        int orientation = this.orientation;
        for (OrientationListener listener : listeners)
            listener.onOrientationChanged(orientation);
        if (getWindow() != null) {
            View rootView = getWindow().getDecorView();
            ViewTreeObserver vto = rootView.getViewTreeObserver();
            // Registered on each configuration change and removed again in onGlobalLayout, so each
            // change yields one onGlobalLayoutChanged round.
            vto.addOnGlobalLayoutListener(this);
        }

    }

    @Override
    public void onGlobalLayout() {
        int orientation = this.orientation;
        Environment2.getDialogHandler().notifyHistoryUpdate();
        for (OrientationListener listener : listeners)
            listener.onGlobalLayoutChanged(orientation);
        if (getWindow() != null) {
            View rootView = getWindow().getDecorView();
            ViewTreeObserver vto = rootView.getViewTreeObserver();
            vto.removeGlobalOnLayoutListener(this);
        }

    }

    public final void clearOrientationListeners() {
        listeners.clear();
    }
}
