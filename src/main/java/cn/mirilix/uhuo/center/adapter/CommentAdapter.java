/*
 * Renders review rows from ReviewsListForUserResponse.Body items, showing the shop logo, shop name
 * and message, with the submit time split into a day part and a time part. Rows are recycled
 * through a holder kept in the view's tag, and the logo loads asynchronously through the shared
 * ImageLoader.
 */
package cn.mirilix.uhuo.center.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.android_mobile.core.BasicActivity;
import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.peltevex.service.response.ReviewsListForUserResponse;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * List<cn.peltevex.service.response.ReviewsListForUserResponse.Body>
 */
public class CommentAdapter extends BasicAdapter
{
    private BasicActivity act;

    public CommentAdapter(Context context, List<?> list)
    {
        super(context, list);
        // Any context that is not a BasicActivity makes this cast throw a ClassCastException.
        act = (BasicActivity) context;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent)
    {
        HolderView holder;
        if (v == null)
        {
            v = mInflater.inflate(R.layout.activity_comment_item, null);
            holder = new HolderView();
            holder.img = (ImageView) v.findViewById(R.id.comment_item_img);
            holder.name = (TextView) v.findViewById(R.id.comment_item_name);
            holder.day = (TextView) v.findViewById(R.id.comment_item_day);
            holder.time = (TextView) v.findViewById(R.id.comment_item_time);
            holder.comment = (TextView) v.findViewById(R.id.comment_item_comment);
            v.setTag(holder);
        }
        else
        {
            holder = (HolderView) v.getTag();
        }

        ReviewsListForUserResponse.Body body = (ReviewsListForUserResponse.Body) list.get(position);
        // Called on every bind, so a recycled row gets its image replaced by this item's logo.
        ImageLoader.getInstance().displayImage(body.logo, holder.img);
        holder.name.setText(body.shopname);
        holder.comment.setText(body.msg);
        // Slashes become dashes, then the text splits at spaces: "a/b/c d" shows "a-b-c" as the
        // day and "d" as the time. A subtime with no space throws at index 1.
        String subtime = body.subtime.replace("/", "-");
        holder.day.setText(subtime.split(" ")[0]);
        holder.time.setText(subtime.split(" ")[1]);

        return v;
    }

    public class HolderView
    {
        private ImageView img;
        private TextView name;
        private TextView day;
        private TextView time;
        private TextView comment;
    }
}
