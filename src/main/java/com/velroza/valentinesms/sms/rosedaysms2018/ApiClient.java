package com.velroza.valentinesms.sms.rosedaysms2018;

import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Fetches JSON from the messages server.
 */
public class ApiClient {

    /**
     * Returns the body of a GET on url as a JSONObject, or null when there is no such answer.
     */
    public JSONObject getJsonFromUrl(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (Exception e) {
            Log.e("ApiClient", "no JSON from " + url, e);
            return null;
        }
    }
}
