/*
 * Stand-in server data for reading: the home feed, the author/mood/tag lists, the digest detail
 * with its HTML page, comments with likes and new comments, and the article pictures. Articles come
 * from stubs/server/data/articles.json.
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ReadingEndpoints {

    /** Articles of the data file, newest first. */
    static final List<JSONObject> ARTICLES = new ArrayList<JSONObject>();
    static JSONObject book;
    /** Comments per article id, newest first; new ones and likes are kept here. */
    static final Map<Long, List<JSONObject>> COMMENTS = new ConcurrentHashMap<Long, List<JSONObject>>();
    /** Users (by token) who liked each comment. */
    static final Map<Long, Set<String>> LIKES = new ConcurrentHashMap<Long, Set<String>>();
    static long nextCommentId = 9000;
    /** HTTP status of the feed list; a test sets another to see the app's failure path. */
    public static volatile int feedStatus = 200;

    /** Favourite article ids of a token, kept by the favourites endpoints (storeUpDigest). */
    public static Set<Long> favourites(String token) {
        return AnthologyEndpoints.favourites(token);
    }

    static void register(final StubServer s) {
        load(s);
        String m = "/media/api2.go";
        s.on(m, "getDigestHomePageList", call -> {
            if (feedStatus != 200) {
                return new StubServer.Raw(feedStatus, "text/plain", new byte[0]);
            }
            long sortPage = call.longParam("sortPage", 0);
            boolean old = "old".equals(call.param("act"));
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (JSONObject a : ARTICLES) {
                long sp = a.getLongValue("sortPage");
                if (sortPage == 0 || (old ? sp < sortPage : sp > sortPage)) {
                    list.add(a);
                }
            }
            return page(s, list, (int) call.longParam("pageSize", 15));
        });
        s.on(m, "getDigestListByAuthor", call -> byCreateTime(s, call, "authorList", "authorId", call.longParam("authorId", -1)));
        s.on(m, "getDigestListBySign", call -> byCreateTime(s, call, "signList", "id", call.longParam("signId", -1)));
        s.on(m, "getDigestListByMood", call -> byCreateTime(s, call, null, null, call.longParam("mood", -1)));
        s.on(m, "getDigestDetail", call -> {
            JSONObject a = article(call.longParam("digestId", -1));
            String token = call.param("token");
            long id = a.getLongValue("id");
            JSONObject d = StubServer.data(
                    "digestId", id,
                    "cardTitle", a.getString("cardTitle"),
                    "cardType", String.valueOf(a.getIntValue("cardType")),
                    "cardRemark", a.getString("cardRemark"),
                    "cardUrl", "article/" + id + ".html",
                    "pic1Path", url(s, a.getString("pic1Path")),
                    "authorList", a.get("authorList"),
                    "signList", a.get("signList"),
                    "mood", a.getIntValue("mood"),
                    "reviewCnt", comments(id).size(),
                    "alreayMark", token != null && !token.isEmpty() && favourites(token).contains(id));
            if (a.getBooleanValue("ebook")) {
                JSONObject b = (JSONObject) book.clone();
                b.put("bookImgUrl", url(s, book.getString("bookImgUrl")));
                d.put("ebookInfo", b);
            }
            return StubServer.data("digestDetail", d);
        });
        s.on(m, "getDigestBookReviewList", call -> {
            List<JSONObject> all = comments(call.longParam("digestId", -1));
            int size = (int) call.longParam("pageSize", 15);
            int from = (int) Math.max(0, (call.longParam("pageIndex", 1) - 1) * size);
            String token = call.param("token");
            JSONArray list = new JSONArray();
            for (int i = from; i < all.size() && i < from + size; i++) {
                JSONObject c = (JSONObject) all.get(i).clone();
                Set<String> likers = likes(c.getLongValue("bookReviewId"));
                c.put("priaseCount", c.getIntValue("priaseCount") + likers.size());
                c.put("canPriase", token == null || !likers.contains(token));
                list.add(c);
            }
            return StubServer.data("hasNext", from + size < all.size(), "reviewCount", all.size(),
                    "digestBookReviewList", list);
        });
        s.on(m, "addDigestBookReview", call -> {
            String token = call.param("token");
            if (token == null || token.isEmpty()) {
                throw new StubServer.Fail(10001, "请先登录");
            }
            long id = call.longParam("digestId", -1);
            article(id);
            JSONObject c = StubServer.data("bookReviewId", ++nextCommentId, "userNickName", "用户" + token,
                    "comment", call.param("comment"), "priaseCount", 0, "createDateLong", System.currentTimeMillis());
            comments(id).add(0, c);
            return StubServer.data();
        });
        s.on(m, "addDigestBookReviewPriase", call -> {
            String token = call.param("token");
            long id = call.longParam("bookReviewId", -1);
            if (token == null || token.isEmpty()) {
                throw new StubServer.Fail(10001, "请先登录");
            }
            if (!likes(id).add(token)) {
                throw new StubServer.Fail(3, "已经赞过了");
            }
            return StubServer.data();
        });
        s.putFile("/block_mobileClient_download.htm", "text/html; charset=utf-8",
                "<html><body><h1>当当读书</h1><a href='/ddreader.apk'>下载</a></body></html>".getBytes(StandardCharsets.UTF_8));
    }

    private static void load(StubServer s) {
        try {
            JSONObject file = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/articles.json")),
                    StandardCharsets.UTF_8));
            book = file.getJSONObject("book");
            s.putFile(book.getString("bookImgUrl"), "image/png", Pictures.png(0x8a6a4a));
            JSONArray list = file.getJSONArray("articles");
            for (int i = 0; i < list.size(); i++) {
                JSONObject a = list.getJSONObject(i);
                ARTICLES.add(a);
                long id = a.getLongValue("id");
                s.putFile("/pic/art" + id + ".png", "image/png", Pictures.png((int) (0x406080 + id * 0x0a0b03) & 0xffffff));
                String page = "<html><head><meta charset='utf-8'/></head><body><h2>" + a.getString("cardTitle") + "</h2>"
                        + a.getString("body").replace("src='/", "src='" + s.baseUrl() + "/") + "</body></html>";
                s.putFile("/article/" + id + ".html", "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            }
            JSONObject comments = file.getJSONObject("comments");
            for (String id : comments.keySet()) {
                List<JSONObject> l = comments(Long.parseLong(id));
                JSONArray given = comments.getJSONArray(id);
                for (int i = 0; i < given.size(); i++) {
                    l.add(given.getJSONObject(i));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubs/server/data/articles.json", e);
        }
    }

    static JSONObject article(long id) throws StubServer.Fail {
        for (JSONObject a : ARTICLES) {
            if (a.getLongValue("id") == id) {
                return a;
            }
        }
        throw new StubServer.Fail(404, "文章不存在");
    }

    static List<JSONObject> comments(long id) {
        return COMMENTS.computeIfAbsent(id, k -> Collections.synchronizedList(new ArrayList<JSONObject>()));
    }

    static Set<String> likes(long commentId) {
        return LIKES.computeIfAbsent(commentId, k -> Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>()));
    }

    /** Articles whose list field holds the id (or, with no field, whose mood is the id), by createTime. */
    private static JSONObject byCreateTime(StubServer s, StubServer.Call call, String field, String key, long id) {
        long before = call.longParam("createTime", 0);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject a : ARTICLES) {
            boolean match = false;
            if (field == null) {
                match = a.getLongValue("mood") == id;
            } else {
                JSONArray items = a.getJSONArray(field);
                for (int i = 0; items != null && i < items.size(); i++) {
                    match |= items.getJSONObject(i).getLongValue(key) == id;
                }
            }
            if (match && (before == 0 || a.getLongValue("createTime") < before)) {
                list.add(a);
            }
        }
        return page(s, list, (int) call.longParam("pageSize", 15));
    }

    private static JSONObject page(StubServer s, List<JSONObject> list, int size) {
        JSONArray digests = new JSONArray();
        for (int i = 0; i < list.size() && i < size; i++) {
            digests.add(card(s, list.get(i)));
        }
        return StubServer.data("hasNext", list.size() > size, "digestList", digests);
    }

    /** The list card of an article; an unknown id is an error. */
    static JSONObject card(long id) throws StubServer.Fail {
        return card(StubServer.shared(), article(id));
    }

    /** An article as the lists carry it. */
    private static JSONObject card(StubServer s, JSONObject a) {
        JSONObject c = new JSONObject();
        for (String k : new String[] {"id", "cardType", "cardTitle", "cardRemark", "authorList", "signList",
                "sortPage", "createTime", "showStartDateYmdLong"}) {
            c.put(k, a.get(k));
        }
        c.put("pic1Path", url(s, a.getString("pic1Path")));
        return c;
    }

    private static String url(StubServer s, String path) {
        return path == null ? null : s.baseUrl() + path;
    }
}
