/*
 * Shows a request to join a group and lets the user agree to it or refuse it. initViews binds the
 * widgets. initData reads the message id and status from the launching Intent, loads that message
 * over HTTP, and fills the text views and the member list. initEvents wires the back, agree and
 * refuse buttons. The id field is shared by the load and by both answer requests, so initData has
 * to have run for a button to answer the right message. Either answer sets RESULT_OK and closes
 * the screen so the caller can react.
 */
package com.solrodor.driver.vm.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseActivity;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.MessageRetrieveResp;
import com.solrodor.driver.http.model.Group;
import com.solrodor.driver.http.model.MessageUser;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.utils.DateTimeUtil;
import com.solrodor.driver.vm.adapter.GroupInvitationEmployeeAdapter;
import com.solrodor.driver.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请入组
 */
public class GroupApplyActivity extends BaseActivity {
    private ImageButton btnBack;
    private TextView tvTitle;

    private TextView tvGroupId;
    private TextView tvGroupTitle;
    private TextView tvGroupName;
    private TextView tvGroupRole;
    private TextView tvGroupBeginTime;
    private TextView tvGroupEndTime;
    private TextView tvGroupPosition;
    private ScrollListView lvEmployeeList;
    private TextView tvGroupIsLong;

    private Button btnAgree;
    private Button btnRefuse;

    /**
     * Message id taken from the Intent; it stays 0 when the extra is absent, and every request
     * below builds its address from it.
     */
    private int id = 0; //消息ID
    /**
     * Only 0 counts as still awaiting an answer; any other value hides both answer buttons in
     * initData.
     */
    private int status = 0; //消息状态

