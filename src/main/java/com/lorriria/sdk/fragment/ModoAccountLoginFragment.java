/*
 * Shows an account-and-password login form, checks what the user typed, and hands the credentials
 * to ModoLoginPresenter, which reports back through the ModoLoginCallback methods here. A success
 * posts a Message with what LOGIN_SUCCESS and the user info to the default EventBus, finishes the
 * host activity and records the account in AccountHistoryUtil. A failure posts LOGIN_FAIL. A
 * drop-down list built from that saved history can fill in both fields. Loading indicators and
 * messages are passed to an AccountLoginCallback, taken from the constructor or, failing that,
 * from the host activity.
 */
package com.lorriria.sdk.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lorriria.sdk.R;
import com.lorriria.sdk.activity.ModoMainActivity;
import com.lorriria.sdk.activity.ModoRegisterActivity;
import com.lorriria.sdk.adpater.HistoryAccountAdapter;
import com.lorriria.sdk.bean.ModoUserList;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoContents;
import com.lorriria.sdk.contents.ModoUtil;
import com.lorriria.sdk.presenter.ModoLoginPresenter;
import com.lorriria.sdk.util.AccountHistoryUtil;
import com.lorriria.sdk.util.CommonUtils;
import com.lorriria.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Silences the lint warning about a non-default constructor. The callback constructor is one, and
 * onAttach covers the case where the system recreates the fragment through the empty one.
 */
@SuppressLint("ValidFragment")
public class ModoAccountLoginFragment extends Fragment implements View.OnClickListener, ModoLoginPresenter.ModoLoginCallback {
    private View mRootView;
    private RelativeLayout modo_account_rl, modo_pwd_rl, modo_register_rl;
    private EditText modo_et_account, modo_et_pwd;
    private TextView modo_account_reg_tv, modo_forget_pwd_tv;
    private Button login_btn;
    private ModoLoginPresenter mPresenter;
    /**
     * mUsername and mPwd hold the last credentials that passed checks. They are set just before
     * the request, so loginSuccess can write them into the returned user info and the history.
     */
    private String mUsername;
    private String mPwd;
    private AccountHistoryUtil mAccountHistoryUtil;
    private ImageView modo_history_account_sp;
    private ListView account_list;
    private ModoUserList mModoUserList;
    private HistoryAccountAdapter mHistoryAccountAdapter;
    private Gson mGson;
    private ImageView modo_pwd_can_see_iv;
    // 密码是否可见
    private boolean mIsCanSeePwd = false;
    /**
     * This must be non-null before login or any presenter callback runs, because every message and
     * loading call goes through it unchecked.
     */
    private AccountLoginCallback mAccountLoginCallback;

    // 界面重建时由系统用无参构造创建，回调取自宿主 Activity
    public ModoAccountLoginFragment() {
    }

