/*
 * Runs one HTTP GET or POST for a RequestInfo with Apache HttpClient and returns the raw
 * HttpResponse. On every call, execute re-reads the URL, body and mode from the request and
 * appends the common parameters for text requests. It then builds or reuses a DefaultHttpClient
 * for the request's HttpType and sends. The finished flag is set either by markFinished, which the
 * owning Request calls after its run, or by abort, which closes connections only while the flag is
 * still unset. HTTPS clients use TlsSocketFactory, whose TLS context checks servers through
 * SystemTrustManager.
 */
package com.dangdang.zframework.network.request;

import com.dangdang.zframework.utils.CommonParams;
import com.dangdang.zframework.network.RequestInfo;
import com.dangdang.zframework.network.type.DataType;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.http.HttpType;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 具体请求
 * 
 */
public final class HttpStack {

	private RequestInfo request;

	private final int defaultTimeout = 15 * 1000;

	private HttpType httpType = HttpType.HTTP;

	private HttpMode httpMode = HttpMode.POST;

	/**
	 * Reused across execute calls while the request's HttpType stays the same as the one it was
	 * built for.
	 */
	private DefaultHttpClient client;

	/**
	 * Working copies taken from the request on each execute, so the common parameters appended
	 * here never change the request's own URL or body.
	 */
	private String url;

	private String postBody;

	private int timeout = defaultTimeout;

	private final String httpPrefix = "http://";

	private final String httpsPrefix = "https://";

	/**
	 * One-way flag: once markFinished or abort has set it, abort does nothing and returns false.
	 */
	private boolean finished = false;

	public HttpStack(int timeout, RequestInfo request) {
		this.request = request;
		this.timeout = timeout;
	}

	public HttpStack(RequestInfo request) {
		this.request = request;
	}

	public final HttpResponse execute() throws HttpHostConnectException, ConnectTimeoutException, Exception {
		HttpResponse response = null;
		httpMode = request.getHttpMode();
		url = request.getUrl();
		postBody = request.getPost();
		// 如果是请求流数据则不必添加
		try {
			if (request.getDataType() == DataType.TEXT) {
				String commonParams = CommonParams.getCommonParams();
				// A GET gets the common parameters only when its URL already has a query string:
				// "/list?id=1" gains them, "/list" is sent unchanged. The string is appended as
				// is, with no separator added here.
				if (httpMode == HttpMode.GET && url.contains("?")) {
					url = url + commonParams;
				} else if (httpMode == HttpMode.POST) {
					// Without this, string concatenation would turn a null body into the text
					// "null" followed by the parameters.
					if (postBody == null) {
						postBody = "";
					}
					postBody += commonParams;
				}
			}
		} catch (Exception e) {
			// If building the common parameters fails, the error is only printed and the request
			// still goes out without them.
			e.printStackTrace();
		}
		// A new client is built on the first call, or when the request's HttpType differs from the
		// one stored with the current client.
		if (client == null || httpType != request.getHttpType()) {
			httpType = request.getHttpType();
			switch (httpType) {
			case HTTP: {
				HttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, timeout);
				HttpConnectionParams.setSoTimeout(params, timeout);
				client = new DefaultHttpClient(params);
				break;
			}
			case HTTPS: {
				client = createSslClient(timeout);
				break;
			}
			default:
				client = null;
				break;
			}
		}
		// The URL is re-read on every call, so it is rewritten on every call, not only when the
		// client is built.
		if (httpType == HttpType.HTTPS) {
			url = url.replace(httpPrefix, httpsPrefix);
		}
		switch (httpMode) {
		case GET: {
			HttpGet httpGet = new HttpGet(url);
			response = client.execute(httpGet);
			break;
		}
		case POST: {
			HttpPost httpPost = new HttpPost(url);
			// The body is sent verbatim as UTF-8 under a form-urlencoded content type; its pairs
			// are not encoded here.
			httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
			if (postBody == null) {
				postBody = "";
			}
			StringEntity entity = new StringEntity(postBody, "UTF-8");
			httpPost.setEntity(entity);
			response = client.execute(httpPost);
			break;
		}
		// Any other mode sends nothing and returns null, which Request.executeHttp reports as
		// HTTP_FAIL_UNKNOW.
		default:
			break;
		}
		return response;
	}

	public final void markFinished() {
		this.finished = true;
	}

	public final boolean isFinished() {
		return finished;
	}

	public final void closeConnections() {
		try {
			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络仍未返回，客户放弃该请求
	 * @return 是否有效取消
	 */
	public final boolean abort() {
		// Returns true only for the first call made before markFinished. That call closes the
		// connections and sets the flag, so any later call returns false.
		boolean success = false;
		if (!finished) {
			closeConnections();
			success = true;
			finished = true;
		}
		return success;
	}

	/**
	 * @param timeout
	 */
	private static DefaultHttpClient createSslClient(int timeout) {
		DefaultHttpClient defaultHttpClient = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			SSLSocketFactory factory = new HttpStack.TlsSocketFactory(trustStore);
			// The browser-compatible verifier set here is also applied by createSocket to layered
			// sockets.
			factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			final int TIME_OUT = 10 * 1000;
			HttpConnectionParams.setConnectionTimeout(params, TIME_OUT);
			HttpConnectionParams.setSoTimeout(params, TIME_OUT);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", factory, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			// These calls replace the 10-second values on the same params object, so the client
			// ends up with the caller's timeout; the version and charset set above are kept.
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
			defaultHttpClient = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// Any setup failure is printed, and null is returned.
			e.printStackTrace();
		}
		return defaultHttpClient;
	}

	/**
	 * SSL socket factory backed by a TLS context.
	 */
	static final class TlsSocketFactory extends SSLSocketFactory {

		/**
		 * Created by a field initializer, which runs after the SSLSocketFactory constructor and
		 * before the body below, where the context is initialised with no client keys and the
		 * system-backed trust manager.
		 */
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			TrustManager tm = new SystemTrustManager(TlsSocketFactory.this);
			sslContext.init(null, new TrustManager[] { tm }, null);
		}

		@Override
		public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
			Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
			// Layered sockets skip the verification done in connectSocket
			getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
			return sslSocket;
		}

		@Override
		public final Socket createSocket() throws IOException {
			// Returns an unconnected socket from the same TLS context.
			return sslContext.getSocketFactory().createSocket();
		}
	}
}