    /**
     * The adapter is built over this same list object, so the list is refilled in place and the
     * adapter notified, rather than either being replaced.
     */
    private GroupInvitationEmployeeAdapter invitationEmployeeAdapter;
    private List<MessageUser> messageUserList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes the layout resource to BaseActivity's two-argument onCreate instead of calling
        // setContentView here.
        super.onCreate(savedInstanceState, R.layout.activity_group_apply);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        // Each findView result is kept in a field; initData and initEvents dereference these, so
        // this binding must have happened before either of them runs.
        btnBack = findView(R.id.btn_back);
        tvTitle = findView(R.id.title);
        tvGroupId = findView(R.id.group_id);
        tvGroupTitle = findView(R.id.group_title);
        tvGroupName = findView(R.id.group_name);
        tvGroupRole = findView(R.id.group_role);
        tvGroupBeginTime = findView(R.id.group_begin_time);
        tvGroupEndTime = findView(R.id.group_end_time);
        tvGroupPosition = findView(R.id.group_position);
        lvEmployeeList = findView(R.id.employee_list);
        tvGroupIsLong = findView(R.id.group_is_long);
        btnAgree = findView(R.id.btn_agree);
        btnRefuse = findView(R.id.btn_refuse);
    }

    @Override
    public void initData(Intent intent) {
        // Both extras default to 0, so a launch without them loads message 0 and shows the answer
        // buttons.
        id = intent.getIntExtra("id", 0);
        status = intent.getIntExtra("status", 0);
        tvTitle.setText("申请加入确认");
        // The list starts empty, so no members appear until the retrieve request succeeds.
        messageUserList = new ArrayList<MessageUser>();
        invitationEmployeeAdapter = new GroupInvitationEmployeeAdapter(activity, messageUserList);
        lvEmployeeList.setAdapter(invitationEmployeeAdapter);
        // Example: status 0 shows Agree and Refuse; status 1 sets both to GONE, which also removes
        // their layout space and leaves the message read-only.
        if (status == 0) {
            btnAgree.setVisibility(View.VISIBLE);
            btnRefuse.setVisibility(View.VISIBLE);
        } else {
            btnAgree.setVisibility(View.GONE);
            btnRefuse.setVisibility(View.GONE);
        }
        // Offline, no request is sent and the fields keep their layout defaults; only the network
        // error is shown.
        if (hasNetWork()) {
            // Loads the message with this id; unlike the answer requests, this load shows no
            // progress dialog.
            getHttpClient().sendGet(format(HttpConstant.URL_MESSAGE_RETRIEVE, id), new HttpHandler() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    MessageRetrieveResp messageRetrieveResp = parseObject(response, MessageRetrieveResp.class);
                    // If the response does not parse, or holds no message, the screen is left as
                    // it is and no error is shown.
                    if (messageRetrieveResp != null) {
                        Group group = messageRetrieveResp.getMessage();
                        if (group != null) {
                            tvGroupTitle.setText(group.getTitle());
                            tvGroupId.setText("组号:    " + group.getGroupId());
                            tvGroupName.setText("姓名:    " + group.getName());
                            tvGroupRole.setText("职位:    ");
                            tvGroupBeginTime.setText("开始时间:    " + DateTimeUtil.getDateTime(group.getBeginTime()));
                            tvGroupEndTime.setText("结束时间:    " + DateTimeUtil.getDateTime(group.getEndTime()));
                            tvGroupPosition.setText(group.getPosition());
                            // The null check runs first so a missing flag is never unboxed; null
                            // and 0 both give 否 (no), and any other value, such as 1, gives 是
                            // (yes).
                            tvGroupIsLong.setText("长途:    " + ((group.getIsLong() != null) && group.getIsLong() != 0 ? "是" : "否"));
                            // Clearing before addAll keeps a repeated load from duplicating
                            // members; addAll throws NullPointerException if getUserList returns
                            // null.
                            messageUserList.clear();
                            messageUserList.addAll(group.getUserList());
                            // Required because the adapter holds the very list that was just
                            // changed in place.
                            invitationEmployeeAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String response, Throwable throwable) {
                    super.onFailure(statusCode, response, throwable);
                    // handleFailure gets only the response body; the status code and throwable go
                    // only to the superclass.
                    handleFailure(response);
                }
            });
        } else {
            showNetWorkError();
        }
    }

    @Override
    public void initEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without setting a result.
                finish();
            }
        });
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network state is checked when the button is tapped, before the confirmation
                // dialog appears.
                if (noNetWork()) {
                    showNetWorkError();
                } else {
                    new AlertDialog.Builder(activity).setTitle("信息提示").setMessage("接收申请").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The accept request is sent only after the user confirms in the
                            // dialog; Cancel sends nothing.
                            getHttpClient().sendGet(format(HttpConstant.URL_MESSAGE_ACCEPT, id), new HttpHandler() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    // The progress dialog opened here is closed in onFinish.
                                    getHttpDialog().show();
                                }

                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);
                                    showToast("接收申请");
                                    // The result must be set before finish() for the caller to
                                    // receive RESULT_OK in onActivityResult.
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFailure(int statusCode, String response, Throwable throwable) {
                                    super.onFailure(statusCode, response, throwable);
                                    // On failure the screen stays open and the buttons stay
                                    // visible, so the user can answer again.
                                    handleFailure(response);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    getHttpDialog().dismiss();
                                }
                            });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        });
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as Agree, but sends the refuse request for the same message id.
                if (noNetWork()) {
                    showNetWorkError();
                } else {
                    new AlertDialog.Builder(activity).setTitle("信息提示").setMessage("拒绝").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getHttpClient().sendGet(format(HttpConstant.URL_MESSAGE_REFUSE, id), new HttpHandler() {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                    getHttpDialog().show();
                                }

                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);
                                    showToast("拒绝");
                                    // Refusing also reports RESULT_OK, so the caller cannot tell
                                    // from the result code which answer was given.
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFailure(int statusCode, String response, Throwable throwable) {
                                    super.onFailure(statusCode, response, throwable);
                                    handleFailure(response);
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    getHttpDialog().dismiss();
                                }
                            });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        // Hands this activity's own class to BaseActivity.
        return GroupApplyActivity.class;
    }
}
