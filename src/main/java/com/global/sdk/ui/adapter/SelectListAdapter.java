/*
 * Binds a list of User objects to gm_item_login_user rows, each showing a display name. The
 * adapter holds no click logic of its own: a row tap and a delete-button tap each forward the row
 * position to the listener set for it, and a tap with no listener set does nothing.
 */
package com.global.sdk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.global.sdk.R;
import com.gm.wzsgdcz.sdk.model.User;

import java.util.List;

/**
 * 已保存账号的列表：点一行选中该账号，点删除按钮删除它。
 */
public class SelectListAdapter extends BaseAdapter {

    private final Context context;
    private final List<User> users;
    private OnItemClickListener onItemClickListener;
    private OnDelBtnClickListener onDelBtnClickListener;

    public SelectListAdapter(Context context, List<User> users) {
        this.context = context;
        this.users = users;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnDelBtnClickListener(OnDelBtnClickListener listener) {
        this.onDelBtnClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and shift when a row is
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; a row is inflated only when the list has none to give.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gm_item_login_user, parent, false);
        }
        User user = users.get(position);
        ((TextView) convertView.findViewById(R.id.gm_item_user_name))
                .setText(user.getDisplayName());
        // Both listeners are set again on every bind, so a recycled row reports its current
        // position, not the one it was first made for.
        convertView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClicked(position);
        });
        convertView.findViewById(R.id.gm_item_user_del).setOnClickListener(v -> {
            if (onDelBtnClickListener != null) onDelBtnClickListener.onDelBtnClicked(position);
        });
        return convertView;
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }

    public interface OnDelBtnClickListener {
        void onDelBtnClicked(int position);
    }
}
