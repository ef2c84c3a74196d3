package com.zenrilix.yw.minihorsetravelapp.activity;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

/**
 * Picasso callback for the share thumbnail. On success it posts a ShareBitmapTask with zero delay,
 * so the ImageView drawable is read only after the current message finishes. On error it hides the
 * progress dialog and shares with a bundled fallback drawable as the thumbnail.
 */
public class ShareImageCallback implements Callback {

    public final ActivityShareFriend activity;
    public final ImageView imageView;

    public ShareImageCallback(ActivityShareFriend activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        Handler handler = new Handler();
        //投递到消息队列后再从 imageView 读取图片
        ShareBitmapTask task = new ShareBitmapTask(this);
        handler.postDelayed(task, 0);
    }

    @Override
    public void onError() {
        Utils.hideProgressDialog();
        activity.initWXMediaMessage(BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_share_share));
    }
}
