/*
 * Robolectric tests of the work-group screens: the group list with its edit and delete buttons,
 * and the add form. The add form covers place search, member picking, date-time dialogs, the
 * long-trip toggle, its checks, and the dialog listing busy members. The city picker and the
 * modify form are tested too. Child screens started for a result are built from the captured
 * Intent and driven, then their result is handed back with receiveResult. The helpers at the end
 * open the screens once their data has loaded and drive the dialogs as a user would. That includes
 * the NumberPicker callback, which setValue alone does not fire.
 */
package com.solrodor.driver.vm.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solrodor.driver.AppApplication;
import com.solrodor.driver.AppTestCase;
import com.solrodor.driver.R;
import com.solrodor.driver.http.model.MarkerInfo;
import com.solrodor.driver.http.model.Row;
import com.solrodor.driver.widget.CityCodeDialog;
import com.solrodor.driver.widget.GroupAddDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class WorkGroupTest extends AppTestCase {

    @Test
    public void myGroupListsGroupsAndDeletesAnEditableOne() {
        MyGroupActivity my = openMyGroups();
        assertEquals("我的工作组", text(my, R.id.title));
        // Both rows are inflated fresh from the adapter, so they reflect its data at this point.
        View own = row(my, 0), other = row(my, 1);
        assertEquals("组号:    1", text(own, R.id.group_id));
        assertEquals("时间:    2027-03-01", text(own, R.id.group_date));
        assertEquals("08:00--20:00", text(own, R.id.group_time));
        assertEquals("北京市朝阳区望京街道 望京急救站", text(own, R.id.group_position));
        assertEquals("长途:    否", text(own, R.id.group_is_long));
        // member reads the employee_telephone view, which in these rows holds the confirm status,
        // as the expected 未确认 shows.
        assertEquals("张丽 未确认", member(own, 2));
        assertEquals("长途:    是", text(other, R.id.group_is_long));
        assertEquals("王建国 未确认", member(other, 1));
        // Group 2 was made by 陈明: not editable here.
        assertEquals(View.GONE, other.findViewById(R.id.btn_modify).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.btn_delete).getVisibility());
        // A group without members, bound to a recycled row, drops the members and height shown there.
        ListView groups = my.findViewById(R.id.group_list);
        ((Row) groups.getAdapter().getItem(1)).setEmployeeList(new ArrayList<>());
        // Group 2's members are cleared and the group is bound to row 0's view as convertView.
        // This checks that the members list drops its adapter and returns to WRAP_CONTENT height
        // instead of keeping row 0's.
        ListView members = groups.getAdapter().getView(1, row(my, 0), groups).findViewById(R.id.employee_list);
        assertNull(members.getAdapter());
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, members.getLayoutParams().height);

        // performClick returns true only when a click listener is attached, so this also proves
        // the button is wired.
        assertTrue(own.findViewById(R.id.btn_modify).performClick());
        Intent modify = waitForStart(my);
        assertEquals(GroupModifyActivity.class.getName(), modify.getComponent().getClassName());
        // The modify screen gets the group's id, 1 for the first group.
        assertEquals(1, modify.getIntExtra("id", 0));
        click(my, R.id.btn_add);
        assertEquals(GroupAddActivity.class.getName(), waitForStart(my).getComponent().getClassName());

        assertTrue(own.findViewById(R.id.btn_delete).performClick());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("信息提示", shadowOf(dialog).getTitle().toString());
        assertEquals("删除工作组", shadowOf(dialog).getMessage().toString());
        // Confirming the delete reloads the list; only group 2 remains, now at position 0.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView list = my.findViewById(R.id.group_list);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("组号:    2", text(row(my, 0), R.id.group_id));
    }

    @Test
    public void groupAddPostsTheGroupAndTheListReloads() {
        MyGroupActivity my = openMyGroups();
        click(my, R.id.btn_add);
        GroupAddActivity add = openAdd(waitForStart(my));
        assertEquals("北京市", text(add, R.id.search_city));
        pickPlace(add, "朝阳医院");
        assertEquals("朝阳区工人体育场南路8号 北京朝阳医院", text(add, R.id.search_text));

        click(add, R.id.btn_add_members);
        // The member picker is started for a result. Its Intent is used both to build
        // EmployeeAddActivity and to address the result.
        IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        EmployeeAddActivity employees = start(EmployeeAddActivity.class, pick.intent);
        type(employees, R.id.name, "李");
        click(employees, R.id.btn_search);
        ListView found = employees.findViewById(R.id.employee_list);
        waitUntil(() -> found.getAdapter().getCount() == 1);
        View li = found.getAdapter().getView(0, null, found);
        assertEquals("李秀英", text(li, R.id.employee_name));
        li.findViewById(R.id.checkbox).performClick();
        click(employees, R.id.btn_done);
        // The picker's result code and Intent go back to the form, which appends the chosen member
        // after the signed-in user.
        shadowOf(add).receiveResult(pick.intent, shadowOf(employees).getResultCode(),
                shadowOf(employees).getResultIntent());
        assertEquals(Arrays.asList("王建国", "李秀英"), names(add));

        // Months count from 0, so 4 is May, as the end text 2027-05-01 20:00 shows.
        setTime(add, R.id.group_begin, 2027, 4, 1, 8, 0);
        setTime(add, R.id.group_end, 2027, 4, 1, 20, 0);
        assertEquals("2027-05-01 20:00", text(add, R.id.group_end));
        add.findViewById(R.id.is_long).performClick();
        assertEquals("是", text(add, R.id.tv_is_long));
        click(add, R.id.btn_ok);
        waitForToast("添加工作组成功");
        assertTrue(add.isFinishing());

        ListView list = my.findViewById(R.id.group_list);
        // The new group appears as a third row once the list reloads.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        View row = row(my, 2);
        assertEquals("开始时间:    2027-05-01 08:00", text(row, R.id.group_begin_time));
        assertEquals("朝阳区工人体育场南路8号 北京朝阳医院", text(row, R.id.group_position));
        assertEquals("长途:    是", text(row, R.id.group_is_long));
        assertEquals("李秀英 未确认", member(row, 1));
    }

    @Test
    public void groupAddRefusesIncompleteGroupsAndListsConflicts() {
        login(DRIVER);
        GroupAddActivity add = openAdd(null);
        // With nothing chosen, the first check to fail is the place.
        click(add, R.id.btn_ok);
        assertEquals("请选择地点", ShadowToast.getTextOfLatestToast());
        pickPlace(add, "协和");

        click(add, R.id.btn_add_members);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        // Each pass feeds a member result and expects a toast. No ids gives 请选择组员, ids without 1
        // give 必须选中自己, and ids with 1 reach the time check.
        String[] expected = {"请选择组员", "必须选中自己", "开始时间必须小于结束时间"};
        Integer[][] ids = {{}, {2}, {1, 2}};
        // Begin and end are both 20:00 on the same March day, and equal times fail the less-than
        // check.
        setTime(add, R.id.group_begin, 2027, 2, 10, 20, 0);
        setTime(add, R.id.group_end, 2027, 2, 10, 20, 0);
        // The employee_list extra is an empty JSON array on every pass; only the id list changes.
        for (int i = 0; i < 3; i++) {
            shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent()
                    .putIntegerArrayListExtra("employee_id", new ArrayList<>(Arrays.asList(ids[i])))
                    .putExtra("employee_list", "[]"));
            click(add, R.id.btn_ok);
            assertEquals(expected[i], ShadowToast.getTextOfLatestToast());
        }

        // 王建国 and 李秀英 are both in group 1 in March.
        setTime(add, R.id.group_begin, 2027, 2, 10, 8, 0);
        // With begin at 08:00 the checks pass. The post is answered with the busy members, shown
        // in a GroupAddDialog, and the form stays open.
        click(add, R.id.btn_ok);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof GroupAddDialog);
        ListView busy = ShadowDialog.getLatestDialog().findViewById(R.id.lv_entity);
        assertEquals(2, busy.getAdapter().getCount());
        assertEquals("李秀英", text(busy.getAdapter().getView(1, null, busy), R.id.employee_name));
        assertFalse(add.isFinishing());
    }

    @Test
    public void groupAddFindsAnotherMemberByTelephone() {
        login(DRIVER);
        GroupAddActivity add = openAdd(null);
        click(add, R.id.btn_add_other_members);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView telephone = dialog.findViewById(R.id.telephone);
        // A seven-digit number fails the format check at once. An unknown eleven-digit one gets
        // 未找到此人 after the lookup, and a known one closes the dialog and adds the member.
        telephone.setText("1380000");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        telephone.setText("13800000099");
        dialog.findViewById(R.id.btn_ok).performClick();
        waitForToast("未找到此人");
        telephone.setText("13800000007");
        dialog.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> !dialog.isShowing());
        assertEquals(Arrays.asList("王建国", "孙伟"), names(add));
    }

    @Test
    public void keywordSearchFindsPlacesInTheCityChosen() {
        login(DRIVER);
        // waitForRegion runs first, so the stored region is in place before city_code is cleared.
        waitForRegion();
        // A user whose login named no city.
        AppApplication.getPreferenceHelper().putString("city_code", "");
        GroupAddActivity add = openAdd(null);
        // Earlier starts are dropped so the null check below sees only what this tap starts.
        shadowOf(add).clearNextStartedActivities();
        click(add, R.id.search_text);
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        // Without a city the tap only toasts and starts no search.
        assertNull(shadowOf(add).getNextStartedActivity());

        // Province index 1 with district 0 gives 广州市. The search then finds one place, whose
        // marker carries its title, address and position.
        chooseCity(add, 1, 0);
        assertEquals("广州市", text(add, R.id.search_city));
        MarkerInfo marker = pickPlace(add, "医院");
        assertEquals("中山大学附属第一医院", marker.getTitle());
        assertEquals("越秀区中山二路58号", marker.getSnippet());
        // The coordinates are doubles, so they are compared with a tolerance of 1e-9.
        assertEquals(23.127, marker.getLatLng().latitude, 1e-9);
        assertEquals(113.291, marker.getLatLng().longitude, 1e-9);
        assertEquals("越秀区中山二路58号 中山大学附属第一医院", text(add, R.id.search_text));

        // Choosing district 2 narrows the search to that district; the search Intent carries the
        // province name and the district's code.
        chooseCity(add, 1, 2);
        assertEquals("天河区", text(add, R.id.search_city));
        click(add, R.id.search_text);
        Intent search = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("广东省", search.getStringExtra("search_province"));
        assertEquals("440106", search.getStringExtra("search_city_code"));
    }

    @Test
    public void groupModifyLoadsTheGroupAndPutsIt() {
        MyGroupActivity my = openMyGroups();
        row(my, 0).findViewById(R.id.btn_modify).performClick();
        GroupModifyActivity modify = start(GroupModifyActivity.class, waitForStart(my));
        // Four members once the group has loaded into the form.
        waitUntil(() -> names(modify).size() == 4);
        assertEquals("北京市", text(modify, R.id.search_city));
        assertEquals("北京市朝阳区望京街道 望京急救站", text(modify, R.id.search_text));
        assertEquals("2027-03-01 08:00", text(modify, R.id.group_begin));
        assertEquals("2027-03-31 20:00", text(modify, R.id.group_end));
        assertEquals("否", text(modify, R.id.tv_is_long));

        // An end before the begin is refused at once; the valid end then posts and finishes the
        // screen.
        setTime(modify, R.id.group_end, 2027, 2, 1, 8, 0);
        click(modify, R.id.btn_ok);
        assertEquals("开始时间必须小于结束时间", ShadowToast.getTextOfLatestToast());
        setTime(modify, R.id.group_end, 2027, 2, 20, 20, 0);
        modify.findViewById(R.id.is_long).performClick();
        click(modify, R.id.btn_ok);
        waitForToast("修改工作组成功");
        assertTrue(modify.isFinishing());
        // The list reloads with the new end time, the long-trip flag and the unchanged place.
        waitUntil(() -> text(row(my, 0), R.id.group_end_time).equals("结束时间:    2027-03-20 20:00"));
        assertEquals("长途:    是", text(row(my, 0), R.id.group_is_long));
        assertEquals("北京市朝阳区望京街道 望京急救站", text(row(my, 0), R.id.group_position));
    }

    private MyGroupActivity openMyGroups() {
        login(DRIVER);
        MyGroupActivity my = start(MyGroupActivity.class, new Intent());
        ListView list = my.findViewById(R.id.group_list);
        // Two groups once loaded. The tests rely on group 1 at position 0 and group 2 at position
        // 1.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        return my;
    }

    private void waitForRegion() {
        // Waits until the region preference holds text.
        waitUntil(() -> !AppApplication.getPreferenceHelper().getString("region", "").isEmpty());
    }

    /** Opens the add screen (from the given Intent, if any) once the signed-in user is its first member. */
    private GroupAddActivity openAdd(Intent intent) {
        // The add screen starts only after the region preference is set.
        waitForRegion();
        GroupAddActivity add = start(GroupAddActivity.class,
                intent != null ? intent : new Intent());
        waitUntil(() -> names(add).size() == 1);
        return add;
    }

    private static View row(MyGroupActivity my, int position) {
        ListView list = my.findViewById(R.id.group_list);
        // A null convertView inflates a fresh row on each call, so views from earlier calls do not
        // see later changes.
        return list.getAdapter().getView(position, null, list);
    }

    /** A member of a group row: name and confirm status. */
    private static String member(View row, int position) {
        ListView list = row.findViewById(R.id.employee_list);
        View view = list.getAdapter().getView(position, null, list);
        // The name and the text of the employee_telephone view, joined by a space.
        return text(view, R.id.employee_name) + " " + text(view, R.id.employee_telephone);
    }

    private static List<String> names(Activity activity) {
        ListView list = activity.findViewById(R.id.employee_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated from the adapter, so names lists every member, not only the
            // rows on screen.
            names.add(text(list.getAdapter().getView(i, null, list), R.id.employee_name));
        }
        return names;
    }

    /** Taps 地点, searches the keyword in the place search and picks the first place found. */
    private static MarkerInfo pickPlace(Activity form, String keyword) {
        click(form, R.id.search_text);
        IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        KeywordSearchActivity search = start(KeywordSearchActivity.class, request.intent);
        type(search, R.id.keyword, keyword);
        click(search, R.id.btn_search);
        ListView places = search.findViewById(R.id.poi_list);
        // Waits for any result, then asserts exactly one, so a keyword that matches more places
        // fails here.
        waitUntil(() -> places.getAdapter().getCount() > 0);
        assertEquals(1, places.getAdapter().getCount());
        // Picking a place sets RESULT_OK and a result Intent whose marker extra is handed back to
        // the form.
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        // Robolectric does not deliver the result by itself, so it is passed to the form with the
        // original request Intent.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, result);
        return result.getParcelableExtra("marker");
    }

    /** Sets the date and time in the DateTimeDialog that the field opens (month from 0). */
    private static void setTime(Activity form, int field, int year, int month, int day, int hour, int minute) {
        click(form, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month, day);
        TimePicker time = dialog.findViewById(R.id.time_picker);
        // setHour and setMinute need API 23 or later.
        time.setHour(hour);
        time.setMinute(minute);
        // OK writes the chosen date and time into the field as yyyy-MM-dd HH:mm, as the asserted
        // texts show.
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /** Turns the CityCodeDialog's province and district pickers as a user would, then confirms. */
    private static void chooseCity(Activity form, int province, int district) {
        click(form, R.id.search_city);
        CityCodeDialog dialog = (CityCodeDialog) ShadowDialog.getLatestDialog();
        turn(dialog.findViewById(R.id.province), province);
        turn(dialog.findViewById(R.id.district), district);
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Confirming closes the dialog.
        assertFalse(dialog.isShowing());
    }

    private static void turn(NumberPicker picker, int value) {
        int old = picker.getValue();
        // setValue does not fire the change listener. The listener is therefore read from
        // NumberPicker's private field and called with the old and new values, as a scroll would.
        picker.setValue(value);
        NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(picker, "mOnValueChangeListener");
        listener.onValueChange(picker, old, value);
    }
}
