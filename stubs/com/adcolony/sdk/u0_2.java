// Stand-in for the AdColony SDK's video view (AdColony is not served), under the obfuscated names
// the ad bridge calls: O (player), e (stop and release it), K, B, Q (its executor).
package com.adcolony.sdk;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.TextureView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class u0_2 extends TextureView {
    public MediaPlayer O;
    public Object K;
    public boolean B;
    public final ExecutorService Q = Executors.newSingleThreadExecutor();

    public u0_2(Context context) {
        super(context);
    }

    public void e() {
        if (O != null) {
            O.release();
            O = null;
        }
    }
}
