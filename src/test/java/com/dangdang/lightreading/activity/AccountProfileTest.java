/*
 * Robolectric tests that drive the account screens against a stub server. Each test builds real
 * activities, clicks views, passes intents and activity results through shadows, and polls with
 * Await until asynchronous work shows in the UI. What the app sent is checked on the server side
 * by reading user records back through AccountEndpoints, and on the device side through UserInfo
 * and CommonParams.
 */
package com.dangdang.lightreading.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.fragment.PersonalCenterFragment;
import com.dangdang.zframework.utils.CommonParams;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountEndpoints;
import stubserver.StubServer;
import testsupport.Await;
import testsupport.SignIn;

/** The sign-in chooser, third-party sign-in, the personal centre, the profile and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {

    /**
     * Runs before each test. It starts or reuses the shared stub server and points the WeChat host
     * and the standard JSSE trust store properties at it, so the app's HTTPS calls reach the stub.
     */
    @Before
    public void server() {
        StubServer.shared();
        System.setProperty("lightreading.weixin.host", AccountEndpoints.weixinHost());
        System.setProperty("javax.net.ssl.trustStore", AccountEndpoints.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /**
     * Reads the top-left pixel of a bitmap drawable; any other drawable reads as 0, so a polled
     * colour check stays false until a bitmap is shown.
     */
    private static int pixel(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) : 0;
    }

    private static TextView nick(Activity centre) {
        return (TextView) centre.findViewById(R.id.personal_center_nick);
    }

    /**
     * Opens the sign-in chooser, taps one third-party tile, waits for the chooser to finish, and
     * returns the user saved locally.
     */
    private static UserInfo signInThrough(int tile) {
        LoginActivity chooser = Robolectric.buildActivity(LoginActivity.class).setup().get();
        chooser.findViewById(tile).performClick();
        if (tile == R.id.weixinlogin_layout_id) {
            // WeChat answers by starting the app's WXEntryActivity
            Robolectric.buildActivity(com.dangdang.lightreading.wxapi.WXEntryActivity.class,
                    shadowOf(chooser).getNextStartedActivity()).setup();
        }
        // The chooser finishing is the sign of a completed sign-in.
        Await.until("signed in", chooser::isFinishing);
        return UserInfo.loadLoggedInUser(chooser);
    }

    @Test
    public void signedOutPersonalCentreOpensTheSignInChooser() {
        // Clears any login left by earlier tests so the centre starts signed out.
        UserInfo.clearLogin(RuntimeEnvironment.getApplication());
        Activity centre = Robolectric.buildActivity(PersonalCenterActivityV2.class).setup().get();
        assertEquals("未登录", nick(centre).getText().toString());
        // While signed out, both the avatar area and the favourites entry must lead to the sign-in
        // chooser.
        centre.findViewById(R.id.avatar_container).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        centre.findViewById(R.id.my_favorite).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCentresFirstUseGuideCoversTheWholeCentreOnce() {
        FragmentActivity centre = Robolectric.buildActivity(PersonalCenterActivityV2.class).setup().get();
        PersonalCenterFragment fragment =
                (PersonalCenterFragment) centre.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ViewGroup root = (ViewGroup) fragment.getView();
        // initData is called directly to bring up the guide, and the main looper is then idled so
        // posted work runs before anything is measured.
        fragment.initData();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The guide is expected to be the last child added to the fragment's root.
        View guide = root.getChildAt(root.getChildCount() - 1);
        // The sizes are compared as one "WxH" string, so a failure shows both dimensions.
        assertEquals(root.getWidth() + "x" + root.getHeight(), guide.getWidth() + "x" + guide.getHeight());
        assertEquals(0, guide.getTop());
        guide.performClick();
        // A second initData after the guide is dismissed must not add it again, leaving only the
        // root's original child.
        fragment.initData();
        assertNull(guide.getParent());
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void personalCentreShowsTheSignedInNameAndAvatar() {
        // Creates and signs in a fresh server account under this name.
        AccountSignInTest.signInNewAccount("读者乙");
        Activity centre = Robolectric.buildActivity(PersonalCenterActivityV2.class).setup().get();
        assertEquals("读者乙", nick(centre).getText().toString());
        ImageView avatar = (ImageView) centre.findViewById(R.id.avatar);
        // The avatar loads asynchronously, so the test polls until the image shows the stub
        // server's avatar colour.
        Await.until("server avatar", () -> pixel(avatar) == Color.rgb(0x88, 0xaa, 0x44));
    }

    @Test
    public void signsInThroughWeChat() {
        // Checks the saved login type, name and avatar path, then confirms the server named the
        // account with a fixed prefix followed by the WeChat open id.
        UserInfo user = signInThrough(R.id.weixinlogin_layout_id);
        assertEquals(UserInfo.LoginType.WX, user.loginType);
        assertEquals("微信用户", user.userName);
        assertTrue(user.avatarUrl.endsWith("/pic/weixin/head/96"));
        assertEquals("200_" + AccountEndpoints.weixinOpenId, AccountEndpoints.userForToken(user.token).userName);
    }

    @Test
    public void signsInThroughQq() {
        // The expected server name pairs a fixed prefix with com.tencent.tauth.c.userOpenId.
        UserInfo user = signInThrough(R.id.qqlogin_layout_id);
        assertEquals(UserInfo.LoginType.QQ, user.loginType);
        assertEquals("QQ用户", user.userName);
        assertEquals("6_" + com.tencent.tauth.c.userOpenId, AccountEndpoints.userForToken(user.token).userName);
    }

    @Test
    public void signsInThroughWeibo() {
        // The expected server name pairs a fixed prefix with com.sina.weibo.sdk.a.a.a_2.userId.
        UserInfo user = signInThrough(R.id.sina_weibo_login_layout_id);
        assertEquals(UserInfo.LoginType.WB, user.loginType);
        assertEquals("微博用户", user.userName);
        assertEquals("5_" + com.sina.weibo.sdk.a.a.a_2.userId, AccountEndpoints.userForToken(user.token).userName);
    }

    @Test
    public void changesTheNickname() {
        // The server record is kept so the test can check that the edit reached the server, not
        // just the screen.
        AccountEndpoints.User server = AccountSignInTest.signInNewAccount("旧昵称");
        Activity profile = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        TextView nickText = (TextView) profile.findViewById(R.id.nick_layout).findViewById(R.id.right_text);
        assertEquals("旧昵称", nickText.getText().toString());

        // The new nickname contains a space and an ampersand, which must arrive intact on the
        // server and in local storage.
        profile.findViewById(R.id.nick_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("新昵称 & 书");
        dialog.findViewById(R.id.dialog_positive_button).performClick();
        // The label changes only after the request returns, so it is polled.
        Await.until("new nickname", () -> "新昵称 & 书".contentEquals(nickText.getText()));
        assertEquals("新昵称 & 书", server.nickName);
        assertEquals("新昵称 & 书", UserInfo.loadLoggedInUser(profile).userName);
    }

    @Test
    public void changesTheAvatarFromTheGallery() throws Exception {
        // The avatar flow runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountEndpoints.User server = AccountSignInTest.signInNewAccount("有头像");
        Activity profile = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        profile.findViewById(R.id.head_layout).performClick();
        // Tapping the avatar row opens a popup sheet; its gallery entry starts the picture chooser
        // for a result.
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.choose_gallery).performClick();
        Intent choose = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(0, choose.getIntExtra("key_input", -1));

        Activity chooser = Robolectric.buildActivity(PictureChooserActivity.class, choose).setup().get();
        Intent gallery = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A 40x30 solid-colour JPEG is written to the cache folder and returned as the gallery
        // result by file URI.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(0x20, 0x40, 0xc0));
        File picked = new File(chooser.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        shadowOf(chooser).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The chooser then launches the crop screen; confirming it writes a file whose path comes
        // back in result_data.
        Intent cropIntent = shadowOf(chooser).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        crop.findViewById(R.id.confirm).performClick();
        Bitmap cropped = android.graphics.BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("result_data"));
        // Confirming without adjusting must give a square image.
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // Feeding the crop result back is what makes the chooser finish with its own result.
        shadowOf(chooser).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertTrue(chooser.isFinishing());

        // The chooser's result is handed to the profile, which uploads the picture; the success
        // toast marks the end of that work.
        shadowOf(profile).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        ImageView avatar = (ImageView) profile.findViewById(R.id.avatar);
        // the picked picture (cropped square, 30 px) replaces the server's 16 px default
        Await.until("new avatar", () -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
        // The server stores a .jpg path, and the same URL is saved locally as the avatar.
        assertTrue(server.headportrait.endsWith(".jpg"));
        assertEquals(server.headportrait, UserInfo.loadLoggedInUser(profile).avatarUrl);
    }

    @Test
    public void aPickedPictureThatIsNotSentLeavesTheProfileUncovered() throws Exception {
        SignIn.as("");
        Activity profile = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        profile.findViewById(R.id.head_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.choose_gallery).performClick();
        Intent choose = shadowOf(profile).getNextStartedActivityForResult().intent;
        File picked = new File(profile.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The result skips the chooser and crop screens and puts the file path straight into
        // result_data.
        shadowOf(profile).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("result_data", picked.getPath()));
        // no upload is sent without a token, so nothing covers the screen
        assertEquals(profile.getString(R.string.not_login), ShadowToast.getTextOfLatestToast());
        // The decor view must not report a loading state, so no overlay is left on the screen.
        assertFalse(((com.dangdang.zframework.BaseActivity) profile).isLoading((ViewGroup) profile.getWindow().getDecorView()));
    }

    @Test
    public void signsOutAndThePersonalCentreShowsIt() {
        AccountSignInTest.signInNewAccount("将退出");
        // The token is captured before sign-out so it can be looked for on the server and in the
        // common params afterwards.
        String token = UserInfo.loadLoggedInUser(RuntimeEnvironment.getApplication()).token;
        Activity centre = Robolectric.buildActivity(PersonalCenterActivityV2.class).setup().get();
        assertEquals("将退出", nick(centre).getText().toString());

        // A controller is kept so the profile can be taken through pause, stop and destroy once it
        // finishes.
        ActivityController<PersonInfoActivity> screen = Robolectric.buildActivity(PersonInfoActivity.class).setup();
        Activity profile = screen.get();
        profile.findViewById(R.id.personinfo_logout).performClick();
        Await.until("screen finished", profile::isFinishing);
        screen.pause().stop().destroy(); // as the system does after finish()
        // The centre learns of the sign-out asynchronously, so the login state is polled.
        Await.until("signed out", () -> !UserInfo.isLoggedIn(centre));
        // The server must no longer know the token, and the shared request params must no longer
        // carry it.
        assertNull(AccountEndpoints.userForToken(token));
        assertFalse(CommonParams.getCommonParams().contains("token=" + token));
        // The centre that stayed open must have switched back to the signed-out label.
        assertEquals("未登录", nick(centre).getText().toString());
    }
}
