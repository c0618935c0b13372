/*
 * Sets up process-wide services once, when the application process starts. onCreate first
 * configures the Universal Image Loader singleton through initImageLoader, then sets Umeng
 * analytics options. initImageLoader builds default display options and a loader configuration
 * backed by an unlimited disk cache in the app's own cache directory, then installs that
 * configuration on the ImageLoader singleton. The image loader must be initialized before any
 * display call, which is why this runs in onCreate and not in an activity.
 */
package isz.io.landlords.Application;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import isz.io.landlords.R;

import java.io.File;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is passed so the loader's configuration never holds on to a
        // short-lived activity.
        MyApplication.initImageLoader(this.getApplicationContext());
        MobclickAgent.setScenarioType(this.getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Debug mode and turning off automatic per-activity duration tracking are Umeng settings;
        // the normal scenario type is set first, on the same application context.
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void initImageLoader(Context context) {
        // The cache lives under a "landlords/Cache" subdirectory; its path is logged so the actual
        // location can be checked on a device.
        File cacheDir = StorageUtils.getOwnCacheDirectory(context,
                "landlords/Cache");
        Log.d("cacheDir", cacheDir.getPath());
        // These options become the default for every display call that passes none of its own.
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, so a 1000 by 1000 image
        // takes about 2 MB instead of 4 MB, at the cost of any alpha channel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_loading) // 设置图片在下载期间显示的图片
                .showImageOnFail(R.drawable.d_m_pic_fail)// 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();// 构建完成
        // Three worker threads run at priority NORM_PRIORITY - 2, that is 5 - 2 = 3, so decoding
        // yields to the UI thread. LIFO loads the most recently requested image first, and the
        // memory cache keeps one size per URI. Disk files are named by the MD5 of their URI, and
        // the unlimited disk cache does not evict files by total size.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .defaultDisplayImageOptions(options)
                .threadPoolSize(3)// 设置线程池内加载的数量
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())// 将保存的时候的URI名称用MD5加密
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiskCache(cacheDir))
                .writeDebugLogs()
                .build();// 开始构建
        ImageLoader.getInstance().init(config);
    }
}
