/*
 * Lists the accounts kept by FileUserInfoManager and lets the user log in with one or delete one.
 * Clicks come from SelectListAdapter as row positions, and both handlers look the user up again in
 * the manager's list by that position, so the adapter and the manager must keep the same order.
 */
package com.global.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.sdk.R;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.ui.adapter.SelectListAdapter;
import com.global.sdk.ui.dialog.AccountDelDialog;
import com.gm88.gmutils.ToastHelper;

/**
 * 本机保存的账号列表：选一个用它的 token 登录，也可删除。
 */
public class UserAccountListFragment extends BaseFragment implements SelectListAdapter.OnItemClickListener, SelectListAdapter.OnDelBtnClickListener {

    private ListView listView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_login_userlist_pull, container, false);
        listView = view.findViewById(R.id.fragment_login_username_select_list);
        showUsers();
        return view;
    }

    private void showUsers() {
        // A new adapter is built on each call, so after a delete the list is redrawn from the
        // manager's current contents.
        SelectListAdapter adapter = new SelectListAdapter(baseActivity, FileUserInfoManager.getInstance().getUserList());
        adapter.setOnItemClickListener(this);
        adapter.setOnDelBtnClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClicked(int position) {
        String token = FileUserInfoManager.getInstance().getUserList().get(position).getToken();
        // The saved token is sent as an "account" token login with the callback inherited from
        // BaseFragment.
        GmHttpManager.doTokenLogin("account", token, gameLoginCallback(0));
    }

    @Override
    public void onDelBtnClicked(int position) {
        AccountDelDialog dialog = new AccountDelDialog(baseActivity);
        dialog.setOnSureClickListener(() -> {
            // The user is found by the position captured when the delete button was tapped,
            // removed, confirmed with a toast, and the list is rebuilt.
            FileUserInfoManager.getInstance().removeUser(FileUserInfoManager.getInstance().getUserList().get(position));
            ToastHelper.toast(baseActivity, getString(R.string.gm_login_delete_account_succ));
            showUsers();
        });
        dialog.show();
    }
}
