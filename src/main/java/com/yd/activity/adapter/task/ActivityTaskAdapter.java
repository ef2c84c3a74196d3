/*
 * Fills a RecyclerView task page with five fixed rows at positions 0 to 4 (header or banner,
 * notices, sign-in panel, timed red packages, icon tasks), then one container row per task team,
 * and an explain row last when explain text is present. Public setters store data in fields and
 * ask for the matching fixed row to be rebound through notifyItemChanged1. onMyBindViewHolder then
 * routes each holder by its class to a load method that reads those fields. Callbacks for sign-in,
 * red-package draws and time-reward status change the same fields and re-notify, while
 * sendAssetRefresh and sendTaskRefresh pass events on to the OnHomeRefresh listener.
 */
package com.yd.activity.adapter.task;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.activity.R;
import com.yd.activity.adapter.holder.BaseViewHolder;
import com.yd.activity.adapter.task.holder.ExPlanHolder;
import com.yd.activity.adapter.task.holder.HeadViewHolder;
import com.yd.activity.adapter.task.holder.IconViewHolder;
import com.yd.activity.adapter.task.holder.NoticeViewHolder;
import com.yd.activity.adapter.task.holder.RedPackageViewHolder;
import com.yd.activity.adapter.task.holder.SignInViewHolder;
import com.yd.activity.adapter.task.holder.TaskContainerViewHolder;
import com.yd.base.dialog.HDRewardDialogFragment;
import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.helper.HDDataStorage;
import com.yd.base.helper.HDHttpDataStorage;
import com.yd.base.pojo.ad.AdPoJo;
import com.yd.base.pojo.other.AssetPoJo;
import com.yd.base.pojo.other.HDPoJo;
import com.yd.base.pojo.other.HomeBannerPoJo;
import com.yd.base.pojo.other.NoticePoJo;
import com.yd.base.pojo.other.RedPackagePoJo;
import com.yd.base.pojo.other.StorePoJo;
import com.yd.base.pojo.other.TaskPoJo;
import com.yd.base.pojo.other.TaskTeamPoJo;
import com.yd.base.pojo.other.TimeRewardPoJo;
import com.yd.base.pojo.sign.DayRewardPoJo;
import com.yd.base.pojo.sign.EventSuccessPoJo;
import com.yd.base.pojo.sign.SignInPoJo;
import com.yd.base.third.HDADManager;
import com.yd.base.util.DataUtil;
import com.yd.base.util.DensityUtils;
import com.yd.base.util.image.ImageLoadManager;
import com.yd.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表适配器
 */
public class ActivityTaskAdapter extends TaskBaseAdapter<BaseViewHolder>{

    /**
     * View types paired with adapter positions. Each INDEX_ value equals its type, so the switch
     * in getItemViewType maps positions 0 to 4 one-to-one onto types. EXPLAIN is 999 so it cannot
     * clash with those positions or with LIST_TASK. The two SIGN_TYPE values are compared against
     * signInPoJo.type to pick the progress-bar or seven-slot sign-in layout.
     */
    private final static int HEAD = 0,
            INDEX_HEAD = 0,

    NOTICE = 1,
            INDEX_NOTICE = 1,

    SIGN_IN = 2,
            INDEX_SIGN_IN = 2,

    RED_PACKAGE = 3,
            INDEX_RED_PACKAGE = 3,

    ICON_TASK = 4,
            INDEX_ICON_TASK = ICON_TASK,

    LIST_TASK = 5,

    EXPLAIN = 999,
            INDEX_EX_PLAN = EXPLAIN,

    SIGN_TYPE_PROGRESS = 1,

    SIGN_TYPE_ROUND = 2;

    /**
     * Receives the events from sendAssetRefresh and sendTaskRefresh; while it is null those calls
     * do nothing.
     */
    private OnHomeRefresh onHomeRefresh;

    /**
     * When it holds a non-empty task list, loadHead shows the looping banner instead of the static
     * background header.
     */
    private HomeBannerPoJo bannerPoJo;

    /**
     * Notice items for the NOTICE row; while null, loadNotice leaves the row's earlier content in
     * place.
     */
    private List<NoticePoJo> noticePoJos;

    /**
     * Sign-in state read by loadSignIn and the click listeners. It is also changed locally:
     * setSignNextDayState advances checkInDays, and the double-reward success callback clears
     * checkInMult before rebinding.
     */
    private SignInPoJo signInPoJo;

    /**
     * Red-package state for the RED_PACKAGE row; a null redPackagePoJos list means every package
     * is open, so the countdown is shown instead.
     */
    private TimeRewardPoJo timeRewardPoJo;

    /**
     * Tasks for the ICON_TASK row; upIconTask replaces entries in place by index.
     */
    private List<TaskPoJo> iconTaskPoJos;

    /**
     * One entry per LIST_TASK row after the fixed rows. Single tasks inside a team may be set to
     * null by removeListTaskItem, so readers skip null entries.
     */
    private List<TaskTeamPoJo> taskTeamPoJos;

    private AssetPoJo assetPoJo;

    /**
     * Page mode from setData. 0 leaves the header untouched and skips the sign-in row, 1 selects
     * the exchange-coupon panel, and any other value selects the withdrawal panel; 2 and 3 also
     * pick the header title image.
     */
    private int taskType;

    /**
     * The red-package image clicked last. requestDrawRedPackage and its callbacks update this
     * view, so a new click before a reply arrives moves those updates to the new view.
     */
    private ImageView currentImageView;

    /**
     * Ad passed to the GO_EXCHANGE click on the exchange panel.
     */
    private AdPoJo exchangeAdPoJo;

    /**
     * Non-empty text adds one row at the end, and it shifts the index arithmetic in
     * loadTaskContainer, removeListTaskItem and upTask.
     */
    private String explain;

