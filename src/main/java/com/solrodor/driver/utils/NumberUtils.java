/*
 * Static helpers that format money and distances as display strings, open the dialer for a number,
 * and underline a TextView.
 */
package com.solrodor.driver.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 格式化金额、距离等
 *
 */
public class NumberUtils {

    /**
     * 格式化金额
     * 
     * @param amount
     * @return
     */
    public static String getAmount(int amount) {
        // An int never has a fraction, so 15 becomes "15元".
        DecimalFormat decimalFormat = new DecimalFormat("#0.#");
        return decimalFormat.format(Float.valueOf(amount)) + "元";
    }

    /**
     * 格式化金额
     * 
     * @param amount
     * @return
     */
    public static String getAmount(float amount) {
        // Always two decimals and no currency suffix, e.g. 3.5f gives "3.50".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        return decimalFormat.format(amount);

    }
    
  
    /**
     * 格式化距离
     * 
     * @param distance
     *            m
     * @return
     */
    public static String getDistance(float distance) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        // Below 1000 the value stays in metres, otherwise it is divided into kilometres: 850 gives
        // "850.00 m" and 1500 gives "1.50 km".
        return distance < 1000 ? (decimalFormat.format(distance) + " m") : (decimalFormat.format(distance / 1000) + " km");
    }

    /**
     * 拨打电话
     * @param context
     * @param phone
     */
    public static void callTelephone(Context context, String phone) {
        // ACTION_DIAL only fills in the dialer without calling; an empty or null number starts
        // nothing.
        if (!TextUtils.isEmpty(phone)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            context.startActivity(intent);
        }
    }

    public static void setUnderLine(TextView textView){
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }
}
