/*
 * Collects a title, a description and two sets of photos for a room listing, then uploads the
 * photos and submits the room. onCreate registers the fragment as a message listener and requests
 * an upload token. onCreateView builds the views and gives each grid a trailing "add" placeholder
 * tile; in edit mode it also fills the grids from the room being edited. Photos chosen in a
 * multi-image selector come back in onActivityResult as file paths, which are decoded into
 * thumbnails. Submitting starts one upload thread per path, or saves the room at once when there
 * are no paths; token and room results come back through onMessage.
 */
package isz.io.landlords.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import isz.io.landlords.R;
import isz.io.landlords.service.RetrofitService;
import isz.io.landlords.activity.AddHouseResourceActivity;
import isz.io.landlords.activity.LoginActivity;
import isz.io.landlords.adapter.BitmapGridAdapter;
import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;
import io.landlords.config.RoomRepository;
import isz.io.landlords.models.Room;
import isz.io.landlords.util.SharedPrefsHelper;
import isz.io.landlords.view.DialogFactory;
import isz.io.landlords.view.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Listens for clicks on the submit button, the two reselect links and the popup's delete and
 * cancel items, and receives repository replies as a MessageListener.
 */
public class AddHouseResourcePhotoFragment extends Fragment implements View.OnClickListener, MessageListener
{
    /**
     * Doubles as the page name given to MobclickAgent in onResume and onPause.
     */
    private final String TAG = "AddHouseResourcePhotoFragment";
    private View rootView;
    private String subject;
    private String description;
    private Button submitButton;
    EditText subjectEdit;
    private EditText descriptionEdit;
    LoadingDialog loadingDialog;
    UploadManager uploadManager;
    String uploadToken;
    /**
     * False while a submit is waiting for an upload token; onMessage sets it back to true and
     * restarts the upload when the token arrives.
     */
    private boolean noSubmitPending = true;
    TextWatcher wordCountWatcher;
    TextView wordCountView;
    
    Handler handler;
    
    // 图库选择
    int selectMode = MultiImageSelectorActivity.MODE_MULTI;
    /**
     * Passed to the selector as max_select_count and shown as the denominator of the counter text,
     * e.g. "3/10".
     */
    private int maxShotCount = 10;
    private int maxHouseholdCount = 5;
    /**
     * Both request codes are also the type tags compared against selectedType in the delete
     * branch.
     */
    private final int shotRequestCode = 1;
    private final int householdRequestCode = 2;

    private GridView shotGrid;
    /**
     * Holds the chosen thumbnails followed by exactly one placeholder bitmap at the end, so
     * counters show size() - 1.
     */
    List<Bitmap> shotBitmaps;
    private BitmapGridAdapter shotAdapter = null;
    private List<Bitmap> shotThumbs;
    ArrayList<String> shotImages;
    /**
     * Local file paths of the shot photos; sent as the selector's default_list and walked by
     * uploadPendingImages.
     */
    ArrayList<String> shotPaths = new ArrayList<String>();
    private TextView shotReelectView;
    private TextView shotNumberView;

    private GridView householdGrid;
    List<Bitmap> householdBitmaps;
    private BitmapGridAdapter householdAdapter = null;
    ArrayList<String> householdImages;
    ArrayList<String> householdPaths = new ArrayList<String>();
    private List<Bitmap> householdThumbs;
    private TextView householdReelectView;
    private TextView householdNumberView;
    private TextView deleteView;
    private TextView cancelView;
    
    /**
     * A -1 marker for "no tile selected".
     */
    public final int NO_SELECTION = -1; //弹窗
    private View popupView;
    private PopupWindow popupWindow;
    /**
     * Together with selectedType, picks which grid and which index the popup's delete item
     * removes.
     */
    int selectedPosition;
    int selectedType;
    
