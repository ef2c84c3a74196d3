// Stand-in for Album 1.x (com.yanzhenjie.album): the pick request; start opens AlbumActivity for a result.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Intent;

public class AlbumWrapper {
    private final Activity activity;
    private String title;
    private int selectCount = 1;

    AlbumWrapper(Activity activity) {
        this.activity = activity;
    }

    public AlbumWrapper toolBarColor(int color) {
        return this;
    }

    public AlbumWrapper statusBarColor(int color) {
        return this;
    }

    public AlbumWrapper navigationBarColor(int color) {
        return this;
    }

    public AlbumWrapper title(String title) {
        this.title = title;
        return this;
    }

    public AlbumWrapper selectCount(int count) {
        selectCount = count;
        return this;
    }

    public AlbumWrapper columnCount(int count) {
        return this;
    }

    /** Accepted; the stand-in picks from the images on the device only. */
    public AlbumWrapper camera(boolean camera) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra(Album.KEY_INPUT_TITLE, title);
        intent.putExtra(Album.KEY_INPUT_SELECT_COUNT, selectCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
