/*
 * Checks that a ContextAdapter built on the application context starts an activity in a new task.
 * Robolectric's application shadow records the started Intent, and the test reads back its target
 * class and the FLAG_ACTIVITY_NEW_TASK bit.
 */
package cn.trinea.android.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.solrodor.driver.AppTestCase;
import com.solrodor.driver.vm.boot.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ContextAdapterTest extends AppTestCase {

    @Test
    public void startActivityFromTheApplicationContextStartsANewTask() {
        Application application = RuntimeEnvironment.getApplication();
        // The anonymous subclass only fills in the abstract adapter methods; the test calls none
        // of them.
        new ContextAdapter(application) {
            public int getCount() { return 0; }
            public Object getItem(int position) { return null; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View view, ViewGroup parent) { return view; }
        }.startActivity(LoginActivity.class);
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // The flags are masked with FLAG_ACTIVITY_NEW_TASK, so any other flags on the Intent do
        // not affect the comparison.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
