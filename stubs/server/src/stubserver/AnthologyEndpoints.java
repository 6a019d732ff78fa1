/*
 * Stand-in server actions for anthologies and favourites: per token, a set of favourite digest ids
 * (storeUpDigest), anthologies with id, name, cover, createTime (the list's paging cursor) and
 * ordered digest ids, and the covers uploaded as multipart bodies, kept and served at the URL given back.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class AnthologyEndpoints {

    /** Favourite digest ids per token, in the order they were favoured (the detail's favourite state reads it). */
    public static final Map<String, Set<Long>> FAVOURITES = new ConcurrentHashMap<String, Set<Long>>();

    /** Anthologies per token, oldest first. */
    static final Map<String, List<Anthology>> ANTHOLOGIES = new ConcurrentHashMap<String, List<Anthology>>();

    /** The digests these screens show, by id (card fields as the app reads them). */
    static final Map<Long, JSONObject> DIGESTS = new LinkedHashMap<Long, JSONObject>();

    /** Code the app shows as "already in the anthology". */
    static final int ALREADY_IN_ANTHOLOGY = 22030;

    static final class Anthology {
        long id;
        String name;
        String pic;
        long createTime;
        /** Digest ids in order, with the time each was added (the detail's paging cursor). */
        final List<long[]> entries = new ArrayList<long[]>();

        boolean contains(long digestId) {
            for (long[] e : entries) {
                if (e[0] == digestId) {
                    return true;
                }
            }
            return false;
        }
    }

    private static long lastTime;
    private static long lastId = 1000;
    private static int uploads;

    static synchronized long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    static void register(StubServer s) {
        loadDigests(s);
        String m = "/media/api2.go";
        s.on(m, "storeUpDigest", AnthologyEndpoints::storeUpDigest);
        s.on(m, "getDigestMyAnthologyList", AnthologyEndpoints::anthologyList);
        s.on(m, "getAnthologyDetail", AnthologyEndpoints::anthologyDetail);
        s.on(m, "addDigestAnthology", AnthologyEndpoints::addAnthology);
        s.on(m, "addDigestsToAnthology", AnthologyEndpoints::addDigests);
        s.on(m, "updateAnthology", AnthologyEndpoints::updateAnthology);
        s.on(m, "deleteAnthologyAction", AnthologyEndpoints::deleteAnthology);
        s.on(m, "uploadAnthologyBackGround", call -> upload(s, call));
    }

    private static void loadDigests(StubServer s) {
        try {
            String text = new String(Files.readAllBytes(Paths.get("stubs/server/data/anthology_digests.json")),
                    StandardCharsets.UTF_8);
            for (Object o : JSON.parseArray(text)) {
                JSONObject d = (JSONObject) o;
                String pic = (String) d.remove("pic");
                if (pic != null) {
                    d.put("pic1Path", s.putFile("/pic/digest/" + d.getLong("id") + ".png", "image/png",
                            Pictures.png(Integer.decode(pic))));
                }
                DIGESTS.put(d.getLong("id"), d);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The card of a digest; an id the catalogue lacks is an error. */
    static JSONObject card(long id) throws StubServer.Fail {
        JSONObject d = DIGESTS.containsKey(id) ? DIGESTS.get(id) : ReadingEndpoints.card(id);
        if (d == null) {
            throw new StubServer.Fail(10004, "文章不存在");
        }
        return (JSONObject) d.clone();
    }

    /** The signed-in user's token; none is an error. */
    static String token(StubServer.Call call) throws StubServer.Fail {
        String token = call.param("token");
        if (token == null || token.isEmpty()) {
            throw new StubServer.Fail(10003, "请先登录");
        }
        return token;
    }

    static List<Long> ids(String text) {
        List<Long> ids = new ArrayList<Long>();
        if (text != null) {
            for (String part : text.split(",")) {
                if (!part.trim().isEmpty()) {
                    ids.add(Long.parseLong(part.trim()));
                }
            }
        }
        return ids;
    }

    static synchronized Set<Long> favourites(String token) {
        return FAVOURITES.computeIfAbsent(token, t -> Collections.synchronizedSet(new LinkedHashSet<Long>()));
    }

    static Object storeUpDigest(StubServer.Call call) throws StubServer.Fail {
        String token = token(call);
        Set<Long> favs = favourites(token);
        String op = call.param("op");
        if ("get".equals(op)) {
            List<Long> order = new ArrayList<Long>(favs);
            JSONArray list = new JSONArray();
            for (int i = order.size() - 1; i >= 0; i--) {
                list.add(card(order.get(i)));
            }
            return StubServer.data("digestList", list);
        }
        List<Long> ids = ids(call.param("digestIds"));
        if (ids.isEmpty()) {
            throw new StubServer.Fail(10001, "没有选择文章");
        }
        if ("save".equals(op)) {
            for (Long id : ids) {
                card(id);
                favs.add(id);
            }
        } else if ("cancel".equals(op)) {
            if (!favs.containsAll(ids)) {
                throw new StubServer.Fail(10005, "文章未收藏");
            }
            favs.removeAll(ids);
        } else {
            throw new StubServer.Fail(10001, "未知操作");
        }
        return StubServer.data();
    }

    static List<Anthology> anthologies(String token) {
        return ANTHOLOGIES.computeIfAbsent(token, t -> new ArrayList<Anthology>());
    }

    static Anthology find(String token, StubServer.Call call) throws StubServer.Fail {
        long id = call.longParam("anthologyId", -1);
        for (Anthology a : anthologies(token)) {
            if (a.id == id) {
                return a;
            }
        }
        throw new StubServer.Fail(22010, "文集不存在");
    }

    static JSONObject json(Anthology a) {
        JSONArray ids = new JSONArray();
        for (long[] e : a.entries) {
            ids.add(e[0]);
        }
        return StubServer.data("anthologyId", a.id, "anthologyName", a.name, "anthologyPic", a.pic,
                "createTime", a.createTime, "articleIds", ids);
    }

    /** Newest first; a page holds those older than the createTime cursor. */
    static Object anthologyList(StubServer.Call call) throws StubServer.Fail {
        List<Anthology> all = anthologies(token(call));
        long cursor = call.longParam("createTime", 0);
        int pageSize = (int) call.longParam("pageSize", 15);
        JSONArray page = new JSONArray();
        boolean hasNext = false;
        synchronized (all) {
            for (int i = all.size() - 1; i >= 0; i--) {
                Anthology a = all.get(i);
                if (cursor != 0 && a.createTime >= cursor) {
                    continue;
                }
                if (page.size() == pageSize) {
                    hasNext = true;
                    break;
                }
                page.add(json(a));
            }
        }
        return StubServer.data("hasNext", hasNext, "anthologyList", page);
    }

    /** In the order added; a page holds those added after the createTime cursor. */
    static Object anthologyDetail(StubServer.Call call) throws StubServer.Fail {
        Anthology a = find(token(call), call);
        long cursor = call.longParam("createTime", 0);
        int pageSize = (int) call.longParam("pageSize", 15);
        JSONArray page = new JSONArray();
        boolean hasNext = false;
        for (long[] e : a.entries) {
            if (e[1] <= cursor) {
                continue;
            }
            if (page.size() == pageSize) {
                hasNext = true;
                break;
            }
            JSONObject card = card(e[0]);
            card.put("createTime", e[1]);
            page.add(card);
        }
        return StubServer.data("hasNext", hasNext, "digestList", page);
    }

    /** Adds the digests not yet in the anthology; true if some were already there. */
    static boolean append(Anthology a, List<Long> ids) throws StubServer.Fail {
        boolean already = false;
        for (Long id : ids) {
            card(id);
            if (a.contains(id)) {
                already = true;
            } else {
                a.entries.add(new long[] {id, nextTime()});
            }
        }
        return already;
    }

    static String name(StubServer.Call call, boolean required) throws StubServer.Fail {
        String name = call.param("anthologyName");
        if (name == null || name.trim().isEmpty()) {
            if (required) {
                throw new StubServer.Fail(22001, "文集名称不能为空");
            }
            return null;
        }
        if (name.length() > 16) {
            throw new StubServer.Fail(22002, "文集名称太长");
        }
        return name;
    }

    static Object addAnthology(StubServer.Call call) throws StubServer.Fail {
        String token = token(call);
        Anthology a = new Anthology();
        a.name = name(call, true);
        a.pic = call.param("anthologyPic");
        List<Anthology> all = anthologies(token);
        synchronized (AnthologyEndpoints.class) {
            a.id = ++lastId;
        }
        a.createTime = nextTime();
        append(a, ids(call.param("digestIds")));
        synchronized (all) {
            all.add(a);
        }
        return StubServer.data("anthologyId", a.id);
    }

    static Object addDigests(StubServer.Call call) throws StubServer.Fail {
        Anthology a = find(token(call), call);
        List<Long> ids = ids(call.param("digestIds"));
        if (ids.isEmpty()) {
            throw new StubServer.Fail(10001, "没有选择文章");
        }
        if (append(a, ids)) {
            throw new StubServer.Fail(ALREADY_IN_ANTHOLOGY, "文章已在文集中");
        }
        return StubServer.data();
    }

    static Object updateAnthology(StubServer.Call call) throws StubServer.Fail {
        Anthology a = find(token(call), call);
        String name = name(call, false);
        if (name != null) {
            a.name = name;
        }
        String pic = call.param("anthologyPic");
        if (pic != null && !pic.isEmpty()) {
            a.pic = pic;
        }
        append(a, ids(call.param("digestIds")));
        return StubServer.data();
    }

    /** With digestIds, removes those digests from the anthology; without, deletes the anthology. */
    static Object deleteAnthology(StubServer.Call call) throws StubServer.Fail {
        String token = token(call);
        Anthology a = find(token, call);
        String digestIds = call.param("digestIds");
        if (digestIds == null) {
            List<Anthology> all = anthologies(token);
            synchronized (all) {
                all.remove(a);
            }
        } else {
            List<Long> ids = ids(digestIds);
            a.entries.removeIf(e -> ids.contains(e[0]));
        }
        return StubServer.data();
    }

    /** multipart/form-data with a text part "token" and a file part "fileName"; the file is served at uploadUrl. */
    static Object upload(StubServer s, StubServer.Call call) throws StubServer.Fail {
        String type = call.headers.containsKey("Content-Type") ? call.headers.get("Content-Type").get(0) : "";
        int b = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || b < 0) {
            throw new StubServer.Fail(10001, "不是文件上传");
        }
        Map<String, byte[]> parts = parseMultipart(call.body, type.substring(b + 9).replace("\"", ""));
        byte[] token = parts.get("token");
        if (token == null || token.length == 0) {
            throw new StubServer.Fail(10003, "请先登录");
        }
        byte[] file = parts.get("fileName");
        if (file == null || file.length == 0) {
            throw new StubServer.Fail(10002, "没有文件");
        }
        int n;
        synchronized (AnthologyEndpoints.class) {
            n = ++uploads;
        }
        String url = s.putFile("/pic/anthology/cover" + n + ".jpg", "image/jpeg", file);
        return StubServer.data("uploadUrl", url);
    }

    /** Parts by name (their bytes), read from a multipart body. */
    static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            int headEnd = text.indexOf("\r\n\r\n", start);
            int next = text.indexOf("\r\n" + delimiter, headEnd);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = text.substring(start, headEnd);
            int nameAt = head.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = head.substring(nameAt + 6, head.indexOf('"', nameAt + 6));
                parts.put(name, text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1));
            }
            pos = next + 2;
        }
        return parts;
    }
}
