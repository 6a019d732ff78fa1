/*
 * Base class for a typed HTTP request that runs its own exchange and reports the outcome to a
 * ResponseListener. Each instance owns an HttpStack, which reads this request's URL, body and
 * mode. executeHttp sends the request, and processResult turns a 200 body into a parsed result
 * and, when caching is on, a cache entry. notifyResult then hands success or failure either
 * straight to the listener or to a ResponseDelivery. executeCache replays a stored entry through
 * the same notifyResult path. executeHttp and abort both release the request's key in its
 * RequestQueue, and compareTo orders waiting requests by priority, then by sequence.
 */
package com.dangdang.zframework.network.request;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;
import org.apache.http.util.EntityUtils;

import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.utils.GzipUtil;
import com.dangdang.zframework.network.type.CacheStatus;
import com.dangdang.zframework.network.type.DataType;
import com.dangdang.zframework.network.http.HttpMode;
import com.dangdang.zframework.network.type.Priority;

public abstract class Request<T> extends BaseRequest implements Comparable<Request<T>> {

	/**
	 * Keys of the map that processResult returns: the Response to deliver, and the Cache.Entry,
	 * which may be null.
	 */
	public static final String RESPONSE = "response";
	public static final String CACHE = "cache";

	/**
	 * 创建连接异常
	 */
	public static final int HTTP_FAIL_NO_NETWORK = -100;
	/**
	 * These negative codes fill NetworkResponse.statusCode when executeHttp gets no HTTP status,
	 * so they cannot clash with real statuses; -101 marks a ConnectTimeoutException.
	 */
	public static final int HTTP_FAIL_TIME_OUT = -101;
	/**
	 * 神秘异常
	 */
	public static final int HTTP_FAIL_UNKNOW = -1;

	// 请求URL
	private String mUrl = "";

	// POST中的内容
	private String mPost = "";

	// HTTP请求方式(GET/POST)
	private HttpMode mHttpMode = HttpMode.POST;

	// 数据的编码方式
	private String mEncode = "utf-8";

	/** Target requestQueue */
	private RequestQueue mQueue = null;

	/**
	 * The queue attaches its ResponseDelivery only at add time when this is true, so set it before
	 * adding the request. When false, callbacks run on the thread that executes the request.
	 */
	private boolean toMainThread = false;

	/**
	 * Result class; RequestManager sends requests with Bitmap results to its uncached network
	 * queue.
	 */
	private Class<T> mType;

	/** Request sequence number */
	private int mSequence;

	private Object mTag;

	/**
	 * When true, RequestQueue.add skips a request whose cache key is already in flight in that
	 * queue.
	 */
	private boolean holdSame = true;

	private ResponseDelivery mResponseDelivery;

	/**
	 * Written by abort on the caller's thread and read by notifyResult on the worker thread, hence
	 * volatile.
	 */
	private volatile boolean isCanceled = false;

	// 回调接口
	protected ResponseListener<T> mOnCommandListener = null;

	/**
	 * Built in each constructor with this request as its source, so getUrl, getPost and
	 * getHttpMode are read again on every send.
	 */
	private HttpStack mHttpStack;

	/**
	 * 带超时时间的构造方法
	 * @param timeout 超时时间
	 * @param requestHandler 请求的回调函数
	 */
	public Request(int timeout, ResponseListener<T> requestHandler, Class<T> type) {
		mOnCommandListener = requestHandler;
		mType = type;
		mHttpStack = new HttpStack(timeout, this);
	}

	/**
	 * Initialized constructor
	 * @param requestHandler
	 *            - Callback interface for delivering parsed responses.
	 */
	public Request(ResponseListener<T> requestHandler, Class<T> type) {
		mOnCommandListener = requestHandler;
		mType = type;
		mHttpStack = new HttpStack(this);
	}

	public Class<T> getParamType() {
		return mType;
	}

	public void setHoldSame(boolean holdSame) {
		this.holdSame = holdSame;
	}

	public boolean isHoldSame() {
		return holdSame;
	}

	/**
	 * RequestQueue.add stamps an increasing number here; compareTo uses it to keep requests of
	 * equal priority first in, first out.
	 */
	public void setSequence(int mSequence) {
		this.mSequence = mSequence;
	}

	public void setQueue(RequestQueue mQueue) {
		this.mQueue = mQueue;
	}

	/**
	 * 在这里解析返回数据(该方法已经在后台做，不要再通过线程的方式包装)
	 * @param stream 接收到的数据流
	 * @return 解析数据产生的对象
	 */
	public T parse(byte[] stream) {
		// Subclasses turn the body bytes into T; this default yields null, which processResult
		// still marks as a success for a 200 response.
		return null;
	}

