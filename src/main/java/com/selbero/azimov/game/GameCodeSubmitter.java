/*
 * Sends game codes to the game server off the main thread. The server answers with the full list
 * of submissions, which goes back to GameManager on the main thread. send is shared with
 * GameManager's loading: the base URL is read from the settings with an empty default, and a reply
 * other than 200 gives null.
 */
package com.selbero.azimov.game;

import com.selbero.azimov.Settings;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.MainThread;

import org.json.JSONObject;

import lib.platform.products.registry.ProductRegistry;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Submits a game code with the signed-in attendee to the game server (under the setting
 * API_base_url), which answers with every code submitted; the game counts the attendee's.
 */
public class GameCodeSubmitter {

    public void submit(String code) {
        new Thread(() -> {
            // The body is built by hand; JSONObject.quote adds the quotes and escapes, so the code
            // ab"c goes out as "ab\"c".
            String codes = send(GameManager.CODES_PATH, "{\"code\":" + JSONObject.quote(code)
                    + ",\"attendee\":" + JSONObject.quote(ProductRegistry.getInstance().attendeeId()) + "}");
            // A failed post changes nothing, and the counts stay as they were until a later answer
            // arrives.
            if (codes != null) {
                MainThread.post(() -> GameManager.getInstance().setCodes(codes));
            }
        }).start();
    }

    /** GETs the path of the game server, or POSTs the JSON body there; the answer, null on failure. */
    static String send(String path, String body) {
        try {
            URL url = new URL(Settings.getString("API_base_url", "") + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Turning on output makes HttpURLConnection send a POST instead of a GET, so only
            // calls that have a body post.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
                // The \A delimiter matches only at the start of the input, so next() returns the
                // whole body as one token. An empty body has no token and yields "".
                return in.useDelimiter("\\A").hasNext() ? in.next() : "";
            }
        } catch (IOException e) {
            Logger.warn("GameCodeSubmitter", path, e);
            return null;
        }
    }
}
