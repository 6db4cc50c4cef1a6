package cn.trinea.android.common.base;

import android.content.Intent;

/**
 * 
 * the interface of BaseActivity
 * 
 * 
 */
public interface BaseInterface {

    /**
     * do before init
     */
    public void initBoot();

    /**
     * init views
     */
    public void initViews();

    /**
     * initialize data
     * 
     * @param intent
     */
    public void initData(Intent intent);

    /**
     * handle events
     */
    public void initEvents();

}
