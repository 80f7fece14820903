/*
 * A WebView set up to host a cloud print dialog page and pass it a document from the app.
 * JavaScript is enabled, and a bridge object is exposed to page script as PrintJSInterface. When
 * the dialog page finishes loading, injected script reads type, title, content and encoding from
 * that bridge to build the print document, and forwards the page's message events back to the
 * bridge. Network images are blocked when a network link is followed and unblocked once progress
 * reaches 100; an optional progress bar is shown during loading.
 */
package cn.norvavio.moffice.common.beans.print;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**Cloud打印组件**/
public class CloudPrintWebView extends WebView{
	private ProgressBar progressBar;
	
	public CloudPrintWebView(Context context) {
		this(context, null);
	}
	
	public CloudPrintWebView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.webViewStyle);
	}

	@SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    public CloudPrintWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setBackgroundColor(0xffdfe4eb);
		this.setHorizontalScrollBarEnabled(false);
		// 0 is View.SCROLLBARS_INSIDE_OVERLAY.
		this.setScrollBarStyle(0);
		
		WebSettings webSettings = this.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// NARROW_COLUMNS is applied only from API level 8 up.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO){
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		}
		
		this.setWebViewClient(new PrintWebViewClient());
		this.setWebChromeClient(new PrintChromeClient());
	}
	
	public void setJavaInterface(CloudPrintJsBridge bridge){
		// The name must match the window.PrintJSInterface calls in the injected script. Set it
		// before loading the dialog, because a newly added interface becomes visible to script
		// only after a page load.
		this.addJavascriptInterface(bridge, "PrintJSInterface");
	}
	
	public void setProcessBar(ProgressBar progressBar){
		this.progressBar = progressBar;
	}
	
	/**Print Client**/
	private final class PrintChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if(progressBar != null){
				progressBar.setVisibility(View.VISIBLE);
			}
			// At full progress, images are unblocked again, the bar is hidden, and the view is
			// shown and focused.
			if (newProgress >= 100) {
				/** 加载完网页进度条消失 **/
				WebSettings webSettings = view.getSettings();
				webSettings.setBlockNetworkImage(false);
				if(progressBar != null){
					progressBar.setVisibility(View.GONE);
				}
				view.setVisibility(View.VISIBLE);
				view.requestFocus();
			}
		}
	}
	
	/**Client Print Client . 业务逻辑**/
	private final class PrintWebViewClient extends WebViewClient{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Network urls get image loading blocked before they load, and images come back when
			// progress reaches 100. Returning false lets the view load every url itself.
			if (URLUtil.isNetworkUrl(url)) {
				/** 禁止加载网页上的图片 **/
		        WebSettings webSettings = view.getSettings();
		        webSettings.setBlockNetworkImage(true);
				view.loadUrl(url);
			}
			return false;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
                Log.d("page Url", url);
                // The match ignores case but must cover the full url, so the dialog url with a
                // query or fragment added does not trigger the injection.
                if ("https://www.google.com/cloudprint/dialog.html".equalsIgnoreCase(url)) { // 说明是CloudPrint Dialog
                	
                	// Builds the print document from the bridge's four getters and hands it to the
                	// page's print dialog.
                	view.loadUrl("javascript:printDialog.setPrintDocument(printDialog.createPrintDocument("
        					+ "window.PrintJSInterface.getType(),"
        					+ "window.PrintJSInterface.getTitle(),"
        					+ "window.PrintJSInterface.getContent(),"
        					+ "window.PrintJSInterface.getEncoding()))");
                    // Each message event posted to the page is passed, with its data, to the
                    // bridge's onPostMessage.
                    view.loadUrl("javascript:window.addEventListener('message',function(evt){window.PrintJSInterface.onPostMessage(evt.data)}, false)");
                }
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			  // Any certificate error cancels the load instead of proceeding.
			  handler.cancel();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}	
	}
	
	/**加载谷歌打印网页**/
	public void loadCloudPrintDialog(){
		 String printUrl = "https://www.google.com/cloudprint/dialog.html";
		loadUrl(printUrl);
	}
}
