package flow.frame.ad.dummy;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import flow.frame.util.FlowLog;

import java.lang.reflect.Method;

public class DummyApplication extends Application {

    public static final String TAG = "DummyApplication";

    @Override
    public PackageManager getPackageManager() {
        // Every call wraps the base context's manager in a new DummyPackageManager. It requires
        // attach to have set the base context first, otherwise getBaseContext() is null.
        return new DummyPackageManager(getBaseContext().getPackageManager(), getBaseContext().getPackageName(), getBaseContext());
    }

    // calls the hidden Application.attach(Context) by reflection
    public void invokeAttach(Context context) {
        try {
            FlowLog.d(TAG, "DummyApplication-> context :" + context);
            // attach is not public, so it is looked up on Application itself and made accessible.
            // Any failure is only logged, leaving this application without a base context.
            Method methodAttach = Application.class.getDeclaredMethod("attach", Context.class);
            methodAttach.setAccessible(true);
            Object object = methodAttach.invoke(this, context);
            FlowLog.d(TAG, "DummyApplication-> invokeMethod :" + object);
        } catch (Exception e) {
            e.printStackTrace();
            FlowLog.d(TAG, "DummyApplication-> invokeMethod :" + e);
        }
    }
}
