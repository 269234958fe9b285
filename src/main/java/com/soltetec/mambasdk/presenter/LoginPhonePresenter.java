/*
 * Drives the login screen: account/password login, Facebook and Google sign-in, deleting saved
 * accounts, opening a password-reset page, and automatic re-login from stored credentials. Every
 * successful login works the same way: the reply's data field is decrypted with
 * AES.getEncryptionParam into a BaseModel. Its token is then saved and set as both uid and token
 * in DpsUserInfoManager, along with the login way, and the view gets loginSuccess. Google sign-in
 * first exchanges the server auth code for an access token over OkHttp. initView must run before
 * any other call, because every path uses the cached view.
 */
package com.soltetec.mambasdk.presenter;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soltetec.mambasdk.api.DpsJsonManager;
import com.soltetec.mambasdk.core.SolteTecCore;
import com.soltetec.mambasdk.model.BaseModel;
import com.soltetec.mambasdk.netmanager.BaseObserver;
import com.soltetec.mambasdk.netmanager.DpsUrl;
import com.soltetec.mambasdk.userinfo.DpsUserInfoManager;
import com.soltetec.mambasdk.utils.AES;
import com.soltetec.mambasdk.utils.DpsResourceUtil;
import com.soltetec.mambasdk.view.LoginPhoneView;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import io.reactivex.disposables.CompositeDisposable;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

public class LoginPhonePresenter extends Basepresenter<LoginPhoneView> {

