// Stand-in for the banner carousel library com.youth.banner (not served): the item click listener.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
