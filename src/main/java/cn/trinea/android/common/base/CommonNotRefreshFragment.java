package cn.trinea.android.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.cache.SimpleCache;
import cn.trinea.android.common.netstate.NetWorkUtil;
import cn.trinea.android.common.util.JsonUtils;
import cn.trinea.android.common.util.ListUtils;
import cn.trinea.android.common.util.MapUtils;
import cn.trinea.android.common.util.ToastUtils;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

/**
 * 封装了一些常用的操作方法,重写onCreateView是为了避免刷新/重建View
 */
public abstract class CommonNotRefreshFragment extends Fragment implements BaseFragmentInterface, LoggerInterface {

    /**
     * 每个fragment保留一个view，只在第一次时创建
     */
    public View         view;
    /**
     * onAttach时传入的activity
     */
    public Activity     activity;
    /**
     * logger
     */
    public final Logger logger = LoggerFactory.getLogger(getClazz());

    /**
     * The activity is stored here so the network check and cache helpers can use it; it stays set
     * after detach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * The root view is built only once and then reused, so view state survives when the fragment's
     * view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getClass() == null) {
            throw new NullPointerException("getClazz() 值为空");
        }
        // bootView runs only on the first call; later calls ignore the new inflater and container
        // for building.
        if (view == null) {
            view = bootView(inflater, container, savedInstanceState);
        }
        // A retained view may still be attached to the container from the last creation, and
        // adding a view that already has a parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every call, including when the view is reused, so overrides must tolerate
        // running more than once.
        afterCreateView(inflater, container, savedInstanceState);
        return view;
    }

    /**
     * Unlike the view, these init steps run again each time the activity is created, so they work
     * on the reused view and must be safe to repeat.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preInit(savedInstanceState);
        initBoot();
        initViews();
        // getArguments() is null when the fragment was created without arguments, so initData must
        // accept null.
        initData(getArguments());
        initEvents();
    }

    /**
     * 在onCreateView的最后调用此方法
     */
    public void afterCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    }

    /**
     * 预初始化(在onActivityCreated的最开始调用)<br/>
     * 可用于Fragment初始化之前的准备工作
     * 
     * @param savedInstanceState
     */
    public void preInit(Bundle savedInstanceState) {
    }

    /**
     * 在onCreateView中调用，创建fragment的根view(只在view为空时调用)
     */
    public abstract View bootView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     * 查找组件
     * 
     * @param id
     * @return View
     */
    public <T extends View> T findView(int id) {
        // Throws NullPointerException if called before onCreateView has assigned the root view.
        return view.findViewById(id);
    }

    /**
     * 弹出短吐丝
     * 
     * @param msg
     */
    public void showToast(String msg) {
        // getActivity() is null once the fragment is detached; the toast then depends on how
        // ToastUtils handles a null context.
        ToastUtils.show(getActivity(), msg);
    }

    /**
     * 弹出短吐丝
     * 
     * @param resId
     */
    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * CharSequence是否为空
     * 
     * @param str
     * @return true 空其他 false
     */
    public boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * EditText是否为空
     * 
     * @param editText
     * @return true 空其他 false
     */
    public boolean isEmpty(EditText editText) {
        if (editText == null) {
            throw new NullPointerException("EditText 对象为空");
        }
        // Text that is only whitespace counts as empty here, unlike isEmpty(CharSequence), which
        // does not trim.
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /**
     * 是否为空
     * 
     * @param sourceList
     * @return true 空其他 false
     */
    public <V> boolean isEmpty(List<V> sourceList) {
        return ListUtils.isEmpty(sourceList);
    }

    /**
     * 是否为空
     * 
     * @param sourceMap
     * @return true 空其他 false
     */
    public <K, V> boolean isEmpty(Map<K, V> sourceMap) {
        return MapUtils.isEmpty(sourceMap);
    }

    /**
     * CharSequence不为空
     * 
     * @param str
     * @return true 空否 false
     */
    public boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * EditText不为空
     * 
     * @param editText
     * @return true 空否 false
     */
    public boolean isNotEmpty(EditText editText) {
        return !isEmpty(editText);
    }

    /**
     * 是不为空
     * 
     * @param sourceList 数据对列
     * @return true not empty otherwise false
     */
    public <V> boolean isNotEmpty(List<V> sourceList) {
        return !isEmpty(sourceList);
    }

    /**
     * 是不为空
     * 
     * @param sourceMap 数据map
     * @return true not empty otherwise false
     */
    public <K, V> boolean isNotEmpty(Map<K, V> sourceMap) {
        return !isEmpty(sourceMap);
    }

    /**
     * 获取TextView的text
     * 
     * @param textView
     * @return
     */
    public String getText(TextView textView) {
        if (textView == null) {
            throw new NullPointerException("TextView 对象为空");
        }
        return textView.getText().toString();
    }

    /**
     * 获取去除首尾空格之后的TextView的text
     * 
     * @param textView
     * @return
     */
    public String getTextTrim(TextView textView) {
        if (textView == null) {
            throw new NullPointerException("TextView 对象为空");
        }
        // Named getTextTrim in this class, while the other base classes name it getTrimText.
        return textView.getText().toString().trim();
    }

    /**
     * 获取EditText的text
     * 
     * @param editText
     * @return
     */
    public String getText(EditText editText) {
        if (editText == null) {
            throw new NullPointerException("EditText 对象为空");
        }
        return editText.getText().toString();
    }

    /**
     * 获取去除首尾空格之后的EditText的text
     * 
     * @param editText
     * @return
     */
    public String getTextTrim(EditText editText) {
        if (editText == null) {
            throw new NullPointerException("EditText 对象为空");
        }
        return editText.getText().toString().trim();
    }

    /**
     * 获取对列长度
     * 
     * @param sourceList
     * @return
     */
    public <V> int getSize(List<V> sourceList) {
        return ListUtils.getSize(sourceList);
    }

    /**
     * 将一个java对象，转换为json String
     * 
     * @param object
     * @return
     */
    public String toJSONString(Object object) {
        return JsonUtils.toJSONString(object);
    }

    /**
     * 将一个json字符串，转换为java对象
     * 
     * @param text
     * @param clazz
     * @return
     */
    public <T> T parseObject(String text, Class<T> clazz) {
        return JsonUtils.parseObject(text, clazz);
    }

    /**
     * 是否有网络
     * 
     * @return true 有网其他 false
     */
    public boolean hasNetWork() {
        // Uses the activity stored in onAttach, so it needs onAttach to have run first.
        return NetWorkUtil.isNetworkConnected(activity);
    }

    /**
     * startActivity
     * 
     * @param clazz
     */
    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null, 0);
    }

    /**
     * startActivity
     * 
     * @param clazz
     * @param bundle
     */
    public void startActivity(Class<?> clazz, Bundle bundle) {
        startActivity(clazz, bundle, 0);
    }

    /**
     * startActivity for result
     * 
     * @param clazz
     * @param requestCode
     */
    public void startActivity(Class<?> clazz, int requestCode) {
        startActivity(clazz, null, requestCode);
    }

    /**
     * startActivity for result
     * 
     * @param clazz
     * @param bundle
     * @param requestCode
     */
    public void startActivity(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), clazz);

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A request code of 0 means no result is wanted, so 0 can never be used as a real request
        // code with this helper.
        if (requestCode == 0) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 把字符串放到缓存中去
     * 
     * @param key
     * @param value
     */
    public void setCacheStr(String key, String value) {
        // Null and empty values are silently dropped, so an existing cached value for the key is
        // left unchanged rather than cleared.
        if (!TextUtils.isEmpty(value)) {
            SimpleCache.get(activity).put(key, value);
        }
    }

    /**
     * 根据key获取缓存的字符串
     * 
     * @param key
     * @return
     */
    public String getCacheStr(String key) {
        return SimpleCache.get(activity).getAsString(key);
    }

    /**
     * slf4j <br>
     * debug单参格式化 {@link MessageFormatter#format(String, Object)}
     */
    protected String format(String message, Object arg) {
        // Replaces the first "{}" in the message with arg, e.g. format("id={}", 5) gives "id=5".
        return MessageFormatter.format(message, arg).getMessage();
    }
}
