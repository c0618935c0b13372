/*
 * Shows the communities found by a search, one search_houses_adapter_item row per result from a
 * HousesBO, with the name and address as text. getItemCount caps the list at 20 rows, so only the
 * first 20 results are ever bound. Each row's item layout carries the result's name and id as
 * keyed tags and sends taps to the holder's onClick.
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
import isz.io.landlords.models.bo.HousesBO;

/**
 * 用于显示搜索小区的结果
 *
 */
public class SearchHousesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept alongside the inflater built from it in the constructor.
     */
    private Context context;
    private LayoutInflater inflater;
    private HousesBO housesBo; //数据源

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return this.createHousesViewHolder(viewGroup, position);
    }

    //初始化
    public SearchHousesAdapter(Context context, HousesBO houses) {
        this.context = context;
        this.housesBo = houses;
        this.inflater = LayoutInflater.from(context);
    }

    //创建viewHolder
    public ViewHolder createHousesViewHolder(ViewGroup viewGroup, int position) {
        return new ViewHolder(inflater.inflate(R.layout.search_houses_adapter_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;

        // Click code receives only the view, so the result's name and id are stored on it under
        // tag_name and tag_id to identify the chosen community.
        holder.layoutItem.setTag(R.id.tag_name, housesBo.getData().get(position).getName());
        holder.layoutItem.setTag(R.id.tag_id, housesBo.getData().get(position).getId());

        holder.nameText.setText(housesBo.getData().get(position).getName());
        // The second line shows the result's address.
        holder.streetText.setText(housesBo.getData().get(position).getAddress());
    }

    /**
     * 搜索结果最多显示20条
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // Clips the result count to 20: 35 results give 20 rows, 7 give 7, and a null list gives
        // 0. Positions stay below this count, so get(position) in onBindViewHolder never runs past
        // the list.
        int lenght = 0;
        if (housesBo.getData() == null) {
            lenght = 0;
        } else if (housesBo.getData().size() <= 20) {
            lenght = housesBo.getData().size();
        } else {
            lenght = 20;
        }
        return lenght;
    }

    //实现item点击监听接口
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        View divider;  //分隔线

        LinearLayout layoutItem;  //搜索结果条目布局

        TextView nameText;    //小区名称
        TextView streetText;  //街道名称

        /**
         * Only layoutItem is given a click listener; the divider and text views are just looked up
         * for binding.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            divider = itemView.findViewById(R.id.v_search_line);
            layoutItem = (LinearLayout) itemView.findViewById(R.id.search_layout_item);
            nameText = (TextView) itemView.findViewById(R.id.tv_houses_name);
            streetText = (TextView) itemView.findViewById(R.id.tv_houses_street);

            layoutItem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            }
        }
    }
}
