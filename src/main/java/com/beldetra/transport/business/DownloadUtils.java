/*
 * Starts a download of an APK file through Android's DownloadManager and saves it to the public
 * Downloads folder under the given name.
 */
package com.beldetra.transport.business;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Hands an APK download to the system's DownloadManager.
 */
public class DownloadUtils {

    private Context mContext;

    public DownloadUtils(Context context) {
        mContext = context;
    }

    /**
     * 下载APK到公共下载目录，文件名为 name.apk，通知栏显示进度
     */
    public void downloadAPK(String url, String name) {
        // The Request constructor throws IllegalArgumentException unless the URL is http or https.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setMimeType("application/vnd.android.package-archive");
        // The notification stays up while downloading and after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // For the name "app", the file becomes Downloads/app.apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name + ".apk");
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }
}
