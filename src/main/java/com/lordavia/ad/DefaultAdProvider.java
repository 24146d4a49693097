package com.lordavia.ad;

import com.lordavia.ad.base.BaseAdapterFactory;
import com.lordavia.ad.gdt.GdtAdapterFactory;

/**
 * Hands out the adapter factory of a platform by name; null for a platform it does not know.
 */
public class DefaultAdProvider {
    public BaseAdapterFactory getFactory(String platform) {
        if ("gdt".equals(platform)) {
            return new GdtAdapterFactory();
        }
        return null;
    }
}
