// Stand-in for rxdownload2: downloads a URL with the app's shared OkHttp client into a folder and
// emits the sizes as it goes.
package zlc.season.rxdownload2;

import android.content.Context;

import com.galtevex.kr.gp.http.BaseHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableTransformer;
import okhttp3.Request;
import okhttp3.Response;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class RxDownload {
    private static RxDownload sInstance;

    private RxDownload() {
    }

    /**
     * The context goes unused here, unlike in the library.
     */
    public static synchronized RxDownload getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RxDownload();
        }
        return sInstance;
    }

    /** Starts a download of url into savePath/saveName for each upstream item. */
    public <Upstream> ObservableTransformer<Upstream, DownloadStatus> transform(
            final String url, final String saveName, final String savePath) {
        return upstream -> upstream.flatMap(ignored -> download(url, saveName, savePath));
    }

    /**
     * One plain GET through the app's client, with no range requests, multi-thread split or resume
     * of a partial file as the library offers.
     */
    private Observable<DownloadStatus> download(final String url, final String saveName, final String savePath) {
        return Observable.create((ObservableEmitter<DownloadStatus> emitter) -> {
            File dir = new File(savePath);
            File target = new File(dir, saveName);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            Request request = new Request.Builder().url(url).get().build();
            try (Response response = BaseHttp.getOkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                long total = response.body().contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                    emitter.onNext(new DownloadStatus(0, total));
                    int n;
                    while ((n = in.read(buffer)) != -1 && !emitter.isDisposed()) {
                        out.write(buffer, 0, n);
                        done += n;
                        emitter.onNext(new DownloadStatus(done, total));
                    }
                }
                emitter.onComplete();
            } catch (IOException e) {
                emitter.tryOnError(e);
            }
        });
    }
}
