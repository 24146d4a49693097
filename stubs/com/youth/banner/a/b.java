// Stand-in for the banner carousel library com.youth.banner (not served): the item click listener.
package com.youth.banner.a;

public interface b {
    void a(int position);
}
