/*
 * Login screen for an existing account, using either typed credentials or a saved account from
 * FileUserInfoManager. Filling in a saved account puts its name in the account field, the fixed
 * _PASSWORD value in the password field and its token in selectToken. On submit, that exact
 * password selects GmHttpManager.doTokenLogin, and any other password goes to doAccoutLogin. A
 * successful login is followed by GameHttpManager.doGetGameURL. Each outcome is posted to
 * mHandler, which closes the loading dialog on the main thread and shows a toast or
 * LoginErrorFragment. A popup of saved accounts lets the user pick or delete entries.
 */
package com.global.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.ui.adapter.SelectListAdapter;
import com.global.sdk.ui.dialog.AccountDelDialog;
import com.global.sdk.ui.dialog.LoadingDialog;
import com.global.sdk.util.ConfigManager;
import com.global.sdk.util.EventUtils;
import com.global.sdk.util.ListViewHeightUtil;
import com.global.sdk.util.LoginInfoUtil;
import com.global.sdk.util.StringUtils;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.ToastHelper;

/**
 * Acts as the listener for its own buttons, for the saved-account popup's item and delete
 * callbacks, and for that popup's dismissal.
 */
public class AccountLoginFragment extends BaseFragment implements View.OnClickListener,       SelectListAdapter.OnItemClickListener,        SelectListAdapter.OnDelBtnClickListener,        PopupWindow.OnDismissListener {
    /**
     * Created anew for each submit in onClick before either request starts, so the cancel calls in
     * mHandler find it set.
     */
    private LoadingDialog loadingDialog;
    private static final String TAG = "AccountLoginFragment";
    /**
     * Written into the password field whenever a saved account is filled in; onClick compares the
     * submitted password with it to choose between token login and password login.
     */
    private static String _PASSWORD = "!@#$%^&*()_+";
    private EditText mEtAccount, mEtPwd;
    private ImageView mKFEmail, iv_ko_xy, iv_ko_ys, mAccountPullOrDown;
    private RelativeLayout mIvAccountClear, mIvPwdClear, mAccountPull;
    /**
     * Saved-account dropdown built by showAccountChoiceWindow; onItemClicked and onDelBtnClicked
     * dismiss it.
     */
    private PopupWindow mSelectWindow;
    //是否开启客服进行客服后反馈的数据统计
    private boolean openKeFu;
    private TextView mTitle;
    private View mXieyi,mKoXieyi,mKoYinsi,mLlOther,mLlKo,mBack;
    /**
     * 选择用户名窗口中的适配器
     */
    private SelectListAdapter selectListAdapter;

