/*
 * Registers a new account. regCheck validates both fields with the same 8-16 alphanumeric rule as
 * login, then regData posts them. On success, regData stores the credentials, token, account entry
 * and login way exactly as account login does, so the user ends up signed in. initView must run
 * first to cache the view; onStop does nothing here.
 */
package com.soltetec.mambasdk.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.soltetec.mambasdk.api.DpsJsonManager;
import com.soltetec.mambasdk.model.BaseModel;
import com.soltetec.mambasdk.netmanager.BaseObserver;
import com.soltetec.mambasdk.netmanager.DpsUrl;
import com.soltetec.mambasdk.userinfo.DpsUserInfoManager;
import com.soltetec.mambasdk.utils.AES;
import com.soltetec.mambasdk.utils.DpsResourceUtil;
import com.soltetec.mambasdk.view.RegistPhoneView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class RegistPhonePresenter extends Basepresenter<RegistPhoneView> {

    private RegistPhoneView mView;

    @Override
    public void onStop() {

    }

    @Override
    public void initView() {
        mView = getView();
    }

    /**
     * Same rule as the login screen: 8 to 16 letters or digits, so a 16-character value passes and
     * a 17-character one fails.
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
     * On failure the message is the login_tip string resource, the same one the login screen
     * shows.
     */
    public void regCheck(String user, String pwd) {
        if (isPassword(pwd) && isPassword(user)) {
            regData(user, pwd);
        } else {
            mView.showError(mView.getContext().getString(DpsResourceUtil.getStringId(mView.getContext(), "login_tip")));
        }
    }

    private void regData(final String user, final String pwd) {
        if (isViewAttached()) {
            mView.showLoading();
            JSONObject params = DpsJsonManager.getJsonBuilder().buildRegInfo(user, pwd);
            addDisposable(apiServer.doPost(DpsUrl.registPath, params), new BaseObserver<BaseModel>(mView) {
                @Override
                public void onSuccess(BaseModel baseModel) {
                    // A null status counts as success; only "error" shows the server message.
                    if (baseModel.getStatus() != null && baseModel.getStatus().equals("error")) {
                        mView.showError(baseModel.getMsg());

                    } else {
                        JSONObject data = AES.getEncryptionParam(baseModel.getData());
                        BaseModel dataModel = JSON.toJavaObject(data, BaseModel.class);
                        org.json.JSONObject userinfo = new org.json.JSONObject();
                        try {

                            userinfo.put("username", user);
                            userinfo.put("password", pwd);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Saving the username/password JSON lets LoginPhonePresenter.autoLogin
                        // sign the new account in next time.
                        DpsUserInfoManager.getInstance().saveUserInfo(userinfo.toString());
                        DpsUserInfoManager.getInstance().saveTokenStorage(dataModel.getToken());
                        DpsUserInfoManager.getInstance().addUserModel(user, pwd, dataModel.getToken());
                        DpsUserInfoManager.getInstance().saveLoginWay("mamba_login");
                        DpsUserInfoManager.getInstance().setLoginWay("mamba_login");
                        // As in login, the token is stored as both uid and token.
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
}
