/*
 * Coordinates the liveness flow: init stores preferences, obtains the network clients and runs the
 * membership check, which copies the returned API key, secret and product codes into static
 * LivenessConfig fields. startLiveness then launches the motion liveness activity with those
 * credentials and with settings read from preferences. verifyWithBitmap uploads a captured image,
 * reads the image id from the upload response and chains into verifyPersonalInfo, which posts
 * name, id card and that id. Each network step reports through the LivenessCallback, and the
 * client fields stay null until init runs.
 */
package app.liveness2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.sensetime.liveness.motion.MotionLivenessActivity;

import java.io.File;

import library.cdpdata.com.cdplibrary.bean.CheckUserModel;
import library.cdpdata.com.cdplibrary.bean.InterfaceProduct;
import library.cdpdata.com.cdplibrary.util.Settings;

import app.liveness.callback.LivenessCallback;
import app.liveness.model.BaseResponse;
import app.liveness.network.ApiClient;
import app.liveness.network.FileApiClient;
import app.liveness.network.PortalClient;
import app.liveness.util.BitmapEncoder;
import app.liveness.util.JsonParser;
import app.liveness.util.LivenessConfig;
import app.liveness.util.PrefsStore;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LivenessManager {

    /**
     * Created eagerly at class load; its clients and preferences are only assigned when init runs.
     */
    private static final LivenessManager instance = new LivenessManager();

    public static LivenessManager getInstance() {
        return instance;
    }

    private static final String sensetimeDir = Environment.getExternalStorageDirectory().getPath() + "/sensetime/";

    private static final String livenessDir = sensetimeDir + "interactive_liveness/";

    private ApiClient apiClient;

    private FileApiClient fileClient;

    private SharedPreferences preferences;

    /**
     * Maps type to a product code filled in by checkMembership: 1 picks productOneCode, 2 picks
     * productTwoCode, and any other value keeps the empty initial string. The whole response body
     * is passed to onSuccess unparsed.
     */
    public void verifyPersonalInfo(final String name, final String idcard, String data, final int type, final LivenessCallback callback) {
        String productCode = "";
        if (type == 1) {
            productCode = LivenessConfig.productOneCode;
        }else if (type == 2) {
            productCode = LivenessConfig.productTwoCode;
        }
        apiClient.verifyPersonal(productCode, name, idcard, data).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body or a read error throws here and is reported as a failure through
                    // the catch below.
                    String result = new String(response.body().bytes());
                    callback.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure("服务器异常");
                }
            }
        });
    }

    /**
     * 图片数据
     * @param bitmap
     * @param callback
     */
    public void verifyWithBitmap(final String name, final String idcard, Bitmap bitmap, final int type, final LivenessCallback callback) {
        // The bitmap is written to a file first so it can be sent as the multipart part named
        // data.
        File encodeFile = BitmapEncoder.encodeToFile(bitmap);
        MultipartBody.Part body = FileApiClient.createFormPart("data", encodeFile);
        String productCode = "";
        if (type == 1) {
            productCode = LivenessConfig.productOneCode;
        }else if (type == 2) {
            productCode = LivenessConfig.productTwoCode;
        }
        // productCode is sent as the upload's appkey query parameter, chosen by type as in
        // verifyPersonalInfo.
        fileClient.uploadImage(productCode, body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = new String(response.body().bytes());
                    // The upload response's data field is read as a string and forwarded as the
                    // imageId of the personal verification, so the caller's callback only hears
                    // back after both requests finish, or at the first failure.
                    BaseResponse res = JsonParser.getInstance().parse(result, String.class);
                    verifyPersonalInfo(name, idcard, (String) res.data, type, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure("服务器异常");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(t.getMessage());
            }
        });
    }

    /**
     * 鉴权
     * @param given_membershipKey
     * @param callback
     */
    public void checkMembership(String given_membershipKey, final LivenessCallback callback) {
        // ApiClient also remembers given_membershipKey here for later verifyPersonal calls.
        apiClient.checkMembership(given_membershipKey).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String result = new String(response.body().bytes());
                    BaseResponse res = JsonParser.getInstance().parse(result, CheckUserModel.class);
                    // A response is accepted only when the key and secret are both non-empty and
                    // at least one product list is present; each rejection path reports the same
                    // message.
                    if (res != null && res.data != null) {
                        LivenessConfig.apiSecret = ((CheckUserModel) res.data).apiSecret;
                        LivenessConfig.apiKey = ((CheckUserModel) res.data).apiKey;
                        if (TextUtils.isEmpty(((CheckUserModel) res.data).apiKey) || TextUtils.isEmpty(((CheckUserModel) res.data).apiSecret)) {
                            callback.onFailure("未获取产品信息，请联系服务人员！");
                            return;
                        }
                        if (((CheckUserModel) res.data).interfaceProductOne == null && ((CheckUserModel) res.data).interfaceProductTwo == null) {
                            callback.onFailure("未获取产品信息，请联系服务人员！");
                            return;
                        }

                        // Codes are picked by product id, and with duplicate ids the last matching
                        // entry wins. For example, entries with ids 2061 and 1882 in list one set
                        // productOneCode and product1882CodeOne respectively, while other ids are
                        // ignored.
                        if (((CheckUserModel) res.data).interfaceProductOne != null) {
                            for (InterfaceProduct product : ((CheckUserModel) res.data).interfaceProductOne) {
                                if (product.id == 1985) {
                                    LivenessConfig.product1985Code = product.code;
                                }
                                if (product.id == 1882) {
                                    LivenessConfig.product1882CodeOne = product.code;
                                }
                                if (product.id == 2061) {
                                    LivenessConfig.productOneCode = product.code;
                                }
                            }
                        }
                        // The second list fills only the Two-suffixed codes and has no lookup for
                        // id 1985.
                        if (((CheckUserModel) res.data).interfaceProductTwo != null) {
                            for (InterfaceProduct product : ((CheckUserModel) res.data).interfaceProductTwo) {
                                if (product.id == 1882) {
                                    LivenessConfig.product1882CodeTwo = product.code;
                                }
                                if (product.id == 2061) {
                                    LivenessConfig.productTwoCode = product.code;
                                }
                            }
                        }
                        // onSuccess runs after the product codes above are copied, so codes read
                        // inside onSuccess hold the new values.
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure("未获取产品信息，请联系服务人员！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure("服务器异常");
                }
            }
        });
    }


    /**
     * 相关资源初始化
     */
    public void init(Context context, String given_membershipKey, LivenessCallback callback) {
        // Called for its side effect of building the portal client once.
        PortalClient.getInstance();
        apiClient = ApiClient.getInstance();
        fileClient = FileApiClient.getInstance();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // PrefsStore is given the same preferences object that startLiveness later passes to
        // Settings.
        PrefsStore.setPreferences(preferences);
        // Runs last, so the clients are assigned before the membership request is sent.
        checkMembership(given_membershipKey, callback);
    }

    public void setDetectList(String list) {
        // Settings.getSequencesInt reads the same key name to build the action sequence.
        PrefsStore.put("detectList", list);
    }

    /**
     * 开启活体检测
     */
    public void startLiveness(Activity activity, Context context) {
        // notice defaults to true when no value is stored and is passed on as extra_voice.
        boolean rawVoice = (Boolean) PrefsStore.get("notice", true);
        Intent intent = new Intent(activity, MotionLivenessActivity.class);
        // Credentials come from the static fields set by checkMembership, so they stay null until
        // a membership response with data has been parsed.
        intent.putExtra(LivenessConfig.extraApiKey, LivenessConfig.apiKey);
        intent.putExtra(LivenessConfig.extraApiSecret, LivenessConfig.apiSecret);
        // Both settings read the preferences field, so init must have run first.
        intent.putExtra("extra_difficulty", Settings.INSTANCE.getDifficulty(context, preferences));
        intent.putExtra("extra_voice", rawVoice);
        intent.putExtra("extra_sequences", Settings.INSTANCE.getSequencesInt(context, preferences));
        // Request code 0 identifies this result when it returns to the launching activity.
        activity.startActivityForResult(intent, 0);
    }

}
