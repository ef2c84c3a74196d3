/*
 * Base activity that binds a presenter to its view and reads deep-link settings before the
 * subclass builds its screen. init creates the presenter from createPresenter and attaches this
 * activity to it as both view and context. It then applies any launch URI parameters and finally
 * calls initData, so subclasses can already use mPresenter there. onDestroy unbinds and drops the
 * presenter, and launch is a static helper that clears shared storage and starts a given activity
 * class.
 */
package com.yd.base.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.yd.base.helper.HDBaseDataStorage;
import com.yd.base.pojo.TaskPoJo;
import com.yd.base.util.YdTaskConfig;
import com.yd.base.util.log.LogUtil;
import com.yd.ydsdk.manager.YdConfig;

/**
 * MVP 基类
 */
public abstract class BaseMVPActivity<V, P extends Presenter<V>> extends BaseActivity {
    /**
     * Null until init runs and again after onDestroy; it stays null for the whole lifetime when
     * createPresenter returns null.
     */
    public P mPresenter;

    @Override
    public int getRootLayoutId() {
        return rootLayoutId();
    }

    /**
     * 初始化界面操作
     */
    public abstract void initData();

    /**
     * 设置界面布局
     *
     * @return 界面布局ID
     */
    public abstract int rootLayoutId();

    /**
     * 创建 Presenter
     *
     * @return 生成的 Presenter
     */
    public abstract P createPresenter();

    @Override
    public void init() {
        // createPresenter is called twice here: the first result is only null-checked, while the
        // second is the one stored and attached.
        if (null != createPresenter()) {
            mPresenter = createPresenter();
            //mPresenter保持View的弱引用,View的实现类
            mPresenter.attachView((V) this);
            mPresenter.attachContext(mContext);
        }
        initScheme();
        // Runs even when initScheme has already called finish(), because initScheme's early return
        // does not stop init.
        initData();
    }

    private void initScheme() {
        Uri uri = getIntent().getData();
        if (null == uri) {
            //若非 scheme 过来
            return;
        }
        String channelId = uri.getQueryParameter("channel_id");
        String userId = uri.getQueryParameter("virtual_user_id");
        String themeColor = uri.getQueryParameter("master_color");
        String nickname = uri.getQueryParameter("nickname");
        boolean isDebug = uri.getBooleanQueryParameter("debug", false);
        // channel_id and virtual_user_id are both required; if either is empty the activity closes
        // and no SDK setup happens.
        if (TextUtils.isEmpty(channelId)
                || TextUtils.isEmpty(userId)) {
            LogUtil.printE("master parameter is null");
            finish();
            return;
        }
        if (TextUtils.isEmpty(themeColor))
            themeColor = "#2887FF";

        YdConfig.getInstance().init(getApplication(), channelId);
        YdTaskConfig.getInstance()
                .setMasterColor(themeColor)
                .setImmersion()
                .setStatusBarColor(null)
                .setNickname(nickname)
                .setDebug(isDebug)
                .build(getApplicationContext(), channelId, userId);
    }

    public static void launch(Context context, TaskPoJo taskPoJo, int adType, Class<?> clazz) {
        HDBaseDataStorage.getInstance().destroy();
        Intent intent = new Intent(context, clazz);
        intent.putExtra("x[$4P6LCGWJg", taskPoJo);
        intent.putExtra("u3QY$4LLf$qH", adType);
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets the start succeed from a non-activity context such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放Presenter和View之间的弱引用
        if (null != mPresenter) {
            mPresenter.detachView();
            mPresenter.detachContext();
            mPresenter = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
