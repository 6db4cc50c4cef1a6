/*
 * Shows one row per Employee with a name, a telephone number and two radio buttons for role codes
 * 1 and 4. When a row is drawn, its stored role code checks the matching button. A click does not
 * change the Employee. Instead it posts a ChangeRoleEvent on the default EventBus with the row
 * position and the chosen code, and any subscriber to that event applies the change.
 */
package com.solrodor.driver.vm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.solrodor.driver.R;
import com.solrodor.driver.event.ChangeRoleEvent;
import com.solrodor.driver.http.model.Employee;
import com.solrodor.driver.http.model.Order;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SelectRoleTypeAdapter extends CommonAdapter<Employee> {

    private TextView tvName;
    private RadioButton radioDriver;
    private RadioButton radioCarrier;
    private TextView tvTelephone;
    private Employee employee;
    private Order order;
    private Integer groupId = 0;
    private Integer position;
    public SelectRoleTypeAdapter(Activity activity, List<Employee> list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = getLayoutInflater().inflate(R.layout.item_select_role, parent, false);
        }
        // The field is rewritten on every call, but the listeners below capture the final
        // parameter, so each listener keeps the position of the row it was bound for.
        this.position = position;
        tvName = get(convertView, R.id.select_role_name);
        radioDriver = get(convertView, R.id.select_role_driver);
        radioCarrier = get(convertView, R.id.select_role_carrier);
        tvTelephone = get(convertView, R.id.select_role_telephone);
        employee = getItem(position);

        tvName.setText(employee.getName());
        tvTelephone.setText(employee.getTelephone());
        // Only codes 1 and 4 check a button; any other code leaves both radio buttons in whatever
        // state the reused view already had.
        if (employee.getRoleType() == 1) {
            radioDriver.setChecked(true);
        }
        if (employee.getRoleType() == 4) {
            radioCarrier.setChecked(true);
        }
        // Both listeners are set again on every call, replacing those left on a recycled view, so
        // a click reports the row currently shown.
        radioDriver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ChangeRoleEvent(position, 1));
            }
        });
        radioCarrier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ChangeRoleEvent(position, 4));
            }
        });
        return convertView;
    }
}
