/*
 * Hosts the account-and-password login screen and hands each user action to a LoginPhonePresenter,
 * for which this activity also acts as the LoginPhoneView. onCreate sets up the Google Sign-In
 * client and the Facebook callback, looks up views through getId with layout names, and wires the
 * click and focus listeners. It then asks the presenter to set up the screen and to auto-login
 * when a stored token is non-empty. Social logins leave the screen and come back through
 * onActivityResult, which routes by request code. A popup lists saved accounts from
 * DpsUserInfoManager and fills the fields from the chosen entry.
 */
package com.soltetec.mambasdk.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetec.mambasdk.api.ActivityStackManager;
import com.soltetec.mambasdk.core.SolteTecCore;
import com.soltetec.mambasdk.presenter.Basepresenter;
import com.soltetec.mambasdk.presenter.LoginPhonePresenter;
import com.soltetec.mambasdk.ui.adapter.DpsUserAdapter;
import com.soltetec.mambasdk.ui.customview.MaxListView;
import com.soltetec.mambasdk.userinfo.DpsUserInfoManager;
import com.soltetec.mambasdk.userinfo.DpsUserModel;
import com.soltetec.mambasdk.utils.DpsResourceUtil;
import com.soltetec.mambasdk.utils.DpsUtil;
import com.soltetec.mambasdk.view.LoginPhoneView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;

public class LoginPhoneActivity extends BaseActivity implements LoginPhoneView {

    EditText etRegName;
    EditText etRegPW;
    ImageView ivClearText;
    ImageView ivPwdEye;
    ImageView ivOpenLoginData;
    ImageView ivLoginClose,ivIconFacebook,ivIconGoogle,ivIconPhone,ivIconPwd;
    RelativeLayout rlLoginUser,rlLoginPwd;
    Button toLogin;
    TextView tvQuickReg,tvFgtPwd;

    LoginPhonePresenter mPresenter;

    /**
     * Collects Facebook login results; onActivityResult passes it every request code except
     * RC_SIGN_IN, so it is created before anything can start a Facebook login.
     */
    CallbackManager callbackManager;
    /**
     * True while the password is treated as masked; onIvPwdEyeClicked flips it on each tap, so the
     * first tap reveals the password.
     */
    private boolean isHideFirst = true;
    DpsUserAdapter adapter;
    private PopupWindow popupWindow;
    MaxListView lvUserData;
    private DpsUserModel mUserModel;
    /**
     * Login ticket of the account last picked from the saved-account popup.
     */
    private String ticket;
    GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code that marks the Google sign-in result in onActivityResult; results with any
     * other code go to the Facebook callback manager.
     */
    int RC_SIGN_IN = 1;

