/*
 * Feeds a RecyclerView from a mixed list. NewsPojo entries become left-right or up-down news
 * cards, and any other entry is bound as a YdNativePojo ad card; an optional loading footer row
 * can follow the data. getItemViewType picks a layout, onCreateViewHolder inflates it and stores
 * the parent's Context, and onBindViewHolder fills it. Binding loads images through loadBitmap and
 * fires show and click tracking URLs through reportToServer. The footer flag is toggled by
 * showFooter and hideFooter, and the list itself is shared with the caller. A holder must be
 * created before any bound click or image callback runs, because both read the stored context.
 */
package com.yd.em.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.yd.common.pojo.YdNativePojo;
import com.yd.em.EmConfig;
import com.yd.em.R;
import com.yd.em.h5.EmH5Activity;
import com.yd.em.http.EmHttpCallbackBytesListener;
import com.yd.em.http.EmHttpCallbackStringListener;
import com.yd.em.http.EmHttpUtils;
import com.yd.em.pojo.NewsPojo;
import com.yd.em.rest.EmApiHelper;
import com.yd.em.util.EmConstant;
import com.yd.em.util.EmDeviceUtil;
import com.yd.em.vh.AdViewHolder;
import com.yd.em.vh.EmptyViewHolder;
import com.yd.em.vh.FooterViewHolder;
import com.yd.em.vh.LRViewHolder;
import com.yd.em.vh.UDViewHolder;

