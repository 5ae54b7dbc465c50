/*
 * Binds comment records from the shared list into recycled rows that show a nickname, a time and a
 * message. On first use getView inflates a row and stores its three text views in a holder set as
 * the row's tag; recycled rows read that holder back instead of searching the views again.
 * Nicknames of exactly 11 characters that begin with "1" are shown masked.
 */
package cn.mirilix.uhuo.business.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.android_mobile.core.BasicAdapter;
import cn.mirilix.uhuo.R;
import cn.peltevex.service.response.CommentListResponse;

import java.util.List;

public class AllCommentAdapter extends BasicAdapter {

	/**
	 * Cached text views of one row, kept as the row's tag.
	 */
	private class HolderView {
		private TextView nickname;
		private TextView time;
		private TextView content;
		
	}
	
	public AllCommentAdapter(Context context, List<?> list) {
		super(context, list);
		
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_allcomment_item, null);
			holder = new HolderView();
			holder.nickname = (TextView) convertView.findViewById(R.id.allcomment_item_phonenum);
			holder.time = (TextView) convertView.findViewById(R.id.allcomment_time);
			holder.content = (TextView) convertView.findViewById(R.id.allcomment_item_content);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Rows are filled only when the list has items; with an empty list a recycled row keeps
		// whatever text it showed before.
		if (list.size()>0) {
			CommentListResponse.Body b = (CommentListResponse.Body) list.get(position);
			String nickname = b.nickname;
			// The nickname must be non-null. An 11-character name starting with "1" keeps its
			// first three and last four characters, e.g. "1abcdefghij" is shown as "1ab****ghij";
			// any other name is shown unchanged.
			if (b.nickname.startsWith("1") && b.nickname.length()==11) {
				holder.nickname.setText(nickname.subSequence(0, 3)+"****"+nickname.substring(7));
				
			}else
			
				holder.nickname.setText(nickname);
			holder.content.setText(b.msg);
			holder.time.setText(b.createtime);
		}
		return convertView;
	}


}
