package com.solrodor.driver.utils;

import com.amap.api.location.AMapLocation;
import com.solrodor.driver.http.model.Row;

import java.util.List;
import java.util.Map;

/**
 * State shared by the screens while the app runs: the login flag, the last location, the order
 * whose trip is being tracked and the employee's work groups.
 */
public class RuntimeHelper {

    /**
     * Static state lives only as long as the process, so after a restart isLogin is false and
     * orderId null again.
     */
    private static RuntimeHelper instance;

    private boolean isLogin;
    private boolean started;
    private AMapLocation mapLocation;
    private AMapLocation currentLocation;
    private Map<String, String> roleTypeMap;
    /**
     * The order whose trip is under way; null when none is.
     */
    private Integer orderId;
    private List<Row> rowList;

    private RuntimeHelper() {
    }

    /**
     * Synchronized so two threads asking first at the same time still get one instance. The fields
     * themselves are not guarded.
     */
    public static synchronized RuntimeHelper getInstance() {
        if (instance == null) {
            instance = new RuntimeHelper();
        }
        return instance;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public AMapLocation getMapLocation() {
        return mapLocation;
    }

    public void setMapLocation(AMapLocation mapLocation) {
        this.mapLocation = mapLocation;
    }

    public void setCurrentLocation(AMapLocation currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setRoleTypeMap(Map<String, String> roleTypeMap) {
        this.roleTypeMap = roleTypeMap;
    }

    public Integer getOrderId() {
        return orderId;
    }

    /**
     * OrderDetailActivity sets this when a trip starts and clears it to null on arrival.
     */
    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public List<Row> getRowList() {
        return rowList;
    }

    /**
     * Keeps the list itself, not a copy, so later changes to it are seen here.
     */
    public void setRowList(List<Row> rowList) {
        this.rowList = rowList;
    }
}
