/*
 * Tracks how far each order has travelled, using two ActiveAndroid tables: one OrderDistance row
 * per order keeps the running total and the last accepted point, and OrderLocation rows log each
 * accepted fix. insert creates the order's row on its first fix and afterwards adds only moves of
 * at least 100 metres. After each call with a non-null location it posts an OrderDistanceEvent so
 * the UI can refresh. The read methods return the total or the newest fix, and delete removes both
 * tables' rows for an order.
 */
package com.solrodor.driver.db;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.solrodor.driver.event.OrderDistanceEvent;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 订单里程表Dao操作
 */
public class DistanceDao {
    private Logger logger = LoggerFactory.getLogger(DistanceDao.class);
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DistanceDao instance;
    //定位间隔，100米
    private final static int DISTANCE_SPACING=100;

    /**
     * 私有化构造函数，禁止外部使用new生成实例
     */
    private DistanceDao() {
    }

    /**
     * 获取数据库操作类实例
     *
     * @return DistanceDao实例
     */
    public static final DistanceDao getInstance() {
        // The outer check avoids locking once the instance exists; the inner check, made under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (DistanceDao.class) {
                if (instance == null) {
                    instance = new DistanceDao();
                }
            }
        }
        return instance;
    }

    /**
     * 记录订单定位并累计订单里程
     */
    public void insert(int orderId, AMapLocation aMapLocation) {
        if (aMapLocation == null)
            return;
        OrderDistance orderDistance = getByOrderId(orderId);

        // No row yet means this is the order's first fix: the total starts at 0 and the point is
        // saved both as the reference and as the first log entry, in one transaction so that
        // neither row is kept without the other.
        if (orderDistance == null) {
            //第一次生成
            ActiveAndroid.beginTransaction();
            try {
                orderDistance = new OrderDistance();
                orderDistance.orderId = orderId;
                orderDistance.distance = 0;
                orderDistance.longitude = aMapLocation.getLongitude();
                orderDistance.latitude = aMapLocation.getLatitude();
                orderDistance.status = OrderDistance.STATUS_NORMAL;
                orderDistance.save();

                OrderLocation orderLocation = new OrderLocation();
                orderLocation.orderId = orderId;
                orderLocation.longitude = aMapLocation.getLongitude();
                orderLocation.latitude = aMapLocation.getLatitude();
                orderLocation.createTime = new Date();
                orderLocation.save();
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        } else {
            //更新里程
            ActiveAndroid.beginTransaction();
            try {
                // The distance is recomputed when the longitude or the latitude differs from the
                // last accepted point.
                if (orderDistance.longitude != aMapLocation.getLongitude() || orderDistance.latitude != aMapLocation.getLatitude()) {
                    LatLng latLngA = new LatLng(orderDistance.latitude, orderDistance.longitude);
                    LatLng latLngB = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    // Straight-line distance in metres between the last accepted point and the new
                    // fix.
                    float distance = AMapUtils.calculateLineDistance(latLngA, latLngB);

                    // Fixes closer than 100 m are dropped without moving the reference point, so
                    // small moves add up until they reach 100 m; for example, a fix 60 m from A is
                    // ignored, and a later fix 130 m from A adds 130 to the total and becomes the
                    // new reference.
                    if (!(distance < DISTANCE_SPACING)) {
                        OrderLocation orderLocation = new OrderLocation();
                        orderLocation.orderId = orderId;
                        orderLocation.longitude = aMapLocation.getLongitude();
                        orderLocation.latitude = aMapLocation.getLatitude();
                        orderLocation.createTime = new Date();
                        orderLocation.save();

                        orderDistance.longitude = aMapLocation.getLongitude();
                        orderDistance.latitude = aMapLocation.getLatitude();
                        orderDistance.distance += distance;

                        orderDistance.save();
                    }
                }
                // Committed even when nothing was written, so an unchanged or too-close fix still
                // closes the transaction normally.
                ActiveAndroid.setTransactionSuccessful();
            } finally {
                ActiveAndroid.endTransaction();
            }
        }
        //ORM完成调用UI更新
        EventBus.getDefault().post(new OrderDistanceEvent());
    }

    /**
     * 按订单编号查询订单里程
     */
    public OrderDistance getByOrderId(int orderId) {
        // executeSingle gives the first matching row or null; insert creates a row only when this
        // lookup finds none.
        return new Select().from(OrderDistance.class)
                .where("order_id=?", orderId).executeSingle();
    }

    /**
     * 按订单编号查询最新定位
     */
    public OrderLocation getLocationByOrderId(int orderId) {
        // Newest logged fix by create_time; null when the order has none.
        List<OrderLocation> locationList = new Select().from(OrderLocation.class)
                .where("order_id=?", orderId).orderBy("create_time DESC").limit(1).offset(0).execute();
        if (locationList != null && locationList.size() > 0)
            return locationList.get(0);
        return null;
    }

    /**
     * Metres travelled so far, or 0 for an order that has no row yet.
     */
    public float getOrderDistance(int orderId){
       OrderDistance orderDistance=getByOrderId(orderId);
        if (orderDistance ==null)
            return 0;
        else
            return orderDistance.distance;
    }

    /**
     * 按订单号删除
     */
    public void delete(int orderId) {
        // Both deletes share one transaction, so an order's log and its total are removed together
        // or not at all.
        try {
            ActiveAndroid.beginTransaction();
            new Delete().from(OrderLocation.class).where("order_id=?", orderId).execute();
            new Delete().from(OrderDistance.class).where("order_id=?", orderId).execute();
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }
}
