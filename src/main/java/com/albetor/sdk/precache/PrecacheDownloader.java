/*
 * Downloads the files of a precache task over HTTP and stores each one as a file holding the
 * response headers, a blank line, and then the body. precacheFiles walks the task's URLs and
 * checks the current network against a bit mask of allowed types. It names each file from a URL
 * hash plus the time and expiry, then calls downloadToFile, which fetches through the proxy from
 * InstrumentationUtils and passes a 200 response to writeResponse. Each success is removed from
 * the task, which persists its shrinking list, and each failure leaves no file behind.
 */
package com.albetor.sdk.precache;

import android.text.TextUtils;

import com.albetor.sdk.base.StringUtils;
import com.albetor.sdk.instrumentation.InstrumentationUtils;
import com.albetor.sdk.proxy.SdkProxy;
import com.albetor.sdk.util.UrlUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@NBSInstrumented
public final class PrecacheDownloader {

    private static final String TAG = StringUtils.decode("");

    private PrecacheDownloader(){}

    /**
     * Copies until read reports end of stream and returns the byte count, which writeResponse uses
     * as the Content-Length when the server sent none; neither stream is closed here.
     */
    private static int copyStream(InputStream input, OutputStream outputStream) throws IOException {

        byte[] buf = new byte[2048];
        int total = 0;
        while(true) {
            int read;
            read = input.read(buf);
            if (read <= 0) {
                break;
            }
            outputStream.write(buf, 0, read);
            total += read;
        }
        return total;
    }

    private static String buildFileName(String url, long time, long expiry) {
        try {
            URL url_ = new URL(url);
            String _url = (!TextUtils.isEmpty(url_.getFile())) ? url : url + '/';
            // With time 1000 and expiry 60 the name is the hash followed by ".1000.60"; a URL
            // without a host gets no hash and becomes ".1000.60". A malformed URL lands in the
            // catch and yields null, which precacheFiles skips.
            return (!TextUtils.isEmpty(url_.getHost()) ? UrlUtils.hash(_url) : "") + '.' + time + '.' + expiry;
        } catch (Exception ex) {
            return null;
        }
    }

    private static String buildHeaders(Map<String, List<String>> headers) {

        // With no header map the result is just a blank line pair, with no precache marker.
        if (headers == null) {
            return "\r\n\r\n";
        }

        StringBuilder builder = new StringBuilder();

        Iterator<Map.Entry<String, List<String>>> responseItr = headers.entrySet().iterator();
        while (responseItr.hasNext()) {
            Map.Entry<String, List<String>> entry = responseItr.next();
            String key = entry.getKey();
            List<String> list = entry.getValue();

            StringBuilder valueBuilder = new StringBuilder();
            // Repeated values of one header are folded into a single line, separated by commas.
            for (int i = 0; i < list.size(); i++) {
                String val = list.get(i);
                if (i > 0) {
                    valueBuilder.append(", ");
                }
                valueBuilder.append(val);
            }
            String value = valueBuilder.toString();
            // The status line has a null key and is written as is
            if (key == null) {
                builder.append(value);
                builder.append("\r\n");
                continue;
            }
            // Transfer-Encoding is dropped because the stored body is the stream already decoded
            // by HttpURLConnection, and its length is given by Content-Length instead.
            if ("transfer-encoding".equalsIgnoreCase(key)) {
                continue;
            }
            builder.append(key);
            builder.append(":");
            builder.append(value);
            builder.append("\r\n");
        }
        // Every stored header block ends with this marker line; the blank line that closes the
        // block is written by writeResponse.
        builder.append("WSPX-Precache:true").append("\r\n");
        return builder.toString();
    }

    // Maps the current network type to its bit flag, -1 if it has none
    private static int mapNetworkType(int value) {
        // Example: current type 3 maps to 4, and with an allowed mask of 5 (1|4) the test 5 & 4 ==
        // 4 passes; type 2 maps to 2, and 5 & 2 is 0, so it fails.
        switch (value) {
        case 1:
            return 1;
        case 2:
            return 2;
        case 3:
            return 4;
        case 4:
            return 8;
        default:
            return -1;
        }
    }

    public static List<String> precacheFiles(int networkType, PrecacheTask task, long time, long expiry, String dir) {

        File dstFolder = new File(dir);
        // Copied because the task's getFiles returns its live pending list and task.remove below
        // shrinks it, so iterating the original would skip entries.
        List<String> urls = new ArrayList<>(task.getFiles());
        List<String> results = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);

            if (TextUtils.isEmpty(url)) {
                continue;
            }

