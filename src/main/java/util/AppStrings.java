package util;

import android.content.Context;

/**
 * String resources for code that has no context of its own. The App class gives it the app
 * context at start.
 */
public class AppStrings {

    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static String getString(int resid) {
        return context.getString(resid);
    }
}
