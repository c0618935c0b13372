/*
 * Binds the rooms held in a RoomBO to rows of the home page list, one house_resource_item row per
 * room. onBindViewHolder reads the room at the row's position and fills its number, name, area,
 * rent, three extra fees and view tags. It takes fee type labels from the RoomConfiguration
 * obtained from RoomRepository in the constructor. Clicks and long clicks on a row's item layout
 * go to the ItemClickListener with the adapter position. selectMode and each room's isCheck flag
 * decide whether the check mark shows and which drawable it uses.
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
import io.landlords.config.RoomRepository;

import java.text.DecimalFormat;

/**
 * 主页出租房RecyclerView adapter
 *
 */
public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public and read on every bind, so a change takes effect only on rows bound again, for
     * example after notifyDataSetChanged.
     */
    public boolean selectMode = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The second argument is the view type RecyclerView asks for; every row is built from the
        // same layout.
        return this.createNormalViewHolder(viewGroup, position);
    }

    //==============================================ItemClick接口定义===================================================//

    public interface ItemClickListener {
        //点击事件
        void onItemClick(View view, int part);
        //长按事件
        void onItemLongClick(View view, int part);
    }

    /**
     * May be null, in which case the holder drops clicks and long clicks.
     */
    private final ItemClickListener listener;

    //==============================================属性定义===================================================//
    private RoomBO roomBo; //数据源
    private Context context;//主页面上下文

    /**
     * The constructor overwrites this with RoomRepository's configuration, so the labels always
     * come from there.
     */
    private RoomConfiguration roomConfig = new RoomConfiguration();//配置信息（如租客类型，租金类型）
    private DecimalFormat decimalFormat;//金额格式化实例

    //初始化
    public MainAdapter(Context context, RoomBO room, ItemClickListener listener) {
        this.listener = listener;
        this.roomBo = room;
        this.context = context;
        this.decimalFormat = new DecimalFormat("0.00");
        // feeTypes from this configuration supply the rent suffix: index 0 for lease type 0 and
        // index 1 for any other type, so the list needs at least two entries.
        this.roomConfig = RoomRepository.getInstance().getRoomConfiguration();
    }

    //创建View
    public NormalViewHolder createNormalViewHolder(ViewGroup parent, int position) {
        //获取house_resource_item布局，决定Item的形式；
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.house_resource_item, parent, false);
        return new NormalViewHolder(view);
    }

    /**
     * 绑定数据和View
     * @param viewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NormalViewHolder holder = (NormalViewHolder) viewHolder;
        // Rounds to two decimals, e.g. an area of 45.5 shows as "面积：45.50㎡" and a fee of 1500 as
        // "1500.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        //房屋编号
        holder.roomNumber.setText(roomBo.getData().get(position).getNo());
        //房屋名称
        holder.houseName.setText(roomBo.getData().get(position).getHouseName());
        //房屋面积
        holder.area.setText("面积：" + decimalFormat.format(roomBo.getData().get(position).getArea()) + "㎡");

        //租金
        if(roomBo.getData().get(position).getLease().getType() == 0){
            // Lease type 0 appends feeTypes.get(0) after the formatted fee, so a fee of 2000 reads
            // "租金:2000.00" followed by that label.
            holder.rent.setText("租金:" + decimalFormat.format(roomBo.getData().get(position).getLease().getFee()) + roomConfig.getFeeTypes().get(0));
        }else{
            holder.rent.setText("租金:" + decimalFormat.format(roomBo.getData().get(position).getLease().getFee()) + roomConfig.getFeeTypes().get(1));
        }
        //物业费
        String propertyFee;
        // A fee of exactly 0 leaves only the label, "物业费：" with nothing after it, while any other
        // value gets two decimals. The maintenance and parking fees below follow the same rule.
        if(roomBo.getData().get(position).getManagefee().getFee() == 0){
            propertyFee = "";
        }else{
            propertyFee = decimalFormat.format(roomBo.getData().get(position).getManagefee().getFee());
        }
        holder.propertyFee.setText("物业费：" + propertyFee);
        //维护费
        String maintenanceFee;
        if(roomBo.getData().get(position).getMaintenance().getFee() == 0){
            maintenanceFee = "";
        }else{
            maintenanceFee = decimalFormat.format(roomBo.getData().get(position).getMaintenance().getFee());
        }
        holder.maintenanceFee.setText("维护费：" + maintenanceFee);
        //停车费
        String parkingFee;
        if(roomBo.getData().get(position).getParkingFee().getFee() == 0){
            parkingFee = "";
        }else{
            parkingFee = decimalFormat.format(roomBo.getData().get(position).getParkingFee().getFee());
        }
        holder.parkingFee.setText("停车费：" + parkingFee);

        //各种Tag内容
        holder.houseName.setTag(roomBo.getData().get(position).getHouseId());
        // Click handlers receive only a view, so the room's data is stored on the views as tags:
        // the house id on houseName and the position on roomNumber.
        holder.roomNumber.setTag(position);
        // layoutItem is the view handed to the listener, so these keyed tags (position, room id,
        // house name) are what a click handler can read from its view argument.
        holder.layoutItem.setTag(R.id.tag_m_id, position);
        holder.layoutItem.setTag(R.id.tag_m_room_Id, roomBo.getData().get(position).getId());
        holder.layoutItem.setTag(R.id.tag_m_name, roomBo.getData().get(position).getHouseName());

        //选中item
        if(selectMode){
            holder.checkedView.setVisibility(View.VISIBLE);
        }else{
            holder.checkedView.setVisibility(View.GONE);
        }
        // Visibility depends only on selectMode, while the drawable follows the room's isCheck
        // either way. The mark is therefore already correct when select mode turns on.
        if (roomBo.getData().get(position).isCheck) {
            holder.checkedView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chat_item_select_on));
        }else {
            holder.checkedView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.chat_item_select_off));
        }
    }

    //获取长度
    @Override
    public int getItemCount() {
        // A null data list counts as zero rows, so onBindViewHolder, which calls getData().get
        // without a null check, is never reached.
        return roomBo.getData() == null ? 0 : roomBo.getData().size();
    }

    //实现item点击和长按监听接口
    public class NormalViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{

        LinearLayout cardItem;
        TextView houseName,roomNumber,rent,area;
        LinearLayout layoutItem;
        TextView propertyFee;
        TextView maintenanceFee;
        TextView parkingFee;
        View divider;
        View checkedView;

        public NormalViewHolder(View itemView) {
            super(itemView);

            divider = itemView.findViewById(R.id.v_house_item_line);

            roomNumber = (TextView) itemView.findViewById(R.id.tv_roomNumber);
            houseName = (TextView) itemView.findViewById(R.id.tv_housesName);
            area = (TextView) itemView.findViewById(R.id.tv_area);
            rent = (TextView) itemView.findViewById(R.id.tv_rent);
            propertyFee = (TextView)itemView.findViewById(R.id.tv_property_fee);
            maintenanceFee = (TextView)itemView.findViewById(R.id.tv_maintenanc_fee);
            parkingFee = (TextView)itemView.findViewById(R.id.tv_parking_fee);

            cardItem = (LinearLayout) itemView.findViewById(R.id.cv_item);
            layoutItem = (LinearLayout) itemView.findViewById(R.id.layout_item);
            checkedView = itemView.findViewById(R.id.v_checked);

            // Listeners sit on layoutItem rather than on the whole itemView, so only taps inside
            // that layout reach the ItemClickListener.
            layoutItem.setOnClickListener(this);
            layoutItem.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed or before layout, and that value is passed on as is.
            if(listener != null)
                listener.onItemLongClick(view, getAdapterPosition());
            // Returning true consumes the long press, even with no listener set, so no click is
            // delivered after it.
            return true;
        }

        @Override
        public void onClick(View v) {
            if(listener != null)
                listener.onItemClick(v,getAdapterPosition());
        }
    }
}
