/*
 * Drives the login and forgotten-password screens against the test backend. It covers the field
 * checks and their toasts, a refused password, and a successful login that posts a status event
 * and stores the employee's profile in preferences. It also covers auto-login on the next start,
 * and a reset that reads the SMS code from standard output, waits out the resend countdown and
 * logs in with the new password. assertOpensMain is the shared end check for every successful
 * path.
 */
package com.solrodor.driver.vm.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;

import cn.trinea.android.common.util.PreferenceHelper;

import com.solrodor.driver.AppApplication;
import com.solrodor.driver.AppTestCase;
import com.solrodor.driver.R;
import com.solrodor.driver.event.StatusEvent;
import com.solrodor.driver.utils.RuntimeHelper;
import com.solrodor.driver.vm.MainActivity;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    /**
     * Records the flag of each StatusEvent posted on the default EventBus. This EventBus finds
     * subscribers by the public method name onEvent, so renaming it stops delivery without an
     * error.
     */
    public static class StatusSubscriber {
        final List<Boolean> seen = new ArrayList<>();

        public void onEvent(StatusEvent event) {
            seen.add(event.isStatus());
        }
    }

    /**
     * A successful login must start MainActivity, finish the calling screen and leave
     * RuntimeHelper marked as logged in. A path that opens the main screen without setting the
     * session flag therefore fails here.
     */
    private static void assertOpensMain(android.app.Activity activity) {
        assertEquals(MainActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(RuntimeHelper.getInstance().isLogin());
    }

    @Test
    public void loginChecksTheFieldsShowsTheServersRefusalAndStoresTheEmployee() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // The phone is checked before the password, so an empty form gives the phone message
        // first, and the order of these clicks follows the order of the screen's checks. The toast
        // is read at once, without waiting.
        click(login, R.id.btn_login);
        assertEquals("请输入正确的电话号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.telephone, DRIVER);
        click(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.password, "000000");
        click(login, R.id.btn_login);
        // A wrong password comes back from the server as a toast, and no activity is started.
        waitForToast("用户名或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());

        // The subscriber is registered only for the good attempt. A seen list of exactly [true]
        // shows that this login posted one status event, with status true.
        StatusSubscriber status = new StatusSubscriber();
        EventBus.getDefault().register(status);
        type(login, R.id.password, PASSWORD);
        click(login, R.id.btn_login);
        assertOpensMain(login);
        assertEquals(List.of(true), status.seen);
        PreferenceHelper prefs = AppApplication.getPreferenceHelper();
        assertEquals(DRIVER, prefs.getString("telephone", ""));
        assertEquals(PASSWORD, prefs.getString("password", ""));
        // The default here is true, so reading false proves the login stored the unticked box
        // rather than leaving the key absent.
        assertFalse(prefs.getBoolean("auto_login", true));
        assertEquals(1, prefs.getInt("employee_id", 0));
        assertEquals("王建国", prefs.getString("real_name", ""));
        assertEquals(1, prefs.getInt("work_status", 0));
        assertEquals(1, prefs.getInt("org_id", 0));
        assertEquals("北京安康急救中心", prefs.getString("org_name", ""));
        assertEquals(1, prefs.getInt("role_type", 0));
        assertEquals("2", prefs.getString("message_total", ""));
        // Constant.SHARED_CITY_CODE is "city_name" and SHARED_CITY_NAME is "city_code".
        assertEquals("110100", prefs.getString("city_name", ""));
        assertEquals("北京市", prefs.getString("city_code", ""));
        // The default of -1 tells a stored 0 under key "0" apart from a missing key.
        assertEquals(0, prefs.getInt("0", -1));
    }

    @Test
    public void autoLoginTickedLogsInByItselfOnTheNextStart() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.telephone, DRIVER);
        type(login, R.id.password, PASSWORD);
        ((CheckBox) login.findViewById(R.id.auto_login)).performClick();
        click(login, R.id.btn_login);
        assertOpensMain(login);
        // Only the in-memory session flag is cleared, while the saved credentials and auto_login
        // stay. The fresh LoginActivity must then reach the main screen by itself.
        RuntimeHelper.getInstance().setIsLogin(false);
        assertOpensMain(start(LoginActivity.class, new Intent()));
    }

    @Test
    public void forgottenPasswordSendsACodeThenChangesThePasswordAndLogsIn() {
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, new Intent());
        // A ten-digit number is rejected, and its toast is read at once without waiting for any
        // reply.
        type(forget, R.id.telephone, "1380000000");
        click(forget, R.id.btn_send);
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());

        // The backend prints the code it sends.
        type(forget, R.id.telephone, DRIVER);
        // System.out is swapped for a buffer only around the send. The finally block restores it
        // so a failing wait cannot leave later output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            click(forget, R.id.btn_send);
            waitForToast("发送成功");
        } finally {
            System.setOut(out);
        }
        // Takes the first six-digit code printed for this phone. If the backend's log line changes
        // form, find() fails here rather than at the later login.
        Matcher sent = Pattern.compile("SMS code for " + DRIVER + ": (\\d{6})").matcher(log.toString());
        assertTrue(sent.find());
        String code = sent.group(1);

        Button send = forget.findViewById(R.id.btn_send);
        // While the countdown runs, the button shows a number of seconds and cannot be clicked.
        // Idling the main looper for 60 seconds of fake time runs the countdown out without real
        // waiting.
        assertTrue(send.getText().toString().matches("\\d+秒"));
        assertFalse(send.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("发送验证码", send.getText().toString());
        assertTrue(send.isClickable());

        // Picks a six-digit code sure to differ from the real one: 111111 when the sent code
        // happens to be 000000, otherwise 000000.
        type(forget, R.id.code, code.equals("000000") ? "111111" : "000000");
        type(forget, R.id.new_password, "abc789");
        type(forget, R.id.confirm_password, "abc789");
        click(forget, R.id.btn_login);
        waitForToast("验证码错误");
        assertNull(shadowOf(forget).getNextStartedActivity());

        // The same screen and fields are reused, and only the code is corrected before submitting
        // again.
        type(forget, R.id.code, code);
        click(forget, R.id.btn_login);
        // The app logs in with the new password: the change took.
        assertOpensMain(forget);
        assertEquals("abc789", AppApplication.getPreferenceHelper().getString("password", ""));
    }
}
