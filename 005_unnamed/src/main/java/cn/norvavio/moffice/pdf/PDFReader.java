/*
 * Shows a PDF in a scrolling reading view, surrounded by a top bar, an edit toolbar, a zoom bar
 * with a bottom panel, and a fullscreen hint. onCreate checks that the file exists, inflates the
 * layout, wires the zoom presenter and simulated progress bar, and starts the entry transition.
 * openDocument, given a parsed document, starts a page-load service and a bitmap loader, shows the
 * first page and offers to restore a saved scroll position. Fullscreen, zoom, back and menu
 * handling all switch the same bars' visibility. On finish the current position is written to the
 * scroll memory file before the activity closes, after the exit animation when a transition
 * exists.
 */
package cn.norvavio.moffice.pdf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.IconCache;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomProgressBar;
import cn.norvavio.moffice.common.beans.MemeryBar;
import cn.norvavio.moffice.common.beans.SimulatedProgress;
import cn.norvavio.moffice.common.beans.ZoomControlView;
import cn.norvavio.moffice.common.beans.ZoomPresenter;

import unnamed.Brush;
import unnamed.Operation;
import unnamed.PathUtil;
import unnamed.PdfCharTypes;
import unnamed.PdfFont;
import unnamed.ScreenUtil;
import unnamed.StrongRef;

public class PDFReader extends ActivityController
{
	static final String TAG = PDFReader.class.getSimpleName();

	private String filePath;
    private int widgetIndex;

	/**
	 * True while the window carries FLAG_FULLSCREEN and both bars are hidden; handleBack and
	 * onKeyUp read it to decide what a key does.
	 */
	private boolean fullscreen; 
	private boolean landscape;
	/**
	 * Passed unchanged to readingView.showPage when a document is opened.
	 */
	private int displayMode = 1;
	private Toast pageToast = null;
	/**
	 * Reused buffer that getLocationOnScreen fills; index 1 holds the reading view's top edge on
	 * screen.
	 */
	final int[] location = new int[2]; 

	ScrollReadingView readingView;
	private ZoomControlView zoomControl;
	private View topBar;
	private TextView titleView;
	private View toolbar;
	private ToolbarController editMenu;
	private ZoomPresenter scaleListener;
	private ContentTipPopup eventHandler;
	private View hintView;
	private SimulatedProgress progressController;
	private View bottomPanel;
	private GalleryTransition loader;

	private PageLoadService readingService;
	private BitmapLoader cacheService;
	/**
	 * Chooses the thumbnail source in saveThumbnail: the cached bitmap from IconCache or a fresh
	 * one rendered by the reading view.
	 */
	private boolean bitmapFromCache;

	public final void resetProgress()
	{
		progressController.completeImmediately(null);
	}
	
	public final void showPageToast()
	{
		// Created lazily on first use and then reused, so later calls only change its text and
		// position.
		if (pageToast == null)
		{
			pageToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		}
		readingView.getLocationOnScreen(location);
		int currentPage = readingView.getCurrentPage();
		int totalPage = readingView.getPageCount();
		pageToast.setText(currentPage + "/" + totalPage);

		// offset by the status bar height
		int statusBarHeight = 0;
		if (getWindow().getDecorView() != null)
		{
			Rect rect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			statusBarHeight = rect.top;
		}
		// The offset is measured from below the status bar, so its height is subtracted. For
		// example, a view top at 300 with a 50 px status bar gives a y offset of 250, which pins
		// the "3/12" text to the view's top right corner.
		pageToast.setGravity(
				Gravity.TOP | Gravity.RIGHT, 
				0, 
				location[1] - statusBarHeight);
		pageToast.show();
	}