    /**
     * 选中的账号所属的token
     */
    private String selectToken = "";
    /**
     * 用于加载账号列表浮窗的布局
     */
    private LayoutInflater inflater;
    private TextView tv_find_account;
    /**
     * Runs on the main looper, so request callbacks can post here and the dialog, toast and
     * fragment work happens on the UI thread. what 3 means success, 2 is a failure whose obj is a
     * message string to toast, and 4 opens LoginErrorFragment; every branch cancels the loading
     * dialog first.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3:
                    loadingDialog.cancel();
                    break;
                case 2:
                    loadingDialog.cancel();

                    String str = (String) msg.obj;
                    ToastHelper.toast(GMSDK.getActivity(), str);

                    break;
                case 4:
                    loadingDialog.cancel();
                    LoginErrorFragment loginErrorFragment = new LoginErrorFragment();
                    redirectFragment(loginErrorFragment);
                    break;
                default:
                    loadingDialog.cancel();
                    break;
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gm_account_login_view_bind, null, false);
        mBack = view.findViewById(R.id.gm_login_back);
        mBack.setOnClickListener(this);
        // The back button is shown only when newInstance was given "1"; without arguments it keeps
        // the visibility set in the layout.
        if (getArguments() != null) {
            String str = getArguments().getString("param");
            mBack.setVisibility(str.equals("1") ? View.VISIBLE : View.GONE);
        }
        mEtAccount = view.findViewById(R.id.gm_useraccount_et);
        mEtPwd = view.findViewById(R.id.gm_userpwd_et);
        mAccountPullOrDown = view.findViewById(R.id.gm_useraccount_pull_or_down);
        tv_find_account = view.findViewById(R.id.gm_login_find_account);
        //"查找账号"按钮的显隐
        if (FileUserInfoManager.getInstance().getUserList() != null && FileUserInfoManager.getInstance().getUserList().size() > 0) {
            tv_find_account.setVisibility(View.VISIBLE);
        } else {
            tv_find_account.setVisibility(View.GONE);
        }
        mIvAccountClear = view.findViewById(R.id.gm_useraccount_clear);
        mIvPwdClear = view.findViewById(R.id.gm_userpwd_clear);
        mAccountPull = view.findViewById(R.id.gm_useraccount_pull);
        mAccountReg = view.findViewById(R.id.tv_accout_reg);
        mAccountGetPwd = view.findViewById(R.id.tv_accout_getpwd);
        mAccountSubmit = view.findViewById(R.id.gm_login_et);
        mKFEmail = view.findViewById(R.id.gm_regBind_email);
        mTitle = view.findViewById(R.id.gm_login_title);
        // The literal title is used only when the esgame/confirm config equals "1" and the
        // language code contains "vi"; every other case uses the standard login title.
        if (StringUtils.isEquals(ConfigManager.getInstance().getValue("esgame","confirm"),"1")){
            if (GmHttpManager.getLang().contains("vi")){
                mTitle.setText("ESgame");
            }else {
                mTitle.setText(R.string.gm_login_in);
            }
        }else {
            mTitle.setText(R.string.gm_login_in);
        }
        mXieyi = view.findViewById(R.id.tv2_gm_account_xieyiyinsi);
        //韩文使用单独的协议与隐私入口
        mKoXieyi = view.findViewById(R.id.tv_ko2_gm_account_xieyiyinsi);
        mKoYinsi = view.findViewById(R.id.tv_ko4_gm_account_xieyiyinsi);
        mLlOther = view.findViewById(R.id.gm_account_xieyiyinsi_ll);
        mLlKo  = view.findViewById(R.id.gm_account_xieyiyinsi_ll_ko);
        // Language codes starting with "ko" show the Korean row and hide the other, so exactly one
        // of the two rows is visible.
        if (GmHttpManager.getLang().startsWith("ko")){
            mLlKo.setVisibility(View.VISIBLE);
            mLlOther.setVisibility(View.GONE);
        }else {
            mLlOther.setVisibility(View.VISIBLE);
            mLlKo.setVisibility(View.GONE);
        }
        mXieyi.setOnClickListener(this);
        mKoXieyi.setOnClickListener(this);
        mKoYinsi.setOnClickListener(this);
        tv_find_account.setOnClickListener(this);
        mAccountPull.setOnClickListener(this);
        mKFEmail.setOnClickListener(this);
        mIvAccountClear.setOnClickListener(this);
        mIvPwdClear.setOnClickListener(this);
        mAccountGetPwd.setOnClickListener(this);
        mAccountReg.setOnClickListener(this);
        mAccountSubmit.setOnClickListener(this);
        mEtAccount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any insertion or deletion in the account name clears the password, so a
                // saved-account password never stays paired with a changed name. Code that fills
                // both fields must therefore set the account before the password.
                if (count != 0 || before != 0) {
                    mEtPwd.setText("");
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses GONE when the field is empty, while the focus listener below uses
                // INVISIBLE; whichever runs last decides the layout.
                if (TextUtils.isEmpty(mEtAccount.getText().toString())) {
                    mIvAccountClear.setVisibility(View.GONE);
                } else {
                    mIvAccountClear.setVisibility(View.VISIBLE);
                }
            }
        });
        // On focus the clear button follows the field's content; losing focus always hides it.
        mEtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!mEtAccount.getText().toString().isEmpty()) {
                        mIvAccountClear.setVisibility(View.VISIBLE);
                    } else {
                        mIvAccountClear.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mIvAccountClear.setVisibility(View.INVISIBLE);
                }
            }
        });


        mEtPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mEtPwd.getText().toString())) {
                    mIvPwdClear.setVisibility(View.GONE);
                } else {
                    mIvPwdClear.setVisibility(View.VISIBLE);
                }

            }
        });
        // Mirrors the account field's focus handling for the password clear button.
        mEtPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (!mEtPwd.getText().toString().isEmpty()) {
                        mIvPwdClear.setVisibility(View.VISIBLE);
                    } else {
                        mIvPwdClear.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mIvPwdClear.setVisibility(View.INVISIBLE);
                }
            }
        });


        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 得到LayoutInflater用于将XML实例化为View
        inflater = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores str under "param", which onCreateView reads to decide the back button's visibility;
     * "1" shows it.
     */
    public static AccountLoginFragment newInstance(String str) {

        AccountLoginFragment fragment = new AccountLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param", str);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 弹出的账号列表浮窗
     */
    private void showAccountChoiceWindow() {

        View accountChoiceView = inflater.inflate(R.layout.gm_login_userlist_pull, null);
        LinearLayout linearLayout = accountChoiceView.findViewById(R.id.fragment_login_username_select_listlayout);

        ListView listView = accountChoiceView.findViewById(R.id.fragment_login_username_select_list);

        // Positions reported by the adapter are later used to index FileUserInfoManager's
        // getUserList() in onItemClicked and onDelBtnClicked.
        selectListAdapter = new SelectListAdapter(getActivity(), FileUserInfoManager.getInstance().getUserList());

        selectListAdapter.setOnItemClickListener(this);

        selectListAdapter.setOnDelBtnClickListener(this);
        listView.setAdapter(selectListAdapter);

        // Total height of all rows, measured before the window exists.
        int height = ListViewHeightUtil.getListViewHeightBasedOnChildren(listView);

        // The width is the sum of the measured widths of the account field, its clear button and
        // the pull button, so the list spans the whole input row.
        mSelectWindow = new PopupWindow(linearLayout, mEtAccount.getMeasuredWidth() + mIvAccountClear.getMeasuredWidth() + mAccountPull.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mSelectWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.gm_bg_account_shot_corner));
        mSelectWindow.setOutsideTouchable(true);//设置window外可触摸
        mSelectWindow.setFocusable(true);
        // Height is capped at 460 px: a computed 600 becomes 460, while 300 stays 300.
        mSelectWindow.setHeight(height >= 460 ? 460 : height);
        mSelectWindow.setOnDismissListener(this);
        // Dropped below the account field and shifted 10 px right; the arrow icon then switches to
        // the open state until onDismiss restores it.
        mSelectWindow.showAsDropDown(mEtAccount, 10, 0);
        mAccountPullOrDown.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_accountlist_down));

    }


    /**
     * Declared here but bound in onCreateView like the other views.
     */
    private TextView mAccountReg;
    private TextView mAccountGetPwd;
    private TextView mAccountSubmit;

    @Override
    public void onClick(View v) {
        // Views are matched by id, and the first matching branch wins.
        if (v.getId() == mKFEmail.getId()) {
            AfFbEvent.doEvent("fb_CS_viewBind_open", "af_CS_viewBind_open", "fire_CS_viewBind_open", null, null, null);
            // Lets onResume log the matching close event when the screen comes back.
            openKeFu = true;
            goKefuNew("FromLogin");
        } else if (v.getId() == mIvAccountClear.getId()) {
            mEtAccount.setText("");
        } else if (v.getId() == mIvPwdClear.getId()) {
            mEtPwd.setText("");
        } else if (v.getId() == mXieyi.getId()) {
            // The general and Korean agreement links both pass 1; only the Korean privacy link
            // passes 2.
            gotoYinsi(1);
        } else if (v.getId() == mKoXieyi.getId()) {
            gotoYinsi(1);
        } else if (v.getId() == mKoYinsi.getId()) {
            gotoYinsi(2);
        } else if (v.getId() == mAccountPull.getId()) {
            // The dropdown needs at least two saved accounts; with zero or one, nothing opens.
            if (FileUserInfoManager.getInstance().getUserList() == null || FileUserInfoManager.getInstance().getUserList().size() < 2) {
                return;
            }
            showAccountChoiceWindow();
        } else if (v.getId() == mAccountReg.getId()) {
            redirectFragment(getFragmentByName(baseActivity, GMRegFragment.class));
        } else if (v.getId() == tv_find_account.getId()) {
            redirectFragment(getFragmentByName(baseActivity, UserAccountListFragment.class));
        } else if (v.getId() == mAccountGetPwd.getId()) {

            redirectFragment(getFragmentByName(baseActivity, GetPwdFragment.class));
        }else if( v.getId() ==mBack.getId()) {
            onBackPressed();
        } else if (v.getId() == mAccountSubmit.getId()) {

            // Trimming and removing every space means " a b " is submitted as "ab"; the account
            // name gets the same treatment.
            String userpwd = mEtPwd.getText().toString().trim().replace(" ", "");
            String username = mEtAccount.getText().toString().trim().replace(" ", "");
            if (TextUtils.isEmpty(username)) {
                ToastHelper.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_account_not_empty));
                return;
            }
            if (TextUtils.isEmpty(userpwd)) {
                ToastHelper.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_pwd_not_empty));
                return;
            }
            loadingDialog = new LoadingDialog(baseActivity);
            loadingDialog.show();
            AfFbEvent.doEvent("fb_submitLogin_account", "af_submitLogin_account", "fire_submitLogin_account", null, null, null);

            // Only the exact _PASSWORD value triggers token login. Editing the account name clears
            // the password, so a changed name always goes down the password path.
            if (userpwd.equals(_PASSWORD)) {
                //从选择窗口登录
                EventUtils.getIntance().setGm_login_statue(1);
                // Uses the selectToken left by the last fill from onResume, onHiddenChanged,
                // onItemClicked or a deletion.
                GmHttpManager.doTokenLogin("account", selectToken, new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // The game URL is fetched only after login succeeds, and its response
                        // data, not the login response, is what reaches callback 113.
                        GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                            @Override
                            public void onSuccess(String data) {
                                Message msg = new Message();
                                msg.what = 3;
                                mHandler.sendMessage(msg);
                                CallBackManager.makeCallBack(113, data);
                                // Message 3 is posted to close the dialog, and success is reported
                                // through CallBackManager before dofinish runs.
                                dofinish();

                            }

                            @Override
                            public void onFail(String data) {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = data;
                                mHandler.sendMessage(msg);
                            }
                        });

                    }

                    @Override
                    public void onFail(String data) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = data;
                        mHandler.sendMessage(msg);

                    }

                    @Override
                    public void onError(String data) {
                        super.onError(data);
                        Message msg = new Message();
                        msg.what = 4;
                        msg.obj = data;
                        mHandler.sendMessage(msg);
                    }
                });
            } else {
                //从手动输入用户名和密码登录
                GmHttpManager.doAccoutLogin(username, userpwd, "", new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String data) {
                        LoginInfoUtil.setLastLoginType(4);
                        GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                            @Override
                            public void onSuccess(String data) {
                                Message msg1 = new Message();
                                msg1.what = 3;
                                mHandler.sendMessage(msg1);
                                CallBackManager.makeCallBack(113, data);
                                dofinish();


                            }

                            @Override
                            public void onFail(String data) {
                                Message msg = new Message();
                                msg.what = 2;
                                msg.obj = data;
                                mHandler.sendMessage(msg);
                            }
                        });

                    }

                    @Override
                    public void onFail(String data) {

                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = data;
                        mHandler.sendMessage(msg);

                    }
                });
            }
        }
    }

    /**
     * When the fragment becomes visible again and its views exist, it refills the last user. The
     * account field gets the uid when the nickname is empty and the nickname otherwise, followed
     * by the fixed password and that user's token. The null checks skip calls made before
     * onCreateView.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        SDKLog.d(TAG, "[onHiddenChanged] is hidden:" + hidden);
        if (!hidden && mEtAccount != null && mEtPwd != null && FileUserInfoManager.getInstance().getLastUser() != null) {
            if (StringUtils.isEmpty(FileUserInfoManager.getInstance().getLastUser().getNickname())) {
                mEtAccount.setText(FileUserInfoManager.getInstance().getLastUser().getUid());
            } else {
                mEtAccount.setText(FileUserInfoManager.getInstance().getLastUser().getNickname());
            }
            mEtPwd.setText(_PASSWORD);
            selectToken = FileUserInfoManager.getInstance().getLastUser().getToken();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, before any saved-account fill.
        Config.getInstance().setThirdNeedLogin(true);
        // Logs the close event once per customer-service visit started from onClick, then resets
        // the flag.
        if (openKeFu) {
            AfFbEvent.doEvent("fb_CS_viewBind_close", "af_CS_viewBind_close", "fire_CS_viewBind_close", null, null, null);
            openKeFu = false;
        }
        if (FileUserInfoManager.getInstance().getLastUser() != null) {
            SDKLog.d(TAG, "nickname " + " " + FileUserInfoManager.getInstance().getLastUser().getNickname());
            SDKLog.d(TAG, "uid " + " " + FileUserInfoManager.getInstance().getLastUser().getUid());

            // Same fill as onHiddenChanged. The account text is set before the password so the
            // account watcher's clearing does not erase it.
            if (FileUserInfoManager.getInstance().getLastUser().getNickname().isEmpty()) { //昵称空则显示uid
                mEtAccount.setText(FileUserInfoManager.getInstance().getLastUser().getUid());
            } else {
                mEtAccount.setText(FileUserInfoManager.getInstance().getLastUser().getNickname());
            }

            mEtPwd.setText(_PASSWORD);
            selectToken = FileUserInfoManager.getInstance().getLastUser().getToken();
        }

        //账号下拉列表的显隐
        if (FileUserInfoManager.getInstance().getUserList().size() <= 1) {
            mAccountPull.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss() {
        // Restores the closed-state arrow that was replaced when the popup opened.
        mAccountPullOrDown.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_accountlist_pull));
    }

    @Override
    public void onItemClicked(int position) {
        // The text comes from getDisplayName, while onResume and onHiddenChanged use the nickname
        // or uid.
        mSelectWindow.dismiss();
        mEtAccount.setText(FileUserInfoManager.getInstance().getUserList().get(position).getDisplayName());
        mEtPwd.setText(_PASSWORD);
        selectToken = FileUserInfoManager.getInstance().getUserList().get(position).getToken();
    }

    /**
     * Removal happens only after the user confirms in AccountDelDialog; the listener captures the
     * row position.
     */
    @Override
    public void onDelBtnClicked(int position) {
        mAccountDelDialog = new AccountDelDialog(getActivity());
        mAccountDelDialog.setOnSureClickListener(new AccountDelDialog.OnSureClickListener() {
            @Override
            public void onSureClicked() {
                // Removes the entry at the captured position of the current list.
                FileUserInfoManager.getInstance().removeUser(FileUserInfoManager.getInstance().getUserList().get(position));
                ToastHelper.toast(getActivity(), GMSDK.getActivity().getString(R.string.gm_login_delete_account_succ));
                //控制删除之后账集合中有user的再去拿值，防止抛异常
                String newNickName;
                // After removal, the first remaining account becomes the field's value; with none
                // left the field is emptied.
                if (FileUserInfoManager.getInstance().getUserList().size() != 0) {
                    newNickName = FileUserInfoManager.getInstance().getUserList().get(0).getDisplayName();
                } else {
                    newNickName = "";
                }
                mSelectWindow.dismiss();

                mEtAccount.setText(newNickName);
                // Moves the caret to the end of the new text.
                mEtAccount.setSelection(mEtAccount.getText().length());
                mEtPwd.setText(_PASSWORD);
                selectToken = FileUserInfoManager.getInstance().getUserList().get(0).getToken();
                // Refreshes the adapter after the popup has been dismissed.
                selectListAdapter.notifyDataSetChanged();
                //控制下拉列表显隐
                if (FileUserInfoManager.getInstance().getUserList().size() <= 1) {
                    mAccountPull.setVisibility(View.GONE);
                }
            }
        });
        mAccountDelDialog.show();

    }

    /**
     * A new dialog is built for each delete request.
     */
    private AccountDelDialog mAccountDelDialog;
}
