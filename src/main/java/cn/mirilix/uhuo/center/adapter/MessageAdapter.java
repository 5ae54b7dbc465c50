/*
 * Renders message rows from MessageListResponse.Body items, showing the message type, its text,
 * and the message time split into day and time. Each row's confirm view opens the same
 * confirmation dialog on the hosting activity. Rows are recycled through a holder kept in the
 * view's tag.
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
import cn.peltevex.service.response.MessageListResponse;

import java.util.List;

/**
 * List<cn.peltevex.service.response.MessageListResponse.Body>
 */
public class MessageAdapter extends BasicAdapter
{
    private BasicActivity act;

    public MessageAdapter(Context context, List<?> list)
    {
        super(context, list);
        // The cast requires the context to be a BasicActivity, which the click handler uses to
        // show its dialog.
        act = (BasicActivity) context;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent)
    {
        HolderView holder;
        if (v == null)
        {
            v = mInflater.inflate(R.layout.activity_message_list_item, null);
            holder = new HolderView();
            holder.day = (TextView) v.findViewById(R.id.message_list_item_day);
            holder.img = (ImageView) v.findViewById(R.id.message_list_item_img);
            holder.type = (TextView) v.findViewById(R.id.message_list_item_name);
            holder.context = (TextView) v.findViewById(R.id.message_list_item_context);
            holder.time = (TextView) v.findViewById(R.id.message_list_item_time);
            holder.ok = (TextView) v.findViewById(R.id.message_list_item_ok);
            v.setTag(holder);
        }
        else
        {
            holder = (HolderView) v.getTag();
        }

        MessageListResponse.Body body = (MessageListResponse.Body) list.get(position);
        //时间判断
        String[] mTime = body.msgtime.split(" ");
        holder.day.setText(mTime[0]);
        holder.type.setText(body.msgtype);
        holder.context.setText(body.context);
        holder.time.setText(mTime[1]);
        // Every row shares one listener, so the click does not know which message it came from.
        holder.ok.setOnClickListener(clickHandler);
        return v;
    }
    /**
     * The same dialog title and text are shown for any row, with null passed for the last two
     * arguments.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
                act.showDialog("消费确认", "当前交易需要您确认", null,null);
        }
    };

    public class HolderView
    {
        private ImageView img;
        private TextView day;
        private TextView time;
        private TextView type;
        private TextView context;
        private TextView ok;
    }
}
