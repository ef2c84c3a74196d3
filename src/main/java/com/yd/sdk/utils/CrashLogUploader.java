/*
 * Uploads crash log files left by CrashHandler2, one at a time. The constructor snapshots the
 * files in the "log" cache category into a queue. uploadNext takes the head, reads and parses it,
 * and posts it as a crash report, then calls itself again from the callback. As a result only one
 * upload is in flight and the queue drains in order. Files that cannot be read, are empty or fail
 * to parse are deleted without being sent.
 */
package com.yd.sdk.utils;

import android.content.Context;

import com.yd.api.YdSDK;
import com.yd.sdk.core.model.CrashInfo;
import com.yd.sdk.core.model.ad.request.crash.CrashReport2;
import com.yd.sdk.utils.json.JsonMapper;
import com.yd.sdk.utils.task.response.Response2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;

public final class CrashLogUploader {
    /**
     * Stays null when there is no context, no log directory or an empty one; isEmpty and deleteAll
     * treat null as empty.
     */
    private ArrayDeque<File> pendingFiles = null;
    private String appKey;

    public CrashLogUploader(String sdkKey) {
        appKey = sdkKey;
        Context context = YdSDK.getContext();
        if (context == null) {
            return;
        }
        String crashPath = CacheDirs.getCacheDirPath(context, "log");
        File dir = new File(crashPath);
        if (!dir.exists()) {
            return;
        }

        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            // An empty log directory is removed, so later instances stop at the exists check.
            dir.delete();
            return;
        }

        pendingFiles = new ArrayDeque<File>();
        for (File file : files) {
            if (file == null || !file.exists()) {
                continue;
            }
            pendingFiles.add(file);
        }
    }

    public boolean isEmpty() {
        return pendingFiles == null || pendingFiles.isEmpty();
    }

    public void deleteAll() {
        while (pendingFiles != null && !pendingFiles.isEmpty()) {
            File file = pendingFiles.pollFirst();
            file.delete();
        }
    }

    public void uploadNext() {
        if (pendingFiles == null || pendingFiles.isEmpty()) {
            return;
        }

        final File file = pendingFiles.pollFirst();
        InputStream is = null;
        StringBuilder content = new StringBuilder();

        try {
            is = new FileInputStream(file);
            String line;
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            // Lines are joined without separators; each file holds one JSON line written by
            // println, so nothing is lost.
            while ((line = br.readLine()) != null) {
                content.append(line);
            }
        } catch (Exception e) {
            file.delete();
            e.printStackTrace();
            return;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (content.length() <= 0) {
            file.delete();
            return;
        }

        JsonMapper jsonMapper = new JsonMapper();
        CrashInfo crashInfo = jsonMapper.fromJson(CrashInfo.class, content.toString());
        if (crashInfo == null) {
            file.delete();
            return;
        }
        CrashReport2 req = new CrashReport2(appKey, crashInfo);

        ApiClient.getInstance().reportCrash(req, new ApiClient.Callback2<String>() {
            @Override
            public void onSuccess(Response2<String> response) {
                if (file != null) {
                    file.delete();
                }
                uploadNext();
            }

            @Override
            public void onFailure() {
                uploadNext();
            }
        });
    }
}
