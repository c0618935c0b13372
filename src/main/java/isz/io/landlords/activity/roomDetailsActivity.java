/*
 * Shows one room. The activity registers itself in ListenerRegistry under TAG, asks RoomRepository
 * for the room, and fills the bound views and the photo pager in onMessage when
 * "type_room_succeed" arrives. Around each load the handler gets numbered messages: 1 as the
 * request starts, -1 on failure, and 3 once the room is shown. For an edit (requestState 2), every
 * photo is first pulled through the image loader before 3 is sent. Deleting goes through a
 * confirmation dialog, and its result message either closes the screen or shows the error.
 */
package isz.io.landlords.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;
import io.landlords.config.RoomRepository;
import isz.io.landlords.R;
import isz.io.landlords.binding.ActivityHrDetailsLayoutBinding;
import isz.io.landlords.models.Room;
import isz.io.landlords.models.bo.Fee;
import isz.io.landlords.models.bo.RoomConfiguration;
import isz.io.landlords.service.RetrofitService;
import isz.io.landlords.view.LoadingDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 房源详情: GET rooms/{id} 的结果通过 ActivityHrDetailsLayoutBinding 显示, 图片在 MyViewPager 中.
 * 编辑前重新载入房源(requestState 2), 由 RoomDetailsHandler 打开 OptimsetRoomActivity.
 */
public class roomDetailsActivity extends AppCompatActivity implements MessageListener, View.OnClickListener {

    /**
     * The name this screen registers under and the listener name it gives RoomRepository, so
     * replies reach it; also the analytics page name.
     */
    private final String TAG = "roomDetailsActivity";

