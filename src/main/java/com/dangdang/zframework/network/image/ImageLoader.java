/*
 * Serves images by url through a singleton. It checks the memory cache synchronously; on a miss it
 * hands a LoadTask to a three-thread pool, which tries the file cache and then the network.
 * Results come back as messages to the handler and reach each DrawableCallback queued for the url
 * in callbacks. The callbacks, bitmapProviders and pathListeners maps are shared with the
 * listeners and tasks. Cache lookups know two sizes, each encoded as one letter before "_media" in
 * the url, and a request for one size may be met by a later size in imageSizes, scaled to the one
 * requested.
 */
package com.dangdang.zframework.network.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import com.dangdang.zframework.BaseApplication;
import com.dangdang.zframework.log.Logger;
import com.dangdang.zframework.network.image.cache.DefaultFileCache;
import com.dangdang.zframework.network.image.cache.DefaultMemoryCache;
import com.dangdang.zframework.network.image.cache.FileCache;
import com.dangdang.zframework.network.image.cache.ImageCache;
import com.dangdang.zframework.network.image.cache.MemoryCache;
import com.dangdang.zframework.network.request.RequestManager;
import com.dangdang.zframework.network.request.ResponseListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片下载器
 */
public final class ImageLoader {

	/**
	 * 图片异步加载的回调接口，请求异步网络图片时通过它获取结果。
	 */
	public static interface DrawableCallback {
		/**
		 * 图片下载完成或者出错导致无法下载图片时候的回调函数
		 * @param drawable 要显示的图片，如果为null则表示无法正常提供图片
		 */
		public void onLoaded(Drawable drawable);
	}
	/** 支持的（文件）图片尺寸 */
	final static List<String> imageSizes = new ArrayList<String>();
	/** 单例对象的实例 */
	private volatile static ImageLoader instance;
	/** 网络请求管理器 */
	RequestManager requestManager = null;
	/** 线程池实例 */
	private ExecutorService executor;
	/** 图片下载回调句柄 */
	Handler handler = new ImageLoadHandler(ImageLoader.this);
	/** 图片下载回调，内部使用，下载成功后处理 */
	ResponseListener<Bitmap> bitmapListener = new BitmapResponseListener(ImageLoader.this);
	/** 获取图片本地路径的下载回调，内部使用，使用者不要修改此成员变量 */
	private ResponseListener<Bitmap> responseListener = new PathResponseListener(ImageLoader.this);
	/** 内存缓存实例 */
	MemoryCache memoryCache;
	/** 本地（文件）缓存实例 */
	FileCache fileCache;
	/** 图片加载完成的回调函数，以图片URL地址作为“键”的Map */
	Map<String, Vector<DrawableCallback>> callbacks;
	/** 图片保存路径的监听器，以图片URL地址作为“键”的Map */
	Map<String, Vector<ImageManager.ImagePathListener>> pathListeners;
	/** 图片处理回调，以图片URL地址作为“键”的Map */
	Map<String, BitmapProvider> bitmapProviders;
	/** 是否启用调试日志 */
	private boolean debug = false;

	/**
	 * 单例模式，禁止直接new创建
	 */
	private ImageLoader() {
		// 获取网络请求管理器
		this.requestManager = BaseApplication.getInstance().getRequestManager();
		// 创建线程池
		this.executor =Executors.newScheduledThreadPool(3);
		// 创建内存缓存实例
		this.memoryCache = new DefaultMemoryCache();
		// 创建本地缓存实例
		this.fileCache = new DefaultFileCache();
		// 初始化图片加载完成的回调函数
		this.callbacks = new Hashtable<String, Vector<DrawableCallback>>();
		// 初始化图片加载完成的回调路径的监听器
		this.pathListeners = new Hashtable<String, Vector<ImageManager.ImagePathListener>>();
		this.bitmapProviders = new Hashtable<String, BitmapProvider>();
		// 设置支持的图片尺寸
		imageSizes.add("168*224");
		// The order here sets the search order. A 168*224 url (index 0) can fall back to a cached
		// 186*248 image, but a 186*248 url can only find itself.
		imageSizes.add("186*248");
	}

	/**
	 * 获取单例对象
	 * @return 图片下载器实例
	 */
	public static ImageLoader getInstance() {
		// 创建ImagerLoader单例对象
		if (instance == null) {
			// Constructing the loader also creates ImageLoadHandler with the looper of the calling
			// thread, so callbacks run on the thread that made this first call.
			instance = new ImageLoader();
		}
		// 返回实例
		return instance;
	}

