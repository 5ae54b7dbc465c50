/*
 * Renders order rows from HOrderListResponse.Shoplist items, showing the time, shop name, party
 * size, dish count, total price and a status label. The label depends on the order state and on a
 * list type that callers switch through setListType, which redraws the list. Each row's image is
 * resized to a third of the list's current width.
 */
package cn.mirilix.uhuo.center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.peltevex.service.response.HOrderListResponse;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * List<cn.peltevex.service.response.HOrderListResponse.Shoplist>
 */
public class OrderAdapter extends BasicAdapter
{
    /**
     * Read on each bind for its width, which sizes the row image.
     */
    private ListView listview;
    /**
     * Defaults to "YD". getView knows only "YD" and "WM"; any other value leaves the status text
     * from the recycled row.
     */
    private String listType="YD";

    public OrderAdapter(Context context, List<?> list,ListView listview)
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
            v = mInflater.inflate(R.layout.activity_order_list_item, null);
            holder = new HolderView();
            holder.time = (TextView) v.findViewById(R.id.order_list_item_time);
            holder.img = (ImageView) v.findViewById(R.id.order_list_item_img);
            holder.name = (TextView) v.findViewById(R.id.order_list_item_name);
            holder.persion = (TextView) v.findViewById(R.id.order_list_item_persion);
            holder.menuNumber = (TextView) v.findViewById(R.id.order_list_item_num);
            holder.money = (TextView) v.findViewById(R.id.order_list_item_money);
            holder.status = (TextView) v.findViewById(R.id.order_list_item_status);
            v.setTag(holder);
        }
        else
        {
            holder = (HolderView) v.getTag();
        }

        // 改变图片大小
        ViewGroup.LayoutParams lp = holder.img.getLayoutParams();
        // A width of 0, as before the list is laid out, skips resizing and keeps the image's
        // existing layout size.
        if (lp != null)
        {
            int width = listview.getWidth();
            if (width != 0)
            {
                // The image takes a third of the list width at a 700:433 aspect ratio, multiplying
                // before dividing in integers. For example, a width of 1080 gives w 360 and h
                // 360*433/700 = 222.
                int w = width / 3;
                int h = w * 433 / 700;
                lp.height = h;
                lp.width = w;
                holder.img.setLayoutParams(lp);
            }
        }

        HOrderListResponse.Shoplist body = (HOrderListResponse.Shoplist) list.get(position);
        ImageLoader.getInstance().displayImage(body.logo, holder.img);
        holder.time.setText(body.ordertime);
        holder.name.setText(body.shopname);
        // The party size and dish count are joined with unit suffixes, and the price with a
        // currency sign.
        holder.persion.setText(body.personnumber+"人,");
        holder.menuNumber.setText(body.totalnumber+"道菜");
        holder.money.setText("￥"+body.totalprice);
        
        if("YD".equals(listType)){
            // "0".endsWith(state) selects the first label when state is "0"; a null state throws.
            if("0".endsWith(body.state)){
                holder.status.setText("未消费");
            }else{
                holder.status.setText("已消费");
            }
        }else if("WM".equals(listType)){
            if("0".endsWith(body.state)){
                holder.status.setText("未支付");
            }else{
                holder.status.setText("已完成");
            }
        }
        // The same colour is applied to every row, whatever branch ran.
        holder.status.setTextColor(0xFFEA5C40);
        
        return v;
    }

    public class HolderView
    {
        private ImageView img;
        private TextView time;
        private TextView name;
        private TextView persion;
        private TextView menuNumber;
        private TextView money;
        private TextView status;
    }

    public String getListType()
    {
        return listType;
    }

    public void setListType(String listType)
    {
        this.listType = listType;
        // Makes the visible rows run getView again so their status labels follow the new type.
        notifyDataSetChanged();
    }

}
