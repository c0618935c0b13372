/*
 * An OkHttp interceptor that leaves a request alone when it already carries a non-empty
 * Authorization header. Otherwise it adds "Bearer " followed by the token that MyAuthorization
 * last saved.
 */
package isz.io.landlords.interceptors;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import android.content.Context;
import android.util.Log;

import isz.io.landlords.util.SharedPrefsHelper;

import java.io.IOException;

/**
 * 发送请求前，未带Authorization时补上保存的token
 */

public class RequestInterceptor implements Interceptor {
    private Context context;
    private SharedPrefsHelper mPreferences;
    private final String AUTHORIZATION = "Authorization";
    public RequestInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The preferences are opened on every request, so a token saved by a previous response is
        // picked up.
        mPreferences = new SharedPrefsHelper(context, "category_token");
        String oldToken = mPreferences.getString("string_token");
        Log.d("ok", "上次保存的token为：" + (oldToken == null ? null : "******"));
        Request request = chain.request();
        String authorization = request.headers().get(AUTHORIZATION);
        // A caller-supplied header takes priority over the saved token.
        if (authorization != null && !authorization.equals("")) {
            return chain.proceed(request);
        } else {
            Request build = request.newBuilder()
                    .addHeader(AUTHORIZATION, ("Bearer " + oldToken))
                    .build();
            return chain.proceed(build);
        }
    }
}
