/*
 * Singleton that starts the account and upgrade network calls and keeps what they return. Each
 * request method builds a HorseAPIService from RetrofitService, enqueues the call and gives this
 * instance to a page-specific callback. That callback later calls back into storeUserToken,
 * notifyFailure, parseError or setUpgradeInfo. Results reach screens only through listeners found
 * by name in ListenerRegistry, so a screen must be registered before the reply arrives. The
 * decoded token and latest upgrade info live in fields of the single instance.
 */
package io.landlords.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import isz.io.landlords.models.ErrorModel;
import isz.io.landlords.models.Errors;
import isz.io.landlords.models.bo.UpgradeBO;
import isz.io.landlords.models.vo.UserToken;
import isz.io.landlords.models.vo.UserVO;
import isz.io.landlords.service.RetrofitService;
import isz.io.landlords.service.interfaces.HorseAPIService;
import isz.io.landlords.util.JsonUtil;
import isz.io.landlords.util.SharedPrefsHelper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;

public class UserManager {
    /**
     * Created eagerly when the class loads, so getInstance returns the same non-null object
     * without locking.
     */
    private static UserManager instance = new UserManager();
    private UserToken userToken;
    /**
     * Starts as an empty UpgradeBO so it is non-null before any check completes. UpgradeCallback
     * replaces it only with a non-null body.
     */
    private UpgradeBO upgradeInfo = new UpgradeBO();

    // 限制产生多个对象
    private UserManager() {
    }
    // 通过该方法获得实例对象
    public static UserManager getInstance() {
        return instance;
    }


    public void login(String page, final UserVO userVO, final Context context){
        HorseAPIService apiService = RetrofitService.getInstance().getRetrofit(true,false,context).create(HorseAPIService.class);
        apiService.login(userVO).enqueue(new LoginCallback(this, page, context, userVO));
    }



    /**
     * Reads the saved token, takes its middle dot-separated section as URL-safe Base64 JSON, and
     * parses it into UserToken. It then saves the user id from sub, the expiry from exp, the given
     * mobile and the current time. The returned has-password value comes from the token's payload,
     * and LoginCallback ignores it.
     */
    public String storeUserToken(Context context,String mobile) {

        // 存储token
        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(context,"category_token");
        String token = sharedPrefsHelper.getString("string_token");
        // split takes a regex, so the dot is escaped. A token a.b.c gives three parts, and index 1
        // is the one decoded.
        String[] arrToken = token.split("\\.");
        byte[] bytesToken = android.util.Base64.decode(arrToken[1],android.util.Base64.URL_SAFE);
        String strToken = new String(bytesToken);
        Log.d("UserManager","解码："+strToken);
        userToken = JsonUtil.parseJson(strToken,UserToken.class);
        Integer userId = Integer.valueOf(userToken.getSub());
        Long exp = new Long(userToken.getExp());
        // 设置保存时间
        long time = System.currentTimeMillis();
        // 存到工具类里面
        sharedPrefsHelper.putInt("string_user_id",userId);
        sharedPrefsHelper.putString("string_mobli",mobile);
        sharedPrefsHelper.putLong("string_exp",exp);
        sharedPrefsHelper.putLong("string_saveTime",time);

        return userToken.getHasPassword();
    }

    /**
     * Maps a page name to its screen and failure key: login goes to LoginActivity with
     * register_failure, code to RegisterCodeFragment with send_code_failure, and pass to
     * RegisterPasswordFragment with register_failure. Any other page name sends nothing.
     */
    void notifyFailure(String page, String errorMessage) {
        if (page.equals("login")) {
            MessageListener listener = ListenerRegistry.getInstance().getListener("LoginActivity");
            if (listener != null) {
                listener.onMessage("register_failure", new String[]{errorMessage});
            }
        }
        if (page.equals("code")) {
            MessageListener listener = ListenerRegistry.getInstance().getListener("RegisterCodeFragment");
            if (listener != null) {
                listener.onMessage("send_code_failure", new String[]{errorMessage});
            }
        }
        if (page.equals("pass")) {
            MessageListener listener = ListenerRegistry.getInstance().getListener("RegisterPasswordFragment");
            if (listener != null) {
                listener.onMessage("register_failure", new String[]{errorMessage});
            }
        }
    }

