/*
 * Stand-in server data for sign-in and the user's account: the picture captcha, e-mail accounts
 * (registerV2, loginV2), third-party accounts (thridLogin), tokens (logoutV2 ends one), the profile
 * (changePersonalInfo, uploadFile serves the new avatar). WeChat's own token and user-info calls
 * (HTTPS) are answered by a small TLS listener on a free port, with a self-signed certificate made
 * by keytool; weixinHost() and trustStore() tell a test where it is and what to trust.
 * The captcha's keys travel in a header named exactly "codes", which the JDK server would send as
 * "Codes"; getCaptcha therefore redirects to a small plain listener that writes the header as named.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AccountEndpoints {

    /** One account of the server. */
    public static final class User {
        public final String userPubId;
        public final String userName;
        volatile String password;
        public volatile String nickName;
        public volatile String headportrait;
        final long registerDate = System.currentTimeMillis();

        User(String userPubId, String userName, String password, String nickName, String headportrait) {
            this.userPubId = userPubId;
            this.userName = userName;
            this.password = password;
            this.nickName = nickName;
            this.headportrait = headportrait;
        }
    }

    private static final String API = "/mobile/api2.do";
    private static final String KEYS = "ABCDEFHKMNPRSTUVWXY2345678";
    private static final String STORE_PASS = "changeit";

    private static final SecureRandom random = new SecureRandom();
    private static final AtomicInteger ids = new AtomicInteger(10000);
    private static final Map<String, User> byName = new ConcurrentHashMap<String, User>();
    private static final Map<String, User> byThirdId = new ConcurrentHashMap<String, User>();
    private static final Map<String, User> byToken = new ConcurrentHashMap<String, User>();
    private static final Map<String, String> weixinCodes = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> weixinTokens = new ConcurrentHashMap<String, String>();

    private static StubServer server;
    private static String defaultAvatar;
    private static String weixinHost;
    private static File trustStore;

    /** The code of the captcha issued last (the protocol has no captcha id: the latest one counts). */
    public static volatile String captchaCode;
    /** The twelve keys shown with it. */
    public static volatile String[] captchaKeys;

    /** The WeChat user who signs in on this device (what the WeChat server knows of them). */
    public static volatile String weixinOpenId = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27);
    public static volatile String weixinNickname = "微信用户";
    public static volatile int weixinSex = 1;
    static volatile String weixinHeadImg;

    private static volatile byte[] captchaReply;
    private static String captchaUrl;

    static void register(StubServer s) {
        server = s;
        startCaptchaListener();
        defaultAvatar = s.putFile("/pic/avatar/default.png", "image/png", Pictures.png(0x88aa44));
        // WeChat's head image URL ends in the size ("/0"); the app asks for "/96".
        weixinHeadImg = s.putFile("/pic/weixin/head/0", "image/png", Pictures.png(0x22bb55));
        s.putFile("/pic/weixin/head/96", "image/png", Pictures.png(0x22bb55));

        s.on(API, "getCaptcha", call -> captcha());
        s.on(API, "registerV2", call -> {
            String name = required(call, "userName", "请输入用户名");
            String password = required(call, "passWord", "请输入密码");
            checkCaptcha(call.param("code"));
            if (!name.matches("[\\w.\\-]+@[\\w\\-]+(\\.[\\w\\-]+)+")) {
                throw new StubServer.Fail(10002, "邮箱格式错误");
            }
            if (password.length() < 6) {
                throw new StubServer.Fail(10003, "密码过短");
            }
            if (byName.containsKey(name)) {
                throw new StubServer.Fail(10004, "该邮箱已注册");
            }
            addAccount(name, password, "");
            return new JSONObject();
        });
        s.on(API, "loginV2", call -> {
            String name = required(call, "userName", "请输入用户名");
            String password = required(call, "passWord", "请输入密码");
            checkCaptcha(call.param("code"));
            User user = byName.get(name);
            if (user == null || !user.password.equals(password)) {
                throw new StubServer.Fail(10005, "用户名或密码错误");
            }
            return StubServer.data("token", newToken(user), "userPubId", user.userPubId, "user", userJson(user));
        });
        s.on(API, "thridLogin", call -> {
            String thirdId = call.param("third_id");
            String custThirdId = call.param("cust_third_id");
            if (!"5".equals(thirdId) && !"6".equals(thirdId) && !"200".equals(thirdId)) {
                throw new StubServer.Fail(10006, "不支持的登录方式");
            }
            if (custThirdId == null || custThirdId.isEmpty() || "null".equals(custThirdId)) {
                throw new StubServer.Fail(10007, "第三方账号为空");
            }
            User user = byThirdId.get(thirdId + ":" + custThirdId);
            if (user == null) {
                String img = call.param("custImg");
                user = new User(String.valueOf(ids.incrementAndGet()), thirdId + "_" + custThirdId, null,
                        call.param("nickName"), img == null || img.isEmpty() || "null".equals(img) ? defaultAvatar : img);
                byThirdId.put(thirdId + ":" + custThirdId, user);
            }
            return StubServer.data("token", newToken(user), "userPubId", user.userPubId, "custImg", user.headportrait,
                    "custNickName", user.nickName, "user", userJson(user));
        });
        s.on(API, "logoutV2", call -> {
            if (byToken.remove(String.valueOf(call.param("token"))) == null) {
                throw new StubServer.Fail(10008, "用户未登录");
            }
            return new JSONObject();
        });
        s.on(API, "changePersonalInfo", call -> {
            User user = signedIn(call);
            String nickname = call.param("nickname");
            if (nickname == null || nickname.trim().isEmpty()) {
                throw new StubServer.Fail(10009, "昵称不能为空");
            }
            user.nickName = nickname;
            return new JSONObject();
        });
        s.on(API, "uploadFile", call -> {
            User user = signedIn(call);
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(String.valueOf(call.param("fileStr")));
            } catch (IllegalArgumentException e) {
                throw new StubServer.Fail(10010, "文件内容错误");
            }
            if (bytes.length < 3 || (bytes[0] & 0xff) != 0xff || (bytes[1] & 0xff) != 0xd8) {
                throw new StubServer.Fail(10010, "文件内容错误");
            }
            user.headportrait = server.putFile("/pic/avatar/" + user.userPubId + "-" + ids.incrementAndGet() + ".jpg",
                    "image/jpeg", bytes);
            return StubServer.data("imghead", user.headportrait);
        });
        startWeixin(s);
    }

    /** Adds an e-mail account (as registerV2 does); returns its user. */
    public static User addAccount(String userName, String password, String nickName) {
        User user = new User(String.valueOf(ids.incrementAndGet()), userName, password, nickName, defaultAvatar);
        byName.put(userName, user);
        return user;
    }

    /** The user a token belongs to, or null when the token is unknown or ended. */
    public static User userForToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    /** https://host:port of the WeChat stand-in (for the app's lightreading.weixin.host setting). */
    public static String weixinHost() {
        return weixinHost;
    }

    /** The PKCS12 store holding the WeChat stand-in's certificate (password "changeit"). */
    public static String trustStore() {
        return trustStore.getAbsolutePath();
    }

    private static StubServer.Raw captcha() {
        List<Character> keys = new ArrayList<Character>();
        for (char c : KEYS.toCharArray()) {
            keys.add(c);
        }
        Collections.shuffle(keys, random);
        keys = keys.subList(0, 12);
        StringBuilder code = new StringBuilder();
        StringBuilder header = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            header.append(i == 0 ? "" : ",").append(keys.get(i));
        }
        List<Character> picked = new ArrayList<Character>(keys);
        Collections.shuffle(picked, random);
        for (int i = 0; i < 4; i++) {
            code.append(picked.get(i));
        }
        captchaCode = code.toString();
        captchaKeys = header.toString().split(",");
        byte[] picture = Pictures.png(0xdddddd);
        byte[] head = ("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nCache-Control: no-cache\r\nConnection: close\r\n"
                + "codes: " + Base64.getEncoder().encodeToString(header.toString().getBytes(StandardCharsets.UTF_8))
                + "\r\nContent-Length: " + picture.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1);
        byte[] reply = java.util.Arrays.copyOf(head, head.length + picture.length);
        System.arraycopy(picture, 0, reply, head.length, picture.length);
        captchaReply = reply;
        StubServer.Raw raw = new StubServer.Raw(302, "text/plain", new byte[0]);
        raw.headers.put("Location", captchaUrl);
        return raw;
    }

    /** Answers every request with the captcha issued last. */
    private static void startCaptchaListener() {
        try {
            final ServerSocket listener = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
            captchaUrl = "http://127.0.0.1:" + listener.getLocalPort() + "/captcha";
            Thread thread = new Thread(() -> {
                while (true) {
                    try (Socket socket = listener.accept()) {
                        InputStream in = socket.getInputStream();
                        // the request ends with an empty line (a GET has no body)
                        for (int last = 0, c; (c = in.read()) >= 0; ) {
                            last = c == '\n' ? last + 1 : (c == '\r' ? last : 0);
                            if (last == 2) {
                                break;
                            }
                        }
                        OutputStream out = socket.getOutputStream();
                        out.write(captchaReply);
                        out.flush();
                    } catch (Exception e) {
                        // next connection
                    }
                }
            }, "captcha");
            thread.setDaemon(true);
            thread.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void checkCaptcha(String code) throws StubServer.Fail {
        if (code == null || code.isEmpty()) {
            throw new StubServer.Fail(10000, "请输入验证码");
        }
        if (captchaCode == null || !captchaCode.equalsIgnoreCase(code)) {
            throw new StubServer.Fail(10001, "验证码错误");
        }
    }

    private static String required(StubServer.Call call, String name, String message) throws StubServer.Fail {
        String value = call.param(name);
        if (value == null || value.isEmpty()) {
            throw new StubServer.Fail(10000, message);
        }
        return value;
    }

    private static User signedIn(StubServer.Call call) throws StubServer.Fail {
        User user = userForToken(call.param("token"));
        if (user == null) {
            throw new StubServer.Fail(10008, "用户未登录");
        }
        return user;
    }

    private static String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, user);
        return token;
    }

    private static JSONObject userJson(User user) {
        return StubServer.data("userName", user.userName, "nickName", user.nickName, "headportrait", user.headportrait,
                "email", user.userName.contains("@") ? user.userName : "", "phone", "",
                "registerDate", user.registerDate, "vipType", false);
    }

    /** WeChat's OAuth server: a code (any the WeChat app handed out) for a token, a token for the profile. */
    private static void startWeixin(StubServer s) {
        try {
            trustStore = new File("target/stub-weixin-tls.p12");
            if (!trustStore.exists()) {
                trustStore.getParentFile().mkdirs();
                String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
                Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "weixin", "-keyalg", "RSA",
                        "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                        "-storetype", "PKCS12", "-keystore", trustStore.getPath(), "-storepass", STORE_PASS,
                        "-keypass", STORE_PASS).inheritIO().start();
                p.waitFor();
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(trustStore);
            store.load(in, STORE_PASS.toCharArray());
            in.close();
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, STORE_PASS.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/sns/", ex -> {
                Map<String, String> q = new LinkedHashMap<String, String>();
                StubServer.parseForm(ex.getRequestURI().getRawQuery(), q);
                // Every /sns/ path other than the token exchange is answered as a user-info
                // request, so a refresh-token call also gets a profile or error 40001 here, unlike
                // WeChat, which serves that path separately.
                JSONObject reply = ex.getRequestURI().getPath().equals("/sns/oauth2/access_token") ? weixinToken(q)
                        : weixinUserInfo(q);
                byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, bytes.length);
                OutputStream out = ex.getResponseBody();
                out.write(bytes);
                out.close();
            });
            https.start();
            weixinHost = "https://127.0.0.1:" + https.getAddress().getPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Any non-empty code not seen before is accepted, and the appid and secret parameters are
     * never read, whereas WeChat checks that the code was issued for that app. A code is refused
     * on its second use, as on WeChat.
     */
    private static JSONObject weixinToken(Map<String, String> q) {
        String code = q.get("code");
        if (!"authorization_code".equals(q.get("grant_type")) || code == null || code.isEmpty()
                || "null".equals(code) || weixinCodes.containsKey(code)) {
            return StubServer.data("errcode", 40029, "errmsg", "invalid code");
        }
        weixinCodes.put(code, weixinOpenId);
        String token = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
        // Tokens stay in this map for the whole run, so they never expire even though the reply
        // states expires_in 7200, unlike WeChat, where the access token lapses after that many
        // seconds.
        weixinTokens.put(token, weixinOpenId);
        return StubServer.data("access_token", token, "expires_in", 7200, "refresh_token", UUID.randomUUID().toString(),
                "openid", weixinOpenId, "scope", "snsapi_userinfo");
    }

    /**
     * The lang parameter is ignored, and the reply carries only openid, nickname, sex and
     * headimgurl, while WeChat's also includes province, city, country and privilege.
     */
    private static JSONObject weixinUserInfo(Map<String, String> q) {
        String openId = weixinTokens.get(String.valueOf(q.get("access_token")));
        if (openId == null || !openId.equals(q.get("openid"))) {
            return StubServer.data("errcode", 40001, "errmsg", "invalid credential");
        }
        return StubServer.data("openid", openId, "nickname", weixinNickname, "sex", weixinSex, "headimgurl", weixinHeadImg);
    }
}
