// Stand-in for com.facebook.ads.AdSize (Meta Audience Network SDK). Only the size used.
package com.facebook.ads;

public class AdSize {
    /** Full width, 50 dp high. */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
