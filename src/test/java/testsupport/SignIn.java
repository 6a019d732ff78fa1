/*
 * Sets up a signed-in user for a test by saving the user where the app reads it and giving the
 * same token to the app, then returns that token to the caller.
 */
package testsupport;

import com.dangdang.lightreading.DDLightReadingApp;
import com.dangdang.lightreading.common.UserInfo;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Signs a user in as the sign-in screens do: the stored user and the requests' common token. */
public final class SignIn {

    public static String as(String token) {
        StubServer.shared();
        DDLightReadingApp app = (DDLightReadingApp) RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        // The id comes from the token, so the token "abc" gives the id "u-abc".
        user.userId = "u-" + token;
        user.userName = "reader";
        user.token = token;
        user.loginType = UserInfo.LoginType.DEFAULT;
        UserInfo.saveToPrefs(app, user);
        app.updateToken(token);
        return token;
    }
}
