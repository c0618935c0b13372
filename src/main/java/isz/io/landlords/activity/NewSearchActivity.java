/*
 * Lets the user pick a building (楼盘) from a pull-to-refresh list and returns that building's id
 * and name to the caller as the activity result. The screen registers with ListenerRegistry under
 * "NewSearchActivity" and starts a refresh shortly after creation. The refresh handler asks
 * RoomRepository for houses, passing the stored mobile number. onMessage handles the success,
 * failure and network result types: on success it copies the repository's houses into housesBo and
 * redraws the list. The search box only shows the clear button and hides the list while it holds
 * text, and it limits input to 40 characters.
 */
package isz.io.landlords.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

import io.landlords.config.ListenerRegistry;
import io.landlords.config.MessageListener;
import io.landlords.config.RoomRepository;
import isz.io.landlords.util.SharedPrefsHelper;
import isz.io.landlords.R;
import isz.io.landlords.adapter.SearchHousesAdapter;
import isz.io.landlords.models.Room;
import isz.io.landlords.models.bo.HousesBO;
import isz.io.landlords.models.vo.Houses;
import isz.io.landlords.service.RetrofitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewSearchActivity extends AppCompatActivity implements View.OnClickListener, MessageListener {


    private final String TAG="NewSearchActivity";


    /**
     * 全局变量
     */
    private EditText searchInput;//输入框
    private TextView noDataView;
    private TextView networkErrorView;
    ImageView clearButton;     //清除输入内容的按钮
    Intent intent;											//意图
    Map<String, Object> params;										//参数
    Integer pageNum=1;										//初始页码
    Integer pageSize=30;											//每页个数
    /**
     * Shared with SearchHousesAdapter, so the list changes by replacing this object's data in
     * onMessage and then notifying headerAdapter.
     */
    private HousesBO housesBo=new HousesBO();                 //房子data的容器对象
    private List<Room> rooms=new ArrayList();         //房源数据


    private RecyclerView searchList;
    private SearchHousesAdapter housesAdapter;
    private RecyclerAdapterWithHF headerAdapter;
    PtrClassicFrameLayout refreshFrame;

    /**
     * 输入框中的每次输入监听器
     */
    private TextWatcher textWatcher= new TextWatcher() {

        // Latest full text, captured in onTextChanged and read by afterTextChanged for the same
        // edit.
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            temp=s;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart=searchInput.getSelectionStart();
            editEnd=searchInput.getSelectionEnd();
            // A non-empty box shows the clear button and hides the list; an empty box reverses
            // both.
            if(temp.length()>0)
            {
                clearButton.setVisibility(View.VISIBLE);
                searchList.setVisibility(View.GONE);
            }
            else
            {
                clearButton.setVisibility(View.GONE);
                searchList.setVisibility(View.VISIBLE);
            }
            // Above 40 characters, the range from editStart-1 to editEnd (the character before the
            // cursor) is deleted, and then the text and cursor position are set again.
            if(temp.length()>40)
            {
                Toast.makeText(NewSearchActivity.this, "你输入的字数已经超过了限制！",
                        Toast.LENGTH_SHORT).show();
                s.delete(editStart-1, editEnd);
                int tempSelection=editStart;
                searchInput.setText(s);
                searchInput.setSelection(tempSelection);
                return ;
            }


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search_layout);


        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("选择楼盘");

        // Result intent that the item click listener fills with houses_id and houses_name before
        // setResult.
        intent=new Intent();

        //消息回调监听
        ListenerRegistry.getInstance().registerListener("NewSearchActivity", this);

        // initViews also sets up the refresh handler, so the delayed autoRefresh it posts runs
        // against a fully configured frame.
        initViews();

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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerRegistry.getInstance().unregisterListener("NewSearchActivity", this);
    }

    /**
     * 初始化各种视图组件
     */
    private void initViews() {

        params=new HashMap<>();



        searchInput=(EditText)findViewById(R.id.edit_search);
        searchInput.addTextChangedListener(textWatcher);

        clearButton=(ImageView)findViewById(R.id.ivDeleteText);
        networkErrorView=(TextView)findViewById(R.id.tv_s_is_network);
        noDataView=(TextView)findViewById(R.id.tv_ns_no_data);
        clearButton.setOnClickListener(this);



        searchList=(RecyclerView)findViewById(R.id.search_list);
        LinearLayoutManager locationLayoutManager=new LinearLayoutManager(NewSearchActivity.this);
        locationLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchList.setLayoutManager(locationLayoutManager);

        housesAdapter=new SearchHousesAdapter(NewSearchActivity.this,housesBo);
        headerAdapter=new RecyclerAdapterWithHF(housesAdapter);
        // housesAdapter is wrapped in RecyclerAdapterWithHF, so change notifications and item
        // clicks go through headerAdapter.
        searchList.setAdapter(headerAdapter);

        headerAdapter.setOnItemClickListener(new RecyclerAdapterWithHF.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position) {

                // Both extras come from housesBo's data at the clicked position, and the numeric
                // id is sent as a String.
                intent.putExtra("houses_id",String.valueOf(housesBo.getData().get(position).getId()));
                intent.putExtra("houses_name", housesBo.getData().get(position).getName());
                // setResult is called before finish so the caller receives RESULT_OK with both
                // extras.
                setResult(RESULT_OK, intent);
                finish();
            }
        });




        refreshFrame = (PtrClassicFrameLayout) findViewById(R.id.search_header_list_view_frame);

        refreshFrame.setLastUpdateTimeRelateObject(this);
        // A refresh needs a pull of 1.2 times the header height against a resistance of 1.7; with
        // pull-to-refresh off, it fires when the user releases rather than during the pull.
        refreshFrame.setResistance(1.7f);
        refreshFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshFrame.setDurationToClose(200);
        refreshFrame.setDurationToCloseHeader(1000);
        refreshFrame.setPullToRefresh(false);
        refreshFrame.setKeepHeaderWhenRefresh(true);


        // The 100 ms delay runs after initViews has returned, by which time setPtrHandler below
        // has been called, so the first load also goes through onRefreshBegin.
        refreshFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshFrame.autoRefresh();
            }
        }, 100);

        // 检查网络状态，如果没有网络将显示错误图标
        if (!RetrofitService.getInstance().isNetworkReachable(this))
        {
            // Only the error label is shown; the delayed automatic refresh is still attempted.
            networkErrorView.setVisibility(View.VISIBLE);
        }



                // ptr-frame相应代码
                refreshFrame.setPtrHandler(new PtrDefaultHandler() {
                    @Override
                    public void onRefreshBegin(PtrFrameLayout frame) {


                        // This local map hides the params field; the only value sent is the mobile
                        // number stored under "string_mobli" in the "category_token" preferences.
                        Map<String, Object> params=new HashMap<String, Object>();
                        params.put("string_mobli", new SharedPrefsHelper(NewSearchActivity.this, "category_token").getString("string_mobli"));
                        RoomRepository.getInstance().getHousesData(params);

                    }


                });


    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.ivDeleteText:

                // Setting empty text runs textWatcher, which hides the clear button and shows the
                // list again.
                searchInput.setText("");
                break;
        }

    }

    /**
     * Each block tests one type string, so types not listed do nothing; the failure branch reads
     * message[0], so that array must be present for failures.
     */
    @Override
    public void onMessage(String type, String[] message) {

        // 1.房源数据获取成功，刷新列表
        if (type.equals("type_roomData_succeed"))
        {
            noDataView.setVisibility(View.GONE);

            List<Houses> roomList=RoomRepository.getInstance().getHouses();
            // Data is set before notifyDataSetChanged because the adapter reads housesBo;
            // refreshComplete closes the pull header in both the success and failure branches.
            housesBo.setData(roomList);

            headerAdapter.notifyDataSetChanged();
            refreshFrame.refreshComplete();

            // The no-data label appears only for a null list; an empty list leaves it hidden.
            if(housesBo.getData()==null)
            {
                noDataView.setVisibility(View.VISIBLE);
            }

        }

        if(type.equals("type_roomData_failure"))
        {
                refreshFrame.refreshComplete();
                // The literal string "null" marks a failure without text, and no toast is shown
                // for it.
                if (!message[0].equals("null"))
                {
                    Toast.makeText(NewSearchActivity.this, message[0], Toast.LENGTH_LONG).show();
                }

            // A "401" failure clears the saved token under "string_token" in "category_token",
            // opens LoginActivity and closes this screen.
            if(message[0].equals("401"))
            {
                //清空token
                new SharedPrefsHelper(NewSearchActivity.this,"category_token").putString("string_token","");

                startActivity(new Intent(NewSearchActivity.this,LoginActivity.class));
                finish();
                Toast.makeText(NewSearchActivity.this, "登录超时,请重新登录", Toast.LENGTH_LONG).show();
            }
            if(housesBo.getData()==null)
            {
                noDataView.setVisibility(View.VISIBLE);
            }


        }

        // 2.网络连接失败，显示报错图标
        if (type.equals("type_network_error"))
        {
            // 显示或隐藏标注内容
            networkErrorView.setVisibility(View.VISIBLE);
        }

        // 3.重新连接网络成功，去除报错图标
        if (type.equals("TYPE_NETWORK_OK"))
        {
            // 显示或隐藏标注内容
            networkErrorView.setVisibility(View.GONE);
        }
    }
}