            boolean isNetworkSupported;
            // The network is read again for each URL, so files reached after a switch to a
            // disallowed network are skipped but stay pending in the task.
            int convert = mapNetworkType(SdkProxy.getInstance().getNetworkInfo().getNetworkType());
            isNetworkSupported = ((convert != -1) && (networkType & convert) == convert);

            if (isNetworkSupported) {
                String fileName = buildFileName(url, time, expiry);

                if (fileName == null) {
                    continue;
                }

                File dst = new File(dstFolder, fileName);
                if (downloadToFile(url, dst)) {
                    results.add(fileName);
                    // Removing the URL persists the task, so an interrupted run resumes with only
                    // the files not yet stored.
                    task.remove(url);
                } else if (dst.exists()) {
                    // writeResponse may have created a partial file before failing; it is deleted
                    // so no half-written entry stays in the cache folder.
                    dst.delete();
                }
            }
        }
        return results;
    }

    private static boolean isNetworkAllowed(int networkType) {
        int mapType;
        int convert = mapNetworkType(SdkProxy.getInstance().getNetworkInfo().getNetworkType());
        mapType = convert;
        return (mapType != -1) && ((networkType & mapType) == mapType);
    }

    private static boolean downloadToFile(String url_, File dst) {

        HttpURLConnection urlConnection = null;

        // Downloads happen only through the proxy supplied by InstrumentationUtils; when it
        // returns null nothing is fetched and the URL stays pending.
        Proxy httpProxy = InstrumentationUtils.getHttpProxy();
        if (httpProxy != null) {
            try {
                URL url = new URL(url_);
                urlConnection = (HttpURLConnection) NBSInstrumentation.openConnectionWithProxy(url.openConnection(httpProxy));
                // Three-second connect and read timeouts keep one slow host from stalling the
                // whole batch.
                urlConnection.setConnectTimeout(3000);
                urlConnection.setReadTimeout(3000);
                urlConnection.setRequestMethod("GET");

                // Only a 200 response is stored; any other code counts as a failure.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return writeResponse(urlConnection, dst);
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            } finally {
                if (urlConnection != null) {
                    // Runs after writeResponse has returned, so the body has been fully read
                    // before the connection is released.
                    urlConnection.disconnect();
                }
            }
        }
        return false;
    }

    private static boolean hasContentLength(HttpURLConnection urlConnection) {

        boolean hasContentLength = false;
        // The null key holds the status line and is skipped; the name match ignores case.
        Set<String> keys = urlConnection.getHeaderFields().keySet();
        String key;
        Iterator<String> keysItr = keys.iterator();
        while (keysItr.hasNext()) {
            key = keysItr.next();
            if (key == null) {
                continue;
            }
            if ("content-length".equalsIgnoreCase(key)) {
                hasContentLength = true;
                break;
            }
        }
        return hasContentLength;
    }

    // Writes the headers and then the body; without a Content-Length header the body
    // is first buffered in a temp file so that its length can be written
    private static boolean writeResponse(HttpURLConnection urlConnection, File destFile) {

        InputStream netIn = null;
        OutputStream fileOut = null;
        File tmpFile = null;
        OutputStream internalOut = null;
        InputStream internalIn = null;

        try {
            fileOut = new FileOutputStream(destFile);

            fileOut.write(buildHeaders(urlConnection.getHeaderFields()).getBytes());
            netIn = new BufferedInputStream(urlConnection.getInputStream());
            // When the server gave a length, the header block already contains it, so only the
            // blank separator line is added before the body is streamed.
            if (hasContentLength(urlConnection)) {
                fileOut.write("\r\n".getBytes());
                copyStream(netIn, fileOut);
            } else {

                // The body is first spooled to a sibling file with a _tmp suffix so its byte count
                // is known before the header block is closed.
                tmpFile = new File(destFile.getAbsolutePath() + "_tmp");
                internalOut = new FileOutputStream(tmpFile);
                int bytesCopied = copyStream(netIn, internalOut);

                // Add file length
                fileOut.write(String.format(Locale.US, "Content-Length: %d\r\n", Integer.valueOf(bytesCopied)).getBytes());
                fileOut.write("\r\n".getBytes());

                // Copy from the temp file
                internalIn = new FileInputStream(tmpFile);
                copyStream(internalIn, fileOut);
            }
            fileOut.flush();
            return true;
        } catch (Throwable ignored) {
            return false;
        } finally {
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                }
            }
            if (internalOut != null) {
                try {
                    internalOut.close();
                } catch (IOException e) {
                }
            }
            if (internalIn != null) {
                try {
                    internalIn.close();
                } catch (IOException e) {
                }
            }
            if (netIn != null) {
                try {
                    netIn.close();
                } catch (IOException e) {
                }
            }
            // The temp file is removed on both success and failure.
            if (tmpFile != null) {
                tmpFile.delete();
            }
        }
    }

}
