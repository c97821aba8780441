package hk.com.dratero.android.apkinstaller;

import hk.com.dratero.android.service.DownloadTask;

/**
 * An app of the remote list: where its APK is downloaded from, the running download and its
 * progress (0-100). Until the APK is on the device, its size and description are the list's.
 */
public class DownloadingAppInfo extends AppInfo {

    DownloadTask task;
    private final String url;
    private long size;
    private String description;
    private boolean downloading;
    private int progress;

    public DownloadingAppInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    void setSize(long size) {
        this.size = size;
    }

    void setDescription(String description) {
        this.description = description;
    }

    @Override
    public long getFileSize() {
        return getFilePath() != null ? super.getFileSize() : size;
    }

    @Override
    public String getDescription() {
        return getFilePath() != null ? super.getDescription() : description;
    }
}
