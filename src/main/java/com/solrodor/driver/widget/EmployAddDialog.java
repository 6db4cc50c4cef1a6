/*
 * Dialog that looks up an existing employee by mobile number and hands the result to an
 * EmployeeAddListener. The OK handler validates the trimmed number, checks connectivity, then
 * sends a GET request whose path carries the number and the current user's stored employee id. A
 * successful response is parsed into GroupEmployeeGetResp and its employee goes to the listener.
 * Any failure shows a single toast, and only the cancel button dismisses the dialog.
 */
package com.solrodor.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.trinea.android.common.netstate.NetWorkUtil;
import cn.trinea.android.common.util.JsonUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.solrodor.driver.AppApplication;
import com.solrodor.driver.R;
import com.solrodor.driver.http.HttpClient;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.GroupEmployeeGetResp;
import com.solrodor.driver.http.model.Employee;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.utils.ValidatorUtils;

public class EmployAddDialog extends Dialog {
	/**
	 * 确认按钮
	 */
	private Button btnOk;
	private Button btnCancel;
	private EditText etTelephone;
	private EmployeeAddListener addListener;
	private HttpClient httpClient = AppApplication.getHttpClient();
	private int employeeId;
	
	public EmployAddDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public EmployAddDialog(Context context){
		super(context);
	}
	
	public EmployAddDialog(Context context, int theme){
		super(context,theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_employee_add);
		setTitle("添加新成员");
		etTelephone = findViewById(R.id.telephone);
		btnOk = findViewById(R.id.btn_ok);
		btnCancel = findViewById(R.id.btn_cancel);
		
		// Read once when the dialog is created; -1 is used when no id is stored, and it is still
		// placed in the request path.
		employeeId = AppApplication.getPreferenceHelper().getInt("employee_id", -1);
		
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {		
				// The input is trimmed before validation, so leading or trailing spaces do not
				// make a valid number fail.
				if(!ValidatorUtils.isMobile(etTelephone.getText().toString().trim())){
					ToastUtils.show(getContext(),"请输入正确的手机号");
					return ;
				}
				
				if(!NetWorkUtil.isNetworkConnected(getContext())){
					ToastUtils.show(getContext(),"请检查您的网络");
					return ;
				}
				
				String telephone = etTelephone.getText().toString().trim();
				
				// With number T and employee id 7, the request goes to URL_GROUP_EMPLOYEE_GET
				// followed by "T/7".
				httpClient.sendGet(HttpConstant.URL_GROUP_EMPLOYEE_GET + telephone + "/" + employeeId, new HttpHandler() {
					
					@Override
					public void onSuccess(String json) {
						super.onSuccess(json);
						GroupEmployeeGetResp resp = JsonUtils.parseObject(json, GroupEmployeeGetResp.class);
						
						// A response that fails to parse gives null, and then nothing happens: no
						// listener call and no toast.
						if(resp != null){
							if(addListener != null){
								addListener.onSuccess(resp.getEmployee());
							}
						}
					}
			
					@Override
					public void onFailure(int code, String content, Throwable error) {
						super.onFailure(code, content, error);
						// The same message covers every failure code: the user is already in this
						// group or does not exist.
						ToastUtils.show(getContext(),"该用户在本工作组或该用户不存在");
					}
			
				});
				
			
				
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
	}

	

	/**
	 * Must be set before a lookup succeeds, or the found employee is silently dropped.
	 */
	public void setAddListener(EmployeeAddListener addListener) {
		this.addListener = addListener;
	}



	public interface EmployeeAddListener{
		
		public void onSuccess(Employee employee);
	}
	
	
}
