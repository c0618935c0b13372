/*
 * Builds Retrofit clients for the API from one eager singleton. getRetrofit assembles an OkHttp
 * client with interceptors in a fixed order: authorization, an optional token interceptor, BASIC
 * logging, then an offline-cache interceptor. It can add a 10 MiB disk cache, and every client
 * targets a base URL fixed once at class load. The offline interceptor shares mContext with
 * isNetworkReachable, and each getRetrofit call overwrites that field, so getRetrofit must run
 * before any request. newUploadManager separately builds a Qiniu uploader.
 */
package isz.io.landlords.service;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import isz.io.landlords.interceptors.MyAuthorization;
import isz.io.landlords.interceptors.RequestInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RetrofitService类
 * 单例Service
 */
public class RetrofitService {
    public static String host1 = "http://192.168.199.245";
    public static String host2 = "https://landlords.example";//BaseURL 前缀
    public static String port = ":4000";
    static public String version = "v2";
    /** Settings (system properties) point the API, the image host and Qiniu's upload host elsewhere. */
    private static String URL = System.getProperty("landlords.api.host", host2) + "/" + version + "/";
    public static String imageHost = System.getProperty("landlords.image.host", "http://images.example/");
    /**
     * Set by the latest getRetrofit call and read by the shared interceptor, so clients built
     * earlier also check connectivity through the newest context.
     */
    Context mContext;
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static RetrofitService instance = new RetrofitService();

    private RetrofitService() {
    }

    public static RetrofitService getInstance() {
        return instance;
    }

    /**
     * 获取基础Retrofit
     *
     * @param isCache 是否使用缓存
     * @param isToken 是否使用Token
     * @param mC      Context
     */
    public Retrofit getRetrofit(boolean isCache, boolean isToken, Context mC) {
        mContext = mC;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Delegates to the platform default verifier, so hostname checks behave as they would with
        // HttpsURLConnection.
        HostnameVerifier hnv = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };

        builder.hostnameVerifier(hnv).build();

        // Added first on every client, whatever isCache and isToken say; OkHttp runs application
        // interceptors in the order they are added.
        builder.addInterceptor(new MyAuthorization(mC));

        // 缓存
        if (isCache) {
            // 10 * 1024 * 1024 = 10,485,760 bytes in the app cache directory; without this cache
            // an offline FORCE_CACHE request has no store to read from.
            Cache cache = new Cache(mContext.getCacheDir(), 10 * 1024 * 1024);
            builder.cache(cache);
        }

        if (isToken) {
            builder.addInterceptor(new RequestInterceptor(mContext));
        }

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BASIC logs only the request and response lines, not headers or bodies.
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(logging);

        // application Interceptor
        builder.addInterceptor(interceptor);

        //构建Retrofit对象
        return new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
    }

    /**
     * 无网络时强制使用缓存
     */
    Interceptor interceptor = new Interceptor() {
        // While offline, the request is rewritten to cache-only; OkHttp then answers it from the
        // cache, or with a 504 when nothing cached fits.
        @Override
        public Response intercept(Chain chain) throws IOException {
            //获取请求
            Request request = chain.request();
            // 判断网络状态
            if (!isNetworkReachable(mContext)) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();  // 强制使用缓存缓存策略
            }
            Response originalResponse = chain.proceed(request);
            // A second connectivity check after the call picks the log message: "读取新数据" when
            // online, "读取缓存" when offline.
            if (isNetworkReachable(mContext)) {
                int maxAge = 0;
                Log.d("ok", "读取新数据");
                originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                Log.d("ok", "读取缓存");
                int maxStale = 60 * 60 * 24 * 28; // tolerate 4-weeks stale
                originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
            return originalResponse;
        }
    };

    /**
     * Qiniu's UploadManager, on the upload host "host:port" of the setting when one is given.
     */
    public static UploadManager newUploadManager() {
        String uploadHost = System.getProperty("landlords.upload.host");
        // Without the setting, Qiniu's default configuration is used; with it, a FixedZone holding
        // that single host string.
        if (uploadHost == null) {
            return new UploadManager();
        }
        return new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{uploadHost})).build());
    }

    /**
     * 判断网络状态
     */
    public Boolean isNetworkReachable(Context context) {
        Boolean isNetworkReachable = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = manager.getActiveNetworkInfo();
        // No active network gives false; otherwise the active network's isAvailable() decides the
        // result.
        if (net == null) {
            isNetworkReachable = false;
        } else {
            isNetworkReachable = net.isAvailable();
        }
        return isNetworkReachable;
    }

}
