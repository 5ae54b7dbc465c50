/*
 * Renders the dish rows of one order from HOrderInfoResponse.Foodlist items, showing the picture,
 * name, current price, struck-through original price and ordered quantity. As in OrderAdapter,
 * each picture is sized to a third of the list's width at a fixed ratio once the list has a width.
 * Rows are recycled through a holder in the view's tag.
 */
package cn.mirilix.uhuo.center.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.peltevex.service.response.HOrderInfoResponse;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * List<cn.peltevex.service.response.HOrderInfoResponse.Foodlist>
 */
public class OrderDetailAdapter extends BasicAdapter
{
    /**
     * Read on each bind so picture sizes follow the list's current width.
     */
    private ListView listview;

    public OrderDetailAdapter(Context context, List<?> list, ListView listview)
    {
        super(context, list);
        this.listview = listview;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent)
    {
        HolderView holder;
        if (v == null)
        {
            v = mInflater.inflate(R.layout.activity_order_detail_item, null);
            holder = new HolderView();
            holder.img = (ImageView) v.findViewById(R.id.order_detail_item_img);
            holder.name = (TextView) v.findViewById(R.id.order_detail_item_name);
            holder.newPrice = (TextView) v.findViewById(R.id.order_detail_item_new_price);
            holder.oldPrice = (TextView) v.findViewById(R.id.order_detail_item_old_price);
            holder.num = (TextView) v.findViewById(R.id.order_detail_item_num);
            v.setTag(holder);
        }
        else
        {
            holder = (HolderView) v.getTag();
        }

        // 改变图片大小
        ViewGroup.LayoutParams lp = holder.img.getLayoutParams();
        // A width of 0 skips resizing. Otherwise, for example, a width of 900 gives w 300 and h
        // 300*433/700 = 185.
        if (lp != null)
        {
            int width = listview.getWidth();
            if (width != 0)
            {
                int w = width / 3;
                int h = w * 433 / 700;
                lp.width = w;
                lp.height = h;
                holder.img.setLayoutParams(lp);
            }
        }
        HOrderInfoResponse.Foodlist f = (HOrderInfoResponse.Foodlist) list.get(position);
        ImageLoader.getInstance().displayImage(f.picturepath, holder.img);
        holder.name.setText(f.foodname);
        // Both prices get the same currency sign; only the original price is struck through below.
        holder.oldPrice.setText("￥"+f.priprice);
        holder.newPrice.setText("￥"+f.price);
        holder.num.setText(f.ordernumber);
        // 原价加删除线
        holder.oldPrice.setPaintFlags( Paint.STRIKE_THRU_TEXT_FLAG);
        return v;
    }

    public class HolderView
    {
        private ImageView img;
        private TextView name;
        private TextView newPrice;
        private TextView oldPrice;
        private TextView num;
    }
}
