/*
 * An abstract FragmentActivity base that builds a tab bar of fragments from arrays that subclasses
 * supply. onCreate(Bundle, int) runs preSetContentView, setContentView, preInit, initBoot,
 * initParentTabs, initViews, initData with the launching intent, and initEvents in that order.
 * initParentTabs sets up the FragmentTabHost, adds one tab per getTabText entry, and hides the
 * strip and dividers. The arrays are read by the same index.
 */
package cn.trinea.android.common.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CommonFragmentTabHostActivity,封装了一些常用的操作方法
 */
public abstract class CommonFragmentTabHostActivity extends FragmentActivity implements BaseInterface, LoggerInterface {

    /** 本activity */
    public Activity          activity;
    /** tab host */
    public FragmentTabHost   mFragmentTabHost;
    /** tab wiget */
    public TabWidget         mTabWidget;
    /** logger */
    public final Logger logger = LoggerFactory.getLogger(getClazz());

    /**
     * This overload is not the framework's onCreate(Bundle), so it runs only when a subclass calls
     * it. The layout must be set before initParentTabs, which finds the tab host by id.
     */
    protected void onCreate(Bundle savedInstanceState, int layoutResId) {
        super.onCreate(savedInstanceState);
        preSetContentView();
        setContentView(layoutResId);
        activity = this;

        if (getClass() == null) {
            throw new NullPointerException("getClazz() 值为空");
        }

        preInit(savedInstanceState);
        initBoot();
        // Tabs exist before initViews, so subclass view setup can already use mFragmentTabHost and
        // mTabWidget.
        initParentTabs();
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
     * 预初始化(在setContentView之后，调用initParentTabs之前)<br/>
     * 可以通过重写此方法进行初始化之前的准备工作
     * 
     * @param savedInstanceState
     */
    public void preInit(Bundle savedInstanceState) {
    }

    /**
     * 初始化tab
     */
    private void initParentTabs() {
        // This assignment throws ClassCastException if the view with that id is not a
        // FragmentTabHost, and setup then fails if no such view exists.
        mFragmentTabHost = findViewById(android.R.id.tabhost);
        // setup must come before addTab. It binds the host to the support fragment manager and to
        // the container from getRealTabContent.
        mFragmentTabHost.setup(this, getSupportFragmentManager(), getRealTabContent());
        initTabWiget();
        // mTabWidget is assigned only here, so getTabWidget returns null until the tabs are built.
        hiddenDividers();
    }

    /**
     * 初始化Tab widget
     */
    private void initTabWiget() {
        // The tab count comes from getTabText alone. For example, three labels give indexes 0 to
        // 2, so getTabImage and getTabClazz need at least three entries each, or
        // ArrayIndexOutOfBoundsException is thrown.
        int size = getTabText().length;
        for (int i = 0; i < size; i++) {
            // The label doubles as the tab tag that FragmentTabHost uses to find that tab's
            // fragment.
            TabHost.TabSpec tabSpec = mFragmentTabHost.newTabSpec(getTabText()[i]).setIndicator(getTabItemView(i));
            mFragmentTabHost.addTab(tabSpec, getTabClazz()[i], null);
        }
    }

    /**
     * 隐藏tabhost的高亮线和分割线(分割线在api 11以上才隐藏)
     */
    @SuppressLint("NewApi")
    public void hiddenDividers() {
        mTabWidget = mFragmentTabHost.getTabWidget();
        mTabWidget.setStripEnabled(false);
        // setShowDividers needs API 11 (HONEYCOMB), hence the check and the NewApi suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mTabWidget.setShowDividers(TabWidget.SHOW_DIVIDER_NONE);
        }
    }

    /**
     * Inflates a new copy of the layout at getTabResId()[0] for each tab, then fills the icon view
     * at [1] and the text view at [2].
     */
    private View getTabItemView(int i) {
        // 使用在子类中自定义的tabitem布局文件
        View view = getLayoutInflater().inflate(getTabResId()[0], null);
        // 使用在子类中返回的图标id数组
        ImageView imageView = view.findViewById(getTabResId()[1]);
        imageView.setImageResource(getTabImage()[i]);

        // 使用在子类中返回的图标text数组
        TextView textView = view.findViewById(getTabResId()[2]);
        textView.setText(getTabText()[i]);

        return view;
    }

    /**
     * 查找组件
     * 
     * @param id
     * @return View
     */
    public <T extends View> T findView(int id) {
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
     * 获取底部目录上的文字，同时用作tab的tag
     * 
     * @return 文字数组
     */
    public abstract String[] getTabText();

    /**
     * 获取底部目录图标 ，使用资源id<br/>
     * 需要与getTabText()长度一致
     * 
     * @return 图片
     */
    public abstract int[] getTabImage();

    /**
     * tabItem布局文件及其中图标、文字组件的id<br/>
     * 返回的int[]数组中保存三个Id<br/>
     * int[0]存放自定义tabItem的布局文件Id<br/>
     * int[1]存放布局文件中来显示图标的id，例如ImageView的Id<br/>
     * int[2]存放布局文件中来显示文字的id，例如TextView的Id<br/>
     */
    public abstract int[] getTabResId();

    /**
     * 每个tab对应的Fragment的class，需要与getTabText()长度一致
     * 
     * @return Class<?>[]
     */
    public abstract Class<?>[] getTabClazz();

    /**
     * 实际显示内容的FrameLayout的id
     * 
     * @return 使用R.id
     */
    public abstract int getRealTabContent();

    /**
     * 获取本activity的mFragmentTabHost
     * 
     * @return
     */
    public FragmentTabHost getFragmentTabHost() {
        return mFragmentTabHost;
    }

    /**
     * 获取本activity的mTabWidget
     * 
     * @return
     */
    public TabWidget getTabWidget() {
        return mTabWidget;
    }
}
