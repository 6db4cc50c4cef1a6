/*
 * Tests the pending-order list on the main screen, replying to orders, the my-orders tab, and two
 * dialogs built directly. Replies are covered plain, refused, and with a double-role member
 * picking a role. send issues extra requests through the app's own HTTP client to change backend
 * state mid-test: taking an order, switching work status, or signing in as another employee. State
 * set by one step therefore shapes the next. row builds list rows from the adapter and is shared
 * with OrderDetailTest.
 */
package com.solrodor.driver.vm.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowInstrumentation.getInstrumentation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solrodor.driver.AppApplication;
import com.solrodor.driver.AppTestCase;
import com.solrodor.driver.R;
import com.solrodor.driver.event.GroupUpdateEvent;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.model.OrderStructure;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.utils.RuntimeHelper;
import com.solrodor.driver.vm.MainActivity;
import com.solrodor.driver.vm.boot.LoginActivity;
import com.solrodor.driver.vm.user.MyGroupActivity;
import com.solrodor.driver.vm.user.SelectRoleActivity;
import com.solrodor.driver.widget.OrderStructureDialog;
import com.solrodor.driver.widget.ReplyFalseDialog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 待处理列表, 应答 (plain and double-role), 我的订单, and the two dialogs no screen opens. */
public class OrderReplyTest extends AppTestCase {

    /**
     * Asks the adapter for a fresh view with no view to recycle, so any index can be built.
     * Listeners set in getView still fire on these detached rows.
     */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The pending list of a logged-in driver, once loaded: 1001, 1002, 1003. */
    private ListView pending(MainActivity main) {
        // The tab's fragment creates the list later, so the wait for the view comes before the
        // wait for its three rows.
        waitUntil(() -> main.findViewById(R.id.order_list) != null);
        ListView list = main.findViewById(R.id.order_list);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        return list;
    }

    /** A second request of the app, as the same driver. */
    private static void send(String method, String url, String body) {
        // An array is used because the anonymous handler may only capture effectively final
        // locals, yet it must set the flag.
        boolean[] done = {false};
        HttpHandler handler = new HttpHandler() {
            @Override
            public void onFinish() {
                // super.onFinish is kept so the handler's own finish handling still runs.
                super.onFinish();
                done[0] = true;
            }
        };
        // Only "PUT" is told apart, and any other method string is sent as a POST.
        if (method.equals("PUT")) {
            AppApplication.getHttpClient().sendPut(url, body, handler);
        } else {
            AppApplication.getHttpClient().sendPost(url, body, handler);
        }
        waitUntil(() -> done[0]);
    }

    @Test
    public void pendingListShowsOrdersOpensDetailAndReloadsOnGroupUpdate() {
        MainActivity main = login(DRIVER);
        ListView list = pending(main);
        View first = row(list, 0);
        assertEquals("北京市朝阳区望京西园三区", text(first, R.id.begin_position));
        assertEquals("北京协和医院东单院区", text(first, R.id.end_position));
        // The date and time fields are joined and compared with the same instant formatted in the
        // device's default zone, so the check holds in any time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1804671000000L)),
                text(first, R.id.order_date) + " " + text(first, R.id.order_time));
        assertEquals("普通型", text(first, R.id.order_car_type));
        assertEquals("司机一名 医生一名 护士一名", text(first, R.id.order_structure));
        assertEquals("病种:骨折", text(first, R.id.order_disease_type));
        assertEquals(2, RuntimeHelper.getInstance().getRowList().size());

