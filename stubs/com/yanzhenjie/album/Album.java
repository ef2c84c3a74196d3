// Stand-in for Album 1.x (com.yanzhenjie.album), the image picker as the app calls it: album(activity) builds a pick
// request, its result comes back to onActivityResult and parseResult reads the picked files' paths from it.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public final class Album {
    static final String KEY_INPUT_TITLE = "album.title";
    static final String KEY_INPUT_SELECT_COUNT = "album.select_count";
    static final String KEY_OUTPUT_IMAGE_LIST = "album.image_list";

    private Album() {
    }

    public static AlbumWrapper album(Activity activity) {
        return new AlbumWrapper(activity);
    }

    /** The paths of the picked images (copies in the app's cache), empty if none. */
    public static ArrayList<String> parseResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(KEY_OUTPUT_IMAGE_LIST);
        return paths == null ? new ArrayList<String>() : paths;
    }
}
