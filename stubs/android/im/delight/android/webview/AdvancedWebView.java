// Stand-in for the im.delight AdvancedWebView library (not the real library): a plain WebView, the app sets its own WebViewClient.
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {
	public AdvancedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