    @Override
    public Basepresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void initPresenter() {
        mPresenter= new LoginPhonePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configure sign-in to request the user's ID, email address, and basic profile. ID and
        // basic profile are included in DEFAULT_SIGN_IN.
        callbackManager = CallbackManager.Factory.create();
        // The same configured key is used as the client ID for both the ID token and the server
        // auth code, so the returned Google account can carry both for the presenter.
        String client_id = SolteTecCore.getInstance().getSystemsModel().getGoogleloginkey();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(client_id)
                .requestServerAuthCode(client_id)
                .requestProfile()
                .requestEmail()
                .requestId()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        ActivityStackManager.getActivityStackManager().pushActivity(this);
        // The layout is resolved by name at run time rather than through a generated constant, so
        // "dps_login_view" must exist as a layout resource.
        setContentView(DpsResourceUtil.getLayoutId(this, "dps_login_view"));

        rlLoginUser = findViewById(getId("rl_login_user"));
        ivOpenLoginData = findViewById(getId("iv_open_login_data"));
        ivPwdEye = findViewById(getId("iv_pwd_eye"));
        ivIconPhone = findViewById(getId("iv_icon_phone"));
        ivIconPwd = findViewById(getId("iv_icon_pwd"));
        ivIconFacebook = findViewById(getId("iv_facebook_login"));
        ivIconGoogle = findViewById(getId("iv_google_login"));
        rlLoginPwd = findViewById(getId("rl_login_pwd"));

        ivClearText = findViewById(getId("iv_clear_text"));
        etRegName = findViewById(getId("et_regName"));
        etRegPW = findViewById(getId("et_regPW"));
        toLogin = findViewById(getId("toLogin"));
        tvQuickReg = findViewById(getId("tv_quick_reg"));
        tvFgtPwd = findViewById(getId("tv_fgt_pwd"));
        ivLoginClose = findViewById(getId("iv_login_close"));

        // These listeners look views up again by the same IDs as the fields above, and each
        // forwards the tap to one handler method.
        findViewById(getId("iv_clear_text")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClicked();

            }
        });
        findViewById(getId("iv_pwd_eye")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIvPwdEyeClicked();

            }
        });
        findViewById(getId("iv_open_login_data")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIvOpenLoginDataClicked();


            }
        });
        findViewById(getId("iv_login_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIvLoginCloseClicked();


            }
        });
        findViewById(getId("tv_fgt_pwd")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTvFgtPwdClicked();

            }
        });
        findViewById(getId("tv_quick_reg")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTvQuickRegClicked();


            }
        });

        findViewById(getId("toLogin")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToLoginClicked();


            }
        });
        findViewById(getId("iv_facebook_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToFacebookClicked();


            }
        });
        // Facebook results arrive here only after callbackManager receives them in
        // onActivityResult; success hands the access token to the presenter, while cancel and
        // error reuse the view's close and error paths.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(@NonNull LoginResult loginResult) {
                mPresenter.facebookLogin(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                loginCancel();
            }

            @Override
            public void onError(@NonNull FacebookException exception) {
                showError(exception.toString());
            }
        });
        findViewById(getId("iv_google_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToGoogleClicked();


            }
        });
        // Asks the presenter to set up the screen once all views and listeners exist.
        mPresenter.initView();

        // The adapter is given the presenter so list rows can reach it; delUser is the view
        // callback that later refreshes this adapter.
        adapter = new DpsUserAdapter(LoginPhoneActivity.this,mPresenter);

        etRegName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the account field has text: typing one character
                // makes it visible, and deleting that character hides it again.
                if (etRegName.getText().toString().length()>0){
                    ivClearText.setVisibility(View.VISIBLE);
                }else {
                    ivClearText.setVisibility(View.GONE);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etRegName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus swaps both the phone icon and the row frame between their focused
                // drawables and their normal gray drawables.
                if (hasFocus){
                    ivIconPhone.setBackground(ContextCompat.getDrawable(LoginPhoneActivity.this,getDrawableId("dps_icon_shoujihao_focused")));
                    rlLoginUser.setBackground(ContextCompat.getDrawable(LoginPhoneActivity.this,getDrawableId("dps_editext_green")));
                }else {
                    ivIconPhone.setBackground(ContextCompat.getDrawable(LoginPhoneActivity.this,getDrawableId("dps_icon_shoujihao_normal")));
                    rlLoginUser.setBackground(ContextCompat.getDrawable(LoginPhoneActivity.this,getDrawableId("dps_editext_gray")));
                }
            }
        });
        etRegPW.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    ivIconPwd.setBackground(ContextCompat.getDrawable(LoginPhoneActivity.this,getDrawableId("dps_icon_pwd_focused")));
                    rlLoginPwd.setBackground(ContextCompat.getDrawable(LoginPhoneActivity.this,getDrawableId("dps_editext_green")));
                }else {
                    ivIconPwd.setBackground(ContextCompat.getDrawable(LoginPhoneActivity.this,getDrawableId("dps_icon_pwd_normal")));
                    rlLoginPwd.setBackground(ContextCompat.getDrawable(LoginPhoneActivity.this,getDrawableId("dps_editext_gray")));
                }
            }
        });
        /**
         * 判断是否维自动登录
         */

        String token = DpsUserInfoManager.getInstance().loadUserToken(this);
        // A non-empty stored token starts auto-login at once, after every listener is in place; an
        // empty token leaves the screen waiting for manual input.
        if (token.length()>0) {
            mPresenter.autoLogin();
        }
    }

    /**
     * google登录
     */
    private void onToGoogleClicked() {
        signIn();
    }

    /**
     * facebook登录
     */
    private void onToFacebookClicked() {
        // The loading state is shown before control passes to the Facebook SDK. A current token
        // that has not expired is logged out first, so each tap starts a new login instead of
        // reusing the earlier session.
        showLoading();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        boolean loggedIn = accessToken != null && !accessToken.isExpired();
        if (loggedIn) {
            LoginManager.getInstance().logOut();
        }

        // WEB_VIEW_ONLY keeps the login inside a web view rather than an installed Facebook app;
        // the read permissions requested are profile, friends and email.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(
                "public_profile", "user_friends", "email"));
    }


    /**
     * Resets the list selection to the first row and, when any saved account exists, makes the
     * first one current; with none saved, mUserModel keeps its earlier value.
     */
    private void intUserData() {

        DpsUserAdapter.currentItem = 0;
        int count = DpsUserInfoManager.getInstance().count();
        if (count>0) {
            mUserModel = DpsUserInfoManager.getInstance().getUserModel(0);
        }
    }

    /**
     * Sends the current account and password text to the presenter as typed, empty strings
     * included.
     */
    public void onToLoginClicked() {
        mPresenter.login(etRegName.getText().toString(),etRegPW.getText().toString());
    }

    public void onTvQuickRegClicked() {
        startActivity(new Intent(this,RegistPhoneActivity.class));
    }

    public void onTvFgtPwdClicked() {
        mPresenter.findpwd();
    }

    public void onIvLoginCloseClicked() {
        loginCancel();
    }

    /**
     * The popup opens only when at least one account is saved. The arrow then takes the
     * dps_login_icon_shouqi drawable until the popup's dismiss listener sets dps_icon_zhankai.
     */
    public void onIvOpenLoginDataClicked() {
        int count = DpsUserInfoManager.getInstance().count();
        if (count > 0) {
            showPopupWindow();
            ivOpenLoginData.setBackground(ContextCompat.getDrawable(LoginPhoneActivity.this,getDrawableId("dps_login_icon_shouqi")));
        }
    }

    public void onIvPwdEyeClicked() {
        // When the flag says masked, the password is revealed and the flag cleared; otherwise it
        // is masked again and the flag set, so two taps return to the starting state.
        if (isHideFirst) {
            ivPwdEye.setBackgroundResource(getDrawableId("dps_icon_eye_pressed"));
            etRegPW.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            isHideFirst = false;
        } else {
            ivPwdEye.setBackgroundResource(getDrawableId("dps_icon_eye_normal"));
            etRegPW.setTransformationMethod(PasswordTransformationMethod.getInstance());
            isHideFirst = true;
        }

        /**
         * 切换后将EditText光标置于末尾
         */
        int index = etRegPW.getText().toString().length();
        // For a six-character password the index is 6, which puts the cursor after the last
        // character.
        etRegPW.setSelection(index);

    }

    /**
     * A new popup and list view are built on every open, so between openings only the adapter and
     * DpsUserAdapter.currentItem keep list state.
     */
    private void showPopupWindow() {
        //加载popwindow的布局文件
        View contentView = View.inflate(LoginPhoneActivity.this, DpsResourceUtil.getLayoutId(LoginPhoneActivity.this, "dps_user_list_view"), null);
        lvUserData = contentView.findViewById(getId("lv_user_data"));
        // Passes 130 dp, converted to pixels for this screen's density, as the list height.
        lvUserData.setListViewHeight(DpsUtil.dip2px(this, 130));
        lvUserData.setAdapter(adapter);
        popupWindow = new PopupWindow(contentView);
        // The width matches the account row so the popup lines up under it; this reads the row's
        // measured width, which is set once the row has been laid out.
        popupWindow.setWidth(rlLoginUser.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        //设置contentView
        popupWindow.setContentView(contentView);
        // Anchors the popup directly below the account row with no offset.
        popupWindow.showAsDropDown(rlLoginUser, 0, 0);
        //刷新状态
        popupWindow.update();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivOpenLoginData.setBackground(ContextCompat.getDrawable(LoginPhoneActivity.this,getDrawableId("dps_icon_zhankai")));
            }
        });
        lvUserData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
                // The tapped row index is used directly as the saved-account index, so the
                // adapter's row order must match DpsUserInfoManager's order.
                mUserModel = DpsUserInfoManager.getInstance().getUserModel(index);
                Log.e(TAG,mUserModel.toString());
                etRegName.setText(mUserModel.getUserAccount());
                // Fills in the saved password along with the account, so the login button can be
                // used right away.
                etRegPW.setText(mUserModel.getUserPassword());
                ivOpenLoginData.setVisibility(View.VISIBLE);
                ticket = mUserModel.getLoginTicket();
                // Stores the choice in the adapter's static selection, so the refreshed list marks
                // that row.
                DpsUserAdapter.currentItem = index;
                ivOpenLoginData.setBackgroundResource(DpsResourceUtil.getDrawableId(LoginPhoneActivity.this, "dps_login_icon_shouqi"));
                adapter.notifyDataSetChanged();
                popupWindow.dismiss();
                // The reference is cleared after dismissal; the next open builds a new popup
                // anyway.
                popupWindow = null;
            }
        });

    }
    public void onViewClicked() {
        etRegName.setText("");
    }

    @Override
    public void delUser() {
        // Called after the presenter removes a saved account: the list is refreshed, then the
        // first remaining account becomes current again.
        adapter.notifyDataSetChanged();
        intUserData();
    }

    @Override
    public void setAccountInfo(String userName, String pwd) {
        etRegName.setText(userName);
        etRegPW.setText(pwd);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google results carry RC_SIGN_IN; every other code, the Facebook login's included, goes
        // to callbackManager, which dispatches to the callback registered in onCreate.
        if (requestCode==RC_SIGN_IN){
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }else {
            callbackManager.onActivityResult(requestCode,resultCode, data);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Check for existing Google Sign In account, if the user is already signed in
        // the GoogleSignInAccount will be non-null.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // A Google account still signed in from before is signed out each time the screen starts;
        // the completion listener is empty, so the outcome is not checked.
        if (account!=null){
            mGoogleSignInClient.signOut()
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                        }
                    });
        }
    }

    private void signIn() {
        // The loading state shown here is cleared in handleSignInResult when sign-in fails.
        showLoading();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in fails, which ends in the catch with an
            // error message and the loading state cleared; a successful account goes on to check.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // Signed in successfully.
            check(account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            showError("login fail");
            hideLoading();
        }
    }

    private void check(GoogleSignInAccount account) {
        // Only a non-null account is passed to the presenter.
        if (account != null) {
            mPresenter.googleLogin(account);
        }
    }


}
