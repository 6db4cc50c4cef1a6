package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for support-v4's FragmentTabHost, which the served support-v4 r7 jar lacks. It is a
 * TabHost whose tabs show fragments: the tab content views are empty placeholders, and the
 * fragment of the current tab is added (the first time) or attached in the real container, while
 * the previous tab's fragment is detached, through the support FragmentManager.
 * <p>
 * The layout must hold the TabWidget {@code @android:id/tabs} and the FrameLayout
 * {@code @android:id/tabcontent} that {@link TabHost#setup()} needs, plus the container whose id is
 * given to {@link #setup(Context, FragmentManager, int)}.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /** One tab: its tag, the fragment class and arguments, and the fragment once it exists. */
    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /** Gives every tab an empty, zero-size content view: the fragments live in the container. */
    private static final class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context context;

        DummyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View view = new View(context);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }
    }

    /**
     * Unlike support-v4's FragmentTabHost, this stub saves no instance state, so the current tab
     * is not restored when the activity is recreated.
     */
    private final List<TabInfo> tabs = new ArrayList<TabInfo>();
    private Context context;
    private FragmentManager manager;
    private int containerId;
    private TabInfo lastTab;
    private OnTabChangeListener onTabChangeListener;

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Finds the tab widget and content (see {@link TabHost#setup()}) and sets the manager and the
     * container that the tab fragments go into. Call it before adding tabs.
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        this.context = context;
        this.manager = manager;
        this.containerId = containerId;
        super.setOnTabChangedListener(this);
    }

    /**
     * The host listens to tab changes itself; a listener set here is called after the fragments
     * have been swapped.
     */
    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        onTabChangeListener = listener;
    }

    /**
     * Adds a tab showing a fragment of class {@code clss}, created with {@code args} the first time
     * the tab is shown. The first tab added is shown at once.
     */
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        if (manager == null) {
            throw new IllegalStateException("setup(Context, FragmentManager, int) must be called first");
        }
        tabSpec.setContent(new DummyTabFactory(context));
        String tag = tabSpec.getTag();
        TabInfo info = new TabInfo(tag, clss, args);

        // A fragment restored with the activity may already be there: reuse it, hidden until its
        // tab is shown.
        info.fragment = manager.findFragmentByTag(tag);
        if (info.fragment != null && !info.fragment.isDetached()) {
            manager.beginTransaction().detach(info.fragment).commit();
        }

        tabs.add(info);
        super.addTab(tabSpec);

        // The framework selects the first tab inside addTab, which has already shown it through
        // onTabChanged; this covers a host that adds tabs without selecting one.
        if (lastTab == null) {
            String current = getCurrentTabTag();
            showTab(current != null ? current : tag);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // This stub swaps fragments even before the host is attached to a window, while support-v4
        // waits until it is attached.
        showTab(tabId);
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (manager == null) {
            return;
        }
        if (lastTab == null && getCurrentTabTag() != null) {
            showTab(getCurrentTabTag());
        }
        // Shows the current tab's fragment now rather than after the next message.
        manager.executePendingTransactions();
    }

    /** Detaches the shown tab's fragment and adds or attaches the one of the tab {@code tag}. */
    private void showTab(String tag) {
        if (manager == null) {
            return;
        }
        TabInfo newTab = null;
        for (TabInfo info : tabs) {
            if (info.tag == null ? tag == null : info.tag.equals(tag)) {
                newTab = info;
                break;
            }
        }
        if (newTab == null || newTab == lastTab) {
            return;
        }
        FragmentTransaction ft = manager.beginTransaction();
        if (lastTab != null && lastTab.fragment != null) {
            ft.detach(lastTab.fragment);
        }
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
            ft.add(containerId, newTab.fragment, newTab.tag);
        } else {
            ft.attach(newTab.fragment);
        }
        lastTab = newTab;
        ft.commit();
    }
}
