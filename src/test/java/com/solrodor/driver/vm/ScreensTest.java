/*
 * Smoke-tests the app's screens under Robolectric. It checks that the launcher intent resolves to
 * the login screen and that each of the main screen's three tabs loads its own list and title. It
 * also starts each of eighteen activities from one shared intent and checks that each keeps a
 * title view and does not finish. Tests that need a session call login(DRIVER) first, and the
 * start, text and wait helpers come from AppTestCase.
 */
package com.solrodor.driver.vm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;

import com.solrodor.driver.AppTestCase;
import com.solrodor.driver.R;
import com.solrodor.driver.vm.boot.ForgetPasswordActivity;
import com.solrodor.driver.vm.boot.LoginActivity;
import com.solrodor.driver.vm.order.OrderDetailActivity;
import com.solrodor.driver.vm.order.OrderServiceActivity;
import com.solrodor.driver.vm.order.PayActivity;
import com.solrodor.driver.vm.order.PayReasonSelectActivity;
import com.solrodor.driver.vm.red.RedActivity;
import com.solrodor.driver.vm.red.RedDetailActivity;
import com.solrodor.driver.vm.red.RedExchangeActivity;
import com.solrodor.driver.vm.user.EmployeeAddActivity;
import com.solrodor.driver.vm.user.GroupAddActivity;
import com.solrodor.driver.vm.user.GroupApplyActivity;
import com.solrodor.driver.vm.user.GroupInvitationActivity;
import com.solrodor.driver.vm.user.GroupModifyActivity;
import com.solrodor.driver.vm.user.KeywordSearchActivity;
import com.solrodor.driver.vm.user.MessageActivity;
import com.solrodor.driver.vm.user.ModifyPasswordActivity;
import com.solrodor.driver.vm.user.MyGroupActivity;
import com.solrodor.driver.vm.user.SelectRoleActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class ScreensTest extends AppTestCase {

    @Test
    public void appStartsAtTheLoginScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager's launch intent is the one the launcher would fire. Checking its
        // component shows that LoginActivity is the declared entry point, not only that it can be
        // started.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // The screen is started with the launch intent itself. Its login button must then read 登录.
        LoginActivity login = start(LoginActivity.class, launch);
        assertEquals("登录", text(login, R.id.btn_login));
    }

    @Test
    public void mainShowsThreeTabsAndEachOpens() {
        MainActivity main = login(DRIVER);
        FragmentTabHost tabHost = main.findViewById(android.R.id.tabhost);
        String[] titles = {"订单列表", "我的订单", "我的状态"};
        int[] lists = {R.id.order_list, R.id.my_order_list, R.id.work_status};
        // Tabs are switched by index, so titles[i] and lists[i] must stay in tab order. The tab's
        // fragment may not have its view yet, so the loop waits for that tab's list id before
        // reading the title.
        for (int i = 0; i < 3; i++) {
            tabHost.setCurrentTab(i);
            // Copied into a final local because the lambda may only capture effectively final
            // variables, and i changes on each pass.
            final int list = lists[i];
            waitUntil(() -> main.findViewById(list) != null);
            assertEquals(titles[i], text(main, R.id.title));
        }
        // This count must match the three tabs checked above. Adding a tab means extending titles,
        // lists and this number together.
        assertEquals(3, main.getTabText().length);
    }

    @Test
    public void everyScreenOpensFromAnIntent() {
        login(DRIVER);
        Class<?>[] screens = {ForgetPasswordActivity.class, OrderDetailActivity.class,
                OrderServiceActivity.class, PayActivity.class, PayReasonSelectActivity.class,
                RedActivity.class, RedDetailActivity.class, RedExchangeActivity.class,
                EmployeeAddActivity.class, GroupAddActivity.class, GroupApplyActivity.class,
                GroupInvitationActivity.class, GroupModifyActivity.class, KeywordSearchActivity.class,
                MessageActivity.class, ModifyPasswordActivity.class, MyGroupActivity.class,
                SelectRoleActivity.class};
        for (Class<?> screen : screens) {
            // One intent carries every extra any of these screens might read, so each screen finds
            // its key whatever it needs. The id 1004 is the same id the trip test opens as an
            // order.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("id", 1004).putExtra("search_city", "北京市")
                    .putExtra("employee_list", "[]")
                    .putExtra("employee_id", new ArrayList<Integer>())
                    .putExtra("list", new ArrayList<Object>());
            // asSubclass checks at run time that each listed class really is an Activity, which
            // gives start its typed parameter.
            Activity activity = start(screen.asSubclass(Activity.class), intent);
            waitUntil(() -> true);
            assertNotNull(activity.findViewById(R.id.title));
            // The screen's simple name is the failure message, so the report names any screen that
            // finishes itself on these extras.
            assertTrue(screen.getSimpleName(), !activity.isFinishing());
        }
    }
}
