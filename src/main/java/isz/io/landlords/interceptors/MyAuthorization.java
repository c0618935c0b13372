/*
 * An OkHttp interceptor that adds an "android" header to every request, holding a JSON summary of
 * the device and app. After the response arrives it reads the Authorization header and saves its
 * token to the "category_token" preferences under "string_token". RequestInterceptor reads that
 * key back. The preferences are opened on each call, before the device info is built, because the
 * builder reads from them.
 */
package isz.io.landlords.interceptors;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.Gson;

import isz.io.landlords.models.bo.MobileInfoBO;
import isz.io.landlords.models.vo.UserToken;
import isz.io.landlords.util.SharedPrefsHelper;

import java.io.IOException;

/**
 * 发送请求时携带手机信息，并保存响应返回的token
 */

public class MyAuthorization implements Interceptor {

    private Context context;
    private SharedPrefsHelper mPreferences;
    private UserToken userToken;
    private final String AUTHORIZATION = "Authorization";
    public MyAuthorization(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // This must come before getMobileInfo, which reads the resolution and network type from
        // mPreferences.
        mPreferences = new SharedPrefsHelper(context, "category_token");
        Request request = chain.request();
        String mobileInfoJson = getMobileInfo(context);
        Request build = request.newBuilder()
                // 每次请求都携带手机信息到接口中
                .addHeader("android", mobileInfoJson)
                .build();
        Response response = chain.proceed(build);
        String authorization = response.header(AUTHORIZATION);
        // Only whether a token is present is printed, never its value.
        System.out.println("authorization>>>" + (authorization == null ? null : "******"));
        if (null != authorization && authorization != "") {
            // Only a value with exactly two space-separated parts is stored. Example: "Bearer abc"
            // stores "abc", while "abc" alone is not saved.
            String[] tokens = authorization.split(" ");
            if (tokens.length == 2) {
                String token = tokens[1];
                mPreferences.putString("string_token", token);
            }
        }
        return response;
    }

    /**
     * Builds the JSON header value from the device model, SDK and release strings, the app version
     * name and code, and the resolution and network type saved in preferences.
     */
    private String getMobileInfo(Context context) {
        // 获取包信息
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 获取app版本相关信息
        String versionName = packageInfo.versionName;
        int appVersion = packageInfo.versionCode;

        String resolution = mPreferences.getString("string_resolution");
        String networkType = mPreferences.getString("string_network_type");
        MobileInfoBO mobileInfoBO = new MobileInfoBO();
        mobileInfoBO.setModel(Build.MODEL);
        mobileInfoBO.setSdk(Build.VERSION.SDK);
        mobileInfoBO.setRelease(Build.VERSION.RELEASE);
        mobileInfoBO.setVersionName(versionName);
        mobileInfoBO.setAppVersion(appVersion);
        mobileInfoBO.setResolution(resolution);
        // The network type is only set when one has been saved, so an empty value stays out of the
        // model.
        if (networkType != null && !networkType.equals("")) {
            mobileInfoBO.setNetworkTypeName(networkType);
        }
        Gson gson = new Gson();
        return gson.toJson(mobileInfoBO);
    }
}