    private LoginPhoneView mView;
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void onStop() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    @Override
    public void initView() {
        mView = getView();
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Accepts only 8 to 16 ASCII letters or digits. For example, "abc12345" (8 characters)
     * matches, while "abc1234" (7) and "abc_12345" (underscore) do not. The pattern is recompiled
     * on every call.
     */
    private boolean isPassword(String password) {
        //密码格式判断
        String regex = "^[0-9A-Za-z]{8,16}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(password);
        boolean isMatch = m.matches();
        Log.i("mambasdk", "isPassword: 是否密码正则匹配" + isMatch);


        return isMatch;
    }

    /**
     * The account must pass the same 8-16 alphanumeric rule as the password, so an account
     * containing a plus sign or a dash is rejected before any request. The rejection message is
     * the string resource named login_tip.
     */
    public void login(String phone, String pwd) {
        if (isPassword(pwd) && isPassword(phone)) {
            loginData(phone, pwd);
        } else {
            mView.showError(mView.getContext().getString(DpsResourceUtil.getStringId(mView.getContext(), "login_tip")));
        }
    }

    /**
     * Shared by login and autoLogin; the parameters are final so the observer below can store them
     * after the reply.
     */
    private void loginData(final String account, final String pwd) {
        if (isViewAttached()) {
            mView.showLoading();
            JSONObject params = DpsJsonManager.getJsonBuilder().buildLoginInfo(account, pwd);
            addDisposable(apiServer.doPost(DpsUrl.loginPath, params), new BaseObserver<BaseModel>(mView) {
                @Override
                public void onSuccess(BaseModel baseModel) {
                    // A null status counts as success; only the exact text "error" takes the
                    // failure branch.
                    if (baseModel.getStatus() != null && baseModel.getStatus().equals("error")) {
                        mView.showError(baseModel.getMsg());

                    } else {
                        // The encrypted payload is decoded into a fastjson object and mapped onto
                        // BaseModel only to read the token.
                        JSONObject data = AES.getEncryptionParam(baseModel.getData());
                        BaseModel dataModel = JSON.toJavaObject(data, BaseModel.class);

                        // The credentials are stored under the keys username and password, which
                        // autoLogin reads back.
                        org.json.JSONObject userinfo = new org.json.JSONObject();
                        try {

                            userinfo.put("username", account);
                            userinfo.put("password", pwd);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        DpsUserInfoManager.getInstance().saveUserInfo(userinfo.toString());


                        // The token is saved to storage and also added with the credentials to the
                        // saved-account list, which delUser removes entries from by position.
                        DpsUserInfoManager.getInstance().saveTokenStorage(dataModel.getToken());
                        DpsUserInfoManager.getInstance().addUserModel(account, pwd, dataModel.getToken());
                        DpsUserInfoManager.getInstance().saveLoginWay("mamba_login");
                        DpsUserInfoManager.getInstance().setLoginWay("mamba_login");
                        // The token serves as both uid and token; GooglePayPresenter later sends
                        // getDpsUid as its uid form field.
                        DpsUserInfoManager.getInstance().setDpsUid(dataModel.getToken());
                        DpsUserInfoManager.getInstance().setDpsToken(dataModel.getToken());
                        mView.loginSuccess();
                    }

                }

                @Override
                public void onError(String msg) {
                    // The null check guards against a reply arriving when the view reference is
                    // absent.
                    if (mView != null)
                        mView.showError(msg);
                }
            });
        }
    }

    /**
     * Only the token string from the Facebook access token is sent. Unlike account login, no
     * credentials are saved for autoLogin and no entry is added to the account list.
     */
    public void facebookLogin(AccessToken accessToken) {
        if (isViewAttached()) {
            JSONObject params = DpsJsonManager.getJsonBuilder().buildfacebookLoginInfo(accessToken.getToken());
            addDisposable(apiServer.doPost(DpsUrl.loginPath_facebook, params), new BaseObserver<BaseModel>(mView) {
                @Override
                public void onSuccess(BaseModel baseModel) {
                    if (baseModel.getStatus() != null && baseModel.getStatus().equals("error")) {
                        mView.showError(baseModel.getMsg());
                    } else {
                        JSONObject data = AES.getEncryptionParam(baseModel.getData());
                        BaseModel dataModel = JSON.toJavaObject(data, BaseModel.class);
                        DpsUserInfoManager.getInstance().saveTokenStorage(dataModel.getToken());
                        DpsUserInfoManager.getInstance().saveLoginWay("facebook_login");
                        DpsUserInfoManager.getInstance().setLoginWay("facebook_login");
                        DpsUserInfoManager.getInstance().setDpsUid(dataModel.getToken());
                        DpsUserInfoManager.getInstance().setDpsToken(dataModel.getToken());
                        mView.loginSuccess();
                    }
                }

                @Override
                public void onError(String msg) {
                    if (mView != null) {
                        mView.showError(msg);
                    }
                }
            });
        }
    }

    /**
     * Unlike account login, no loading indicator is shown before the two network steps.
     */
    public void googleLogin(GoogleSignInAccount account) {
        if (isViewAttached()) {
            idToacesses(account);
        }
    }

    /**
     * Does nothing, and shows no error, when the account has no server auth code. The client id
     * and secret come from the systems model held by SolteTecCore.
     */
    private void idToacesses(GoogleSignInAccount account) {
        if (account.getServerAuthCode() != null) {
            String client_id = SolteTecCore.getInstance().getSystemsModel().getGoogleloginkey();
            String client_secret = SolteTecCore.getInstance().getSystemsModel().getGoogleloginsecret();
            OkHttpClient client = new OkHttpClient();
            // An OAuth authorization-code grant: the one-time server auth code is traded for an
            // access token, with an empty redirect_uri.
            RequestBody requestBody = new FormBody.Builder()
                    .add("grant_type", "authorization_code")
                    .add("client_id", client_id)
                    .add("client_secret", client_secret)
                    .add("redirect_uri", "")
                    .add("code", account.getServerAuthCode())
                    .build();
            Request request = new Request.Builder().url(DpsUrl.googleToken).post(requestBody).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mView.showError(e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(response.body().string());
                        // getString throws JSONException when the reply has no access_token field;
                        // the catch below then shows the exception text in the view.
                        JSONObject params = DpsJsonManager.getJsonBuilder().buildgoogleLoginInfo(jsonObject.getString("access_token"));
                        // This second request is registered from the OkHttp callback thread, and
                        // its result goes through the same BaseObserver flow as the other logins.
                        addDisposable(apiServer.doPost(DpsUrl.loginPath_google, params), new BaseObserver<BaseModel>(mView) {
                            @Override
                            public void onSuccess(BaseModel baseModel) {
                                if (baseModel.getStatus() != null && baseModel.getStatus().equals("error")) {
                                    mView.showError(baseModel.getMsg());
                                } else {
                                    JSONObject data = AES.getEncryptionParam(baseModel.getData());
                                    BaseModel dataModel = JSON.toJavaObject(data, BaseModel.class);
                                    DpsUserInfoManager.getInstance().saveTokenStorage(dataModel.getToken());
                                    DpsUserInfoManager.getInstance().saveLoginWay("google_login");
                                    DpsUserInfoManager.getInstance().setLoginWay("google_login");
                                    DpsUserInfoManager.getInstance().setDpsUid(dataModel.getToken());
                                    DpsUserInfoManager.getInstance().setDpsToken(dataModel.getToken());
                                    mView.loginSuccess();
                                }
                            }

                            @Override
                            public void onError(String msg) {
                                if (mView != null)
                                    mView.showError(msg);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.showError(e.toString());
                    }
                }
            });
        }
    }

    /**
     * Deletes the saved account at the given list position, writes the updated storage, and then
     * lets the view refresh its list.
     */
    public void delUser(int position) {
        DpsUserInfoManager.getInstance().deleteUserInfo(position);
        DpsUserInfoManager.getInstance().saveUserInfoStorage();
        mView.delUser();
    }

    /**
     * Opens the password-reset page in whichever app handles ACTION_VIEW for the URI, started from
     * the view's context.
     */
    public void findpwd() {
        Uri uri = Uri.parse("https://shop-site.example/password_forget.php");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mView.getContext().startActivity(intent);

    }

    /**
     * Reads the credentials that loginData or RegistPhonePresenter saved, fills them into the
     * view, and logs in again through loginData without the format check in login.
     */
    public void autoLogin() {
        String userinfo = DpsUserInfoManager.getInstance().loadUserInfo(mView.getContext());
        // An empty stored string means nothing was saved, and the method returns without touching
        // the view.
        if (userinfo.length() > 0) {
            JSONObject jsonObject = JSON.parseObject(userinfo);
            String userName = jsonObject.getString("username");
            String pwd = jsonObject.getString("password");
            mView.setAccountInfo(userName, pwd);
            loginData(userName, pwd);
        }


    }
}
