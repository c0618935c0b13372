/*
 * Shows a grid of share choices and sends a webpage link to WeChat through its SDK. initView
 * builds the grid from buildShareItems, which pairs the image and text arrays into maps keyed
 * image and text; SimpleAdapter binds these maps to the item layout. A tap on the first item
 * shares to a chat and a tap on the second shares to the timeline. Any tap, including one on the
 * third cancel item, closes the screen. Umeng analytics record page start and end around resume
 * and pause.
 */
package isz.io.landlords.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.umeng.analytics.MobclickAgent;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import isz.io.landlords.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareAPPActivity extends Activity implements GridView.OnItemClickListener{

    private final String TAG ="ShareAPPActivity";
    private IWXAPI wxApi;
    private SimpleAdapter adapter;
    private GridView gridView;
    private List<Map<String, Object>> shareItems;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share_app_layout);
        // The API object is created and the app registered before any share can be sent.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initView();

    }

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

    private void initView() {
        intent =getIntent();
        String houseName = intent.getStringExtra("houseName");
        gridView = (GridView) findViewById(R.id.share_app_gview);
        gridView.setOnItemClickListener(this);
        shareItems = new ArrayList<Map<String, Object>>();
        buildShareItems();

        // from and to pair by index: the image value fills share_item_image and the text value
        // fills share_item_text.
        String[] from = new String[]{"image", "text"};
        int[] to = new int[]{R.id.share_item_image, R.id.share_item_text};

        adapter = new SimpleAdapter(this, shareItems, R.layout.activity_share_dialog_item, from , to);
        gridView.setAdapter(adapter);
    }


    /**
     * Each call appends three maps to the existing list and returns that same list.
     */
    public List<Map<String, Object>> buildShareItems() {
        int[] image = new int[]{
               R.drawable.btn_wechatlogin_n,
               R.drawable.ic_share_wx_group_default,
               R.drawable.forum_close_dialog
        };

        String[] text = new String[]{"微信","朋友圈","取消"};

        // The two arrays must stay the same length, because the loop runs over image and indexes
        // text with the same i.
        for (int i = 0; i < image.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("image", image[i]);
            item.put("text", text[i]);
            shareItems.add(item);
        }
        return shareItems;
    }

    private void shareWebpage(int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://app.example/download";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "简单房东";
        msg.description = "免费发布房源,我们为你找客户!";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.jjdd_fd_108);
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransactionId("webpage");
        req.message = msg;
        // Flag 0 targets a chat session; any other value targets the timeline.
        req.scene =flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
    }

    /**
     * Builds the request's transaction id from the type and the current time in milliseconds, so
     * webpage at time 12345 gives webpage12345; a null type gives only the time.
     */
    private String createTransactionId(String type) {
        if (type == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return type + System.currentTimeMillis();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position){
            case 0:
                //微信好友
                MobclickAgent.onEvent(ShareAPPActivity.this, "app_wechat");
                shareWebpage(0);
                break;
            case 1:
                //微信朋友圈
                MobclickAgent.onEvent(ShareAPPActivity.this, "app_wechat_circle");
                shareWebpage(1);
                break;
            default:
                break;
        }
        // finish runs after every tap, so the cancel item needs no case of its own.
        finish();
    }
}
