/*
 * Stand-in for DevUtils (dev.utils.app.ClickUtils): tells a repeated tap within 500 ms (wall
 * clock) of the last accepted one; a repeated tap does not restart the interval.
 */
package dev.utils.app;

public final class ClickUtils {

    private static final long INTERVAL = 500;
    private static long sLastClick;

    private ClickUtils() {
    }

    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClick >= 0 && now - sLastClick < INTERVAL) return true;
        sLastClick = now;
        return false;
    }
}
