/*
 * ActiveAndroid model for the order_distance table: one row per order holding the running distance
 * in metres and the last accepted longitude and latitude, which DistanceDao compares each new fix
 * against.
 */
package com.solrodor.driver.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "order_distance")
public class OrderDistance extends Model {
    //订单里程正常
    public static final int STATUS_NORMAL = 0;

    @Column(name = "order_id")
    public int orderId;
    //里程
    @Column
    public float distance;

    @Column
    public double longitude;

    @Column
    public double latitude;

    /**
     * DistanceDao sets this to STATUS_NORMAL when it creates the row.
     */
    @Column
    public int status;

    public OrderDistance() {
        super();
    }
}
