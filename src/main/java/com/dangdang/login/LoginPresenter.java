/*
 * Starts login, logout, registration and captcha requests for an activity and routes their results
 * to listeners that the caller sets. Each request is built with this presenter's handler and sent
 * through the activity's sendRequest. The requests post messages whose what code selects the
 * callback and whose obj carries the payload. The handler holds the presenter only weakly, so
 * messages that arrive after the presenter is collected are dropped. A listener left unset simply
 * has its callbacks skipped, so set it before starting the matching request.
 */
package com.dangdang.login;

import android.os.Handler;
import android.os.Message;

import com.dangdang.login.request.CaptchaRequest;
import com.dangdang.login.request.LogoutRequest;
import com.dangdang.login.request.PasswordLoginRequest;
import com.dangdang.login.request.RegisterRequest;
import com.dangdang.zframework.BaseActivity;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.utils.TaskManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class LoginPresenter {
  /**
   * Used as the log tag when the handler catches an exception.
   */
  private String tag = getClass().getName();

  private BaseActivity activity;
  private Handler handler;
  private LoginListener loginListener;
  private LogoutListener logoutListener;
  private RegisterListener registerListener;
  private CaptchaListener captchaListener;
  /**
   * Set by loginWithPassword to the last user name and password sent.
   */
  private String username;
  private String password;
  private TaskManager taskManager;

  public LoginPresenter(BaseActivity activity) {
    this.activity = activity;
    // A Handler built with no Looper binds to the current thread's Looper. Every listener callback
    // therefore runs on the thread that constructed this presenter, and that thread must have a
    // Looper.
    handler = new LoginHandler(this);
    taskManager = new TaskManager(activity);
  }

  public void setLoginListener(LoginListener loginListener) {
    this.loginListener = loginListener;
  }

  public void setLogoutListener(LogoutListener logoutListener) {
    this.logoutListener = logoutListener;
  }

  public void setRegisterListener(RegisterListener registerListener) {
    this.registerListener = registerListener;
  }

  public void setCaptchaListener(CaptchaListener captchaListener) {
    this.captchaListener = captchaListener;
  }

  public void fetchCaptcha(String baseUrl) {
    CaptchaRequest request = new CaptchaRequest(handler, baseUrl);
    activity.sendRequest(request);
  }

  /**
   * The result comes back as code 1 with a LoginResult, code 0 with a String message, or code 2,
   * which is reported as a failure with an empty message.
   */
  public void loginWithPassword(String userName, String password, String captchaCode, String key, String baseUrl, DdProductType type) {
    this.username = userName;
    this.password = password;
    PasswordLoginRequest request = new PasswordLoginRequest(handler, userName, password, captchaCode, key, baseUrl, type);
    activity.sendRequest(request);
  }

  public void logout(String token, String baseUrl) {
    LogoutRequest request = new LogoutRequest(handler, token, baseUrl);
    activity.sendRequest(request);
  }

  public void register(String userName, String password, String captchaCode, String baseUrl) {
    RegisterRequest request = new RegisterRequest(handler, userName, password, captchaCode, baseUrl);
    activity.sendRequest(request);
  }

  public interface LoginListener {
    void onSuccess(LoginResult result);

    void onFailure(String msg);
  }

  public interface LogoutListener {
    void onLoggedOut();

    void onLogoutFailed();
  }

  public interface RegisterListener {
    void onRegistered();

    void onRegisterFailed(String message);
  }

  public interface CaptchaListener {
    void onCaptchaFailed();

    void onCaptchaLoaded(HashMap<String, Object> result);
  }

  /**
   * Being a static class holding a WeakReference, queued messages do not keep the presenter, or
   * the activity it refers to, reachable.
   */
  private static final class LoginHandler extends Handler {
    private final WeakReference<LoginPresenter> ownerRef;

    LoginHandler(LoginPresenter presenter) {
      ownerRef = new WeakReference<LoginPresenter>(presenter);
    }

    @Override
    public final void handleMessage(Message msg) {
      LoginPresenter presenter = ownerRef.get();
      if (presenter == null) {
        return;
      }
      super.handleMessage(msg);
      // A payload of the wrong type fails its cast with ClassCastException. That exception, like
      // any thrown by a listener, is logged with the presenter's tag and swallowed, so the handler
      // keeps working.
      try {
        // message codes are posted by the login requests
        switch (msg.what) {
          case 1:
            if (presenter.loginListener != null) {
              presenter.loginListener.onSuccess((LoginResult) msg.obj);
            }
            break;
          case 0:
            if (presenter.loginListener != null) {
              presenter.loginListener.onFailure((String) msg.obj);
            }
            break;
          case 2:
            if (presenter.loginListener != null) {
              presenter.loginListener.onFailure("");
            }
            break;
          case 5:
            if (presenter.registerListener != null) {
              presenter.registerListener.onRegistered();
            }
            break;
          case 4:
            if (presenter.registerListener != null) {
              // Code 4 expects a String message in obj, and a null obj is passed on to the
              // listener as null.
              presenter.registerListener.onRegisterFailed((String) msg.obj);
            }
            break;
          case 6:
          // Codes 6 and 8 both report a failed logout.
          case 8:
            if (presenter.logoutListener != null) {
              presenter.logoutListener.onLogoutFailed();
            }
            break;
          case 9:
            if (presenter.logoutListener != null) {
              presenter.logoutListener.onLoggedOut();
            }
            break;
          case 7:
            // Code 7 sends a LogoutRequest with an empty token and base url, and reports nothing
            // to any listener.
            presenter.logout("", "");
            break;
          case 14:
            if (presenter.captchaListener != null) {
              presenter.captchaListener.onCaptchaFailed();
            }
            break;
          case 15:
            if (presenter.captchaListener != null) {
              // The map is cast without checking its contents, so its keys and values are whatever
              // the captcha request posted.
              presenter.captchaListener.onCaptchaLoaded((HashMap<String, Object>) msg.obj);
            }
            break;
        }
      } catch (Exception e) {
        Logger.error(presenter.tag, e.toString());
      }
    }
  }
}
