/*
 * Checks that WakeLock.release can be called before anything is acquired. It also checks that
 * turnScreenOn leaves the wrapped lock held, and that turnScreenOff followed by release leaves it
 * no longer held.
 */
package cn.trinea.android.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrodor.driver.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WakeLockTest extends AppTestCase {

    @Test
    public void releaseAfterTurnScreenOffOrWithoutAcquireIsHarmless() {
        WakeLock lock = new WakeLock(RuntimeEnvironment.getApplication(), "driver:test");
        lock.release();
        lock.turnScreenOn();
        assertTrue(lock.wakeLock.isHeld());
        lock.turnScreenOff();
        lock.release();
        assertFalse(lock.wakeLock.isHeld());
    }
}
