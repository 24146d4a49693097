/*
 * Lets code outside this package create AdSessions for strategies.
 */
package com.lordavia.ad;

import com.lordavia.ad.strategy.AdStrategy;

public class AdSessionFactory {
    public static AdSession create(AdStrategy strategy) {
        return new AdSession(strategy);
    }
}
