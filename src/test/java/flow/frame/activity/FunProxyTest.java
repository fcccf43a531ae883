/*
 * Tests FunProxy inside SimpleProxyActivity. Page adds a ViewPart and a DataPart, and each part
 * writes to the shared LOG as the host moves through its lifecycle. The first test shows that
 * parts can find each other during onCreate, get callbacks in list order, see a back press before
 * the activity does, and are destroyed before a registered ClearLifeCycle runs. The second shows
 * that a host intent with no proxy class falls back to FinishProxy and finishes.
 */
package flow.frame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FunProxyTest {

    /**
     * Static so the nested Fun classes, which have no reference to the test instance, can write to
     * it; setUp clears it before each test.
     */
    static final List<String> LOG = new ArrayList<>();

    interface IData {
        String name();
    }

    public static class ViewPart extends Fun {
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The data fun comes later in the list, yet is reachable here.
            LOG.add("view.onCreate sees " + getEvent(IData.class).name());
            // Returning true consumes the key: after onBackPressed the activity is not finishing
            // and the log shows back.
            getHost().addBackKeyListener(new OnBackKeyListener() {
                @Override
                public boolean onBackKey() {
                    LOG.add("back");
                    return true;
                }
            });
        }

        @Override
        public void onResume() {
            super.onResume();
            LOG.add("view.onResume");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LOG.add("view.onDestroy");
        }
    }

    /**
     * Implementing IData is what lets ViewPart's getEvent(IData.class) lookup reach this part.
     */
    public static class DataPart extends Fun implements IData {
        @Override
        public String name() {
            return "data";
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LOG.add("data.onCreate");
        }

        @Override
        public void onResume() {
            super.onResume();
            LOG.add("data.onResume");
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LOG.add("data.onDestroy");
        }
    }

    public static class Page extends FunProxy {
        @Override
        protected void onCreateFun(@NonNull Activity activity, @NonNull Context resContext, List<Fun> funs) {
            super.onCreateFun(activity, resContext, funs);
            // List order is call order: ViewPart logs before DataPart in every phase.
            funs.add(new ViewPart());
            funs.add(new DataPart());
        }
    }

    @Before
    public void setUp() {
        LOG.clear();
    }

    /**
     * Wraps the proxy class into an intent for SimpleProxyActivity and returns the controller
     * unstarted, so each test chooses how far to drive the lifecycle.
     */
    private ActivityController<SimpleProxyActivity> launch(Class<? extends ActivityProxy> proxy) {
        Intent intent = ProxyActivityHelper.newProxyIntent(SimpleProxyActivity.class,
                RuntimeEnvironment.getApplication(), proxy);
        return Robolectric.buildActivity(SimpleProxyActivity.class, intent);
    }

    @Test
    public void funsAreAttachedBeforeCreateAndCalledInListOrder() {
        // setup runs create, start and resume, so both parts are resumed by the time get returns.
        ActivityController<SimpleProxyActivity> controller = launch(Page.class).setup();
        SimpleProxyActivity activity = controller.get();
        assertTrue(activity.getProxy() instanceof Page);
        assertTrue(((Page) activity.getProxy()).getEvent(ViewPart.class).isResumed());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // Registered after resume, yet it still runs on destroy, after both parts' onDestroy.
        activity.getProxy().register(new ClearLifeCycle() {
            @Override
            public void onClear() {
                LOG.add("cleared");
            }
        });
        controller.pause().stop().destroy();
        // Trace: view's create already reads data's name, then data's create, both resumes, the
        // consumed back press, both destroys, and the clear last.
        assertEquals("[view.onCreate sees data, data.onCreate, view.onResume, data.onResume, back,"
                + " view.onDestroy, data.onDestroy, cleared]", LOG.toString());
    }

    @Test
    public void unknownProxyFinishesHost() {
        // A plain intent carries no proxy class, so the helper has nothing to instantiate.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleProxyActivity.class);
        SimpleProxyActivity activity = Robolectric.buildActivity(SimpleProxyActivity.class, intent)
                .setup().get();
        assertSame(FinishProxy.class, activity.getProxy().getClass());
        assertTrue(activity.isFinishing());
    }
}
