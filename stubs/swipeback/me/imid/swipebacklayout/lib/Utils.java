/*
 * Stand-in for SwipeBackLayout (me.imid.swipebacklayout.lib), not served by any registry: window
 * helpers.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.os.Build;

import java.lang.reflect.Method;

public class Utils {

    /** Makes the activity's window translucent, so the screen below shows while it slides away. */
    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            activity.setTranslucent(true);
            return;
        }
        try {
            for (Method method : Activity.class.getDeclaredMethods()) {
                if ("convertToTranslucent".equals(method.getName())) {
                    method.setAccessible(true);
                    method.invoke(activity, new Object[method.getParameterTypes().length]);
                    return;
                }
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // Older systems without the hidden method keep an opaque window.
        }
    }
}
