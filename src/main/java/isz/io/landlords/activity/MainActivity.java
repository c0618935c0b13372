/*
 * Drives the landlord's main room list. It registers for string-typed messages and requests the
 * room configuration. Only when the configuration reply arrives does it find the views, select the
 * copied tab and run the update check. Tab changes, pull-to-refresh and load-more all go through
 * loadRoomData, which asks RoomRepository for one page of rooms in a status. The reply comes back
 * through onMessage, which replaces or appends rooms in the shared roomBO that the adapter draws.
 * A long press enters a select mode that disables the tabs and collects room ids for deleting or
 * changing status, after which the tab is reloaded.
 */
package isz.io.landlords.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.PtrHandler;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;
import com.umeng.analytics.MobclickAgent;

import isz.io.landlords.R;
import isz.io.landlords.adapter.MainAdapter;
import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;
import io.landlords.config.RoomRepository;
import io.landlords.config.UserManager;
import isz.io.landlords.models.Room;
import isz.io.landlords.models.bo.RoomBO;
import isz.io.landlords.models.bo.RoomConfiguration;
import isz.io.landlords.service.NetworkStateService;
import isz.io.landlords.twoDimensionCode.CaptureActivity;
import isz.io.landlords.util.SharedPrefsHelper;
import isz.io.landlords.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 主页
 */
