/*
 * Shows comment rows with the commenter name, date and text, and keeps the text to two ellipsized
 * lines until the row is tapped. setComments replaces the list and addComments appends to it, and
 * both refresh the view. getView reuses rows through a ViewHolder kept in the view's tag. It
 * rebinds each row's text, layout and click listener, so a recycled row never keeps another
 * comment's expanded state.
 */
package com.beldevio.yh.travel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.travel.model.CommentInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<CommentInfo> comments;

	public CommentAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		comments = new ArrayList<CommentInfo>();
	}

	public void setComments(List<CommentInfo> comments) {
		this.comments.clear();
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	public void addComments(List<CommentInfo> comments) {
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// final because the click listener created below captures it.
		final ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.item_comment, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) view.findViewById(R.id.avatar);
			holder.commenterName = (TextView) view
					.findViewById(R.id.commenter_name);
			holder.content = (TextView) view.findViewById(R.id.content);
			holder.date = (TextView) view.findViewById(R.id.content_date);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		CommentInfo comment = comments.get(position);
		// If commenter is empty, the name view shows 匿名用户, as a new row does.
		if (!TextUtils.isEmpty(comment.commenter)) {
			holder.commenterName.setText(comment.commenter);
		} else {
			holder.commenterName.setText("匿名用户");
		}
		holder.date.setText(comment.commentDate);
		holder.content.setText(comment.content);
		// Every bind resets the content to two ellipsized lines, since a recycled view may have
		// been left expanded.
		holder.content.setEllipsize(TruncateAt.END);
		holder.content.setLines(2);
		// Each bind installs a new listener whose flag starts true, so the toggle state always
		// restarts with the collapsed layout set just above.
		holder.content.setOnClickListener(new View.OnClickListener() {
			private Boolean expanded = true;

			@Override
			public void onClick(View v) {
				// While the flag is true, a tap removes the ellipsis and calls
				// setSingleLine(false), which lifts the line limit so the full text wraps; the
				// next tap restores two ellipsized lines.
				if (expanded) {
					expanded = false;
					holder.content.setEllipsize(null);
					holder.content.setSingleLine(expanded);
				} else {
					expanded = true;
					holder.content.setEllipsize(TruncateAt.END);
					holder.content.setLines(2);
				}
			}
		});
		return view;
	}

	private static class ViewHolder {
		public ImageView avatar;
		public TextView commenterName;
		// 评论时间
		public TextView date;
		public TextView content;
	}
}
