package com.lordavia.ad.log;

/**
 * Receives the ad library's log lines. info forwards to debug unless overridden.
 */
public abstract class AdLogger {
    public abstract void debug(String tag, String message);

    public abstract void error(String tag, String message);

    public void info(String tag, String message) {
        debug(tag, message);
    }
}
