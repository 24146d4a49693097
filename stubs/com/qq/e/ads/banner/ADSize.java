// Stand-in for the GDT ad SDK (com.qq.e; not served): banner size, 320x50 dp.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
