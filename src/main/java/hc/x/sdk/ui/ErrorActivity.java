/*
 * Shows a crash report and uploads the game log in the background. onCreate displays the
 * REPORT_CONTENT extra. A worker thread then zips the log file named by the intent extras, posts
 * the zip to the upload URL, and appends the outcome to the displayed text on the UI thread.
 */
package hc.x.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ErrorActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		final TextView report = new TextView(this);
		report.setText(intent.getStringExtra("REPORT_CONTENT"));
		setContentView(report);
		new Thread() {
			public void run() {
				// File and network work runs off the main thread; only the TextView update is
				// posted back.
				final String result = uploadLog(intent);
				Log.i("ErrorActivity", result);
				runOnUiThread(new Runnable() {
					public void run() {
						report.append("\n" + result);
					}
				});
			}
		}.start();
	}

	private static String uploadLog(Intent intent) {
		// The log directory sits under the GAME_DOC_NAME extra, and the zip is written next to the
		// log.
		File dir = new File(intent.getStringExtra("GAME_DOC_NAME"), intent.getStringExtra("LOG_DIR_NAME"));
		File log = new File(dir, intent.getStringExtra("LOG_FILE_NAME"));
		// Without a log file, no zip is written and no request is sent.
		if (!log.exists()) return "No log file to upload";
		File zip = new File(dir, intent.getStringExtra("LOG_ZIP_NAME"));
		try {
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
			out.putNextEntry(new ZipEntry(log.getName()));
			// copy closes the ZipOutputStream, which finishes the archive before it is read back
			// for upload.
			copy(new FileInputStream(log), out);
			HttpURLConnection connection = (HttpURLConnection) new URL(intent.getStringExtra("UPLOAD_LOG_FILE_URL")).openConnection();
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			// The body is the raw zip bytes, not a multipart form.
			connection.setRequestProperty("Content-Type", "application/zip");
			copy(new FileInputStream(zip), connection.getOutputStream());
			int code = connection.getResponseCode();
			connection.disconnect();
			// Only HTTP 200 counts as success; any other status is reported with its code.
			return code == HttpURLConnection.HTTP_OK ? "Log uploaded" : "Log upload failed: HTTP " + code;
		} catch (IOException e) {
			return "Log upload failed: " + e.getMessage();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		// Copies in 8 KB chunks until read returns -1 at end of stream, then closes both streams.
		for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
		in.close();
		out.close();
	}
}
