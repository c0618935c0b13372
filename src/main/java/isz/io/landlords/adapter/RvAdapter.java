/*
 * Lists rental rooms from a RoomBO using the same house_resource_item row as the home page list.
 * Each row shows the room number, name and area, the rent with its fee type label, and the last
 * update time. The RoomConfiguration passed to the constructor supplies the labels. Each holder
 * receives an RvItemListenerImpl that holds this adapter, and taps on the name or the item layout
 * go to the holder's onClick.
 */
package isz.io.landlords.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import isz.io.landlords.R;
import isz.io.landlords.models.bo.RoomBO;
import isz.io.landlords.models.bo.RoomConfiguration;

import java.text.SimpleDateFormat;

/**
 * 用于显示出租房列表
 *
 */
public class RvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //==============================================属性定义===================================================//
    private LayoutInflater inflater;//布局类，充当一个过渡，获取view.xml文件中定义的item模板
    private RoomBO roomBo;          //数据源
    private RoomConfiguration roomConfig;   //配置信息（如租客类型，租金类型）

    interface RvItemListener {

    }

    //初始化
    public RvAdapter(Context context, RoomBO roomBo, RoomConfiguration roomConfig) {
        this.inflater = LayoutInflater.from(context);
        this.roomBo = roomBo;
        // feeTypes needs at least two labels, since binding reads index 0 or 1.
        this.roomConfig = roomConfig;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return this.createNormalViewHolder(viewGroup, position);
    }

    public NormalViewHolder createNormalViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.house_resource_item, parent, false);
        // Every holder gets its own RvItemListenerImpl pointing back at this adapter.
        return new NormalViewHolder(view, new RvItemListenerImpl(this));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NormalViewHolder holder = (NormalViewHolder) viewHolder;

        holder.roomNumber.setText(roomBo.getData().get(position).getNo());
        holder.houseName.setText(roomBo.getData().get(position).getHouseName());
        // The area is concatenated as is, without the two-decimal formatting, so its text follows
        // Java's string conversion of the value.
        holder.area.setText("面积：" + roomBo.getData().get(position).getArea() + "㎡");
        String paiQueType = "";
        // Lease type 0 picks the first label and any other type the second; the label is then
        // appended right after the raw fee.
        if(roomBo.getData().get(position).getLease().getType() == 0){
            paiQueType = roomConfig.getFeeTypes().get(0);
        }else{
            paiQueType = roomConfig.getFeeTypes().get(1);
        }

        holder.rent.setText("租金：" + roomBo.getData().get(position).getLease().getFee() + paiQueType);

        // "HH" is the 24-hour clock, so 13:05 shows as 13:05.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The formatter uses the device's default locale and time zone. DateFormat.format accepts
        // a Date or a Number of milliseconds and throws IllegalArgumentException for anything
        // else.
        String dateTime = sdf.format(roomBo.getData().get(position).getUpdated_at());
        holder.dateText.setText(dateTime);

        //区域id
        holder.houseName.setTag(roomBo.getData().get(position).getHouseId());
        // The house id goes on the name view and the row position on the room number, as in the
        // home page list.
        holder.roomNumber.setTag(position);

    }

    /**
     * 获取这个数据源的长度
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // Null data counts as no rows, so binding never reads from a null list.
        return roomBo.getData() == null ? 0 : roomBo.getData().size();
    }

    /**
     * Item ViewHolder
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        //item1 控件定义
        RvItemListener listener;
        LinearLayout cardItem;                 //整体item布局
        View divider;                          //分割线
        TextView houseName,roomNumber,rent,area;   //区域名，房屋编号，租金，面积
        TextView dateText;                     //日期
        LinearLayout layoutItem;               //item点击布局

        public NormalViewHolder(View itemView, RvItemListener listener) {
            super(itemView);

            divider = itemView.findViewById(R.id.v_house_item_line);
            roomNumber = (TextView) itemView.findViewById(R.id.tv_roomNumber);
            houseName = (TextView) itemView.findViewById(R.id.tv_housesName);
            area = (TextView) itemView.findViewById(R.id.tv_area);
            rent = (TextView) itemView.findViewById(R.id.tv_rent);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            cardItem = (LinearLayout) itemView.findViewById(R.id.cv_item);
            layoutItem = (LinearLayout) itemView.findViewById(R.id.layout_item);

            // Kept on the holder so click handling can reach the adapter through it.
            this.listener = listener;
            //控件监听
            houseName.setOnClickListener(this);
            // Both the name and the whole item layout send taps to this holder's onClick, which
            // can tell them apart by view id.
            layoutItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){

            }
        }
    }
}
