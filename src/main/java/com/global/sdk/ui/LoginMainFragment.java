/*
 * Shows the SDK's main login screen. It holds an account and password form prefilled from the
 * users saved on the device, a grid of login methods, and links to registration, password
 * recovery, account lookup, customer service and the agreement pages. onCreateView binds the views
 * and listeners, onActivityCreated fills the login-method grid and reorders it once the server
 * reports the last login type, and onResume prefills the last saved user. A saved account is
 * represented by the _PASSWORD marker in the password field plus selectToken, and submitting with
 * that marker logs in by token instead of by password. Network callbacks report back through
 * mHandler, which closes the loading dialog and shows errors or the error screen on the main
 * thread.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.global.sdk.GMSDK;
import com.global.sdk.R;
import com.global.sdk.base.AfFbEvent;
import com.global.sdk.base.Config;
import com.global.sdk.listenner.HttpRequestCallback;
import com.global.sdk.manager.CallBackManager;
import com.global.sdk.manager.FileUserInfoManager;
import com.global.sdk.manager.GameHttpManager;
import com.global.sdk.manager.GmHttpManager;
import com.global.sdk.model.LoginItemInfo;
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

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as its own click, saved-account row, delete-button and popup-dismiss listener, so all of
 * these callbacks share the form fields, selectToken and the dropdown window.
 */
public class LoginMainFragment extends BaseFragment implements View.OnClickListener, SelectListAdapter.OnItemClickListener, SelectListAdapter.OnDelBtnClickListener, PopupWindow.OnDismissListener {

    private static final String TAG = LoginMainFragment.class.getSimpleName();

    private EditText mEtAccount;
    private EditText mEtpwd;
    private View mLlOther;
    private View mLlKo;
    private View mXieyi;
    private RelativeLayout mAccountPull;
    private RelativeLayout mIvAccountClear;
    private TextView releaseVersion;

    private View mBack;
    private TextView sdkVersion;
    private RelativeLayout mIvPwdClear;
    private View mKoXieyi;
    private View mKoYinsi;
    private ImageView mAccountPullOrDown;
    private TextView mAccountReg;
    private TextView mAccoutGotPwd;
    private TextView mAccoutSubmit;

    private ImageView mKFEmail;
    private ImageView ivGameBg;
    private TextView mTitle;
    private GridView gvLoginItems;

    private boolean openKeFu;

    private TextView tvFindAccount;

    private PopupWindow mSelectWindow;
    private AccountDelDialog mAccountDelDialog;

    private SelectListAdapter selectListAdapter;
    /**
     * Token of the saved account currently shown in the form, sent to doTokenLogin when the
     * password field still holds _PASSWORD. It starts empty and is set by onResume, onItemClicked
     * and the delete confirmation.
     */
    private String selectToken = "";
    // Placeholder shown in the password field when a saved account's token is used
    private static String _PASSWORD = "!@#$%^&*()_+";
    private LayoutInflater mInflater;
    /**
     * Created anew on each submit, just before the requests that report back through mHandler.
     */
    private LoadingDialog loadingDialog;