    /**
     * Only creates helpers that keep a reference to this fragment; views don't exist yet, so
     * nothing here touches the layout.
     */
    public AddHouseResourcePhotoFragment(){
    	this.wordCountWatcher = new CharacterCountWatcher(this);
    	this.handler = new PhotoSaveHandler(this);//handler封装类
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; the upload threads started later receive this
        // fragment.
        uploadManager = RetrofitService.newUploadManager();
        // The key must match the one the repository uses to look this listener up, or onMessage
        // never fires.
        ListenerRegistry.getInstance().registerListener("AddHouseResourcePhotoFragment", this);
        // Fetched early so uploadToken is usually set before submit; if it isn't, uploadImage
        // requests it again.
        RoomRepository.getInstance().loadQiniuToken(getActivity());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The order matters: initViews creates the lists and views, initGrids adds the
        // placeholders, loadRoomData rebuilds the grids around them, and the popup must exist
        // before a delete can be shown.
        rootView = inflater.inflate(R.layout.fragment_add_house_resource_photo, container, false);
        initViews();
        initGrids();
        loadRoomData();
        bindGridListeners();
        initPopupWindow();
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    private void showProgressDialog(String message)
    {
        // The dialog is built once, so only the first message is ever set; later calls reuse the
        // old text.
        if (loadingDialog == null)
        {
            loadingDialog = LoadingDialog.createDialog(getActivity());
            loadingDialog.setLoadingText(message);
            
        }
        loadingDialog.show();
    }

    private void initViews()
    {
        // 初始化设置
        shotImages = new ArrayList<String>();
        // Empty lists by default; in edit mode loadRoomData swaps in the room's own lists when
        // they are non-null.
        householdImages = new ArrayList<String>();
        submitButton = (Button) rootView.findViewById(R.id.btn_submit_data);
        subjectEdit = (EditText) rootView.findViewById(R.id.edit_subject);
        descriptionEdit = (EditText) rootView.findViewById(R.id.edit_description);
        shotReelectView = (TextView) rootView.findViewById(R.id.tv_s_reelect);
        householdReelectView = (TextView) rootView.findViewById(R.id.tv_reelect2);

        subjectEdit.addTextChangedListener(wordCountWatcher);
        wordCountView = (TextView) rootView.findViewById(R.id.tv_word_count);

        shotNumberView = (TextView) rootView.findViewById(R.id.tv_s_number);
        shotGrid = (GridView) rootView.findViewById(R.id.noScrollgridview);
        shotBitmaps = new ArrayList<Bitmap>();

        householdNumberView = (TextView) rootView.findViewById(R.id.tv_h_number);
        householdGrid = (GridView) rootView.findViewById(R.id.noScrollgridview2);
        householdBitmaps = new ArrayList<Bitmap>();

        submitButton.setOnClickListener(this);
        shotReelectView.setOnClickListener(this);
        householdReelectView.setOnClickListener(this);

    }

    private void loadRoomData()
    {
        // Outside edit mode the inputs and grids keep their empty defaults.
        if (((AddHouseResourceActivity) getActivity()).editMode)
        {
            Room room = ((AddHouseResourceActivity) getActivity()).getRoom();
            subjectEdit.setText(room.getSubject());
            descriptionEdit.setText(room.getDescription());

            // Created here because loadExistingImages appends to both lists and expects them to
            // exist.
            shotThumbs = new ArrayList<Bitmap>();
            householdThumbs = new ArrayList<Bitmap>();
            if (room.getShotImages() != null)
            {
                shotImages = room.getShotImages();
            }
            if (room.getHouseholdImages() != null)
            {
                householdImages = room.getHouseholdImages();
            }
            // Passes the room's lists even when null; loadExistingImages skips each one that is
            // null.
            loadExistingImages(room.getShotImages(), room.getHouseholdImages());
        }

    }
    //从控件上读取标题和描述信息
    private void readInputText()
    {
        subject = subjectEdit.getText().toString().trim();
        description = descriptionEdit.getText().toString().trim();
    }

    /**
     * Writes the trimmed title and description into the activity's room. Each image list is
     * written only when non-empty, so an empty list leaves the room's earlier value unchanged. The
     * result arrives later in onMessage as type_roomData_succeed or type_roomData_failure.
     */
    final void saveRoom()
    {
        Room room = ((AddHouseResourceActivity) getActivity()).getRoom();

        readInputText();
        room.setSubject(subject);
        room.setDescription(description);

        if (shotImages.size() != 0)
        {
            room.setShotImages(shotImages);
        }

        if (householdImages.size() != 0)
        {
            room.setHouseholdImages(householdImages);
        }

        // A non-null room id means an existing room, so it is sent through redactRoom; otherwise
        // it is created with submitRoom.
        if (((AddHouseResourceActivity) getActivity()).getRoomId() != null)
        {
            RoomRepository.getInstance().redactRoom(room, getActivity());
        }
        else
        {
            RoomRepository.getInstance().submitRoom(room, getActivity());
        }
    }
	/**
	 * 活动运行时用户的网络状态判断
	 * @return 1 为 WiFi，2 为移动网络，3 为无网络
	 */
    public int networkType()
    {
    	//获取网络连接管理类对象
        ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取连接对象
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        //判空，且连接状态获取类型
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
        {
            return 1;
        }
        else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            return 2;
        }
        // A null NetworkInfo or any type other than Wi-Fi or mobile falls through to 3, which
        // onClick treats as no network.
        return 3;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_submit_data:
                // Wi-Fi and mobile take the same upload path; only code 3 stops the submit with a
                // toast.
                switch (networkType())
                {
                    case 1:
                        uploadPendingImages();
                        break;
                    case 2:
                        uploadPendingImages();
                        break;
                    case 3:
                        Toast.makeText(getActivity(), "网络似乎不通", Toast.LENGTH_LONG).show();
                        break;
                }
                break;
            // The reelect link hides itself after opening the selector; onActivityResult shows it
            // again only when the selection is full.
            case R.id.tv_s_reelect:
                openImageSelector(shotRequestCode);
                shotReelectView.setVisibility(View.GONE);
                break;
            case R.id.tv_reelect2:
                openImageSelector(householdRequestCode);
                householdReelectView.setVisibility(View.GONE);
                break;
            // Removes the bitmap and path at selectedPosition. Because the placeholder stays last,
            // the counter is recomputed as size() - 1, e.g. 4 bitmaps give "3/10".
            case R.id.tv_p_delete://删除照片
                switch (selectedType)
                {
                    case shotRequestCode:
                        shotBitmaps.remove(selectedPosition);
                        shotPaths.remove(selectedPosition);
                        if (householdImages.size() > 0)
                        {
                            householdImages.remove(selectedPosition);
                        }
                        shotAdapter.notifyDataSetChanged();
                        shotNumberView.setText((shotBitmaps.size() - 1) + "/" + (maxShotCount));
                        shotReelectView.setVisibility(View.GONE);
                        break;
                    case householdRequestCode:
                        householdBitmaps.remove(selectedPosition);
                        householdPaths.remove(selectedPosition);
                        if (shotImages.size() > 0)
                        {
                            shotImages.remove(selectedPosition);
                        }
                        householdAdapter.notifyDataSetChanged();
                        householdNumberView.setText((householdBitmaps.size() - 1) + "/" + (maxHouseholdCount));
                        householdReelectView.setVisibility(View.GONE);
                        break;
                }
                // The popup closes after a delete whatever selectedType held.
                popupWindow.dismiss();
                break;
            case R.id.tv_p_cancel:
                popupWindow.dismiss();
                break;
        }
    }
    
    private void bindGridListeners(){
        // Each listener gets the fragment so it can reach the grids, the selection fields and
        // showPopup.
        shotGrid.setOnItemClickListener(new GalleryItemClickListener(this));
        householdGrid.setOnItemClickListener(new ListItemClickListener(this));
    }

    private void initPopupWindow(){
        popupView = LayoutInflater.from(getActivity()).
                inflate(R.layout.puwindow_confirmation_box, null);
        // Measuring with UNSPECIFIED lets the view take its natural size before the window is
        // shown.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The popup spans the full width and wraps its height; focusable is true so touches
        // outside can dismiss it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.choose_eara_item_press_color));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        deleteView = (TextView) popupView.findViewById(R.id.tv_p_delete);
        cancelView = (TextView) popupView.findViewById(R.id.tv_p_cancel);
        deleteView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
    }

    /**
     * Slides the popup up from the bottom of rootView and dims the whole activity window to 70%
     * opacity.
     */
    public void showPopup(){
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    	WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.7f;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 打开图片选择器  第三方
     * @param requestCode  请求
     */
    void openImageSelector(int requestCode){
    	//创建意图对象，并与第三方绑定
        Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
        
        // These extra keys are read by MultiImageSelectorActivity; show_camera adds a camera entry
        // to the picker.
        intent.putExtra("show_camera", true);
        // Stays 0 for an unknown request code, which is then also never started below.
        int selectCount = 0;
        switch (requestCode){
            case shotRequestCode:
                selectCount = maxShotCount;
                break;
            case householdRequestCode:
                selectCount = maxHouseholdCount;
                break;
			default:
				break;
        }
        intent.putExtra("max_select_count",selectCount);
        intent.putExtra("select_count_mode", selectMode);
        //当前默认选中多张照片
        switch (requestCode){
            case shotRequestCode:
                // Passing the current paths as default_list means the result replaces the
                // selection rather than adding to it.
                if (shotPaths != null && shotPaths.size()>0)
                {
                	//判空   静态属性与意图绑定
                    intent.putExtra("default_list", shotPaths);
                }
                // The request code routes the returned paths to the right branch of
                // onActivityResult.
                startActivityForResult(intent, shotRequestCode);
                break;
            case householdRequestCode:
                if (householdPaths != null && householdPaths.size()>0){
                    intent.putExtra("default_list", householdPaths);
                }
                startActivityForResult(intent, householdRequestCode);
                break;
			default:
				break;
        }
    }
    
    private void initGrids(){
        // Each grid starts with one placeholder tile, so its first layout pass already has one
        // column.
        shotBitmaps = addShotPlaceholder();
        updateShotGridLayout();
        shotAdapter = new BitmapGridAdapter(shotBitmaps, getActivity());
        shotGrid.setAdapter(shotAdapter);
        
        householdBitmaps = addHouseholdPlaceholder();
        updateHouseholdGridLayout();
        householdAdapter = new BitmapGridAdapter(householdBitmaps, getActivity());
        householdGrid.setAdapter(householdAdapter);
    }

    /**
     * Decodes the raw add-picture icon, closes the stream, appends the bitmap to shotBitmaps and
     * returns that same list.
     */
    private List<Bitmap> addShotPlaceholder(){
        InputStream is = getResources().openRawResource(R.raw.icon_addpic_unfocused);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        shotBitmaps.add(bitmap);
        return shotBitmaps;
    }

    private List<Bitmap> addHouseholdPlaceholder(){
        InputStream is = getResources().openRawResource(R.raw.icon_addpic_unfocused);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        householdBitmaps.add(bitmap);
        return householdBitmaps;
    }
    /**
     * 缩略图解码
     */
    private Bitmap decodeThumbnail(String path, int size){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = size;//压缩参数
        return BitmapFactory.decodeFile(path, options);
    }
    
    /**
     * Sizes the grid to fit every tile in one row at 104 dp per tile. With 3 tiles at density 2.0
     * the width is 104 * 3 * 2 = 624 px, the columns are 200 px wide, and the column count equals
     * the tile count.
     */
    private void updateShotGridLayout(){
        int count = shotBitmaps.size();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //获取设备的屏幕像素密度
        float density  = metrics.density;
        int width = (int) (104 * count * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.FILL_PARENT);
        shotGrid.setLayoutParams(params);
        shotGrid.setColumnWidth((int) (100 * density));
        // This spacing is 5 raw pixels, not scaled by density like the width values.
        shotGrid.setHorizontalSpacing(5);
        shotGrid.setStretchMode(GridView.NO_STRETCH);
        shotGrid.setNumColumns(count);
    }

    /**
     * Same sizing as updateShotGridLayout, applied to the household grid.
     */
    private void updateHouseholdGridLayout(){
        int count = householdBitmaps.size();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density  = metrics.density;
        int width = (int) (104 * count * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.FILL_PARENT);
        householdGrid.setLayoutParams(params);
        householdGrid.setColumnWidth((int) (100 * density));
        householdGrid.setHorizontalSpacing(5);
        householdGrid.setStretchMode(GridView.NO_STRETCH);
        householdGrid.setNumColumns(count);
    }
    //从缓存中获取安排好的照片进行布局部局
    private void loadExistingImages(ArrayList<String> roomShotImages ,ArrayList<String> roomHouseholdImages){
        ImageLoader loader = ImageLoader.getInstance();
        // The room's household images fill the shot grid, and its shot images fill the household grid.
        if (roomHouseholdImages != null || roomShotImages != null){
            if (roomHouseholdImages != null){
            	//获取缓存中的图片路径
                for (int i = 0;i<roomHouseholdImages.size();i++){
                    File file = loader.getDiscCache().get(RetrofitService.imageHost + roomHouseholdImages.get(i));
                    shotPaths.add(file.getPath());
                }
                for (String path : shotPaths){
                    Bitmap bitmap = decodeThumbnail(path, 15);
                    shotThumbs.add(bitmap);
                }
                // Clearing, then adding the placeholder, then inserting the thumbnails at index 0
                // keeps the placeholder last.
                shotBitmaps.clear();
                addShotPlaceholder();
                shotBitmaps.addAll(0,shotThumbs);
                shotNumberView.setText((shotBitmaps.size() - 1) + "/" + (maxShotCount));
                updateShotGridLayout();
                shotAdapter.notifyDataSetChanged();
            }
            if (roomShotImages != null){
            	//重新获取缓存中的路径
                for (int i = 0;i<roomShotImages.size();i++){
                    File file = loader.getDiscCache().get(RetrofitService.imageHost + roomShotImages.get(i));
                    householdPaths.add(file.getPath());
                }
                for (String path : householdPaths){
                    Bitmap bitmap = decodeThumbnail(path, 15);
                    householdThumbs.add(bitmap);
                }
                householdBitmaps.clear();
                addHouseholdPlaceholder();
                householdBitmaps.addAll(0,householdThumbs);
                householdNumberView.setText((householdBitmaps.size() - 1) + "/" + (maxHouseholdCount));
                updateHouseholdGridLayout();
                householdAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the shot code is tested explicitly; any other request code is handled as household.
        if (requestCode == shotRequestCode)
        {
        	//数据
            if (resultCode == Activity.RESULT_OK)
            {
            	//从意图中获取
                shotPaths = data.getStringArrayListExtra("select_result");
                if (householdImages != null)
                {
                    householdImages.addAll(shotPaths);
                }
                // A new list, so thumbnails from an earlier pick are not carried over.
                shotThumbs = new ArrayList<Bitmap>();
                for (String path : shotPaths)
                {
                	//进行缩略图的解码
                    Bitmap bitmap = decodeThumbnail(path, 15);
                    shotThumbs.add(bitmap);
                }
                shotBitmaps.clear();
                addShotPlaceholder();
                shotBitmaps.addAll(0, shotThumbs);
                shotNumberView.setText((shotBitmaps.size() - 1) + "/" + (maxShotCount));
                // The size includes the placeholder, so the reelect link appears only when all 10
                // photos are picked (10 + 1 = 11).
                if(shotBitmaps.size()==maxShotCount+1){
                shotReelectView.setVisibility(View.VISIBLE);
                }
                updateShotGridLayout();
                shotAdapter.notifyDataSetChanged();
            }
        }
        else{
            if (resultCode == Activity.RESULT_OK)
            {
                // The household result replaces householdPaths the same way as the shot branch.
                householdPaths = data.getStringArrayListExtra("select_result");
                if (shotImages != null)
                {
                    shotImages.addAll(householdPaths);
                }
                householdThumbs = new ArrayList<Bitmap>();
                for (String path : householdPaths)
                {
                    Bitmap bitmap = decodeThumbnail(path, 15);
                    householdThumbs.add(bitmap);
                }
                householdBitmaps.clear();
                addHouseholdPlaceholder();
                householdBitmaps.addAll(0, householdThumbs);
                householdNumberView.setText((householdBitmaps.size() - 1) + "/" + (maxHouseholdCount));
                // For a five-photo limit this fires at exactly 6 bitmaps, five thumbnails plus the
                // placeholder.
                if(householdBitmaps.size()==maxHouseholdCount+1){
                householdReelectView.setVisibility(View.VISIBLE);
                }
                updateHouseholdGridLayout();
                householdAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Shows the progress dialog and clears both image lists before uploading. With no local paths
     * it saves the room directly; otherwise it calls uploadImage once per shot path and then once
     * per household path.
     */
    private void uploadPendingImages()
    {
        showProgressDialog("提交数据中...");
        if (shotImages != null){
            shotImages.clear();
        }
        if (householdImages != null){
            householdImages.clear();
        }
        if (shotPaths.size() == 0 && householdPaths.size() == 0)
        {
            saveRoom();
        }
        else
        {
            if (shotPaths != null){
                for (int i = 0; i < shotPaths.size(); i++)
                {
                    uploadImage(shotPaths.get(i), shotRequestCode);
                }
            }
            if (householdPaths != null){
                for (int i = 0; i < householdPaths.size(); i++){
                    uploadImage(householdPaths.get(i),householdRequestCode);
                }
            }
        }
    }
    //图片上传到七牛
    private void uploadImage(String path, int requestCode)
    {
        // Without a token, each call in the loop requests a new one and marks the submit as
        // pending; on success onMessage reruns uploadPendingImages from the start.
        if (uploadToken == null)
        {
            noSubmitPending = false;
            RoomRepository.getInstance().loadQiniuToken(getActivity());
        }
        else
        {
            // Files over 500 * 1024 = 512,000 bytes are re-encoded by compressToJpeg and uploaded
            // as bytes; smaller files are uploaded straight from their path.
            int size = getFileSize(path);
            if (size > 500 * 1024)
            {
            	//图片的压缩
                byte[] bytes = compressToJpeg(path);
                new UploadThread(this,bytes,requestCode).start();
            }
            else
            {
            	//按照路径进行图片的上传
                new PhotoUploadThread(this, path, requestCode).start();
            }
        }
    }
    //弹窗
    private void showErrorDialog(String error) {
        // The OK button's listener receives this fragment so it can react when the dialog is
        // closed.
        DialogFactory.MessageDialogBuilder builder = new DialogFactory.MessageDialogBuilder(getActivity());
        builder.setMessage(error);
        builder.setPositiveButton("OK", new AddPhotoDismissListener(this));
        builder.create().show();
    }

    @Override
    public void onMessage(String action, String[] extras)
    {
        // 取消上传数据的弹出加载框
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
        }
        // 拿token
        if (action.equals("type_token_succeed"))
        {
            // The token is the first extra; a submit that was waiting for it restarts right away.
            uploadToken = extras[0];
            if (noSubmitPending == false)
            {
                noSubmitPending = true;
                uploadPendingImages();
            }
        }

        // The failure toast shows only when a submit was waiting; a failed background token fetch
        // stays silent.
        if (action.equals("type_token_failure"))
        {
            uploadToken = null;
            if (noSubmitPending == false)
            {
                Toast.makeText(getActivity(), "图片上传失败,请稍后再试", Toast.LENGTH_LONG).show();
            }
        }

        // 提交房源
        if (action.equals("type_roomData_succeed"))
        {
            // Asks the room details screen to close, if it is registered, before this activity
            // finishes.
            MessageListener ml = ListenerRegistry.getInstance().getListener("roomDetailsActivity");
            if (ml != null)
            {
                ml.onMessage("close_Activity", null);
            }
            Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_LONG).show();
            ((AddHouseResourceActivity) getActivity()).finish();
        }
        if (action.equals("type_roomData_failure"))
        {
            // extras[1] carries the HTTP status; 401 or 403 clears the stored login token and
            // sends the user to LoginActivity.
            if (extras[1].equals("401") || extras[1].equals("403"))
            {
                // 移除过期的token
                SharedPrefsHelper helper = new SharedPrefsHelper(getActivity(), "category_token");
                helper.putString("string_token", "");
                // 重定向到登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                getActivity().finish();
                Toast.makeText(getActivity(), "登录超时,请重新登录", Toast.LENGTH_LONG).show();
            }
            else
            {
                // For any other failure, extras[0] is shown as the error message.
                showErrorDialog(extras[0]);
            }
        }
    }
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * 根据 inJustDecodeBounds 设置为 true 的解码中获得的宽度和高度计算 inSampleSize
     * 
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
    {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 按 480x800 的目标尺寸采样解码图片
     */
    public Bitmap decodeSampledBitmap(String path)
    {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片的大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // 第二次解析将inJustDecodeBounds设置为false，来获取图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 压缩图片并返回字节数组
     */
    public byte[] compressToJpeg(String path)
    {
        Bitmap bitmap = decodeSampledBitmap(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
        return baos.toByteArray();
    }
    
    /**
     * available() on a freshly opened FileInputStream gives the file's byte count. A missing file
     * or a read error leaves size at 0, so uploadImage sends it by path without compressing.
     */
    private int getFileSize(String path) {
		File file = new File(path);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		int size =0;
		if (fis != null) {
			try {
				size = fis.available();
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return size;
	}
}