    @SuppressLint("ValidFragment")
    public ModoAccountLoginFragment(AccountLoginCallback accountLoginCallback) {
        this.mAccountLoginCallback = accountLoginCallback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is used only when no callback came through the constructor, so a
        // callback passed in directly takes priority.
        if (mAccountLoginCallback == null && context instanceof AccountLoginCallback) {
            mAccountLoginCallback = (AccountLoginCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Because the layout is inflated with a null parent, the layout_ attributes on its root
        // element are not applied.
        View v = inflater.inflate(R.layout.modo_fragment_account_login, null);
        init(v);
        this.mRootView = v;
        return mRootView;
    }

    //初始化控件
    private void init(View view) {
        // The presenter gets this fragment as its callback, so the presenter's results come back
        // to showLoading, loginSuccess, loginFail and the other callback methods below.
        mPresenter = new ModoLoginPresenter(this);

        mAccountHistoryUtil = AccountHistoryUtil.getInstance(getActivity());
        mGson = new Gson();
        modo_account_rl = view.findViewById(R.id.modo_account_rl);
        modo_pwd_rl = view.findViewById(R.id.modo_pwd_rl);
        modo_register_rl = view.findViewById(R.id.modo_register_rl);
        modo_et_account = view.findViewById(R.id.modo_et_account);
        modo_et_pwd = view.findViewById(R.id.modo_et_pwd);
        modo_account_reg_tv = view.findViewById(R.id.modo_account_reg_tv);
        modo_account_reg_tv.setOnClickListener(this);
        modo_forget_pwd_tv = view.findViewById(R.id.modo_forget_pwd_tv);
        modo_forget_pwd_tv.setOnClickListener(this);
        login_btn = view.findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        modo_history_account_sp = view.findViewById(R.id.modo_history_account_sp);
        modo_history_account_sp.setOnClickListener(this);
        account_list = view.findViewById(R.id.account_list);


        // A null history is replaced with an empty ModoUserList. The adapter and the item-click
        // handler then read the same userList, so a clicked position indexes the row that was
        // shown.
        mModoUserList = mAccountHistoryUtil.getHistory();
        if (mModoUserList == null) {
            mModoUserList = new ModoUserList();
        }
        mHistoryAccountAdapter = new HistoryAccountAdapter(getContext(), mModoUserList.userList);
        account_list.setAdapter(mHistoryAccountAdapter);
        account_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //填入选中的账号密码并隐藏账号列表
                modo_et_account.setText(mModoUserList.userList.get(position).getUsername());
                modo_et_pwd.setText(mModoUserList.userList.get(position).getPassword());
                account_list.setVisibility(View.GONE);
            }
        });
        modo_et_account.setOnClickListener(this);
        modo_pwd_can_see_iv = view.findViewById(R.id.modo_pwd_can_see_iv);
        modo_pwd_can_see_iv.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Picks the action by the id of the clicked view. Ids that don't match any branch do
        // nothing.
        if (view.getId() == R.id.modo_account_reg_tv) {
            ModoRegisterActivity.open(getActivity());
        } else if (view.getId() == R.id.login_btn) {//登录按钮
            login();
        } else if (view.getId() == R.id.modo_forget_pwd_tv) {
            ToastUtil.showMsg(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.modo_connect_service));

        } else if (view.getId() == R.id.modo_history_account_sp) {
            // Tapping the history arrow toggles the saved-account list between shown and gone.
            if (account_list.getVisibility() == View.VISIBLE) {
                account_list.setVisibility(View.GONE);
            } else {
                account_list.setVisibility(View.VISIBLE);
            }

        } else if (view.getId() == R.id.modo_et_account) {
            account_list.setVisibility(View.GONE);
        } else if (view.getId() == R.id.modo_pwd_can_see_iv) {
            // mIsCanSeePwd is true while the password is shown, so this branch masks it again.
            // After each switch the cursor is moved to the end of the text.
            if (mIsCanSeePwd) {
                //密码不可见
                modo_pwd_can_see_iv.setImageResource(R.mipmap.modo_no_eye);
                modo_et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                modo_et_pwd.setSelection(modo_et_pwd.getText().toString().length());
            } else {
                //密码可见
                modo_pwd_can_see_iv.setImageResource(R.mipmap.modo_eye);
                modo_et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                modo_et_pwd.setSelection(modo_et_pwd.getText().toString().length());
            }
            mIsCanSeePwd = !mIsCanSeePwd;
        }


    }

    /**
     * Checks run in order, and the first one that fails shows its message and returns false:
     * account empty, account length outside 6 to 20, CommonUtils.checkAccount, password empty,
     * then password length outside 6 to 20. Both values are trimmed first, so "  abcdef  " counts
     * as 6 characters and passes, while "abc12" fails the length check. onClick ignores the return
     * value.
     */
    private boolean login() {
        String account = modo_et_account.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            mAccountLoginCallback.showMessage(getResources().getString(R.string.modo_account_null));
            return false;
        }
        if (account.length() < 6 || account.length() > 20) {
            mAccountLoginCallback.showMessage(getResources().getString(R.string.modo_account_limit));
            return false;
        }

        if (!CommonUtils.checkAccount(account)) {
            mAccountLoginCallback.showMessage(getResources().getString(R.string.modo_account_rule));
            return false;
        }

        String password = modo_et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            mAccountLoginCallback.showMessage(getResources().getString(R.string.modo_pwd_null));
            return false;
        }
        if (password.length() < 6 || password.length() > 20) {
            mAccountLoginCallback.showMessage(getResources().getString(R.string.modo_pwd_limit));
            return false;
        }
        this.mUsername = account;
        this.mPwd = password;
        // The request carries the app id from ModoUtil and a device id taken from ModoMainActivity
        // for this activity.
        String deviceId = ModoMainActivity.getDeviceId(getActivity());
        mPresenter.modoLogin(getContext(), account, password, ModoUtil.getAppid(), deviceId);
        return true;

    }

    @Override
    public void showLoading() {
        mAccountLoginCallback.showLoading();
    }

    @Override
    public void dismissLoading() {
        mAccountLoginCallback.dismissLoading();
    }

    @Override
    public void loginSuccess(ModoUserinfo userinfo) {
        // A null userinfo is ignored: no event is posted, the activity stays open and no history
        // is saved.
        if (userinfo != null) {
            userinfo.setPassword(mPwd);
            userinfo.setUsername(mUsername);
            userinfo.setLoginType(ModoContents.LOGIN_TYPE_MODO);
            Message msg = Message.obtain();
            msg.obj = userinfo;
            msg.what = ModoContents.LOGIN_SUCCESS;
            EventBus.getDefault().post(msg);
            // finish only schedules the activity to close, so the history update below still runs
            // in this call.
            if (getActivity() != null) {
                getActivity().finish();
            }
            //保存到历史记录
            mAccountHistoryUtil.addToHistory(mUsername, mPwd, userinfo);
        }
    }

    @Override
    public void loginFail(String msg) {
        // The failure event carries no obj, only the LOGIN_FAIL code. After posting it, the
        // message text goes to the callback.
        Message message = Message.obtain();
        message.what = ModoContents.LOGIN_FAIL;
        EventBus.getDefault().post(message);
        showMes(msg);
    }

    @Override
    public void showMes(String mes) {
        mAccountLoginCallback.showMessage(mes);
    }

    /**
     * Whoever hosts this fragment implements this interface to show loading, hide loading and
     * display messages.
     */
    public interface AccountLoginCallback {
        void showLoading();

        void dismissLoading();

        void showMessage(String msg);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Calls saveHistory each time the view is torn down, including after a successful login
        // finishes the activity.
        mAccountHistoryUtil.saveHistory();
    }
}
