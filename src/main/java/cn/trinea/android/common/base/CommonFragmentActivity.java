package cn.trinea.android.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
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
 * commonFragmentActivity,封装了一些常用的操作方法
 */
public abstract class CommonFragmentActivity extends FragmentActivity implements BaseInterface, LoggerInterface {

    /** 本activity */
    public Activity     activity;
    /** logger */
    public final Logger logger = LoggerFactory.getLogger(getClazz());

    /**
     * Subclasses call this from their own onCreate with their layout id; the framework's
     * onCreate(Bundle) does not call it.
     */
    protected void onCreate(Bundle savedInstanceState, int layoutResId) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features such as requestWindowFeature
        // cannot be set afterwards.
        preSetContentView();
        setContentView(layoutResId);
        // Set after setContentView, so preSetContentView must not rely on the activity field.
        activity = this;

        if (getClass() == null) {
            throw new NullPointerException("getClazz() 值为空");
        }

        // The init steps run in a fixed order: preInit, initBoot, initViews, initData with the
        // launching intent, then initEvents.
        preInit(savedInstanceState);
        initBoot();
        initViews();
        initData(getIntent());
        initEvents();
    }

    /**
     * 预设置内容显示(在setContentView之前调用)<br/>
     * 可以在这里执行要求提前完成的初始化操作，如requestWindowFeature
     */
    public void preSetContentView() {
    }

    /**
     * 预初始化(在setContentView之后、initBoot之前调用)<br/>
     * 可以通过重写此方法进行初始化之前的准备工作
     * 
     * @param savedInstanceState
     */
    public void preInit(Bundle savedInstanceState) {
    }

    /**
     * 查找组件
     * 
     * @param id
     * @return View
     */
    public <T extends View> T findView(int id) {
        // Valid only after setContentView has run; before that no view is found.
        return findViewById(id);
    }

    /**
     * 弹出短消息
     * 
     * @param msg
     */
    public void showToast(String msg) {
        ToastUtils.show(this, msg);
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
    public String getTrimText(TextView textView) {
        if (textView == null) {
            throw new NullPointerException("TextView 对象为空");
        }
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
    public String getTrimText(EditText editText) {
        if (editText == null) {
            throw new NullPointerException("EditText 对象为空");
        }
        return editText.getText().toString().trim();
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
        return NetWorkUtil.isNetworkConnected(this);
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
        Intent intent = new Intent(this, clazz);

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
            SimpleCache.get(this).put(key, value);
        }
    }

    /**
     * 根据key获取缓存的字符串
     * 
     * @param key
     * @return
     */
    public String getCacheStr(String key) {
        return SimpleCache.get(this).getAsString(key);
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