	/**
	 * 指定请求的Url
	 * @param mUrl 需要请求的URL
	 */
	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	/**
	 * 获取请求的Url
	 * @return 获取请求Url
	 */
	@Override
	public String getUrl() {
		return mUrl;
	}

	/**
	 * 设置POST内容
	 * @param mPost Post中的文字信息
	 */
	public void setPost(String mPost) {
		this.mPost = mPost;
	}

	@Override
	public String getPost() {
		return mPost;
	}

	/**
	 * 设置请求方式
	 * @param mHttpMode 请求方式(GET/POST)
	 */
	public void setHttpMode(HttpMode mHttpMode) {
		this.mHttpMode = mHttpMode;
	}

	@Override
	public HttpMode getHttpMode() {
		return this.mHttpMode;
	}

	/**
	 * 设置字符编码方式
	 * @param mEncode 字符串编码
	 */
	public void setEncode(String mEncode) {
		this.mEncode = mEncode;
	}

	public String getEncode() {
		return mEncode;
	}

	/**
	 * 回调的时候在MainUI线程中回调
	 * @param toMainThread
	 */
	public void setToMainThread(boolean toMainThread) {
		this.toMainThread = toMainThread;
	}

	public boolean isToMainThread() {
		return toMainThread;
	}

	public void setResponseDelivery(ResponseDelivery mResponseDelivery) {
		this.mResponseDelivery = mResponseDelivery;
	}

	public void setTag(Object mTag) {
		this.mTag = mTag;
	}

	public Object getTag() {
		return mTag;
	}

	public Cache.Entry executeHttp() {
		Cache.Entry entry = null;
		try {
			HttpResponse response = mHttpStack.execute();
			if (response != null) {
				HashMap<String, Object> map = processResult(response);
				// An entry exists only for a 200 body with caching on and no no-cache or no-store
				// directive; a parse that throws leaves it null.
				if (map.containsKey(CACHE)) {
					entry = (Cache.Entry) map.get(Request.CACHE);
				}
				if (map.containsKey(RESPONSE)) {
					notifyResult((Response<T>) map.get(RESPONSE));
				}
			} else if (mOnCommandListener != null) {
				ResponseListener.NetworkResponse networkResponse = new ResponseListener.NetworkResponse();
				networkResponse.url = mUrl;
				networkResponse.statusCode = HTTP_FAIL_UNKNOW;
				notifyResult(new Response<T>(networkResponse));
			}
		} catch (HttpHostConnectException e) {
			if (mOnCommandListener != null) {
				ResponseListener.NetworkResponse networkResponse = new ResponseListener.NetworkResponse();
				networkResponse.url = mUrl;
				networkResponse.statusCode = HTTP_FAIL_NO_NETWORK;
				notifyResult(new Response<T>(networkResponse));
			}
		} catch (ConnectTimeoutException e) {
			if (mOnCommandListener != null) {
				ResponseListener.NetworkResponse networkResponse = new ResponseListener.NetworkResponse();
				networkResponse.url = mUrl;
				networkResponse.statusCode = HTTP_FAIL_TIME_OUT;
				notifyResult(new Response<T>(networkResponse));
			}
		} catch (Exception e) {
			if (mOnCommandListener != null) {
				ResponseListener.NetworkResponse networkResponse = new ResponseListener.NetworkResponse();
				networkResponse.url = mUrl;
				networkResponse.statusCode = HTTP_FAIL_UNKNOW;
				notifyResult(new Response<T>(networkResponse));
			}
		}
		// Cleanup runs after every outcome. The key leaves the queue, and the stack is marked
		// finished, so a later abort returns false without closing anything. Then the connections
		// are shut down.
		if (mQueue != null) {
			mQueue.finish(Request.this);
		}
		mHttpStack.markFinished();
		mHttpStack.closeConnections();
		return entry;
	}

	/**
	 * Names keep their exact case, and a repeated name keeps only its last value, so two
	 * Set-Cookie headers leave just the second. parseCacheHeaders later looks names up with exact
	 * case.
	 */
	protected Map<String, String> getHeaderMap(Header[] headers) {
		Map<String, String> map = new HashMap<String, String>();
		for (Header header : headers) {
			map.put(header.getName(), header.getValue());
		}
		return map;
	}

