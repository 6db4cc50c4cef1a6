/*
 * Shows the user's profile and status, taken mostly from preference values, and lets the user
 * change work status, open related screens and log out. initData fills the views and shows an
 * unread badge from the cached message_total. It then refreshes that total from
 * URL_MESSAGE_GET_TOTAL. The work-status switch sends a PUT to URL_EMPLOYEE and, on success,
 * stores the server's value, updates the label and posts a StatusEvent; the isChanging flag stops
 * programmatic switch changes from sending requests. Logout posts a LogoutEvent only after the
 * server accepts the logout request.
 */
package com.solrodor.driver.vm.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseStatusFragment;
import com.solrodor.driver.constant.Constant;
import com.solrodor.driver.event.LogoutEvent;
import com.solrodor.driver.event.StatusEvent;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.ChangeRoleTypeReq;
import com.solrodor.driver.http.entity.EmployeeReq;
import com.solrodor.driver.http.entity.EmployeeResp;
import com.solrodor.driver.http.entity.MessageGetTotalResp;
import com.solrodor.driver.http.entity.RoleTypeResp;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.utils.RoleTypeUtil;
import com.solrodor.driver.vm.red.RedActivity;

import de.greenrobot.event.EventBus;

public class UserStateFragment extends BaseStatusFragment {

    private TextView tvName;

    private TextView tvRole;

    private TextView tvTelephone;

    private TextView tvWorkStatus;

    private SwitchButton stWorkStatus;

    private LinearLayout layoutRoleType;

    private RoleTypeResp roleTypeResp;

    private TextView tvOrgName;

    private LinearLayout layoutIsWork;

    private LinearLayout layoutGroup;

    private Button btnLogout;

    private Button btnModifyPassword;

    private ChangeRoleTypeReq changeRoleTypeReq;

    private LinearLayout layoutMessage;

    private ImageView badge;

    private TextView tvVersion;

    private LinearLayout layoutRed;

    private RelativeLayout layoutTitle;

    // Suppresses the switch listener while the switch is being reset or a request is running
    private boolean isChanging = false;

    private int role;

    private int workStatus;

    private int ishide;

