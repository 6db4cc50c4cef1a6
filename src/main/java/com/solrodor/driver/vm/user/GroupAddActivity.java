/*
 * Builds and submits a new work group from a city, a place, a begin and end time, a long-term flag
 * and a member list. initData loads city data and the saved user id and city. It then fetches all
 * employees and puts the current user in as the first member. Members come back from
 * EmployeeAddActivity, or are added one at a time through EmployAddDialog. The place comes back
 * from KeywordSearchActivity as a marker. employeeIdList and employeeList are kept in step as ids
 * and shown rows. On OK the inputs are checked in order, then posted. An empty rows reply posts
 * GroupUpdateEvent and closes the screen, while returned rows are shown in GroupAddDialog.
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
import com.kyleduo.switchbutton.SwitchButton;
import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseActivity;
import com.solrodor.driver.entity.DataEntity;
import com.solrodor.driver.event.GroupUpdateEvent;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.GroupAddResp;
import com.solrodor.driver.http.entity.GroupEmployeeListResp;
import com.solrodor.driver.http.entity.GroupReq;
import com.solrodor.driver.http.model.Employee;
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

/**
 * 创建组
 */
public class GroupAddActivity extends BaseActivity {

    /**
     * Request codes passed with startActivity, so onActivityResult can tell a returned place from
     * a returned member selection.
     */
    private static final int REQ_POSITION = 1;
    private static final int REQ_EMPLOYEE = 2;

    private ImageButton btnBack;
    private TextView tvTitle;

    private TextView tvSearchCity;

    private TextView tvGroupBegin;
    private TextView tvGroupEnd;
    private TextView tvIsLong;
    private SwitchButton switchIsLong;

    private ScrollListView lvEmployeeList;

    private TextView tvSearchText;
    private Button btnAddMembers;
    private Button btnAddOtherMembers;

    private Button btnOk;

    private DataEntity dataEntity;
    /**
     * Current user's id from preferences, -1 when none is stored. OK refuses to submit unless this
     * id is among the members.
     */
    private int employeeId;

    private GroupAddEmployeeInfoAdapter employeeInfoAdapter;