    /**
     * Bound to the main looper so that network callbacks can post here from any thread and have
     * the dialog and UI work run on the main thread. what 2 carries an error string in obj and
     * toasts it, 3 is plain success, and 4 switches to LoginErrorFragment. Every code, including
     * unknown ones, closes the loading dialog.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    loadingDialog.cancel();
                    String error = (String) msg.obj;
                    ToastHelper.toast(GMSDK.getActivity(), error);
                    break;
                case 3:
                    loadingDialog.cancel();
                    break;
                case 4:
                    loadingDialog.cancel();
                    // Reached only from the token login's onError path, where this fragment takes
                    // over the screen instead of a toast.
                    LoginErrorFragment mLoginErrorFragment = new LoginErrorFragment();
                    redirectFragment(mLoginErrorFragment);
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
        // Inflated without a parent, so the root's XML layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.gm_login_view_main, null, false);
        //init control
        mBack = view.findViewById(R.id.gm_login_back);
        mBack.setOnClickListener(this);
        sdkVersion = view.findViewById(R.id.tv_gm_versioncode);
        releaseVersion = view.findViewById(R.id.tv_gm_releasecode);
        sdkVersion.setText("V" + ConfigManager.getInstance().getSDKVersion());
        releaseVersion.setText(ConfigManager.getInstance().getReleaseId());
        gvLoginItems = view.findViewById(R.id.gm_login_gv);

        Bundle mBundle = getArguments();
        // Arguments come from newInstance. A param of "1" shows the back button and any other
        // value hides it. Without arguments the button keeps the visibility set in the layout.
        if (mBundle != null) {
            String param = mBundle.getString("param");
            mBack.setVisibility(param.equals("1") ? View.VISIBLE : View.GONE);
        }
        mEtAccount = view.findViewById(R.id.gm_useraccount_et);
        mEtpwd = view.findViewById(R.id.gm_userpwd_et);
        mAccountPullOrDown = view.findViewById(R.id.gm_useraccount_pull_or_down);
        tvFindAccount = view.findViewById(R.id.gm_login_find_account);
        // The account-lookup link appears only when at least one user is saved on the device.
        if (FileUserInfoManager.getInstance().getUserList() != null && FileUserInfoManager.getInstance().getUserList().size() > 0) {
            tvFindAccount.setVisibility(View.VISIBLE);
        } else {
            tvFindAccount.setVisibility(View.GONE);
        }
        mIvAccountClear = view.findViewById(R.id.gm_useraccount_clear);
        mIvPwdClear = view.findViewById(R.id.gm_userpwd_clear);
        mAccountPull = view.findViewById(R.id.gm_useraccount_pull);
        mAccountReg = view.findViewById(R.id.tv_accout_reg);
        mAccoutGotPwd = view.findViewById(R.id.tv_accout_getpwd);
        mAccoutSubmit = view.findViewById(R.id.gm_login_et);

        mKFEmail = view.findViewById(R.id.gm_regBind_email);
        ivGameBg = view.findViewById(R.id.gm_game_bg);

        mTitle = view.findViewById(R.id.gm_login_title);

        // The title reads "ESgame" only when the esgame confirm setting is "1" and the language
        // tag contains "vi". Every other case uses the standard login string.
        if (StringUtils.isEquals(ConfigManager.getInstance().getValue("esgame", "confirm"), "1")) {
            if (GmHttpManager.getLang().contains("vi"))
                mTitle.setText("ESgame");
            else mTitle.setText(R.string.gm_login_in);
        } else {
            mTitle.setText(R.string.gm_login_in);
        }

        mXieyi = view.findViewById(R.id.tv2_gm_account_xieyiyinsi);
        mKoXieyi = view.findViewById(R.id.tv_ko2_gm_account_xieyiyinsi);
        mKoYinsi = view.findViewById(R.id.tv_ko4_gm_account_xieyiyinsi);
        mLlOther = view.findViewById(R.id.gm_account_xieyiyinsi_ll);
        mLlKo = view.findViewById(R.id.gm_account_xieyiyinsi_ll_ko);

        // A language tag starting with "ko" gets its own agreement/privacy row with two separate
        // links. Every other language uses the single combined link.
        if (!GmHttpManager.getLang().startsWith("ko")) {
            mLlOther.setVisibility(View.VISIBLE);
            mLlKo.setVisibility(View.GONE);
        } else {
            mLlKo.setVisibility(View.VISIBLE);
            mLlOther.setVisibility(View.GONE);
        }

        mXieyi.setOnClickListener(this);
        mKoXieyi.setOnClickListener(this);
        mKoYinsi.setOnClickListener(this);
        tvFindAccount.setOnClickListener(this);
        mAccountPull.setOnClickListener(this);
        mKFEmail.setOnClickListener(this);
        mIvAccountClear.setOnClickListener(this);
        mIvPwdClear.setOnClickListener(this);
        mAccoutGotPwd.setOnClickListener(this);
        mAccountReg.setOnClickListener(this);
        mAccoutSubmit.setOnClickListener(this);
        // Editing the account clears the password, so the _PASSWORD marker, and with it token
        // login, never stays paired with a name the user has changed. Because of this, any code
        // that fills both fields must set the account first and the password second.
        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count or before is nonzero for any insertion or deletion. A call where both are
                // zero, such as setting an empty field to empty, changes nothing and leaves the
                // password alone.
                if (count != 0 || before != 0)
                    mEtpwd.setText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button follows the text: GONE when the field is empty and VISIBLE
                // otherwise.
                if (TextUtils.isEmpty(mEtAccount.getText().toString())) {
                    mIvAccountClear.setVisibility(View.GONE);
                } else {
                    mIvAccountClear.setVisibility(View.VISIBLE);
                }
            }
        });
        // On focus changes the clear button is shown only for a focused, non-empty field.
        // Otherwise it turns INVISIBLE and keeps its layout space, unlike the GONE set by the text
        // watcher.
        mEtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !mEtAccount.getText().toString().isEmpty())
                    mIvAccountClear.setVisibility(View.VISIBLE);
                else mIvAccountClear.setVisibility(View.INVISIBLE);
            }
        });


        // Applies the same clear-button rules as the account field. Typing a password does not
        // touch the account text.
        mEtpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mEtpwd.getText().toString())) {
                    mIvPwdClear.setVisibility(View.GONE);
                } else {
                    mIvPwdClear.setVisibility(View.VISIBLE);
                }
            }
        });

        mEtpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !mEtpwd.getText().toString().isEmpty())
                    mIvPwdClear.setVisibility(View.VISIBLE);
                else mIvPwdClear.setVisibility(View.INVISIBLE);
            }
        });

        return view;
    }


    /**
     * Stores param in the arguments bundle for onCreateView to read. Pass "1" to show the back
     * button.
     */
    public static LoginMainFragment newInstance(String param) {
        LoginMainFragment mFragment = new LoginMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param", param);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        AfFbEvent.doEvent("fb_login_view_first_loaded", "af_login_view_loaded", "fire_login_view_first_loaded", null, null, null);

        // Loads the configured game image into the header only when a URL is set, with the bundled
        // image shown while it loads.
        if(StringUtils.isNoEmpty(Config.getInstance().getGame_image_url())) {
            Glide.with(baseActivity).load(Config.getInstance().getGame_image_url())
                    .placeholder(R.drawable.img_game_login_top)
                    .into(ivGameBg);
        }

        // Kept for showAccountChoiceWindow, which inflates the saved-account dropdown with it.
        mInflater = (LayoutInflater) baseActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        LoginItemAdapter mLoginItemAdapter = new LoginItemAdapter(baseActivity);
        gvLoginItems.setAdapter(mLoginItemAdapter);
        // The grid shows the default list first. The last-login-type request below may replace it
        // with a reordered list.
        mLoginItemAdapter.setDataList(getLoginTypList());
        gvLoginItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Level 0 marks the entry promoted as the last-used method. A level-0 "login"
                // entry opens the account login screen and any other level-0 entry goes through
                // doLastLogin. Other levels dispatch on the login code and log a selection event
                // before each branch. Unknown codes fall back to the account login screen with the
                // last-login account event.
                LoginItemInfo mLoginItemInfo = (LoginItemInfo) adapterView.getAdapter().getItem(position);
                if (mLoginItemInfo != null) {
                    BaseFragment mBaseFragment;
                    if (mLoginItemInfo.getLevel() == 0) {
                        if (StringUtils.isEquals(mLoginItemInfo.getLoginCode(), "login")) {
                            mBaseFragment = BaseFragment.getFragmentByName(baseActivity, AccountLoginFragment.class);
                            redirectFragment(mBaseFragment);
                        } else {
                            doLastLogin();
                        }
                    } else {
                        if (StringUtils.isEquals(mLoginItemInfo.getLoginCode(), "facebook")) {
                            AfFbEvent.doEvent("fb_selectLogin_facebook", "af_selectLogin_facebook", "fire_selectLogin_facebook", null, null, null);
                            facebookLogin();
                        } else if (StringUtils.isEquals(mLoginItemInfo.getLoginCode(), "fastlogin")) {
                            AfFbEvent.doEvent("fb_selectLogin_guest", "af_selectLogin_guest", "fire_selectLogin_guest", null, null, null);
                            mBaseFragment = BaseFragment.getFragmentByName(baseActivity, FastLoginFragment.class);
                            redirectFragment(mBaseFragment);
                        } else if (StringUtils.isEquals(mLoginItemInfo.getLoginCode(), "google")) {
                            AfFbEvent.doEvent("fb_selectLogin_google", "af_selectLogin_google", "fire_selectLogin_google", null, null, null);
                            googleLogin();
                        } else if (StringUtils.isEquals(mLoginItemInfo.getLoginCode(), "twitter")) {
                            AfFbEvent.doEvent("fb_selectLogin_twitter", "af_selectLogin_twitter", "fire_selectLogin_twitter", null, null, null);
                            twitterLogin();
                        } else if (StringUtils.isEquals(mLoginItemInfo.getLoginCode(), "line")) {
                            AfFbEvent.doEvent("fb_selectLogin_line", "af_selectLogin_line", "fire_selectLogin_line", null, null, null);
                            lineLogin();
                        } else {
                            mBaseFragment = BaseFragment.getFragmentByName(baseActivity, AccountLoginFragment.class);
                            AfFbEvent.doEvent("fb_lastlogin_account", "af_lastlogin_account", "fire_lastlogin_account", null, null, null);
                            redirectFragment(mBaseFragment);
                        }
                    }
                }
            }
        });

        // On success the last login type is read from Config rather than from returnData, and the
        // grid update is moved onto the UI thread. Only onSuccess changes the grid, so when the
        // request does not succeed the default order stays.
        GmHttpManager.doGetLastLoginType(new HttpRequestCallback() {
            @Override
            public void onSuccess(String returnData) {
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (Config.getInstance().getmLoginTypeBean() != null) {
                            String lastLogType = Config.getInstance().getmLoginTypeBean().getLast_login_type();

                            // union_wakool is shown through the "login" entry, so it is mapped to
                            // that code before matching.
                            if ("union_wakool".equals(lastLogType)) {
                                lastLogType = "login";
                            }
                            if (StringUtils.isNoEmpty(lastLogType)) {
                                List<LoginItemInfo> mLoginTypList = getLoginTypList();
                                // Promotes only the first entry whose code matches. If none
                                // matches, no level changes.
                                for(LoginItemInfo loginItemInfo : mLoginTypList){
                                    if(loginItemInfo.getLoginCode().equals(lastLogType)){
                                        loginItemInfo.setLevel(0);
                                        break;
                                    }
                                }

                                // Orders entries by ascending level so the promoted level-0 entry
                                // comes first. For example, levels [1, 0, 1] become [0, 1, 1].
                                Collections.sort(mLoginTypList, new Comparator<LoginItemInfo>() {
                                    @Override
                                    public int compare(LoginItemInfo t, LoginItemInfo t1) {
                                        if(t.getLevel() >= t1.getLevel()){
                                            return 1;
                                        }
                                        return -1;
                                    }
                                });

                                // setDataList swaps in the sorted list and refreshes the grid.
                                mLoginItemAdapter.setDataList(mLoginTypList);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the dropdown on every opening from the current saved user list. This fragment
     * receives both row taps and delete taps from the adapter.
     */
    private void showAccountChoiceWindow() {

        View contentView = mInflater.inflate(R.layout.gm_login_userlist_pull,null);

        LinearLayout fragment_login_username_select_container;
        ListView fragment_login_username_select_list;
        fragment_login_username_select_container = contentView.findViewById(R.id.fragment_login_username_select_listlayout);
        fragment_login_username_select_list = contentView.findViewById(R.id.fragment_login_username_select_list);

        selectListAdapter = new SelectListAdapter(getActivity(),FileUserInfoManager.getInstance().getUserList());
        selectListAdapter.setOnItemClickListener(this);
        selectListAdapter.setOnDelBtnClickListener(this);
        fragment_login_username_select_list.setAdapter(selectListAdapter);

        // Caps the window height at 460. A list measuring 600 gets a 460-high window and scrolls,
        // while one measuring 300 keeps 300.
        int listheight = ListViewHeightUtil.getListViewHeightBasedOnChildren(fragment_login_username_select_list);
        int initHeight = listheight < 460 ? listheight : 460;

        // The width adds up the account field, its clear button and the pull button so the
        // dropdown spans the whole account row.
        mSelectWindow = new PopupWindow(
                fragment_login_username_select_container,
                mEtAccount.getMeasuredWidth()+mIvAccountClear.getMeasuredWidth()+mAccountPull.getMeasuredWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        mSelectWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.gm_bg_account_shot_corner));
        // Being outside-touchable and focusable lets a tap elsewhere or the back key close the
        // window. Either way, onDismiss then restores the arrow icon.
        mSelectWindow.setOutsideTouchable(true);
        mSelectWindow.setFocusable(true);

        mSelectWindow.setHeight(initHeight);
        mSelectWindow.setOnDismissListener(this);
        // Anchored under the account field and shifted 10 px right, with the arrow switched to its
        // open icon while the window shows.
        mSelectWindow.showAsDropDown(mEtAccount, 10, 0);
        mAccountPullOrDown.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_accountlist_down));
    }

    /**
     * Grid adapter for login methods. The list is replaced as a whole through setDataList and is
     * never edited in place here.
     */
    class LoginItemAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private Context context;

        private List<LoginItemInfo> dataList;


        public void setDataList(List<LoginItemInfo> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        public LoginItemAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reports no rows until setDataList supplies a list.
            if (dataList == null)
                return 0;
            else return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row has id 0. The grid's click handler reads the item through getItem instead.
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Recycles row views: a new row is inflated and its holder stored as the tag, while a
            // reused row gets its holder back from the tag.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_login_view_gv, null);
                mViewHolder.tvLoginName = convertView.findViewById(R.id.gm_login_item_name);
                mViewHolder.ivLoginIcon = convertView.findViewById(R.id.gm_login_item_icon);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            LoginItemInfo mItem = dataList.get(position);
            if (mItem != null) {

                // Labels are fixed English strings chosen by login code. Any code not listed,
                // including "login", is labelled as email sign-in. The icon comes from the item
                // itself.
                if (StringUtils.isEquals(mItem.getLoginCode(), "line")) {
                    mViewHolder.tvLoginName.setText("Sign in with Line");
                } else if (StringUtils.isEquals(mItem.getLoginCode(), "facebook")) {
                    mViewHolder.tvLoginName.setText("Sign in with Facebook");
                } else if (StringUtils.isEquals(mItem.getLoginCode(), "fastlogin")) {
                    mViewHolder.tvLoginName.setText("Sign in with Guest");
                } else if (StringUtils.isEquals(mItem.getLoginCode(), "twitter")) {
                    mViewHolder.tvLoginName.setText("Sign in with Twitter");
                } else if (StringUtils.isEquals(mItem.getLoginCode(), "google")) {
                    mViewHolder.tvLoginName.setText("Sign in with Google");
                } else {
                    mViewHolder.tvLoginName.setText("Sign in with Email");
                }

                mViewHolder.ivLoginIcon.setImageResource(mItem.getIcon());
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tvLoginName;
            ImageView ivLoginIcon;
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the tapped view, compared against each bound control in turn.
        if (view.getId() == mKFEmail.getId()) {
            AfFbEvent.doEvent("fb_CS_viewAccount_open", "af_CS_viewAccount_open", "fire_CS_viewAccount_open", null, null, null);

            // Flag read by onResume so the customer-service close event is logged once when the
            // user comes back.
            openKeFu = true;
            goKefuNew("FromLogin");
        } else if (view.getId() == mIvAccountClear.getId()) {
            mEtAccount.setText("");
        } else if (view.getId() == mIvPwdClear.getId()) {
            mEtpwd.setText("");
        } else if (view.getId() == mXieyi.getId()) {
            gotoYinsi(1);//用户协议
        } else if (view.getId() == mKoXieyi.getId()) {
            gotoYinsi(1);//用户协议
        } else if (view.getId() == mKoYinsi.getId()) {
            gotoYinsi(2);
        } else if (view.getId() == mAccountPull.getId()) {
            // The dropdown opens only with two or more saved users, and onResume hides the button
            // when there are fewer.
            if (FileUserInfoManager.getInstance().getUserList() != null
                    && FileUserInfoManager.getInstance().getUserList().size() >= 2) {
                showAccountChoiceWindow();
            }

        } else if (view.getId() == mAccountReg.getId()) {
            redirectFragment(BaseFragment.getFragmentByName(baseActivity, GMRegFragment.class));
        } else if(view.getId() == tvFindAccount.getId()){
            redirectFragment(BaseFragment.getFragmentByName(baseActivity,UserAccountListFragment.class));
        } else if (view.getId() == mAccoutGotPwd.getId()) {
            redirectFragment(BaseFragment.getFragmentByName(baseActivity, GetPwdFragment.class));
        } else if (view.getId() == mBack.getId()) {
            onBackPressed();
        } else if (view.getId() == mAccoutSubmit.getId()) {
            // Spaces are stripped from both fields. The _PASSWORD marker has no spaces, so a
            // prefilled marker survives this cleanup and still selects token login.
            String mPassword = mEtpwd.getText().toString().trim().replace(" ", "");
            String mUserName = mEtAccount.getText().toString().trim().replace(" ", "");

            // The empty account check runs before the empty password check. Either one stops the
            // submit with a toast before any dialog opens or request is sent.
            if (TextUtils.isEmpty(mUserName)) {
                ToastHelper.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_account_not_empty));
                return;
            } else if (TextUtils.isEmpty(mPassword)) {
                ToastHelper.toast(GMSDK.getActivity(), GMSDK.getActivity().getResources().getString(R.string.gm_pwd_not_empty));
                return;
            }
            // Created before any request, so each handler message from the requests below finds
            // the dialog set.
            loadingDialog = new LoadingDialog(baseActivity);
            loadingDialog.show();
            AfFbEvent.doEvent("fb_submitLogin_account", "af_submitLogin_account", "fire_submitLogin_account", null, null, null);
            // The marker means the form shows a saved account, so the login uses selectToken
            // instead of sending the text as a password.
            if (mPassword.equals(_PASSWORD)) {
                EventUtils.getIntance().setGm_login_statue(1);
                // Runs the token login and then the game URL fetch. Only when both succeed is
                // callback 113 sent with the URL response and the screen finished. A failure at
                // either step posts 2 with its message, and the token login's onError posts 4,
                // which opens LoginErrorFragment.
                GmHttpManager.doTokenLogin("account", selectToken, new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String returnData) {
                        GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                            @Override
                            public void onSuccess(String returnData) {
                                Message mMessage = new Message();
                                mMessage.what = 3;
                                // The success message only closes the dialog, and it is posted
                                // before the callback and dofinish.
                                mHandler.sendMessage(mMessage);
                                CallBackManager.makeCallBack(113,returnData);
                                dofinish();
                            }

                            @Override
                            public void onFail(String errorMsg) {
                                Message mMessage = new Message();
                                mMessage.what = 2;
                                mMessage.obj = errorMsg;
                                mHandler.sendMessage(mMessage);
                            }
                        });
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Message mMessage = new Message();
                        mMessage.what = 2;
                        mMessage.obj = errorMsg;
                        mHandler.sendMessage(mMessage);
                    }

                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        Message mMessage = new Message();
                        mMessage.what = 4;
                        mMessage.obj = error;
                        mHandler.sendMessage(mMessage);
                    }
                });
            } else {
                // Password login with an empty third argument. On success it records last login
                // type 4 before fetching the game URL, then follows the same success and failure
                // messages as the token path.
                GmHttpManager.doAccoutLogin(mUserName, mPassword, "", new HttpRequestCallback() {
                    @Override
                    public void onSuccess(String returnData) {
                        LoginInfoUtil.setLastLoginType(4);
                        GameHttpManager.doGetGameURL(new HttpRequestCallback() {
                            @Override
                            public void onSuccess(String returnData) {
                                Message mMessage = new Message();
                                mMessage.what = 3;
                                mHandler.sendMessage(mMessage);
                                CallBackManager.makeCallBack(113,returnData);
                                dofinish();
                            }

                            @Override
                            public void onFail(String errorMsg) {
                                Message mMessage = new Message();
                                mMessage.what = 2;
                                mMessage.obj = errorMsg;
                                mHandler.sendMessage(mMessage);
                            }
                        });
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        Message mMessage = new Message();
                        mMessage.what = 2;
                        mMessage.obj = errorMsg;
                        mHandler.sendMessage(mMessage);
                    }
                });
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including returns from the screens opened from here.
        Config.getInstance().setThirdNeedLogin(true);

        // Logs the close event only after a customer-service visit started from this screen, then
        // clears the flag so the event fires once.
        if (openKeFu) {
            AfFbEvent.doEvent("fb_CS_viewBind_close", "af_CS_viewBind_close", "fire_CS_viewBind_close", null, null, null);
            openKeFu = false;
        }

        // Prefills the most recent saved user, using the nickname when it is non-empty and the uid
        // otherwise. The account is set before the marker password because the account watcher
        // clears the password field.
        if(FileUserInfoManager.getInstance().getLastUser() != null) {
            SDKLog.d(TAG,"nickname  "+FileUserInfoManager.getInstance().getLastUser().getNickname());
            SDKLog.d(TAG,"uid  "+FileUserInfoManager.getInstance().getLastUser().getUid());
            if (FileUserInfoManager.getInstance().getLastUser().getNickname().isEmpty()) {
                mEtAccount.setText(FileUserInfoManager.getInstance().getLastUser().getUid());
            } else {
                mEtAccount.setText(FileUserInfoManager.getInstance().getLastUser().getNickname());
            }
            mEtpwd.setText(_PASSWORD);
            selectToken = FileUserInfoManager.getInstance().getLastUser().getToken();
        }
        // With one or no saved users the dropdown button is hidden. Nothing here makes it visible
        // again.
        if(FileUserInfoManager.getInstance().getUserList().size() <= 1) {
            mAccountPull.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss() {
        // Restores the closed-arrow icon whenever the dropdown closes, whatever closed it.
        mAccountPullOrDown.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_accountlist_pull));
    }

    @Override
    public void onItemClicked(int position) {
        // Closes the dropdown first, then fills the account and only after it the marker password,
        // because changing the account clears the password.
        mSelectWindow.dismiss();
        // The position indexes the same list given to SelectListAdapter, so the nickname (the uid
        // when it is empty) and token come from the row that was tapped.
        mEtAccount.setText(FileUserInfoManager.getInstance().getUserList().get(position).getDisplayName());
        mEtpwd.setText(_PASSWORD);
        selectToken = FileUserInfoManager.getInstance().getUserList().get(position).getToken();
    }

    @Override
    public void onDelBtnClicked(int position) {

         // A new confirmation dialog for each tap. Nothing is removed until the user confirms.
         mAccountDelDialog = new AccountDelDialog(getActivity());
        mAccountDelDialog.setOnSureClickListener(new AccountDelDialog.OnSureClickListener() {
            @Override
            public void onSureClicked() {
                // Removes the user at the tapped row, looking the list up again at confirm time.
                FileUserInfoManager.getInstance().removeUser(FileUserInfoManager.getInstance().getUserList().get(position));
                ToastHelper.toast(getActivity(), GMSDK.getActivity().getString(R.string.gm_login_delete_account_succ));
                // After removal the form shows the list's first entry, or an empty account when
                // none is left. For example, deleting row 1 of [A, B, C] leaves [A, C] and shows
                // A.
                String name = FileUserInfoManager.getInstance().getUserList().size()!=0?
                        FileUserInfoManager.getInstance().getUserList().get(0).getDisplayName():"";

                // Closes the dropdown before refilling the fields, then moves the cursor to the
                // end of the new account text.
                mSelectWindow.dismiss();
                mEtAccount.setText(name);
                mEtAccount.setSelection(mEtAccount.getText().length()); //将光标移至文字末尾
                // Set after the account text, because changing the account clears the password.
                mEtpwd.setText(_PASSWORD);

                // The token is taken from the same first entry whose name was just shown, so name
                // and token stay paired.
                selectToken = FileUserInfoManager.getInstance().getUserList().get(0).getToken();
                selectListAdapter.notifyDataSetChanged();

                // Once one or no users remain, the dropdown button is hidden, matching the rule in
                // onResume.
                if(FileUserInfoManager.getInstance().getUserList().size() <= 1) {
                    mAccountPull.setVisibility(View.GONE);
                }
            }
        });

        mAccountDelDialog.show();

    }

}
