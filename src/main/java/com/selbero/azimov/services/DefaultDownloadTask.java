/*
 * Runs an HTTP GET on the calling thread when run. A 200 response hands its UTF-8 body and ETag
 * header to the listener; any other status or I/O failure goes to onError.
 */
package com.selbero.azimov.services;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL with an HTTP GET and reports its body and ETag.
 */
public class DefaultDownloadTask implements DownloadTask {

  private final String url;
  private final Listener listener;

  public DefaultDownloadTask(Context context, String url, Listener listener) {
    this.url = url;
    this.listener = listener;
  }

  @Override
  public void run() {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
      try {
        int code = connection.getResponseCode();
        // Any status but 200 is reported as an error such as "HTTP 404", including 204 and 304.
        if (code != HttpURLConnection.HTTP_OK) {
          listener.onError("HTTP " + code);
          return;
        }
        listener.onSuccess(read(connection.getInputStream()), connection.getHeaderField("ETag"));
      } finally {
        // Runs after both the error return and the success callback, so the connection is released
        // on every path.
        connection.disconnect();
      }
    } catch (IOException e) {
      listener.onError(e.toString());
    }
  }

  static String read(InputStream in) throws IOException {
    try (InputStream input = in) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      // read returns -1 at end of stream, which ends the loop; the try block closes the stream.
      for (int n; (n = input.read(buffer)) > 0; ) {
        out.write(buffer, 0, n);
      }
      return out.toString("UTF-8");
    }
  }
}
