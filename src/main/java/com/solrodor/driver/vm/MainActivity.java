/*
 * Hosts the driver app's three-tab main screen (pending list, my orders, my status) and, while it
 * lives, runs background work. It starts AMap network-only location updates and Baidu push. When
 * the runtime is not logged in, it logs in again with the saved phone and password. It fetches the
 * role-type table and full region data, and for role type 1 it schedules a repeating location
 * alarm broadcast. Each successful fix is stored in RuntimeHelper and, while an order id is set,
 * saved through DistanceDao; EventBus events end this screen or open another, and onDestroy
 * releases what initBoot and initData set up.
 */
package com.solrodor.driver.vm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import cn.trinea.android.common.base.CommonFragmentTabHostActivity;
import cn.trinea.android.common.netstate.NetWorkUtil;
import cn.trinea.android.common.util.JsonUtils;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.PreferenceHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.navi.AMapNavi;
import com.baidu.android.pushservice.PushManager;
import com.solrodor.driver.AppApplication;
import com.solrodor.driver.R;
import com.solrodor.driver.constant.Constant;
import com.solrodor.driver.db.DistanceDao;
import com.solrodor.driver.event.GroupEvent;
import com.solrodor.driver.event.LogoutEvent;
import com.solrodor.driver.event.OfflineEvent;
import com.solrodor.driver.event.StatusEvent;
import com.solrodor.driver.http.HttpClient;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.LoginResp;
import com.solrodor.driver.http.entity.RoleTypeResp;
import com.solrodor.driver.http.model.RoleType;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.utils.BaiduUtil;
import com.solrodor.driver.utils.RuntimeHelper;
import com.solrodor.driver.utils.TTSController;
import com.solrodor.driver.vm.boot.LoginActivity;
import com.solrodor.driver.vm.mine.MineFragment;
import com.solrodor.driver.vm.order.OrderListFragment;
import com.solrodor.driver.vm.user.MyGroupActivity;
import com.solrodor.driver.vm.user.UserStateFragment;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.update.PgyUpdateManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends CommonFragmentTabHostActivity implements
		AMapLocationListener {
	/**
	 * Layout for one tab indicator followed by the ids of its image and text views inside that
	 * layout.
	 */
	private static int[] tabResId = new int[] { R.layout.tab_item_view,
			R.id.image, R.id.text };

	/**
	 * tabClazz, tabImage and tabText are parallel arrays: index i of each gives the fragment, icon
	 * and label of the same tab, so adding or reordering a tab means changing all three together.
	 */
	private static Class<?>[] tabClazz = new Class<?>[] {
			OrderListFragment.class, MineFragment.class,
			UserStateFragment.class };

	private static int[] tabImage = new int[] { R.drawable.index_tab_list,
			R.drawable.index_tab_mine, R.drawable.index_tab_state };
	private static String[] tabText = new String[] { "待处理列表", "我的订单",
			"我的状态" };
	/**
	 * Set only when initData schedules the location alarm; onDestroy treats a non-null value as an
	 * alarm to cancel.
	 */
	private PendingIntent pendingIntent;

	// AlarmManger的声明
	private AlarmManager alarmManager;

	// 周期时间设定为2分钟
	private static final long INTERVAL_MILLIS = 1000 * 60 * 2;
	// 二次点击退出时的时间
	private long exitTime = 0;

	@Override
	public void preSetContentView() {
		super.preSetContentView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_main);
	}

	@Override
	public int[] getTabResId() {
		return tabResId;
	}

	@Override
	public Class<?>[] getTabClazz() {
		return tabClazz;
	}

	@Override
	public int[] getTabImage() {
		return tabImage;
	}

	@Override
	public String[] getTabText() {
		return tabText;
	}

	@Override
	public int getRealTabContent() {
		return R.id.real_tab_content;
	}

	/**
	 * Both are read once from AppApplication when the activity object is constructed.
	 */
	private PreferenceHelper preferenceHelper = AppApplication.getPreferenceHelper();
	private HttpClient httpClient = AppApplication.getHttpClient();
	/**
	 * Role type saved by an earlier login; 1 is the only value that turns on the repeating
	 * location alarm.
	 */
	private int roleType = 0;

	/** 地图定位 */
	private LocationManagerProxy locationManagerProxy;

	/**
	 * Assigned in initBoot; onLocationChanged writes fixes through it while an order is active.
	 */
	private DistanceDao distanceDao;

	@Override
	public void initBoot() {
		// The speech controller is set as the navigation listener so AMapNavi callbacks reach it;
		// onDestroy stops and destroys both.
		TTSController ttsManager = TTSController.getInstance(this);
		ttsManager.init();
		AMapNavi.getInstance(this).setAMapNaviListener(ttsManager);
		locationManagerProxy = LocationManagerProxy.getInstance(this);
		// Asks the "lbs" provider for fixes with a 15 000 ms minimum interval and a minimum
		// distance of 15, delivered to onLocationChanged(AMapLocation); GPS is switched off right
		// after, so fixes come from network positioning.
		locationManagerProxy.requestLocationData("lbs", 15 * 1000,
				15, this);
		locationManagerProxy.setGpsEnable(false);
		PushManager.startWork(getApplicationContext(),
				0,
				BaiduUtil.getMetaValue(this, "api_key"));

		alarmManager = (AlarmManager) MainActivity.this
				.getSystemService(Context.ALARM_SERVICE);
		distanceDao = DistanceDao.getInstance();
	}

	@Override
	public void initViews() {
	}

	@Override
	public void initData(Intent intent) {
		// Registering here lets the onEvent methods below receive LogoutEvent, OfflineEvent and
		// GroupEvent; onDestroy unregisters.
		EventBus.getDefault().register(this);

		PgyCrashManager.register(this);
		PgyUpdateManager.register(this);
		RuntimeHelper.getInstance().setStarted(true);
		// Read before the re-login below, so the alarm decision at the end of this method uses the
		// role saved by an earlier login, not the one the login callback stores.
		roleType = AppApplication.getPreferenceHelper().getInt("role_type", 0);
		// Silent re-login runs only when the runtime is not logged in, the network is up and both
		// a phone number and a password are saved; a logout clears the password, which stops this
		// path.
		if (!RuntimeHelper.getInstance().isLogin()) {
			if (NetWorkUtil.isNetworkConnected(this)) {
				String telephone = preferenceHelper.getString("telephone", "");
				String password = preferenceHelper.getString("password", "");
				if (!TextUtils.isEmpty(telephone)
						&& !TextUtils.isEmpty(password)) {
					httpClient.login(telephone, password, new HttpHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							LoginResp loginResp = JsonUtils.parseObject(
									content, LoginResp.class);
							// A response that does not parse leaves the profile and login state
							// unchanged; otherwise the profile goes into preferences, a
							// StatusEvent carrying true for any non-zero work status is posted,
							// and the runtime is marked logged in.
							if (loginResp != null) {
								preferenceHelper.putInt("employee_id",
										loginResp.getEmployeeId());
								preferenceHelper.putString("real_name",
										loginResp.getRealname());
								preferenceHelper.putInt("work_status",
										loginResp.getWorkStatus());
								preferenceHelper.putString("org_name",
										loginResp.getOrgName());
								preferenceHelper.putInt("org_id",
										loginResp.getOrgId());
								preferenceHelper.putInt("role_type",
										loginResp.getRoleType());
								EventBus.getDefault().post(
										new StatusEvent(loginResp
												.getWorkStatus() != 0));
								RuntimeHelper.getInstance().setIsLogin(true);
							}
						}
					});
				}
			}
		}

		if (NetWorkUtil.isNetworkConnected(this))
			httpClient.sendGet(HttpConstant.URL_ROLE_TYPE,
					new HttpHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							RoleTypeResp roleTypeResp = JsonUtils.parseObject(
									content, RoleTypeResp.class);
							// Stored even when parsing fails, so Constant.ROLE_TYPE_RESP can be
							// null.
							Constant.ROLE_TYPE_RESP = roleTypeResp;
							if (roleTypeResp != null
									&& !ListUtils.isEmpty(roleTypeResp
											.getValueList())) {
								// Maps each real value to its display text; a repeated real value
								// keeps the last display text seen. An empty or missing list
								// leaves the earlier role map in RuntimeHelper as it was.
								Map<String, String> roleTypeMap = new HashMap<String, String>();
								for (RoleType roleType : roleTypeResp
										.getValueList()) {
									roleTypeMap.put(roleType.getRealValue(),
											roleType.getShowValue());
								}
								RuntimeHelper.getInstance().setRoleTypeMap(
										roleTypeMap);
							}
						}

						@Override
						public void onFailure(int statusCode, String error,
								Throwable throwable) {
							super.onFailure(statusCode, error, throwable);
						}
					});

		if (NetWorkUtil.isNetworkConnected(this))
			httpClient.sendGet(HttpConstant.URL_REGION_FULL,
					new HttpHandler() {
						@Override
						public void onSuccess(String content) {
							super.onSuccess(content);
							// Keeps the raw response body under "region"; nothing is parsed here.
							preferenceHelper.putString("region", content);
						}
					});

		// The first broadcast fires 3000 ms from now and then every INTERVAL_MILLIS (1000 * 60 * 2
		// = 120 000 ms), waking the device; request code 100 identifies the PendingIntent that
		// onDestroy cancels.
		if (roleType == 1) {
			Intent alarmIntent = new Intent("ALARM_LOCATION_ACTION");
			pendingIntent = PendingIntent.getBroadcast(this,
					100, alarmIntent, 0);
			alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis() + 3000, INTERVAL_MILLIS,
					pendingIntent);
		}
	}

	@Override
	public void initEvents() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		AMapNavi.getInstance(this).destroy();
		TTSController.getInstance(this).stopSpeaking();
		TTSController.getInstance(this).destroy();
		// Location is released only if initBoot created the proxy; the field is nulled either way.
		if (locationManagerProxy != null) {
			locationManagerProxy.removeUpdates(this);
			locationManagerProxy.destroy();
		}
		locationManagerProxy = null;
		// pendingIntent is set only for role type 1, so other roles skip the cancel and keep the
		// stored map location.
		if (pendingIntent != null && alarmManager != null) {
			alarmManager.cancel(pendingIntent);
			RuntimeHelper.getInstance().setMapLocation(null);
		}
	}

	@Override
	public Class<?> getClazz() {
		return MainActivity.class;
	}

	/**
	 * Clearing the saved password stops initData from logging in again silently; the runtime flags
	 * are reset before the login screen opens.
	 */
	public void onEvent(LogoutEvent logoutEvent) {
		AppApplication.getPreferenceHelper().putString("password", "");
		finish();
		RuntimeHelper.getInstance().setIsLogin(false);
		RuntimeHelper.getInstance().setStarted(false);
		startActivity(new Intent(MainActivity.this, LoginActivity.class));
	}

	/**
	 * Unlike logout, the password is kept and auto_login is turned off instead; CLEAR_TASK
	 * together with NEW_TASK empties the task so the login screen becomes its only activity.
	 */
	public void onEvent(OfflineEvent offlineEvent) {
		finish();
		RuntimeHelper.getInstance().setIsLogin(false);
		RuntimeHelper.getInstance().setStarted(false);
		AppApplication.getPreferenceHelper().putBoolean("auto_login", false);
		Intent intent = new Intent(this, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void onEvent(GroupEvent groupEvent) {
		startActivity(new Intent(this, MyGroupActivity.class));
	}

	/**
	 * 点击两次退出程序
	 */
	@Override
	public void onBackPressed() {
		// exitTime starts at 0, so the first press always shows the toast. After a press at 10 000
		// ms, a second press at 11 500 ms (1500 apart) exits, while one at 12 500 ms (2500 apart)
		// only shows the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			showToast("再按一次返回键退出");
			exitTime = System.currentTimeMillis();
		} else {
			// Exiting clears the runtime login and started flags, so the next initData goes
			// through the silent re-login path.
			RuntimeHelper.getInstance().setIsLogin(false);
			RuntimeHelper.getInstance().setStarted(false);
			finish();
		}
	}

	/**
	 * Required by the listener interface; fixes arrive through the AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Error code 0 marks a successful fix; failed fixes are dropped without touching the
		// stored location.
		if (aMapLocation != null
				&& aMapLocation.getAMapException().getErrorCode() == 0) {
			// 获取位置信息
			RuntimeHelper.getInstance().setMapLocation(aMapLocation);
			RuntimeHelper.getInstance().setCurrentLocation(aMapLocation);

			// A fix is saved against an order only while RuntimeHelper holds an order id;
			// otherwise only the current location is updated.
			Integer orderId = RuntimeHelper.getInstance().getOrderId();
			if (orderId != null) {
				distanceDao.insert(orderId, aMapLocation);
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

}
