/*
 * Keeps a list of items of type T for a ListView or GridView and gives subclasses, which still
 * build the row views in getView, helpers for resources, views, toasts, JSON and starting
 * activities. Each mutator changes the list while holding mLock, then calls notifyDataSetChanged
 * only when mNotifyOnChange is set. Because notifyDataSetChanged turns the flag back on, switching
 * it off lasts only until the next refresh. The list is kept by reference, so the caller and the
 * adapter share one object.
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

import cn.trinea.android.common.netstate.NetWorkUtil;
import cn.trinea.android.common.util.JsonUtils;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.trinea.android.common.util.ViewHolder;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for listview and gridview
 * 
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    /**
     * Also serves as the context for toasts, the network check and activity starts.
     */
    protected Activity       activity;
    /**
     * Shared with whoever passed it in or calls getList, so outside changes show in getCount and
     * getItem, but the view redraws only after notifyDataSetChanged.
     */
    protected List<T>        list;
    protected LayoutInflater layoutInflater;
    protected Resources      res;

    public CommonAdapter(Activity activity, List<T> list){
        init(activity, list);
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array, so add, addAll, insert, remove
     * and clear throw UnsupportedOperationException, while sort works and reorders the array
     * itself.
     */
    public CommonAdapter(Activity activity, T[] datas){
        init(activity, Arrays.asList(datas));
    }

    /**
     * Shared by both constructors; activity must be non-null because its resources and inflater
     * are read here.
     */
    private void init(Activity activity, List<T> list) {
        this.activity = activity;
        res = activity.getResources();
        layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }

    // single data
    public void add(T object) {
        // Only writes take mLock; reads such as getItem and getCount do not.
        synchronized (mLock) {
            list.add(object);
        }
        // The notification runs outside the lock, after the change is in place.
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    // list
    public void addAll(Collection<? extends T> collection) {
        synchronized (mLock) {
            list.addAll(collection);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    // array
    public void addAll(T... items) {
        synchronized (mLock) {
            Collections.addAll(list, items);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * index may run from 0 to getCount(); an index equal to the size appends, and anything beyond
     * throws IndexOutOfBoundsException.
     */
    public void insert(T object, int index) {
        synchronized (mLock) {
            list.add(index, object);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first element equal to object; if nothing matches, the list stays as it was
     * but a notification still goes out when enabled.
     */
    public void remove(T object) {
        synchronized (mLock) {
            list.remove(object);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        synchronized (mLock) {
            list.clear();
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Collections.sort is stable, so items the comparator finds equal keep their order.
     */
    public void sort(Comparator<? super T> comparator) {
        synchronized (mLock) {
            Collections.sort(list, comparator);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Turning the flag back on makes setNotifyOnChange(false) a batch switch:
        // setNotifyOnChange(false), add(a), add(b), notifyDataSetChanged() gives one refresh, and
        // later adds notify again.
        mNotifyOnChange = true;
    }

    /**
     * Passing false holds back refreshes from the mutators only until some call to
     * notifyDataSetChanged.
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    /**
     * Whether notify when data changed. Default to true
     */
    private boolean  mNotifyOnChange = true;
    /**
     * Lock used to modify the content of {@link #list}. Any write operation performed on the list should be
     * synchronized on this lock.
     */
    private final Object mLock       = new Object();

    @Override
    public int getCount() {
        return ListUtils.getSize(list);
    }

    /**
     * Returns -1 when no element equals item; with duplicates it gives the first match.
     */
    public int getPosition(T item) {
        return list.indexOf(item);
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes when items before it are inserted,
        // removed or sorted.
        return position;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public List<T> getList() {
        return list;
    }

    public Resources getRes() {
        return res;
    }

    public LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    public int getColor(int colorId) {
        return res.getColor(colorId);
    }

    public int getColor(String colorStr) {
        // Takes forms such as "#RRGGBB", "#AARRGGBB" or a color name; a string it cannot parse
        // throws IllegalArgumentException.
        return Color.parseColor(colorStr);
    }

    public Drawable getDrawable(int drawableId) {
        return res.getDrawable(drawableId);
    }

    /**
     * See {@link View#findViewById(int)}
     */
    public static <V extends View> V findView(View parentView, int id) {
        // The return type is inferred at the call site, so asking for the wrong view type fails
        // there with ClassCastException.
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
        ToastUtils.show(activity, message);
    }

    /**
     * See {@link ListUtils#isEmpty(Collection)}
     */
    public <V> boolean isEmpty(List<V> sourceList) {
        return ListUtils.isEmpty(sourceList);
    }

    /**
     * opposite of {@link #isEmpty(List)}
     */
    public <V> boolean isNotEmpty(List<V> sourceList) {
        return !isEmpty(sourceList);
    }

    /**
     * {@link TextUtils#isEmpty(CharSequence)}
     */
    public boolean isEmpty(CharSequence charSequence) {
        return TextUtils.isEmpty(charSequence);
    }

    /**
     * opposite of {@link #isEmpty(CharSequence)}
     */
    public boolean isNotEmpty(CharSequence charSequence) {
        return !isEmpty(charSequence);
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
    public <V> V parseObject(String text, Class<V> clazz) {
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
        startActivity(clazz, null, 0);
    }

    /**
     * Start an activity
     * 
     * @param clazz
     * @param bundle use bundle to pass data
     */
    public void startActivity(Class<?> clazz, Bundle bundle) {
        startActivity(clazz, bundle, 0);
    }

    /**
     * Start an activity
     * 
     * @param clazz
     * @param requestCode have return value
     */
    public void startActivity(Class<?> clazz, int requestCode) {
        startActivity(clazz, null, requestCode);
    }

    /**
     * Start an activity
     * 
     * @param clazz
     * @param bundle
     * @param requestCode
     */
    public void startActivity(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Zero means no result is wanted, so a result can never be asked for with code 0; every
        // other value goes to startActivityForResult.
        if (requestCode == 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * whether has network
     * 
     * @return
     */
    public boolean hasNetWork() {
        return NetWorkUtil.isNetworkConnected(activity);
    }
}