    /**
     * True while a countdown started by loadRedPackage is running, so rebinding the row does not
     * start a second one; the countdown's end callback sets it back to false.
     */
    private boolean isBackTime = false;

    private void loadExPlan(ExPlanHolder holder) {

        // The whole parent container is hidden, not just the text, so an empty explain leaves no
        // blank space.
        if (TextUtils.isEmpty(explain)) {

            ((ViewGroup)holder.exPlanTextView.getParent()).setVisibility(View.GONE);

            return;

        }

        ((ViewGroup)holder.exPlanTextView.getParent()).setVisibility(View.VISIBLE);

        holder.exPlanTextView.setText(explain);

    }

    private void loadHead(final HeadViewHolder holder) {

        if (bannerPoJo != null) {

            // A banner with tasks takes over the header: the static views are hidden, the pager is
            // sized and started, and the method returns before any taskType handling.
            if (bannerPoJo.taskPoJos != null && bannerPoJo.taskPoJos.size() != 0) {

                holder.backGroundImageView.setVisibility(View.GONE);

                holder.busLinearLayout.setVisibility(View.GONE);

                holder.outerLinearLayout.setVisibility(View.GONE);

                int screenWidth = HDBaseDataStorage.getInstance().getWidthPixel();

                int padding = DensityUtils.dip2px(13);

                // The pager keeps a 1.78 width-to-height ratio inside 13dp side padding. For
                // example, a 1080 px screen with 39 px padding gives (1080 - 78) / 1.78 = 562.9,
                // which is cast down to 562 px.
                int height = (int) ((screenWidth - padding * 2) / 1.78f);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.bannerViewPager.getLayoutParams();

                layoutParams.height = height;

                holder.bannerViewPager.setLayoutParams(layoutParams);

                holder.startLoop(bannerPoJo);

                // Asset data delivered by the banner replaces assetPoJo and rebinds the sign-in
                // row, so the balance shown there follows the banner.
                holder.instanceBanner().setAssetListener(new BasePagerAdapter.OnAsset() {
                    @Override
                    public void loadAssetData(AssetPoJo assetPoJo) {

                        ActivityTaskAdapter.this.assetPoJo = assetPoJo;

                        notifyItemChanged1(INDEX_SIGN_IN);

                    }
                });

                return;

            }

        }

        // With type 0 and no banner, the header views keep whatever visibility and images they
        // already had.
        if (taskType == 0) return;

        holder.backGroundImageView.setVisibility(View.VISIBLE);

        // Type 1 uses the first header layout; every other type uses the second one, and types
        // other than 2 and 3 keep the title image already set.
        if (taskType == 1) {

            holder.outerLinearLayout.setVisibility(View.GONE);

            holder.busLinearLayout.setVisibility(View.VISIBLE);

            String backPng = "http://img.example/task/background_zhuan_xj.png";

            ImageLoadManager.getInstance().loadBigImage(backPng, holder.backGroundImageView);

            holder.titleImageView.setImageResource(R.drawable.hd_bus_head_mfcc_text);

            holder.descImageView.setImageResource(R.drawable.hd_bus_head_desc_text);

        }

        else {

            holder.busLinearLayout.setVisibility(View.GONE);

            holder.outerLinearLayout.setVisibility(View.VISIBLE);

            String backPng = "http://img.example/task/background_zhuan_hf.png";

            ImageLoadManager.getInstance().loadBigImage(backPng, holder.backGroundImageView);

            holder.outerDescImageView.setImageResource(R.drawable.hd_money_head_desc_text);

            if (taskType == 2) {

                holder.outerTitleImageView.setImageResource(R.drawable.hd_money_head_zxj_text);

            } else if (taskType == 3) {

                holder.outerTitleImageView.setImageResource(R.drawable.hd_money_head_zhf_text);

            }


        }

    }

    private void loadIconTask(final IconViewHolder holder) {

        // The sign-in ad is handed over only when sign-in data exists; the task list is set in
        // every case, even when it is null.
        if (signInPoJo != null) holder.getInstance().putBzzzikAdPoJo(this.signInPoJo.adPoJo);

        holder.getInstance().setData(iconTaskPoJos);

        // Refresh events raised inside the icon row are relayed to this adapter's own listener.
        holder.getInstance().setHomeRefreshListener(new TaskBaseAdapter.OnHomeRefresh() {
            @Override
            public void onAssetRefresh() {

                ActivityTaskAdapter.this.sendAssetRefresh();

            }

            @Override
            public void onTaskRefresh() {

                ActivityTaskAdapter.this.sendTaskRefresh();

            }
        });

    }

    private void loadNotice(NoticeViewHolder holder) {

        if (noticePoJos == null) return;

        holder.getNoticeItemInstance().setData(noticePoJos);

    }

