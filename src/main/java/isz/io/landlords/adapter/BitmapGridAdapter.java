/*
 * Feeds a list of bitmaps into a grid, one cell per bitmap. Each cell is inflated from
 * item_know_gridview, and its ImageView shows the bitmap at the same index. The cell count is the
 * list size.
 */
package isz.io.landlords.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import isz.io.landlords.R;

import java.util.List;

/**
 * 用于在GridView中显示图片item
 *
 */
public class BitmapGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Bitmap> bitmaps;

    /**
     * The list is kept by reference, so changes to it appear once the grid redraws its cells.
     */
    public BitmapGridAdapter(List<Bitmap> bitmaps, Context context) {
        this.bitmaps = bitmaps;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Positions the grid asks for stay below this count, which keeps bitmaps.get(position) in
        // getView inside the list.
        return bitmaps.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the Bitmap, so a caller of getItem receives an Integer
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //加载布局为一个视图
        View view =  inflater.inflate(R.layout.item_know_gridview, null);

        // The cell was just inflated with no parent and without reusing convertView, so every call
        // binds a freshly built view.
        GridViewHolder gridViewHolder = null;

        if(gridViewHolder ==null){
            gridViewHolder = new GridViewHolder();
            //获得控件对象
            gridViewHolder.imageView= (ImageView) view.findViewById(R.id.item_know_grid_img);
            //保存在Tag里
            view.setTag(gridViewHolder);
        }else{
            gridViewHolder= (GridViewHolder) view.getTag();
        }
        //设置数据
        gridViewHolder.imageView.setImageBitmap(bitmaps.get(position));
        //返回绑定好数据的视图
        return view;
    }

    //将布局中的控件定义成一个Holder
    class GridViewHolder{
        ImageView imageView;
    }
}
