/*
 * Weak reference to a WebView; the View constructor casts, which throws ClassCastException for a
 * view that is not a WebView.
 */
package app.refs;

import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewRef extends WeakReference<WebView> {

  public WebViewRef(View view) {
    super((WebView) view);
  }

  public WebViewRef(WebView webView) {
    super(webView);
  }
}