        list.performItemClick(first, 0, 0);
        Intent detail = waitForStart(main);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, detail.getIntExtra("id", 0));

        // 1003 is taken meanwhile; a group update reloads the groups and the orders.
        send("POST", HttpConstant.URL_ORDER_REPLY, "{\"orderId\":\"1003\"}");
        // The row list is cleared before the event, so the size wait can only pass once the list
        // has been loaded again.
        RuntimeHelper.getInstance().getRowList().clear();
        EventBus.getDefault().post(new GroupUpdateEvent());
        waitUntil(() -> list.getAdapter().getCount() == 2
                && RuntimeHelper.getInstance().getRowList().size() == 2);
    }

    @Test
    public void plainReplyOpensDetailAndARefusalShowsTheErrmsg() {
        MainActivity main = login(DRIVER);
        ListView list = pending(main);
        View order1003 = row(list, 2);   // in group 2's window, which has no double-role member

        // Work status is set to 0 on the backend, so the reply is refused with 请先开启工作状态 and
        // nothing starts.
        send("PUT", HttpConstant.URL_EMPLOYEE, "{\"property\":\"workStatus\",\"value\":\"0\"}");
        order1003.findViewById(R.id.btn_reply).performClick();
        waitForToast("请先开启工作状态");
        waitUntil(() -> true);
        assertNull(shadowOf(main).getNextStartedActivity());

        send("PUT", HttpConstant.URL_EMPLOYEE, "{\"property\":\"workStatus\",\"value\":\"1\"}");
        order1003.findViewById(R.id.btn_reply).performClick();
        Intent detail = waitForStart(main);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1003, detail.getIntExtra("id", 0));
        // The success toast must be present by the time the detail intent has started.
        assertEquals("应答成功", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void doubleRoleReplyAsksEachRoleAndPostsThem() {
        MainActivity main = login(DRIVER);
        // Replying to 1001 opens SelectRoleActivity instead of the detail, because group 1 has a
        // double-role member.
        row(pending(main), 0).findViewById(R.id.btn_reply).performClick();   // 1001, group 1
        Intent intent = waitForStart(main);
        assertEquals(SelectRoleActivity.class.getName(), intent.getComponent().getClassName());

        SelectRoleActivity select = start(SelectRoleActivity.class, intent);
        ListView people = select.findViewById(R.id.double_role_employees_list);
        assertEquals(1, people.getAdapter().getCount());
        View liu = row(people, 0);
        assertEquals("刘强", text(liu, R.id.select_role_name));
        // The member starts with the carrier button checked. Tapping the driver button switches
        // the role that the reply posts.
        assertTrue(((RadioButton) liu.findViewById(R.id.select_role_carrier)).isChecked());
        liu.findViewById(R.id.select_role_driver).performClick();
        click(select, R.id.btn_reply);
        Intent detail = waitForStart(select);
        assertEquals(1001, detail.getIntExtra("id", 0));
        assertEquals("应答成功", ShadowToast.getTextOfLatestToast());

        // The crew holds 刘强 as 司机, the role chosen for him.
        Activity screen = start(OrderDetailActivity.class, detail);
        ListView crew = screen.findViewById(R.id.employee_list);
        // The crew loads after start and must hold two people, with the second in the chosen role.
        waitUntil(() -> crew.getAdapter().getCount() == 2);
        assertEquals("刘强", text(row(crew, 1), R.id.employee_name));
        assertEquals("司机", text(row(crew, 1), R.id.employee_role_type));

        // Replying again from the same screen is refused, because the order is now taken.
        click(select, R.id.btn_reply);
        waitForToast("该订单已被应答");
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void myOrdersShowStatusTextAndColourAndOpenDetail() {
        MainActivity main = login(DRIVER);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        waitUntil(() -> main.findViewById(R.id.my_order_list) != null);
        ListView list = main.findViewById(R.id.my_order_list);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        // status and colour are parallel by row. The three orders still in progress are orange,
        // and the finished one is green.
        String[] status = {"已出车", "已应答", "待收服务费", "已完成"};   // newest hope time first
        int[] colour = {R.color.color_ff6d00, R.color.color_ff6d00, R.color.color_ff6d00, R.color.color_1dc263};
        for (int i = 0; i < 4; i++) {
            TextView view = row(list, i).findViewById(R.id.order_status);
            assertEquals(status[i], view.getText().toString());
            // The background is cast to ColorDrawable, so the row must set a plain colour.
            assertEquals(main.getColor(colour[i]), ((ColorDrawable) view.getBackground()).getColor());
        }
        // Row 3 is the finished order, 1007.
        list.performItemClick(row(list, 3), 3, 0);
        assertEquals(1007, waitForStart(main).getIntExtra("id", 0));

        // Signed in again as 孙伟, who has no orders: the list empties when the screen resumes.
        send("POST", HttpConstant.URL_LOGIN, "{\"telephone\":\"13800000007\",\"password\":\"123456\"}");
        // Pause and then resume drive the activity lifecycle so that the screen's reload on resume
        // runs.
        getInstrumentation().callActivityOnPause(main);
        getInstrumentation().callActivityOnResume(main);
        waitUntil(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void orderStructureDialogShowsWhatIsLackingAndAddOpensMyGroup() {
        MainActivity main = login(DRIVER);
        List<OrderStructure> lacking = new ArrayList<>();
        // Each pair is a role type and an amount. {1,1} and {5,2} must read 司机一名 and 担架工二名.
        for (int[] roleAndAmount : new int[][] {{1, 1}, {5, 2}}) {
            OrderStructure s = new OrderStructure();
            s.setRoleType(roleAndAmount[0]);
            s.setAmount(roleAndAmount[1]);
            lacking.add(s);
        }
        OrderStructureDialog dialog = new OrderStructureDialog(main, lacking, null);
        dialog.show();
        assertEquals("缺少司机一名 担架工二名", ((TextView) dialog.findViewById(R.id.result)).getText().toString().trim());
        dialog.findViewById(R.id.btn_add).performClick();
        // Tapping add closes the dialog before the group screen starts.
        assertFalse(dialog.isShowing());
        assertEquals(MyGroupActivity.class.getName(), waitForStart(main).getComponent().getClassName());
    }

    @Test
    public void replyFalseDialogShowsItsMessageAndHandsTheAnswerToItsListener() {
        LoginActivity activity = start(LoginActivity.class, new Intent());
        ReplyFalseDialog dialog = new ReplyFalseDialog(activity, "该订单需要司机", 4);
        dialog.show();
        // The dialog appends 是否要更改您的职位 to the message it is given.
        assertEquals("该订单需要司机是否要更改您的职位",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        List<Boolean> answers = new ArrayList<>();
        dialog.setOnSelectCodeListener(answers::add);
        // initEvents is called after the listener is set. Clicking OK then cancel must pass true
        // and then false.
        dialog.initEvents();
        dialog.findViewById(R.id.btn_ok).performClick();
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(Arrays.asList(true, false), answers);
    }
}
