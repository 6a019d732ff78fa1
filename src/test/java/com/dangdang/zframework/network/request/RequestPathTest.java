/*
 * Exercises the request layer end to end: RequestManager queues requests, they are fetched from
 * the shared StubServer, and callbacks come back on the main thread. The tests cover common params
 * merged through CommonParams, query joining in UrlUtil, bitmap requests without common params and
 * the status envelope split into data or RequestErrorInfo. They also cover HTTP and connection
 * failures, DiskCache entries honoured until their ttl, HTTPS kept across executions of one
 * HttpStack and a parse failure reported through onFailed. lastCall scans the server's recorded
 * calls backwards for the newest call of an action. EchoRequest is a minimal BaseRequest whose
 * answer fields are volatile, because the callback writes them while Await polls them.
 */
package com.dangdang.zframework.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dangdang.lightreading.common.ServerConfig;
import com.dangdang.lightreading.common.UrlUtil;
import com.dangdang.lightreading.request.BaseRequest;
import com.dangdang.lightreading.request.GetStartPageInfoRequest;
import com.dangdang.lightreading.request.ImageRequest;
import com.dangdang.lightreading.request.RequestCallback;
import com.dangdang.lightreading.request.RequestErrorInfo;
import com.dangdang.lightreading.request.ServerStatus;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.http.HttpType;
import com.dangdang.zframework.network.request.ResponseListener.NetworkResponse;
import com.dangdang.zframework.utils.CommonParams;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AccountEndpoints;
import stubserver.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

    private StubServer server;
    private RequestManager manager;

    @Before
    public void setUp() {
        // The server is shared and keeps every call across tests, which is why lastCall searches
        // from the end.
        server = StubServer.shared();
        manager = new RequestManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void jsonRequestReachesServerWithCommonParamsAndAnswersOnMainThread() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", "tok 1");
        params.put("channelType", "all");
        CommonParams.setParams(null, params);
        // The second call carries only token, yet channelType still arrives, so setParams merges
        // into the earlier params; "tok 1" is replaced by "tok2".
        CommonParams.setParams(null, Collections.singletonMap("token", "tok2"));
        final AtomicReference<GetStartPageInfoRequest.StartPageResult> result = new AtomicReference<>();
        final AtomicReference<Thread> thread = new AtomicReference<>();
        manager.add(new GetStartPageInfoRequest(new RequestCallback<GetStartPageInfoRequest.StartPageResult>() {
            @Override
            public void onSuccess(NetworkResponse response, ServerStatus status, GetStartPageInfoRequest.StartPageResult data) {
                thread.set(Thread.currentThread());
                result.set(data);
            }

            @Override
            public void onFailure(NetworkResponse response) {
            }
        }), "test");
        Await.until("start page info", () -> result.get() != null);
        // The callback is checked to have run on the main thread, not on the thread that fetched
        // the answer.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        // imagePath is an absolute URL on the stub server's base.
        assertTrue(result.get().imagePath.startsWith(server.baseUrl()));
        assertEquals(Long.MAX_VALUE, result.get().endTime);
        // the default environment is the online one, and says so
        assertTrue(ServerConfig.isOnlineEnv);
        StubServer.Call call = lastCall("getDeviceStartPageInfo");
        assertEquals("tok2", call.param("token"));
        assertEquals("all", call.param("channelType"));
    }

    @Test
    public void paramsAreJoinedToAQueryAlreadyInTheUrl() {
        // appendParams joins with '&' when a query already has values, and adds nothing before the
        // new pair after a bare trailing '?'.
        assertEquals("/p?a=1&b=2", UrlUtil.appendParams("/p?a=1", Collections.<String, Object>singletonMap("b", "2")));
        assertEquals("/p?b=2", UrlUtil.appendParams("/p?", Collections.<String, Object>singletonMap("b", "2")));
    }

    @Test
    public void bitmapRequestDecodesPictureWithoutCommonParams() {
        final AtomicReference<Bitmap> bitmap = new AtomicReference<>();
        String url = server.baseUrl() + "/pic/start.png";
        manager.add(new ImageRequest(url, new ResponseListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result, NetworkResponse response) {
                bitmap.set(result);
            }

            @Override
            public void onFailed(NetworkResponse response) {
            }
        }), url);
        Await.until("picture", () -> bitmap.get() != null);
        assertEquals(16, bitmap.get().getWidth());
        // The newest recorded call is the picture fetch, and it carries no token, so common params
        // are not added to image requests.
        assertNull(server.calls.get(server.calls.size() - 1).param("token"));
    }

    @Test
    public void stringRequestSplitsEnvelopeIntoDataOrError() {
        // Registers a handler for action testEcho. With a fail param it throws StubServer.Fail
        // with code 3; otherwise it echoes value in the data.
        server.on("/media/api2.go", "testEcho", call -> {
            if (call.param("fail") != null) {
                throw new StubServer.Fail(3, "bad " + call.param("fail"));
            }
            return StubServer.data("echo", call.param("value"));
        });
        EchoRequest ok = new EchoRequest("&value=hi");
        EchoRequest bad = new EchoRequest("&fail=x");
        manager.add(ok, "test");
        manager.add(bad, "test");
        // Both requests share one manager and tag, and the test waits until each has its answer.
        Await.until("both answers", () -> ok.info != null && bad.info != null);
        assertEquals("POST", lastCall("testEcho").method);
        assertEquals("hi", ok.json.getString("echo"));
        assertTrue(ok.isSuccess());
        // The error code arrives as the string "3" and the message as the Fail text.
        assertEquals("3", bad.info.statusCode);
        assertEquals("bad x", bad.info.errorMessage);
        assertTrue(!bad.isSuccess());
    }

    @Test
    public void httpAndConnectionFailuresReachOnFailedWithTheirCodes() {
        final AtomicReference<Integer> missing = new AtomicReference<>();
        final AtomicReference<Integer> refused = new AtomicReference<>();
        manager.add(failingImage(server.baseUrl() + "/no/such.png", missing), "test");
        // Port 1 refuses the connection, which has no HTTP status, so its code is negative, unlike
        // the 404 from the missing file.
        manager.add(failingImage("http://127.0.0.1:1/x.png", refused), "test");
        Await.until("failures", () -> missing.get() != null && refused.get() != null);
        assertEquals(404, (int) missing.get());
        assertTrue(refused.get() < 0);
    }

    @Test
    public void cachedEntryIsServedUntilItExpires() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "requests");
        DiskCache cache = new DiskCache(dir);
        RequestQueue queue = new RequestQueue(cache, 2);
        queue.start();
        server.on("/media/api2.go", "testCached", call -> StubServer.data("echo", "network"));
        EchoRequest first = new EchoRequest("&n=1", "testCached");
        Cache.Entry entry = new Cache.Entry();
        entry.statusCode = 200;
        // The entry body has the same envelope shape the server sends: status code 0 plus data.
        entry.data = "{\"status\":{\"code\":0},\"data\":{\"echo\":\"cached\",\"systemDate\":1}}".getBytes(StandardCharsets.UTF_8);
        // ttl is an absolute time in milliseconds, here one minute ahead, so the entry is fresh.
        entry.ttl = System.currentTimeMillis() + 60000;
        cache.put(first.getCacheKey(), entry);
        queue.add(first, "test");
        // The "cached" echo shows that the first request was answered without the network.
        Await.until("cached answer", () -> first.json != null);
        assertEquals("cached", first.json.getString("echo"));

        EchoRequest second = new EchoRequest("&n=2", "testCached");
        // The same entry object is reused; first has already been served, so moving ttl into the
        // past affects only the put for second's key.
        entry.ttl = System.currentTimeMillis() - 1;
        cache.put(second.getCacheKey(), entry);
        queue.add(second, "test");
        Await.until("network answer", () -> second.json != null);
        assertEquals("network", second.json.getString("echo"));
        // the server says no-cache, so the expired entry is not replaced
        assertTrue(cache.get(second.getCacheKey()).isExpired());
    }

    @Test
    public void httpsRequestStaysOnHttpsWhenExecutedAgain() throws Exception {
        // Points the JVM trust store at the one AccountEndpoints provides, so the stub's HTTPS
        // certificate is accepted.
        System.setProperty("javax.net.ssl.trustStore", AccountEndpoints.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // The URL is given as http while getHttpType says HTTPS; the loop runs execute twice on
        // one stack, so the switch to HTTPS must happen again on the second run.
        final String url = AccountEndpoints.weixinHost().replace("https://", "http://") + "/sns/userinfo";
        HttpStack stack = new HttpStack(new StringRequest(null) {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public HttpType getHttpType() {
                return HttpType.HTTPS;
            }
        });
        for (int i = 0; i < 2; i++) {
            HttpResponse response = stack.execute();
            assertEquals(200, response.getStatusLine().getStatusCode());
            // The stub's userinfo endpoint answers 200 with an error body, and seeing it proves
            // the HTTPS host was reached.
            assertTrue(EntityUtils.toString(response.getEntity()).contains("invalid credential"));
        }
    }

    @Test
    public void bodyThatFailsToParseReachesOnFailed() {
        final AtomicReference<Integer> failed = new AtomicReference<>();
        final AtomicReference<Boolean> succeeded = new AtomicReference<>();
        // parse turns the body into a decimal Integer, so "twelve" makes Integer.valueOf throw.
        // onFailed then gets the 200 status of the response that did arrive, and onSuccess never
        // runs.
        Request<Integer> count = new Request<Integer>(new ResponseListener<Integer>() {
            @Override
            public void onSuccess(Integer result, NetworkResponse response) {
                succeeded.set(true);
            }

            @Override
            public void onFailed(NetworkResponse response) {
                failed.set(response.statusCode);
            }
        }, Integer.class) {
            @Override
            public Integer parse(byte[] stream) {
                return Integer.valueOf(new String(stream, StandardCharsets.UTF_8));
            }
        };
        count.setHttpMode(HttpMode.GET);
        // putFile serves the given bytes at the path and returns its URL.
        count.setUrl(server.putFile("/count.txt", "text/plain", "twelve".getBytes(StandardCharsets.UTF_8)));
        manager.add(count, "test");
        Await.until("an answer", () -> failed.get() != null || succeeded.get() != null);
        assertNull(succeeded.get());
        assertEquals(200, (int) failed.get());
    }

    private static BitmapRequest failingImage(String url, final AtomicReference<Integer> code) {
        BitmapRequest request = new BitmapRequest(new ResponseListener<Bitmap>() {
            @Override
            public void onSuccess(Bitmap result, NetworkResponse response) {
            }

            @Override
            public void onFailed(NetworkResponse response) {
                code.set(response.statusCode);
            }
        });
        request.setUrl(url);
        return request;
    }

    /**
     * Returns the newest call whose action param matches, or throws AssertionError if there is
     * none.
     */
    private StubServer.Call lastCall(String action) {
        for (int i = server.calls.size() - 1; i >= 0; i--) {
            if (action.equals(server.calls.get(i).param("action"))) {
                return server.calls.get(i);
            }
        }
        throw new AssertionError("no call of " + action);
    }

    /** A POST request of the app's BaseRequest family on a test action. */
    static final class EchoRequest extends BaseRequest {
        final String params;
        final String action;
        volatile RequestErrorInfo info;
        volatile JSONObject json;

        EchoRequest(String params) {
            this(params, "testEcho");
        }

        EchoRequest(String params, String action) {
            this.params = params;
            this.action = action;
        }

        @Override
        public void buildParams(StringBuilder builder) {
            builder.append(params);
        }

        @Override
        public String getActionName() {
            return action;
        }

        @Override
        public HttpMode getHttpMode() {
            return HttpMode.POST;
        }

        @Override
        public String getBaseUrl() {
            // Uses ServerConfig.mediaUrl so that requests reach the media endpoint the tests
            // register handlers on.
            return ServerConfig.mediaUrl;
        }

        @Override
        protected void onSuccess(NetworkResponse response, RequestErrorInfo errorInfo, JSONObject data) {
            json = data;
            info = errorInfo;
        }

        @Override
        protected void onFailure(NetworkResponse response) {
        }
    }
}
