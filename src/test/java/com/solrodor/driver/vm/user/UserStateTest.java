/*
 * Robolectric tests of the 我的状态 tab in MainActivity: the profile fields, the work switch with its
 * label and status button image, the unread badge, and the rows that open other screens.
 * openStatusTab logs in, selects the tab and stores the MainActivity in main. Every other helper
 * reads from that field, so openStatusTab must run first in each test.
 */
package com.solrodor.driver.vm.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageButton;

import com.kyleduo.switchbutton.SwitchButton;
import com.solrodor.driver.AppApplication;
import com.solrodor.driver.AppTestCase;
import com.solrodor.driver.R;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.vm.MainActivity;
import com.solrodor.driver.vm.red.RedActivity;

import org.junit.Test;

public class UserStateTest extends AppTestCase {

    /**
     * Null until openStatusTab sets it.
     */
    private MainActivity main;

    /** Logs in and shows the 我的状态 tab. */
    private void openStatusTab(String telephone) {
        main = login(telephone);
        tabs().setCurrentTab(2);
        // The switch exists only after the tab's fragment has built its views.
        waitUntil(() -> main.findViewById(R.id.work_status) != null);
        settle();
    }

    private FragmentTabHost tabs() {
        return main.findViewById(android.R.id.tabhost);
    }

    private SwitchButton workSwitch() {
        return main.findViewById(R.id.work_status);
    }

    private int statusImage() {
        ImageButton button = main.findViewById(R.id.btn_status);
        // Robolectric records the resource a drawable was created from, which the tests compare
        // with R.mipmap.status_on and status_off.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private int badge() {
        return main.findViewById(R.id.badge).getVisibility();
    }

    private String started() {
        return waitForStart(main).getComponent().getClassName();
    }

    @Test
    public void statusTabShowsTheDriverAndTheServersUnreadTotal() {
        openStatusTab(DRIVER);
        assertEquals("王建国", text(main, R.id.name));
        assertEquals("司机", text(main, R.id.role));
        assertEquals(DRIVER, text(main, R.id.telephone));
        assertEquals("北京安康急救中心", text(main, R.id.org_name));
        assertEquals("1.0.4", text(main, R.id.version));
        assertEquals("工作中", text(main, R.id.tv_work_status));
        assertTrue(workSwitch().isChecked());
        assertEquals(R.mipmap.status_on, statusImage());
        // Opening the messages clears the badge; back on the tab, the server's total shows it again.
        click(main, R.id.layout_message);
        assertEquals(View.GONE, badge());
        assertEquals(MessageActivity.class.getName(), started());
        tabs().setCurrentTab(0);
        tabs().setCurrentTab(2);
        waitUntil(() -> badge() == View.VISIBLE);
    }

    @Test
    public void workSwitchPutsTheStatusAndTheStatusButtonFollows() {
        openStatusTab(DRIVER);
        // Each click flips the switch, and the label and button image follow the answer.
        workSwitch().performClick();
        waitUntil(() -> "非工作".equals(text(main, R.id.tv_work_status)));
        assertEquals(R.mipmap.status_off, statusImage());
        workSwitch().performClick();
        waitUntil(() -> "工作中".equals(text(main, R.id.tv_work_status)));
        assertEquals(R.mipmap.status_on, statusImage());
    }

    @Test
    public void refusedStatusChangeTurnsTheSwitchBack() {
        openStatusTab(DRIVER);
        // The session ends through the app's own logout request, so the PUT is refused with 20401.
        boolean[] loggedOut = {false};
        AppApplication.getHttpClient().sendGet(HttpConstant.URL_LOGOUT, new HttpHandler() {
            @Override
            public void onFinish() {
                loggedOut[0] = true;
            }
        });
        // The switch is tapped only after the logout has finished, so the change meets an ended
        // session.
        waitUntil(() -> loggedOut[0]);
        workSwitch().performClick();
        waitForToast("请重新登录");
        // The refused change leaves the switch checked and the label and image as before.
        assertTrue(workSwitch().isChecked());
        assertEquals("工作中", text(main, R.id.tv_work_status));
        assertEquals(R.mipmap.status_on, statusImage());
    }

    @Test
    public void hiddenWorkSwitchAndNoBadgeWithoutUnreadMessages() {
        // A user with no unread messages, whose tab hides the work switch row.
        openStatusTab("13800000008");
        assertEquals(View.GONE, main.findViewById(R.id.is_work).getVisibility());
        assertEquals(View.GONE, badge());
    }

    @Test
    public void groupsAndWalletOpenFromTheStatusTab() {
        openStatusTab(DRIVER);
        click(main, R.id.layout_group);
        // started() reads the next started Intent, so each click is checked against its own
        // screen.
        assertEquals(MyGroupActivity.class.getName(), started());
        click(main, R.id.layout_red);
        assertEquals(RedActivity.class.getName(), started());
    }
}
