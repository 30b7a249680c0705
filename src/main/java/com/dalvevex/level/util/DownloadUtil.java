/*
 * Starts a new thread for each download, which fetches the URL over HttpURLConnection and streams
 * it to saveDir/fileName while reporting percentage progress. Any exception, including a non-200
 * status turned into IOException, ends in onDownloadFailed. The connection is disconnected in
 * finally whenever it was opened.
 */
package com.dalvevex.level.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：在后台线程里下载到saveDir/fileName，回调也在该线程。
 */
public class DownloadUtil {

	public interface OnDownloadListener {
		/** 下载成功 */
		void onDownloadSuccess(File file);

		/** 下载进度(百分比) */
		void onDownloading(int progress);

		/** 下载失败：无网络、找不到主机、非200状态等 */
		void onDownloadFailed(Exception e);
	}

	public void download(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					int code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						throw new IOException("HTTP " + code + " " + url);
					}
					long total = conn.getContentLengthLong();
					File dir = new File(saveDir);
					// The result is not checked; if the directory cannot be made, opening the
					// output stream throws and the failure callback runs.
					dir.mkdirs();
					File file = new File(dir, fileName);
					try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(file)) {
						byte[] buf = new byte[2048];
						long sum = 0;
						int len;
						while ((len = is.read(buf)) != -1) {
							fos.write(buf, 0, len);
							sum += len;
							if (total > 0) {
								// Without a Content-Length, total is -1 and no progress is
								// reported; multiplying as long before dividing avoids int
								// overflow, so 1024 of 4096 bytes gives 25.
								listener.onDownloading((int) (sum * 100 / total));
							}
						}
						fos.flush();
					}
					// Runs after try-with-resources has closed both streams, so the file is
					// complete on disk.
					listener.onDownloadSuccess(file);
				} catch (Exception e) {
					listener.onDownloadFailed(e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}
}
