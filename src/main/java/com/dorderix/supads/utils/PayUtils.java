package com.dorderix.supads.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Names, types and downloads cached ad files.
 */
public final class PayUtils {

    /**
     * The cache name of a URL: the last segment of its path, without the query.
     */
    public static String getFileNameFromUrl(String url) {
        // Uri gives null for a URL with no path segment, such as an empty string, so callers get
        // "" and need no null check.
        final String name = Uri.parse(url).getLastPathSegment();
        return name == null ? "" : name;
    }

    /**
     * The extension of the URL's file name with its dot, in its own case, or "" when it has none.
     */
    public static String getFileExtension(String url) {
        final String name = getFileNameFromUrl(url);
        // lastIndexOf takes the final dot, so "a.tar.gz" gives ".gz".
        final int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * Reads the URL into the app-private file fileName on the caller's thread, then runs onDone
     * whether or not it worked. A failed download leaves no file.
     */
    public static void downloadFile(Context context, String url, String fileName, Runnable onDone) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status but 200, other 2xx codes included, counts as a failure and reaches the
            // delete below.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
                final byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException exception) {
            Log.e("PayUtils", "downloadFile: " + url, exception);
            // openFileOutput truncates, so this also removes a partial file, or an older file of
            // the same name when the request failed first.
            context.deleteFile(fileName);
        } finally {
            if (connection != null) connection.disconnect();
        }
        // This sits after the try, so it runs after IO failures too; an unchecked exception skips
        // it.
        onDone.run();
    }
}
