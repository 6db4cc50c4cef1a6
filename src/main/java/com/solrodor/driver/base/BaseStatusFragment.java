/*
 * Base for fragments with a status button and a title: preInit finds both views, sets the button
 * image from the saved work status, and registers with the default EventBus so that onEvent
 * switches the image on each later StatusEvent. onDestroy unregisters, so the fragment stops
 * receiving events once it is destroyed.
 */
package com.solrodor.driver.base;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrodor.driver.R;
import com.solrodor.driver.constant.Constant;
import com.solrodor.driver.event.StatusEvent;

import de.greenrobot.event.EventBus;

/**
 * 使用状态button的Fragment的基类
 */
public abstract class BaseStatusFragment extends BaseFragment {
    private ImageButton btnStatus;
    private TextView tvTitle;

    @Override
    public void preInit(Bundle savedInstanceState) {
        super.preInit(savedInstanceState);
        btnStatus = findView(R.id.btn_status);
        tvTitle = findView(R.id.title);

        // A stored value of 1 shows the on image; any other value, or no value at all (default 0),
        // shows the off image.
        if (getPreferenceHelper().getInt(Constant.SHARED_WORK_STATUS, 0) == 1) {
            btnStatus.setImageResource(R.mipmap.status_on);
        } else {
            btnStatus.setImageResource(R.mipmap.status_off);
        }

        // Guarded because EventBus rejects registering the same subscriber twice, which could
        // happen if preInit runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * EventBus finds this method by its onEvent name and calls it for every StatusEvent posted to
     * the default bus.
     */
    public void onEvent(StatusEvent statusEvent) {
        if (statusEvent.isStatus()) {
            btnStatus.setImageResource(R.mipmap.status_on);
        } else {
            btnStatus.setImageResource(R.mipmap.status_off);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
