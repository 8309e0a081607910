/*
 * Shows the login error layout and wires its one button, gm_goto_account_list, to move to the user
 * account list. onCreate and onActivityCreated only call the superclass, so all setup happens in
 * onCreateView.
 */
package com.global.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.sdk.R;

public class LoginErrorFragment extends BaseFragment implements View.OnClickListener {

    private View gotoAccountList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewError = inflater.inflate(R.layout.gm_login_view_error_show, null, false);
        gotoAccountList = viewError.findViewById(R.id.gm_goto_account_list);
        gotoAccountList.setOnClickListener(this);
        return viewError;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.gm_goto_account_list) {
            // Asks getFragmentByName for the UserAccountListFragment tied to baseActivity and
            // hands it to redirectFragment.
            redirectFragment(getFragmentByName(baseActivity, UserAccountListFragment.class));
        }
    }
}
