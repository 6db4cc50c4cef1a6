/*
 * Robolectric tests of the wallet screens: the balance and envelope list reached from the status
 * tab, cash-out through a confirm dialog, the cash-out history, and the envelopes behind one
 * cash-out. Each test logs in first. Screens are built with start from the Intent the previous
 * screen started. List rows are read by inflating them through the adapter, so assertions see the
 * adapter's data rather than laid-out children. The texts of a row are joined into one string, so
 * a whole row is checked with a single assertEquals.
 */
package com.solrodor.driver.vm.red;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrodor.driver.AppApplication;
import com.solrodor.driver.AppTestCase;
import com.solrodor.driver.R;
import com.solrodor.driver.vm.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class WalletTest extends AppTestCase {

    /** Logs in and opens 我的钱包 from 我的状态. */
    private static RedActivity openWallet() {
        MainActivity main = login(DRIVER);
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Tab index 2 is the third tab, the one with the wallet row. That row exists only after
        // the tab's fragment has built its views, so clicking earlier would find no view.
        waitUntil(() -> main.findViewById(R.id.layout_red) != null);
        click(main, R.id.layout_red);
        RedActivity wallet = start(RedActivity.class, waitForStart(main));
        // The balance text stays empty until the load answers, so the asserts wait for it.
        waitUntil(() -> !text(wallet, R.id.red_amount).isEmpty());
        return wallet;
    }

    /** The row's texts, as the list's adapter shows them. */
    private static String row(ListView list, int position, int... ids) {
        // A null convertView makes the adapter inflate a new row from its current data.
        View view = list.getAdapter().getView(position, null, list);
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // Each text is followed by '|', so three ids give "a|b|c|". That is why every expected
            // row ends in '|'.
            texts.append(((TextView) view.findViewById(id)).getText()).append('|');
        }
        return texts.toString();
    }

    private static String redRow(RedActivity wallet, int position) {
        return row(wallet.findViewById(R.id.red_list), position,
                R.id.red_create_time, R.id.red_id, R.id.red_amount, R.id.red_status);
    }

    /** Taps 提现 and answers the dialog; returns its message. */
    private static String cashOut(RedActivity wallet) {
        click(wallet, R.id.btn_exchange);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return message;
    }

    @Test
    public void walletShowsBalanceEnvelopesAndRealName() {
        RedActivity wallet = openWallet();
        assertEquals("我的钱包", text(wallet, R.id.title));
        assertEquals("40.50", text(wallet, R.id.red_amount));
        assertEquals("王建国", text(wallet, R.id.name));
        assertEquals("12-03 18:00:00|好评奖励|12.50|未提现|", redRow(wallet, 1));
        assertEquals("11-20 18:00:00|夜班补贴|15.50|提现中|", redRow(wallet, 3));
        assertEquals("11-02 18:00:00|订单奖励|20.00|已提现|", redRow(wallet, 5));
    }

    @Test
    public void cashOutAsksForANameThenPostsStoresItAndReloads() {
        RedActivity wallet = openWallet();
        type(wallet, R.id.name, "");
        // The dialog still asks when the name is empty. The name is checked only after confirming,
        // which gives the toast.
        assertEquals("是否提现", cashOut(wallet));
        waitForToast("请输入姓名");

        type(wallet, R.id.name, "王小明");
        cashOut(wallet);
        waitForToast("提现成功");
        assertEquals("王小明", AppApplication.getPreferenceHelper().getString("red_name", ""));
        // After the cash-out the screen reloads: the balance falls to 0.00 and the first envelope
        // turns 提现中.
        waitUntil(() -> text(wallet, R.id.red_amount).equals("0.00"));
        assertEquals("12-03 18:00:00|好评奖励|12.50|提现中|", redRow(wallet, 1));
        // With a zero balance the dialog carries a different message.
        assertEquals("金额为0无法提现", cashOut(wallet));

        // The stored name now wins over the real name.
        assertEquals("王小明", text(start(RedActivity.class, new Intent()), R.id.name));
    }

    @Test
    public void historyListsCashOutsAndATapOpensItsSources() {
        RedActivity wallet = openWallet();
        click(wallet, R.id.btn_red);
        RedDetailActivity history = start(RedDetailActivity.class, waitForStart(wallet));
        ListView list = history.findViewById(R.id.red_list);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        int[] ids = {R.id.red_create_time, R.id.red_amount, R.id.red_status};
        assertEquals("日期|金额|状态|", row(list, 0, ids));
        assertEquals("2026-11-25 09:00:00|15.50|未处理|", row(list, 1, ids));
        assertEquals("2026-11-15 09:00:00|30.00|已发放|", row(list, 2, ids));
        assertEquals("2026-10-20 09:00:00|8.00|已拒绝|", row(list, 3, ids));

        list.performItemClick(null, 1, 0);
        Intent sources = waitForStart(history);
        assertEquals(RedExchangeActivity.class.getName(), sources.getComponent().getClassName());
        // The id extra is the record's id, not the list position: tapping position 1 sends 2.
        assertEquals(2, sources.getIntExtra("id", 0));
    }

    @Test
    public void sourcesListTheEnvelopesOfACashOut() {
        login(DRIVER);
        RedExchangeActivity sources = start(RedExchangeActivity.class, new Intent().putExtra("id", 1));
        ListView list = sources.findViewById(R.id.lv_red_exchange_list);
        // Three rows once the envelopes of cash-out 1 are loaded; positions 1 and 2 are checked.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        int[] ids = {R.id.red_create_time, R.id.red_name, R.id.red_amount};
        assertEquals("2026-11-02 18:00:00|订单奖励|20.00|", row(list, 1, ids));
        assertEquals("2026-11-10 18:00:00|好评奖励|10.00|", row(list, 2, ids));
    }
}