    /**
     * Both start at the moment the screen is built. Dialogs change their time by copying millis,
     * so each Calendar object stays the same one for the whole screen.
     */
    private Calendar beginTime = Calendar.getInstance();
    private Calendar endTime = Calendar.getInstance();
    /**
     * City fields stay empty until a city is restored or picked. The place search refuses to open
     * while cityName is empty.
     */
    private String cityCode = "";
    private String cityName= "";
    private String provinceName = "";
    /**
     * Null until a place comes back from KeywordSearchActivity, and OK refuses to submit while it
     * is null.
     */
    private MarkerInfo markerInfo = null;
    /**
     * Declared as ArrayList because Bundle.putIntegerArrayList takes that type when the ids go to
     * the member picker.
     */
    private ArrayList<Integer> employeeIdList = new ArrayList<>();
    private List<Employee> employeeList = new ArrayList<>();
    /**
     * Server employees plus anyone added through the dialog. It is sent whole to the picker, so
     * dialog-added people can be picked there too.
     */
    private List<Employee> allEmployeeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_group_add);
    }

    @Override
    public void initBoot() {
    }

    @Override
    public void initViews() {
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
        tvTitle.setText("添加工作组");
        dataEntity = CityUtil.getData(activity);

        employeeId = getPreferenceHelper().getInt("employee_id", -1);
        String savedCityName = getPreferenceHelper().getString("city_code", "");
        String savedCityCode = getPreferenceHelper().getString("city_name", "");
        // The saved city is used only when both preference values are non-empty. Otherwise the
        // city fields stay empty.
        if (isNotEmpty(savedCityName) && isNotEmpty(savedCityCode)) {
            cityName = savedCityName;
            tvSearchCity.setText(cityName);
            cityCode = savedCityCode;
        }

        // Both Calendars are made milliseconds apart, so zeroing milliseconds usually makes them
        // equal. Without it, an untouched endTime a few milliseconds later would pass the
        // begin-before-end check.
        beginTime.set(Calendar.MILLISECOND, 0);
        endTime.set(Calendar.MILLISECOND, 0);
        switchIsLong.setChecked(false);
        tvIsLong.setText("否");
        tvGroupBegin.setText(DateTimeUtil.getDate(beginTime) + " " + DateTimeUtil.getTime(beginTime));
        tvGroupEnd.setText(DateTimeUtil.getDate(endTime) + " " + DateTimeUtil.getTime(endTime));

        employeeInfoAdapter = new GroupAddEmployeeInfoAdapter(activity, employeeList);
        lvEmployeeList.setAdapter(employeeInfoAdapter);

        // With no network, nothing is fetched and no error is shown. The member list then starts
        // empty, so OK will ask for members.
        if (hasNetWork()) {
            getHttpClient().sendGet(HttpConstant.URL_GROUP_EMPLOYEE_LIST, new HttpHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    GroupEmployeeListResp groupEmployeeListResp = parseObject(content, GroupEmployeeListResp.class);
                    if (groupEmployeeListResp != null && isNotEmpty(groupEmployeeListResp.getRows())) {
                        allEmployeeList.addAll(groupEmployeeListResp.getRows());
                        // Any row whose id matches the current user goes into both lists. If the
                        // id is -1 or matches nothing, no member is preset.
                        for(int i = 0; i < allEmployeeList.size(); i ++) {
                            //加入自己
                            if (allEmployeeList.get(i).getId() == employeeId) {
                                employeeList.add(allEmployeeList.get(i));
                                employeeInfoAdapter.notifyDataSetChanged();
                                employeeIdList.add(employeeId);
                            }
                        }
                    }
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
                final CityCodeDialog cityCodeDialog = new CityCodeDialog(activity, dataEntity);
                cityCodeDialog.show();
                cityCodeDialog.setOnSelectCodeListener(new CityCodeDialog.OnSelectCodeListener() {
                    @Override
                    public void onSelected(String provice, String provice_code, String city, String city_code, String county, String county_code) {
                        provinceName = provice;
                        // When the county choice is "市内", the city's own name and code are used;
                        // otherwise the county's. For example, city A with county "市内" gives
                        // cityName A and A's code.
                        cityName = county.equals("市内") ? city : county;
                        cityCode = county.equals("市内") ? city_code : county_code;
                        tvSearchCity.setText(cityName);
                        cityCodeDialog.dismiss();
                    }
                });
            }
        });

        tvSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEmpty(cityName)) {
                    showToast("请选择城市");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("search_province", provinceName);
                    bundle.putString("search_city", cityName);
                    bundle.putString("search_city_code", cityCode);
                    // The result arrives in onActivityResult under REQ_POSITION, carrying the
                    // chosen marker.
                    startActivity(KeywordSearchActivity.class, bundle, REQ_POSITION);
                }
            }
        });

        tvGroupBegin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DateTimeDialog timeDialog = new DateTimeDialog(activity, new DateTimeDialog.DateTimeListener() {
                    @Override
                    public void onSet(Calendar c) {
                        // Copying the millis keeps the same Calendar object, which the OK check
                        // and the request both read.
                        beginTime.setTimeInMillis(c.getTimeInMillis());
                        tvGroupBegin.setText(DateTimeUtil.getDate(beginTime) + " " + DateTimeUtil.getTime(beginTime));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                timeDialog.show();
            }
        });

        tvGroupEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimeDialog timeDialog = new DateTimeDialog(activity, new DateTimeDialog.DateTimeListener() {
                    @Override
                    public void onSet(Calendar c) {
                        endTime.setTimeInMillis(c.getTimeInMillis());
                        tvGroupEnd.setText(DateTimeUtil.getDate(endTime) + " " + DateTimeUtil.getTime(endTime));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                timeDialog.show();
            }
        });

        switchIsLong.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the label changes here. The switch state is read again at submit time and
                // sent as 1 or 0.
                tvIsLong.setText(isChecked ? "是" : "否");
            }
        });

        btnAddMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The picker gets every known employee and the current ids. It returns a full
                // replacement of both member lists, not additions to them.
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
                        if (employee != null) {
                            // An id of 0 means no match was found: the toast shows and the dialog
                            // stays open. A null employee also leaves the dialog open with no
                            // message.
                            if (employee.getId() == 0) {
                                showToast("未找到此人");
                            } else {
                                // A new Employee is built with the found person's realname as its
                                // name, so the list shows the same fields as server rows.
                                Employee newEmployee = new Employee();
                                newEmployee.setId(employee.getId());
                                newEmployee.setName(employee.getRealname());
                                newEmployee.setRoleType(employee.getRoleType());
                                // A person already among the members is not added again.
                                if (!employeeIdList.contains(newEmployee.getId())) {
                                    employeeList.add(newEmployee);
                                    employeeInfoAdapter.notifyDataSetChanged();
                                    employeeIdList.add(newEmployee.getId());
                                    allEmployeeList.add(newEmployee);
                                }
                                // The dialog closes even when the person was already a member and
                                // nothing was added.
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
                // Checks run in order: place, then network, then members, then that the user is a
                // member, then the times. Only the first failing check shows its message.
                if (markerInfo == null) {
                    showToast("请选择地点");
                } else if (noNetWork()) {
                    showNetWorkError();
                } else {
                    if (isEmpty(employeeIdList)) {
                        showToast("请选择组员");
                    } else if (!isExist(employeeId, employeeIdList)) {
                        showToast("必须选中自己");
                    } else if (beginTime.compareTo(endTime) != -1) {
                        showToast("开始时间必须小于结束时间");
                    } else {
                        GroupReq groupReq = new GroupReq();
                        groupReq.setBeginTime(DateTimeUtil.getDateTime(beginTime));
                        groupReq.setEndTime(DateTimeUtil.getDateTime(endTime));
                        groupReq.setIsLong(switchIsLong.isChecked() ? 1 : 0);
                        // The double coordinate is turned into text and parsed as a Float, keeping
                        // only float precision.
                        groupReq.setLongitude(Float.valueOf(markerInfo.getLatLng().longitude + ""));
                        groupReq.setLatitude(Float.valueOf(markerInfo.getLatLng().latitude + ""));
                        // Same snippet-plus-title text shown in tvSearchText, trimmed in case
                        // either part is empty.
                        groupReq.setPosition((markerInfo.getSnippet() + " " + markerInfo.getTitle()).trim());
                        groupReq.setCityName(cityName);
                        groupReq.setCityCode(cityCode);
                        // isExist has already sorted this list in place during the check above, so
                        // ids are sent in ascending order.
                        groupReq.setEmployeeList(employeeIdList);

                        getHttpClient().sendPost(HttpConstant.URL_GROUP, toJSONString(groupReq), new HttpHandler() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                // The progress dialog opens when the request starts and is closed
                                // in onFinish.
                                getHttpDialog().show();
                            }

                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                GroupAddResp groupAddResp = parseObject(content, GroupAddResp.class);
                                if (groupAddResp != null){
                                    // An empty rows reply counts as success. Non-empty rows are
                                    // shown in GroupAddDialog and the screen stays open for
                                    // changes.
                                    if (isEmpty(groupAddResp.getRows())) {
                                        showToast("添加工作组成功");
                                        EventBus.getDefault().post(new GroupUpdateEvent());
                                        finish();
                                    } else {
                                        GroupAddDialog dialog = new GroupAddDialog(activity, groupAddResp.getRows());
                                        dialog.show();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String content, Throwable error) {
                                super.onFailure(statusCode, content, error);
                                handleFailure(content);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the current place and members are kept.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_POSITION) {
                // A result without a marker sets markerInfo back to null, so OK asks for a place
                // again even though the old text stays.
                markerInfo = data.getParcelableExtra("marker");
                if (markerInfo != null) {
                    tvSearchText.setText(markerInfo.getSnippet() + " " + markerInfo.getTitle());
                }
            } else if (requestCode == REQ_EMPLOYEE) {
                // Both lists are replaced wholesale with the picker's result. allEmployeeList is
                // left as it was, so the next picker still sees everyone.
                List<Integer> ids = data.getIntegerArrayListExtra("employee_id");
                employeeIdList.clear();
                if (isNotEmpty(ids)) {
                    employeeIdList.addAll(ids);
                }
                List<Employee> result = JSON.parseArray(data.getStringExtra("employee_list"), Employee.class);
                employeeList.clear();
                if (isNotEmpty(result)) {
                    employeeList.addAll(result);
                }
                employeeInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sorts the given list in place, so the caller's ids are reordered as a side effect. Example:
     * ids [7, 3, 5] with employeeId 5 become [3, 5, 7]; binarySearch returns 1, so the result is
     * true.
     */
    private boolean isExist(int employeeId, List<Integer> ids) {
        // binary search needs the list sorted
        Collections.sort(ids);
        int index = Collections.binarySearch(ids, employeeId);
        return index >= 0;
    }

    @Override
    public Class<?> getClazz() {
        return GroupAddActivity.class;
    }
}
