package cn.trinea.android.common.util;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

/**
 * it can set your app in the background to wake up the cpu or lighting the
 * screen when needed in some cases like a socket accept and waiting for data or
 * so.
 * <p/>
 * To use it <code>turnScreenOn()</code> the wake lock when you want the cpu or screen
 * to be awoke. And <code>release()</code> it when you don't need the server to
 * work in background anymore.
 */
public class WakeLock {
	PowerManager pm;
	PowerManager.WakeLock wakeLock;

	public WakeLock(Context context, String tag) {
		pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time instead of only keeping it on.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, tag);
	}

	public boolean isScreenOn() {
		int version = Build.VERSION.SDK_INT;
		// Below API level 7 the screen state is not queried and is always reported as off.
		if (version < Build.VERSION_CODES.ECLAIR_MR1) {
			return false;
		}
		return pm.isScreenOn();
	}

	public void turnScreenOn() {
		// The isHeld check keeps repeated calls from stacking acquisitions on the same lock.
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	public void turnScreenOff() {
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * Like turnScreenOff, this releases the lock only while it is held.
	 */
	protected void release() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}
}