public class MainActivity extends Activity implements View.OnClickListener,
                                                        MessageListener {

    /**
     * Registration comes before the configuration request so that the reply reaches onMessage. No
     * views are looked up here, so anything that touches them must wait for
     * type_room_config_succeed. The two version codes are read once from the category_token
     * preferences and compared later in checkUpdate and onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_main);
        ListenerRegistry.getInstance().registerListener(TAG,this);
        prefs = new SharedPrefsHelper(this, "category_token");
        newVersionCode = prefs.getInt("int_new_version_code");
        oldVersionCode = prefs.getInt("int_old_version_code");
        RoomRepository.getInstance().loadRoomConfiguration(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        // forceUpdate starts false and is set only in checkUpdate. So this does nothing on the
        // first resume, but once the check has run, an out-of-date install meets the
        // non-cancelable forced dialog again each time the screen returns to the foreground.
        if (forceUpdate && oldVersionCode < newVersionCode) {
            showForceUpdageDialog(versionName, updateUrl);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    //检查更新
    private void checkUpdate() {
        // Must run after initViews, because updateVersionsView has to be found already. With a
        // newer version code the banner is shown, then either the forced dialog or the optional
        // one. The optional dialog is skipped when not_tips, saved by NotTips, already equals this
        // versionName.
        updateUrl = prefs.getString("string_updateUrl");
        versionName = prefs.getString("string_update_version_name");
        forceUpdate = prefs.getBoolean("boolean_forceUpdate"); //是否强更(true:强更false:不强更)
        if (oldVersionCode < newVersionCode) {
            updateVersionsView.setVisibility(View.VISIBLE);
            if (forceUpdate) {
                showForceUpdageDialog(versionName, updateUrl);
            } else {
                if (!prefs.getString("not_tips").equals(versionName)) {//防止用户选择不再提示后下次用户还会继续提示
                    showUpdateDialog(versionName, updateUrl);
                }
            }
        } else {
            updateVersionsView.setVisibility(View.GONE);
        }
    }

    /**
     * 立即更新 opens updateUrl in a viewer and leaves this screen running; 以后再说 records versionName so
     * checkUpdate stays quiet until the version name changes.
     */
    private void showUpdateDialog(final String vcName, final String updateUrl) {
        AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this);
        b.setTitle("更新提示");
        b.setMessage("发现新版本v" + vcName + "是否更新?");
        b.setPositiveButton("立即更新", new Update(updateUrl));
        b.setNeutralButton("以后再说", new NotTips());
        b.setCancelable(false);
        b.show();
    }

    /**
     * The dialog has no dismiss button and cannot be cancelled; its only button opens the URL and
     * finishes this activity. The isFinishing check skips showing it on an activity that is
     * already closing, since a dialog needs a live window.
     */
    private void showForceUpdageDialog(String vcName, final String updateUrl) {
        AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this);
        b.setTitle("更新提示");
        b.setMessage("发现新版本v " + vcName + "\n需更新版本才能继续使用.");
        b.setPositiveButton("立即更新", new ForceUpdate(updateUrl));
        b.setCancelable(false);
        if (!isFinishing()) {
            b.show();
        }
    }

    /**
     * initViews must come before switchStatusTab, which colors the tab views and starts the first
     * copied-status load. The intent created here is reused by the profile and QR-code clicks in
     * onClick.
     */
    private void onRoomConfigReceived() {
        userId = prefs.getInt("string_user_id");
        MobclickAgent.onProfileSignIn(prefs.getString("string_mobli"));
        initViews(); // 初始化主界面的内容(主界面的title，列表)
        switchStatusTab(0, "copied");//切换成已复制tab
        intent = new Intent();
        startNetworkService(); // 启动网络状态服务
    }

    /**
     * index picks the highlighted tab and stores it in selectedTab (0 copied, 1 draft, 2 ready, 3
     * used), which later decides the select-mode buttons. status is the string sent to the server.
     * Paging restarts at page 1, and the reply replaces the list because the message type is
     * type_new_roomData.
     */
    private void switchStatusTab(int index, String status) {
        resetTabColors();//将各tab字体颜色恢复默认(灰色)
        switch (index) {
            case 0:
                // 已复制
                copiedTab.setTextColor(Color.parseColor("#38ADFF"));
                selectedTab = 0;
                break;
            case 1:
                // 草稿
                draftTab.setTextColor(Color.parseColor("#38ADFF"));
                selectedTab = 1;
                break;
            case 2:
                // 可使用
                readyTab.setTextColor(Color.parseColor("#38ADFF"));
                selectedTab = 2;
                break;
            case 3:
                // 已用
                usedTab.setTextColor(Color.parseColor("#38ADFF"));
                selectedTab = 3;
                break;
            default:
                break;
        }
        pageNumber = 1;
        loadRoomData("type_new_roomData", status);
    }

    // 初始状态 恢复
    private void resetTabColors() {
        // All four tabs go grey first so that only the one switchStatusTab colors blue stays
        // highlighted.
        readyTab.setTextColor(Color.parseColor("#ff808080"));
        draftTab.setTextColor(Color.parseColor("#ff808080"));
        copiedTab.setTextColor(Color.parseColor("#ff808080"));
        usedTab.setTextColor(Color.parseColor("#ff808080"));
    }

    private void startNetworkService() {
        final Intent i = new Intent(this, NetworkStateService.class);
        startService(i);
    }

    /**
     * Besides finding views, it labels the four tabs from the configuration's statuses map, keyed
     * by copied, draft, ready and used, so the configuration must already be loaded. The adapter
     * gets the same roomBO object that onMessage later fills. It is wrapped in the refresh
     * library's RecyclerAdapterWithHF, and every list change is announced through that wrapper.
     */
    private void initViews() {
        updateVersionsView = (TextView) findViewById(R.id.tv_update_versions);
        networkStateView = (TextView) findViewById(R.id.tv_is_network);
        qrCodeView = findViewById(R.id.v_qr_code);
        addView = findViewById(R.id.v_hr_add);
        titleHeadLayout = (LinearLayout) findViewById(R.id.l_title_head);
        noDataView = (TextView) findViewById(R.id.tv_hr_no_data);
        readyTab = (TextView) findViewById(R.id.tv_ready);
        draftTab = (TextView) findViewById(R.id.tv_draft);
        copiedTab = (TextView) findViewById(R.id.tv_copied);
        usedTab = (TextView) findViewById(R.id.tv_used);
        RoomConfiguration configuration = RoomRepository.getInstance().getRoomConfiguration();
        copiedTab.setText(configuration.getStatuses().get("copied"));
        draftTab.setText(configuration.getStatuses().get("draft"));
        readyTab.setText(configuration.getStatuses().get("ready"));
        usedTab.setText(configuration.getStatuses().get("used"));
        titleLayout1 = (RelativeLayout) findViewById(R.id.l_main_title_1);
        titleLayout2 = (RelativeLayout) findViewById(R.id.l_main_title_2);
        titleLayout3 = (LinearLayout) findViewById(R.id.l_main_title_3);
        selectedCountView = (TextView) findViewById(R.id.tv_m_select);
        stateFView = (TextView) findViewById(R.id.tv_m_state_f);
        stateNoView = (TextView) findViewById(R.id.tv_m_state_no);
        stateUsedView = (TextView) findViewById(R.id.tv_m_state_used);
        deleteView = (TextView) findViewById(R.id.tv_m_delete);
        outView = findViewById(R.id.tv_m_out);
        setTabClickListeners();
        stateFView.setOnClickListener(this);
        stateNoView.setOnClickListener(this);
        stateUsedView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        outView.setOnClickListener(this);
        updateVersionsView.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);
        addView.setOnClickListener(this);
        titleHeadLayout.setOnClickListener(this);
        // Matches the tab that switchStatusTab(0, "copied") selects right after this method
        // returns.
        currentStatus = "copied";
        recyclerView = (RecyclerView) findViewById(R.id.rv_main_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new MainAdapter(MainActivity.this,roomBO,itemListener);
        wrappedAdapter = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(wrappedAdapter);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.fd_header_list_view_frame);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setResistance(1.7f);//阻力
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, a refresh starts on release rather than while pulling. The
        // header stays shown during the refresh until the list reply arrives.
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        refreshLayout.setPtrHandler(new MainRefreshListener());
        refreshLayout.setOnLoadMoreListener(new MainLoadMoreListener());
    }

    //获取页数
    final int getPageCount() {
        // Ceiling division of totalCount by pageLimit. For example, 61 rooms at 30 per page give
        // 61/30 = 2 remainder 1, so 3 pages; 60 rooms give exactly 2. With 0 rooms it returns 0,
        // so load-more stops at once.
        int pageCount;
        if (totalCount % pageLimit == 0) {
            pageCount = totalCount / pageLimit;
        } else {
            pageCount = totalCount / pageLimit + 1;
        }
        return pageCount;
    }

    //加载更多监听
    class MainLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void loadMore() {
            // pageNumber is advanced before the request, so the request asks for the next page.
            // With 3 pages, calls go 1→2 and 2→3; the next call finds 3 < 3 false and turns
            // load-more off.
            if (pageNumber < getPageCount()) {
                pageNumber++;
                loadRoomData("type_more_roomData", currentStatus);
            } else {
                refreshLayout.setLoadMoreEnable(false);
                refreshLayout.a(false);
            }
        }
    }

    //下拉刷新监听
    class MainRefreshListener implements PtrHandler {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // A refresh in select mode would replace the rooms whose ids are selected, so it is
            // ended at once without loading.
            if (selectMode) {
                refreshLayout.c();
                return;
            }
            // A refresh starts paging over. It re-enables load-more, which may have been turned
            // off at the last page or after a failure.
            pageNumber = 1;
            refreshLayout.setLoadMoreEnable(true);
            loadRoomData("type_new_roomData", currentStatus);
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Allows the pull only when the list content is scrolled to its top.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
    }

    //刷新
    class ReloadOnRestartRunnable implements  Runnable {
        @Override
        public void run() {
            // Posted from onRestart, so the reload of the current tab runs as a queued task after
            // the lifecycle callback returns.
            loadRoomData("type_new_roomData", currentStatus);
        }
    }

    //添加点击监听
    private void setTabClickListeners() {
        readyTab.setOnClickListener(this);
        draftTab.setOnClickListener(this);
        copiedTab.setOnClickListener(this);
        usedTab.setOnClickListener(this);
    }

    //移除点击监听
    final void removeTabClickListeners() {
        // Called on entering select mode, so a tab change cannot swap the list while ids are
        // selected; exitSelectMode puts the listeners back.
        readyTab.setOnClickListener(null);
        draftTab.setOnClickListener(null);
        copiedTab.setOnClickListener(null);
        usedTab.setOnClickListener(null);
    }

    //控制选中与不选中房源
    final void toggleSelection(String id) {
        // Keeps two parallel selections: the string set, which joinSelectedIds uses for delete,
        // and the Integer list in tap order, which changeRoomStatus uses. On removal the loop
        // steps back one index after each remove, so the element that shifted into that slot is
        // still checked. The id must be numeric, as Integer.valueOf and new Integer throw
        // NumberFormatException otherwise; item ids here come from an int.
        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
            Integer idValue = Integer.valueOf(id);
            for (int i = 0; i < selectedIdList.size(); i++) {
                if (selectedIdList.get(i).equals(idValue)) {
                    selectedIdList.remove(i);
                    i--;
                }
            }
        } else {
            selectedIds.add(id);
            String vIdStr = new String();
            selectedIdList.add(new Integer(id));
        }
        // The count is the set's size, so it always matches the number of distinct selected ids.
        selectedCountView.setText("已选择:" + selectedIds.size());
    }

    //取消多选模式,恢复初始状态
    private void exitSelectMode() {
        // Undoes what onItemLongClick set. It clears every room's isCheck flag, restores the
        // normal title bar and all four action buttons, empties both selections and re-enables the
        // tabs. The counter text is reset to 1 because a long press enters select mode with one
        // room already selected.
        adapter.selectMode = false;
        for (int i = 0; i < roomBO.getData().size(); i++) {
            roomBO.getData().get(i).isCheck = false;
        }
        wrappedAdapter.notifyDataSetChanged();
        selectMode = false;
        titleLayout1.setVisibility(View.VISIBLE);
        titleLayout2.setVisibility(View.GONE);
        titleLayout3.setVisibility(View.GONE);
        stateFView.setVisibility(View.VISIBLE);
        stateNoView.setVisibility(View.VISIBLE);
        stateUsedView.setVisibility(View.VISIBLE);
        deleteView.setVisibility(View.VISIBLE);
        selectedIds.clear();
        selectedIdList.clear();
        selectedCountView.setText("已选择:" + 1);
        setTabClickListeners();
    }

    //房屋列表数据加载
    final void loadRoomData(String messageType, String status) {
        // Marks the request as loading (2) and schedules a handler message 2000 ms ahead; if
        // onMessage has not set requestState to 3 by then, the handler shows the loading dialog,
        // so fast replies show none. The page comes from the field, so callers set pageNumber
        // first. The reply reaches onMessage as type_roomData_succeed with values[0] equal to
        // messageType, which chooses replace or append.
        requestState = 2; // 加载中
        Map<String, Object> roomRequestParams = new HashMap<>();
        roomRequestParams.put("page", pageNumber);
        roomRequestParams.put("limit", pageLimit);
        roomRequestParams.put("status", status);
        handler.sendMessageDelayed(handler.obtainMessage(messageWhat),2000L);
        RoomRepository.getInstance().loadAllRoomList(roomRequestParams, TAG, messageType, status,this);
    }

    //加载网络请求框监听handler
    private Handler handler = new Handler() {
        // Acts only on a message whose what is 1 while a load is still pending (requestState 2).
        // It then increments messageWhat, so messages posted by later loads carry a different what
        // and are ignored here. Any existing dialog is dismissed before showLoading shows it
        // again.
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1 && requestState != 3) {
                if (requestState == 2) {
                    messageWhat ++;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    showLoading("正在加载...");
                }
            }
        }
    };

    //拼接roomIds
    final String joinSelectedIds() {
        // Joins the selected ids with commas in the HashSet's iteration order, which is
        // unspecified. {"5","9"} gives "5,9" or "9,5", one id gives just that id, and an empty set
        // gives "". The counter i puts a comma after every id except the last.
        String roomIds = "";
        int i = 0;
        for (String s : selectedIds) {
            if (i < selectedIds.size() - 1) {
                roomIds += (s + ",");
                i++;
            } else {
                roomIds += s;
            }
        }
        return roomIds.toString();
    }

    @Override
    public void onClick(View view) {
        // The tab's status, put back after a status change sets currentStatus to the rooms'.
        String tabStatus = currentStatus;
        // Tab clicks set currentStatus before switchStatusTab, so later refreshes and load-more
        // calls reuse that status. The profile and QR-code cases reuse the intent field made in
        // onRoomConfigReceived and change only its target class. The QR result comes back in
        // onActivityResult.
        switch (view.getId()) {
            case R.id.tv_update_versions:
                // updateUrl is set only by checkUpdate, which also decides whether this banner is
                // visible.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                break;
            case R.id.tv_ready:
                MobclickAgent.onEvent(this,"tv_ready");
                currentStatus = "ready";
                switchStatusTab(2, "ready");
                break;
            case R.id.tv_draft:
                MobclickAgent.onEvent(this,"tv_draft");
                currentStatus = "draft";
                switchStatusTab(1, "draft");
                break;
            case R.id.tv_copied:
                MobclickAgent.onEvent(this,"tv_copied");
                currentStatus = "copied";
                switchStatusTab(0, "copied");
                break;
            case R.id.l_title_head:
                MobclickAgent.onEvent(this,"l_title_head");
                intent.setClass(this, PersonalCenterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.back_left_in,
                        R.anim.back_right_out);
                break;
            case R.id.v_qr_code:
                MobclickAgent.onEvent(this,"v_qr_code");
                intent.setClass(this, CaptureActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.v_hr_add:
                MobclickAgent.onEvent(this,"v_hr_add");
                startActivity(new Intent(this, OptimsetRoomActivity.class));
                break;
            case R.id.tv_m_out:
                exitSelectMode();
                break;
            case R.id.tv_used:
                MobclickAgent.onEvent(this,"tv_used");
                currentStatus = "used";
                switchStatusTab(3, "used");
                break;
            case R.id.tv_m_delete:
                MobclickAgent.onEvent(this,"tv_m_state_delete");
                showDeleteDialog();
                break;
            // currentStatus is set to the rooms' present status here; changeRoomStatus maps it to
            // the target: draft→ready, ready→draft, used→used. The tab's status is then put back
            // for the reload.
            case R.id.tv_m_state_f:
                MobclickAgent.onEvent(this,"tv_m_state_ready");
                currentStatus = "draft";
                changeRoomStatus();
                currentStatus = tabStatus;
                break;
            case R.id.tv_m_state_no:
                MobclickAgent.onEvent(this,"tv_m_state_draft");
                currentStatus = "ready";
                changeRoomStatus();
                currentStatus = tabStatus;
                break;
            case R.id.tv_m_state_used://标记已用
                MobclickAgent.onEvent(this,"tv_m_state_used");
                // On the ready tab (2) the target becomes used; on any other tab currentStatus
                // becomes ready, which changeRoomStatus turns into draft. onItemLongClick makes
                // this button visible only on tab 2.
                if (selectedTab == 2) {
                    currentStatus = "used";
                } else {
                    currentStatus = "ready";
                }
                changeRoomStatus();
                currentStatus = tabStatus;
                break;
            default:
                break;
        }
    }

    //删除对话框确认监听
    class DeleteConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Sends the comma-joined selected ids with this activity as the listener, so the reply
            // is handled in onMessage.
            RoomRepository.getInstance().deletedRooms("MainActivity",joinSelectedIds(),MainActivity.this);
        }
    }

    //删除对话框
    private void showDeleteDialog() {
        // Cancel is a neutral button whose listener does nothing; AlertDialog closes itself when
        // any button is pressed.
        android.app.AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this);
        b.setTitle("提示");
        b.setMessage("确定删除吗？");
        b.setPositiveButton("确定", new DeleteConfirmListener());
        b.setNeutralButton("取消", new MainDismissListener());
        b.setCancelable(false);
        b.show();
    }

    //对话框取消监听
    class MainDismissListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    //切换房间状态
    private void changeRoomStatus() {
        // Any value outside the three cases leaves targetStatus as it was on the previous call
        // (null on the first). The ids come from selectedIdList in tap order, so [12, 7] gives
        // "12,7" and an empty list gives "".
        switch (currentStatus) {
            case "draft":
                targetStatus = "ready";
                break;
            case "ready":
                targetStatus = "draft";
                break;
            case "used":
                targetStatus = "used";
                break;
        }
        String targetIds = "";
        for (int i = 0; i < selectedIdList.size(); i++) {
            if (i != selectedIdList.size() - 1) {
                targetIds += selectedIdList.get(i) + ",";
            } else {
                targetIds += selectedIdList.get(i);
            }
        }
        RoomRepository.getInstance().changeState(TAG,targetIds, targetStatus,this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back works in two steps timed against lastBackPressTime. More than 2000 ms after the
        // last recorded press, it leaves select mode if active, or else shows a toast and records
        // the time. A press within 2000 ms brings the home screen to the front instead of
        // finishing, so this activity stays alive. Leaving select mode records no time, so the
        // next back press still only toasts. Menu is consumed by returning true; other keys get
        // the default handling.
        boolean isReturn = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                if (selectMode) {
                    exitSelectMode();
                } else {
                    Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System
                            .currentTimeMillis();
                    return true;
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // 菜单键不做处理
        } else {
            isReturn = super.onKeyDown(keyCode, event);
        }
        return isReturn;
    }

    //二维码扫描回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is treated as a QR scan, because requestCode is not checked. The scanned
        // text under the extra "result" goes to UserManager, with the loading dialog shown until
        // onMessage dismisses it. A type_qr_code_succeed reply opens twoDimensionCodeLogin with
        // the returned url.
        if (resultCode == RESULT_OK) {
            String codeUrl = data.getExtras().getString("result");
            showLoading("请稍等");
            UserManager.getInstance().requestQrUrl(1, codeUrl,this);
        }
    }

    //加载对话框
    final void showLoading(String msg) {
        // The dialog is created once and reused. The message is set only on creation, so later
        // calls show it again with whatever message it was first given.
        if (loadingDialog == null) {
            LoadingDialog dialog = loadingDialog;
            loadingDialog = LoadingDialog.createDialog(this);
            loadingDialog.setMessage(msg) ;
        }
        loadingDialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // needRefresh is set by a type_refresh_true message. The reload is posted and the flag
        // cleared, so one such message causes one reload.
        if(needRefresh) {
            refreshLayout.postDelayed(new ReloadOnRestartRunnable(),0);
            needRefresh = false;//刷新完置为不需要刷新
        }
    }

    @Override
    public void onMessage(String type, String[] values) {
        // Every message, of any type, marks the pending request done (3) and dismisses the loading
        // dialog; this also keeps the delayed handler message from opening it. The type string
        // then picks the action. values carries per-type data, such as toast text in values[0], or
        // for type_roomData_failure the HTTP status in values[1].
        requestState = 3; // 加载完成
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (type.equals("type_refresh_true")) {
            needRefresh = true;//需要刷新
        }
        if (type.equals("type_roomData_failure_hr")) {
            Toast.makeText(this, values[0], Toast.LENGTH_LONG).show();
        }
        if (type.equals("type_roomData_succeed_hr")) {
            // The reload is posted rather than run here, and exitSelectMode clears the selection
            // right after. A fresh type_new_roomData load of currentStatus then refills the list.
            refreshLayout.postDelayed(new ReloadAfterChangeRunnable(), 0);
            Toast.makeText(this, values[0], Toast.LENGTH_LONG).show();
            exitSelectMode();
        }
        if (type.equals("type_network_error")) {
            networkStateView.setVisibility(View.VISIBLE);
        }
        if (type.equals("TYPE_NETWORK_OK")) {
            networkStateView.setVisibility(View.GONE);
        }
        if (type.equals("type_qr_code_succeed")) {
            Intent intent = new Intent(this, twoDimensionCodeLogin.class);
            intent.putExtra("url", values[0]);
            startActivity(intent);
        }
        if (type.equals("type_qr_code_failure")) {
            Toast.makeText(this, values[0], Toast.LENGTH_LONG).show();
        }
        if (type.equals("type_roomData_succeed")) {
            // First page: roomBO takes the repository's list and roomList is refilled with a copy,
            // which later pages append to. A null list shows the no-data view. totalCount from the
            // reply drives getPageCount, and pageNumber is reset to 1 since this reply is page 1.
            if (values[0].equals("type_new_roomData")) {
                RoomBO mainRoomData = RoomRepository.getInstance().getMainRoomData();
                roomBO.setData(mainRoomData.getData());
                if (this.roomList != null) {
                    this.roomList.clear();
                }
                if (roomBO.getData() != null) {
                    this.roomList.addAll(roomBO.getData());
                }
                totalCount = mainRoomData.getCount();
                if (roomBO.getData() == null) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
                wrappedAdapter.notifyDataSetChanged();
                refreshLayout.c();
                refreshLayout.setLoadMoreEnable(true);
                pageNumber = 1;
            }
            // Next page: it is appended to roomList, and roomBO is pointed at roomList so the
            // adapter sees every page so far; two pages of 30 give 60 rows.
            if(values[0].equals("type_more_roomData")) {
                tempRooms = RoomRepository.getInstance().getMainRoomData().getData();
                totalCount = RoomRepository.getInstance().getMainRoomData().getCount();
                roomList.addAll(tempRooms);
                roomBO.setData(roomList);
                wrappedAdapter.notifyDataSetChanged();
                refreshLayout.c();
                refreshLayout.a(true);
            }
        }
        if (type.equals("type_roomData_failure")) {
            // 401 or 403 clears the stored token and returns to the login screen. Any other
            // failure empties the list, shows the no-data view and disables load-more until the
            // next pull-to-refresh.
            if (values[1].equals("401") || values[1].equals("403")) {
                SharedPrefsHelper prefshelper = new SharedPrefsHelper(this, "category_token");
                prefshelper.putString("string_token", "");
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                Toast.makeText(this, "登录超时,请重新登录", Toast.LENGTH_LONG).show();
            } else {
                if (roomBO.getData() != null) {
                    roomBO.getData().clear();
                }
                wrappedAdapter.notifyDataSetChanged();
                refreshLayout.c();
                refreshLayout.setLoadMoreEnable(false);
                noDataView.setVisibility(View.VISIBLE);
            }
        }
        if (type.equals("type_room_config_succeed")) {
            // Order matters: onRoomConfigReceived finds the views, including updateVersionsView,
            // which checkUpdate uses.
            onRoomConfigReceived();
            checkUpdate();
        }
        if (type.equals("type_room_config_failure")) {
            // Its only button requests the configuration again, so the screen has no list until a
            // configuration request succeeds.
            showConfigFailDialog();
        }
    }

    //重新加载列表
    class ReloadAfterChangeRunnable implements Runnable{
        @Override
        public void run() {
            loadRoomData("type_new_roomData",currentStatus);
        }

    }

    /**
     * Button handler of the forced dialog: opens the URL in a viewer, then finishes this activity.
     */
    class ForceUpdate implements DialogInterface.OnClickListener {
        private String url;

        public ForceUpdate(String url) {
            this.url = url;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            finish();
        }

    }

    /**
     * Opens the URL but leaves the activity running and records nothing, so the optional dialog
     * appears again the next time the configuration loads.
     */
    class Update implements DialogInterface.OnClickListener {
        private String url;

        public Update(String url) {
            this.url = url;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Stores the current versionName under not_tips. checkUpdate compares against it, so the
     * optional dialog stays hidden for this version but appears for a newer one.
     */
    class NotTips implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            prefs.putString("not_tips", versionName);
        }

    }

    class ConfigFailConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            RoomRepository.getInstance().loadRoomConfiguration(MainActivity.this);
        }
    }

    private void showConfigFailDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this);
        b.setTitle("提示");
        b.setMessage("获取配置信息失败,请稍后再试");
        b.setPositiveButton("确定",new ConfigFailConfirmListener());
        b.setCancelable(false);
        b.show();
    }

    SharedPrefsHelper prefs;
    private final String TAG = "MainActivity";
    private RecyclerView recyclerView;
    private LinearLayout titleHeadLayout;
    PtrClassicFrameLayout refreshLayout;
    private TextView readyTab;
    private TextView draftTab;
    private TextView copiedTab;
    private TextView usedTab;
    private TextView noDataView;
    private TextView updateVersionsView;
    private TextView networkStateView;
    private int oldVersionCode;
    private int newVersionCode;
    /**
     * 2 while a request is outstanding, 3 once any reply has reached onMessage; the delayed
     * handler reads it.
     */
    int requestState;
    /**
     * 1-based page of the last list request. Tab changes, refreshes and new-data replies reset it
     * to 1; load-more advances it.
     */
    Integer pageNumber = 1;
    /**
     * Page size sent as limit and used by getPageCount.
     */
    private Integer pageLimit = 30;
    private int totalCount;
    private LoadingDialog loadingDialog;
    private long lastBackPressTime;
    MainAdapter adapter;
    RecyclerAdapterWithHF wrappedAdapter;
    private Intent intent;
    private View qrCodeView;
    private View addView;
    String versionName;
    /**
     * Holds every page loaded so far for the current tab; after a load-more, roomBO's data points
     * at this list.
     */
    private List<Room> roomList = new ArrayList<>();
    /**
     * Selected room ids as strings, kept in step with selectedIdList by toggleSelection and
     * onItemLongClick.
     */
    public Set<String> selectedIds = new HashSet<String>();
    RoomBO roomBO = new RoomBO();
    RelativeLayout titleLayout1;
    RelativeLayout titleLayout2;
    LinearLayout titleLayout3;
    private TextView selectedCountView;
    TextView stateFView;
    TextView stateNoView;
    TextView stateUsedView;
    TextView deleteView;
    private View outView;
    private String updateUrl;
    /**
     * Index of the highlighted tab: 0 copied, 1 draft, 2 ready, 3 used.
     */
    private int selectedTab;
    /**
     * Status of the shown tab, sent with refresh and load-more requests; onClick overwrites it
     * only while a status change is sent.
     */
    String currentStatus;
    private Integer userId;
    private String targetStatus;
    /**
     * what value of the delayed loading message; the handler compares it with 1.
     */
    int messageWhat = 1;
    private boolean needRefresh = false;//是否需要刷新
    /**
     * True while multi-select is active, mirrored in adapter.selectMode.
     */
    Boolean selectMode = false;
    private MainAdapter.ItemClickListener itemListener = new isz.io.landlords.activity.MainItemClickListener(this);
    private boolean forceUpdate = false;//是否强更
    private ArrayList<String> selectedNames = new ArrayList<>();
    private ArrayList<Integer> selectedIdList = new ArrayList<>();

    private List<Room> tempRooms = new ArrayList<>();

    //列表条目点击(区分正常模式或者编辑模式)
    class MainItemClickListener {
        /**
         * In select mode a tap toggles both the selection and the room's isCheck flag, then
         * redraws. Otherwise it opens OptimsetRoomActivity with the room's id under room_id.
         */
        public void onItemClick(int position) {
            if (selectMode) {
                toggleSelection(roomBO.getData().get(position).id + "");
                roomBO.getData().get(position).isCheck = !roomBO.getData().get(position).isCheck;
                wrappedAdapter.notifyDataSetChanged();//刷新列表
            } else {
                int id = roomBO.getData().get(position).id;
                Intent intent = new Intent(MainActivity.this, OptimsetRoomActivity.class);
                intent.putExtra("room_id", id);
                startActivity(intent);
            }
        }

        /**
         * Enters select mode with only the pressed room selected, dropping any earlier selection,
         * and disables the tabs. selectedTab decides the action buttons: copied and draft show
         * only delete; ready shows the stateNo and used buttons; used shows only stateNo, which
         * sends the rooms to draft through the ready→draft mapping.
         */
        public void onItemLongClick(int position) {
            adapter.selectMode = true;
            selectMode = true;
            titleLayout1.setVisibility(View.GONE);//多选状态去除正常title栏,显示多选状态title栏
            titleLayout2.setVisibility(View.VISIBLE);
            titleLayout3.setVisibility(View.VISIBLE);
            String selectId = roomBO.getData().get(position).id + "";
            selectedIds.clear();
            selectedIdList.clear();
            selectedIds.add(selectId);
            selectedIdList.add(Integer.valueOf(selectId));

            roomBO.getData().get(position).isCheck = true;
            wrappedAdapter.notifyDataSetChanged();//刷新列表

            selectedCountView.setText("已选择:" + 1);
            removeTabClickListeners();//多选状态禁用顶部tabBar
            switch (selectedTab) {
                case 0:
                    stateFView.setVisibility(View.GONE);
                    stateNoView.setVisibility(View.GONE);
                    stateUsedView.setVisibility(View.GONE);
                    deleteView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    stateFView.setVisibility(View.GONE);
                    stateNoView.setVisibility(View.GONE);
                    stateUsedView.setVisibility(View.GONE);
                    deleteView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    stateFView.setVisibility(View.GONE);//隐藏 可使用状态图标
                    stateUsedView.setVisibility(View.VISIBLE);//显示 已用状态图标
                    stateNoView.setVisibility(View.VISIBLE);//显示草稿状态图标
                    deleteView.setVisibility(View.GONE);//隐藏 删除图标
                    break;
                case 3:
                    stateFView.setVisibility(View.GONE);
                    stateNoView.setVisibility(View.VISIBLE);
                    stateUsedView.setVisibility(View.GONE);
                    deleteView.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
