/*
 * Static holder of one shared OfficeDocumentManager and its SlideBitmapRenderer, used to open or
 * create a presentation, track one SlideInfo per slide and render slide bitmaps. openFile or
 * createNewFile build the engine when needed and bind a fresh renderer; loadSlides then
 * initializes the document, reads the page size from the renderer and fills slideInfos. Because
 * loadSlides uses the renderer and the bitmap methods use the page size, calls must come in that
 * order. closeEngine drops the engine, and the next open or create rebuilds it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.MemoryCacheSizes;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class SlideManager {
	private static SlideBitmapRenderer slideBridge;
	private static OfficeDocumentManager presentationEngine;
	/**
	 * Filled by loadSlides; cleared only when openFile or createNewFile replace an existing
	 * renderer.
	 */
	private static ArrayList<SlideInfo> slideInfos = new ArrayList<SlideInfo>();
	private static FloatSize2 slideSize = null;
	
	public static OfficeDocumentManager getPresentationEngine() {
		return presentationEngine;
	}
	
	public static int getSlideCount() {
		return presentationEngine.getDocument().getSlideCount();
	}

    /**
     * Returns false if any step throws; the exception is printed and entries added before it stay.
     */
    public static boolean loadSlides() {
        boolean success = false;
        try {
            if (presentationEngine == null)
                setupEngine();
            presentationEngine.initializeDocument();
            slideBridge.getSlideLocation(0);
            slideSize = slideBridge.getRenderStyle();
            for (int i = 0; i < getSlideCount(); ++i) {
                SlideInfo slideInfo = new SlideInfo();
                slideInfos.add(slideInfo);
            }
            success = true;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return success;
    }
	
	/**
	 * Draws the whole page into the holder's own bitmap scaled to width by height and returns that
	 * same bitmap.
	 */
	public static Bitmap renderSlideBitmap(BitmapHolder2 holder, int slide, int zoom, int width, int height) {
		slideBridge.renderLayoutBitmap(holder.getBitmap(), slide, zoom, 0.0F, 0.0F, slideSize.getWidth(), slideSize.getHeight(), width, height, true, true, true, true, false);
		return holder.getBitmap();
	}
	
	/**
	 * Reuses the given holder or creates one after asking BitmapCache3 for room, then stores
	 * width, height and slide on it. Throws are logged and swallowed, so the result may be null or
	 * hold no bitmap.
	 */
	private static BitmapHolder2 prepareSlideBitmap(BitmapHolder2 bitmap, int slide, int width, int height, boolean renderA, boolean renderB, Bitmap.Config config) {
		BitmapHolder2 cachedBitmap = bitmap;
		try {
			// Only renderA false with renderB true uses the layout location.
			if (renderA == false && renderB == true) {
				slideBridge.getLayoutLocation(slide);
			} else {
				slideBridge.getSlideLocation(slide);
			}
			slideBridge.getSlideLocation(slide);
			if (bitmap == null) {
				BitmapCache3.getInstance().ensureCapacity(BitmapUtils.computeBitmapBytes(config, width, height));
				cachedBitmap = BitmapHolder2.create(width, height, config);
			} else
				cachedBitmap = bitmap;			
			if (cachedBitmap.getBitmap() == null) {
				Log.i("dbgtag", "task.waitingForFinish() return null");
			}
			cachedBitmap.setWidth(width);
			cachedBitmap.setHeight(height);
			cachedBitmap.setAlpha(slide);
		}catch (Throwable e) {
			e.printStackTrace();
			Log.e("SlidesInfo",e.toString());
		}
		String temp = "exit getSldBmp"+slide;
		if (cachedBitmap == null || cachedBitmap.getBitmap() == null) {
			Log.i("slidesinfo:","get null sld bmp ");
		}
		return cachedBitmap;
	}

	public static BitmapHolder2 getSlideBitmap(BitmapHolder2 existingBitmap, int slide, int width, int height, boolean renderA, boolean renderB, boolean renderC, boolean renderD, Priority slideIndex, android.graphics.Bitmap.Config config) {
      	// Height keeping the page's aspect, truncated: a 10 by 8 page has ratio 1.25, so width 800
      	// gives 640.
      	int i = (int)((width) / getSlideAspectRatio());
      	EmuUnits.emuToPixelX(i);
      	slideSize.getHeight();
      	slideSize.getWidth();
      	slideSize.getHeight();
		BitmapHolder2 page = prepareSlideBitmap(existingBitmap, slide, width, i, renderA, renderC, config);
		if (page == null)
			return null;
		// the slide's picture, as wide as the page and in the middle of its height
		int top = (page.getBitmap().getHeight() - i) / 2;
		SlideDocument document = presentationEngine.getDocument();
		SharedBitmap image = presentationEngine.getSession().getRenderer().getSlideImage(document.getSlide(document.getSlideNameAt(slide)), null, null, false, slideIndex);
		// The target rect spans top to top+i at full width: a reused 800x700 bitmap with i 640
		// gives top 30; a freshly created one has height i, so top is 0.
		new Canvas(page.getBitmap()).drawBitmap((Bitmap) image.getBitmap().toNative(), null, new Rect(0, top, width, top + i), null);
		image.recycle();
		return page;
	}

	public static String getSlideTextAt(int slide, int slideParam) {
		return presentationEngine.getDocument().getSlideTitle(slideParam, slide);
	}

	/**
	 * Registers the Android host and resource factory, builds the engine from the ppt folder next
	 * to the UI language's template, falling back to the default folder when that asset can't be
	 * opened, and sets the placeholder hint texts from three string resources.
	 */
	public static void setupEngine() {
        HostEnvironment.setInstance(new AndroidHostEnvironment(OfficeApp.getInstance().getApplicationContext(), OfficeApp.getInstance().getTempDir(), OfficeApp.getInstance().getBackupDirFor("")));
		ResourceSourceBuilder.setFactory(new DefaultResourceSourceFactory());
        String resource1 = PathUtil.format("template/%s/DocumentTemplate.xml", new Object[]{
            AppConfig.uiLanguageCode
        });
        // Opened only to test that the asset exists, then closed.
        InputStream templateStream = OfficeApp.getInstance().openAssetStream(resource1);
        if (templateStream == null) {
            // 如果没有本地语言版本，使用默认版本
            resource1 = PathUtil.format("template/%s/DocumentTemplate.xml", new Object[]{
                "default"
            });
        } else {
            try {
                templateStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
		// Keeps the path through its last separator and adds ppt/:
		// template/default/DocumentTemplate.xml becomes template/default/ppt/ when the separator
		// is /.
		String resourcePath = resource1.substring(0, resource1.lastIndexOf(File.separator) + 1) + "ppt/";
		ResourceSourceBuilder builder = (new ResourceSourceBuilder()).withPrimaryPath(resourcePath + "blank.pptx").withSecondaryPath(resourcePath + "defaultSlideLayouts.zip").withTertiaryPath(resourcePath + "noteMasters.zip");
		builder.withQuaternaryPath(resourcePath + "theme-note.zip");
		presentationEngine = new OfficeDocumentManager(builder.build());
		SlideRenderer.setHintTitle(MemoryCacheSizes.context.getResources().getString(2131100688));
		SlideRenderer.setHintSubtitle(MemoryCacheSizes.context.getResources().getString(2131100689));
		SlideRenderer.setHintText(MemoryCacheSizes.context.getResources().getString(2131100687));
	}
	
	public static float getSlideAspectRatio() {
		return slideSize.getWidth() / slideSize.getHeight();
	}
	
	/**
	 * True when the document opens only with its open password, the empty one not opening it
	 * (guess for the engine's edit mode 1, which the engine does not declare): the open password
	 * is then asked for, or the shared-play client takes it from its intent.
	 */
	public static boolean isEditable() {
		return !presentationEngine.hasPart("");
	}
	
	public static int getSlideLayoutType() {
		// 1 when the document's slide index holds data, else 0 (guess: DataSet declares no layout
		// type; no caller reads this).
		return presentationEngine.hasLayoutFlag() ? 1 : 0;
	}
	
	public static void refreshSlides() {
		presentationEngine.getDocument().initialize();
	}	
	
	public static void closeEngine() {
		presentationEngine.close();
		presentationEngine.recycle();
		presentationEngine = null;
	}
	
	/**
	 * Drops any old renderer with its slide records, ensures an engine and binds a new renderer;
	 * returns true unless something throws.
	 */
	public static boolean createNewFile() {
		if (slideBridge != null) {
			slideInfos.clear();
			slideBridge = null;
		}
		if (presentationEngine == null)
			setupEngine();
		slideBridge = new SlideBitmapRenderer(presentationEngine);
		return true;
	}

	/**
	 * Null for any index outside 0 to size-1, including when no slides are loaded.
	 */
	public static SlideInfo getSlideInfo(int slide) {
		if (slide < 0 || slideInfos.size() <= 0 || slide >= slideInfos.size())
			return null;
		else
			return slideInfos.get(slide);
	}
	
	public static String getSlideTitle(int slide) {
		return presentationEngine.getDocument().getSlideName(slide);
	}
	
	public static int getSlideType(int slide) {
		return presentationEngine.getDocument().getSlideLayoutCount(slide);
	}
	
	public static String getTemplatePath(String resource) {
		return presentationEngine.copyTemplate(resource);
	}

	/**
	 * Same reset as createNewFile, then returns the engine's result for opening path; loadSlides
	 * must follow to fill slide data.
	 */
	public static boolean openFile(String path) {
		if(presentationEngine == null)
			setupEngine();
		if (slideBridge != null) {
			slideInfos.clear();
			slideBridge = null;
		}
		slideBridge = new SlideBitmapRenderer(presentationEngine);
		return presentationEngine.openDocument(path);
	}

	/**
	 * A document reported as IMPRESS_PPT, saved under a name whose extension is not pptx in any
	 * letter case, gives true: deck.ppt true, deck.PPTX false; any other type gives false.
	 */
	public static boolean isWritingPptFormat(String fileName) {
		if (slideBridge.getFileType() == DocumentType2.IMPRESS_PPT) {
            String ext = PathUtil.getExtension(fileName);
			if (!(ext.toLowerCase().contentEquals("pptx")))
				return true;
		}
		return false;
	}
	
}
