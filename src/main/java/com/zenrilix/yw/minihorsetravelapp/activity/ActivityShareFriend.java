/*
 * Shares a web link to WeChat, either to a chat or to the timeline. A button click checks that
 * WeChat is installed, stores the target scene in mScene, and calls requestShareContent, which
 * posts a request with mHandler and shows a progress dialog. The handler parses the reply into
 * mShareBean and, on a success code, calls loadShareImage to fetch the thumbnail with Picasso.
 * ShareImageCallback and ShareBitmapTask then pass a bitmap to initWXMediaMessage, which builds
 * the message from mShareBean and sends it with mScene, so mShareBean must be set before that
 * call.
 */
package com.zenrilix.yw.minihorsetravelapp.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.base.BaseActivity;
import com.zenrilix.yw.minihorsetravelapp.bean.ShareBean;
import com.zenrilix.yw.minihorsetravelapp.utils.ActivityManager;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NetUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

/**
 * 分享给朋友界面
 *
 */

public class ActivityShareFriend extends BaseActivity implements View.OnClickListener{

    /**
     * Set by the handler from the server reply and read by initWXMediaMessage for the url, title
     * and content.
     */
    public ShareBean mShareBean;
    public ImageView mFriendButton;
    public ImageView mTimeLineButton;

    /**
     * Written by onClick before the request is sent and read only when the message is finally
     * sent, so a later click before the reply arrives changes where the pending share goes.
     */
    public volatile int mScene;
    /**
     * Filled by ShareBitmapTask from the loaded thumbnail.
     */
    public Bitmap mBitmap;

    /**
     * Runs on the thread that created the activity. Only messages with arg1 == 1 are handled and
     * others are dropped. Any exception while parsing or loading is logged, the progress dialog is
     * hidden and a failure toast is shown.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if ( msg.arg1 == Constant.SHARE_HANDLER_GETCONTENT ){
                    String result = (String) msg.obj;
                    // If the reply cannot be parsed, or parsing yields no bean, the exception
                    // lands in the catch below.
                    mShareBean = JSON.parseObject(result,ShareBean.class);
                    if ( Constant.RETURN_CODE_ONE.equals(mShareBean.getReturnCode()) ){
                        //加载分享图片
                        loadShareImage(mShareBean);
                        Utils.LogUtils(" ActivityShareFriend RETURN_CODE_ONE  " + Constant.RETURN_CODE_ONE);

                    }else {
                        Utils.hideProgressDialog();
                        Utils.ToastUtils(Constant.NOTICE_SHARE_GETCONTENT_FAIL);
                        // For this return code the server's own message follows the generic
                        // failure toast.
                        if ( Constant.RETURN_CODE_NEGATIVE_HUNDRED.equals(mShareBean.getReturnCode()) ){
                            Utils.ToastUtils(mShareBean.getReturnMsg());
                        }
                    }

                }
            }catch (Exception e){
                Utils.LogUtils(" ActivityShareFriend : " + e.toString());
                Utils.hideProgressDialog();
                Utils.ToastUtils(Constant.NOTICE_SHARE_GETCONTENT_FAIL);
            }
        }
    };


    public final void initView() {
        mFriendButton = (ImageView) findViewById(R.id.activity_share_friend_wechat_button);
        mFriendButton.setOnClickListener(this);
        mTimeLineButton = (ImageView) findViewById(R.id.activity_share_friend_timeline_button);
        mTimeLineButton.setOnClickListener(this);
    }

    /**
     * The bitmap is turned into bytes for the thumbnail, then the message goes out through
     * Utils.shareWx with the stored scene. Any exception, such as missing share data, is only
     * logged and nothing is sent.
     */
    public final void initWXMediaMessage(Bitmap bitmap) {
        try {
            WXWebpageObject webpageObj = new WXWebpageObject();
            webpageObj.webpageUrl = mShareBean.getData().getUrl();
            Utils.LogUtils(webpageObj.webpageUrl);

            WXMediaMessage wxMediaMessage = new WXMediaMessage(webpageObj);
            wxMediaMessage.title = mShareBean.getData().getTitle();
            wxMediaMessage.description = mShareBean.getData().getContent();
            byte[] bytes = Utils.bitmapToByteArray(bitmap);
            //设置缩略图的byte 数组大小不能超过32k
            wxMediaMessage.thumbData = bytes;
            Utils.LogUtils(" initWXMediaMessage: ");
            Utils.shareWx(mScene,wxMediaMessage);
            // Recycled after its bytes were taken, so the caller's bitmap is unusable afterwards;
            // when ShareBitmapTask passes mBitmap itself, that field then holds a recycled bitmap.
            if ( bitmap != null ){
                bitmap.recycle();
            }

        }catch (Exception e){
            Utils.LogUtils(" ActivityShareFriend initWXMediaMessage " + e.toString());
        }
    }

    public final void loadShareImage(ShareBean bean){
        // This ImageView is never attached to a layout; it only serves as the Picasso target so
        // the callback can read its drawable.
        ImageView imageView = new ImageView(MyApp.appContext);

        RequestCreator creator = Picasso.with(MyApp.appContext)
                .load(bean.getData().getImg());
        // Disk and memory caching are both turned off, so the image is fetched again on each
        // share.
        creator.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .memoryPolicy( MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE) ;
        creator.into(imageView, new ShareImageCallback(this, imageView));
    }


    public final void requestShareContent(){
        // The tag passed here is the arg1 that mHandler checks when the reply arrives.
        NetUtils.postShare(mHandler,Constant.SHARE_HANDLER_GETCONTENT);
        Utils.showProgressDialog(this,Constant.PROGRESSDIALOG_LOADING);
    }

    @Override
    public void onClick(View v) {
        // The two buttons differ only in the scene they store before requesting the content.
        switch (v.getId()){
            case R.id.activity_share_friend_wechat_button:
                if ( Utils.isWeixinAvilible(ActivityShareFriend.this) ){
                    mScene = SendMessageToWX.Req.WXSceneSession;
                    requestShareContent();
                }else {
                    Utils.ToastUtils(Constant.NOTICE_NO_WX);
                }
                break;

            case R.id.activity_share_friend_timeline_button:
                if ( Utils.isWeixinAvilible(ActivityShareFriend.this) ){
                    mScene = SendMessageToWX.Req.WXSceneTimeline;
                    requestShareContent();
                }else {
                    Utils.ToastUtils(Constant.NOTICE_NO_WX);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_friend);
        // Registered here and removed in onDestroy.
        ActivityManager.getActivityManager().addActivity(this);
        initView();
        Utils.initTitleBarOne(this, Constant.TITLE_SHARE_FEIEND);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManager.getActivityManager().removeActivity(this);
    }

}
