/*
 * Adapter that draws the invoice-title list of InvoiceTitleAct by reading and writing the
 * activity's invoiceList directly, with no copy of its own. The constructor gives the activity a
 * new empty list. setInvoices replaces that list's contents and appendInvoices adds to them, and
 * both then tell the list view to redraw. getView binds one title per row. In the activity's
 * return mode it also shows an edit icon that opens the activity's edit dialog for that row.
 */
package com.beldevio.yh.travel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldevio.yh.R;
import com.beldevio.yh.travel.model.InvoiceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票抬头列表布局
 * 
 */
class MyInvoiceTitelAdapter extends BaseAdapter {
	final InvoiceTitleAct activity;
	private LayoutInflater inflater;
	private Context context;

	public MyInvoiceTitelAdapter(InvoiceTitleAct activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// invoiceList has no initial value in the activity, so it stays null until this
		// constructor runs.
		this.activity.invoiceList = new ArrayList<InvoiceEntity>();
	}

	public void setInvoices(List<InvoiceEntity> invoices) {
		activity.invoiceList.clear();
		activity.invoiceList.addAll(invoices);
		this.notifyDataSetChanged();
	}

	public void appendInvoices(List<InvoiceEntity> invoices) {
		activity.invoiceList.addAll(invoices);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return activity.invoiceList.size();
	}

	@Override
	public Object getItem(int i) {
		return activity.invoiceList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Each row's id is just its position.
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// A recycled row reuses the holder stored in its tag, so inflation and view lookups happen
		// only for new rows.
		if (view == null) {
			view = inflater.inflate(R.layout.invoice_title_list_item, viewGroup,
					false);
			holder = new ViewHolder();
			holder.editIcon = (ImageView) view
					.findViewById(R.id.invoice_title_edit_imageview);
			holder.titleText = (TextView) view
					.findViewById(R.id.invoice_title_textview);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		InvoiceEntity mI = activity.invoiceList.get(position);
		holder.titleText.setText(mI.invoiceTitle);
		// 如果此界面为发票抬头选择界面，显示编辑icon
		if (activity.returnMode) {
			holder.editIcon.setVisibility(View.VISIBLE);
		} else {
			holder.editIcon.setVisibility(View.GONE);
		}
		holder.editIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Looks up the row at click time using the position this view was last bound to.
				activity.showEditDialog(true, activity.invoiceList.get(position).invoiceTitle, activity.invoiceList.get(position).id);
			}
		});
		return view;
	}

	private class ViewHolder {
		public TextView titleText;
		public ImageView editIcon;
	}
}
