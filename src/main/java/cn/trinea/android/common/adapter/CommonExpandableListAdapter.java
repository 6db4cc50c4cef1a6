/*
 * Backs an ExpandableListView with a list of groups and a parallel list of child lists, where
 * childList.get(i) holds the children of groupList.get(i). Subclasses supply the group and child
 * views. This class answers counts, items and ids from the two lists and gives the same toast,
 * JSON and activity-start helpers as the flat adapter. Replacing either list through its setter
 * refreshes the view unless notifying was switched off, and any notifyDataSetChanged call switches
 * it back on.
 */
package cn.trinea.android.common.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;

import cn.trinea.android.common.util.JsonUtils;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.trinea.android.common.util.ViewHolder;

import java.util.List;

/**
 * Adapter for expandableListview
 * 
 */
public abstract class CommonExpandableListAdapter<G, C> extends BaseExpandableListAdapter {
    protected Activity             activity;
    protected List<G>              groupList;
    /**
     * Indexed by group position in getChild and getChildrenCount, so a group with no matching
     * entry here throws IndexOutOfBoundsException.
     */
    protected List<List<C>>        childList;
    protected LayoutInflater       layoutInflater;
    protected Resources            res;

    public CommonExpandableListAdapter(Activity activity, List<G> groupList, List<List<C>> childList){
        this.activity = activity;
        res = activity.getResources();
        layoutInflater = LayoutInflater.from(activity);
        this.groupList = groupList;
        this.childList = childList;
    }

    @Override
    public int getGroupCount() {
        return ListUtils.getSize(groupList);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty outer list makes every group report 0 children; otherwise the count is the
        // inner list's size, e.g. childList [[a,b],[c]] gives 2 for group 0 and 1 for group 1.
        return ListUtils.isEmpty(childList) ? 0 : ListUtils.getSize(childList.get(groupPosition));
    }

    @Override
    public G getGroup(int groupPosition) {
        // Unlike getChildrenCount there is no empty check, so an index out of range throws.
        return groupList.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is used, so children of different groups share ids: child 1 of
        // group 0 and child 1 of group 2 both get 1.
        return childPosition;
    }

    /**
     * Swaps the reference without copying it; childList is not touched, so the two lists can fall
     * out of step until setChildList is called too.
     */
    public void setGroupList(List<G> groupList) {
        this.groupList = groupList;
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public List<G> getGroupList() {
        return groupList;
    }

    /**
     * Replaces the reference as a whole; group positions index the new outer list from then on.
     */
    public void setChildList(List<List<C>> childList) {
        this.childList = childList;
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    public List<List<C>> getChildList() {
        return childList;
    }

    /**
     * false holds back only the refreshes from setGroupList and setChildList, and only until the
     * next notifyDataSetChanged.
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Switching notifying back on here means one explicit refresh ends a quiet batch of setter
        // calls.
        mNotifyOnChange = true;
    }

    /**
     * Whether notify when data changed. Default to true
     */
    private boolean mNotifyOnChange = true;

    /**
     * See {@link View#findViewById(int)}
     */
    public static <V extends View> V findView(View parentView, int id) {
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
        // Zero means no result, so a result cannot be asked for with code 0.
        if (requestCode == 0) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
