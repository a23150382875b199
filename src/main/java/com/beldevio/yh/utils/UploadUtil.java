/*
 * Sends one file to a URL as a multipart/form-data POST and returns the response body as text.
 * uploadFile wraps the raw file bytes in a single form part named "file" and ends the body with
 * the closing boundary. It then reads the normal stream or the error stream, depending on the
 * status code. Any IOException is logged and becomes a null result, and the connection is
 * disconnected on every path. uploadFile keeps all its working state in locals, so the shared
 * instance holds nothing between calls.
 */
package com.beldevio.yh.utils;

import android.util.Log;

import com.beldevio.yh.common.exvolley.utils.NukeDNS;
import com.beldevio.yh.common.utils.DLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 文件上传：multipart/form-data POST，文件放在表单字段file中。在后台线程调用
 */
public class UploadUtil {

    private static final String LINE_END = "\r\n";
    private static final String PREFIX = "--";
    /**
     * Used for both the connect timeout and the read timeout, so a stalled server fails the call
     * after 30 seconds at either stage.
     */
    private static final int TIMEOUT_MS = 30 * 1000;

    private static UploadUtil instance;

    private UploadUtil() {
    }

    /**
     * Synchronized so that two threads asking at the same time on first use still share one
     * instance.
     */
    public static synchronized UploadUtil getInstance() {
        if (instance == null) {
            instance = new UploadUtil();
        }
        return instance;
    }

    /**
     * @return the server's answer (JSON text), or null when the upload failed
     */
    public String uploadFile(File file, String url) {
        // A fresh random boundary for each upload; the same value must appear in the Content-Type
        // header, the opening delimiter and the closing delimiter.
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            // The URL is passed through NukeDNS.resolve before the connection is opened.
            conn = (HttpURLConnection) new URL(NukeDNS.resolve(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // Part header: "--" plus the boundary, the disposition naming the field "file" with
            // the file's own name, the content type, then the blank line that separates these
            // headers from the data.
            out.write((PREFIX + boundary + LINE_END
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + LINE_END
                    + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            // CRLF ends the file data, and "--boundary--" with the trailing "--" marks the end of
            // the whole body, so the server knows no further parts follow.
            out.write((LINE_END + PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
            out.flush();
            out.close();

            int code = conn.getResponseCode();
            // Status 400 and above is read from the error stream, so the server's error text is
            // still returned. When that stream is null, the call returns null, just as a failed
            // upload does.
            InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (body == null) {
                return null;
            }
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = body.read(buffer)) != -1) {
                result.write(buffer, 0, len);
            }
            body.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return result.toString("UTF-8");
        } catch (IOException e) {
            DLog.logError(Log.getStackTraceString(e));
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