    private ActivityHrDetailsLayoutBinding binding;
    private RoomDetailsHandler handler;
    /**
     * Shared by showRoom and feeText; it always prints two decimals, so 85.5 shows as "85.50".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * The room to load; also passed as "id" to the landlord screen.
     */
    String roomId;
    String id;
    // 1: 载入详情; 2: 为编辑重新载入
    int requestState;
    boolean isLoading;
    LoadingDialog loadingDialog;
    Intent intent;
    // 0 until the room's photos are in the pager; taps on photos are ignored before that
    int uploadState;
    /**
     * Photo paths relative to RetrofitService.imageHost, filled by showPhotos and read by the
     * adapter, the page counter and cachePhotos.
     */
    ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_hr_details_layout);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must come before loadRoom, because RoomCallback looks up its listener by this name when
        // it is built.
        ListenerRegistry.getInstance().registerListener(TAG, this);
        // Created before loadRoom, which sends the handler its first message.
        handler = new RoomDetailsHandler(this);

        Intent extras = getIntent();
        setTitle(extras.getStringExtra("roomName"));
        roomId = extras.getStringExtra("room_Id");
        id = extras.getStringExtra("id");

        binding.contact.setOnClickListener(this);
        binding.viewPager.addOnPageChangeListener(new PageChangeListener());
        loadRoom(1);
    }

    //友盟统计 场景类型
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    private void loadRoom(int state) {
        // Recorded before the request so that, when the answer arrives, cachePhotos can tell an
        // edit reload (2) from a plain load (1).
        requestState = state;
        handler.sendEmptyMessage(1);
        RoomRepository.getInstance().loadRoom(TAG, roomId, this);
    }

    //加载对话框
    void showLoading(String msg) {
        // One dialog, created on first use and reused with a new message.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.menu_hr_edit, 0, "编辑").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, R.id.menu_hr_delete, 1, "删除").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_hr_edit:
                // Edit does not reuse the room already shown: it reloads with state 2, and
                // cachePhotos then decides when 3 is sent.
                loadRoom(2);
                return true;
            case R.id.menu_hr_delete:
                showDeleteDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //删除对话框
    private void showDeleteDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("提示");
        b.setMessage("确定删除该房源吗？");
        b.setPositiveButton("确定", new RoomDetailsConfirmListener(this));
        b.setNeutralButton("取消", new RoomDetailsDismissListener(this));
        // Back presses and outside taps cannot dismiss it; only its two buttons close it.
        b.setCancelable(false);
        b.show();
    }

    @Override
    public void onClick(View v) {
        // Only the contacts row has this listener.
        if (v.getId() == R.id.tv_hr_Contact) {
            Intent landlordIntent = new Intent(this, LandlordInfoActivity.class);
            landlordIntent.putExtra("id", roomId);
            startActivity(landlordIntent);
        }
    }

    @Override
    public void onMessage(String type, String[] values) {
        if (type.equals("type_room_succeed")) {
            // showRoom must run first: its showPhotos rebuilds imageUrls, which cachePhotos walks.
            showRoom(RoomRepository.getInstance().getRoom());
            cachePhotos();
        }
        if (type.equals("type_room_failure")) {
            Toast.makeText(this, values[0], Toast.LENGTH_LONG).show();
            // Tells the handler the load failed.
            handler.sendEmptyMessage(-1);
        }
        // 删除成功: 回到列表, MainActivity 已收到 "type_refresh_true", 在 onRestart 中刷新
        if (type.equals("type_roomData_succeed_hr")) {
            Toast.makeText(this, values[0], Toast.LENGTH_LONG).show();
            finish();
        }
        if (type.equals("type_roomData_failure_hr")) {
            Toast.makeText(this, values[0], Toast.LENGTH_LONG).show();
        }
        if (type.equals("close_Activity")) {
            finish();
        }
    }

    private void showRoom(Room room) {
        // The labels for fees, usage and fitment come from the configuration RoomRepository
        // already cached; the room holds only their keys.
        RoomConfiguration config = RoomRepository.getInstance().getRoomConfiguration();
        binding.houseName.setText(room.getHouseName() + " " + room.getNo());
        if (room.getUpdated_at() != null) {
            // Formatted to the minute in the device's default time zone.
            binding.updateTime.setText("更新时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(room.getUpdated_at()));
        }
        binding.detailsArea.setText(decimalFormat.format(room.getArea()) + "㎡");
        // Lease type 0 is a price per square metre, so the total is that price times the area;
        // any other type is already the monthly total.
        Fee lease = room.getLease();
        binding.univalence.setText(feeText(lease, config));
        if (lease.getType() == 0) {
            // Example: a fee of 3.5 with an area of 120 gives "420.00", followed by the label at
            // fee type 1.
            binding.total.setText(decimalFormat.format(lease.getFee() * room.getArea()) + config.getFeeTypes().get(1));
        } else {
            binding.total.setText(decimalFormat.format(lease.getFee()) + config.getFeeTypes().get(1));
        }
        binding.usage.setText(config.getUseages().get(room.getUseage()));
        binding.fitment.setText(config.getFitments().get(room.getFitment()));
        binding.toward.setText(room.getToward());
        binding.manageFee.setText(feeText(room.getManagefee(), config));
        binding.maintenance.setText(feeText(room.getMaintenance(), config));
        binding.parkingFee.setText(feeText(room.getParkingFee(), config));
        binding.airConditioningFee.setText(feeText(room.getAirConditioningFee(), config));
        if (room.getSettledDate() != null) {
            // Keeps the text before the first "T", the date part of an ISO-style timestamp; a
            // value with no "T" shows whole.
            binding.settledDate.setText(room.getSettledDate().split("T")[0]);
        }
        binding.landlordAward.setText(room.getCommission());
        binding.subject.setText(room.getSubject());
        binding.description.setText(room.getDescription());
        // A null contact list counts as 0, which gives "房东信息（0）".
        binding.contact.setText("房东信息（" + (room.getContacts() == null ? 0 : room.getContacts().size()) + "）");
        showPhotos(room);
    }

    // A fee shows its amount with its fee type's label; an absent or 0 fee shows nothing, except
    // type 2 (charged by flow), which has no amount.
    private String feeText(Fee fee, RoomConfiguration config) {
        if (fee == null) {
            return "";
        }
        // Type 2 is checked before the zero test, so its label shows even when its fee is 0.
        if (fee.getType() == 2) {
            return config.getFeeTypes().get(2);
        }
        if (fee.getFee() == 0) {
            return "";
        }
        // Example: type 1 with fee 12.5 gives "12.50" followed by the label at index 1.
        return decimalFormat.format(fee.getFee()) + config.getFeeTypes().get(fee.getType());
    }

    private void showPhotos(Room room) {
        // A fresh list, so a reload keeps no photos from the previous answer; shot images come
        // before household images in the pager.
        imageUrls = new ArrayList<>();
        if (room.getShotImages() != null) {
            imageUrls.addAll(room.getShotImages());
        }
        if (room.getHouseholdImages() != null) {
            imageUrls.addAll(room.getHouseholdImages());
        }
        if (imageUrls.size() == 0) {
            binding.viewPager.setVisibility(View.GONE);
            binding.pagesPos.setVisibility(View.GONE);
            binding.imageDefault.setVisibility(View.VISIBLE);
        } else {
            binding.imageDefault.setVisibility(View.GONE);
            binding.viewPager.setVisibility(View.VISIBLE);
            binding.pagesPos.setVisibility(View.VISIBLE);
            // A new adapter each time, so the pager rebuilds its pages from the new list.
            binding.viewPager.setAdapter(new PhotoAdapter(this));
            // The numbers are added before the strings are joined: item 0 of 4 photos shows "1/4".
            binding.pagesPos.setText(binding.viewPager.getCurrentItem() + 1 + "/" + imageUrls.size());
            uploadState = 1;
        }
    }

    // The editor reads every photo from the image loader's disk cache, so before 3 opens it all of them are loaded.
    private void cachePhotos() {
        // A plain load, or an edit of a room with no photos, sends 3 at once.
        if (requestState != 2 || imageUrls.isEmpty()) {
            handler.sendEmptyMessage(3);
            return;
        }
        // One listener counts down for every photo, so 3 goes out only after the last one has
        // loaded.
        PhotoCacheListener listener = new PhotoCacheListener(imageUrls.size());
        for (String url : imageUrls) {
            // Paths are relative, so the image host is prefixed, the same way the adapter displays
            // them.
            ImageLoader.getInstance().loadImage(RetrofitService.imageHost + url, listener);
        }
    }

    /** Sends 3 once every photo is loaded, or -1 at the first that fails. */
    private class PhotoCacheListener extends SimpleImageLoadingListener {
        /**
         * Photos not yet loaded.
         */
        int left;
        /**
         * Set at the first failure, so neither 3 nor a second -1 follows it.
         */
        boolean failed;

        PhotoCacheListener(int count) {
            left = count;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Example: with 3 photos, the third completion takes left to 0 and sends 3, unless a
            // failure was already reported.
            if (--left == 0 && !failed) {
                handler.sendEmptyMessage(3);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (!failed) {
                failed = true;
                handler.sendEmptyMessage(-1);
            }
        }
    }

    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // position counts from 0, so the third of 5 pages shows "3/5".
            binding.pagesPos.setText(position + 1 + "/" + imageUrls.size());
        }
    }

    /**
     * 详情页的图片, 点击打开 MyPhotoViewActivity (RoomPhotoClickListener).
     */
    static class PhotoAdapter extends PagerAdapter {
        /**
         * getCount reads the activity's current imageUrls field directly, not a copy.
         */
        final roomDetailsActivity activity;
        final Intent intent = new Intent();

        PhotoAdapter(roomDetailsActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so identity is the
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each page's click listener gets that page's index in imageUrls.
            imageView.setOnClickListener(new RoomPhotoClickListener(this, position));
            ImageLoader.getInstance().displayImage(RetrofitService.imageHost + activity.imageUrls.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page key is the ImageView, so it is removed directly.
            container.removeView((View) object);
        }
    }
}
