/*
 * Base for a ListView or GridView adapter that keeps only a Context and no data list, so
 * subclasses supply getCount, getItem, getItemId and getView themselves. The constructor caches
 * the context's resources and inflater. The other methods forward to those, to Color, TextUtils,
 * ListUtils, JsonUtils, ToastUtils and ViewHolder, or start activities through the context.
 */
package cn.trinea.android.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import cn.trinea.android.common.util.JsonUtils;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.trinea.android.common.util.ViewHolder;

import java.util.List;

/**
 * context adapter for listview and gridview
 * 
 */
public abstract class ContextAdapter extends BaseAdapter {
    protected Context        context;
    protected LayoutInflater layoutInflater;
    protected Resources      res;

    /**
     * context must be non-null; it need not be an Activity, which is why startActivity checks its
     * type.
     */
    public ContextAdapter(Context context){
        this.context = context;
        res = context.getResources();
        layoutInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    public int getColor(int colorId) {
        // Throws Resources.NotFoundException for an id that does not exist.
        return res.getColor(colorId);
    }

    public int getColor(String colorStr) {
        // Takes forms such as "#RRGGBB" or a color name; a string it cannot parse throws
        // IllegalArgumentException.
        return Color.parseColor(colorStr);
    }

    public Drawable getDrawable(int drawableId) {
        return res.getDrawable(drawableId);
    }

    /**
     * See {@link View#findViewById(int)}
     */
    public static <V extends View> V findView(View parentView, int id) {
        // The caller's declared type decides V; a mismatch fails with ClassCastException at the
        // call site.
        return parentView.findViewById(id);
    }

    /**
     * See {@link ViewHolder#get(View, int)}
     */
    public static <V extends View> V get(View parentView, int id) {
        return ViewHolder.get(parentView, id);
    }

    /**
     * See {@link ToastUtils#show(Context, String)}
     */
    public void showToast(String message) {
        ToastUtils.show(context, message);
    }

    /**
     * See {@link ListUtils#isEmpty(Collection)}
     */
    public <V> boolean isEmpty(List<V> sourceList) {
        return ListUtils.isEmpty(sourceList);
    }

    /**
     * {@link TextUtils#isEmpty(CharSequence)}
     */
    public boolean isEmpty(CharSequence charSequence) {
        return TextUtils.isEmpty(charSequence);
    }

    /**
     * See {@link JsonUtils#toJSONString(Object)}
     */
    public String toJSONString(Object object) {
        return JsonUtils.toJSONString(object);
    }

    /**
     * See {@link JsonUtils#parseObject(String, Class)}
     */
    public <T> T parseObject(String text, Class<T> clazz) {
        return JsonUtils.parseObject(text, clazz);
    }

    /**
     * See {@link ListUtils#getSize(Collection)}
     */
    public <V> int getSize(List<V> sourceList) {
        return ListUtils.getSize(sourceList);
    }

    /**
     * Start an activity
     * 
     * @param clazz
     */
    public void startActivity(Class<?> clazz) {
        // There is no requestCode overload, since a plain Context has no startActivityForResult.
        startActivity(clazz, null);
    }

    /**
     * Start an activity
     * 
     * @param clazz
     * @param bundle use bundle to pass data
     */
    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // When context is not an Activity, Android needs FLAG_ACTIVITY_NEW_TASK on the intent to
        // start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Runs whatever the context is; extras are copied into the intent only when bundle is
        // non-null.
        context.startActivity(intent);
    }
}
