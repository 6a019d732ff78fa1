/*
 * Lets each Robolectric test start the real application from scratch by clearing a static field
 * through reflection before the normal start-up runs.
 */
package testsupport;

import com.dangdang.lightreading.DDLightReadingApp;
import com.dangdang.zframework.BaseApplication;

import java.lang.reflect.Field;

/**
 * The app as each test's fresh process sees it: Robolectric makes a new Application per test but
 * keeps static fields, so the one-time start-up guard (BaseApplication's instance) is cleared
 * first.
 */
public class FreshProcessApp extends DDLightReadingApp {

    @Override
    public void onCreate() {
        try {
            Field instance = BaseApplication.class.getDeclaredField("instance");
            instance.setAccessible(true);
            // The field is static, so the receiver is null, and it is set to null; this must
            // happen before super.onCreate, or start-up would see the old instance.
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
