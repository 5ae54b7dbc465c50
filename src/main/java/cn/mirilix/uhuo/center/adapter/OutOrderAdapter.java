/*
 * Lists dish names for a takeout refund from HOrderInfoResponse.Foodlist items, hiding each dish
 * whose foodstate is "0".
 */
package cn.mirilix.uhuo.center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.peltevex.service.response.HOrderInfoResponse;

import java.util.List;

/**
 * 外卖退单列表适配
 */
public class OutOrderAdapter extends BasicAdapter
{

    public OutOrderAdapter(Context context, List<?> list){
        super(context, list);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call, and convertView is never reused.
        View v = mInflater.inflate(R.layout.adapter_reorder, null);
        TextView name=(TextView) v.findViewById(R.id.reorder_name);
        HOrderInfoResponse.Foodlist item = getItem(position);
        // State "0" marks the row GONE; any other value, null included, keeps it visible.
        if("0".equals(item.foodstate)){
            v.setVisibility(View.GONE);
        }else{
            v.setVisibility(View.VISIBLE);
        }
        name.setText(item.foodname);
        return v;
    }
    @Override
    public HOrderInfoResponse.Foodlist getItem(int position){
        return (HOrderInfoResponse.Foodlist)list.get(position);
    }
}