	/** 设置使用内存缓存类 */
	public final void setCache(MemoryCache memoryCache, FileCache fileCache) {
		// 设置内存图片缓存对象
		if (memoryCache != null) {
			// A null argument leaves the current cache in place, so either cache can be replaced
			// on its own.
			this.memoryCache = memoryCache;
		}
		// 设置文件缓存类
		if (fileCache != null) {
			this.fileCache = fileCache;
		}
	}

	/**
	 * 获取内存缓存对象
	 * @return 内存缓存对象
	 */
	public final ImageCache getImageCache() {
		return memoryCache;
	}

	/**
	 * 获取文件缓存对象
	 * @return 文件缓存对象
	 */
	public final FileCache getFileCache() {
		return fileCache;
	}

	/**
	 * 异步加载网络图片，内存缓存中有图片时直接返回，否则在后台从本地缓存或网络加载，并通过callback回调。
	 * @param url 图片地址
	 * @param callback 图片加载回调函数
	 * @param tag 网络请求的标识
	 * @return 内存缓存中的图片Drawable对象，没有时返回null
	 */
	public final Drawable getImageDrawable(final String url, DrawableCallback callback, Object tag) {
		// 打印日志
		log("getImageDrawable url=" + url + ",tag=" + tag);
		// 声明返回对象
		Drawable resultDrawable = null;
		// 检查参数
		if (!TextUtils.isEmpty(url)) {
			// 从内存缓存中获取图片
			final Drawable drawable = getMemoryDrawable(url);
			// 如果内存缓存中没有图片，则创建后台任务并执行
			if (drawable == null) {
				// 创建一个后台任务
				final LoadTask task = new LoadTask(ImageLoader.this, url, callback, tag);
				// 执行从本地或者网络加载图片
				executor.execute(task);
			} else {
				// 直接返回获得的图片对象
				resultDrawable = drawable;
			}
		}
		// 返回Drawable对象
		return resultDrawable;
	}

	/**
	 * 从缓存中获取Drawable，如果没有则返回null
	 */
	private Drawable getMemoryDrawable(final String url) {
		// 获取url中图片的尺寸
		final String size = getSizeFromUrl(url);
		// 从支持图片尺寸列表中查找索引
		final int index = imageSizes.indexOf(size);
		// Example: for a url with 'h' before "_media", size is 168*224 and index is 0. The loop
		// tries the 'h' url, then the 'd' url, and scales the first hit to 168*224.
		Drawable drawable = null;
		// url中含有支持的尺寸
		if (index >= 0) {
			String candidateUrl;
			String candidateSize;
			// 按照尺寸列表的顺序向缓存中获取图片
			for (int i = index; i < imageSizes.size(); i++) {
				// 候选尺寸
				candidateSize = imageSizes.get(i);
				// 带有尺寸的url
				candidateUrl = buildSizedUrl(url, candidateSize);
				// 记录获取地址
				log("memory cache search, tempUrl=" + candidateUrl + ",tempSize=" + candidateSize);
				// 向缓存中取图片
				Drawable cachedDrawable = memoryCache.get(candidateUrl);
				if (cachedDrawable != null) {
					// 记录获取地址
					log("memory cache result, tempUrl=" + candidateUrl + ",tempSize=" + candidateSize);
					// isRecycle is false because the source bitmap is still held by the memory
					// cache. A hit on a later size is cached again under the requested url, so the
					// next lookup hits at i == index.
					Bitmap bitmap = compressBitmap(((BitmapDrawable) cachedDrawable).getBitmap(), candidateSize, size, false);
					// 如果图片不能正常显示则退出，返回null
					if (bitmap != null) {
						// 创建BitmapDrawable对象
						drawable = new BitmapDrawable(bitmap);
						// 如果candidateUrl尺寸不是现在需要的尺寸则需要添加到缓存中
						if (i != index) {
							// 记录获取地址
							log("cache after compress , url=" + url);
							// 缓存压缩后的图片
							memoryCache.put(url, drawable);
						}
					}
					// The search stops at the first cached candidate even if scaling gives null,
					// and in that case null is returned.
					break;
				}
			}
		} else {
			// 直接按原url获取
			drawable = memoryCache.get(url);
			// A url without a known size letter gives an empty size that is not in the list, so it
			// is looked up as given with no scaling.
			log("getImageFromMemoryCache index<0 ,return ");
		}
		return drawable;
	}