    /**
     * action is passed on as ChangePasswordCallback's action: "update" notifies the
     * change-password screen, and any other value notifies the register-password fragment.
     */
    public void changePassword(UserVO userVO, final Context context, String action) {

        HorseAPIService apiService = RetrofitService.getInstance().getRetrofit(true,true,context).create(HorseAPIService.class);
        // 请求修改密码接口
        Call<ResponseBody> call = apiService.changePassword(userVO);
        call.enqueue(new ChangePasswordCallback(this, action, context));
    }

    /**
     * type is passed through to QrUrlCallback, where 1 targets the main screen and 2 the
     * personal-center screen.
     */
    public void requestQrUrl(final int type, final String qrCodesUrl, final Context context) {
        HorseAPIService apiService = RetrofitService.getInstance().getRetrofit(true,true,context).create(HorseAPIService.class);
        Call<ResponseBody> call = apiService.requestQrUrl(qrCodesUrl);
        call.enqueue(new QrUrlCallback(this, type, qrCodesUrl, context));
    }

    public void qrCodeLogin(String code, final Context context){
        HorseAPIService apiService = RetrofitService.getInstance().getRetrofit(true,true,context).create(HorseAPIService.class);
        Call<ResponseBody> call = apiService.qrCodeLogin(code);
        call.enqueue(new QrLoginCallback(this, context));
    }

    /**
     * addr becomes the page name that decides which screen UpgradeCallback notifies. The installed
     * versionCode is read here and travels in the callback rather than in the request.
     */
    public void checkUpgrade(final String addr, final Context context) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int oldVersionCode = info.versionCode;
        Map<String, Object> map = new HashMap<>();
        // The request carries only this fixed app name, so the server's answer does not depend on
        // the installed version.
        map.put("app_name", "jjdd_fd");
        HorseAPIService apiService = RetrofitService.getInstance().getRetrofit(false, true, context).create(HorseAPIService.class);
        apiService.isUpdates(map).enqueue(new UpgradeCallback(this, context, oldVersionCode, addr));
    }



    public void setUpgradeInfo(UpgradeBO upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    /**
     * Turns a non-2xx reply into display text using the Retrofit ErrorModel converter. A 422 reply
     * is read as a list of field errors. Each entry adds its message, or, when the message is
     * null, its field and code, each followed by a newline. Example: two errors with messages a
     * and b give "a\nb\n". A null list gives "422", and other codes use the single message field.
     */
    String parseError(Response<?> response, Context context){
        Converter<ResponseBody, ErrorModel> converter = RetrofitService.getInstance().getRetrofit(false, true, context).responseBodyConverter(ErrorModel.class, new Annotation[0]);
        ErrorModel errorModel = new ErrorModel();
        String errorMessage = "";
        if (response.code() == 422) {
            // If conversion throws, errors stays this empty list and the result is an empty
            // string.
            List<Errors> errors = new ArrayList<>();
            try {
                errors = converter.convert(response.errorBody()).getErrors();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (errors == null) {
                errorMessage = "422";
            } else {
                for (int i = 0; i < errors.size(); i++) {
                    if (errors.get(i).getMessage() != null) {
                        errorMessage += errors.get(i).getMessage() + "\n";
                    } else {
                        errorMessage += errors.get(i).getField() + "\n" + errors.get(i).getCode() + "\n";
                    }
                }
            }
        } else {
            try {
                errorMessage = converter.convert(response.errorBody()).getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                // On a conversion failure the exception text is returned in place of a server
                // message.
                errorMessage = e.getMessage();
            }
        }
        return errorMessage;
    }
}
