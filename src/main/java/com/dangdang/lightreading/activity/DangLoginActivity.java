/*
 * Login screen for a username, a password and a tap-to-pick captcha. initView wires the views and
 * fetches a captcha through LoginPresenter; onCaptchaLoaded writes the twelve key labels and the
 * image, and onCodeClicked lets the user pick up to four keys whose labels fill the four input
 * slots in tap order. The login click checks name, password and code before calling
 * loginWithPassword; onSuccess saves a UserInfo, updates the app token, broadcasts
 * "broadcast_login" and finishes, while onFailure and onCaptchaFailed hide the loading view and
 * show a toast. The register screen returns credentials through onActivityResult with request code
 * 0.
 */
package com.dangdang.lightreading.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dangdang.lightreading.DDLightReadingApp;
import com.dangdang.lightreading.R;
import com.dangdang.lightreading.common.RsaKeyStore;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.common.UserInfo;
import com.dangdang.lightreading.ui.SlipPButton;
import com.dangdang.login.DdProductType;
import com.dangdang.login.LoginPresenter;
import com.dangdang.login.LoginResult;
import com.dangdang.zframework.BaseApplication;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.utils.ActivityHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 当login登录
 */
public class DangLoginActivity extends LightReadingBaseActivity implements View.OnClickListener,
        LoginPresenter.LoginListener, LoginPresenter.CaptchaListener {

    public static final String TAG = "DangLoginActivity";
    /**
     * The only message code LoginHandler acts on; a message with it must carry a UserInfo with a
     * non-null userName in msg.obj.
     */
    private static final int MSG_REFRESH_USERNAME = 2;
    EditText passwordEdit;
    /**
     * Twelve captcha keys, six taken from code0 and six from code1; codeTexts[i] and codeImages[i]
     * always belong to the same key.
     */
    TextView[] codeTexts = new TextView[12];
    ImageView[] codeImages = new ImageView[12];
    /**
     * The four slots that display the picked code; the login click joins their texts into the
     * captcha answer.
     */
    TextView[] inputTexts = new TextView[4];
    /**
     * selectedIndices answers "is this key picked" quickly, while selectedOrder keeps the tap
     * order that fixes the code's character order; both must always be changed together.
     */
    HashSet<Integer> selectedIndices = new HashSet<>();
    ArrayList<Integer> selectedOrder = new ArrayList<>();
    /**
     * Shown while at least one key is picked and hidden when the selection becomes empty or is
     * cleared.
     */
    ImageView cleanButton;
    private ViewGroup randomContainer;
    /**
     * 随机数
     */
    private ImageView randomImage;
    /**
     * 当login账号
     */
    private EditText nameEdit;
    /**
     * 保存密码
     */
    private SlipPButton savePasswordSwitch;
    /**
     * 登录
     */
    private LoginPresenter loginManager;
    /**
     * 布局视图
     */
    private ViewGroup rootView;

    /**
     * A LoginHandler, which holds the activity only through a weak reference, so queued messages
     * cannot keep a finished screen alive.
     */
    private Handler handler;


    @Override
    protected final void initView() {
        setContentView(R.layout.activity_dang_login);

        handler = new LoginHandler(this);

        rootView = (ViewGroup) findViewById(R.id.root);
        // The get_pass view is always hidden on this screen.
        findViewById(R.id.get_pass).setVisibility(View.GONE);
        findViewById(R.id.refresh).setOnClickListener(this);
        randomImage = (ImageView) findViewById(R.id.random_img);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        inputTexts[0] = (TextView) findViewById(R.id.text1);
        inputTexts[1] = (TextView) findViewById(R.id.text2);
        inputTexts[2] = (TextView) findViewById(R.id.text3);
        inputTexts[3] = (TextView) findViewById(R.id.text4);
        cleanButton = (ImageView) findViewById(R.id.common_clean);
        randomContainer = (ViewGroup) findViewById(R.id.random);
        cleanButton.setOnClickListener(this);
        View nameClean = findViewById(R.id.name_clean);
        bindClearButton(nameEdit, nameClean);
        passwordEdit = (EditText) findViewById(R.id.passwd_edit);
        View passwordClean = findViewById(R.id.passwd_clean);
        bindClearButton(passwordEdit, passwordClean);
        savePasswordSwitch = (SlipPButton) findViewById(R.id.save);
        savePasswordSwitch.init();
        savePasswordSwitch.setOnChangedListener(new PasswordVisibilityListener(this));
        savePasswordSwitch.setChecked(true);
        findViewById(R.id.common_clean);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.regist).setOnClickListener(this);

        // 验证码
        View code0 = findViewById(R.id.code0);
        // Both groups use the same child ids, so a key's index is group times six plus its
        // position; for example img2 inside code1 is index 8.
        codeImages[0] = (ImageView) code0.findViewById(R.id.img0);
        codeImages[1] = (ImageView) code0.findViewById(R.id.img1);
        codeImages[2] = (ImageView) code0.findViewById(R.id.img2);
        codeImages[3] = (ImageView) code0.findViewById(R.id.img3);
        codeImages[4] = (ImageView) code0.findViewById(R.id.img4);
        codeImages[5] = (ImageView) code0.findViewById(R.id.img5);

        codeTexts[0] = (TextView) code0.findViewById(R.id.tv0);
        codeTexts[1] = (TextView) code0.findViewById(R.id.tv1);
        codeTexts[2] = (TextView) code0.findViewById(R.id.tv2);
        codeTexts[3] = (TextView) code0.findViewById(R.id.tv3);
        codeTexts[4] = (TextView) code0.findViewById(R.id.tv4);
        codeTexts[5] = (TextView) code0.findViewById(R.id.tv5);

        View code1 = findViewById(R.id.code1);
        // Indices 6 to 11 come from code1, following on from the six keys of code0.
        codeImages[6] = (ImageView) code1.findViewById(R.id.img0);
        codeImages[7] = (ImageView) code1.findViewById(R.id.img1);
        codeImages[8] = (ImageView) code1.findViewById(R.id.img2);
        codeImages[9] = (ImageView) code1.findViewById(R.id.img3);
        codeImages[10] = (ImageView) code1.findViewById(R.id.img4);
        codeImages[11] = (ImageView) code1.findViewById(R.id.img5);

        codeTexts[6] = (TextView) code1.findViewById(R.id.tv0);
        codeTexts[7] = (TextView) code1.findViewById(R.id.tv1);
        codeTexts[8] = (TextView) code1.findViewById(R.id.tv2);
        codeTexts[9] = (TextView) code1.findViewById(R.id.tv3);
        codeTexts[10] = (TextView) code1.findViewById(R.id.tv4);
        codeTexts[11] = (TextView) code1.findViewById(R.id.tv5);

        // Each key shows its own index until onCaptchaLoaded fills in the characters from the server; the
        // listener carries the index so onCodeClicked can find both views.
        for (int i = 0; i < codeTexts.length; i++) {
            codeTexts[i].setText(i + "");
            codeTexts[i].setOnClickListener(new CaptchaKeyClickListener(this, i));
        }


        // The captcha is requested only after every view is bound, because its callbacks write
        // into codeTexts and randomImage.
        requestCaptcha();
    }

    /**
     * 选中或取消选中一个验证码字符，并刷新已输入的验证码
     */
    void onCodeClicked(int index) {
        // Hides the keyboard so the captcha keys stay visible while the user taps them.
        ActivityHelper.hideSoftKeyboard(this);
        if (selectedIndices.contains(index)) {
            selectedIndices.remove(index);
            // Integer.valueOf is required here, because ArrayList.remove(int) would remove by
            // position rather than by value.
            selectedOrder.remove(Integer.valueOf(index));
            codeImages[index].setImageResource(R.drawable.code_bg);
            codeTexts[index].setTextColor(0xff969696);
        } else {
            // A fifth pick is ignored; the user has to deselect a key before choosing another one.
            if (selectedIndices.size() >= 4) {
                return;
            }
            selectedOrder.add(index);
            selectedIndices.add(index);
            codeImages[index].setImageResource(R.drawable.code_select_bg);
            codeTexts[index].setTextColor(0xffffffff);
        }
        // The code is rebuilt from scratch in tap order; for example, tapping keys 7, 2 and 9
        // labelled "x", "m" and "q" gives "xmq", which fills slots 0 to 2 and leaves slot 3 blank.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < selectedOrder.size(); i++) {
            buffer.append(codeTexts[selectedOrder.get(i)].getText());
        }
        String code = buffer.toString();
        // All slots are blanked first so that a deselection leaves no stale character behind.
        for (TextView aTextView : inputTexts) {
            aTextView.setText("");
        }
        // A key text may be longer than one character (the index labels 10 and 11 before a captcha
        // arrives), so the code fills at most the four slots.
        for (int i = 0; i < buffer.length() && i < inputTexts.length; i++) {
            // Before any captcha arrives, picking keys 10 and 11 gives "1011", which fills the
            // slots with 1, 0, 1 and 1.
            inputTexts[i].setText(String.valueOf(code.charAt(i)));
        }
        if (buffer.length() != 0) {
            cleanButton.setVisibility(View.VISIBLE);
        } else {
            cleanButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The watcher toggles the clear view as the text changes, and tapping the clear view empties
     * that edit field.
     */
    private void bindClearButton(EditText edit, View clearView) {
        edit.addTextChangedListener(new ClearButtonVisibilityWatcher(this, clearView));
        clearView.setOnClickListener(new ClearTextClickListener(this, edit));
    }

    /**
     * Restores every picked key to its unselected look and, if clearText is true, also blanks its
     * label; it reads selectedOrder, so that list must be cleared only after the loop. The input
     * slots are not touched here.
     */
    private void clearCodes(boolean clearText) {

        selectedIndices.clear();
        for (int i = 0; i < selectedOrder.size(); i++) {
            codeImages[selectedOrder.get(i)].setImageResource(R.drawable.code_bg);
            codeTexts[selectedOrder.get(i)].setTextColor(0xff969696);
            if (clearText) {
                codeTexts[selectedOrder.get(i)].setText("");
            }
        }
        selectedOrder.clear();
    }

    /**
     * Shows loading and asks for a new captcha; the presenter is created once and reused, and
     * onCaptchaLoaded or onCaptchaFailed hides the loading.
     */
    private void requestCaptcha() {
        // -1 is passed as the showLoading argument; the loading view stays until one of the
        // captcha callbacks hides it.
        showLoading(rootView, -1);
        if (loginManager == null) {
            loginManager = new LoginPresenter(this);
        }
        loginManager.setCaptchaListener(this);
        loginManager.fetchCaptcha(ServerConfig.apiUrl);
    }

    /**
     * Activity跳转后的对应
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the register screen started from onClick. On RESULT_OK, data must be
        // non-null and carries "usr" and "pwd", which prefill the fields; whatever the result, the
        // selection is reset and a new captcha is fetched.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String name = data.getStringExtra("usr");
                String passwd = data.getStringExtra("pwd");
                nameEdit.setText(name);
                passwordEdit.setText(passwd);
            }
            clearCodes(true);
            requestCaptcha();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancel:
                finish();
                break;

            case R.id.regist:
                // Started for a result so that onActivityResult can prefill the credentials under
                // request code 0.
                startActivityForResult(new Intent(this, RegistActivity.class), 0);
                break;
            case R.id.random:
                ActivityHelper.hideSoftKeyboard(this);
                break;

            case R.id.refresh:
                // Clears the selection and blanks the picked labels before asking for a fresh
                // captcha.
                clearCodes(true);
                requestCaptcha();

                break;
            case R.id.login:
                ActivityHelper.hideSoftKeyboard(this);
                // Taps are ignored while loading is shown, so a second login cannot start while a
                // request is still running.
                if (isLoading(rootView)) {
                    return;
                }
                String name = nameEdit.getText().toString().trim();
                // Input is trimmed first, so a name made only of spaces counts as empty.
                if (name.equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                String password = passwordEdit.getText().toString().trim();
                if (password.equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Fewer than four picked keys still pass this check, as long as at least one slot
                // is non-blank.
                StringBuffer input = new StringBuffer();
                input.append(inputTexts[0].getText()).append(inputTexts[1].getText())
                        .append(inputTexts[2].getText()).append(inputTexts[3].getText());
                String rand = input.toString().trim();
                if (rand.equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                showLoading(rootView, -1);
                // The presenter normally exists already from requestCaptcha; it is created here
                // only if it does not.
                if (loginManager == null) {
                    loginManager = new LoginPresenter(this);
                }
                // The login listener is set on every attempt, next to the captcha listener set in
                // requestCaptcha.
                loginManager.setLoginListener(this);
                RsaKeyStore rsaKeyStore = new RsaKeyStore(this);
                // The password goes to the presenter together with the RSA public key read from
                // RsaKeyStore, the API address and the product type.
                loginManager.loginWithPassword(name, password, rand, rsaKeyStore.getPublicKey(), ServerConfig.apiUrl,
                        DdProductType.DDLIGHTREADING);

                break;
            case R.id.common_edit:
                ActivityHelper.hideSoftKeyboard(this);
                break;
            case R.id.common_clean:
                // Clears the slots and the selection but keeps the captcha labels; the button is
                // hidden with GONE here, while onCodeClicked hides it with INVISIBLE.
                clearInput();
                cleanButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Empties the four slots, then deselects every key with clearCodes(false), so the labels stay
     * usable for a new attempt.
     */
    void clearInput() {
        for (TextView aTextView : inputTexts) {
            aTextView.setText("");
        }
        clearCodes(false);
    }

    @Override
    public final void onFailure(String msg) {
        hideLoading(rootView);
        // A null or empty server message is replaced with a default error text.
        if (TextUtils.isEmpty(msg)) {
            msg = "登陆出错";
        }
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the LoginResult fields onto a new UserInfo marked as a DD login. The token goes both
     * to the application and to saved prefs, and the broadcast with key_login_status true tells
     * listeners that the login state has changed.
     */
    @Override
    public final void onSuccess(LoginResult loginResult) {
        UserInfo userInfo = new UserInfo();
        userInfo.userId = loginResult.userPubId;
        userInfo.avatarUrl = loginResult.custImg;
        userInfo.loginType = UserInfo.LoginType.DD;

        userInfo.userName = loginResult.nickName;
        userInfo.sex = loginResult.gender;
        userInfo.token = loginResult.token;

        // getInstance must return a DDLightReadingApp, or this cast throws ClassCastException.
        DDLightReadingApp application = (DDLightReadingApp) BaseApplication.getInstance();
        application.updateToken(loginResult.token);


        Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
        UserInfo.saveToPrefs(getApplicationContext(), userInfo);
        Intent intent = new Intent("broadcast_login");
        intent.putExtra("key_login_status", true);
        sendBroadcast(intent);
        finish();

        finish();

    }


    @Override
    public final void onCaptchaFailed() {
        hideLoading(rootView);
        Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * The map must hold a String[] under "codes" and a Bitmap under "bitmap". More than twelve
     * codes overruns codeTexts, and with fewer codes the remaining keys keep their previous
     * labels.
     */
    @Override
    public final void onCaptchaLoaded(HashMap<String, Object> map) {
        hideLoading(rootView);
        String[] code = (String[]) map.get("codes");
        Bitmap bitmap = (Bitmap) map.get("bitmap");
        randomImage.setImageBitmap(bitmap);

        for (int i = 0; i < code.length; i++) {
            codeTexts[i].setText(code[i]);
        }
    }

    /**
     * 打开当Login
     *
     * @param fromClass 开始的上下文
     */
    public static void start(Context fromClass) {
        Intent intent = new Intent(fromClass, DangLoginActivity.class);
        fromClass.startActivity(intent);
    }

    /**
     * A static nested class holding only a WeakReference, so messages arriving after the activity
     * has been collected are dropped.
     */
    private static final class LoginHandler extends Handler {
        private final WeakReference<DangLoginActivity> activityRef;

        LoginHandler(DangLoginActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void handleMessage(final Message msg) {
            DangLoginActivity activity = activityRef.get();
            if (null != activity) {
                super.handleMessage(msg);
                // Failures such as a wrong msg.obj type or a null userName are logged rather than
                // thrown.
                try {
                    switch (msg.what) {
                        case MSG_REFRESH_USERNAME:
                            final UserInfo userInfo = (UserInfo) msg.obj;
                            activity.nameEdit.setText(userInfo.userName);
                            // Puts the cursor at the end of the filled-in name.
                            activity.nameEdit.setSelection(userInfo.userName.length());
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    Logger.d(TAG, e.toString());
                }
            }
        }
    }


}
