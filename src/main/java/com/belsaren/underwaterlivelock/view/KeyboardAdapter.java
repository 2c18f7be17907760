/*
 * Supplies the twelve cells of a phone-style PIN pad to a grid: digits 1 to 9, then a blank, 0 and
 * another blank. Each digit view carries its digit as an Integer tag. Cell size is fixed by the
 * itemSize passed in.
 */
package com.belsaren.underwaterlivelock.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsaren.underwaterlivelock.R;

class KeyboardAdapter extends BaseAdapter {

    final ISevenPageCode pageCode;
    int itemSize;

    public KeyboardAdapter(ISevenPageCode pageCode, int itemSize) {
        super();
        this.pageCode = pageCode;
        this.itemSize = itemSize;
    }

    public int getCount() {
        return 12;
    }

    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View itemV;
        if (convertView == null) {
            itemV = LayoutInflater.from(this.pageCode.getContext()).inflate(
                    R.layout.ui_layout_keyboard_item, null);
            // Square itemSize params are set only on freshly inflated cells; a recycled view keeps
            // whatever params it already had.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    itemSize, itemSize);
            itemV.setLayoutParams(layoutParams);
        } else {
            itemV = convertView;
        }

        TextView tv = (TextView) itemV.findViewById(R.id.keyboard_item_tv);

        // Positions 0 to 8 map to digits 1 to 9 and position 10 maps to 0. Positions 9 and 11 are
        // replaced by empty RelativeLayouts with no text and no tag, so the bottom row reads
        // blank, 0, blank.
        if (position < 9) {
            tv.setText(String.valueOf(position + 1));
            itemV.setTag(position + 1);
        } else if (position == 9 || position == 11) {
            itemV = new RelativeLayout(pageCode.getContext());
        } else {
            tv.setText(String.valueOf(0));
            itemV.setTag(0);
        }

        return itemV;
    }

}