import com.bumptech.glide.Glide;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class EmV7NewsAdapter extends RecyclerView.Adapter {
    private List<Object> mData;
    private boolean showFooter;
    /**
     * View type ids only need to differ from each other. TYPE_DEFAULT_VIEW has no branch in
     * onCreateViewHolder, so it falls through to an EmptyViewHolder.
     */
    private static final int TYPE_FOOTER_VIEW = 98;
    private static final int TYPE_UP_DOWN_VIEW = 99;
    private static final int TYPE_LEFT_RIGHT_VIEW = 100;
    private static final int TYPE_DEFAULT_VIEW = 101;
    private static final int TYPE_AD_VIEW = 97;

    /**
     * Assigned in onCreateViewHolder and null before the first holder is created. loadBitmap and
     * the click listeners read it.
     */
    private Context context;

    /**
     * Shows url in imageView with the loader selected in EmConfig. The choices are Glide, Picasso
     * with the default image on error, or a raw HTTP download decoded here. A null or empty url
     * shows the default image at once.
     */
    private void loadBitmap(final String url, final ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            // Clearing a String tag makes any pending raw download for this view drop its result,
            // so a late response cannot replace the default image.
            if (imageView.getTag() instanceof String) {
                imageView.setTag(null);
            }
            imageView.setImageResource(R.mipmap.em_img_default);
            return;
        }
        int type = EmConfig.getImageLoaderFactoryType();
        if (type == EmConstant.ImageFactory.TYPE_GLIDE) {
            Glide.with(context.getApplicationContext()).load(url).into(imageView);
        } else if (type == EmConstant.ImageFactory.TYPE_PICASSO) {
            RequestCreator ri = Picasso.with(context.getApplicationContext()).load(url);
            ri.error(R.mipmap.em_img_default);
            ri.into(imageView);
        } else {
            // The tag records the url this view currently wants. Views are recycled, so both
            // callbacks compare against the tag and ignore a response once the view has been
            // rebound to another url.
            imageView.setTag(url);
            EmHttpUtils.getInstance().doGet(url, new EmHttpCallbackBytesListener() {
                @Override
                public void onError(Exception e) {
                    if (url.equals(imageView.getTag())) {
                        imageView.setImageResource(R.mipmap.em_img_default);
                    }
                }

                @Override
                public void onSuccess(byte[] bytes) {
                    if (!url.equals(imageView.getTag())) {
                        return;
                    }
                    // If the bytes are not a decodable image, decodeStream yields null and the
                    // view is left without a picture.
                    Bitmap img = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
                    imageView.setImageBitmap(img);
                }
            });
        }

    }

    /**
     * Fire-and-forget GET to a tracking URL; the response and any error are both discarded.
     */
    private void reportToServer(final String url) {
        EmHttpUtils.getInstance().doGet(url, new EmHttpCallbackStringListener() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onSuccess(String s) {

            }
        });
    }

    /**
     * locationId and catId are passed to reportStatistic and EmH5Activity.launch when a news card
     * is clicked.
     */
    private String userId;
    private String locationId;
    private String channelId;
    private String catId;

    public EmV7NewsAdapter(List<Object> datas, String userId, String locationId, String channelId, String catId) {
        // Keeps the caller's list itself, so changes made by the caller or by setADViewToPosition
        // are seen by both sides.
        this.mData = datas;
        this.userId = userId;
        this.locationId = locationId;
        this.channelId = channelId;
        this.catId = catId;
    }

    @Override
    public int getItemCount() {
        // The footer adds one row after the data. With 10 items and the footer shown this returns
        // 11, and position 10 is the footer. A null list gives 0 even when the footer flag is set.
        return mData == null ? 0 : mData.size() + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first because the footer position is one past the last list index and must never
        // reach mData.get.
        if (showFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER_VIEW;
        }
        if (mData.get(position) instanceof NewsPojo) {
            NewsPojo data = (NewsPojo) mData.get(position);
            // NewsPojo entries of type "sdkads" map to TYPE_DEFAULT_VIEW, which is rendered as an
            // empty View.
            if (data.type.equals("sdkads")) {
                return TYPE_DEFAULT_VIEW;
            }
            // Every displayStyle other than left-right uses the up-down layout.
            if (mData != null && data.displayStyle == EmConstant.DisplayStyle.STYLE_LEFT_RIGHT) {
                return TYPE_LEFT_RIGHT_VIEW;
            } else {
                return TYPE_UP_DOWN_VIEW;
            }
        } else {
            // Every entry that is not a NewsPojo is an ad slot, and onBindViewHolder casts it to
            // YdNativePojo.
            return TYPE_AD_VIEW;
        }

    }

    /**
     * Neither this nor showFooter notifies the RecyclerView. The caller must refresh it for the
     * footer row to appear or vanish.
     */
    public void hideFooter() {
        showFooter = false;
    }

    public boolean isShowFooter() {
        return showFooter;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, not on the view type. Footer and empty holders match
        // no branch and get nothing bound.
        if (holder instanceof AdViewHolder) {
            AdViewHolder udHolder = (AdViewHolder) holder;
            if (position < getItemCount()) {
                final YdNativePojo data = (YdNativePojo) mData.get(position);
                // 现在显示出来的时候一定要给我设置好
                // 一定要设置View渲染视图以及创建点击事件数组下面已经实现
                // 一定要设置View渲染视图以及创建点击事件数组下面已经实现
                // 一定要设置View渲染视图以及创建点击事件数组下面已经实现
                data.bindViewGroup(udHolder.llContainer);
                // 创建可以点击View的数组
                List<View> clickViewList = new ArrayList<>();
                clickViewList.add(udHolder.llContainer);
                // 现在显示出来的时候一定要给我设置好
                // 一定要设置View渲染视图以及创建点击事件数组下面已经实现
                // 一定要设置View渲染视图以及创建点击事件数组下面已经实现
                // 一定要设置View渲染视图以及创建点击事件数组下面已经实现
                data.bindClickViews(clickViewList);
                // render is called only after the container and the clickable views have been
                // handed to the ad.
                data.render();

                udHolder.tvTitle.setText(data.title);
                udHolder.tvDesc.setText(data.desc);


                // The ad image spans the screen width minus 20dp at a 690:388 ratio. With a 1080px
                // screen at density 3, 20dp is 60px, so the width is 1020 and the height is
                // 1020*388/690 = 573 after integer division.
                int contentViewWidth = EmDeviceUtil.getMobileWidth() - EmDeviceUtil.dip2px(20);
                udHolder.ivPic.getLayoutParams().width = contentViewWidth;
                udHolder.ivPic.getLayoutParams().height = contentViewWidth * 388 / 690;
                loadBitmap(data.imgUrl, udHolder.ivPic);
            }
        } else if (holder instanceof LRViewHolder) {
            if (position < getItemCount()) {
                // 左右布局
                final NewsPojo data = (NewsPojo) mData.get(position);
                // Only type "ads" shows the ad badge. Both branches set visibility, so a recycled
                // view never keeps a stale badge.
                if ("ads".equals(data.type)) {
                    ((LRViewHolder) holder).ivAdLogo.setVisibility(View.VISIBLE);
                } else {
                    ((LRViewHolder) holder).ivAdLogo.setVisibility(View.GONE);
                }
                LRViewHolder lrViewHolder = (LRViewHolder) holder;
                lrViewHolder.tvTitle.setText(data.title);
                lrViewHolder.tvSource.setText(data.source);

                if (data.isTop == 1) {
                    lrViewHolder.ivTop.setVisibility(View.VISIBLE);
                } else {
                    lrViewHolder.ivTop.setVisibility(View.GONE);
                }
                // A click first reports the statistic, then opens the detail page, then pings the
                // click report URL.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EmApiHelper.getInstance().reportStatistic(locationId, catId, EmConstant.EventType.NEWS_CLICK, data.id);
                        EmH5Activity.launch(context, data.detailUrl, locationId, catId, data.id);
                        reportToServer(data.clickReportUrl);
                    }
                });
                // Show-report URLs fire on every bind, so a card scrolled away and back is
                // reported again.
                List<String> showReportUrl = data.showReportUrl;
                if (showReportUrl != null) {
                    for (String url : showReportUrl) {
                        reportToServer(url);
                    }
                }

                // The left-right layout uses only the first small image. Passing null shows the
                // placeholder and cancels a pending raw download left from the view's previous
                // item.
                List<String> url = data.sImages;
                if (url != null && url.size() > 0) {
                    String imgUrl = data.sImages.get(0);
                    loadBitmap(imgUrl, lrViewHolder.ivPic);
                } else {
                    loadBitmap(null, lrViewHolder.ivPic);
                }

            }
        } else if (holder instanceof UDViewHolder) {
            UDViewHolder udHolder = (UDViewHolder) holder;
            if (position < getItemCount()) {
                final NewsPojo data = (NewsPojo) mData.get(position);
                udHolder.tvTitle.setText(data.title);
                udHolder.tvSource.setText(data.source);

                if (data.isTop == 1) {
                    udHolder.ivTop.setVisibility(View.VISIBLE);
                } else {
                    udHolder.ivTop.setVisibility(View.GONE);
                }
                udHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EmApiHelper.getInstance().reportStatistic(locationId, catId, EmConstant.EventType.NEWS_CLICK, data.id);
                        EmH5Activity.launch(context, data.detailUrl, locationId, catId, data.id);
                        reportToServer(data.clickReportUrl);
                    }
                });
                List<String> showReportUrl = data.showReportUrl;
                if (showReportUrl != null) {
                    for (String url : showReportUrl) {
                        reportToServer(url);
                    }
                }
                // displayStyle decides how many of the three image views are visible and how each
                // is sized. STYLE_ONE reads bigImageUrl, while the other styles read sImages.
                int displayStyle = data.displayStyle; // 0 左右布局(单图) 1 上下布局(组图) 2 上下布局(大图) 3 上下布局(双图)
                if (displayStyle == EmConstant.DisplayStyle.STYLE_THREE) {
                    List<String> url = data.sImages;
                    // The three-image layout needs at least three urls. Fewer urls hide the image
                    // views.
                    if (url != null && url.size() > 2) {
                        String imgUrl1 = data.sImages.get(0);
                        String imgUrl2 = data.sImages.get(1);
                        String imgUrl3 = data.sImages.get(2);
                        udHolder.ivPic1.setVisibility(View.VISIBLE);
                        udHolder.ivPic2.setVisibility(View.VISIBLE);
                        udHolder.ivPic3.setVisibility(View.VISIBLE);

                        // Three equal columns of the screen width minus 24dp, with height at
                        // 164:219 of the width. On a 1080px screen at density 3: (1080 - 72) / 3 =
                        // 336 wide and 336*164/219 = 251 high.
                        int contentViewWidth = (EmDeviceUtil.getMobileWidth() - EmDeviceUtil.dip2px(24)) / 3;
                        int contentViewHeight = contentViewWidth * 164 / 219;
                        udHolder.ivPic1.getLayoutParams().width = contentViewWidth;
                        udHolder.ivPic1.getLayoutParams().height = contentViewHeight;

                        udHolder.ivPic2.getLayoutParams().width = contentViewWidth;
                        udHolder.ivPic2.getLayoutParams().height = contentViewHeight;

                        udHolder.ivPic3.getLayoutParams().width = contentViewWidth;
                        udHolder.ivPic3.getLayoutParams().height = contentViewHeight;

                        loadBitmap(imgUrl1, udHolder.ivPic1);
                        loadBitmap(imgUrl2, udHolder.ivPic2);
                        loadBitmap(imgUrl3, udHolder.ivPic3);
                    } else {
                        udHolder.ivPic1.setVisibility(View.GONE);
                        udHolder.ivPic2.setVisibility(View.GONE);
                        udHolder.ivPic3.setVisibility(View.GONE);
                    }
                } else if (displayStyle == EmConstant.DisplayStyle.STYLE_ONE) {
                    List<String> url = data.bigImageUrl;
                    if (url != null && url.size() > 0) {
                        String imgUrl = data.bigImageUrl.get(0);

                        udHolder.ivPic1.setVisibility(View.VISIBLE);
                        udHolder.ivPic2.setVisibility(View.GONE);
                        udHolder.ivPic3.setVisibility(View.GONE);
                        int contentViewWidth = EmDeviceUtil.getMobileWidth() - EmDeviceUtil.dip2px(20);
                        // On a 1080px screen at density 3 the single big image is 1020 wide and
                        // 1020*335/668 = 511 high.
                        int contentViewHeight = contentViewWidth * 335 / 668;
                        udHolder.ivPic1.getLayoutParams().width = contentViewWidth;
                        udHolder.ivPic1.getLayoutParams().height = contentViewHeight;
                        loadBitmap(imgUrl, udHolder.ivPic1);
                    }
                } else if (displayStyle == EmConstant.DisplayStyle.STYLE_TWO) {
                    List<String> url = data.sImages;
                    if (url != null && url.size() > 1) {
                        String imgUrl1 = data.sImages.get(0);
                        String imgUrl2 = data.sImages.get(1);
                        udHolder.ivPic1.setVisibility(View.VISIBLE);
                        udHolder.ivPic2.setVisibility(View.VISIBLE);
                        udHolder.ivPic3.setVisibility(View.GONE);

                        // Two columns of the screen width minus 22dp, with height at 248:332 of
                        // the width. On a 1080px screen at density 3: (1080 - 66) / 2 = 507 wide
                        // and 507*248/332 = 378 high.
                        int contentViewWidth = (EmDeviceUtil.getMobileWidth() - EmDeviceUtil.dip2px(22)) / 2;
                        int contentViewHeight = contentViewWidth * 248 / 332;
                        udHolder.ivPic1.getLayoutParams().width = contentViewWidth;
                        udHolder.ivPic1.getLayoutParams().height = contentViewHeight;

                        udHolder.ivPic2.getLayoutParams().width = contentViewWidth;
                        udHolder.ivPic2.getLayoutParams().height = contentViewHeight;

                        loadBitmap(imgUrl1, udHolder.ivPic1);
                        loadBitmap(imgUrl2, udHolder.ivPic2);
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten on every call, so loadBitmap and the click handlers use the context of the
        // most recent parent.
        context = parent.getContext();
        if (viewType == TYPE_FOOTER_VIEW) {
            return new FooterViewHolder(View.inflate(parent.getContext(), R.layout.em_footer_loading, null));
        }
        if (viewType == TYPE_UP_DOWN_VIEW) {
            View v = View.inflate(parent.getContext(), R.layout.em_item_up_down, null);
            return new UDViewHolder(v);
        }
        if (viewType == TYPE_LEFT_RIGHT_VIEW) {
            View v = View.inflate(parent.getContext(), R.layout.em_item_left_right, null);
            return new LRViewHolder(v);
        }
        if (viewType == TYPE_AD_VIEW) {
            View v = View.inflate(parent.getContext(), R.layout.em_item_ad, null);
            return new AdViewHolder(v);
        }
        // Any type without a layout, such as TYPE_DEFAULT_VIEW, gets a bare View with no content.
        return new EmptyViewHolder(new View(parent.getContext()));
    }

    /**
     * Replaces an existing entry in place rather than inserting one. Out-of-range positions and a
     * null adView are ignored, and the RecyclerView is not notified.
     */
    public void setADViewToPosition(int position, Object adView) {
        if (position >= 0 && position < mData.size() && adView != null) {
            mData.set(position, adView);
        }
    }

    public void showFooter() {
        showFooter = true;
    }
}
