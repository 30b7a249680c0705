/*
 * Runs DownloadUtil against a local HTTP server that starts before each test and stops after it.
 * The server returns a 5000-byte digit body at /conf.txt and a bodiless 404 at /missing.txt.
 * download wraps one call: it collects progress into a list and blocks until the listener reports
 * a file or an exception. The tests check the written file and the progress reports, then check
 * that three kinds of failure each report an exception and leave no file behind.
 */
package com.dalvevex.level.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class DownloadUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private HttpServer server;
	private String base;
	private final byte[] body = new byte[5000];

	@Before
	public void serve() throws Exception {
		for (int i = 0; i < body.length; i++) {
			// The body is the digits 0 to 9 repeated, so it is readable ASCII and the content
			// check catches shifted or lost bytes.
			body[i] = (byte) ('0' + i % 10);
		}
		// Port 0 lets the system pick a free port, which base then reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/conf.txt", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(body);
			}
		});
		server.createContext("/missing.txt", exchange -> {
			// A length of -1 tells the server that the response has no body.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/** Runs one download and returns what it reported last: the file or the exception. */
	private Object download(String url, String dir, List<Integer> progress) throws InterruptedException {
		// The queue receives the listener's report from the download thread. poll waits up to 20
		// seconds and returns null on a timeout.
		final BlockingQueue<Object> result = new ArrayBlockingQueue<>(1);
		final Thread caller = Thread.currentThread();
		new DownloadUtil().download(url, dir, ".conf", new DownloadUtil.OnDownloadListener() {
			@Override
			public void onDownloadSuccess(File file) {
				// Success must be reported on a thread other than the test's.
				assertFalse(Thread.currentThread() == caller);
				result.add(file);
			}

			@Override
			public void onDownloading(int percent) {
				progress.add(percent);
			}

			@Override
			public void onDownloadFailed(Exception e) {
				result.add(e);
			}
		});
		return result.poll(20, TimeUnit.SECONDS);
	}

	@Test
	public void writesFileReportsProgressThenSuccess() throws Exception {
		List<Integer> progress = new ArrayList<>();
		// The directory does not exist yet, so the download has to create it.
		File dir = new File(tmp.getRoot(), "new");
		Object file = download(base + "/conf.txt", dir.getPath(), progress);
		assertEquals(new File(dir, ".conf"), file);
		assertEquals(new String(body, StandardCharsets.US_ASCII), new String(Files.readAllBytes(((File) file).toPath()), StandardCharsets.US_ASCII));
		assertEquals(100, (int) progress.get(progress.size() - 1));
		// A first report below 100 shows that progress was reported more than once.
		assertTrue(progress.get(0) < 100);
	}

	@Test
	public void badStatusUnknownHostOrNoServerFail() throws Exception {
		String dir = tmp.getRoot().getPath();
		List<Object> results = new ArrayList<>();
		results.add(download(base + "/missing.txt", dir, new ArrayList<>()));
		// The .invalid domain never resolves, so this request fails at the host lookup.
		results.add(download("http://host.invalid/conf.txt", dir, new ArrayList<>()));
		// Stopping the server makes the third request fail to connect.
		server.stop(0);
		results.add(download(base + "/conf.txt", dir, new ArrayList<>()));
		for (Object result : results) {
			assertTrue(String.valueOf(result), result instanceof Exception);
		}
		assertFalse(new File(dir, ".conf").exists());
	}
}
