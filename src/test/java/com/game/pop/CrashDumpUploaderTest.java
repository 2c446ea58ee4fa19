/*
 * Runs a local HTTP server that records each request body and answers with a chosen status. It
 * points the app's CRASH_UPLOAD_URL meta-data at that server and writes a .dmp file and a .txt
 * file into files/dumps. Launching Bubble then triggers the upload. The tests check that only the
 * .dmp is sent, and that it is deleted after 200 and kept after 500.
 */
package com.game.pop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CrashDumpUploaderTest {

	/**
	 * Copy-on-write because the server's handler thread adds while the test thread reads.
	 */
	private final List<byte[]> received = new CopyOnWriteArrayList<>();
	private HttpServer server;

	@After
	public void stopServer() {
		// Stop delay 0 closes the server at once so the next test can start its own.
		server.stop(0);
	}

	/** Starts a crash server that answers status, puts a dump and a file that isn't one in place, and launches Bubble. */
	private File[] launchWithDump(final int status) throws Exception {
		// Port 0 lets the system pick a free port, which is read back from getAddress() for the
		// URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/crash", exchange -> {
			received.add(exchange.getRequestBody().readAllBytes());
			// Length -1 sends no response body; close() then ends the exchange.
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		Application app = RuntimeEnvironment.getApplication();
		// The meta-data goes into the package info Robolectric keeps, which is what
		// getApplicationInfo reads back during launch.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("CRASH_UPLOAD_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/crash");
		File dumps = new File(app.getFilesDir(), "dumps");
		dumps.mkdirs();
		File dump = new File(dumps, "1.dmp");
		File other = new File(dumps, "notes.txt");
		Files.write(dump.toPath(), new byte[] {1, 2, 3});
		Files.write(other.toPath(), new byte[] {4});

		// The upload runs on its own thread, so the launch alone would race the assertions.
		Robolectric.buildActivity(Bubble.class).setup();
		// The thread is found by the name the uploader gives it; join waits up to ten seconds, and
		// if the upload is still running after that, the asserts run anyway.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("CrashDumpUploader")) {
				thread.join(10000);
			}
		}
		return new File[] {dump, other};
	}

	@Test
	public void startUploadsDumpsAndDeletesThemOnSuccess() throws Exception {
		File[] files = launchWithDump(200);
		// Exactly one request shows that notes.txt was filtered out by its extension.
		assertEquals(1, received.size());
		assertArrayEquals(new byte[] {1, 2, 3}, received.get(0));
		assertFalse(files[0].exists());
		// The non-dump file is never touched, whatever the status.
		assertTrue(files[1].exists());
	}

	@Test
	public void failedUploadKeepsTheDump() throws Exception {
		File[] files = launchWithDump(500);
		assertEquals(1, received.size());
		assertTrue(files[0].exists());
	}
}