	public final void toggleZoomBar()
	{
		// The zoom bar and bottom panel are shown together and the top bar and toolbar are shown
		// together; each toggle swaps the two groups.
		if (zoomControl.getVisibility() == View.VISIBLE)
		{
			zoomControl.setVisibility(View.GONE);
			topBar.setVisibility(View.VISIBLE);
			toolbar.setVisibility(View.VISIBLE);
			bottomPanel.setVisibility(View.GONE);
		}
		else
		{
			zoomControl.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.GONE);
			toolbar.setVisibility(View.GONE);
			bottomPanel.setVisibility(View.VISIBLE);
		}
	}

	public final View getToolbar()
	{
		return toolbar;
	}
	
	public final void toggleFullscreen()
	{
		if (fullscreen)
		{
			exitFullscreen();
		}
		else
		{
			// Sets the window flag, hides both bars and shows the hint for five seconds.
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
            fullscreen = true;
			topBar.setVisibility(View.GONE);
			toolbar.setVisibility(View.GONE);
			showHintBriefly();
		}
	}

	public final void exitFullscreen()
	{
		// On this device type the flag is cleared 100 ms later through the reading view's queue;
		// elsewhere it is cleared at once. The bars reappear immediately in both cases.
		if(OfficeApp.isKindleFire())
		{
			readingView.postDelayed(new Runnable(){
				@Override
				public void run()
				{
					getWindow().setFlags(
							0, 
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
			},100);
		}
		else
		{
			getWindow().setFlags(
					0, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		hintView.setVisibility(View.GONE);
        fullscreen = false;
        // Both bars are made visible whatever their state was before fullscreen, so a toolbar
        // hidden earlier comes back.
        topBar.setVisibility(View.VISIBLE);
		toolbar.setVisibility(View.VISIBLE);
	}

	public final void saveThumbnail()
	{
		Bitmap bitmap;
		if (bitmapFromCache)
		{
			bitmap = IconCache.getInstance().getEncryptBitmap();
		}
		else
		{
			bitmap = readingView.createThumbnail();
		}
		// With no bitmap, neither the recent-file entry nor the thumbnail is saved. The bitmap is
		// recycled right after saving and must not be used afterwards.
		if (bitmap != null)
		{
			OfficeApp.getInstance().addRecentFileAndSave(filePath);
			OfficeApp.getInstance().saveThumbnail(filePath, bitmap);
			bitmap.recycle();
		}
	}

	public final void hideEditMenu()
	{
		// toggleView is only called when the toolbar isn't GONE, so a hidden toolbar is never
		// reopened here.
		if (toolbar.getVisibility() != View.GONE)
		{
			editMenu.toggleView();
		}
	}
	
	public final void showHintBriefly()
	{
		hintView.setVisibility(View.VISIBLE);
		// Each call posts its own hide. If it is called again 3 s later, the first runnable still
		// fires at 5 s and hides the new hint after only 2 s.
		hintView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				hintView.setVisibility(View.GONE);
			}
		}, 5000);
	}

	public final boolean isFullscreen()
	{
		return fullscreen;
	}

	public final void openDocument(PdfCharTypes document)
	{
		// A null document does nothing: no services are started and no page is shown.
		if (document != null)
		{
			readingService = new PageLoadService();
			readingService.setDocument(document);
			readingService.start();

			cacheService = new BitmapLoader();
			cacheService.start();

			// Both services are started before the view receives them, and then the first page is
			// requested.
			readingView.setService(readingService, cacheService);
			readingView.showPage(displayMode);
			showProgress(2000);
			final PdfSaveState saveState = PdfSaveState.loadFromFile(OfficeApp.getInstance()
					.getScrollMemoryFile(filePath));
			// A null state means no saved position exists; otherwise a bar showing the saved page
			// index appears after 300 ms, and tapping it restores the position and dismisses the
			// bar.
			if (saveState != null)
			{
				final MemeryBar bar = new MemeryBar(this);
				bar.setBackgroundColor(0xFFF9FFD3);
				bar.setPageIndex(saveState.pageNum);
				bar.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						readingView.restorePosition(saveState);
						bar.dismiss();
					}
				});
				readingView.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						bar.show(readingView);
					}
				}, 300);
			}
		}
	}

	public final void setBitmapFromCache(boolean fromCache)
	{
		bitmapFromCache = fromCache;
	}

	public final void showProgress(int duration)
	{
		progressController.setDuration(duration);
		progressController.startSimulation();
	}
	
	@Override
	public void finish()
	{
		// With no transition there is no exit animation, so the activity closes at once.
		if (loader == null)
		{
			saveStateAndFinish();
			return;
		}
		loader.exitWithAnimation(new Runnable()
		{
			@Override
			public void run()
			{
				saveStateAndFinish();
			}
		});
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig)
	{
        super.onConfigurationChanged(newConfig);

        boolean lastLandscape = landscape;
        landscape = ScreenUtil.isLandscape(this);
        
        // Only a real orientation flip rebuilds the bars; other configuration changes stop here.
        if(lastLandscape == landscape)return;
        // orientation changed: rebuild the bars
        boolean toolbarShow = toolbar.getVisibility() == View.VISIBLE;
        // Leaves fullscreen or the zoom bar first, so the rebuilt bars start from the normal
        // layout.
        handleBack();
        // Both singletons are shut down and reinitialised with the application context.
        IconCache.getInstance().terminate();
        OfficeApp.getInstance().documentManager.terminate();
               
        IconCache.getInstance().setContext(this.getApplicationContext());
        OfficeApp.getInstance().documentManager.init(this.getApplicationContext());
        
        LayoutInflater inf = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        LinearLayout titlebox = (LinearLayout) findViewById(R.id.title_box);
        // Each container is emptied and refilled, and its first child is given the id that
        // initViews looks up. The zoom bar is built in code rather than inflated.
        titlebox.removeAllViews();
        ViewGroup root = (ViewGroup)inf.inflate(R.layout.read_title, titlebox, true);
        root.getChildAt(0).setId(R.id.topbar);
        
		LinearLayout toolbarbox = (LinearLayout) findViewById(R.id.toolbar_box);
        toolbarbox.removeAllViews();
        root = (ViewGroup)inf.inflate(R.layout.read_toolbar, toolbarbox, true);
        root.getChildAt(0).setId(R.id.toolbar);
        
		LinearLayout viewbox = (LinearLayout) findViewById(R.id.scale_box);
        viewbox.removeAllViews();
        ZoomControlView v = new ZoomControlView(this);
		viewbox.addView(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		root = (ViewGroup)viewbox;
        root.getChildAt(0).setId(R.id.view_bar);
        
		LinearLayout hintbox = (LinearLayout) findViewById(R.id.hint_box);
        hintbox.removeAllViews();
        root = (ViewGroup)inf.inflate(R.layout.read_hint, hintbox, true);
        root.getChildAt(0).setId(R.id.hint_view);
        
        // Field references and the controllers built on them are recreated, because the old ones
        // point at views that were just removed.
        initViews();
        titleView.setText(PathUtil.getFileName(filePath));
        editMenu = new ToolbarController(this);
        scaleListener = new ZoomPresenter(zoomControl, readingView);
		readingView.setOnScaleChangeListener(scaleListener);
		scaleListener.setDoneCallback(new Runnable(){
			@Override
			public void run()
			{
				toggleZoomBar();
			}});
		
		if(!toolbarShow)
		{
        	editMenu.hideView(toolbar);
		}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		OfficeApp.getInstance().onActivityStart(this);
		// Window features have to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		Intent intent = getIntent();
		if(intent != null)
		{
			// Without an intent, filePath stays null and widgetIndex stays 0.
			filePath = intent.getStringExtra("FILEPATH");
            widgetIndex = intent.getIntExtra("widgetIndex",0);
		}

		PdfDocumentLoader loader = new PdfDocumentLoader(this, filePath);
		// When the check fails, no layout, views or controllers are set up.
		if (loader.checkFileExists())
		{
			setContentView(R.layout.read);
            this.initViews();
			landscape = ScreenUtil.isLandscape(this);
			editMenu = new ToolbarController(this);
			scaleListener = new ZoomPresenter(zoomControl, readingView);
			readingView.setOnScaleChangeListener(scaleListener);
			scaleListener.setDoneCallback(new Runnable()
			{
				@Override
				public void run()
				{
					toggleZoomBar();
				}
			});

			// The initial progress runs for 3000 ms; openDocument later restarts it with 2000 ms.
			progressController = new SimulatedProgress(3000);
			CustomProgressBar progressBar = (CustomProgressBar) findViewById(R.id.main_progressbar);
			progressBar.setInterruptTouchEvent(false);
			progressController.addListener(progressBar);
			
			this.loader = new GalleryTransition(this, filePath, readingView);
			this.loader.enterWithAnimation();
			
			eventHandler = new ContentTipPopup(this, readingView);
			// Static settings on the PDF classes are set once per activity start.
			Operation.enabled = true;
			Brush.antiAlias = true;
			PdfFont.debug = false;
			StrongRef.useStrongRef = false;
			titleView.setText(PathUtil.getFileName(filePath));
			
			loader.onOptionsSelected(eventHandler);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		OfficeApp.getInstance().onActivityDestroy(this);
		// Ends the whole process after the lifecycle cleanup.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public void onEditToolbarBtnClickHandler(View view)
	{
		editMenu.onClick(view);
	}
	
	@Override
	public boolean onKeyDown(int keyCode , KeyEvent event)
	{
		boolean intercept = false;
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				if(handleBack())
				{
					intercept = true;
				}
			}
		}

		// Back is consumed only when it left fullscreen or closed the zoom bar; otherwise the
		// default handling runs.
		return intercept ? true : super.onKeyDown(keyCode, event);
	}

	private boolean handleBack()
	{
		boolean intercept = false;
		// Fullscreen is checked first, so one back press undoes only one state.
		if(fullscreen)
		{
			exitFullscreen();
			intercept = true;
		}
		else if(zoomControl != null && zoomControl.getVisibility() == View.VISIBLE)
		{
			toggleZoomBar();
			intercept = true;
		}
		return intercept;
	}

	@Override
	public boolean onKeyUp(int keyCode , KeyEvent event)
	{
		// In fullscreen the menu key is consumed without showing the toolbar.
		if(KeyEvent.KEYCODE_MENU == keyCode)
		{
			//in full screen the edit toolbar is not shown
			if(fullscreen)
			{
				return true;
			}
			editMenu.toggleView();
		}
		
		return super.onKeyUp(keyCode , event);
	}

	private void initViews()
	{
		readingView = (ScrollReadingView)findViewById(R.id.main_readview);
		zoomControl = (ZoomControlView)findViewById(R.id.view_bar);
		bottomPanel = findViewById(R.id.bottom_panel);
		// Every lookup forces the zoom bar hidden, including after a rebuild.
		zoomControl.setVisibility(View.GONE);
		zoomControl.setFitPageVisibility(View.VISIBLE);
		zoomControl.setFitContentVisibility(View.VISIBLE);
		zoomControl.setBackImageResource(R.drawable.head_back_bt);
		topBar = findViewById(R.id.topbar);
		toolbar = findViewById(R.id.toolbar);
		titleView = (TextView)findViewById(R.id.title_name);
		hintView = this.findViewById(R.id.hint_view);
	}

	public void onMainToolbarBtnClickHandler(View view)
	{
		editMenu.onClick(view);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
        
        // The widget at the index from the intent is told to reload whenever the reader is paused.
        OfficeApp.getInstance().sendWidgetReload(this , widgetIndex);
        
	    if(pageToast != null)
	    {
			// The toast is cancelled on pause and shown again in onResume when it exists.
			pageToast.cancel();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		OfficeApp.getInstance().onActivityResume(this);
		if(pageToast != null)
		{
			pageToast.show();
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Called whenever the activity leaves the screen.
		OfficeApp.getInstance().initEngine();
	}
	
	public final void saveStateAndFinish()
	{
		// readingView is null when the file check failed; in that case nothing is saved and the
		// activity just closes.
		if (readingView != null)
		{
			PdfSaveState saveState = readingView.getCurrentPosition();
			if (saveState != null)
			{
				PdfSaveState.saveToFile(saveState, OfficeApp.getInstance().getScrollMemoryFile(filePath));
			}
		}
		super.finish();
	}
}
