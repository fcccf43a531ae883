package flow.frame.ad.dummy;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import flow.frame.util.ContextUtil;
import flow.frame.util.FlowLog;

import java.lang.reflect.Field;

public class DummyActivity extends Activity {

    public static final String TAG = "DummyActivity";

    private DummyApplication mApp;
    private final Context mContext;
    private final String mPkgName;

    public DummyActivity(Context context) {
        // The base context must be attached before any Context method runs. The fields below are
        // set only after that, so overrides must tolerate mContext being null until the
        // constructor finishes.
        attachBaseContext(context);
        mContext = context;
        mPkgName = context.getPackageName();
        try {
            // replace Activity.mApplication with an attached DummyApplication
            Field mApplication = getField(Activity.class, "mApplication");
            mApplication.setAccessible(true);
            Application application = ContextUtil.getApplication(mContext);
            mApp = new DummyApplication();
            // attach() must run before the application is installed, otherwise its base context
            // would be missing when getPackageManager() reads it.
            mApp.invokeAttach(application);
            mApplication.set(this, mApp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static Field getField(Class<?> cls, String fieldName) throws NoSuchFieldException {
        // The recursion ends here after Object's superclass, which is null, so an absent field
        // surfaces as NoSuchFieldException rather than as a null return.
        if (cls == null) {
            throw new NoSuchFieldException("Error field !");
        }

        try {
            return cls.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            return getField(cls.getSuperclass(), fieldName);
        }
    }

    @Override
    public Context getApplicationContext() {
        return mApp == null ? super.getApplication() : mApp;
    }

    @Override
    public void registerComponentCallbacks(ComponentCallbacks callbacks) {
        mContext.registerComponentCallbacks(callbacks);
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callbacks) {
        mContext.unregisterComponentCallbacks(callbacks);
    }

    // report the real context's package name through a wrapping PackageManager
    @Override
    public PackageManager getPackageManager() {
        return new DummyPackageManager(mContext.getPackageManager(), mPkgName, mContext);
    }

    // use the window manager of the real context
    @Override
    public WindowManager getWindowManager() {
        return (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public Window getWindow() {
        FlowLog.e(TAG, "getWindow");
        // A new window is built on every call, so state set on one returned window is not visible
        // through the next call.
        DummyWindow dummyWindow = new DummyWindow(mContext);
        if (mContext instanceof Activity) {
            dummyWindow.setWindowManager(((Activity) mContext).getWindowManager());
        } else {
            dummyWindow.setWindowManager(getWindowManager());
        }
        return dummyWindow;
    }

    @Override
    public Object getSystemService(String name) {
        return mContext.getSystemService(name);
    }

    // a non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity
    @Override
    public void startActivity(Intent intent) {

        // Starting from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws on Android.
        // The overload that takes options adds this flag too.
        if (!(mContext instanceof Activity)) {
            // add task new;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        mContext.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent, options);
    }

    @Override
    public void startActivities(Intent[] intents) {
        mContext.startActivities(intents);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        mContext.startActivities(intents, options);
    }

    // the request code is ignored, no result is delivered
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        this.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode, null);
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        return super.getApplicationInfo();
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            // Errors such as an unregistered connection are logged and swallowed, so callers never
            // see them.
            super.unbindService(conn);
        } catch (Throwable throwable) {
            FlowLog.e(TAG, "AdReplaceContext unbindService error", throwable);
        }
    }


    @Override
    public <T extends View> T findViewById(int id) {
        try {
            // Any failure, including a missing window, yields null rather than an exception.
            return super.findViewById(id);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

    public Context getContext() {
        return this;
    }


    // never starts an activity through this dummy
    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent, int requestCode) {
        return false;
    }

    @Override
    public boolean startActivityIfNeeded(@NonNull Intent intent,
                                         int requestCode,
                                         @Nullable Bundle options) {
        return false;
    }
}