    private View divider;

    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_state, container, false);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        layoutTitle = findView(R.id.layout_title);
        tvName = findView(R.id.name);
        tvRole = findView(R.id.role);
        tvTelephone = findView(R.id.telephone);
        tvWorkStatus = findView(R.id.tv_work_status);
        stWorkStatus = findView(R.id.work_status);
        tvOrgName = findView(R.id.org_name);
        layoutGroup = findView(R.id.layout_group);
        layoutMessage = findView(R.id.layout_message);
        layoutRed = findView(R.id.layout_red);
        badge = findView(R.id.badge);
        tvVersion = findView(R.id.version);
        layoutRoleType = findView(R.id.layout_role_type);
        layoutIsWork = findView(R.id.is_work);
        btnModifyPassword = findView(R.id.btn_modify_password);
        btnLogout = findView(R.id.btn_logout);
        divider=findView(R.id.work_status_line);
    }

    @Override
    public void initData(Bundle bundle) {
        setTitle("我的状态");
        roleTypeResp = Constant.ROLE_TYPE_RESP;
        tvName.setText(getPreferenceHelper().getString("real_name", ""));

        // A missing role_type reads as 0 and is passed to RoleTypeUtil.getRole as it is.
        role = getPreferenceHelper().getInt("role_type", 0);

        tvRole.setText(RoleTypeUtil.getRole(role));
        tvTelephone.setText(getPreferenceHelper().getString("telephone", ""));
        workStatus = getPreferenceHelper().getInt("work_status", 0);

        tvVersion.setText(Constant.VERSION);

        // Only 0 means not working; any other stored value shows the working label and a checked
        // switch.
        if (workStatus == 0) {
            tvWorkStatus.setText("非工作");
            stWorkStatus.setChecked(false);
        } else {
            tvWorkStatus.setText("工作中");
            stWorkStatus.setChecked(true);
        }
        tvOrgName.setText(getPreferenceHelper().getString("org_name", ""));

        // message_total is cached as a string: "3" shows the badge, while "" or "0" hides it. The
        // message click handler writes "0" and the refresh below writes "" to mean no unread
        // messages.
        String total = getPreferenceHelper().getString("message_total", "");

        if ((!isEmpty(total)) && !("0".equals(total))) {
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }

        // Only the value 1 hides the work-status row and its divider; any other value leaves them
        // as the layout sets them.
        ishide = getPreferenceHelper().getInt(Constant.ISHIDE, 0);
        if(ishide==1){
            layoutIsWork.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        if (hasNetWork()) {
            // The unread total is refreshed on each initData call when online; offline, only the
            // cached value shown above is used.
            getHttpClient().sendPost(HttpConstant.URL_MESSAGE_GET_TOTAL, new HttpHandler() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    MessageGetTotalResp messageGetTotalResp = parseObject(response, MessageGetTotalResp.class);
                    if (messageGetTotalResp != null) {
                        int total = messageGetTotalResp.getTotal();
                        // A total of 5 is cached as "5" and shows the badge; a total of 0 or less
                        // clears the cache to "" and hides the badge.
                        if (total > 0) {
                            getPreferenceHelper().putString("message_total", total + "");
                            badge.setVisibility(View.VISIBLE);
                        } else {
                            getPreferenceHelper().putString("message_total", "");
                            if (badge.isShown()) {
                                badge.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void initEvents() {
        stWorkStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // setChecked calls made inside this listener re-enter it. While isChanging is true
                // those changes are ignored, so a revert never sends its own request.
                if (!isChanging) {
                    if (noNetWork()) {
                        isChanging = true;
                        showNetWorkError();
                        // Without network the switch is flipped back to its state before the tap.
                        // isChanging is raised around the call, so the check above skips the
                        // revert.
                        stWorkStatus.setChecked(!isChecked);
                        isChanging = false;
                    } else {
                        EmployeeReq employeeReq = new EmployeeReq();
                        employeeReq.setProperty("workStatus");
                        // The server receives the new state as the string "1" for checked or "0"
                        // for unchecked.
                        employeeReq.setValue(isChecked ? "1" : "0");
                        getHttpClient().sendPut(HttpConstant.URL_EMPLOYEE, toJSONString(employeeReq), new HttpHandler() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                // isChanging is raised when the request starts and cleared in
                                // onFinish. Switch changes made during the request, including the
                                // revert in onFailure, send nothing.
                                isChanging = true;
                            }

                            @Override
                            public void onSuccess(String response) {
                                super.onSuccess(response);
                                EmployeeResp employeeResp = parseObject(response, EmployeeResp.class);
                                if (employeeResp != null) {
                                    // The stored work_status, the label and the StatusEvent follow
                                    // the workStatus the server returns, not isChecked; any
                                    // non-zero value counts as working. The switch itself is not
                                    // reset to match.
                                    getPreferenceHelper().putInt("work_status", employeeResp.getWorkStatus());
                                    tvWorkStatus.setText(employeeResp.getWorkStatus() == 0 ? "非工作" : "工作中");
                                    EventBus.getDefault().post(new StatusEvent(employeeResp.getWorkStatus() == 0 ? false : true));

                                }
                            }

                            @Override
                            public void onFailure(int statusCode, String response, Throwable error) {
                                super.onFailure(statusCode, response, error);
                                // Puts the switch back to its state before the tap; isChanging is
                                // still raised from onStart, so the listener ignores this change.
                                stWorkStatus.setChecked(!isChecked);
                                handleFailure(response);
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                isChanging = false;
                            }
                        });
                    }
                }

            }
        });

        layoutGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyGroupActivity.class);
            }
        });

        layoutMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening messages hides the badge and caches "0", which initData treats as no
                // unread messages.
                badge.setVisibility(View.GONE);
                getPreferenceHelper().putString("message_total", "0");
                startActivity(MessageActivity.class);
            }
        });

        layoutRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(RedActivity.class);
            }
        });


        btnModifyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ModifyPasswordActivity.class);
            }
        });

        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network no logout request is sent and no LogoutEvent is posted.
                if (noNetWork()) {
                    showNetWorkError();
                } else {
                    getHttpClient().sendGet(HttpConstant.URL_LOGOUT, new HttpHandler() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            // Logout handling is left to LogoutEvent subscribers; this fragment
                            // only posts the event after the server call succeeds.
                            EventBus.getDefault().post(new LogoutEvent());
                        }

                        @Override
                        public void onFailure(int statusCode, String response, Throwable error) {
                            super.onFailure(statusCode, response, error);
                            // On failure no LogoutEvent is posted; handleFailure gets the response
                            // body.
                            handleFailure(response);
                        }
                    });
                }
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return UserStateFragment.class;
    }
}
