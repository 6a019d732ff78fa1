/*
 * Checks ImageLoader's memory and file caching against a local server that renders red PNGs and
 * counts requests per path. loadAndWait asserts that the memory lookup returns null, then waits
 * for the callback, which must run on the main thread. Swapping in a new DrawableLruCache via
 * setCache empties memory, so the next load has to come from the file cache. The hit counts then
 * prove whether the network was used. The second test covers size variants: paths containing
 * "d_media" are served at 186×248, and a cached larger variant is scaled to serve a smaller one.
 */
package com.dangdang.zframework.network.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.dangdang.lightreading.common.ImageDiskCache;
import com.dangdang.zframework.network.image.cache.DrawableLruCache;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	private HttpServer server;
	private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<String, AtomicInteger>();
	private String base;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// computeIfAbsent keeps the count correct when requests arrive on several server
			// threads.
			hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
			// A "d" variant is 186*248, anything else 24*24.
			Bitmap bitmap = path.contains("d_media") ? Bitmap.createBitmap(186, 248, Bitmap.Config.ARGB_8888)
					: Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.RED);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			exchange.sendResponseHeaders(200, png.size());
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(png.toByteArray());
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private int hits(String path) {
		AtomicInteger n = hits.get(path);
		// A path that was never requested counts as 0.
		return n == null ? 0 : n.get();
	}

	/** Starts a load that must miss memory, and returns what its callback got on the main thread. */
	private Drawable loadAndWait(String url) {
		// One-element arrays let the callback lambda hand its results back; they are read only
		// after Await sees called set.
		final Drawable[] result = new Drawable[1];
		final boolean[] called = new boolean[1];
		assertNull(ImageLoader.getInstance().getImageDrawable(url, drawable -> {
			assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
			result[0] = drawable;
			called[0] = true;
		}, url));
		Await.until("image callback", () -> called[0]);
		return result[0];
	}

	@Test
	public void imageLoadsIntoMemoryAndFileCachesAndIsThenServedFromThem() {
		String url = base + "/cover/plain.png";
		Drawable loaded = loadAndWait(url);
		assertEquals(24, ((BitmapDrawable) loaded).getBitmap().getWidth());
		// The file cache path comes from ImageDiskCache for the same URL, so this proves the image
		// was written to disk.
		assertTrue(new File(new ImageDiskCache().getFilePath(url)).isFile());

		// Memory hit: returned at once.
		assertNotNull(ImageLoader.getInstance().getImageDrawable(url, null, url));
		// With an empty memory cache the file cache answers.
		ImageLoader.getInstance().setCache(new DrawableLruCache(), null);
		Drawable fromFile = loadAndWait(url);
		assertEquals(24, ((BitmapDrawable) fromFile).getBitmap().getHeight());
		// Both loads together hit the server once, so the second one came from the file.
		assertEquals(1, hits("/cover/plain.png"));
	}

	@Test
	public void smallerSizeIsServedFromCachedLargerVariant() {
		String large = base + "/cover/xd_media.png";
		String small = base + "/cover/xh_media.png";
		loadAndWait(large);

		Bitmap fromMemory = ((BitmapDrawable) ImageLoader.getInstance().getImageDrawable(small, null, small)).getBitmap();
		// The 186×248 large image is scaled to 168×224, which keeps the ratio (168/186 = 224/248 ≈
		// 0.903).
		assertEquals(168, fromMemory.getWidth());
		assertEquals(224, fromMemory.getHeight());

		ImageLoader.getInstance().setCache(new DrawableLruCache(), null);
		Bitmap fromFile = ((BitmapDrawable) loadAndWait(small)).getBitmap();
		assertEquals(168, fromFile.getWidth());
		assertEquals(224, fromFile.getHeight());
		// The small URL itself was never requested, whether from memory or from file.
		assertEquals(0, hits("/cover/xh_media.png"));
		// The larger size is not served from a smaller one.
		ImageLoader.getInstance().setCache(new DrawableLruCache(), null);
		// The small "yh" is loaded first and cached at 24×24, since its path lacks "d_media"; the
		// large "yd" must still go to the network.
		loadAndWait(base + "/cover/yh_media.png");
		loadAndWait(base + "/cover/yd_media.png");
		assertEquals(1, hits("/cover/yd_media.png"));
	}
}
