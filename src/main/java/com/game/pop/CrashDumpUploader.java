/*
 * Uploads native crash dumps from the app's files/dumps folder to the URL in the manifest
 * meta-data entry CRASH_UPLOAD_URL. checkAndUpload() lists the .dmp files and reads the URL on the
 * calling thread. It then hands the list to one background thread named after TAG, which posts
 * each file through upload(). A file is deleted only after HTTP 200, so a dump whose upload throws
 * or gets any other status stays in place for the next call.
 */
package com.game.pop;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

public class CrashDumpUploader {

	private static final String TAG = "CrashDumpUploader";

	private static final CrashDumpUploader instance = new CrashDumpUploader();

	public static CrashDumpUploader getInstance() {
		return instance;
	}

	public void checkAndUpload(Context context) {
		// the game's native crash handler leaves its dumps here
		final File[] dumps = new File(context.getFilesDir(), "dumps").listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".dmp");
			}
		});
		// listFiles gives null when the folder is missing; in that case, and when there are no
		// matches, the manifest is never read and no thread starts.
		if (dumps == null || dumps.length == 0) {
			return;
		}
		final String url;
		try {
			url = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("CRASH_UPLOAD_URL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				for (File dump : dumps) {
					try {
						// Any status other than 200, including other 2xx codes, keeps the dump on
						// disk.
						if (upload(url, dump) == HttpURLConnection.HTTP_OK) {
							dump.delete();
						}
					} catch (IOException e) {
						Log.w(TAG, "upload of " + dump.getName() + " failed", e);
					}
				}
			}
		}, TAG).start();
	}

	private static int upload(String url, File dump) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			try (OutputStream out = connection.getOutputStream()) {
				// The whole file is read into memory and sent as a single raw request body.
				out.write(Files.readAllBytes(dump.toPath()));
			}
			// A 500 comes back here as a plain return value rather than an exception, so it simply
			// falls through to keeping the file.
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}
}
