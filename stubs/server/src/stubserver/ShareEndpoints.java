/*
 * Stand-in server actions for sharing, settings, feedback, upgrade and push: the share count per
 * article, the notification switch per client (the token it sends; guests share ""), push channel
 * registrations per channel id, the notification-open reports, the feedback kept, and the upgrade
 * answer from stubs/server/data/upgrade.json (per client type) with its package file.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ShareEndpoints {

    public static final Map<Long, Integer> shareCounts = new ConcurrentHashMap<Long, Integer>();
    public static final Map<String, Integer> notificationSwitches = new ConcurrentHashMap<String, Integer>();
    /** channel id -> push user id */
    public static final Map<String, String> pushChannels = new ConcurrentHashMap<String, String>();
    /** plan id -> times reported opened */
    public static final Map<Long, Integer> openedPlans = new ConcurrentHashMap<Long, Integer>();
    /** Open reports answered with an error while the report service is down (a test sets it). */
    public static volatile boolean openReportDown;
    /** Each kept feedback: advice, contactway, token. */
    public static final List<JSONObject> feedback = new CopyOnWriteArrayList<JSONObject>();

    static final int ADVICE_LIMIT = 500;

    static void register(StubServer s) {
        s.on("/media/api2.go", "updateDigestShareCnt", call -> {
            long id = number(call.param("digestId"), "digestId");
            int count = shareCounts.merge(id, 1, Integer::sum);
            return StubServer.data("digestId", id, "shareCnt", count);
        });
        s.on("/media/api2.go", "updateNotificationSwitch", call -> {
            String status = call.param("notificationStatus");
            if (!"0".equals(status) && !"1".equals(status)) {
                throw new StubServer.Fail(1, "notificationStatus must be 0 or 1");
            }
            notificationSwitches.put(token(call), Integer.valueOf(status));
            return StubServer.data("notificationStatus", Integer.valueOf(status));
        });
        s.on("/media/api.go", "getUpdateNotification", call -> {
            String user = call.param("extUserId");
            String channel = call.param("extChannelId");
            if (blank(user) || blank(channel)) {
                throw new StubServer.Fail(1, "extUserId and extChannelId are required");
            }
            pushChannels.put(channel, user);
            return StubServer.data("extChannelId", channel);
        });
        s.on("/media/api.go", "getOpenNotification", call -> {
            long plan = number(call.param("planId"), "planId");
            if (openReportDown) {
                throw new StubServer.Fail(500, "report service unavailable");
            }
            return StubServer.data("planId", plan, "opened", openedPlans.merge(plan, 1, Integer::sum));
        });
        s.on("/media/api2.go", "suggestionDigest", call -> {
            String token = token(call);
            if ("get".equals(call.param("act"))) {
                String contact = "";
                for (JSONObject f : feedback) {
                    if (token.equals(f.getString("token"))) {
                        contact = f.getString("contactway");
                    }
                }
                return StubServer.data("contactWay", contact);
            }
            String advice = call.param("advice");
            if (blank(advice)) {
                throw new StubServer.Fail(1, "意见内容不能为空");
            }
            if (advice.length() > ADVICE_LIMIT) {
                throw new StubServer.Fail(1, "意见内容不能超过" + ADVICE_LIMIT + "字");
            }
            JSONObject kept = StubServer.data("advice", advice, "contactway", call.param("contactway"), "token", token);
            feedback.add(kept);
            return StubServer.data();
        });
        final JSONObject versions = readVersions();
        final Map<String, String> packageUrls = new ConcurrentHashMap<String, String>();
        for (String type : versions.keySet()) {
            JSONObject v = versions.getJSONObject(type);
            // Each client type's package is filled with random bytes of the configured
            // packageSize, seeded by the hash of its "no" field, so a download has the stated
            // length but is not an installable archive as a real upgrade package is.
            byte[] apk = new byte[v.getIntValue("packageSize")];
            new Random(v.getString("no").hashCode()).nextBytes(apk);
            packageUrls.put(type, s.putFile("/apk/lightreading-" + v.getString("no") + ".apk",
                    "application/vnd.android.package-archive", apk));
        }
        s.on("/mobile/api2.do", "update", call -> {
            JSONObject v = versions.getJSONObject(String.valueOf(call.param("type")));
            if (v == null) {
                throw new StubServer.Fail(1, "unknown client type");
            }
            JSONObject version = StubServer.data("name", v.getString("name"), "desc", v.getString("desc"),
                    "url", packageUrls.get(call.param("type")), "no", v.getString("no"),
                    "fileSize", (long) v.getIntValue("packageSize"));
            return StubServer.data("isNew", 1, "isCompatible", v.getIntValue("isCompatible"), "version", version);
        });
    }

    private static JSONObject readVersions() {
        try {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/upgrade.json")),
                    StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server/data/upgrade.json", e);
        }
    }

    /** The client's token; the app may send it twice (its own and the common one), the set one wins. */
    private static String token(StubServer.Call call) {
        String all = new String(call.body, StandardCharsets.UTF_8);
        for (String pair : all.split("&")) {
            if (pair.startsWith("token=") && pair.length() > 6) {
                return URLDecoder.decode(pair.substring(6), StandardCharsets.UTF_8);
            }
        }
        return call.param("token") == null ? "" : call.param("token");
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    private static long number(String s, String name) throws StubServer.Fail {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            throw new StubServer.Fail(1, name + " must be a number");
        }
    }
}
