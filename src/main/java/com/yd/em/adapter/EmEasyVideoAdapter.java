/*
 * Adapter for a feed list that mixes news items, video items and native ad objects in one list and
 * picks a row layout for each. getViewType chooses a type from each item's class and its NewsPojo
 * type string and display style, and OnCreateViewHolder maps that type to one of five nested
 * holders. Each holder's setData fills its views, sends impression GETs through reportToServer and
 * loads images through loadBitmap. loadBitmap uses Glide, Picasso or a raw HTTP download, chosen
 * by EmConfig, and keeps the Context given to the constructor for the first two.
 */
package com.yd.em.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.yd.common.pojo.YdNativePojo;
import com.yd.em.EmConfig;
import com.yd.em.R;
import com.yd.em.http.EmHttpCallbackBytesListener;
import com.yd.em.http.EmHttpCallbackStringListener;
import com.yd.em.http.EmHttpUtils;
import com.yd.em.pojo.NewsPojo;
import com.yd.em.util.EmConstant;
import com.yd.em.util.EmDeviceUtil;
import com.yd.em.widget.EmCircleImageView;
import com.yd.em.widget.easy.adapter.MyEasyBaseViewHolder;
import com.yd.em.widget.easy.adapter.MyEasyRecyclerArrayAdapter;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class EmEasyVideoAdapter extends MyEasyRecyclerArrayAdapter<Object> {
    /**
     * Row types returned by getViewType; OnCreateViewHolder has no case for TYPE_DEFAULT_VIEW, so
     * its items get the empty layout.
     */
    private static final int TYPE_AD_VIEW = 95;
    private static final int TYPE_UP_DOWN_VIEW = 96;
    private static final int TYPE_LEFT_RIGHT_VIEW = 97;
    private static final int TYPE_DEFAULT_VIEW = 101;
    private static final int TYPE_VIDEO = 102;
    /**
     * Its application context is what Glide and Picasso are given in loadBitmap.
     */
    private Context context;

    public EmEasyVideoAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Maps a type from getViewType to a holder; any value not matched, TYPE_DEFAULT_VIEW included,
     * falls through to the empty holder.
     */
    @Override
    public MyEasyBaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_AD_VIEW){
            return new NestedAdViewHolderMyEasy(parent);
        }else if(viewType == TYPE_LEFT_RIGHT_VIEW){
            return new NestedLRViewHolderMyEasy(parent);
        }else if(viewType == TYPE_UP_DOWN_VIEW){
            return new NestedUDViewHolderMyEasy(parent);
        }else if(viewType == TYPE_VIDEO){
            return new NestedVideoViewHolderMyEasy(parent);
        }else{
            return new NestedEmptyViewHolderMyEasy(parent);
        }
    }

    /**
     * News types are checked in order, so "video" or "videoStream" wins over displayStyle, and
     * left-right is used only when the type is not an ad or video. Any object that is not a
     * NewsPojo becomes TYPE_AD_VIEW, whose holder is typed for YdNativePojo, so other objects in
     * the list must be of that class.
     */
    @Override
    public int getViewType(int position) {
        if(mObjects.get(position) instanceof NewsPojo){
            NewsPojo news = (NewsPojo) mObjects.get(position);
            // type is dereferenced directly, so every NewsPojo here needs a non-null type.
            if(news.type.equals("sdkads") || news.type.equals("videoads")){
                return TYPE_DEFAULT_VIEW;
            } else if(news.type.equals("video") || news.type.equals("videoStream")){
                return TYPE_VIDEO;
            } else if(news.displayStyle == EmConstant.DisplayStyle.STYLE_LEFT_RIGHT){
                return TYPE_LEFT_RIGHT_VIEW;
            }else{
                return TYPE_UP_DOWN_VIEW;
            }
        }else{
            return TYPE_AD_VIEW;
        }
    }

    /**
     * Used for "sdkads" and "videoads" news items and for unknown types; it inflates a layout and
     * binds no data.
     */
    public class NestedEmptyViewHolderMyEasy extends MyEasyBaseViewHolder {
        public NestedEmptyViewHolderMyEasy(ViewGroup parent) {
            super(parent, R.layout.em_item_empty);
        }
    }

    /**
     * 自渲染广告视图
     */
    public class NestedAdViewHolderMyEasy extends MyEasyBaseViewHolder<YdNativePojo> {
        public TextView tvTitle,tvDesc;
        public ImageView ivPic,ivAd;
        public LinearLayout llContainer;

        public NestedAdViewHolderMyEasy(ViewGroup parent) {
            super(parent, R.layout.em_item_ad);
            tvTitle = $(R.id.tv_title);
            tvDesc = $(R.id.tv_desc);
            ivPic = $(R.id.iv_pic);
            ivAd = $(R.id.iv_ad);
            llContainer = $(R.id.ll_container);
        }

        @Override
        public void setData(final YdNativePojo pojo) {
            super.setData(pojo);
            // The container and click views are handed to the pojo before render is called, and
            // the text and image are set after.
            pojo.bindViewGroup(llContainer);
            List<View> clickViews = new ArrayList<>();
            clickViews.add(llContainer);
            pojo.bindClickViews(clickViews);
            pojo.render();
            tvTitle.setText(pojo.title);
            tvDesc.setText(pojo.desc);
            // The picture fills the screen width minus a 20dp margin at an aspect ratio of
            // 690:388, using integer division; for a width of 1040px the height is 1040*388/690 =
            // 584.
            int screenWidth = EmDeviceUtil.getMobileWidth()-EmDeviceUtil.dip2px(20);
            ivPic.getLayoutParams().width = screenWidth;
            ivPic.getLayoutParams().height = screenWidth*388/690;
            loadBitmap(pojo.imgUrl,ivPic);
        }
    }

    /**
     * 视频视图
     */
    public class NestedVideoViewHolderMyEasy extends MyEasyBaseViewHolder<NewsPojo> {
        public TextView tvTitle,tvTime,tvDuration,tvSource,tvTag1,tvTag2;
        public ImageView ivPic;
        public EmCircleImageView ivAvatar;

        public NestedVideoViewHolderMyEasy(ViewGroup parent) {
            super(parent, R.layout.em_item_video);
            tvTitle = $(R.id.tv_title);
            tvTime = $(R.id.tv_time);
            tvDuration = $(R.id.tv_duration);
            tvSource = $(R.id.tv_source);
            tvTag1 = $(R.id.tv_tag1);
            tvTag2 = $(R.id.tv_tag2);
            // The picture view is looked up by R.id.tv_pic in the video layout.
            ivPic = $(R.id.tv_pic);
            ivAvatar = $(R.id.iv_avatar);
        }

        @Override
        public void setData(final NewsPojo data) {
            super.setData(data);

            tvTitle.setText(data.title);

            // Time and source are hidden when empty, so a recycled row does not show the previous
            // item's text.
            if(!TextUtils.isEmpty(data.feedTime)){
                tvTime.setText(data.feedTime);
                tvTime.setVisibility(View.VISIBLE);
            }else{
                tvTime.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(data.source)){
                tvSource.setText(data.source);
                tvSource.setVisibility(View.VISIBLE);
            }else{
                tvSource.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(data.tags)){
                tvTag1.setVisibility(View.VISIBLE);
                // Only the first two comma-separated tags are shown; "a,b,c" gives "a" and "b",
                // while a string without a comma goes whole into the first tag.
                String[] tags = data.tags.split(",");
                if(tags.length>1){
                    tvTag2.setVisibility(View.VISIBLE);
                    tvTag1.setText(tags[0]);
                    tvTag2.setText(tags[1]);
                }else{
                    tvTag2.setVisibility(View.GONE);
                    tvTag1.setText(data.tags);
                }
            }else{
                tvTag1.setVisibility(View.GONE);
                tvTag2.setVisibility(View.GONE);
            }

            // Formats seconds as mm:ss, padding each part to two digits; 7 gives "00:07", 125
            // gives minute 2 and second 5, so "02:05", and 600 gives "10:00". Minutes are not
            // capped, so 6000 gives "100:00".
            String durationStr = "";
            int duration = data.duration;
            if(duration < 60){
                if(duration<10){
                    durationStr = "00:0"+data.duration;
                }else{
                    durationStr = "00:"+data.duration;
                }
            }else{
                int minute = duration / 60;
                int second = duration % 60;
                if(minute<10){
                    if(second<10){
                        durationStr = "0"+minute+":0"+second;
                    }else{
                        durationStr = "0"+minute+":"+second;
                    }
                }else{
                    if(second<10){
                        durationStr = minute+":0"+second;
                    }else{
                        durationStr = minute+":"+second;
                    }
                }
            }
            tvDuration.setText(durationStr);

            // Only the first big image is used; a null or empty list passes null so loadBitmap
            // shows the default image and clears any pending download for this view.
            if(data.bigImageUrl != null && data.bigImageUrl.size()>0){
                loadBitmap(data.bigImageUrl.get(0),ivPic);
            }else{
                loadBitmap(null,ivPic);
            }

            if(!TextUtils.isEmpty(data.sourceAvatar)){
                loadBitmap(data.sourceAvatar,ivAvatar);
                ivAvatar.setVisibility(View.VISIBLE);
            }else{
                ivAvatar.setVisibility(View.GONE);
            }

            // One GET per URL is sent on every bind, so a row bound again after scrolling reports
            // again.
            if(data.showReportUrl != null){
                for (String reportUrl : data.showReportUrl) {
                    reportToServer(reportUrl);
                }
            }
        }
    }

    /**
     * 图片在左，文字在右
     */
    public class NestedLRViewHolderMyEasy extends MyEasyBaseViewHolder<NewsPojo> {
        public TextView tvTitle,tvSource,tvMore,tvCatalog;
        public RelativeLayout rlMore;
        public ImageView ivPic,ivAdLogo,ivTop;
        public LinearLayout llItemContainer;

        public NestedLRViewHolderMyEasy(ViewGroup parent) {
            super(parent, R.layout.em_item_left_right);
            tvTitle = $(R.id.tv_title);
            tvSource = $(R.id.tv_source);
            tvMore = $(R.id.tv_more);
            tvCatalog = $(R.id.tv_catalog);
            rlMore = $(R.id.rl_more);
            ivPic = $(R.id.iv_pic);
            ivAdLogo = $(R.id.iv_ad_logo);
            ivTop = $(R.id.iv_top);
            llItemContainer = $(R.id.ll_item_container);
        }

        @Override
        public void setData(final NewsPojo pojo) {
            super.setData(pojo);
            // An "sdkads" item hides the whole row and skips all other binding.
            if("sdkads".equals(pojo.type)){
                llItemContainer.setVisibility(View.GONE);
                return;
            }else{
                llItemContainer.setVisibility(View.VISIBLE);
            }

            // Only the exact type "ads" shows the ad logo; every other type hides it, so a
            // recycled row's logo is reset.
            if("ads".equals(pojo.type)){
                ivAdLogo.setVisibility(View.VISIBLE);
            }else{
                ivAdLogo.setVisibility(View.GONE);
            }

            tvTitle.setText(pojo.title);
            // Source and time are joined by two spaces; with no time only the source is shown.
            if(TextUtils.isEmpty(pojo.feedTime)){
                tvSource.setText(pojo.source);
            }else{
                tvSource.setText(pojo.source+"  "+pojo.feedTime);
            }

            // isTop of 1 shows the top marker: topType 1 uses the built-in icon, topType 2 loads
            // topImage when it is not empty.
            if(pojo.isTop == 1){
                ivTop.setVisibility(View.VISIBLE);
                if(pojo.topType == 1){
                    ivTop.setImageResource(R.mipmap.em_icon_top);
                }else if(pojo.topType ==2){
                    if(!TextUtils.isEmpty(pojo.topImage)){
                        loadBitmap(pojo.topImage,ivTop);
                    }
                }
            }else{
                ivTop.setVisibility(View.GONE);
            }

            if(pojo.showReportUrl != null){
                for (String reportUrl : pojo.showReportUrl) {
                    reportToServer(reportUrl);
                }
            }

            // The left-hand picture is the first small image, or the default image when there are
            // none.
            if(pojo.sImages != null && pojo.sImages.size()>0){
                String url = pojo.sImages.get(0);
                loadBitmap(url,ivPic);
            }else{
                loadBitmap(null,ivPic);
            }
        }
    }

    /**
     * 图片在上，文字在下
     */
    public class NestedUDViewHolderMyEasy extends MyEasyBaseViewHolder<NewsPojo> {
        public TextView tvTitle,tvSource,tvMore,tvCatalog;
        public RelativeLayout rlMore;
        public ImageView ivPic1,ivPic2,ivPic3,ivTop;
        public LinearLayout llItemContainer;

        public NestedUDViewHolderMyEasy(ViewGroup parent) {
            super(parent, R.layout.em_item_up_down);
            tvTitle = $(R.id.tv_title);
            tvSource = $(R.id.tv_source);
            tvMore = $(R.id.tv_more);
            tvCatalog = $(R.id.tv_catalog);
            rlMore = $(R.id.rl_more);
            ivPic1 = $(R.id.iv_pic1);
            ivPic2 = $(R.id.iv_pic2);
            ivPic3 = $(R.id.iv_pic3);
            ivTop = $(R.id.iv_top);
            llItemContainer = $(R.id.ll_item_container);
        }

        @Override
        public void setData(final NewsPojo pojo) {
            super.setData(pojo);
            tvTitle.setText(pojo.title);

            // The text is set before the "sdkads" check, unlike the left-right holder, so it is
            // filled even when the row is then hidden.
            if(TextUtils.isEmpty(pojo.feedTime)){
                tvSource.setText(pojo.source);
            }else{
                tvSource.setText(pojo.source+"  "+pojo.feedTime);
            }

            if("sdkads".equals(pojo.type)){
                llItemContainer.setVisibility(View.GONE);
                return;
            }else{
                llItemContainer.setVisibility(View.VISIBLE);
            }

            if(pojo.isTop == 1){
                ivTop.setVisibility(View.VISIBLE);
                if(pojo.topType == 1){
                    ivTop.setImageResource(R.mipmap.em_icon_top);
                }else if(pojo.topType ==2){
                    if(!TextUtils.isEmpty(pojo.topImage)){
                        loadBitmap(pojo.topImage,ivTop);
                    }
                }
            }else{
                ivTop.setVisibility(View.GONE);
            }

            if(pojo.showReportUrl != null){
                for (String reportUrl : pojo.showReportUrl) {
                    reportToServer(reportUrl);
                }
            }

            // All three pictures start hidden so a recycled row keeps no image from its last item;
            // a style whose list is too short shows none.
            ivPic1.setVisibility(View.GONE);
            ivPic2.setVisibility(View.GONE);
            ivPic3.setVisibility(View.GONE);
            // The three-image style needs at least three small images, each one third of the
            // screen width minus 24dp at 219:164; for a third of 340px the height is 340*164/219 =
            // 254.
            if(pojo.displayStyle == EmConstant.DisplayStyle.STYLE_THREE){
                if(pojo.sImages != null &&pojo.sImages.size()>2){
                    String url1 = pojo.sImages.get(0);
                    String url2 = pojo.sImages.get(1);
                    String url3 = pojo.sImages.get(2);
                    ivPic1.setVisibility(View.VISIBLE);
                    ivPic2.setVisibility(View.VISIBLE);
                    ivPic3.setVisibility(View.VISIBLE);
                    int screenWidth = (EmDeviceUtil.getMobileWidth()-EmDeviceUtil.dip2px(24))/3;
                    int screenHeight = screenWidth*164/219;
                    ivPic1.getLayoutParams().width = screenWidth;
                    ivPic1.getLayoutParams().height = screenHeight;
                    ivPic2.getLayoutParams().width = screenWidth;
                    ivPic2.getLayoutParams().height = screenHeight;
                    ivPic3.getLayoutParams().width = screenWidth;
                    ivPic3.getLayoutParams().height = screenHeight;
                    loadBitmap(url1,ivPic1);
                    loadBitmap(url2,ivPic2);
                    loadBitmap(url3,ivPic3);
                }
            }else if(pojo.displayStyle == EmConstant.DisplayStyle.STYLE_ONE){
                // The single-image style reads bigImageUrl, not sImages, at full width minus 20dp
                // and 668:335; 1040px gives 1040*335/668 = 521.
                if(pojo.bigImageUrl != null && pojo.bigImageUrl.size()>0){
                    String url = pojo.bigImageUrl.get(0);
                    ivPic1.setVisibility(View.VISIBLE);
                    ivPic2.setVisibility(View.GONE);
                    ivPic3.setVisibility(View.GONE);
                    int screenWidth = EmDeviceUtil.getMobileWidth()-EmDeviceUtil.dip2px(20);
                    int screenHeight = screenWidth*335/668;
                    ivPic1.getLayoutParams().width = screenWidth;
                    ivPic1.getLayoutParams().height = screenHeight;
                    loadBitmap(url,ivPic1);
                }
            }else if(pojo.displayStyle == EmConstant.DisplayStyle.STYLE_TWO){
                // The two-image style needs at least two small images, each half the width minus
                // 22dp at 332:248; 520px gives 520*248/332 = 388.
                if(pojo.sImages != null &&pojo.sImages.size()>1){
                    String url1 = pojo.sImages.get(0);
                    String url2 = pojo.sImages.get(1);
                    ivPic1.setVisibility(View.VISIBLE);
                    ivPic2.setVisibility(View.VISIBLE);
                    ivPic3.setVisibility(View.GONE);
                    int screenWidth = (EmDeviceUtil.getMobileWidth()-EmDeviceUtil.dip2px(22))/2;
                    int screenHeight = screenWidth*248/332;
                    ivPic1.getLayoutParams().width = screenWidth;
                    ivPic1.getLayoutParams().height = screenHeight;
                    ivPic2.getLayoutParams().width = screenWidth;
                    ivPic2.getLayoutParams().height = screenHeight;
                    loadBitmap(url1,ivPic1);
                    loadBitmap(url2,ivPic2);
                }
            }
        }
    }

    /**
     * Loads imgUrl into imageView with the loader chosen by EmConfig; an empty or null URL shows
     * the default image at once with no request.
     */
    private void loadBitmap(final String imgUrl, final ImageView imageView) {
        if(TextUtils.isEmpty(imgUrl)){
            // Clearing the tag makes a download still running for this view drop its result, so it
            // cannot overwrite the default image.
            imageView.setTag(R.id.iv_pic, null);
            imageView.setImageResource(R.mipmap.em_img_default);
            return;
        }

        int type = EmConfig.getImageLoaderFactoryType();
        if(type == EmConstant.ImageFactory.TYPE_GLIDE){
            RequestManager requestManager = Glide.with(context.getApplicationContext());
            requestManager.load(imgUrl).into(imageView);
        }else if(type == EmConstant.ImageFactory.TYPE_PICASSO){
            RequestCreator requestCreator = Picasso.with(context.getApplicationContext()).load(imgUrl);
            requestCreator.placeholder(R.mipmap.em_img_default);
            requestCreator.into(imageView);
        }else{
            // The requested URL is stored on the view under the R.id.iv_pic key before the
            // download starts, so the callbacks can check that the view has not since been rebound
            // to another URL.
            imageView.setTag(R.id.iv_pic, imgUrl);
            EmHttpUtils.getInstance().doGet(imgUrl, new EmHttpCallbackBytesListener() {
                @Override
                public void onSuccess(byte[] bytes) {
                    // A recycled view now tagged with another URL, or with none, ignores this
                    // result, so stale images never land in the wrong row.
                    if(!imgUrl.equals(imageView.getTag(R.id.iv_pic))){
                        return;
                    }
                    // The downloaded bytes are decoded in full without sampling; if the bytes
                    // cannot be decoded, the bitmap is null and the view is left empty.
                    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                    Bitmap bitmap = BitmapFactory.decodeStream(bais);
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onError(Exception e) {
                    // The same tag check applies to failures, so only the current request can put
                    // the default image back.
                    if(!imgUrl.equals(imageView.getTag(R.id.iv_pic))){
                        return;
                    }
                    imageView.setImageResource(R.mipmap.em_img_default);
                }
            });
        }
    }

    /**
     * Sends a GET to urlReport and ignores both the response and any error, so a failed report is
     * neither retried nor logged.
     */
    private void reportToServer(String urlReport) {
        EmHttpUtils.getInstance().doGet(urlReport,new EmHttpCallbackStringListener() {

            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
