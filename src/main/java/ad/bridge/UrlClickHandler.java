/*
 * On click, it builds an ACTION_VIEW intent for adView.m parsed as a URI and passes it to r0_2.g,
 * then passes adView.i to d() on the controller's c() object.
 */
package ad.bridge;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.adcolony.sdk.g_2;
import com.adcolony.sdk.r0_2;
import com.adcolony.sdk.x0_2;

public class UrlClickHandler implements View.OnClickListener {
    public final x0_2 adView;
    public UrlClickHandler(x0_2 adView) {
        this.adView = adView;
    }
    @Override public void onClick(View view) {
        r0_2.g(new Intent(Intent.ACTION_VIEW, Uri.parse(adView.m)));
        g_2.d().c().d(adView.i);
    }
}