	/**
	 * Expects a non-null entry. Only a stored 200 with data is parsed and marked successful;
	 * anything else is delivered as a failure with the stored status and headers. The queue is
	 * told the request finished only when a listener is set.
	 */
	public void executeCache(Cache.Entry entry) {
		if (mOnCommandListener != null) {
			Response<T> response = new Response<T>();
			ResponseListener.NetworkResponse networkResponse = new ResponseListener.NetworkResponse();
			networkResponse.statusCode = entry.statusCode;
			networkResponse.headers = entry.responseHeaders;
			if (entry.statusCode == 200 && entry.data != null) {
				T result = parse(entry.data);
				response.setResult(result);
				response.markSuccess();
			}
			response.setNetworkResponse(networkResponse);
			notifyResult(response);
			if (mQueue != null) {
				mQueue.finish(Request.this);
			}
		}
	}

	protected void notifyResult(Response<T> response) {
		Log.i("Request", "notifyResult called. isCanceled is " + isCanceled);
		// Results are dropped once the request is canceled or has no listener. With toMainThread
		// set, success goes to postResponse and failure to postError; otherwise the listener is
		// called on the current thread.
		if (mOnCommandListener != null && !isCanceled) {
			if (toMainThread) {
				if (response.isSuccess()) {
					mResponseDelivery.postResponse(this, response);
				} else {
					mResponseDelivery.postError(this, response);
				}
			} else {
				if (response.isSuccess()) {
					deliverResponse(response);
				} else {
					deliverError(response);
				}
			}
		}
	}

