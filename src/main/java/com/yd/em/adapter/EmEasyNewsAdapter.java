/*
 * Binds a mixed feed of news items, native ad objects and prebuilt ad views to a recycler list.
 * getViewType picks a view type from each item's class and fields, OnCreateViewHolder turns that
 * type into one of the inner holders, and each holder's setData styles its text from the shared
 * EmTextStyle, fills its views and loads pictures through loadBitmap. All holders share two pieces
 * of adapter state. imageUrls lets a late custom download for a recycled view be dropped, and
 * reportedItems makes each news item's show-report urls go out through reportToServer only once.
 */
package com.yd.em.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yd.common.pojo.YdNativePojo;
import com.yd.em.EmConfig;
import com.yd.em.EmTextStyle;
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

import com.bumptech.glide.Glide;
import com.squareup.picasso.RequestCreator;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class EmEasyNewsAdapter extends MyEasyRecyclerArrayAdapter<Object> {
    /**
     * View type ids returned by getViewType and matched in OnCreateViewHolder; they only need to
     * differ from each other. TYPE_DEFAULT_VIEW has no case of its own in OnCreateViewHolder, so
     * it ends in the empty holder.
     */
    private final static int TYPE_UP_DOWN_VIEW = 96;
    private final static int TYPE_LEFT_RIGHT_VIEW = 97;
    private final static int TYPE_AD_VIEW = 95;
    private final static int TYPE_AD_TEMPLATE_VIEW = 94;
    private final static int TYPE_DEFAULT_VIEW = 101;
    private final static int TYPE_VIDEO = 102;//视频
    /**
     * Used only for its application context, which is passed to Glide and Picasso.
     */
    private Context context;
    /**
     * May be null. Every holder then falls back to fixed styles: a 16dip #101010 title and an
     * 11dip #828A94 source or description line.
     */
    private EmTextStyle emTextStyle;
    // Last url requested for each view, so a late download for a recycled view is dropped.
    private final WeakHashMap<ImageView, String> imageUrls = new WeakHashMap<>();
    // Items whose show-report urls were already sent.
    private final Set<Object> reportedItems = Collections.newSetFromMap(new WeakHashMap<Object, Boolean>());


    public EmEasyNewsAdapter(Context context, EmTextStyle emTextStyle) {
        super(context);
        this.context = context;
        this.emTextStyle = emTextStyle;
    }

    /**
     * @param pictureUrl 图片地址
     * @param imageView  target view; shows the default image when the url is empty or loading fails
     */
    private void loadBitmap(final String pictureUrl, final ImageView imageView) {
        // The url is recorded before any branch, even when it is empty. A pending download for an
        // earlier url then finds a mismatch and drops its result. Example: a view is bound to url
        // A, then rebound to B before A arrives; A's callback compares A with B and returns.
        imageUrls.put(imageView, pictureUrl);
        if (TextUtils.isEmpty(pictureUrl)) {
            imageView.setImageResource(R.mipmap.em_img_default);
        } else {
            // The loader is read from EmConfig on every call. 1 uses Glide, 2 uses Picasso, and any
            // other value downloads the bytes with EmHttpUtils and decodes them here.
            int type = EmConfig.getImageLoaderFactoryType();
            if (type == EmConstant.ImageFactory.TYPE_GLIDE) {
                // Glide shows the error placeholder by itself. The imageUrls check below applies
                // only to the EmHttpUtils path.
                Glide.with(context.getApplicationContext()).load(pictureUrl).error(R.mipmap.em_img_default).into(imageView);
            } else if (type == EmConstant.ImageFactory.TYPE_PICASSO) {
                RequestCreator req = Picasso.with(context.getApplicationContext()).load(pictureUrl);
                req.error(R.mipmap.em_img_default);
                req.into(imageView);
            } else {
                EmHttpUtils.getInstance().doGet(pictureUrl, new EmHttpCallbackBytesListener() {
                    @Override
                    public void onSuccess(byte[] response) {
                        // decodeStream returns null for bytes that are not an image, in which case
                        // the default image is shown.
                        if (!TextUtils.equals(pictureUrl, imageUrls.get(imageView))) {
                            // The view was rebound to another url, or to none through an empty
                            // url, after this request started, so the bytes belong to an earlier
                            // item.
                            return;
                        }
                        Bitmap bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(response));
                        if (bmp != null) {
                            imageView.setImageBitmap(bmp);
                        } else {
                            imageView.setImageResource(R.mipmap.em_img_default);
                        }

                    }

                    @Override
                    public void onError(Exception e) {
                        // This guard has the same purpose: a failure for an old url must not
                        // replace whatever the newer url has already shown.
                        if (!TextUtils.equals(pictureUrl, imageUrls.get(imageView))) {
                            return;
                        }
                        imageView.setImageResource(R.mipmap.em_img_default);
                    }
                });
            }
        }

    }

    // Sends a GET to the report url; the result is ignored
    public void reportToServer(String url) {
        // Fire and forget: there is no retry, and both callbacks are empty, so a failed report is
        // simply lost.
        EmHttpUtils.getInstance().doGet(url, new EmHttpCallbackStringListener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public MyEasyBaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Each supported type gets its own layout. Any other value, including TYPE_DEFAULT_VIEW
        // for "sdkads" news items, gets the em_item_empty holder.
        if (viewType == TYPE_AD_VIEW) {
            return new NestedAdViewHolderMyEasy(parent);
        }
        if (viewType == TYPE_LEFT_RIGHT_VIEW) {
            return new NestedLRViewHolderMyEasy(parent);
        }
        if (viewType == TYPE_UP_DOWN_VIEW) {
            return new NestedUDViewHolderMyEasy(parent);
        }
        if (viewType == TYPE_VIDEO) {
            return new NestedVideoViewHolderMyEasy(parent);
        }
        if (viewType == TYPE_AD_TEMPLATE_VIEW) {
            return new TemplateAdViewHolderMyEasy(parent);
        }
        return new NestedEmptyViewHolderMyEasy(parent);
    }

    @Override
    public int getViewType(int position) {
        // Order matters: the "sdkads" and "video" checks run before displayStyle, so a video item
        // is always shown as video whatever its displayStyle. A null type goes on to the
        // displayStyle check.
        if (mObjects.get(position) instanceof NewsPojo) {
            // The type string is compared with equals on the literal, so a null type does not
            // throw here.
            NewsPojo newsPojo = (NewsPojo) mObjects.get(position);
            if ("sdkads".equals(newsPojo.type)) {
                return TYPE_DEFAULT_VIEW;
            }
            if ("video".equals(newsPojo.type)) {
                return TYPE_VIDEO;
            }
            // Any displayStyle other than left-right goes to the up-down holder, including three,
            // one, two or unknown values. That holder then chooses the picture layout itself.
            if (newsPojo.displayStyle == EmConstant.DisplayStyle.STYLE_LEFT_RIGHT) {
                return TYPE_LEFT_RIGHT_VIEW;
            } else {
                return TYPE_UP_DOWN_VIEW;
            }

        } else if (mObjects.get(position) instanceof View) {
            //模板广告
            return TYPE_AD_TEMPLATE_VIEW;
        }

        //原生广告
        return TYPE_AD_VIEW;
    }


    /**
     * Shows a news item as text beside one small picture, using the em_item_left_right layout.
     */
    public class NestedLRViewHolderMyEasy extends MyEasyBaseViewHolder<NewsPojo> {
        public ImageView ivPic, ivAdLogo, ivTop;
        public TextView tvTitle, tvSource, tvMore, tvCatalog;
        public RelativeLayout rlMore;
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
        public void setData(final NewsPojo data) {
            super.setData(data);
            // Sizes apply only when above zero, and colors only when non-empty; otherwise the
            // fixed defaults are used. A color is passed to Color.parseColor, which throws
            // IllegalArgumentException for a string it cannot parse, such as one without the
            // leading #.
            if (emTextStyle != null) {
                if (emTextStyle.titleSize > 0) {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, emTextStyle.titleSize);
                } else {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }

                if (!TextUtils.isEmpty(emTextStyle.titleColor)) {
                    tvTitle.setTextColor(Color.parseColor(emTextStyle.titleColor));
                } else {
                    tvTitle.setTextColor(Color.parseColor("#101010"));
                }

                if (emTextStyle.sourceSize > 0) {
                    tvSource.setTextSize(TypedValue.COMPLEX_UNIT_DIP, emTextStyle.sourceSize);
                } else {
                    tvSource.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                }

                if (!TextUtils.isEmpty(emTextStyle.sourceColor)) {
                    tvSource.setTextColor(Color.parseColor(emTextStyle.sourceColor));
                } else {
                    tvSource.setTextColor(Color.parseColor("#828A94"));
                }
            } else {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tvTitle.setTextColor(Color.parseColor("#101010"));
                tvSource.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                tvSource.setTextColor(Color.parseColor("#828A94"));
            }
            // For "sdkads" the whole content container is hidden, and no text, pictures or reports
            // are set for the item.
            if ("sdkads".equals(data.type)) {
                //自渲染广告不处理
                llItemContainer.setVisibility(View.GONE);
            } else {
                llItemContainer.setVisibility(View.VISIBLE);

                // Only items whose type is exactly "ads" show the ad logo. The logo is hidden
                // again for other items so that a recycled holder does not keep it.
                if ("ads".equals(data.type)) {
                    ivAdLogo.setVisibility(View.VISIBLE);
                } else {
                    ivAdLogo.setVisibility(View.GONE);
                }
                tvTitle.setText(data.title);
                // With a feedTime, both parts are joined by two spaces, for example source "Daily"
                // and feedTime "3h" give "Daily  3h". A null source with a feedTime shows as "null
                // 3h" through string concatenation.
                if (TextUtils.isEmpty(data.feedTime)) {
                    tvSource.setText(data.source);
                } else {
                    tvSource.setText(data.source + "  " + data.feedTime);
                }

                // Any isTop other than 1 hides the top badge.
                if (data.isTop == 1) {
                    ivTop.setVisibility(View.VISIBLE);
                    // With topType 2 and an empty topImage, or with any other topType, ivTop is
                    // hidden.
                    if (data.topType == 1) {
                        ivTop.setImageResource(R.mipmap.em_icon_top);
                    } else {
                        if (data.topType == 2 && !TextUtils.isEmpty(data.topImage)) {
                            loadBitmap(data.topImage, ivTop);
                        } else {
                            ivTop.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ivTop.setVisibility(View.GONE);
                }

                // The show-report urls are sent once per item; reportedItems records the items
                // already reported.
                List<String> reports = data.showReportUrl;
                // The null check comes first, so an item without report urls is never added to the
                // set. add returns false for an item already present, so rebinding after a scroll
                // sends nothing. Membership follows the item's equals and hashCode, and weak keys
                // let items that are no longer referenced leave the set.
                if (reports != null && reportedItems.add(data)) {
                    for (String report : reports) {
                        reportToServer(report);
                    }
                }
                List<String> sImages = data.sImages;
                // With no small images, ivPic shows the default image.
                if (sImages != null && sImages.size() > 0) {
                    String img = data.sImages.get(0);
                    loadBitmap(img, ivPic);
                } else {
                    // Passing null shows the default image and records null for ivPic, so a
                    // download still pending for the previous item is ignored.
                    loadBitmap(null, ivPic);
                }
            }
        }
    }

    /**
     * Shows a news item as a title and source line above up to three pictures, using the
     * em_item_up_down layout. The picture layout depends on displayStyle.
     */
    public class NestedUDViewHolderMyEasy extends MyEasyBaseViewHolder<NewsPojo> {
        public ImageView ivPic1, ivPic2, ivPic3, ivTop;
        public TextView tvTitle, tvSource, tvMore, tvCatalog;
        public RelativeLayout rlMore;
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
        public void setData(final NewsPojo data) {
            super.setData(data);
            if (emTextStyle != null) {
                if (emTextStyle.titleSize > 0) {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, emTextStyle.titleSize);
                } else {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }

                if (!TextUtils.isEmpty(emTextStyle.titleColor)) {
                    tvTitle.setTextColor(Color.parseColor(emTextStyle.titleColor));
                } else {
                    tvTitle.setTextColor(Color.parseColor("#101010"));
                }

                if (emTextStyle.sourceSize > 0) {
                    tvSource.setTextSize(TypedValue.COMPLEX_UNIT_DIP, emTextStyle.sourceSize);
                } else {
                    tvSource.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                }

                if (!TextUtils.isEmpty(emTextStyle.sourceColor)) {
                    tvSource.setTextColor(Color.parseColor(emTextStyle.sourceColor));
                } else {
                    tvSource.setTextColor(Color.parseColor("#828A94"));
                }
            } else {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tvTitle.setTextColor(Color.parseColor("#101010"));
                tvSource.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                tvSource.setTextColor(Color.parseColor("#828A94"));
            }

            // Unlike the left-right holder, text is filled before the "sdkads" check, although the
            // container holding it may then be hidden.
            tvTitle.setText(data.title);
            if (TextUtils.isEmpty(data.feedTime)) {
                tvSource.setText(data.source);
            } else {
                tvSource.setText(data.source + "  " + data.feedTime);
            }

            if ("sdkads".equals(data.type)) {
                //自渲染广告不处理
                llItemContainer.setVisibility(View.GONE);
            } else {
                llItemContainer.setVisibility(View.VISIBLE);

                if (data.isTop == 1) {
                    ivTop.setVisibility(View.VISIBLE);
                    // With topType 2 and an empty topImage, or with any other topType, ivTop is
                    // hidden.
                    if (data.topType == 1) {
                        ivTop.setImageResource(R.mipmap.em_icon_top);
                    } else {
                        if (data.topType == 2 && !TextUtils.isEmpty(data.topImage)) {
                            loadBitmap(data.topImage, ivTop);
                        } else {
                            ivTop.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ivTop.setVisibility(View.GONE);
                }
                // The show-report urls are sent once per item; reportedItems records the items
                // already reported.
                List<String> reports = data.showReportUrl;
                if (reports != null && reportedItems.add(data)) {
                    for (String report : reports) {
                        reportToServer(report);
                    }
                }

                // All three pictures start hidden, so a recycled holder never keeps pictures from
                // its previous item. Each style below shows only the ones it fills.
                ivPic1.setVisibility(View.GONE);
                ivPic2.setVisibility(View.GONE);
                ivPic3.setVisibility(View.GONE);
                //三张图片
                if (data.displayStyle == EmConstant.DisplayStyle.STYLE_THREE) {
                    // The three-picture style needs at least three small images; with fewer, all
                    // three views stay hidden.
                    if (data.sImages != null && data.sImages.size() > 2) {
                        String img1 = data.sImages.get(0);
                        String img2 = data.sImages.get(1);
                        String img3 = data.sImages.get(2);
                        ivPic1.setVisibility(View.VISIBLE);
                        ivPic2.setVisibility(View.VISIBLE);
                        ivPic3.setVisibility(View.VISIBLE);

                        // Three equal widths share the screen minus 24dip of spacing, with a
                        // 219:164 aspect. Example: a 1080px screen where dip2px(24) returns 72
                        // gives (1080-72)/3 = 336 wide and 336*164/219 = 251 high, with integer
                        // division rounding down.
                        int imgWidth = (EmDeviceUtil.getMobileWidth() - EmDeviceUtil.dip2px(24)) / 3;
                        int imgHeight = imgWidth * 164 / 219;
                        ivPic1.getLayoutParams().width = imgWidth;
                        ivPic1.getLayoutParams().height = imgHeight;
                        ivPic2.getLayoutParams().width = imgWidth;
                        ivPic2.getLayoutParams().height = imgHeight;
                        ivPic3.getLayoutParams().width = imgWidth;
                        ivPic3.getLayoutParams().height = imgHeight;
                        loadBitmap(img1, ivPic1);
                        loadBitmap(img2, ivPic2);
                        loadBitmap(img3, ivPic3);
                    }

                }
                //大图
                else if (data.displayStyle == EmConstant.DisplayStyle.STYLE_ONE) {
                    // The big-picture style reads bigImageUrl, not sImages, and needs at least one
                    // entry.
                    if (data.bigImageUrl != null && data.bigImageUrl.size() > 0) {
                        String img = data.bigImageUrl.get(0);
                        ivPic1.setVisibility(View.VISIBLE);
                        ivPic2.setVisibility(View.GONE);
                        ivPic3.setVisibility(View.GONE);

                        // Full width minus 20dip, with a 668:335 aspect. Example: 1080px and
                        // dip2px(20) = 60 give 1020 wide and 1020*335/668 = 511 high.
                        int imgWidth = EmDeviceUtil.getMobileWidth() - EmDeviceUtil.dip2px(20);
                        int imgHeight = imgWidth * 335 / 668;
                        ivPic1.getLayoutParams().width = imgWidth;
                        ivPic1.getLayoutParams().height = imgHeight;
                        loadBitmap(img, ivPic1);
                    }

                }
                //两张图片
                else if (data.displayStyle == EmConstant.DisplayStyle.STYLE_TWO) {
                    // The two-picture style needs at least two small images; only the first two
                    // are used.
                    if (data.sImages != null && data.sImages.size() > 1) {
                        String img1 = data.sImages.get(0);
                        String img2 = data.sImages.get(1);
                        ivPic1.setVisibility(View.VISIBLE);
                        ivPic2.setVisibility(View.VISIBLE);
                        ivPic3.setVisibility(View.GONE);

                        // Two equal widths share the screen minus 22dip, with a 332:248 aspect.
                        // Example: 1080px and dip2px(22) = 66 give (1080-66)/2 = 507 wide and
                        // 507*248/332 = 378 high.
                        int imgWidth = (EmDeviceUtil.getMobileWidth() - EmDeviceUtil.dip2px(22)) / 2;
                        int imgHeight = imgWidth * 248 / 332;
                        ivPic1.getLayoutParams().width = imgWidth;
                        ivPic1.getLayoutParams().height = imgHeight;
                        ivPic2.getLayoutParams().width = imgWidth;
                        ivPic2.getLayoutParams().height = imgHeight;
                        loadBitmap(img1, ivPic1);
                        loadBitmap(img2, ivPic2);
                    }
                }
            }
        }
    }

    /**
     * Shows a video item as a cover picture, title, time, duration, source with avatar and up to
     * two tags, using the em_item_video_recommend layout.
     */
    public class NestedVideoViewHolderMyEasy extends MyEasyBaseViewHolder<NewsPojo> {
        public ImageView ivPic;
        public TextView tvTitle, tvTime;
        public TextView tvDuration;
        public TextView tvSource, tvTag1, tvTag2;
        public EmCircleImageView ivAvatar;

        public NestedVideoViewHolderMyEasy(ViewGroup parent) {
            super(parent, R.layout.em_item_video_recommend);
            tvTitle = $(R.id.tv_title);
            tvTime = $(R.id.tv_time);

            tvDuration = $(R.id.tv_duration);

            tvSource = $(R.id.tv_source);
            tvTag1 = $(R.id.tv_tag1);
            tvTag2 = $(R.id.tv_tag2);
            ivPic = $(R.id.tv_pic);
            ivAvatar = $(R.id.iv_avatar);
        }

        @Override
        public void setData(final NewsPojo data) {
            super.setData(data);

            if (emTextStyle != null) {
                if (emTextStyle.titleSize > 0) {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, emTextStyle.titleSize);
                } else {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }

                if (!TextUtils.isEmpty(emTextStyle.titleColor)) {
                    tvTitle.setTextColor(Color.parseColor(emTextStyle.titleColor));
                } else {
                    tvTitle.setTextColor(Color.parseColor("#101010"));
                }
                if (emTextStyle.sourceSize > 0) {
                    tvSource.setTextSize(TypedValue.COMPLEX_UNIT_DIP, emTextStyle.sourceSize);
                } else {
                    tvSource.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                }
                if (!TextUtils.isEmpty(emTextStyle.sourceColor)) {
                    tvSource.setTextColor(Color.parseColor(emTextStyle.sourceColor));
                } else {
                    tvSource.setTextColor(Color.parseColor("#828A94"));
                }
            } else {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tvTitle.setTextColor(Color.parseColor("#101010"));
                tvSource.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                tvSource.setTextColor(Color.parseColor("#828A94"));
            }

            tvTitle.setText(data.title);
            // The time is shown on its own line here, not joined to the source as in the news
            // holders.
            if (!TextUtils.isEmpty(data.feedTime)) {
                tvTime.setText(data.feedTime);
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }

            tvSource.setText(data.source);
            if (!TextUtils.isEmpty(data.tags)) {
                tvTag1.setVisibility(View.VISIBLE);
                // Tags are comma separated, and at most the first two are shown. "a,b,c" gives
                // tvTag1 "a" and tvTag2 "b". Because String.split drops trailing empty parts, "a,"
                // yields one part, so tvTag1 shows the whole string "a,".
                String[] tempTags = data.tags.split(",");
                if (tempTags.length > 1) {
                    tvTag2.setVisibility(View.VISIBLE);
                    tvTag1.setText(tempTags[0]);
                    tvTag2.setText(tempTags[1]);
                } else {
                    tvTag2.setVisibility(View.GONE);
                    tvTag1.setText(data.tags);
                }
            } else {
                tvTag1.setVisibility(View.GONE);
                tvTag2.setVisibility(View.GONE);
            }

            // duration is in seconds and is formatted as two-digit minutes and seconds. Examples:
            // 7 gives "00:07", 45 gives "00:45", 125 gives 2 minutes 5 seconds, "02:05". Minutes
            // are not folded into hours, so 3725 gives "62:05".
            String duration;
            int tempd = data.duration;
            if (tempd < 60) {
                if (tempd < 10) {
                    duration = "00:0" + data.duration;
                } else {
                    duration = "00:" + data.duration;
                }
            } else {
                int minute = tempd / 60;
                int second = tempd % 60;
                if (minute < 10) {
                    if (second < 10) {
                        duration = "0" + minute + ":0" + second;
                    } else {
                        duration = "0" + minute + ":" + second;
                    }
                } else {
                    if (second < 10) {
                        duration = minute + ":0" + second;
                    } else {
                        duration = minute + ":" + second;
                    }
                }

            }
            tvDuration.setText(duration);


            List<String> bigImageUrl = data.bigImageUrl;
            // loadBitmap is called for the cover only when bigImageUrl has at least one entry, and
            // only the first entry is used.
            if (bigImageUrl != null && bigImageUrl.size() > 0) {
                loadBitmap(data.bigImageUrl.get(0), ivPic);
            }

            // The avatar is loaded only for a non-empty url and is hidden otherwise.
            if (!TextUtils.isEmpty(data.sourceAvatar)) {
                loadBitmap(data.sourceAvatar, ivAvatar);
                ivAvatar.setVisibility(View.VISIBLE);
            } else {
                ivAvatar.setVisibility(View.GONE);
            }

            // The show-report urls are sent once per item; reportedItems records the items already
            // reported.
            List<String> reportList = data.showReportUrl;
            if (reportList != null && reportedItems.add(data)) {
                for (String url : reportList) {
                    reportToServer(url);
                }

            }
        }
    }

    /**
     * Shows a native ad object with title, description and one picture, using the em_item_ad
     * layout.
     */
    public class NestedAdViewHolderMyEasy extends MyEasyBaseViewHolder<YdNativePojo> {
        public ImageView ivPic, ivAd;
        public TextView tvTitle, tvDesc;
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
        public void setData(final YdNativePojo data) {
            super.setData(data);
            // The container and the clickable list are handed to the ad object before render() is
            // called. The list holds only llContainer.
            data.bindViewGroup(llContainer);
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(llContainer);
            data.bindClickViews(clickableViews);

            data.render();

            // The ad description uses the source size and color from EmTextStyle, with the same
            // defaults as the news holders.
            if (emTextStyle != null) {
                if (emTextStyle.titleSize > 0) {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, emTextStyle.titleSize);
                } else {
                    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                }

                if (!TextUtils.isEmpty(emTextStyle.titleColor)) {
                    tvTitle.setTextColor(Color.parseColor(emTextStyle.titleColor));
                } else {
                    tvTitle.setTextColor(Color.parseColor("#101010"));
                }
                if (emTextStyle.sourceSize > 0) {
                    tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, emTextStyle.sourceSize);
                } else {
                    tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                }
                if (!TextUtils.isEmpty(emTextStyle.sourceColor)) {
                    tvDesc.setTextColor(Color.parseColor(emTextStyle.sourceColor));
                } else {
                    tvDesc.setTextColor(Color.parseColor("#828A94"));
                }
            } else {
                tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tvTitle.setTextColor(Color.parseColor("#101010"));
                tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                tvDesc.setTextColor(Color.parseColor("#828A94"));
            }

            tvTitle.setText(data.title);
            tvDesc.setText(data.desc);
            // Full width minus 20dip, with a 690:388 aspect. Example: 1080px and dip2px(20) = 60
            // give 1020 wide and 1020*388/690 = 573 high.
            int imgWidth = EmDeviceUtil.getMobileWidth() - EmDeviceUtil.dip2px(20);
            ivPic.getLayoutParams().width = imgWidth;
            ivPic.getLayoutParams().height = imgWidth * 388 / 690;
            // An empty imgUrl shows the default image.
            loadBitmap(data.imgUrl, ivPic);
        }
    }

    /**
     * Hosts a prebuilt ad view inside a FrameLayout from the em_item_ad_template layout.
     */
    public class TemplateAdViewHolderMyEasy extends MyEasyBaseViewHolder<View> {
        public FrameLayout flAdContainer;

        public TemplateAdViewHolderMyEasy(ViewGroup parent) {
            super(parent, R.layout.em_item_ad_template);
            flAdContainer = $(R.id.fl_template_ad_container);
        }

        @Override
        public void setData(View data) {
            // A null item leaves the container as it was.
            if (data != null) {
                // Clearing first also detaches the ad view if it is already in this container. Its
                // parent then becomes null, and it is added back below.
                flAdContainer.removeAllViews();
                // A View can have only one parent, and addView throws IllegalStateException for a
                // child that already has one. A view attached elsewhere is therefore removed from
                // its ViewGroup parent first.
                if (data.getParent() == null) {
                    flAdContainer.addView(data, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    // If the parent is not a ViewGroup, nothing is added, and the container stays
                    // empty after removeAllViews.
                    if (data.getParent() instanceof ViewGroup) {
                        ((ViewGroup) data.getParent()).removeView(data);
                        flAdContainer.addView(data, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            }
        }
    }

    /**
     * Inflates em_item_empty and binds nothing. It is used for TYPE_DEFAULT_VIEW ("sdkads" news
     * items) and any other type OnCreateViewHolder does not match.
     */
    public class NestedEmptyViewHolderMyEasy extends MyEasyBaseViewHolder {

        public NestedEmptyViewHolderMyEasy(ViewGroup parent) {
            super(parent, R.layout.em_item_empty);
        }
    }
}
