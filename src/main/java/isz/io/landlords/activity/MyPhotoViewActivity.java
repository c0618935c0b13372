/*
 * Shows a swipeable, zoomable gallery of images whose relative paths arrive in the launching
 * Intent. onCreate reads the "imageUrls" list and the "position" string. initPhotos then builds
 * one PhotoView per path, tagged with RetrofitService.imageHost plus the path. PhotoPagerAdapter
 * loads a view's image through the shared ImageLoader only when the pager instantiates that page.
 * The title shows "current/total" and PageChangeListener keeps it current; onDestroy detaches the
 * callbacks of the drawables that were loaded.
 */
package isz.io.landlords.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import isz.io.landlords.R;
import isz.io.landlords.service.RetrofitService;
import isz.io.landlords.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 使用PhotoView浏览图片
 */
public class MyPhotoViewActivity extends AppCompatActivity {


    private final String TAG="MyPhotoViewActivity";

    /**
     * One view per image path, in the same order as imageUrls; the adapter indexes it by page
     * position, so it must be filled before the adapter is set.
     */
    private List<ImageView> photoViews;
    private final ImageLoader imageLoader=ImageLoader.getInstance();

    private MyViewPager viewPager;
    /**
     * Set to imageUrls.size() in initPhotos; used as the title total and as the loop bound in
     * releaseDrawables.
     */
    private int photoCount=0 ;
    private ImageView currentImage ;
    private ArrayList<String> imageUrls ;
    /**
     * -1 means no start page was given; otherwise it holds the zero-based page index parsed from
     * the Intent.
     */
    private int position=-1 ;

    private PhotoView photoView ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myphotoview_layout);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Must be non-null, because initPhotos calls size() on it.
        imageUrls= intent.getStringArrayListExtra("imageUrls");
        // The position extra is sent as a String; Integer.valueOf throws NumberFormatException if
        // it is missing or not numeric.
        position=Integer.valueOf(intent.getStringExtra("position"));
        initPhotos();

    }
    //友盟统计 场景类型
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    //点击actionBar 关闭activity
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }



    private void initPhotos() {

        photoViews = new ArrayList<ImageView>();
        photoCount = imageUrls.size();
        setupPager(this, imageUrls, photoCount);

    }
    private void setupPager(Context context, ArrayList<String> imageUrls, int imageCount) {
        // The empty check on photoViews keeps the views from being built a second time if this
        // runs again.
        if (imageUrls.size() >= 0 && photoViews.size() <= 0) {
            for (int i = 0; i < imageCount; i++) {
                photoView = new PhotoView(context);
                // The full URL is kept as the view's tag (the imageHost value followed by the
                // path, e.g. host + "a.jpg"), and instantiateItem reads it back to load the image.
                photoView.setTag(RetrofitService.imageHost+imageUrls.get(i));
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                photoViews.add(photoView);
            }

            viewPager = (MyViewPager) findViewById(R.id.MyViewPager_banner);

            viewPager.setFocusable(true);
            viewPager.setAdapter(new PhotoPagerAdapter());
            if (position != -1) {
                // The title is one-based: position 2 of 5 images evaluates 2+1 first and gives
                // "3/5".
                viewPager.setCurrentItem(position);
                setTitle(position+1+"/"+imageCount);
            } else {
                setTitle("1/"+imageCount);
            }
            // The listener is attached after setCurrentItem, so the starting title comes from the
            // lines above rather than from onPageSelected.
            viewPager.setOnPageChangeListener(new PageChangeListener());
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Same one-based numbering as setupPager, e.g. page index 0 of 4 shows "1/4".
            MyPhotoViewActivity.this.setTitle(arg0+1+"/" + photoCount);
        }

    }

    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photoViews.size();
        }

        /**
         * Only detaches the view from the pager; it stays in photoViews, so instantiateItem can
         * add the same view back later.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(photoViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            currentImage =photoViews.get(arg1);
            // The image is requested each time a page is instantiated; loading and caching are
            // left to ImageLoader.
            imageLoader.displayImage(""+currentImage.getTag(), currentImage);

            ((ViewPager) arg0).addView(photoViews.get(arg1));

            return photoViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key object.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager adapter saves no state of its own.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }
    /**
     * Clears the callback of each view's current drawable so the drawables no longer point back at
     * their views once the screen is gone; views whose image never loaded have a null drawable and
     * are skipped.
     */
    private void releaseDrawables() {
        if (photoCount != 0) {
            for (int i = 0; i < photoCount; i++) {
                Drawable drawable = photoViews.get(i).getDrawable();
                if (drawable != null) {
                    drawable.setCallback(null);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseDrawables();
    }

}