	/**
	 * 对图片进行指定尺寸的压缩
	 * @param bitmap 待调整的图片
	 * @param sourceImageSize 当前的图片尺寸
	 * @param targetImageSize 目标图片尺寸
	 * @param isRecycle 是否回收bitmap资源
	 * @return 压缩后的图片，失败时返回null
	 */
	final Bitmap compressBitmap(Bitmap bitmap, String sourceImageSize, String targetImageSize, boolean isRecycle) {
		Bitmap result = null;
		try {
			// 如果两个尺寸相等则不缩放，就返回原图
			if (targetImageSize.equals(sourceImageSize)) {
				// When the sizes are equal, the same bitmap object is returned, and the finally
				// block leaves it unrecycled.
				result = bitmap;
			} else {
				// 记录当前图片尺寸和目标图片尺寸
				log("compressBitmap currentSize=" + sourceImageSize + ",targetSize=" + targetImageSize);
				// 目标尺寸 宽*高
				String[] size = targetImageSize.split("\\*");
				// Example: "186*248" splits into width 186 and height 248. A target without '*'
				// falls back to 168*224.
				if (size.length<2) {
					targetImageSize = "168*224";
					size = "168*224".split("\\*");
				}
				result= Bitmap.createScaledBitmap(bitmap, Integer.parseInt(size[0]), Integer.parseInt(size[1]), false);
			}
		} catch (Exception e) {
			// A failed parse or scale is logged and leaves result null, which callers treat as no
			// image.
			e.printStackTrace();
			Logger.error(e.toString());
		} catch (OutOfMemoryError e) {
			// Running out of memory while scaling is handled the same way and also yields null.
			e.printStackTrace();
			Logger.error(e.toString());
		} finally {
			// 回收bitmap资源
			if (!targetImageSize.equals(sourceImageSize) && !bitmap.isRecycled() && isRecycle) {
				// The source is recycled only when a new size was asked for and isRecycle is set,
				// and this happens even if scaling failed.
				bitmap.recycle();
			}
		}
		return result;
	}

	/**
	 * 修改图片地址URL中的尺寸信息
	 */
	static String buildSizedUrl(String url, String size) {
		String sizedUrl = url;
		// url有效并且含有_media关键字
		if (!TextUtils.isEmpty(url) && url.contains("_media")) {
			// 重新生成URL地址
			String sizeLetter = url.substring(url.indexOf("_media") - 1, url.indexOf("_media"));
			// The character just before the first "_media" is the size letter. For example,
			// "abch_media.jpg" with size 186*248 becomes "abcd_media.jpg", and an unknown size
			// keeps the current letter.
			String prefix = url.substring(0, url.indexOf("_media") - 1);
			String suffix = url.substring(url.indexOf("_media"), url.length());
			// 调整尺寸字符
			if ("186*248".equals(size)) {
				sizeLetter = "d";
			} else if ("168*224".equals(size)) {
				sizeLetter = "h";
			}
			// 获得正确URL
			sizedUrl = prefix + sizeLetter + suffix;
		}
		return sizedUrl;
	}

	/**
	 * 从图片地址中解析尺寸数据
	 */
	static String getSizeFromUrl(String url) {
		// An unknown letter, or a url without "_media", gives the empty string, which sends
		// callers down the unsized path.
		String size = "";
		// url有效并且含有_media关键字
		if (!TextUtils.isEmpty(url) && url.contains("_media")) {
			String sizeLetter = url.substring(url.indexOf("_media") - 1, url.indexOf("_media"));
			if ("d".equals(sizeLetter)) {
				size = "186*248";
			} else if ("h".equals(sizeLetter)) {
				size = "168*224";
			}
		}
		return size;
	}

	/** 图片加载网络请求的回调函数用的消息类型 */
	final static class DrawableMessage {
		/** 下载目标图片的URL地址 */
		String url;
		/** 下载完成后需要转换成的图片 */
		Drawable drawable;
	}

	/** 图片保存路径的回调函数用的消息类型 */
	final static class PathMessage {
		/** 下载目标图片的URL地址 */
		String url;
		/** 图片保存到本地的路径 */
		String localPath;
	}

	/**
	 * 打印调试信息
	 */
	final void log(String msg) {
		// Output goes to Logger.debug, tagged with the class's simple name, and only when debug is
		// set.
		if (debug)
			Logger.debug(getClass().getSimpleName(), msg);
	}
}
