/*
 * Drives MainActivity against the backend from AppTestCase through several flows: automatic
 * re-login at startup, loading role types and regions, the location request, push start, the
 * double back-press exit, restoring after the process ends, the two-minute position report,
 * logout, and a session lost on the server. Small helpers read private fields by reflection, fetch
 * the next scheduled alarm and open the tab that holds the logout button. Preferences are read
 * through AppApplication, whose helper AppTestCase clears before every test.
 */
package com.solrodor.driver.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentTabHost;
import android.widget.CompoundButton;
import android.widget.ListView;

import cn.trinea.android.common.util.PreferenceHelper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;
import com.loopj.android.http.PersistentCookieStore;
import com.solrodor.driver.AppApplication;
import com.solrodor.driver.AppTestCase;
import com.solrodor.driver.R;
import com.solrodor.driver.constant.Constant;
import com.solrodor.driver.http.HttpClient;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.RoleTypeResp;
import com.solrodor.driver.http.util.BaseHttpClient;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.receiver.AlarmReceiver;
import com.solrodor.driver.utils.RuntimeHelper;
import com.solrodor.driver.vm.boot.LoginActivity;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import backend.StandInBackend;

public class MainActivityTest extends AppTestCase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static PreferenceHelper prefs() {
        return AppApplication.getPreferenceHelper();
    }

    /**
     * Robolectric gives null when no alarm is scheduled, which the doctor test relies on.
     */
    private static ScheduledAlarm alarm() {
        return shadowOf(app().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void openStatusTab(MainActivity main) {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        waitUntil(() -> main.findViewById(R.id.btn_logout) != null);
    }

    private static void assertOpensLogin(MainActivity main) {
        // The next started Intent must target LoginActivity, and the main screen must be finishing
        // as well.
        assertEquals(LoginActivity.class.getName(), waitForStart(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void startUpNotLoggedInLogsInAgainWithTheStoredTelephoneAndPassword() {
        // Telephone and password are stored before the start, as an earlier session would leave
        // them, so MainActivity finds them without going through the login screen.
        prefs().putString("telephone", DRIVER);
        prefs().putString("password", PASSWORD);
        start(MainActivity.class, new Intent());
        // Only the answer to that login stores the employee. (isLogin is not checked: requests
        // sent alongside the login may be answered 20401 first and post OfflineEvent.)
        waitUntil(() -> "王建国".equals(prefs().getString("real_name", "")));
        // Employee id 1 and role type 1 are what the seeded driver's login stores.
        assertEquals(1, prefs().getInt("employee_id", 0));
        assertEquals(1, prefs().getInt("role_type", 0));
    }

    private static Map<String, String> waitForRoleTypesAndRegion() {
        RuntimeHelper runtime = RuntimeHelper.getInstance();
        // Waits for both the role map in RuntimeHelper and a non-empty region preference, in
        // whichever order they arrive.
        waitUntil(() -> field(runtime, RuntimeHelper.class, "roleTypeMap") != null
                && !prefs().getString("region", "").isEmpty());
        return field(runtime, RuntimeHelper.class, "roleTypeMap");
    }

    @Test
    public void startUpLoadsRoleTypesAndRegionsAsksLocationStartsPushAndExitsOnTwoBacks()
            throws Exception {
        // A fresh RoleTypeResp, so the five values counted later can only come from this run.
        Constant.ROLE_TYPE_RESP = new RoleTypeResp();
        // The counter is read before login, so only this test's push start is counted.
        int pushes = PushManager.startWorkCount;
        MainActivity main = login("13800000002");   // a doctor: no position reports
        Map<String, String> roles = waitForRoleTypesAndRegion();
        assertEquals("医生", roles.get("2"));
        // The map and Constant.ROLE_TYPE_RESP are both expected to hold five role types.
        assertEquals(5, roles.size());
        assertEquals(5, Constant.ROLE_TYPE_RESP.getValueList().size());
        assertTrue(prefs().getString("region", "").contains("朝阳区"));
        ShadowLocationManager.RoboLocationRequest asked = shadowOf(app().getSystemService(
                LocationManager.class)).getLegacyLocationRequests(LocationManager.GPS_PROVIDER).get(0);
        // The GPS request asks for an interval of 15000 ms and a minimum distance of 15 metres.
        assertEquals(15000, asked.getIntervalMillis());
        assertEquals(15, asked.getMinUpdateDistanceMeters(), 0);
        assertEquals(pushes + 1, PushManager.startWorkCount);
        // No alarm is scheduled for this employee, unlike the driver test below.
        assertNull(alarm());

        main.onBackPressed();
        // The first back press only shows the toast and keeps the screen open.
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms makes the next press count as a first press again, so it does not finish
        // the screen; only the quick press after it does.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // The process ends (only the preferences and files stay) and Android restores MainActivity:
        // the stored session still goes with the requests sent beside the new login.
        settle();
        clearStatic(AppApplication.class, "preferenceHelper");
        clearStatic(AppApplication.class, "httpClient");
        clearStatic(RuntimeHelper.class, "instance");
        clearStatic(EventBus.class, "defaultInstance");
        Constant.ROLE_TYPE_RESP = new RoleTypeResp();
        prefs().putString("region", "");   // blanked, so that its reload shows
        // A new PersistentCookieStore loads the saved cookies from storage, so the restored
        // screen's requests carry the old session.
        BaseHttpClient.getHttpClient().setCookieStore(new PersistentCookieStore(app()));
        // Started with an empty Intent, the way Android restores it, rather than from the login
        // screen.
        MainActivity restored = start(MainActivity.class, new Intent());
        assertEquals(5, waitForRoleTypesAndRegion().size());
        assertEquals(5, Constant.ROLE_TYPE_RESP.getValueList().size());
        // The order list fills only once its request has been answered as logged in.
        waitUntil(() -> restored.findViewById(R.id.order_list) != null
                && ((ListView) restored.findViewById(R.id.order_list)).getCount() > 0);
        settle();
        // No activity was started, so no answer sent the restored screen back to login.
        assertNull(shadowOf(restored).getNextStartedActivity());
        assertFalse(restored.isFinishing());
    }

    @Test
    public void driverReportsTheLastLocationOnTheTwoMinuteAlarm() {
        login(DRIVER);
        ScheduledAlarm alarm = alarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 2 * 60 * 1000 gives 120000 ms between position reports.
        assertEquals(2 * 60 * 1000, alarm.getIntervalMs());
        // The alarm's PendingIntent is unwrapped to the Intent it would deliver, so the receiver
        // can be called by hand with it.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(Constant.INTENT_ALARM_ACTION, fired.getAction());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.4);
        fix.setLatitude(39.9);
        fix.setSpeed(12.5f);
        fix.setTime(System.currentTimeMillis());
        // The fix goes in through the LocationManager shadow; the wait below shows it has reached
        // RuntimeHelper before the receiver runs.
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(fix);
        waitUntil(() -> RuntimeHelper.getInstance().getMapLocation() != null);
        new AlarmReceiver().onReceive(app(), fired);
        // A request of the app cannot read the position back, so the backend's record is read.
        JSONObject db = field(backend, StandInBackend.class, "db");
        JSONObject me = db.getJSONArray("employees").getJSONObject(0);
        // The stored position joins longitude, latitude and speed with commas: 116.4, 39.9 and
        // 12.5 give "116.4,39.9,12.5".
        waitUntil(() -> "116.4,39.9,12.5".equals(me.getString("position")));
    }

    @Test
    public void logoutOnMyStatusLogsOutClearsThePasswordAndOpensLogin() {
        MainActivity main = login(DRIVER);
        openStatusTab(main);
        click(main, R.id.btn_logout);
        assertOpensLogin(main);
        // The password is set to an empty string rather than removed, while the telephone stays
        // for the next login.
        assertEquals("", prefs().getString("password", null));
        assertEquals(DRIVER, prefs().getString("telephone", null));
    }

    @Test
    public void aRequestAnsweredNotLoggedInTurnsAutoLoginOffAndOpensLogin() {
        MainActivity main = login(DRIVER);
        // auto_login is set to true first, so that turning it off can be seen at the end.
        prefs().putBoolean("auto_login", true);
        openStatusTab(main);
        // The session ends behind the screen's back.
        boolean[] loggedOut = {false};
        // A separate client sends the logout, so the screen learns that the session has ended only
        // from the answer to its own next request.
        new HttpClient(app()).sendGet(HttpConstant.URL_LOGOUT, new HttpHandler() {
            @Override
            public void onFinish() {
                loggedOut[0] = true;
            }
        });
        waitUntil(() -> loggedOut[0]);
        ((CompoundButton) main.findViewById(R.id.work_status)).setChecked(false);
        waitForToast("请重新登录");
        assertOpensLogin(main);
        // The read defaults to true, so only a stored false passes.
        assertFalse(prefs().getBoolean("auto_login", true));
    }
}
