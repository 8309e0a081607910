// Stand-in for rxdownload2's download progress.
package zlc.season.rxdownload2.entity;

public class DownloadStatus {
    private final long totalSize;
    private final long downloadSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    /** Percent done, 0..100; 0 while the total size is unknown. */
    public float getPercent() {
        return totalSize > 0 ? downloadSize * 100f / totalSize : 0f;
    }
}
