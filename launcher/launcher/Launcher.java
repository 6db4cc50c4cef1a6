package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solrodor.driver.AppApplication;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StandInBackend;

/**
 * The start command's host: starts the stand-in backend on 127.0.0.1, points the app at it through
 * driver.base.url, then starts the app in Robolectric as Android would (the manifest's Application
 * and launcher activity) and prints what the screen shows. With -Dlogin=telephone/password it also
 * logs in on that screen and prints the screen that opens. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        // The backend has to be running before its port is read for the URL below.
        StandInBackend backend = new StandInBackend(0);
        backend.start();
        System.setProperty("driver.base.url", "http://127.0.0.1:" + backend.getPort());
        System.out.println("stand-in backend: http://127.0.0.1:" + backend.getPort());

        // Robolectric makes the manifest's receivers before the Application's onCreate, so
        // AlarmReceiver's field has already made the shared HttpClient without a context; on Android
        // a receiver is made only for a broadcast. Drop it, and the app makes it again.
        Field httpClient = AppApplication.class.getDeclaredField("httpClient");
        httpClient.setAccessible(true);
        // The field is static, so the target object is null. Clearing it makes the app build a new
        // client that has a context.
        httpClient.set(null, null);

        Context context = RuntimeEnvironment.getApplication();
        // This resolves to the launcher activity from the manifest, as a tap on the home screen
        // would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = show(launch);

        String login = System.getProperty("login");
        if (login != null) {
            // A limit of 2 keeps any further '/' inside the password: "138/a/b" gives "138" and
            // "a/b". A value with no '/' leaves no parts[1].
            String[] parts = login.split("/", 2);
            EditText[] fields = {activity.findViewById(com.solrodor.driver.R.id.telephone),
                    activity.findViewById(com.solrodor.driver.R.id.password)};
            fields[0].setText(parts[0]);
            fields[1].setText(parts[1]);
            activity.findViewById(com.solrodor.driver.R.id.btn_login).performClick();
            Intent next = null;
            // Up to 500 rounds of idle(), each with a 20 ms sleep, give the login about 10 s to
            // open a screen before the loop gives up.
            for (int i = 0; i < 500 && next == null; i++) {
                idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next == null) {
                System.out.println("login did not open another screen");
            } else {
                show(next);
            }
        }
        backend.stop();
    }

    /** Starts the activity, lets its requests answer, and prints its visible views. */
    private static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // 50 rounds of about 20 ms each give the screen's requests roughly 1 s to answer before it
        // is printed.
        for (int i = 0; i < 50; i++) {
            idle();
        }
        System.out.println("== " + type.getName());
        print(activity.getWindow().getDecorView(), activity);
        return activity;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The sleep lets background threads finish and post their results, which the next idle()
        // then runs.
        Thread.sleep(20);
    }

    private static void print(View view, Activity activity) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) {
            return;
        }
        // Only ids in the app's own package range (0x7f) are printed. This skips framework views
        // and keeps getResourceEntryName resolvable.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String text = "";
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // An empty field prints its hint in parentheses, so blank inputs still show what
                // they are for.
                text = textView.getText().length() > 0 ? textView.getText().toString()
                        : "(" + textView.getHint() + ")";
            }
            System.out.println(activity.getResources().getResourceEntryName(view.getId()) + "  "
                    + view.getClass().getSimpleName() + "  " + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), activity);
            }
        }
    }
}
