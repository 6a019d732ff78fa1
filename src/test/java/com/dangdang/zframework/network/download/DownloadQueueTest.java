/*
 * Exercises DownloadQueue against a local HttpServer that serves a fixed 100000-byte random body
 * with Range support. Recorder collects listener events as strings and counts down on pause,
 * finish or failure, so a test can wait for a download to end. Task supplies the URL, the target
 * file and a fixed total size. It reports the file's current length as the downloaded size, which
 * is what lets a second start resume. The "/slow" path writes HALF bytes and then blocks on the
 * release latch, giving a test a fixed point at which to stop the download mid-body.
 */
package com.dangdang.zframework.network.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DownloadQueueTest {

	private static final int HALF = 40000;
	private final byte[] body = new byte[100000];
	/**
	 * Each request's Range header is recorded in arrival order, as the string "null" when the
	 * header is absent.
	 */
	private final List<String> ranges = new CopyOnWriteArrayList<String>();
	/**
	 * Holds the "/slow" handler after its first HALF bytes until the test counts it down, or for
	 * at most 5 seconds.
	 */
	private final CountDownLatch release = new CountDownLatch(1);
	private HttpServer server;
	private String base;
	private File file;

	/** Records the events a queue reports. */
	static final class Recorder implements DownloadQueue.Listener {
		final List<String> events = new CopyOnWriteArrayList<String>();
		final CountDownLatch done = new CountDownLatch(1);
		/**
		 * Volatile because the download thread writes it while the test thread polls it.
		 */
		volatile long lastProgress;

		public void onProgress(DownloadQueue.Event e) {
			lastProgress = e.progress.current;
		}

		public void onPause(DownloadQueue.Event e) {
			events.add("pause " + e.progress.current);
			done.countDown();
		}

		public void onFinish(DownloadQueue.Event e) {
			events.add("finish " + e.progress.current);
			done.countDown();
		}

		public void onTotalSize(DownloadQueue.Event e) {
			events.add("total " + e.progress.total);
		}

		public void onFailed(DownloadQueue.Event e) {
			events.add("failed");
			done.countDown();
		}
	}

	static final class Task extends DownloadInfo.Task {
		final String url;
		final File file;

		Task(String url, File file) {
			this.url = url;
			this.file = file;
		}

		public boolean isFlagged() {
			return false;
		}

		public String getUrl() {
			return url;
		}

		public File getFile() {
			return file;
		}

		public long getDownloadedSize() {
			// Because the downloaded size is the file's length, a partial file left by a pause
			// tells the queue where to resume.
			return file.length();
		}

		public long getTotalSize() {
			return 100000;
		}
	}

	@Before
	public void setUp() throws Exception {
		// The fixed seed 7 makes the body identical on every run.
		new Random(7).nextBytes(body);
		// The "apk" subdirectory does not exist inside the fresh temp directory, so the download
		// has to create it.
		file = new File(Files.createTempDirectory("dl").toFile(), "apk/app.apk");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool lets a "/slow" handler stay blocked without stalling the resume request.
		server.setExecutor(Executors.newCachedThreadPool());
		// Serves body with Range support; "/slow" stops after HALF bytes until released.
		server.createContext("/", exchange -> {
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(String.valueOf(range));
			// Stripping non-digits from an open range gives its start; for example, "bytes=40000-"
			// yields 40000.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			if (range != null) {
				exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
			}
			// 200 for a whole body, 206 for a range; the length is what remains, for example
			// 100000 - 40000 = 60000.
			exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				// Only the first, rangeless request to "/slow" stalls; a resumed request gets the
				// rest at once.
				if (exchange.getRequestURI().getPath().equals("/slow") && range == null) {
					out.write(body, 0, HALF);
					out.flush();
					release.await(5, TimeUnit.SECONDS);
					out.write(body, HALF, body.length - HALF);
				} else {
					out.write(body, from, body.length - from);
				}
			} catch (IOException | InterruptedException e) {
				// the client went away (paused)
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private DownloadQueue queue(String name, Recorder recorder) {
		DownloadManager.RequestTag tag = new DownloadManager.RequestTag(name);
		tag.init();
		DownloadQueue queue = DownloadManager.getInstance().getQueue(tag);
		// The listener is registered under this test class as its key.
		queue.addListener(DownloadQueueTest.class, recorder);
		return queue;
	}

	@Test
	public void downloadReportsTotalProgressAndFinish() throws Exception {
		Recorder recorder = new Recorder();
		queue("full", recorder).start(new Task(base + "/full", file));
		assertTrue(recorder.done.await(10, TimeUnit.SECONDS));
		// Only total, pause, finish and failure become events; progress only updates lastProgress.
		assertEquals(List.of("total 100000", "finish 100000"), recorder.events);
		assertEquals(100000, recorder.lastProgress);
		// A fresh download sends no Range header.
		assertEquals(List.of("null"), ranges);
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void pausedDownloadResumesWithRangeAndAppends() throws Exception {
		Recorder first = new Recorder();
		queue("upgrade", first).start(new Task(base + "/slow", file));
		// Polls up to 500 times at 10 ms each until progress reaches HALF, the point where the
		// server blocks.
		for (int i = 0; i < 500 && first.lastProgress < HALF; i++) {
			Thread.sleep(10);
		}
		assertEquals(HALF, first.lastProgress);
		// Removing the queue stops the running download, which reports a pause.
		DownloadManager.getInstance().removeQueue(new DownloadManager.RequestTag("upgrade"));
		// Releasing the latch lets the server handler finish; its writes to the closed connection
		// fail and are swallowed.
		release.countDown();
		assertTrue(first.done.await(10, TimeUnit.SECONDS));
		// More than HALF bytes may already be in the file, so anything from HALF up to just under
		// the full body is accepted.
		long partial = file.length();
		assertEquals(List.of("total 100000", "pause " + partial), first.events);
		assertTrue(partial >= HALF && partial < body.length);

		Recorder second = new Recorder();
		queue("upgrade", second).start(new Task(base + "/slow", file));
		assertTrue(second.done.await(10, TimeUnit.SECONDS));
		// The second request, at index 1, asks to resume from the partial file's length, for
		// example "bytes=40000-".
		assertEquals("bytes=" + partial + "-", ranges.get(1));
		assertEquals(List.of("total 100000", "finish 100000"), second.events);
		// The appended remainder has to rebuild exactly the original body.
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
	}
}
