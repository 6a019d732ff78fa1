/*
 * Checks that a saved login survives a save/load round trip through preferences until it is
 * cleared, and that login-type codes map back to the same type. It also checks two login types'
 * pay-type numbers.
 */
package com.dangdang.lightreading.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void savedUserLoadsBackUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing is saved yet at the start of the test, so no one is logged in.
        assertFalse(UserInfo.isLoggedIn(context));
        UserInfo user = new UserInfo();
        user.userId = "u1";
        user.userName = "reader";
        user.token = "t1";
        user.sex = 1;
        user.isVip = true;
        user.loginType = UserInfo.LoginType.WB;
        UserInfo.saveToPrefs(context, user);

        assertTrue(UserInfo.isLoggedIn(context));
        UserInfo loaded = UserInfo.loadLoggedInUser(context);
        assertEquals("reader", loaded.userName);
        assertEquals("t1", loaded.token);
        assertEquals(1, loaded.sex);
        assertTrue(loaded.isVip);
        assertEquals(UserInfo.LoginType.WB, loaded.loginType);

        // `clearLogin` reports true only when there was a login to clear. The second call at the
        // end returns false on already-empty preferences.
        assertTrue(UserInfo.clearLogin(context));
        assertFalse(UserInfo.isLoggedIn(context));
        assertNull(UserInfo.loadLoggedInUser(context));
        assertFalse(UserInfo.clearLogin(context));
    }

    @Test
    public void loginTypeCodesRoundTripExceptAlipay() {
        for (UserInfo.LoginType type : new UserInfo.LoginType[] {UserInfo.LoginType.WX, UserInfo.LoginType.QQ,
                UserInfo.LoginType.WB, UserInfo.LoginType.DD}) {
            // For these four types, `toCode` followed by `fromCode` must return the same type.
            assertEquals(type, UserInfo.LoginType.fromCode(UserInfo.LoginType.toCode(type)));
        }
        // ALIPAY's code does not map back to ALIPAY; `fromCode` yields DEFAULT for it.
        assertEquals(UserInfo.LoginType.DEFAULT, UserInfo.LoginType.fromCode(UserInfo.LoginType.toCode(UserInfo.LoginType.ALIPAY)));
        // Pay type is its own numbering, separate from the login code: WX maps to 200 and ALIPAY
        // to 7.
        assertEquals(200, UserInfo.LoginType.getPayType(UserInfo.LoginType.WX));
        assertEquals(7, UserInfo.LoginType.getPayType(UserInfo.LoginType.ALIPAY));
    }
}
