/*
 * A Runnable that fetches one URL and reports through its Listener either the body and ETag or an
 * error text.
 */
package com.selbero.azimov.services;

/**
 * Downloads one URL when run and reports the result to its listener. Implementations have a
 * public constructor (Context, String url, DownloadTask.Listener).
 */
public interface DownloadTask extends Runnable {

  interface Listener {
    void onSuccess(String content, String eTag);

    void onError(String error);
  }
}
