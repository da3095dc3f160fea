/*
 * Stand-in for the MyExitView library, which no registry here serves: a plain exit screen that
 * closes the activity given to init.
 */
package rb.exit.myexitviewlibrary;

import android.app.Activity;

public class MyExitView {
    private static Activity activity;

    public static void init(Activity activity) {
        MyExitView.activity = activity;
    }

    public static void OpenExitScreen() {
        activity.finish();
    }
}
