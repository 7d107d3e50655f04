/*
 * Replacement for the Android-wheel library's text adapter (kankan.wheel.widget.adapters.AbstractWheelTextAdapter):
 * a subclass gives the item count and each item's text; getItem inflates the item layout and puts
 * that text into the item's text view (the item view itself when the text resource is NO_RESOURCE).
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

	protected static final int NO_RESOURCE = 0;

	private final Context mContext;
	private final int mItemResource;
	private int mItemTextResource;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		mContext = context;
		mItemResource = itemResource;
		mItemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		mItemTextResource = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(mItemResource, parent, false);
		TextView text = (TextView) (mItemTextResource == NO_RESOURCE ? view : view.findViewById(mItemTextResource));
		text.setText(getItemText(index));
		return view;
	}
}