    private void loadRedPackage(final RedPackageViewHolder holder) {

        if (timeRewardPoJo == null) return;

        List<RedPackagePoJo> data = timeRewardPoJo.redPackagePoJos;

        // openAll is worked out only from whether the list is null, and any earlier value is
        // overwritten; requestDrawRedPackage sets the list to null once every package is open.
        timeRewardPoJo.openAll = (data == null);

        if (timeRewardPoJo.openAll) {

            holder.listLinearLayout.setVisibility(View.GONE);

            holder.timeRelativeLayout.setVisibility(View.VISIBLE);

            long time = timeRewardPoJo.time;

            // Id of this row's countdown. The next and end callbacks ignore every other id.
            final String key = "$%^&sss12";

            // The countdown starts only once per cycle. Later rebinds only set the starting text
            // and register the listener again.
            if (!isBackTime) {

                sendMessage(time, key);

                isBackTime = true;

            }

            // time is in milliseconds and formatTime is given seconds; for example, 90000 ms
            // becomes 90.
            holder.timeTextView.setText(DataUtil.formatTime((int) (time / 1000)));

            timeManagerHandler.setOnTimeListener(new TimeManagerHandler.OnTimeListener() {
                @Override
                public void next(String id, String timeString, long time) {

                    if (!id.equals(key)) return;

                    holder.timeTextView.setText(timeString);

                }

                @Override
                public void end(String id) {

                    // When the countdown ends, the flag is reset and fresh status is fetched;
                    // setTimeRewardData then rebinds this row with the new packages.
                    if (!id.equals(key)) return;

                    isBackTime = false;

                    requestTimeRewardStatus();

                }
            });

        } else {

            holder.listLinearLayout.setVisibility(View.VISIBLE);

            holder.timeRelativeLayout.setVisibility(View.GONE);

        }

        List<RedPackagePoJo> redPackagePoJos = timeRewardPoJo.redPackagePoJos;

        // In countdown mode nothing else is built, so the package row stays hidden and empty.
        if (timeRewardPoJo.openAll) return;

        if (redPackagePoJos == null) return;

        // Rebinding rebuilds the row from scratch, so packages are never added twice.
        holder.listLinearLayout.removeAllViews();

        for (int i = 0, l = redPackagePoJos.size(); i < l; i++) {

            RedPackagePoJo redPackagePoJo = redPackagePoJos.get(i);

            boolean isOpen = redPackagePoJo.isOpen;

            String url = redPackagePoJo.icon;

            String urlOpen = redPackagePoJo.iconOpen;

            String openId = redPackagePoJo.openId;

            ImageView imageView = new ImageView(holder.itemView.getContext());

            // Opened packages show their opened icon.
            url = isOpen ? urlOpen : url;

            imageView.setAdjustViewBounds(true);

            // Each package fills an equal weighted share of the row, with a centered image 40dp wide.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);

            RelativeLayout relativeLayout = new RelativeLayout(holder.itemView.getContext());

            relativeLayout.setLayoutParams(layoutParams1);

            relativeLayout.addView(imageView);

            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(40), ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);

            imageView.setLayoutParams(layoutParams2);

            ImageLoadManager.getInstance().loadImage(url, imageView);

            holder.listLinearLayout.addView(relativeLayout);

            // Only the first package, if it is still closed, gets the rotation. It starts each
            // time the row is attached. The listener kept in the item view's tag is removed first,
            // so the view holds at most one such listener.
            if (i == 0 && !isOpen) {

                if (holder.itemView.getTag() != null) {

                    holder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) holder.itemView.getTag());

                }

                View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {

                        // The parent's tag is set by requestDrawRedPackage once this package is
                        // being drawn, and from then on the attach listener no longer starts the
                        // animation.
                        View view = ((ViewGroup) imageView.getParent());

                        Object tag = view.getTag();

                        if (tag == null) imageView.startAnimation(getRotateAnimation());

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                };

                holder.itemView.addOnAttachStateChangeListener(listener);

