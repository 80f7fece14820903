/*
 * Activity for editing a page setup: onCreate reads a PageSize from the launching intent's
 * "pagesetup" extra, hands it to a PageSettingView and nests that view under a paper-size picker
 * inside the anchor view. The OK button sends the edited setup back under the same key with result
 * code 1, while cancel, back and close just finish. Tapping the size label opens a popup list
 * whose choice is pushed into the view with setPaperSize. Each change the view reports swaps the
 * title headers, posted through the handler.
 */
package cn.norvavio.moffice.writer.pagesetting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.contextmenu.ContextMenuPopup;

import java.util.ArrayList;

import unnamed.DomainAdapter;
import unnamed.PageSize;
import unnamed.PaperSizes2;
import unnamed.ScreenUtil;

public class PageSetting
  extends Activity
{
  /**
   * Both title headers are swapped by the change listener registered at the end of onCreate.
   */
  View titleBackHeader;
  View titleFrontHeader;
  private Button okButton;
  private Button cancelButton;
  PageSettingView pageSettingView;
  ListView pageSizeList;
  ContextMenuPopup pageSizePopup;
  TextView pageSizeText;
  private LinearLayout settingLayout;
  /**
   * Holds the last result of ScreenUtil.isTablet, set in onCreate and compared on each
   * configuration change.
   */
  private boolean isTabletMode;
  /**
   * Created in onCreate, so work posted to it runs on the thread that ran onCreate.
   */
  Handler mHandler;
  
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // The activity closes only when the tablet classification flips; other configuration changes
    // leave it open.
    boolean wasTabletMode = this.isTabletMode;
    this.isTabletMode = ScreenUtil.isTablet(this);
    if (wasTabletMode != this.isTabletMode) {
      finish();
    }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The event still goes on to super after finish().
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.isTabletMode = ScreenUtil.isTablet(this);
    this.mHandler = new Handler();
    // getExtras() returns null when the intent has no extras, which would throw here, so the
    // caller must always supply the "pagesetup" PageSize.
    PageSize pageSetup = (PageSize)getIntent().getExtras().getSerializable("pagesetup");
    setContentView(R.layout.writer_pagesetting);
    View backView = findViewById(R.id.pageSetting_back);
    View closeView = findViewById(R.id.pageSetting_close);
    ViewGroup anchor = (ViewGroup)findViewById(R.id.page_setting_view_anchor);
    this.titleFrontHeader = findViewById(R.id.writer_pagesetting_title_front_header);
    this.titleBackHeader = findViewById(R.id.writer_pagesetting_title_background_header);
    // The field is null on a new instance, so the view is built here, and initialize must run
    // before its preset or size names are read below.
    if (this.pageSettingView == null)
    {
      this.pageSettingView = new PageSettingView(this);
      this.pageSettingView.initialize(pageSetup);
      this.pageSettingView.setBackgroundResource(R.drawable.writer_print_pagesetting_bg);
    }
    this.okButton = ((Button)findViewById(R.id.writer_pagesetting_title_ok_btn));
    this.okButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        // The current setup becomes the new original, then getPageSetup is called again to build a
        // separate object for the result.
        PageSize currentPageSize = PageSetting.this.pageSettingView.getPageSetup();
        PageSetting.this.pageSettingView.saveOriginal(currentPageSize);
        Bundle result = new Bundle();
        result.putSerializable("pagesetup", PageSetting.this.pageSettingView.getPageSetup());
        Intent resultIntent = new Intent();
        resultIntent.putExtras(result);
        // Only this path sets a result; the other exits never call setResult, so the caller gets
        // Android's default canceled result.
        PageSetting.this.setResult(1, resultIntent);
        PageSetting.this.finish();
      }
    });
    this.cancelButton = ((Button)findViewById(R.id.writer_pagesetting_title_cancle_btn));
    this.cancelButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        PageSetting.this.finish();
      }
    });
    // The back and close views act like cancel: they finish without setting a result.
    backView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        PageSetting.this.finish();
      }
    });
    closeView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        PageSetting.this.finish();
      }
    });
    // Container built in code, holding the page-size row inflated from
    // writer_print_pagesetting_top, with PageSettingView added to its setting layout.
    LinearLayout layout = new LinearLayout(this);
    // The layout fills the parent, sits at the left and stacks its children vertically.
    layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT));
    layout.setOrientation(LinearLayout.VERTICAL);
    LayoutInflater.from(this).inflate(R.layout.writer_print_pagesetting_top, layout);
    this.pageSizeText = ((TextView)layout.findViewById(R.id.writer_print_pagesetting_top_pagesize_list));
    this.settingLayout = ((LinearLayout)layout.findViewById(R.id.writer_print_pagesetting_settingview_layout));
    // A null preset means initialize matched the setup to no preset size.
    PaperSizes2.PaperSize paperSize = this.pageSettingView.getPageSize2();
    if (paperSize != null)
    {
      this.pageSizeText.setText(paperSize.name());
    }
    else
    {
      // The last entry is the custom size.
      ArrayList<String> names = this.pageSettingView.getPageSizeNames();
      this.pageSizeText.setText(names.get(names.size() - 1).toString());
    }
    // Each tap builds a fresh list and popup from the cached size names.
    this.pageSizeText.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        ArrayList<String> names = PageSetting.this.pageSettingView.getPageSizeNames();
        PageSetting.this.pageSizeList = new ListView(view.getContext());
        PageSetting.this.pageSizeList.setDivider(PageSetting.this.pageSizeText.getResources().getDrawable(R.drawable.public_divider));
        DomainAdapter adapter = new DomainAdapter(view.getContext(), names, new View.OnClickListener()
        {
          @Override
          public final void onClick(View itemView)
          {
            // The holder's index is the row's position in names, and preset rows line up with the
            // PaperSize ordinals.
            DomainAdapter.ViewHolder holder = (DomainAdapter.ViewHolder)itemView.getTag();
            String str = holder.nameView.getText().toString();
            PageSetting.this.pageSizeText.setText(str);
            int i = holder.index;
            // An index past the preset sizes means the custom size.
            PaperSizes2.PaperSize selected = i < PaperSizes2.PaperSize.values().length ? PaperSizes2.PaperSize.values()[i] : null;
            // Example: with N presets, the appended Custom row has index N and gives null, so the
            // view switches to the custom size held in its own setup.
            PageSetting.this.pageSettingView.setPaperSize(selected);
            // The popup field holds the one shown by the latest tap, which this click closes.
            PageSetting.this.pageSizePopup.dismiss();
          }
        });
        PageSetting.this.pageSizeList.setAdapter(adapter);
        PageSetting.this.pageSizeList.setWillNotCacheDrawing(false);
        // The list width follows the size label; -2 is WRAP_CONTENT for the height.
        PageSetting.this.pageSizeList.setLayoutParams(new ViewGroup.LayoutParams(PageSetting.this.pageSizeText.getWidth(), -2));
        // A cache colour hint of 0 keeps the list background transparent while scrolling.
        PageSetting.this.pageSizeList.setCacheColorHint(0);
        PageSetting.this.pageSizePopup = new ContextMenuPopup(PageSetting.this.pageSizeText, PageSetting.this.pageSizeList);
        PageSetting.this.pageSizePopup.showAtAnchor(true, false);
      }
    });
    this.pageSettingView.addListener(new MySurfaceView.ChangeListener()
    {
      @Override
      public final void onChanged()
      {
        // The header swap is posted through mHandler, so the header views are touched on the
        // thread that created it even if onChanged is called from another.
        PageSetting.this.mHandler.post(new Runnable()
        {
          @Override
          public final void run()
          {
            // After any change, the front header is hidden and the back header is
            // shown.
            PageSetting.this.titleFrontHeader.setVisibility(View.GONE);
            PageSetting.this.titleBackHeader.setVisibility(View.VISIBLE);
          }
        });
      }
    });
    this.settingLayout.setOrientation(LinearLayout.VERTICAL);
    // The preview goes into the setting layout, and the whole container then fills the anchor.
    this.settingLayout.addView(this.pageSettingView);
    anchor.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
  }
}
