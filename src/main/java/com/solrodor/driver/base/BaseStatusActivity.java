/*
 * Base for activities whose layout has a status button and a title view; preInit looks both up
 * after the parent's preInit, and setTitle then writes into the title view.
 */
package com.solrodor.driver.base;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrodor.driver.R;

/**
 * 使用状态button的页面的基类
 */
public abstract class BaseStatusActivity extends BaseActivity {
    private ImageButton btnStatus;
    private TextView tvTitle;

    @Override
    public void preInit(Bundle savedInstanceState) {
        super.preInit(savedInstanceState);
        btnStatus = findView(R.id.btn_status);

        tvTitle = findView(R.id.title);
    }

    /**
     * Needs preInit to have run first, since tvTitle stays null until then.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}
