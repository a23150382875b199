/*
 * Supplies mail address rows to a list view from the adapter's own list, which setAddresses
 * replaces and appendAddresses extends, each refreshing the list. getView inflates a row once,
 * caches its views in a BookerHolder kept as the row's tag, and rebinds the name, mobile and
 * address text on every call. When the adapter is built as editable, a delete icon is shown on
 * each row. Tapping that icon hands the row's address to the hosting MailAddressActivity.
 */
package com.beldevio.yh.personal.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.personal.activity.MailAddressActivity;
import com.beldevio.yh.personal.model.region.MailAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮寄地址列表Adapter
 */
public class MailAddressListAdapter extends BaseAdapter {
	Context context;
	private boolean editable;
	List<MailAddress> addresses;
	private LayoutInflater inflater;
	private Resources resources;
	/**
	 * The context is kept for the delete click, which casts it to MailAddressActivity. An editable
	 * adapter must therefore be created with that activity.
	 */
	public MailAddressListAdapter(Context context, boolean editable) {
		this.context = context;
		this.editable = editable;
		addresses = new ArrayList<MailAddress>();
		resources = context.getResources();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public MailAddress getAddress(int position) {
		return addresses.get(position);
	}

	/**
	 * New addresses go after the current ones, and the list refreshes afterwards.
	 */
	public void appendAddresses(List<MailAddress> addresses) {
		this.addresses.addAll(addresses);
		notifyDataSetChanged();
	}

	/**
	 * The given elements are copied into the adapter's own list. Later changes to the caller's
	 * list do not show until this or appendAddresses is called again.
	 */
	public void setAddresses(List<MailAddress> addresses) {
		this.addresses.clear();
		this.addresses.addAll(addresses);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return getAddress(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay with an address when the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BookerHolder holder;

		// Only a newly inflated row needs the view lookups; a recycled row gets its BookerHolder
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mail_address_item, parent,
					false);
			holder = new BookerHolder(this);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.addresslist_name);
			holder.mobileView = (TextView) convertView
					.findViewById(R.id.addresslist_mobile);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.addresslist_addressdetail);
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.addresslist_delete);
			convertView.setTag(holder);
		} else {
			holder = (BookerHolder) convertView.getTag();
		}

		final MailAddress addr = addresses.get(position);
		holder.nameView.setText(addr.name);
		holder.mobileView.setText(addr.mobile);
		holder.addressView.setText(addr.addressDetail);
		if (editable) {
			holder.deleteView.setVisibility(View.VISIBLE);
		} else {
			holder.deleteView.setVisibility(View.GONE);
		}
		// The listener is replaced on every bind, so a recycled row reports the address now at its
		// position. The address is read from the list when clicked and passed to handleAddress
		// with 1 as the first argument.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MailAddressActivity) context).handleAddress(
						1, addresses.get(position));
				
			}
		});
		return convertView;
	}

	static class BookerHolder {
		final MailAddressListAdapter adapter;
		TextView nameView;
		TextView mobileView;
		TextView addressView;
		ImageView deleteView;

		BookerHolder(MailAddressListAdapter adapter) {
			this.adapter = adapter;
		}
	}
}
