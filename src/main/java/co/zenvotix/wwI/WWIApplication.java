package co.zenvotix.wwI;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context so that code without one can reach the app's resources.
 */
public class WWIApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
