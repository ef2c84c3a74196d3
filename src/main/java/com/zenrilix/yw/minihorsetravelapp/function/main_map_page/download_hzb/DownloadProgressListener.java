/*
 * Callback through which a download reports its total size and current progress.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page.download_hzb;

public interface DownloadProgressListener {
    void progressResult(int totalSize, int currentProgress);
}
