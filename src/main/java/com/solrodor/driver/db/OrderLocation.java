/*
 * ActiveAndroid model for the order_location table: one row per accepted position fix of an order,
 * where create_time is what DistanceDao sorts on to find the newest fix.
 */
package com.solrodor.driver.db;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.Date;

@Table(name="order_location")
public class OrderLocation extends Model {
    @Column(name = "order_id")
    public int orderId;

    @Column
    public double longitude;

    @Column
    public double latitude;

    @Column(name="create_time")
    public Date createTime;

    public OrderLocation() {
        super();
    }


}
