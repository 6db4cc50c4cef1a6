/*
 * Untitled dialog that lists group entities, each row showing a name and a role type, with an OK
 * button that just dismisses it. The list comes from the two-argument constructor and is read
 * through an inner BaseAdapter whose rows are inflated from item_groud_entity and reused when the
 * ListView passes them back.
 */
package com.solrodor.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ListUtils;

import com.solrodor.driver.R;
import com.solrodor.driver.http.model.GroupEntity;

import java.util.List;

public class GroupAddDialog extends Dialog {
	private Button btnOk;
	private List<GroupEntity> groupEntityList;
	private ListView lvEntityList;
	private View view;
	
	public GroupAddDialog(Context context, List<GroupEntity> groupEntityList){
		super(context);
		this.groupEntityList = groupEntityList;
	}
	
	public GroupAddDialog(Context context, int theme){
		super(context, theme);
	}
	
	public GroupAddDialog(Context context, boolean cancelable, OnCancelListener cancelListener){
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before any content is set, so this call comes
		// before init sets the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		init();
	}
	
	private void init(){
		// Inflated without a parent because the view becomes the dialog's whole content.
		view = getLayoutInflater().inflate(R.layout.dialog_group_add, null);
		setContentView(view);
		
		lvEntityList = view.findViewById(R.id.lv_entity);
		btnOk = view.findViewById(R.id.btn_ok);
		
		GroupEntityAdapter groupEntityAdapter = new GroupEntityAdapter();
		lvEntityList.setAdapter(groupEntityAdapter);
		
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
	}
	
	/**
	 * Reads groupEntityList from the enclosing dialog on every call, so it reflects the list as
	 * passed at construction.
	 */
	class GroupEntityAdapter extends BaseAdapter{
		
		/**
		 * Shared across rows and reassigned in each getView call; only meaningful during that
		 * call.
		 */
		private TextView tvEmployeeName;
		private TextView tvEmployeeRoleType;

		@Override
		public int getCount() {
			// Uses the library's size helper, which treats a null list as empty, so the theme and
			// cancelable constructors give an empty list.
			return ListUtils.getSize(groupEntityList);
		}

		@Override
		public Object getItem(int position) {
			return groupEntityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the ListView supplies one, and inflates a new row only
			// otherwise.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.item_groud_entity, parent, false);
			}
			
			// The library's ViewHolder helper looks up child views on the row, so repeated binds
			// of a reused row avoid new searches.
			tvEmployeeName = cn.trinea.android.common.util.ViewHolder.get(convertView, R.id.employee_name);
			tvEmployeeRoleType = cn.trinea.android.common.util.ViewHolder.get(convertView, R.id.employee_role_type);
			
			tvEmployeeName.setText(groupEntityList.get(position).getName());
			tvEmployeeRoleType.setText(groupEntityList.get(position).getRoleType());
			
			return convertView;
		}
		
	}
}
