/*
 * Exercises the order detail screen and the screens it opens for results, against orders held by
 * the test backend. It covers order 1006's fields, crew, log and charges, the start, receive and
 * arrive steps on order 1004 with mileage from simulated GPS positions, and adding a service
 * charge. It also covers handing a payment to the WeChat SDK and paying in cash. open stores the
 * intent started for a result in the static request field, and later receiveResult calls hand that
 * intent back to the detail screen, so each test must call open before it feeds a result.
 */
package com.solrodor.driver.vm.order;

import static com.solrodor.driver.vm.order.OrderReplyTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.solrodor.driver.AppTestCase;
import com.solrodor.driver.R;
import com.solrodor.driver.event.OrderUpdateEvent;
import com.solrodor.driver.utils.RuntimeHelper;
import com.solrodor.driver.vm.MainActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** 订单详情: the screen, the trip, service charges and payment. */
public class OrderDetailTest extends AppTestCase {

    /**
     * Counts OrderUpdateEvents on the default EventBus. The trip test expects three after its
     * three steps.
     */
    public static class Updates {
        int count;

        public void onEvent(OrderUpdateEvent event) {
            count++;
        }
    }

    /**
     * The order loads after the screen starts, and an empty status text means its data has not
     * arrived yet.
     */
    private static OrderDetailActivity detail(int id) {
        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("id", id));
        waitUntil(() -> !text(detail, R.id.order_status).isEmpty());
        return detail;
    }

    /** Waits until the screen shows the status, then taps the action button it shows. */
    private static void tap(Activity activity, String status, int button) {
        // Visibility is asserted before the click, so a step offered in the wrong status fails
        // clearly instead of being a click on a hidden button.
        waitUntil(() -> status.equals(text(activity, R.id.order_status)));
        assertEquals(View.VISIBLE, activity.findViewById(button).getVisibility());
        click(activity, button);
    }

    /**
     * Rows are built through the adapter with row from OrderReplyTest, so every item is read and
     * not only those the list has laid out.
     */
    private static String[] rows(Activity activity, int list, int id) {
        ListView view = activity.findViewById(list);
        String[] texts = new String[view.getAdapter().getCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = text(row(view, i), id);
        }
        return texts;
    }

    /**
     * Holds the intent most recently started for a result by open. receiveResult must be given
     * this same intent so the result matches the request.
     */
    private static Intent request;

    /** Starts the screen that the button opens for a result. */
    private static <T extends Activity> T open(Activity activity, int button, Class<T> type) {
        click(activity, button);
        // The button must start the target for a result and pass id 1006, the order every caller
        // opens from.
        IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(type.getName(), next.intent.getComponent().getClassName());
        assertEquals(1006, next.intent.getIntExtra("id", 0));
        request = next.intent;
        // The recorded intent is not launched by itself here, so the test starts the target screen
        // with it.
        return start(type, request);
    }

    @Test
    public void detailShowsTheOrderCrewLogChargesAndMileage() {
        login(DRIVER);
        OrderDetailActivity detail = detail(1006);
        assertEquals("待收服务费", text(detail, R.id.order_status));
        assertEquals("北京市朝阳区团结湖北里", text(detail, R.id.begin_position));
        assertEquals("北京友谊医院", text(detail, R.id.end_position));
        assertEquals("普通型", text(detail, R.id.order_car_type));
        assertEquals("司机一名 担架工一名", text(detail, R.id.order_structure));
        assertEquals("病种:老年痴呆", text(detail, R.id.order_disease_type));
        assertEquals("罗女士", text(detail, R.id.name));
        assertEquals("13911110006", text(detail, R.id.telephone));
        // With no tracked distance, the label reads 0.00 in metres. After more than a kilometre of
        // travel, the trip test expects km.
        assertEquals("里程:    0.00 m", text(detail, R.id.order_distance));

        assertArrayEquals(new String[] {"王建国", "赵刚"}, rows(detail, R.id.employee_list, R.id.employee_name));
        assertArrayEquals(new String[] {"司机", "担架工"}, rows(detail, R.id.employee_list, R.id.employee_role_type));
        // Row 1 is the second crew member. Tapping that member's telephone fires ACTION_DIAL with
        // a tel: URI, which opens the dialer rather than placing a call.
        row(detail.findViewById(R.id.employee_list), 1).findViewById(R.id.employee_telephone).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000006", dial.getDataString());

        // Index 5 is the sixth log entry, the one for adding a service charge.
        assertEquals("添加服务费", rows(detail, R.id.log_list, R.id.log_type)[5]);
        // Three charge rows and a total row: the charges sum to 390.00.
        assertArrayEquals(new String[] {"车费", "氧气", "上楼费", "共计390.00"}, rows(detail, R.id.pay_list, R.id.pay_name));
        // The paid 首付款 counts as paid while the order is unpaid.
        assertEquals("已支付100.00", rows(detail, R.id.pay_list, R.id.pay_price)[3]);
        // A total of 390 less the 100 paid in advance leaves 290.00 unpaid.
        assertEquals("未支付290.00", rows(detail, R.id.pay_list, R.id.pay_status)[3]);
        assertArrayEquals(new String[] {"首付款"}, rows(detail, R.id.subscribed_pay_list, R.id.pay_name));
        assertArrayEquals(new String[] {"已支付"}, rows(detail, R.id.subscribed_pay_list, R.id.pay_status));
    }

    @Test
    public void tripStartReceiveArriveTracksTheMileage() throws Exception {
        MainActivity main = login(DRIVER);
        Updates updates = new Updates();
        EventBus.getDefault().register(updates);
        OrderDetailActivity detail = detail(1004);

        tap(detail, "已应答", R.id.btn_start);
        waitUntil(() -> "已出车".equals(text(detail, R.id.order_status)));
        // Starting the trip makes 1004 the order RuntimeHelper tracks, and only a tracked order
        // gains mileage from location updates.
        assertEquals(Integer.valueOf(1004), RuntimeHelper.getInstance().getOrderId());
        // Two positions 20 s apart and 0.01 degrees further north and east: about 1.11 km north
        // and 0.85 km east at this latitude, roughly 1.40 km in all, which matches the 1.xx km
        // pattern.
        fix(main, 0, 39.90, 116.40);
        fix(main, 20, 39.91, 116.41);
        String shown = text(detail, R.id.order_distance);
        assertTrue(shown, shown.matches("里程:    1\\.\\d\\d km"));

        tap(detail, "已出车", R.id.btn_receive);
        tap(detail, "接到用户", R.id.btn_arrive);
        waitUntil(() -> "到达目的地".equals(text(detail, R.id.order_status)));
        String[] log = rows(detail, R.id.log_list, R.id.log_type);
        // In a label such as "里程:    1.40 km" the number sits at indices 7 to 10, so substring(7,
        // 11) gives "1.40". The last log entry must repeat it in 公里.
        assertEquals("到达目的地，里程" + shown.substring(7, 11) + "公里", log[log.length - 1]);
        // Arriving clears the tracked order, which is why the later position leaves the distance
        // unchanged.
        assertNull(RuntimeHelper.getInstance().getOrderId());
        assertEquals(3, updates.count);

        fix(main, 40, 39.92, 116.42);   // no longer tracked
        assertEquals(shown, text(detail, R.id.order_distance));
    }

    private static void fix(MainActivity main, int seconds, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Both clocks move forward by the same number of seconds from a fixed base, so successive
        // positions are ordered and spaced as the caller asks.
        location.setTime(1_800_000_000_000L + seconds * 1000L);
        // The long literal promotes the product to long. At 40 s it is 40_000_000_000, which would
        // overflow an int.
        location.setElapsedRealtimeNanos(seconds * 1_000_000_000L);
        // The position is delivered through the shadow LocationManager to whatever listeners the
        // app registered on it.
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(location);
        waitUntil(() -> true);
    }

    @Test
    public void serviceChargesAreAddedAndTheDetailReloads() {
        login(DRIVER);
        OrderDetailActivity detail = detail(1006);
        OrderServiceActivity service = open(detail, R.id.btn_add_service, OrderServiceActivity.class);
        ListView items = service.findViewById(R.id.service_list);
        // The service list loads after start, and the test waits for its three types.
        waitUntil(() -> items.getAdapter().getCount() == 3);
        assertEquals("氧气", text(row(items, 0), R.id.service_type_name));

        // Confirming with no amount entered is refused with a toast, and the screen stays open.
        click(service, R.id.btn_ok);
        waitForToast("请添加服务款项");
        EditText amount = row(items, 1).findViewById(R.id.service_amount);
        amount.setText(".");
        // The field keeps at most two decimals, so typing 40.129 leaves 40.12.
        amount.setText("40.129");   // the third decimal is cut
        assertEquals("40.12", amount.getText().toString());
        click(service, R.id.btn_ok);
        waitUntil(service::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(service).getResultCode());

        // RESULT_OK is fed back through the recorded request so the detail reloads. The pay list
        // then has five rows: four charges and a total of 430.12, which is 390 + 40.12.
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, null);
        // The list view is checked for null before its rows are read.
        waitUntil(() -> detail.findViewById(R.id.pay_list) != null
                && rows(detail, R.id.pay_list, R.id.pay_name).length == 5);
        assertEquals("担架", rows(detail, R.id.pay_list, R.id.pay_name)[3]);
        assertEquals("共计430.12", rows(detail, R.id.pay_list, R.id.pay_name)[4]);
    }

    private static PayReasonSelectActivity payReasons(OrderDetailActivity detail) {
        PayReasonSelectActivity select = open(detail, R.id.btn_pay, PayReasonSelectActivity.class);
        NumberPicker picker = select.findViewById(R.id.pay_reason_selector);
        // The picker's values load after start and stay null until then.
        waitUntil(() -> picker.getDisplayedValues() != null);
        assertArrayEquals(new String[] {"现金", "车组代支", "刷卡"}, picker.getDisplayedValues());
        return select;
    }

    @Test
    public void crewPayHandsWeChatAPayReqAndTheOrderStaysUnpaid() {
        login(DRIVER);
        PayReasonSelectActivity select = payReasons(detail(1006));
        ((NumberPicker) select.findViewById(R.id.pay_reason_selector)).setValue(1);
        click(select, R.id.btn_pay_reason_confirm);
        Intent intent = waitForStart(select);
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());

        PayActivity pay = start(PayActivity.class, intent);
        waitUntil(() -> !text(pay, R.id.pay_amount).isEmpty());
        // What the customer owes is what the detail screen shows unpaid: 390 less the 首付款.
        assertEquals("290.00", text(pay, R.id.pay_amount));
        assertArrayEquals(new String[] {"车费", "氧气", "上楼费", "首付款"}, rows(pay, R.id.order_price_list, R.id.tv_name));
        // The advance payment appears as a negative line, which is how 390 becomes the 290.00
        // owed.
        assertEquals("-100.00", rows(pay, R.id.order_price_list, R.id.tv_price)[3]);

        click(pay, R.id.btn_commit);
        // The wait is for exactly one request sent through WXAPIFactory, which is then read back
        // as a PayReq.
        waitUntil(() -> WXAPIFactory.SENT_REQUESTS.size() == 1);
        PayReq req = (PayReq) WXAPIFactory.SENT_REQUESTS.get(0);
        assertEquals("wx5e0d1c2b3a4f6789", req.appId);
        assertTrue(req.prepayId.startsWith("wx"));
        assertEquals(32, req.sign.length());
        // Reopening order 1006 still shows it awaiting fees, because sending the pay request does
        // not mark the order paid.
        assertEquals("待收服务费", text(detail(1006), R.id.order_status));
    }

    @Test
    public void confirmBeforeTheReasonsLoadedShowsTheNetworkError() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // The network is reported down only while the screen starts, so its reasons do not load.
        // The network is restored before the click, yet the click still gives the network message.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        PayReasonSelectActivity select = start(PayReasonSelectActivity.class, new Intent().putExtra("id", 1006));
        shadowOf(manager).setActiveNetworkInfo(online);
        // Clears any toasts from start-up, so the latest toast can only come from the confirm
        // click.
        ShadowToast.reset();
        click(select, R.id.btn_pay_reason_confirm);
        assertEquals("网络不可用，请检查您的网络", ShadowToast.getTextOfLatestToast());
    }

    /** PayReasonSelectActivity once read the employee id under a wrong key and sent employee 0. */
    @Test
    public void paymentByAnotherReasonIsRecordedForTheEmployee() {
        login(DRIVER);
        OrderDetailActivity detail = detail(1006);
        PayReasonSelectActivity select = payReasons(detail);
        // With the picker left at 0, confirming means 现金 (cash), and the screen asks again in a
        // dialog before paying.
        click(select, R.id.btn_pay_reason_confirm);   // 现金
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认支付方式为现金", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The backend refuses a payment sent for employee 0.
        waitUntil(() -> select.isFinishing() || "员工信息有误".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals("员工信息有误", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, null);
        waitUntil(() -> "服务完成".equals(text(detail, R.id.order_status)));
        // After the cash payment, all three charges read paid and the remainder is 0.00.
        assertArrayEquals(new String[] {"已支付", "已支付", "已支付", "未支付0.00"},
                rows(detail, R.id.pay_list, R.id.pay_status));
    }
}
