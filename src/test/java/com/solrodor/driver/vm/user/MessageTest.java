/*
 * Robolectric tests of the message list and the two group screens it opens. Tapping a message
 * starts GroupInvitationActivity or GroupApplyActivity for a result, with id and status extras.
 * The tests build that screen from the captured Intent and answer its confirm dialog. They then
 * hand its result code back with receiveResult, after which the list reloads. Rows are read by
 * inflating them through the adapter and joining their texts with spaces.
 */
package com.solrodor.driver.vm.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solrodor.driver.AppTestCase;
import com.solrodor.driver.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

public class MessageTest extends AppTestCase {

    private MessageActivity openMessages() {
        login(DRIVER);
        MessageActivity messages = start(MessageActivity.class, new Intent());
        // Three messages once the list has loaded; every test here relies on that fixed order.
        waitUntil(() -> list(messages, R.id.message_list).getCount() == 3);
        return messages;
    }

    private static ListView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static String row(Activity activity, int list, int position, int... ids) {
        // A null convertView makes the adapter inflate a fresh row from its current data.
        View view = list(activity, list).getAdapter().getView(position, null, list(activity, list));
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(((TextView) view.findViewById(id)).getText()).append(' ');
        }
        // Texts are joined with spaces and the trailing space is trimmed, so two texts a and b
        // give "a b".
        return texts.toString().trim();
    }

    private static String message(Activity messages, int position) {
        return row(messages, R.id.message_list, position, R.id.message_status, R.id.message_content);
    }

    /** Taps the row and returns the screen it starts for a result: class, id and status. */
    private static IntentForResult tap(MessageActivity messages, int position, String expected) {
        list(messages, R.id.message_list).performItemClick(null, position, 0);
        // Robolectric keeps started-for-result Intents in a queue and this call takes the oldest,
        // so each tap reads the Intent of its own click.
        IntentForResult next = shadowOf(messages).getNextStartedActivityForResult();
        Intent intent = next.intent;
        // Compared as "shortClassName id status"; a missing extra shows as -1.
        assertEquals(expected, intent.getComponent().getShortClassName() + " "
                + intent.getIntExtra("id", -1) + " " + intent.getIntExtra("status", -1));
        return next;
    }

    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the title and message before answering, so a wrong dialog fails here instead of
        // being confirmed.
        assertEquals("信息提示", shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void messagesOpenByKindAndReloadWhenOneIsHandled() {
        MessageActivity messages = openMessages();
        assertEquals("未处理 孙伟申请加入您的工作组", message(messages, 0));
        assertEquals("未处理 陈明邀请您加入工作组", message(messages, 1));
        assertEquals("已拒绝 周敏申请加入您的工作组", message(messages, 2));
        // The invitation opens GroupInvitationActivity and the applications open
        // GroupApplyActivity. The status extra is 0 for the unhandled messages and 2 for the
        // refused one.
        tap(messages, 1, ".vm.user.GroupInvitationActivity 4 0");
        tap(messages, 2, ".vm.user.GroupApplyActivity 3 2");
        IntentForResult apply = tap(messages, 0, ".vm.user.GroupApplyActivity 5 0");
        GroupApplyActivity screen = start(GroupApplyActivity.class, apply.intent);
        click(screen, R.id.btn_agree);
        confirm("接收申请");
        waitUntil(screen::isFinishing);
        // Robolectric does not pass results between activities by itself, so the screen's result
        // code goes back to the list here; the data Intent is null.
        shadowOf(messages).receiveResult(apply.intent, shadowOf(screen).getResultCode(), null);
        // After the reload the accepted application shows as 已处理.
        waitUntil(() -> message(messages, 0).equals("已处理 孙伟申请加入您的工作组"));
    }

    @Test
    public void longPressDeletesAMessage() {
        MessageActivity messages = openMessages();
        ListView list = list(messages, R.id.message_list);
        // The long-click listener is called directly, with a null view, for position 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        confirm("删除消息");
        waitUntil(() -> list.getCount() == 2);
        // The former third message moves up to position 1.
        assertEquals("已拒绝 周敏申请加入您的工作组", message(messages, 1));
    }

    @Test
    public void invitationShowsTheGroupDialsAMemberAndIsRefused() {
        login(DRIVER);
        GroupInvitationActivity screen = start(GroupInvitationActivity.class,
                new Intent().putExtra("id", 4).putExtra("status", 0));
        waitUntil(() -> list(screen, R.id.employee_list).getCount() == 3);
        assertEquals("陈明邀请您加入工作组", text(screen, R.id.group_name));
        assertEquals("组号:    2", text(screen, R.id.group_id));
        assertEquals("北京市东城区东直门 东直门急救站", text(screen, R.id.group_position));
        assertEquals("陈明 13800000005 司机", row(screen, R.id.employee_list, 0,
                R.id.employee_name, R.id.employee_telephone, R.id.employee_role_type));
        ListView members = list(screen, R.id.employee_list);
        // A row inflated outside the list still carries its click listener. Tapping the third
        // member's telephone starts ACTION_DIAL with a tel: URI.
        members.getAdapter().getView(2, null, members).findViewById(R.id.employee_telephone).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13800000006", dial.getAction() + " " + dial.getDataString());
        click(screen, R.id.btn_refuse);
        confirm("拒绝");
        waitUntil(screen::isFinishing);
        // The refusal finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // A fresh list shows the invitation as refused, so the refusal outlives the finished
        // screen.
        MessageActivity messages = start(MessageActivity.class, new Intent());
        waitUntil(() -> list(messages, R.id.message_list).getCount() == 3);
        assertEquals("已拒绝 陈明邀请您加入工作组", message(messages, 1));
    }

    @Test
    public void handledApplicationShowsTheApplicantWithoutAnswers() {
        login(DRIVER);
        GroupApplyActivity screen = start(GroupApplyActivity.class,
                new Intent().putExtra("id", 3).putExtra("status", 2));
        // Status 2 marks a handled application: four members are listed and both answer buttons
        // are hidden.
        waitUntil(() -> list(screen, R.id.employee_list).getCount() == 4);
        assertEquals("周敏申请加入您的工作组", text(screen, R.id.group_title));
        assertEquals("姓名:    周敏", text(screen, R.id.group_name));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_agree).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_refuse).getVisibility());
    }
}