                holder.itemView.setTag(listener);

            }

            imageView.setOnClickListener(onClickListener(redPackagePoJo));

            // Opened packages keep their listener but stop taking clicks.
            imageView.setClickable(!isOpen);

        }

    }

    private void loadSignIn(final SignInViewHolder holder) {

        // The row stays unbound until asset data exists and the page type is not 0; setData
        // provides both.
        if (assetPoJo == null) return;

        if (taskType == 0) return;

        // Asset updates raised through the base adapter replace assetPoJo and rebind this row.
        setAssetListener(new OnAsset() {
            @Override
            public void loadAssetData(AssetPoJo assetPoJo) {

                ActivityTaskAdapter.this.assetPoJo = assetPoJo;

                notifyItemChanged1(INDEX_SIGN_IN);

            }
        });

        String gold = assetPoJo.balance + "";

        String canMoney = assetPoJo.withdrawNum + "";

        String canCoupon = assetPoJo.voucherNum + "";

        // The withdrawal amount uses rate and balance from storage, not the values in assetPoJo.
        int rate = HDDataStorage.getInstance().getRate();

        int balance = HDDataStorage.getInstance().getBalance();

        //兑换券
        if (taskType == 1) {

            // A holder without the exchange views stops here, so the sign-in part below is not
            // bound either.
            if (holder.exchangeCouponNumberTextView == null) return;

            holder.exchangeCouponNumberTextView.setText(canCoupon);

            holder.exchangeGoldNumberTextView.setText(gold);

            holder.exchangeGoldHistoryLinearLayout.setOnClickListener(onClickListener(TOTAL_GOLD, gold, holder.exchangeGoldNumberTextView));

            holder.exchangeCouponLinearLayout.setOnClickListener(onClickListener(MONEY_HISTORY, (AdPoJo) null));

            holder.exchangeLinearLayout.setOnClickListener(onClickListener(GO_EXCHANGE, exchangeAdPoJo));

        }

        //提现余额
        else {

            String moneyString;

            // Money is balance divided by rate, kept to two decimals and rounded half-up. For
            // example, balance 12345 and rate 10000 give 1.2345, shown as "1.23". A rate of 0
            // skips the division and shows "0.00".
            if (rate != 0) {

                BigDecimal rateDecimal = new BigDecimal(rate);

                BigDecimal balanceDecimal = new BigDecimal(balance);

                moneyString = balanceDecimal.divide(rateDecimal, 2, BigDecimal.ROUND_HALF_UP).toPlainString();

            } else {

                moneyString = "0.00";

            }

            if (holder.drawMoneyGoldTextView == null) return;

            holder.drawMoneyGoldTextView.setText(gold);

            holder.drawMoneyBalanceTextView.setText(moneyString);

            holder.drawMoneyBalanceNumberTextView.setText(canMoney);

            holder.drawMoneyGoldHistoryLinearLayout.setOnClickListener(onClickListener(TOTAL_GOLD, gold, holder.drawMoneyGoldTextView));

            StorePoJo storePoJo = assetPoJo.storePoJo;

            if (storePoJo != null) {

                // By default the balance click opens the store with vuid and loginKey. jumpType 0
                // replaces that with the balance-text listener. storePoJo is created only in
                // setData, so assets from setAssetData alone leave both balance clicks unset.
                View.OnClickListener onClickListener = onTzClickListener(storePoJo.vuid, storePoJo.loginKey);

                if (storePoJo.jumpType == 0) onClickListener = onClickListener(holder.drawMoneyBalanceTextView);

                holder.drawMoneyBalanceLinearLayout.setOnClickListener(onClickListener);

                holder.drawMoneyBalanceHistoryLinearLayout.setOnClickListener(onClickListener(DEAL_HISTORY, (AdPoJo) null));

            }

        }

        // The sign-in part needs sign-in data and at least one day reward; without them only the
        // asset panel is bound.
        if (signInPoJo == null) return;

        String tip = signInPoJo.tip;

        int checkInDays = signInPoJo.checkInDays;

        boolean checkInMult = signInPoJo.checkInMult;

        boolean checkInToday = signInPoJo.checkInToday;

        boolean checkInAuto = signInPoJo.checkInAuto;

        List<DayRewardPoJo> dayRewardPoJos = signInPoJo.dayRewardPoJos;

        AdPoJo adPoJo = signInPoJo.adPoJo;

        if (dayRewardPoJos == null) return;

        if (dayRewardPoJos.size() == 0) return;

        // Days left in a seven-day week are stored, with a negative result replaced by 7. For
        // example, 3 check-ins store 4, and 9 check-ins give -2 and store 7.
        int remain = 7 - checkInDays;

        HDDataStorage.getInstance().putCheckInRemainCount(remain < 0 ? 7 : remain);

        int dayRewardPoJosSize = dayRewardPoJos.size();

        String signInTip = "明日签到 +";

        // Tomorrow's reward is picked here. A full cycle signed today restarts at reward 0.
        // Otherwise the reward at index checkInDays is used, and without one only the currency is
        // shown. For example, with rewards 10, 20, 30 and two check-ins, the tip reads "+30" and
        // the currency.
        if (checkInDays == dayRewardPoJosSize && checkInToday) {

            signInTip = signInTip + dayRewardPoJos.get(0).reward + " " + currency;

        } else {

            if (dayRewardPoJos.size() > checkInDays) {

                signInTip = signInTip + dayRewardPoJos.get(checkInDays).reward + " " + currency;

            } else {

                signInTip = signInTip + currency;

            }

        }

        // Before signing in today, the tip is replaced with today's reward, taken from the same
        // checkInDays index.
        if (!checkInToday) {

            signInTip = "今日签到";

            if (dayRewardPoJos.size() > checkInDays) {

                signInTip = signInTip + " +" + dayRewardPoJos.get(checkInDays).reward + " " + currency;

            } else {

                signInTip = signInTip + "得" + currency;

            }

        }

        // The server's tip, when present, is added after a full-width comma.
        if (!TextUtils.isEmpty(tip)) tip = signInTip + "，" + tip;

        else tip = signInTip;

        holder.tipTextView.setText(tip);

        int signType = this.signInPoJo.type;

        // In progress mode the button is disabled once today is signed, unless a double reward is
        // pending; that re-enables it with the double-reward background. The progress reads, for
        // example, "3/7".
        if (signType == SIGN_TYPE_PROGRESS) {

            int resourceId = checkInToday ? R.drawable.hd_sign_success : R.drawable.hd_sign_btn_selector;

            holder.signInButton.setBackgroundResource(resourceId);

            holder.signInButton.setEnabled(!checkInToday);

            holder.signInButton.setOnClickListener(onCLickListener(checkInMult, adPoJo));

            String progressTextViewText = checkInDays + "/" + dayRewardPoJosSize;

            holder.progressTextView.setText(progressTextViewText);

            holder.progressBar.setMax(dayRewardPoJosSize);

            holder.progressBar.setProgress(checkInDays);

            if (checkInMult) {

                holder.signInButton.setEnabled(true);

                holder.signInButton.setBackgroundResource(R.drawable.hd_sign_double_btn_selector);

            }

        } else if (signType == SIGN_TYPE_ROUND) {

            // Three parallel lists of seven slots, where index i is the slot for reward i. The
            // loop indexes them by reward index, so this layout handles at most seven rewards.
            List<View> liList = new ArrayList<>();

            List<ImageView> ivList = new ArrayList<>();

            List<TextView> tvList = new ArrayList<>();

            liList.add(holder.oneLinearLayout);
            liList.add(holder.twoLinearLayout);
            liList.add(holder.threeLinearLayout);
            liList.add(holder.fourLinearLayout);
            liList.add(holder.fiveLinearLayout);
            liList.add(holder.sixLinearLayout);
            liList.add(holder.sevenLinearLayout);

            ivList.add(holder.oneDoubleImageView);
            ivList.add(holder.twoDoubleImageView);
            ivList.add(holder.threeDoubleImageView);
            ivList.add(holder.fourDoubleImageView);
            ivList.add(holder.fiveDoubleImageView);
            ivList.add(holder.sixDoubleImageView);
            ivList.add(holder.sevenDoubleImageView);

            tvList.add(holder.oneGoldTextView);
            tvList.add(holder.twoGoldTextView);
            tvList.add(holder.threeGoldTextView);
            tvList.add(holder.fourGoldTextView);
            tvList.add(holder.fiveGoldTextView);
            tvList.add(holder.sixGoldTextView);
            tvList.add(holder.sevenGoldTextView);

            // While today's double reward is still open, the count steps back one, so the current
            // slot is today's slot offering the double. For example, 3 check-ins mark slot 2.
            if (checkInToday && checkInMult && checkInDays != 0) checkInDays = checkInDays - 1;

            // The seventh slot shows its tag image while at least two slots lie ahead. With seven
            // rewards, counts 0 to 5 show it, and count 6 hides the tag and makes that slot's
            // frame invisible.
            if (checkInDays <= dayRewardPoJosSize - 2) {

                holder.sevenTagImageView.setVisibility(View.VISIBLE);

                ((FrameLayout) (ivList.get(6).getParent())).setVisibility(View.GONE);

            } else {

                holder.sevenTagImageView.setVisibility(View.GONE);

                ((FrameLayout) (ivList.get(6).getParent())).setVisibility(View.INVISIBLE);

            }

            // It is used as the size of the last past slot's
            // text.
            int dp30 = DensityUtils.dip2px(30);

            // Each slot falls into one case. The current slot shows the sign or double icon, or a
            // cleared frame. Later slots stay enabled. Earlier slots are disabled and blanked.
            for (int i = 0; i < dayRewardPoJosSize; i++) {

                String rewardText = "+" + dayRewardPoJos.get(i).reward;

                // The current slot also gets the sign-in click here; the loop sets the same
                // listener again for every slot below.
                if (i == checkInDays) {

                    liList.get(i).setOnClickListener(onCLickListener(checkInMult, adPoJo));

                    ivList.get(i).clearAnimation();

                    if (!checkInToday) {

                        tvList.get(i).setEnabled(true);

                        ivList.get(i).setImageResource(R.drawable.hd_sign_round_sign);

                        if (ivList.get(i).getAnimation() == null) {

                            ivList.get(i).startAnimation(getRotateAnimation());

                        }

                        // The rotation is set to start again each time the row is attached to the
                        // window, since only one slot per bind reaches this call.
                        onAttachStateChangeListener(holder.itemView, ivList.get(i), getRotateAnimation());

                        ((FrameLayout) (ivList.get(i).getParent())).setVisibility(View.VISIBLE);

                        // Auto sign-in submits as soon as the row is bound. On success,
                        // setSignNextDayState sets checkInToday, so the rebind it causes skips
                        // this branch.
                        if (checkInAuto) {

                            setNextDayListener(new OnSign() {
                                @Override
                                public void notifyDataSetChanged(SignInPoJo signInPoJo) {

                                    ActivityTaskAdapter.this.sendAssetRefresh();

                                    setSignData(signInPoJo);

                                }

                                @Override
                                public void success() {

                                    setSignNextDayState();

                                }
                            });

                            requestSubmitSignIn(liList.get(i), this.signInPoJo);

                        }

                    } else {

                        // After today's check-in, a pending double reward shows the double icon
                        // with rotation. Without one, the frame is hidden; the slot still shows
                        // its reward text, because the text view stays enabled.
                        if (checkInMult) {

                            ivList.get(i).setImageResource(R.drawable.hd_sign_round_kfb);

                            if (ivList.get(i).getAnimation() == null) {

                                ivList.get(i).startAnimation(getRotateAnimation());

                            }

                            onAttachStateChangeListener(holder.itemView, ivList.get(i), getRotateAnimation());

                            tvList.get(i).setEnabled(true);

                            ((FrameLayout) (ivList.get(i).getParent())).setVisibility(View.VISIBLE);

                        } else {

                            tvList.get(i).setEnabled(true);

                            tvList.get(i).setText("");

                            ((FrameLayout) (ivList.get(i).getParent())).setVisibility(View.INVISIBLE);

                        }

                    }

                } else if (i > checkInDays) {

                    tvList.get(i).setEnabled(true);

                } else {

                    // Earlier slots are disabled, so the text step at the end of the loop leaves
                    // them empty.
                    tvList.get(i).setEnabled(false);

                    tvList.get(i).setText("");

                    ((FrameLayout) (ivList.get(i).getParent())).setVisibility(View.INVISIBLE);

                    // When the last slot is already past, its text view is fixed to 30dp square.
                    if (i == dayRewardPoJosSize - 1) {

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp30, dp30);

                        tvList.get(i).setLayoutParams(layoutParams);

                    }

                }

                liList.get(i).setOnClickListener(onCLickListener(checkInMult, adPoJo));

                // Every slot has the same click listener, but only a slot whose icon frame is
                // visible takes clicks.
                boolean visibility = (((FrameLayout) (ivList.get(i).getParent()))).getVisibility() == View.VISIBLE;

                liList.get(i).setEnabled(visibility);

                if (tvList.get(i).isEnabled()) tvList.get(i).setText(rewardText);

            }

        }

    }

    private void loadTaskContainer(final TaskContainerViewHolder holder, int position) {

        // The adapter position becomes a team index by subtracting the rows before the teams; the
        // increment makes up for the explain row counted in getMyItemCount. For example, with
        // three teams and explain text, position 7 gives 7 - 6 + 1 = 2, the third team.
        int size = taskTeamPoJos.size();

        position = position - (getMyItemCount() - size);

        if (!TextUtils.isEmpty(explain)) position++; // 说明文字

        holder.getInstance().setHomeRefreshListener(new TaskBaseAdapter.OnHomeRefresh() {
            @Override
            public void onAssetRefresh() {

                ActivityTaskAdapter.this.sendAssetRefresh();

            }

            @Override
            public void onTaskRefresh() {

                ActivityTaskAdapter.this.sendTaskRefresh();

            }
        });

        // The mapped index must fall within taskTeamPoJos; a null team leaves the row as it was.
        TaskTeamPoJo taskTeamPoJo = taskTeamPoJos.get(position);

        if (taskTeamPoJo == null) return;

        String title = taskTeamPoJo.name + "";

        holder.titleTextView.setText(title);

        holder.getInstance().setData(taskTeamPoJo.tasks);

        if (this.signInPoJo != null && this.signInPoJo.adPoJo != null) {

            holder.getInstance().putBzzzikAdPoJo(this.signInPoJo.adPoJo);

        }

    }

    /**
     * 设置 onAttachStateChangeListener
     * @param itemView view
     * @param imageView view
     * @param rotateAnimation 动画
     */
    private void onAttachStateChangeListener(View itemView, final View imageView, final Animation rotateAnimation) {

        // The item view's tag holds the one listener added here, so binding again swaps it out
        // instead of stacking listeners.
        Object tag = itemView.getTag();

        if (tag != null) itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) tag);

        View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

                imageView.startAnimation(rotateAnimation);

            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        };

        itemView.addOnAttachStateChangeListener(listener);

        itemView.setTag(listener);

    }

    private View.OnClickListener onCLickListener(final boolean isDouble, final AdPoJo adPoJo) {

        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // A pending double reward plays a video ad and reports it when the ad closes.
                // Otherwise a normal sign-in is submitted, and success moves the local state on
                // one day.
                if (isDouble) {

                    showVideo(1, v.getContext(), null, adPoJo);

                    setVideoListener(new OnVideo() {

                        // Each listener has its own timestamp. A close event within 3000 ms of the
                        // last report is dropped, and the first one is always reported because the
                        // timestamp starts at 0.
                        public long lastTime = 0;

                        @Override
                        public void onAdClose() {

                            // The view's context must be a FragmentActivity for this cast.
                            WeakReference<FragmentActivity> reference = new WeakReference<>((FragmentActivity) (v.getContext()));

                            long currentTime = System.currentTimeMillis();

                            if (currentTime - lastTime > 3000) {

                                lastTime = currentTime;

                                // The callback and uuid are read from signInPoJo at close time, so
                                // newer sign-in data replaces what was current at click time.
                                requestSignVideoReport(reference.get(), signInPoJo.callback, signInPoJo.uuid);

                            }

                        }

                        @Override
                        public void onSuccess() {

                            sendAssetRefresh();

                            // The double reward is cleared locally before the rebind, so the slot
                            // and button go back to the signed-today state.
                            signInPoJo.checkInMult = false;

                            setSignData(signInPoJo);

                        }

                    });

                } else {

                    setNextDayListener(new OnSign() {
                        @Override
                        public void notifyDataSetChanged(SignInPoJo signInPoJo) {

                            sendAssetRefresh();

                            setSignData(signInPoJo);

                        }

                        @Override
                        public void success() {

                            setSignNextDayState();

                        }
                    });

                    requestSubmitSignIn(v, signInPoJo);

                }

            }
        };

    }

    /**
     * 红包点击事件
     * @param redPackagePoJo redPackagePoJo
     * @return onClickListener
     */
    private View.OnClickListener onClickListener(final RedPackagePoJo redPackagePoJo) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentImageView = (ImageView) v;

                RedPackagePoJo packagePoJo = redPackagePoJo;

                // Type 1 packages need a video ad first and are drawn when the ad closes, whether
                // or not a reward callback fired; other types are drawn at once.
                if (packagePoJo.type == 1) {

                    v.setOnClickListener(null);

                    // A fresh listener for the same package replaces the current one before the ad
                    // plays.
                    v.setOnClickListener(onClickListener(redPackagePoJo));

                    AdPoJo adPoJo = timeRewardPoJo.adPoJo;

                    // With no ad configured, a type 1 click does nothing more.
                    if (adPoJo == null) return;

                    showVideo(v.getContext(), adPoJo, new HDADManager.OnVideoListener() {
                        @Override
                        public void onVideoReward() {

                        }

                        @Override
                        public void onVideoPrepared() {

                        }

                        @Override
                        public void onAdClose() {

                            requestDrawRedPackage(redPackagePoJo);

                        }

                        @Override
                        public void onAdFailed(YdError error) {

                        }
                    });

                } else {

                    requestDrawRedPackage(packagePoJo);

                }

            }
        };

    }

    public void removeListTaskItem(int position, int index) {

        if (taskTeamPoJos == null) return;

        TaskTeamPoJo taskTeamPoJo = taskTeamPoJos.get(position);

        // The task is set to null rather than removed, so the indexes of the other tasks, and any
        // later removals by index, stay valid.
        taskTeamPoJo.tasks.set(index, null);

        int size = taskTeamPoJos.size();

        // The row is found at team index plus 5 whether or not explain text exists. For example,
        // team 2 is row 7, because subtracting one and adding six cancels the explain row.
        position = !TextUtils.isEmpty(explain) ? position - 1 : position;

        notifyItemChanged1(position + (getMyItemCount() - size));

    }

    private void requestDrawRedPackage(RedPackagePoJo redPackagePoJo) {

        if (redPackagePoJo == null) return;

        String openId = redPackagePoJo.openId;

        // A package without an openId is never drawn, and its image is left unchanged.
        if (TextUtils.isEmpty(openId)) return;

        // The image is switched to its opened state before the request is sent. The parent tag
        // stops the attach animation, and disabling the view blocks a second click.
        Animation animation = currentImageView.getAnimation();

        if (animation != null) currentImageView.clearAnimation();

        ((ViewGroup)(currentImageView.getParent())).setTag(true);

        currentImageView.setAdjustViewBounds(true);

        ImageLoadManager.getInstance().loadImage(redPackagePoJo.iconOpen, currentImageView);

        currentImageView.setEnabled(false);

        HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();

        httpDataStorage.requestNewDrawRedPackage(openId, new HDHttpDataStorage.OnHttpDataListener<EventSuccessPoJo>() {
            @Override
            public void resort(EventSuccessPoJo beanHttp) {

                sendAssetRefresh();

                // The package object is marked open in place, and then every package is checked to
                // decide whether the whole set is open.
                redPackagePoJo.isOpen = true;

                int index = timeRewardPoJo.redPackagePoJos.indexOf(redPackagePoJo);

                // The time returned here becomes the countdown length once all packages are open.
                timeRewardPoJo.time = beanHttp.time;

                boolean openAll = true;

                for (int i = 0; i < timeRewardPoJo.redPackagePoJos.size(); i++)

                    if (!timeRewardPoJo.redPackagePoJos.get(i).isOpen) openAll = false;

                timeRewardPoJo.openAll = openAll;

                timeRewardPoJo.redPackagePoJos.set(index, redPackagePoJo);

                // Once all packages are open the list is set to null, and setTimeRewardData
                // rebinds the row in countdown mode.
                if (timeRewardPoJo.openAll) {

                    timeRewardPoJo.redPackagePoJos = null;

                    setTimeRewardData(timeRewardPoJo);

                }

                // The context of the clicked image must be a FragmentActivity to host the reward
                // dialog.
                WeakReference<FragmentActivity> reference = new WeakReference<>((FragmentActivity) currentImageView.getContext());

                HDRewardDialogFragment rewardDialog = new HDRewardDialogFragment();

                Bundle bundle = new Bundle();

                bundle.putSerializable("CCyQ8U^#N8qioi", new WeakReference<>(beanHttp).get());

                rewardDialog.showDialog(reference.get().getSupportFragmentManager(), bundle);

            }

            @Override
            public void error(Exception e) {

                // On failure the closed icon comes back and the image accepts clicks again; the
                // parent tag set before the request stays set.
                currentImageView.setAdjustViewBounds(true);

                ImageLoadManager.getInstance().loadImage(redPackagePoJo.icon, currentImageView);

                currentImageView.setEnabled(true);

            }
        });

    }

    private void requestTimeRewardStatus() {

        HDHttpDataStorage httpDataStorage = new HDHttpDataStorage();

        // Errors are ignored, so the row keeps its finished countdown until new data arrives.
        httpDataStorage.requestTimeRewardStatus(new HDHttpDataStorage.OnHttpDataListener<TimeRewardPoJo>() {
            @Override
            public void resort(TimeRewardPoJo beanHttp) {

                setTimeRewardData(beanHttp);

            }

            @Override
            public void error(Exception e) {

            }
        });

    }

    private void setSignData(SignInPoJo signInPoJo) {

        this.signInPoJo = signInPoJo;

        // Passing null clears the sign-in data without a rebind.
        if (signInPoJo != null) notifyItemChanged1(INDEX_SIGN_IN);

    }

    /**
     * 设置下一天
     */
    private void setSignNextDayState() {

        int checkInDays = signInPoJo.checkInDays;

        List<DayRewardPoJo> dayRewardPoJos = signInPoJo.dayRewardPoJos;

        if (dayRewardPoJos == null) return;

        if (dayRewardPoJos.size() == 0) return;

        // The day count moves forward by one and wraps after a full cycle. For example, with seven
        // rewards 6 becomes 7 and 7 becomes 0. Today is then marked as signed and the row is
        // rebound.
        if (checkInDays != dayRewardPoJos.size()) {

            signInPoJo.checkInDays = checkInDays + 1;

        } else {

            signInPoJo.checkInDays = 0;

        }

        signInPoJo.checkInToday = true;

        notifyItemChanged1(INDEX_SIGN_IN);

    }

    @Override
    public int getItemViewType(int position) {

        // The explain row is checked before the switch because its position changes with the team
        // count. With explain text the count is at least 6, so it never takes one of positions 0
        // to 4.
        if (position > 0 && getMyItemCount() > 0 && position == getMyItemCount() - 1 && !TextUtils.isEmpty(explain))

            return EXPLAIN;

        switch (position) {

            case INDEX_HEAD:

                return HEAD;

            case INDEX_NOTICE:

                return NOTICE;

            case INDEX_SIGN_IN:

                return SIGN_IN;

            case INDEX_RED_PACKAGE:

                return RED_PACKAGE;

            case INDEX_ICON_TASK:

                return ICON_TASK;

            default:

                // Every position past the fixed rows that is not the explain row is a team
                // container.
                return LIST_TASK;

        }

    }

    @Override
    public int getMyItemCount() {

        // Counts the five fixed rows, which always occupy positions 0 to 4, plus one per task
        // team and one for an explain text. With three teams and an explain text, this gives
        // 5 + 3 + 1 = 9.
        int size = 5;

        if (taskTeamPoJos != null) size += taskTeamPoJos.size();

        if (!TextUtils.isEmpty(explain)) size++;

        return size;

    }

    @Override
    public void sendAssetRefresh() {

        // Both refresh methods only forward to the registered listener.
        if (this.onHomeRefresh != null) this.onHomeRefresh.onAssetRefresh();

    }

    @Override
    public void sendTaskRefresh() {

        if (this.onHomeRefresh != null) this.onHomeRefresh.onTaskRefresh();

    }

    public void setAssetData(AssetPoJo assetPoJo) {

        this.assetPoJo = assetPoJo;

        // Passing null clears the asset data without a rebind.
        if (assetPoJo != null) notifyItemChanged1(INDEX_SIGN_IN);

    }

    public void setData(HDPoJo HDPoJo) {

        if (HDPoJo != null) {

            // Every field except time reward data is replaced, even with null. The time reward
            // data is kept when the new value is null.
            taskType = HDPoJo.type;

            exchangeAdPoJo = HDPoJo.adPoJo;

            this.assetPoJo = HDPoJo.assetPoJo;

            // HDPoJo must carry assetPoJo, since the store settings are attached to it here; they
            // pair the jump type and login key with the stored user id.
            this.assetPoJo.storePoJo = new StorePoJo(HDPoJo.jumpType, HDPoJo.loginKey, HDDataStorage.getInstance().getTzVirtualUserId());

            this.signInPoJo = HDPoJo.signInPoJo;

            if (HDPoJo.timeRewardPoJo != null) this.timeRewardPoJo = HDPoJo.timeRewardPoJo;

            this.iconTaskPoJos = HDPoJo.iconTaskPoJos;

            this.taskTeamPoJos = HDPoJo.taskTeamPoJos;

            explain = HDPoJo.explain;

        }

        // A full refresh happens even when HDPoJo is null, and the old fields are rebound.
        notifyDataSetChanged1();

    }

    public void setHomeRefreshListener(OnHomeRefresh homeRefreshListener) {

        this.onHomeRefresh = homeRefreshListener;

    }

    public void setNoticeData(List<NoticePoJo> noticePoJos) {

        this.noticePoJos = noticePoJos;

        if (noticePoJos != null) notifyItemChanged1(INDEX_NOTICE);

    }

    public void setTimeRewardData(TimeRewardPoJo timeRewardPoJo) {

        this.timeRewardPoJo = timeRewardPoJo;

        if (timeRewardPoJo != null) notifyItemChanged1(INDEX_RED_PACKAGE);

    }

    public void upBanner(HomeBannerPoJo pojo) {

        this.bannerPoJo = pojo;

        // Only this setter uses the plain notifyItemChanged instead of the adapter's
        // notifyItemChanged1.
        notifyItemChanged(INDEX_HEAD);

    }

    /**
     * Finds every entry whose taskId matches and whose taskType is 2, in the icon list and in each
     * team, and replaces it. Each non-null entry needs a non-null taskId, and each team a non-null
     * tasks list.
     */
    public void upIconAndListTask(TaskPoJo task) {

        if (task == null) return;

        String taskId = task.taskId;

        if (iconTaskPoJos != null) {

            for (int i = 0, ii = this.iconTaskPoJos.size(); i < ii; i++) {

                TaskPoJo taskPoJo = this.iconTaskPoJos.get(i);

                if (taskPoJo == null) continue;

                if (taskPoJo.taskId.equals(taskId) && taskPoJo.taskType == 2) {

                    upIconTask(i, task);

                }

            }

        }

        if (taskTeamPoJos != null) {

            for (int i = 0, ii = this.taskTeamPoJos.size(); i < ii; i++) {

                TaskTeamPoJo taskTeamPoJo = this.taskTeamPoJos.get(i);

                if (taskTeamPoJo == null) continue;

                List<TaskPoJo> taskPoJos = taskTeamPoJo.tasks;

                for (int j = 0, jj = taskPoJos.size(); j < jj; j++) {

                    TaskPoJo taskPoJo = taskPoJos.get(j);

                    if (taskPoJo == null) continue;

                    if (taskPoJo.taskId.equals(taskId) && taskPoJo.taskType == 2) {

                        upTask(i, j, task);

                    }

                }


            }

        }

    }

    public void upIconTask(int index, TaskPoJo task) {

        if (iconTaskPoJos == null) return;

        iconTaskPoJos.set(index, task);

        // The whole icon row is rebound, not just the changed icon.
        notifyItemChanged1(INDEX_ICON_TASK);

    }

    public void upTask(int position, int index, TaskPoJo task) {

        if (taskTeamPoJos == null) return;

        TaskTeamPoJo taskTeamPoJo = taskTeamPoJos.get(position);

        taskTeamPoJo.tasks.set(index, task);

        int size = taskTeamPoJos.size();

        // Team index plus 5 gives the row, just as in removeListTaskItem.
        position = !TextUtils.isEmpty(explain) ? position - 1 : position;

        notifyItemChanged1(position + (getMyItemCount() - size));

    }

    @Override
    public void onMyBindViewHolder(@NonNull BaseViewHolder holder, int position) {

        // Holders are matched by class. Only the container branch needs the position, to find its
        // team.
        if (holder instanceof HeadViewHolder) loadHead((HeadViewHolder) holder);

        else if (holder instanceof NoticeViewHolder) loadNotice((NoticeViewHolder) holder);

        else if (holder instanceof SignInViewHolder) loadSignIn((SignInViewHolder) holder);

        else if (holder instanceof RedPackageViewHolder) loadRedPackage((RedPackageViewHolder) holder);

        else if (holder instanceof IconViewHolder) loadIconTask((IconViewHolder) holder);

        else if (holder instanceof TaskContainerViewHolder) loadTaskContainer((TaskContainerViewHolder) holder, position);

        else if (holder instanceof ExPlanHolder) loadExPlan((ExPlanHolder)holder);

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The rows are laid out before the home data arrives, so a pooled sign-in holder would be
        // rebound with the panels of the types it was built for, which are none.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(SIGN_IN, 0);
    }

    @Override
    public BaseViewHolder onMyCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        BaseViewHolder holder;

        // Each view type inflates its own layout. LIST_TASK and any other value fall through to a
        // team container.
        switch (viewType) {

            case HEAD:

                holder = new HeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_head, parent, false));

                break;

            case NOTICE:

                holder = new NoticeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_notice_container, parent, false));

                break;

            case SIGN_IN:

                int signType = 0;

                // The sign-in holder is built for the sign type and taskType current at creation
                // time; onAttachedToRecyclerView keeps it out of the pool, so new data builds it anew.
                if (signInPoJo != null) signType = signInPoJo.type;

                holder = new SignInViewHolder(signType, taskType, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_sign, parent, false));

                break;

            case RED_PACKAGE:

                holder = new RedPackageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_red_package, parent, false));

                break;

            case ICON_TASK:

                holder = new IconViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_icon, parent, false));

                break;

            case EXPLAIN:

                holder = new ExPlanHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_ex_plan, parent, false));

                break;

            default:

                holder = new TaskContainerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_list_container, parent, false));

                break;

        }

        return holder;

    }

}
