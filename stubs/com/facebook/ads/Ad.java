// Stand-in for com.facebook.ads.Ad (Meta Audience Network SDK). Only the members used.
package com.facebook.ads;

public interface Ad {
    void destroy();
}