	/**
	 * notifyResult runs inside executeHttp's try block. Without this catch, an onSuccess that
	 * throws would land in executeHttp's catch and be reported a second time as a failure.
	 */
	public void deliverResponse(Response<T> response) {
		try {
			if (mOnCommandListener != null) {
				mOnCommandListener.onSuccess(response.getResult(), response.getNetworkResponse());
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
	}

	public void deliverError(Response<T> response) {
		try {
			if (mOnCommandListener != null) {
				mOnCommandListener.onFailed(response.getNetworkResponse());
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}
	}

	/**
	 * 执行一些通用操作
	 * @param response
	 */
	protected HashMap<String, Object> processResult(HttpResponse response) {
		// With no listener the map stays empty, so executeHttp neither delivers nor caches
		// anything.
		HashMap<String, Object> map = new HashMap<String, Object>();
		if (mOnCommandListener != null) {
			Response<T> result = new Response<T>();
			Cache.Entry entry = null;
			ResponseListener.NetworkResponse networkResponse = new ResponseListener.NetworkResponse();
			try {
				networkResponse.headers = getHeaderMap(response.getAllHeaders());
				networkResponse.statusCode = response.getStatusLine().getStatusCode();
				networkResponse.url = getUrl();
				// The body is read only for exactly 200; any other status, such as 304, yields a
				// failed Response carrying that status and the headers.
				if (networkResponse.statusCode == 200) {
					byte[] stream = EntityUtils.toByteArray(response.getEntity());
					if (isGzip(response)) {
						// The cache entry and parse both receive the decompressed bytes.
						stream = GzipUtil.decompress(stream);
					}
					if (shouldCache()) {
						entry = parseCacheHeaders(networkResponse, stream);
					}
					// Parse data
					T data = parse(stream);
					result.setResult(data);
					// Mark result only once parse has returned, so a parse that throws reports a failure
					result.markSuccess();
				}
				result.setNetworkResponse(networkResponse);
			} catch (Exception e) {
				Logger.error(e.toString());
				result.setNetworkResponse(networkResponse);
				// A body that fails to parse is not cached either
				entry = null;
			}
			map.put(CACHE, entry);
			map.put(RESPONSE, result);
		}
		return map;
	}

	/**
	 * True when any Content-Encoding element is named gzip, in any letter case.
	 */
	private boolean isGzip(HttpResponse response) {
		Header header = response.getEntity().getContentEncoding();
		if (header != null) {
			HeaderElement[] headerElements = header.getElements();
			for (HeaderElement headerElement : headerElements) {
				if ("gzip".equalsIgnoreCase(headerElement.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Parse the Cache headers.
	 * @param response
	 * @param rawData
	 * @return the cache entry, or null if the response must not be cached
	 */
	private Cache.Entry parseCacheHeaders(ResponseListener.NetworkResponse response, byte[] rawData) {
		long now = System.currentTimeMillis();

		Cache.Entry entry = null;

		/** Server date */
		long serverDate = 0;

		/** Indicate if cache control is by max-age */
		boolean hasCacheControl = false;

		/** Max age */
		long maxAge = 0;

		/** Server expire time */
		long serverExpire = 0;

		Map<String, String> headers = response.headers;

		String date = headers.get("Date");
		if (date != null) {
			serverDate = parseDateAsEpoch(date);
		}

		// Directives are applied in order. no-cache or no-store returns null at once, and
		// max-age=N sets the age in seconds, keeping the previous value if N is not numeric.
		// must-revalidate or proxy-revalidate resets the age to 0. So "max-age=60,
		// must-revalidate" ends at 0, while "must-revalidate, max-age=60" ends at 60.
		String strCacheControl = headers.get("Cache-Control");
		if (strCacheControl != null) {
			hasCacheControl = true;
			String[] tokens = strCacheControl.split(",");
			for (int i = 0; i < tokens.length; i++) {
				String token = tokens[i].trim();
				if (token.equals("no-cache") || token.equals("no-store")) {
					return null;
				} else if (token.startsWith("max-age=")) {
					try {
						maxAge = Long.parseLong(token.substring(8));
					} catch (Exception e) {
					}
				} else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
					maxAge = 0;
				}
			}
		}

		String strExpire = headers.get("Expires");
		if (strExpire != null) {
			serverExpire = parseDateAsEpoch(strExpire);
		}
		String serverEtag = headers.get("ETag");

		// Calculate ttl
		long ttl = 0;
		// Any Cache-Control header decides ttl by itself: max-age=60 gives now plus 60000 ms, and
		// no max-age gives just now. Otherwise, Date 10:00:00 and Expires 10:05:00 give now plus
		// 300000 ms. A missing or unparsable date, or Expires earlier than Date, leaves ttl at 0.
		if (hasCacheControl) {
			ttl = now + maxAge * 1000;
		} else if (serverDate > 0 && serverExpire >= serverDate) {
			ttl = now + (serverExpire - serverDate);
		}

		// Create cache entry
		entry = new Cache.Entry();
		entry.data = rawData;
		entry.etag = serverEtag;
		entry.ttl = ttl;
		entry.softTtl = entry.ttl;
		entry.serverDate = serverDate;
		entry.responseHeaders = headers;
		entry.statusCode = response.statusCode;

		return entry;
	}

	/**
	 * An unparsable date gives 0, which the ttl step treats the same as a missing header.
	 */
	private long parseDateAsEpoch(String date) {
		long result = 0;
		try {
			result = DateUtils.parseDate(date).getTime();
		} catch (DateParseException e) {

		}
		return result;
	}

	/**
	 * Cancels the request. Once canceled, the listener will not be called.
	 */
	public void abort() {
		// Set before the connection is closed, so the failure that closing causes on the worker
		// thread is dropped by notifyResult.
		isCanceled = true;
		// The key is released from the queue before the stack is aborted; if the stack has already
		// finished, its abort returns false and closes nothing.
		if (mQueue != null) {
			mQueue.finish(Request.this);
		}
		if (mHttpStack != null) {
			mHttpStack.abort();
		}
		Log.i("Request", "abort called. ");
	}

	/**
	 * Indicates if this request request has been canceled.
	 */
	public boolean isCanceled() {
		// A request without a stack counts as both canceled and finished.
		return mHttpStack == null ? true : isCanceled;
	}

	public boolean isFinished() {
		return mHttpStack == null ? true : mHttpStack.isFinished();
	}

	/**
	 * Returns true if should cache the result. Default implementation returns
	 * true.
	 */
	public boolean shouldCache() {
		// Also decides routing: RequestQueue.add sends a request that should not be cached
		// straight to the network queue.
		return getCacheStatus() == CacheStatus.YES;
	}

	/**
	 * @return The cache key for this request
	 * */
	public String getCacheKey() {
		return getUrl() + getPost();
	}

	@Override
	public CacheStatus getCacheStatus() {
		return CacheStatus.YES;
	}

	@Override
	public DataType getDataType() {
		// TEXT makes HttpStack append the common parameters; a subclass that returns another type
		// skips them.
		return DataType.TEXT;
	}

	@Override
	public int compareTo(Request<T> other) {
		Priority left = this.getPriority();
		Priority right = other.getPriority();
		// A higher priority ordinal sorts first: left 2 and right 0 give -2, so this request comes
		// first. Equal priorities fall back to sequence, with the earlier one first.
		return left == right ? this.mSequence - other.mSequence : right.ordinal() - left.ordinal();
	}

	/**
	 * A null listener suppresses every callback and skips the result work in processResult.
	 */
	public void setOnCommandListener(ResponseListener<T> mOnCommandListener) {
		this.mOnCommandListener = mOnCommandListener;
	}
}
