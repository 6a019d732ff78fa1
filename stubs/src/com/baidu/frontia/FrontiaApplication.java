// Stand-in for the Baidu push SDK (com.baidu.frontia): the Application class the SDK wants apps to
// extend; the app's BaseApplication extends it. It adds nothing to android.app.Application here.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
