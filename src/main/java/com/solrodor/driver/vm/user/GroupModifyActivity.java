/*
 * Edits an existing work group. On start it fetches the full employee list, then loads the group
 * by id and fills the form with city, place, begin and end times, the long-term flag and the
 * members. The user can change the city, the place (through a search screen), the times, the flag
 * and the members (through a picker screen or a lookup dialog). On OK the form is checked and sent
 * as a PUT; on success an update event is posted and the screen closes. The click callbacks,
 * loadData and onActivityResult all write the same fields: markerInfo, the city fields, the two
 * calendars and the two member lists, which the submit handler then reads.
 */
package com.solrodor.driver.vm.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.kyleduo.switchbutton.SwitchButton;
import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseActivity;
import com.solrodor.driver.entity.DataEntity;
import com.solrodor.driver.event.GroupUpdateEvent;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.GroupAddResp;
import com.solrodor.driver.http.entity.GroupEmployeeListResp;
import com.solrodor.driver.http.entity.GroupGetResp;
import com.solrodor.driver.http.entity.GroupPutReq;
import com.solrodor.driver.http.model.Employee;
import com.solrodor.driver.http.model.Group;
import com.solrodor.driver.http.model.MarkerInfo;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.utils.CityUtil;
import com.solrodor.driver.utils.DateTimeUtil;
import com.solrodor.driver.vm.adapter.GroupAddEmployeeInfoAdapter;
import com.solrodor.driver.widget.CityCodeDialog;
import com.solrodor.driver.widget.DateTimeDialog;
import com.solrodor.driver.widget.EmployAddDialog;
import com.solrodor.driver.widget.GroupAddDialog;
import com.solrodor.driver.widget.ScrollListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class GroupModifyActivity extends BaseActivity{

    private ImageButton btnBack;
    private TextView tvTitle;
    private TextView tvGroupBegin;
    private TextView tvGroupEnd;
    private TextView tvIsLong;
    private SwitchButton switchIsLong;
    private ScrollListView lvEmployeeList;
    private Button btnAddOtherMembers;
    private Button btnAddMembers;
    private Button btnOk;
    private TextView tvSearchText;
    private TextView tvSearchCity;

    /**
     * Both start at the current time. loadData, the date dialogs and nothing else overwrite them,
     * and the submit handler formats them into the request.
     */
    private Calendar beginTime = Calendar.getInstance();
    private Calendar endTime = Calendar.getInstance();

    /**
     * Id of the group being edited, read from the "id" intent extra (0 when absent). It goes into
     * the GET URL and the PUT body.
     */
    private int id = 0;

    /**
     * Set together by the city dialog. loadData sets only cityCode and cityName, so provinceName
     * stays empty until the dialog is used.
     */
    private String provinceName = "";
    private String cityCode = "";
    private String cityName = "";

    /**
     * Chosen place; submit is refused while it is null. It is set by loadData or by the
     * place-search result.
     */
    private MarkerInfo markerInfo = null;

    /**
     * employeeIdList holds the ids sent in the PUT and passed to the picker as the current
     * selection. employeeList holds the Employee objects shown by the adapter.
     */
    private ArrayList<Integer> employeeIdList = new ArrayList<Integer>();
    private List<Employee> employeeList = new ArrayList<Employee>();

    private GroupAddEmployeeInfoAdapter employeeInfoAdapter;

    /**
     * Candidates offered by the member picker: every employee from the first request plus anyone
     * added through the lookup dialog.
     */
    private List<Employee> allEmployeeList = new ArrayList<Employee>();

    /**
     * Current user's id from preferences, or -1 when unset. Submit requires it to be among the
     * member ids.
     */
    private int employeeId;
    private DataEntity dataEntity;

    /**
     * Request codes that onActivityResult uses to tell the place-search result from the
     * member-picker result.
     */
    private static final int REQ_POSITION = 1;
    private static final int REQ_EMPLOYEE = 2;

    private Group group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Inflates activity_group_add through BaseActivity's two-argument onCreate.
        super.onCreate(savedInstanceState, R.layout.activity_group_add);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        // initData and initEvents dereference these fields, so the lookups have to happen before
        // either of them runs.
        btnBack = findView(R.id.btn_back);
        tvTitle = findView(R.id.title);
        tvSearchCity = findView(R.id.search_city);
        tvGroupBegin = findView(R.id.group_begin);
        tvGroupEnd = findView(R.id.group_end);
        tvIsLong = findView(R.id.tv_is_long);
        switchIsLong = findView(R.id.is_long);
        lvEmployeeList = findView(R.id.employee_list);
        tvSearchText = findView(R.id.search_text);
        btnAddMembers = findView(R.id.btn_add_members);
        btnAddOtherMembers = findView(R.id.btn_add_other_members);
        btnOk = findView(R.id.btn_ok);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("修改工作组");
        // Without the extra, id is 0 and the group request is sent for id 0.
        id = intent.getIntExtra("id", 0);
        employeeId = getPreferenceHelper().getInt("employee_id", -1);
        dataEntity = CityUtil.getData(activity);

        // Clears the milliseconds of the initial "now" values so they hold whole seconds.
        beginTime.set(Calendar.MILLISECOND, 0);
        endTime.set(Calendar.MILLISECOND, 0);

        // 初始化组员信息
        employeeInfoAdapter = new GroupAddEmployeeInfoAdapter(activity, employeeList);
        // The adapter is given employeeList itself. The code therefore only clears and refills
        // that list, never reassigns it, and calls notifyDataSetChanged after each change.
        lvEmployeeList.setAdapter(employeeInfoAdapter);

        // With no network neither request is sent, and the form stays empty with no message from
        // this method.
        if (hasNetWork()) {
            // 第一次加载员工
            getHttpClient().sendGet(HttpConstant.URL_GROUP_EMPLOYEE_LIST,
                    new HttpHandler() {

                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            GroupEmployeeListResp resp = parseObject(response, GroupEmployeeListResp.class);
                            if(resp != null){
                                if(isNotEmpty(resp.getRows())) {
                                    // If the response is null or has no rows, allEmployeeList
                                    // stays empty, but loadData below still runs.
                                    allEmployeeList.addAll(resp.getRows());
                                }
                            }
                            // The group is loaded only after the full employee list has arrived.
                            // This keeps allEmployeeList filled before the user can open the
                            // member picker. On failure loadData is never called, so the form
                            // stays empty and the failure is shown.
                            loadData();
                        }

                        @Override
                        public void onFailure(int statusCode,
                                              String response, Throwable error) {
                            super.onFailure(statusCode, response, error);
                            handleFailure(response);
                        }

                    });
        }
    }

    @Override
    public void initEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSearchCity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final CityCodeDialog dialog = new CityCodeDialog(activity,
                        dataEntity);
                dialog.show();
                dialog.setOnSelectCodeListener(
                        new CityCodeDialog.OnSelectCodeListener() {

                            @Override
                            public void onSelected(String pName, String pCode, String cName, String cCode, String name, String code) {
                                provinceName = pName;
                                // The literal "市内" means the city as a whole was chosen, so the
                                // city-level name and code are used. Any other district name uses
                                // the district's own name and code.
                                cityName = name.equals("市内") ? cName : name;
                                cityCode = name.equals("市内") ? cCode : code;

                                tvSearchCity.setText(cityName);
                                dialog.dismiss();
                            }
                        });
            }
        });

        tvSearchText.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The keyword search is scoped to a city, so one must be chosen first.
                        if (isEmpty(cityName)) {
                            showToast("请选择城市");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("search_province", provinceName);
                            bundle.putString("search_city", cityName);
                            bundle.putString("search_city_code", cityCode);
                            // The chosen place comes back in onActivityResult under REQ_POSITION
                            // as the "marker" extra.
                            startActivity(KeywordSearchActivity.class, bundle, REQ_POSITION);
                        }
                    }
                });

        // 设置开始时间
        tvGroupBegin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DateTimeDialog dateTimeDialog =
                        new DateTimeDialog(activity, new DateTimeDialog.DateTimeListener() {

                            @Override
                            public void onSet(Calendar calendarSelected) {
                                // Only the millisecond value is copied, so beginTime stays this
                                // activity's own Calendar.
                                beginTime.setTimeInMillis(
                                        calendarSelected.getTimeInMillis());
                                tvGroupBegin.setText( DateTimeUtil.getDate(beginTime) + " " + DateTimeUtil.getTime(beginTime));
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                dateTimeDialog.show();
            }
        });

        // 设置结束时间
        tvGroupEnd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DateTimeDialog dateTimeDialog =
                        new DateTimeDialog(activity, new DateTimeDialog.DateTimeListener() {

                            @Override
                            public void onSet(Calendar calendarSelected) {
                                endTime.setTimeInMillis(
                                        calendarSelected.getTimeInMillis());
                                tvGroupEnd.setText( DateTimeUtil.getDate(endTime) + " " + DateTimeUtil.getTime(endTime));
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                dateTimeDialog.show();
            }
        });

        switchIsLong.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only the label changes here; submit reads the switch state directly.
                        tvIsLong.setText(isChecked ? "是" : "否");
                    }
                });

        btnAddMembers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The picker receives all candidates as JSON plus the currently selected ids. Its
                // answer replaces both member lists in onActivityResult.
                bundle.putString("employee_list", toJSONString(allEmployeeList));
                bundle.putIntegerArrayList("employee_id", employeeIdList);
                startActivity(EmployeeAddActivity.class, bundle, REQ_EMPLOYEE);
            }
        });

        btnAddOtherMembers.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final EmployAddDialog dialog = new EmployAddDialog(activity);
                dialog.show();
                dialog.setAddListener(new EmployAddDialog.EmployeeAddListener() {

                    @Override
                    public void onSuccess(Employee employee) {
                        if(employee != null) {
                            // The lookup reports id 0 when no matching person was found.
                            if(employee.getId() == 0) {
                                showToast("未找到此人");
                            }else {
                                // A new Employee is built, with the name taken from realname. It
                                // is added to the displayed members, the id list and
                                // allEmployeeList, so it is still offered the next time the picker
                                // opens. A person already among the members is not added again.
                                Employee e = new Employee();
                                e.setId(employee.getId());
                                e.setName(employee.getRealname());
                                e.setRoleType(employee.getRoleType());
                                if (!employeeIdList.contains(e.getId())) {
                                    employeeList.add(e);
                                    employeeInfoAdapter.notifyDataSetChanged();
                                    employeeIdList.add(e.getId());

                                    allEmployeeList.add(e);
                                }

                                dialog.dismiss();
                                dialog.dismiss();
                            }
                        }
                    }
                });
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: place, network, non-empty members, current user among
                // members, begin strictly before end. Only the first failing check is reported.
                if(markerInfo == null) {
                    showToast("请选择地点");
                }else if(noNetWork()){
                    showNetWorkError();
                }else {
                    if(isEmpty(employeeIdList)) {
                        showToast("请选择组员");
                    }else if(!isExist(employeeId, employeeIdList)){
                        showToast("必须选中自己");
                    }else if(beginTime.compareTo(endTime) != -1){
                        showToast("开始时间必须小于结束时间");
                    }else {
                        GroupPutReq req = new GroupPutReq();
                        req.setId(id);
                        req.setBeginTime(DateTimeUtil.getDateTime(beginTime));
                        req.setEndTime(DateTimeUtil.getDateTime(endTime));
                        // The server flag is 1 for long-term and 0 otherwise, matching how
                        // loadData reads it back.
                        req.setIsLong(switchIsLong.isChecked() ? 1 : 0);
                        // The double coordinate goes through its string form into a Float, so it
                        // is rounded to float precision.
                        req.setLongitude(Float.valueOf(markerInfo.getLatLng().longitude + ""));
                        req.setLatitude(Float.valueOf(markerInfo.getLatLng().latitude + ""));
                        req.setPosition(markerInfo.getSnippet());
                        req.setCityName(cityName);
                        req.setCityCode(cityCode);
                        // The id list is set on the request as is; toJSONString serializes it
                        // immediately below.
                        req.setEmployeeList(employeeIdList);

                        getHttpClient().sendPut(HttpConstant.URL_GROUP, toJSONString(req),
                                new HttpHandler() {

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                        getHttpDialog().show();
                                    }

                                    @Override
                                    public void onSuccess(String response) {
                                        super.onSuccess(response);
                                        GroupAddResp resp = parseObject(response, GroupAddResp.class);
                                        if(resp != null) {
                                            // An empty rows list means the update was accepted.
                                            // The event lets other screens listening on EventBus
                                            // refresh their group lists before this screen
                                            // finishes.
                                            if(isEmpty(resp.getRows())){
                                                showToast("修改工作组成功");

                                                // 刷新工作组列表
                                                EventBus.getDefault().post(new GroupUpdateEvent());

                                                finish();
                                            } else {
                                                // Any returned rows are shown in a dialog instead,
                                                // and the screen stays open so the user can change
                                                // the form and submit again.
                                                GroupAddDialog dialog = new GroupAddDialog(activity, resp.getRows());
                                                dialog.show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode,
                                                          String response, Throwable error) {
                                        super.onFailure(statusCode, response, error);
                                        handleFailure(response);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        getHttpDialog().dismiss();
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * 加载页面数据
     */
    private void loadData() {
        if (hasNetWork()) {
            // The group URL is formatted with id.
            getHttpClient().sendGet(format(HttpConstant.URL_GROUP_GET, id),
                    new HttpHandler() {

                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            GroupGetResp resp = parseObject(response, GroupGetResp.class);
                            if(resp != null) {
                                // 组初始数据
                                group = resp.getGroup();
                                // These values feed submit directly. The user can leave city and
                                // place unchanged and still pass the place check.
                                cityCode = group.getCityCode();
                                cityName = group.getCityName();
                                LatLng latLng = new LatLng(group.getLatitude(), group.getLongitude());
                                markerInfo = new MarkerInfo();
                                markerInfo.setSnippet(group.getPosition());
                                markerInfo.setLatLng(latLng);

                                // 初始化界面
                                tvSearchCity.setText(group.getCityName() == null ? "" : group.getCityName());
                                tvSearchText.setText(group.getPosition());
                                // The switch and its label are both set from the flag: 0 is
                                // unchecked and "否", any other value is checked and "是".
                                switchIsLong.setChecked(group.getIsLong() != 0);
                                tvIsLong.setText(group.getIsLong() == 0 ?  "否" : "是");

                                // The server sends seconds; multiplying by 1000L makes
                                // milliseconds in long arithmetic. For example, 1,500 s becomes
                                // 1,500,000 ms.
                                beginTime.setTimeInMillis(group.getBeginTime() * 1000L);
                                endTime.setTimeInMillis(group.getEndTime() * 1000L);

                                tvGroupBegin.setText( DateTimeUtil.getDate(beginTime) + " " + DateTimeUtil.getTime(beginTime));
                                tvGroupEnd.setText( DateTimeUtil.getDate(endTime) + " " + DateTimeUtil.getTime(endTime));

                                // Both lists are cleared first so a repeated load replaces the
                                // members instead of appending duplicates. The id list and the
                                // shown list are filled from the same group list.
                                employeeIdList.clear();
                                employeeList.clear();
                                if(isNotEmpty(group.getEmployeeList())) {
                                    for(int i = 0; i < group.getEmployeeList().size(); i++) {
                                        employeeIdList.add(group.getEmployeeList().get(i).getId());
                                    }
                                    employeeList.addAll(group.getEmployeeList());
                                    employeeInfoAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode,
                                              String response, Throwable error) {
                            super.onFailure(statusCode, response, error);
                            handleFailure(response);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens (any result other than RESULT_OK) leave the form untouched.
        if(resultCode == RESULT_OK) {
            if(requestCode == REQ_POSITION) {
                // A result without a "marker" sets markerInfo to null, so submit will again ask
                // for a place.
                markerInfo = data.getParcelableExtra("marker");
                if(markerInfo != null) {
                    tvSearchText.setText(markerInfo.getSnippet());
                }
            }else if(requestCode == REQ_EMPLOYEE){
                List<Integer> ids = data.getIntegerArrayListExtra("employee_id");
                // The picker's selection replaces the old one completely; a missing or empty id
                // list leaves no members.
                employeeIdList.clear();
                if(isNotEmpty(ids)) {
                    employeeIdList.addAll(ids);
                }

                // The shown members are rebuilt from the picker's JSON, independently of the id
                // list above.
                List<Employee> result = JSON.parseArray(data.getStringExtra("employee_list"), Employee.class);
                employeeList.clear();
                if(isNotEmpty(result)) {
                    employeeList.addAll(result);
                }
                employeeInfoAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 判断一个对象是否在List容器中
     *
     * @param employeeId 员工id
     * @param ids 员工的id数组
     */
    private boolean isExist(int employeeId, List<Integer> ids) {
        // binarySearch needs sorted input, so the list is sorted in place, which reorders
        // employeeIdList itself. A non-negative index means found. For example, [7, 3, 5] becomes
        // [3, 5, 7]; searching 5 gives index 1, which is true, while searching 4 gives a negative
        // index, which is false.
        Collections.sort(ids);
        int index = Collections.binarySearch(ids, employeeId);
        return index >= 0;
    }

    @Override
    public Class<?> getClazz() {
        // Returns this activity's own class to BaseActivity.
        return GroupModifyActivity.class;
    }
}
