/*
 * Shows a list of strings as cards. Each row is inflated from new_rv_item, and its text view shows
 * the string at the row's position. The row count is the list size, or zero when the list is null.
 */
package isz.io.landlords.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import isz.io.landlords.R;

import java.util.List;

public class NewRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Made from the context given to the constructor.
     */
    private LayoutInflater inflater;
    private List<String> items;

    public NewRvAdapter(Context context, List<String> items) {
        this.inflater = LayoutInflater.from(context);
        // Stored by reference, so changes to the list show only after the adapter is notified.
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup viewGroup,int position) {
        return this.createNormalViewHolder(viewGroup,position);
    }

    public NormalViewHolder createNormalViewHolder(ViewGroup viewGroup, int position) {
        // With attachToRoot false, the parent supplies layout params while RecyclerView adds the
        // row itself.
        return new NormalViewHolder(this.inflater.inflate(R.layout.new_rv_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,int position) {
        NormalViewHolder holder = (NormalViewHolder) viewHolder;

        holder.text.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list means no rows, which also keeps onBindViewHolder from calling get on null.
        return items == null ? 0 : items.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter instance.
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        CardView card;

        public NormalViewHolder(View itemView) {
            super(itemView);
            text = (TextView)itemView.findViewById(R.id.tv_item_text);
            card = (CardView) itemView.findViewById(R.id.cv_item);
        }
    }
}
