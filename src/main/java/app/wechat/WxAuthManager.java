package app.wechat;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenrilix.yw.minihorsetravelapp.app.MyApp;
import com.zenrilix.yw.minihorsetravelapp.utils.WXOperateType;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat authorisation: screens register a WxAuthCallback, requestAuth sends the auth request
 * through MyApp.getWxApi(), and wxapi/WXEntryActivity hands WeChat's answer (errCode 0 with the
 * code on success) to every registered callback through notifyLoginResult.
 */
public class WxAuthManager {

    private static volatile WxAuthManager instance;

    private final List<WxAuthCallback> callbacks = new ArrayList<>();

    public static WxAuthManager getInstance() {
        if (instance == null) {
            synchronized (WxAuthManager.class) {
                if (instance == null) {
                    instance = new WxAuthManager();
                }
            }
        }
        return instance;
    }

    public void register(WxAuthCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregister(WxAuthCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Marks the next WeChat answer as a login answer for WXEntryActivity, then asks WeChat.
     */
    public void requestAuth() {
        WXOperateType.setWXOperateTypeLogin();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wx_auth";
        MyApp.getWxApi().sendReq(req);
    }

    public void notifyLoginResult(int errCode, String code) {
        for (WxAuthCallback callback : new ArrayList<>(callbacks)) {
            callback.wxAuthenResult(errCode, code);
        }
    }

    public interface WxAuthCallback {
        void wxAuthenResult(int errCode, String code);
    }
}
