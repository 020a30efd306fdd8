package cn.galnefen.rededu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.obvolor.log.LogcatFileManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the app context for the classes that have none, the image loader's
 * display options, and the open activities, so that the app can close them all.
 */
public class MedicalApplication extends Application {
    public static Context context;
    private static MedicalApplication instance;

    public DisplayImageOptions options;
    private final List<Activity> activities = new ArrayList<>();

    public static MedicalApplication shareInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // CustomLog's lines go to the log files in <external storage>/meeting/log/<package>/
        LogcatFileManager.getInstance().setLogDir("meeting");
        LogcatFileManager.getInstance().start(getPackageName());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    /** The emulated process ends: the log file is closed. */
    @Override
    public void onTerminate() {
        LogcatFileManager.getInstance().stop();
        super.onTerminate();
    }

    /** Finishes every open activity, so that the next screen starts a new task stack. */
    public void clearTaskStack() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    /** Ends the app: every screen is closed. */
    public void exit() {
        clearTaskStack();
    }
}
