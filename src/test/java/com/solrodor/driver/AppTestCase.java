package com.solrodor.driver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solrodor.driver.http.util.BaseHttpClient;
import com.solrodor.driver.vm.MainActivity;
import com.solrodor.driver.vm.boot.LoginActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.StandInBackend;

/**
 * Runs the app in Robolectric against a fresh stand-in backend on 127.0.0.1, whose address reaches
 * the app through the driver.base.url setting. The app's singletons are cleared between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /** Seeded employee 1: a driver at work, in a group with a double-role colleague. */
    protected static final String DRIVER = "13800000001";
    /**
     * login() types this password for every telephone.
     */
    protected static final String PASSWORD = "123456";

    /**
     * The port is kept across tests. The first backend picks a free port and every later one
     * reopens on it, because driver.base.url is set only once.
     */
    private static int port;
    protected static StandInBackend backend;

    @Before
    public void startBackend() throws Exception {
        // This is normally null. It is still set when a previous @After failed in settle() before
        // it stopped its backend.
        if (backend != null) {
            backend.stop();
        }
        backend = new StandInBackend(port);
        backend.start();
        if (port == 0) {
            port = backend.getPort();
            System.setProperty("driver.base.url", "http://127.0.0.1:" + port);
        }
        // These are nulled so that no app state from one test reaches the next.
        clearStatic(AppApplication.class, "preferenceHelper");
        clearStatic(AppApplication.class, "httpClient");
        clearStatic(com.solrodor.driver.utils.RuntimeHelper.class, "instance");
        clearStatic(com.solrodor.driver.utils.TTSController.class, "instance");
        clearStatic(com.amap.api.location.LocationManagerProxy.class, "instance");
        clearStatic(EventBus.class, "defaultInstance");
        WXAPIFactory.SENT_REQUESTS.clear();
    }

    @After
    public void stopBackend() {
        settle();
        backend.stop();
        backend = null;
    }

    /**
     * This works on private static fields. A renamed field fails with NoSuchFieldException.
     */
    protected static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling the main looper runs the callbacks posted from request threads, which the
            // condition usually waits on.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The time is checked after the condition, so a condition met in the last round still
            // passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until every request sent so far has been answered and its answer handled. */
    protected static void settle() {
        // The cast requires the client's pool to be a ThreadPoolExecutor.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BaseHttpClient.getHttpClient().getThreadPool();
        int[] quiet = {0};
        // Quiet twice in a row, since an answer handled on the main looper may send another request.
        waitUntil(() -> (pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()
                ? ++quiet[0] : (quiet[0] = 0)) > 1);
    }

    /** Waits until the activity starts another one and returns that Intent. */
    protected static Intent waitForStart(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so the Intent is kept in next[0]
        // rather than read again.
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void waitForToast(String text) {
        // Only the latest toast counts. A matching toast followed by another one never satisfies
        // this.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        // This is the same setup as start, but the controller allows later lifecycle steps to be
        // driven.
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // performClick returns true only when a click listener is set, so a view without one fails
        // here.
        assertTrue(view.performClick());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of a view inside a list row or other view. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Logs in through the login screen and returns the MainActivity it opens, started. */
    protected static MainActivity login(String telephone) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.telephone, telephone);
        type(login, R.id.password, PASSWORD);
        click(login, R.id.btn_login);
        Intent main = waitForStart(login);
        // Robolectric only records the started Intent, so MainActivity is built from it here.
        return start(MainActivity.class, main);
    }
}
