/*
 * Adapts a list of ModoUserinfo to a list view, one built-in text row per entry showing its
 * username. The adapter keeps the caller's list by reference, so changes to that list appear after
 * notifyDataSetChanged.
 */
package com.lorriria.sdk.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorriria.sdk.bean.ModoUserinfo;

import java.util.List;

/**
 * 历史账号列表：每行显示账号名。
 */
public class HistoryAccountAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<ModoUserinfo> mList;

    public HistoryAccountAdapter(Context context, List<ModoUserinfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, so the view asks for no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The built-in simple_list_item_1 layout is a single TextView, which is why the row
            // itself is cast below.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getUsername());
        return convertView;
    }
}
