/*
 * Renders address list rows from AddListResponse.Body items, each showing the contact name, phone
 * and address. Inflated rows are recycled through a holder stored in the view's tag.
 */
package cn.mirilix.uhuo.center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.peltevex.service.response.AddListResponse;

import java.util.List;

/**
 * List<AddListResponse.Body>
 */
public class AddListAdapter extends BasicAdapter
{
    /**
     * Stored from the constructor; getView does not read it.
     */
    private ListView listView;

    public AddListAdapter(Context context, List<?> list,ListView listView)
    {
        super(context, list);
        this.listView=listView;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent)
    {
        HolderView holder;
        if (v == null)
        {
            v = mInflater.inflate(R.layout.activity_takeout_address_list_item, null);
            holder = new HolderView();
            holder.linkmanTv = (TextView) v.findViewById(R.id.linkmanTv);
            holder.linkphoneTv = (TextView) v.findViewById(R.id.linkphoneTv);
            holder.addressTv = (TextView) v.findViewById(R.id.linkAddTv);
            v.setTag(holder);
        }
        else
        {
            holder = (HolderView) v.getTag();
        }

        AddListResponse.Body ab = (AddListResponse.Body) list.get(position);
        // A null entry skips the binding, so a recycled row keeps the previous item's three texts.
        if (ab != null)
        {
            holder.linkmanTv.setText(ab.linkman);
            holder.linkphoneTv.setText(ab.link);
            holder.addressTv.setText(ab.address);
        }
        return v;
    }

    public class HolderView
    {
        private TextView linkmanTv;
        private TextView linkphoneTv;
        private TextView addressTv;
    }

}
