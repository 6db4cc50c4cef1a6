package cn.trinea.android.common.base;

import android.os.Bundle;

/**
 * the interface of BaseFragment
 * 
 */
public interface BaseFragmentInterface {

    /**
     * do before init
     */
    public void initBoot();

    /**
     * initialize views
     */
    public void initViews();

    /**
     * initialize data
     * 
     * @param arguments
     */
    public void initData(Bundle arguments);

    /**
     * handle events
     */
    public void initEvents();

}
