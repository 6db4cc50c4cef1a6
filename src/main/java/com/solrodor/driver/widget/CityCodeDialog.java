/*
 * Shows three linked NumberPickers for choosing a province, then one of its cities, then one of
 * that city's districts, and reports the chosen names and codes to an OnSelectCodeListener. All
 * lookup data comes from a DataEntity: province names and codes are parallel arrays, cityMap maps
 * a province code to its city names, districtMap maps a city code to its district names, and
 * codeMap turns a "parentCode:name" key into a code. onCreate finds the views, fills the pickers
 * starting at the first province, then attaches the listeners. A province change re-runs
 * updateCities, which refills the cities and cascades into updateAreas; a city change runs only
 * updateAreas; a district change only updates the deepest name and code.
 */
package com.solrodor.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import cn.trinea.android.common.util.ArrayUtils;

import com.solrodor.driver.R;
import com.solrodor.driver.entity.City;
import com.solrodor.driver.entity.DataEntity;
import com.solrodor.driver.entity.District;
import com.solrodor.driver.entity.Province;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityCodeDialog extends Dialog {
	
	/**
	 * Leaves dataEntity null, so initData only sets picker focus and the pickers stay unfilled;
	 * the cancelable constructor below behaves the same way.
	 */
	public CityCodeDialog(Context context, int theme){
		super(context,theme);
	}
	
	/**
	 * 确认按钮
	 */
	private Button btnConfirm;
	
	/**
	 * 省份数据
	 */
	protected String[] provinceData;
	private List<Province> provinceList;
	private List<City> cityList;
	private List<District> districtList;

	/**
	 * 省份代码
	 */
	protected String[] provinceCode;

	/**
	 * key - 省 value - 市
	 */
	protected Map<String, String[]> cityMap = new HashMap<String, String[]>();

	/**
	 * key - 市 value - 区，县
	 */
	protected Map<String, String[]> districtMap = new HashMap<String, String[]>();

	/**
	 * key - 上级代码:名称 value - 代码
	 */
	protected Map<String, String> codeMap = new HashMap<String, String>();

	/**
	 * 当前省的名称
	 */
	protected String mCurrentProvinceName;
	/**
	 * 当前市的名称
	 */
	protected String mCurrentCityName;

	/**
	 * 当前的省的代码
	 */
	protected String mCurrentProvinceCode;
	/**
	 * 当前市的代码
	 */
	protected String mCurrentCityCode;
	/**
	 * 当前区或者县的名字和代码
	 */
	protected String mCurrentName = "";
	/**
	 * mCurrentName and mCurrentCode hold the deepest level chosen: a district, the province itself
	 * when it has no cities, or empty strings when the chosen city has no districts, because
	 * updateAreas clears them in that case.
	 */
	protected String mCurrentCode = "";

	private OnSelectCodeListener onSelectCodeListener;
	
	private NumberPicker numberPickerProvince;
	private NumberPicker numberPickerCity;
	private NumberPicker numberPickerDistrict;
	
	private DataEntity dataEntity;
	
	/**
	 * The only constructor that supplies data; initData replaces the empty default maps with the
	 * ones from dataEntity.
	 */
	public CityCodeDialog(Context context, DataEntity dataEntity) {
		super(context);
		this.dataEntity = dataEntity;
	}
	
	public CityCodeDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_city_code);
		setTitle("选择城市");
		// Views must be looked up before initData writes to the pickers, and the listeners are
		// attached after the initial fill.
		initViews();
		initData();
		initEvents();
	}
	
	public void initViews(){
		numberPickerProvince = findViewById(R.id.province);
		numberPickerCity = findViewById(R.id.city);
		numberPickerDistrict = findViewById(R.id.district);
		btnConfirm = findViewById(R.id.btn_confirm);
	}
	
	public void initData(){
		// Blocking descendant focus keeps each picker's inner text field from taking focus, so
		// values are chosen by scrolling rather than typing.
		numberPickerProvince.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		numberPickerCity.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		numberPickerDistrict.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		if(dataEntity != null){
			provinceData = dataEntity.getProvinceData();
			provinceCode = dataEntity.getProvinceCode();
			cityMap = dataEntity.getCityMap();
			districtMap = dataEntity.getDistrictMap();
			codeMap = dataEntity.getCodeMap();
			// provinceCode is read at the same index as provinceData, so the two arrays must line
			// up in length and order.
			if (!ArrayUtils.isEmpty(provinceData)) {
				numberPickerProvince.setMinValue(0);
				numberPickerProvince.setMaxValue(provinceData.length - 1);
				numberPickerProvince.setDisplayedValues(provinceData);
				numberPickerProvince.setValue(0);
				mCurrentName = provinceData[0];
				// These first-province values are provisional: updateCities immediately recomputes
				// the province, city and deepest name and code from the picker position.
				mCurrentCode = provinceCode[0];
				updateCities();
			}
		}
		
		
	}
	
	
	public void initEvents(){
		numberPickerProvince.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateCities();
			}
		});
		
		numberPickerCity.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Uses the province code cached by updateCities; the city code comes from the key
				// provinceCode:cityName, and updateAreas then refreshes the districts and the
				// deepest name and code.
				String cities[] = cityMap.get(mCurrentProvinceCode);
				if (!ArrayUtils.isEmpty(cities)) {
					mCurrentCityName = cities[newVal];
					mCurrentCityCode = codeMap.get(mCurrentProvinceCode + ":" + cities[newVal]);
				}
				updateAreas();
				
			}
		});
		
		numberPickerDistrict.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The new picker position indexes the current city's district array, and the
				// district code is looked up with the key cityCode:districtName.
				mCurrentName = districtMap.get(mCurrentCityCode)[newVal];
				mCurrentCode = codeMap.get(mCurrentCityCode + ":" + mCurrentName);
				
			}
		});
		
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the six values as last computed; the dialog is not dismissed here, so
				// closing it is left to the caller.
				if (onSelectCodeListener != null) {
					onSelectCodeListener.onSelected(mCurrentProvinceName, mCurrentProvinceCode, mCurrentCityName, mCurrentCityCode, mCurrentName, mCurrentCode);
				}
			}
		});
	}

	/**
	 * 根据当前的市，更新区、县信息
	 */

	private void updateAreas() {
		// When the current province has no cities, nothing happens, and the state set by
		// updateCities stays as it is.
		String[] cities = cityMap.get(mCurrentProvinceCode);
		if (!ArrayUtils.isEmpty(cities)) {
			String[] areas = districtMap.get(mCurrentCityCode);
			if (!ArrayUtils.isEmpty(areas)) {
				mCurrentName = areas[0];
			}
			
			if (ArrayUtils.isEmpty(areas)) {
				 // A single blank entry with range 0..0 makes the picker show an empty row instead
				 // of the previous city's districts.
				 areas = new String[] { " " };
				 numberPickerDistrict.setValue(0);
				 numberPickerDistrict.setMinValue(0);
				 numberPickerDistrict.setMaxValue(0);
				 numberPickerDistrict.setDisplayedValues(areas);
				 mCurrentName = "";
				 mCurrentCode = "";
			}else{
				int max = areas.length - 1;
				int maxV = numberPickerDistrict.getMaxValue();
				// Same ordering as the city picker in updateCities: when growing, the names go in
				// before the maximum rises; when shrinking, the maximum drops first.
				if(max > maxV){
					numberPickerDistrict.setMinValue(0);
					numberPickerDistrict.setValue(0);
					numberPickerDistrict.setDisplayedValues(areas);
					numberPickerDistrict.setMaxValue(areas.length - 1);
				}else{
					numberPickerDistrict.setMinValue(0);
					numberPickerDistrict.setValue(0);
					numberPickerDistrict.setMaxValue(areas.length - 1);
					numberPickerDistrict.setDisplayedValues(areas);
				}
				// The picker was reset to index 0, so the deepest code is that of the first
				// district.
				mCurrentCode = codeMap.get(mCurrentCityCode + ":" + areas[0]);
			}
		 }
		
		
		
	}

	/**
	 * Reads the province picker position, caches the province name and code, then refills the city
	 * picker and cascades to updateAreas; for a province without cities, it blanks both lower
	 * pickers instead.
	 */
	private void updateCities() {
		int pCurrent = numberPickerProvince.getValue();
		mCurrentProvinceName = provinceData[pCurrent];
		mCurrentProvinceCode = provinceCode[pCurrent];
		String[] cities = cityMap.get(mCurrentProvinceCode);
		if (ArrayUtils.isEmpty(cities)) {
			mCurrentName = mCurrentProvinceName;
			// Unlike the other lookups, this key is the bare province name with no parent-code
			// prefix.
			mCurrentCode = codeMap.get(mCurrentName);
			
			cities = new String[] { " " };
			numberPickerCity.setMinValue(0);
			numberPickerCity.setMaxValue(0);
			numberPickerCity.setDisplayedValues(cities);
			numberPickerCity.setValue(0);
			
			String[] areas = new String[] { " " };
			numberPickerDistrict.setValue(0);
			numberPickerDistrict.setMinValue(0);
			numberPickerDistrict.setMaxValue(0);
			numberPickerDistrict.setDisplayedValues(areas);
			mCurrentCityName = "";
			mCurrentCityCode = "";
			
		} else {
			int max = cities.length - 1;
			int maxV = numberPickerCity.getMaxValue();
			// If the picker showed 3 cities (max 2) and the new province has 10, the array is set
			// before max rises to 9; going from 10 to 3, max drops to 2 before the shorter array
			// is set, so the displayed array is never shorter than the range in between.
			if(max > maxV){
				numberPickerCity.setMinValue(0);
				numberPickerCity.setValue(0);
				numberPickerCity.setDisplayedValues(cities);
				numberPickerCity.setMaxValue(cities.length - 1);
			}else{
				numberPickerCity.setMinValue(0);
				numberPickerCity.setValue(0);
				numberPickerCity.setMaxValue(max);
				numberPickerCity.setDisplayedValues(cities);
			}
			mCurrentCityCode = codeMap.get(mCurrentProvinceCode + ":" + cities[0]);
			mCurrentCityName = cities[0];
			
			// Provisional city-level values: updateAreas overwrites them with the first district,
			// or with empty strings when the city has no districts.
			mCurrentName = cities[0];
			mCurrentCode = codeMap.get(mCurrentProvinceCode + ":" + cities[0]);
			
			updateAreas();
		}

	}

	public OnSelectCodeListener getOnSelectCodeListener() {
		return onSelectCodeListener;
	}

	
	public void setOnSelectCodeListener(OnSelectCodeListener onSelectCodeListener) {
		this.onSelectCodeListener = onSelectCodeListener;
	}

	public interface OnSelectCodeListener {
		
		/**
		 * Arguments arrive in the order province, city, deepest level, each as a name followed by
		 * its code.
		 */
		public void onSelected(String provinceName, String provinceCode, String cityName, String cityCode, String districtName, String districtCode);

	}



}
