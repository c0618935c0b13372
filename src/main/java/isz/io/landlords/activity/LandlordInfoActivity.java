/*
 * Shows every contact of the room held by RoomRepository as rows of a ListView, one row per
 * contact with name, gender, phones, WeChat, QQ and emails. onCreate must call loadContact before
 * initListView. loadContact takes the contacts list and builds the adapter; initListView then
 * creates the inflater that getView relies on and attaches the adapter.
 */
package isz.io.landlords.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import io.landlords.config.RoomRepository;
import isz.io.landlords.R;
import isz.io.landlords.models.Contacts;

import java.util.List;

public class LandlordInfoActivity extends AppCompatActivity{

    /**
     * This is the list object the repository's room returns. The adapter reads it on every call,
     * so its size at draw time sets the row count.
     */
    private List<Contacts> contacts;
    private ListView listView;
    private LayoutInflater inflater;
    private ContactAdapter adapter;
    private int contactId;
    private final String TAG = "LandlordInfoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landlord_lnfo_layout);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("房东信息");
        loadContact();
        initListView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        if (item.getItemId() == android.R.id.home){
            finish();
        }else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }


    @Override
    public void onResume() {
        super.onResume();
        // third-party page and lifecycle hooks
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(LandlordInfoActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(LandlordInfoActivity.this);
    }

    private void loadContact(){
        // The id extra must hold a decimal integer; a missing or non-numeric value makes parseInt
        // throw, and onCreate fails.
        contactId = Integer.parseInt(getIntent().getStringExtra("id"));
        contacts = RoomRepository.getInstance().getRoom().getContacts();
        adapter = new ContactAdapter();
    }

    private void initListView(){
        // The inflater is created here, after the adapter exists but before it is attached, and
        // getView depends on it being set.
        inflater = LayoutInflater.from(this);
        listView = (ListView)findViewById(R.id.listView_landlord);
        listView.setAdapter(adapter);
    }

    private class ContactAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so a row's id changes if items are added or removed
            // before it.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is offered. The holder stored in
            // its tag saves the six view lookups when a row is reused.
            if (convertView == null){
                convertView = inflater.inflate(R.layout.listview_landlord_info_item,null);
                holder = new ViewHolder();
                holder.nameView = (TextView)convertView.findViewById(R.id.tv_landlord_name);
                holder.genderView = (TextView)convertView.findViewById(R.id.tv_landlord_gender);
                holder.phoneView = (TextView)convertView.findViewById(R.id.tv_landlord_phone);
                holder.wechatView = (TextView)convertView.findViewById(R.id.tv_landlord_wechat);
                holder.qqView = (TextView)convertView.findViewById(R.id.tv_landlord_qq);
                holder.emailView = (TextView)convertView.findViewById(R.id.tv_landlord_email);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.nameView.setText(contacts.get(position).getFullName().getGivenName());
            String phoneString = "";
            // Each phone value is followed by two spaces; for example, values A and B give "A  B
            // ". An empty list leaves the field empty.
            for (int i = 0;i<contacts.get(position).getPhones().size();i++){
                phoneString += contacts.get(position).getPhones().get(i).getValue() + "  ";
            }
            holder.phoneView.setText(phoneString);
            // A gender of 0 leaves the field blank, 1 shows "先生", and any other value shows
            // "女士". The optional fields are blanked first, so a recycled row keeps none of the
            // previous contact's text.
            holder.genderView.setText("");
            holder.wechatView.setText("");
            holder.qqView.setText("");
            holder.emailView.setText("");
            if (contacts.get(position).getGender() != 0){
                if (contacts.get(position).getGender() == 1){
                    holder.genderView.setText("先生");
                }else {
                    holder.genderView.setText("女士");
                }
            }
            // A null WeChat or QQ value leaves the already cleared field empty.
            if (contacts.get(position).getWechat() != null){
                holder.wechatView.setText(contacts.get(position).getWechat());
            }
            if (contacts.get(position).getQq() != null){
                holder.qqView.setText(contacts.get(position).getQq());
            }
            // Only a null email list is skipped. An empty list also yields an empty string, built
            // the same way as the phone string.
            if (contacts.get(position).getEmails() != null){
                String emailString = "";
                for (int i = 0;i<contacts.get(position).getEmails().size();i++){
                    emailString += contacts.get(position).getEmails().get(i).getValue() + "  ";
                }
                holder.emailView.setText(emailString);
            }
            return convertView;
        }

    }

    /**
     * Caches the six text views of one row, so a recycled view does not have to search its layout
     * again.
     */
    class ViewHolder{
        TextView nameView,genderView,phoneView,wechatView,qqView,emailView;
    }
}
