/*
 * Downloads and unpacks a resource pack for zip-mode preloading. preloadGame fetches the pack
 * JSON, resolves its zip address against the JSON's own URL, streams the zip to a temporary file,
 * unpacks it under a folder named after the CDN host, and reports the entry page. initPath, which
 * the constructor calls, must run first, because every path is built from the static preloadPath.
 * Progress goes to the download and unzip callbacks and the outcome goes to PreloadCallback, all
 * on one background thread. The temporary zip is deleted whether the run succeeds or fails.
 */
package com.lorriria.driverlibrary.preload;

import android.content.Context;
import android.text.TextUtils;

import com.galtevex.kr.gp.http.BaseHttp;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * zip 模式预加载。资源包 JSON（packJsonUrl）格式：
 * {"zip":"game.zip","index":"index.html"}
 * zip：资源包地址，绝对地址或相对 packJsonUrl；index：入口页（相对 cdnHost），缺省 index.html。
 * 资源包解压到 preloadPath + cdnHost 去掉 "://"（如 preload/https/cdn.example.com/），
 * 与引擎 config.preloadPath 的查找方式一致。
 */
public class PreloadUtil {
    /** 预加载目录（应用 files 目录下），以 "/" 结尾 */
    public static String preloadPath;

    /**
     * Receives download percentages from 0 to 100. Each changed value is sent once, and 100 is
     * sent again at the end.
     */
    public interface DownLoadCallback {
        void progress(int downProgress);
    }

    /**
     * Receives one unzip percentage per entry, reaching 100 after the last entry.
     */
    public interface UpZipCallback {
        void progress(int upZipProgress);
    }

    /**
     * isSuccess gives the outcome. msg holds the unpack folder on success or the exception text on
     * failure. indexHtml is the entry page, or null on failure.
     */
    public interface PreloadCallback {
        void downloadFinish(boolean isSuccess, String msg, String indexHtml);
    }

    public PreloadUtil(Context context) {
        initPath(context);
    }

    /**
     * Sets the shared preload root to the app's files directory plus "preload/". preloadGame
     * builds every path from this value, so it must be set beforehand.
     */
    public static void initPath(Context context) {
        preloadPath = new File(context.getFilesDir(), "preload").getAbsolutePath() + "/";
    }

    /**
     * 下载资源包 JSON 及其中的 zip 并解压（在新线程中执行，回调也在该线程）
     */
    public void preloadGame(final String packJsonUrl, final String cdnHost, final DownLoadCallback downLoadCallback,
                            final UpZipCallback upZipCallback, final PreloadCallback preloadCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Temporary download target inside the preload root; the finally block removes it.
                File zipFile = new File(preloadPath, "pack.zip");
                try {
                    // body().string() reads the whole pack JSON and closes the response. A non-2xx
                    // reply has already thrown inside get.
                    JSONObject pack = new JSONObject(get(packJsonUrl).body().string());
                    // A pack without an index field falls back to index.html.
                    String index = pack.optString("index", "index.html");
                    // resolve accepts both forms of zip. A relative value such as "game.zip"
                    // replaces the last path segment of packJsonUrl; an absolute URL is kept as
                    // is. A missing zip field throws JSONException, and an unparseable packJsonUrl
                    // makes parse return null. Both cases end in the failure callback.
                    HttpUrl zipUrl = HttpUrl.parse(packJsonUrl).resolve(pack.getString("zip"));
                    download(zipUrl.toString(), zipFile, downLoadCallback);
                    // Replacing "://" with "/" turns the scheme into its own folder level. A null
                    // cdnHost throws here and is reported as a failure.
                    File dir = new File(preloadPath, cdnHost.replace("://", "/"));
                    unzip(zipFile, dir, upZipCallback);
                    // The success message carries the unpack folder; the index is passed on
                    // unchanged.
                    preloadCallback.downloadFinish(true, "preload finish: " + dir, index);
                } catch (Exception e) {
                    // Any exception becomes a failure callback carrying the exception's text and
                    // no index page. This includes HTTP errors from get, I/O errors and JSON
                    // errors.
                    preloadCallback.downloadFinish(false, e.toString(), null);
                } finally {
                    // Runs on both paths, so a partial or finished zip never stays on disk. The
                    // unpacked files are kept.
                    zipFile.delete();
                }
            }
        }).start();
    }

    /**
     * Blocking GET on the calling thread. Only 2xx responses are returned, and the caller must
     * close them. Any other code closes the response and throws a message such as "http 404"
     * followed by the URL.
     */
    private Response get(String url) throws Exception {
        Response response = BaseHttp.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new Exception("http " + response.code() + " " + url);
        }
        return response;
    }

    private void download(String url, File file, DownLoadCallback callback) throws Exception {
        // Creates the preload root if needed, before the output file is opened.
        file.getParentFile().mkdirs();
        // try-with-resources closes the output, the input and the response, even when a read or
        // write fails.
        try (Response response = get(url); InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(file)) {
            // contentLength is -1 when the server sends no length. The formula below then reports
            // 0 until the final 100.
            long total = response.body().contentLength();
            long done = 0;
            int last = -1;
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                done += len;
                // Long arithmetic keeps done * 100 from overflowing on big files. Worked example:
                // with total 1,000,000 and done 8,192 after the first chunk, 819,200 / 1,000,000
                // gives 0.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // Only changed percentages are reported, so a download makes at most about 101
                // calls instead of one per 8 KB chunk.
                if (percent != last) {
                    callback.progress(last = percent);
                }
            }
        }
        // Sent after the streams close, so listeners always see 100, even when the length was
        // unknown.
        callback.progress(100);
    }

    private void unzip(File file, File dir, UpZipCallback callback) throws Exception {
        try (ZipFile zip = new ZipFile(file)) {
            // Math.max prevents division by zero for an empty archive.
            int total = Math.max(zip.size(), 1), count = 0;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Entry names become paths under dir, so the archive's folder layout is kept.
                File out = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parent folders are created here because an archive may list files before
                    // their directory entries, or without any.
                    out.getParentFile().mkdirs();
                    // Existing files are overwritten, so unpacking again over an earlier preload
                    // replaces its files.
                    try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            os.write(buf, 0, len);
                        }
                    }
                }
                // Integer percentage per entry. With 4 entries the callback receives 25, 50, 75
                // and 100; with 3 entries it receives 33, 66 and 100.
                callback.progress(++count * 100 / total);
            }
        }
    }
}
