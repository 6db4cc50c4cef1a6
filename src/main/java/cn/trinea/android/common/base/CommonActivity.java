package cn.trinea.android.common.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
 * CommonActivity
 * 
 * 
 */
public abstract class CommonActivity extends Activity implements BaseInterface, LoggerInterface {

    /**
     * handle and find reference of context or activity in this
     */
    public Activity      activity;

    /**
     * Logger for this class
     */
    public final Logger  logger = LoggerFactory.getLogger(getClazz());

    /**
     * Called when the activity is first created.
     * 
     * @param savedInstanceState
     */
    protected void onCreate(Bundle savedInstanceState, final int layoutResID) {
        // Base setup first; subclasses then call this overload from their own onCreate and pass
        // the layout.
        super.onCreate(savedInstanceState);
        // Runs before setContentView, the point where window features such as requestWindowFeature
        // must still be set.
        preSetContentView();
        setContentView(layoutResID);

        if (getClass() == null) {
            throw new NullPointerException("getClazz() 值为空");
        }

        // Set before the hooks below so each of them can use activity.
        activity = this;

        // Fixed order: preInit, initBoot, initViews, initData, initEvents; views exist before data
        // fills them, and events are bound last.
        preInit(savedInstanceState);
        initBoot();
        initViews();
        // Data is read from the launching Intent, not from savedInstanceState, which only preInit
        // receives.
        initData(getIntent());
        initEvents();
    }

    /**
     * pre-set content view
     */
    public void preSetContentView() {

    }

    /**
     * do before init
     * 
     * @param savedInstanceState
     */
    public void preInit(Bundle savedInstanceState) {

    }

    /**
     * <p/>
     * if use findViewById in this class, use this method will reduce unnecessary cast, code will be more elegant
     * 
     * @param <T>
     * @param viewId
     * @return current view
     */
    public <T extends View> T findView(int viewId) {
        // Asking for the wrong view type fails with ClassCastException at the caller's assignment.
        return findViewById(viewId);
    }

    /**
     * See {@link ToastUtils#show(android.content.Context, String)}
     */
    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    /**
     * show the string resource as a toast
     */
    public void showToast(int resId) {
        // resId must be a string resource, otherwise getString throws Resources.NotFoundException.
        showToast(getString(resId));
    }

    /**
     * {@link TextUtils#isEmpty(CharSequence)}
     */
    public boolean isEmpty(CharSequence charSequence) {
        return TextUtils.isEmpty(charSequence);
    }

    /**
     * whether the trimmed text of the EditText is empty
     */
    public boolean isEmpty(EditText editText) {
        if (editText == null) {
            throw new NullPointerException("EditText 对象为空");
        }

        // Whitespace-only input counts as empty: "  " trims to "" and returns true.
        return TextUtils.isEmpty(editText.getText().toString().trim());
    }

    /**
     * See {@link ListUtils#isEmpty(List)}
     */
    public <T> boolean isEmpty(List<T> list) {
        return ListUtils.isEmpty(list);
    }

    /**
     * See {@link MapUtils#isEmpty(Map)}
     */
    public <K, V> boolean isEmpty(Map<K, V> map) {
        return MapUtils.isEmpty(map);
    }

    /**
     * opposite of {@link #isEmpty(CharSequence)}
     */
    public boolean isNotEmpty(CharSequence charSequence) {
        return !isEmpty(charSequence);
    }

    /**
     * opposite of {@link #isEmpty(EditText)}
     */
    public boolean isNotEmpty(EditText editText) {
        return !isEmpty(editText);
    }

    /**
     * opposite of {@link #isEmpty(List)}
     */
    public <T> boolean isNotEmpty(List<T> list) {
        return !isEmpty(list);
    }

    /**
     * opposite of {@link #isEmpty(Map)}
     */
    public <K, V> boolean isNotEmpty(Map<K, V> map) {
        return !isEmpty(map);
    }

    /**
     * See {@link ListUtils#getSize(Collection)}
     */
    public <T> int getSize(List<T> list) {
        return ListUtils.getSize(list);
    }

    /**
     * See {@link TextView#getText()} toString
     */
    public String getText(TextView textView) {
        if (textView == null) {
            throw new NullPointerException("TextView 对象为空");
        }

        return textView.getText().toString();
    }

    /**
     * See {@link TextView#getText()} toString Trim
     */
    public String getTextTrim(TextView textView) {
        if (textView == null) {
            throw new NullPointerException("TextView 对象为空");
        }

        return textView.getText().toString().trim();
    }

    /**
     * See {@link EditText#getText()} toString
     */
    public String getText(EditText editText) {
        if (editText == null) {
            throw new NullPointerException("EditText 对象为空");
        }

        return editText.getText().toString();
    }

    /**
     * See {@link EditText#getText()} toString Trim
     */
    public String getTextTrim(EditText editText) {
        if (editText == null) {
            throw new NullPointerException("EditText 对象为空");
        }

        return editText.getText().toString().trim();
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
     * whether has network
     * 
     * @return
     */
    public boolean hasNetWork() {
        return NetWorkUtil.isNetworkConnected(this);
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
     * @param requestCode have return value
     */
    public void startActivity(Class<?> clazz, int requestCode) {
        startActivity(clazz, null, requestCode);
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
     * @param bundle
     * @param requestCode
     */
    public void startActivity(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        if (requestCode == 0) {
            // requestCode 0 means a plain start; any other value asks for a result through
            // onActivityResult.
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * set String
     * 
     * @param keyString
     * @param valueString
     */
    public void setCacheStr(String keyString, String valueString) {
        // Null or empty values are skipped, so an earlier cached value for that key stays in
        // place.
        if (!TextUtils.isEmpty(valueString)) {
            SimpleCache.get(this).put(keyString, valueString);
        }
    }

    /**
     * get String
     * 
     * @param keyString
     * @return
     */
    public String getCacheStr(String keyString) {
        // Reads from the same SimpleCache that setCacheStr writes to, looked up through this
        // activity.
        return SimpleCache.get(this).getAsString(keyString);
    }

    /**
     * Fills the first {} placeholder in SLF4J style: format("id={}", 5) gives "id=5".
     */
    protected String format(String message, Object arg) {
        return MessageFormatter.format(message, arg).getMessage();
    }
}
