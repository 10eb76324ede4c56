/*
 * Weak reference to a View; get() returns null once the view is collected.
 */
package app.refs;

import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class ViewRef extends WeakReference<View> {

  public ViewRef(WebView webView) {
    super(webView);
  }

  public ViewRef(View view) {
    super(view);
  }
}
