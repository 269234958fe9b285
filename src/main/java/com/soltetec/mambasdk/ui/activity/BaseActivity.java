/*
 * Base for the SDK's screens that ties an MVP presenter to the activity lifecycle, owns a loading
 * dialog and turns server result codes into toasts. onCreate has the subclass build its presenter
 * through initPresenter and then attaches this view, and onDestroy detaches it. getPresenter must
 * therefore return the instance initPresenter set up, or null to skip both steps. The loading
 * dialog is created at the end of onCreate, so showLoading, hideLoading and showError rely on
 * onCreate having run. Login outcomes go through the core singleton's callback and end by popping
 * every activity from the shared stack manager.
 */
package com.soltetec.mambasdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.soltetec.mambasdk.api.ActivityStackManager;
import com.soltetec.mambasdk.core.SolteTecCore;
import com.soltetec.mambasdk.model.BaseModel;
import com.soltetec.mambasdk.netmanager.BaseContent;
import com.soltetec.mambasdk.presenter.Basepresenter;
import com.soltetec.mambasdk.ui.dialog.DpsLoadingDialog;
import com.soltetec.mambasdk.utils.DpsResourceUtil;
import com.soltetec.mambasdk.view.BaseView;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Objects;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    /**
     * Holds the runtime subclass's simple name, so logs from a subclass carry that subclass's name
     * rather than "BaseActivity".
     */
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Null until onCreate builds it; each activity owns its own dialog bound to itself as context.
     */
    private DpsLoadingDialog dpsLoadingDialog;

    public BaseActivity() {
    }

    /**
     * true requests portrait, false requests landscape. A null argument throws on unboxing.
     */
    private void setScreenRoate(Boolean screenRoate) {
        if (screenRoate) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    /**
     * Reads the platform's internal Window styleable array by reflection, resolves it against this
     * activity's theme and calls ActivityInfo's hidden static isTranslucentOrFloating on the
     * result. Any reflection or invoke failure is printed and yields false, which skips the Oreo
     * workaround in onCreate.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;

        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            TypedArray ta = this.obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (Boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                // Recycled in finally so the TypedArray is released even when the lookup or invoke
                // throws.
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isTranslucentOrFloating;
    }

    /**
     * Resets this activity's own ActivityInfo orientation to unspecified through reflection.
     * Returns false when the field cannot be reached or set.
     */
    private boolean fixOrientation() {
        boolean result = true;

        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo)field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Only on API 26 exactly and only for translucent or floating themes. On that release, a
        // fixed orientation on such an activity makes Activity.onCreate throw, so the orientation
        // is cleared before super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && this.isTranslucentOrFloating()) {
            boolean result = this.fixOrientation();
            Log.i(this.TAG, "onCreate fixOrientation when Oreo, result = " + result);
        }

        super.onCreate(savedInstanceState);
        // initPresenter must run before getPresenter; a null presenter simply skips attachView.
        this.initPresenter();
        if (this.getPresenter() != null) {
            this.getPresenter().attachView(this);
            Log.e(this.TAG, "activity taskid==" + this.getTaskId());
        }

        // Turns on Facebook SDK debug output and app-event logging each time any subclass is
        // created.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        this.dpsLoadingDialog = new DpsLoadingDialog(this);
    }

    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps its window from outliving the activity;
        // the presenter is detached afterwards.
        if (this.dpsLoadingDialog.isShowing()) {
            this.dpsLoadingDialog.dismiss();
        }

        if (this.getPresenter() != null) {
            this.getPresenter().detachView();
        }

    }

    public void showLoading() {
        // The guard makes repeated calls no-ops while the dialog is visible.
        if (!this.dpsLoadingDialog.isShowing()) {
            this.dpsLoadingDialog.show();
        }

    }

    /**
     * showProgress, hideProgress and onProgress are empty BaseView hooks; a subclass overrides
     * them if it needs progress display.
     */
    public void showProgress() {
    }

    public void hideLoading() {
        if (this.dpsLoadingDialog.isShowing()) {
            this.dpsLoadingDialog.dismiss();
        }

    }

    public void hideProgress() {
    }

    public void onProgress(int progress) {
    }

    /**
     * Hides the loading dialog first. If the toast cannot be made on the current thread, it is
     * made on the UI thread instead.
     */
    public void showError(final String msg) {
        this.hideLoading();

        try {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            this.runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Shows the cancel message, tells the login caller, then pops every activity on the shared
     * stack.
     */
    public void loginCancel() {
        this.showError("登录取消");
        // The caller receives BaseContent.FAIL with the same message that was shown in the toast.
        SolteTecCore.getInstance().getDpsCallback().omFail(BaseContent.FAIL, "登录取消");
        ActivityStackManager.getActivityStackManager().popAllActivity();
    }

    public void loginSuccess() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, normally the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // After the 1000 ms delay, the login callback fires first, then the dialog is
                // hidden and the whole stack is closed.
                SolteTecCore.getInstance().Logincallback();
                BaseActivity.this.hideLoading();
                ActivityStackManager.getActivityStackManager().popAllActivity();
            }
        }, 1000L);
    }

    /**
     * Each known code goes through showError, which also hides the loading dialog. Codes with no
     * case fall to default and show nothing, leaving the dialog as it was. Every case label must
     * be a compile-time constant from BaseContent.
     */
    public void onErrorCode(BaseModel model) {
        switch(model.getCode()) {
            default:
                break;
            case BaseContent.ALIPAY_FAIL:
                this.showError("支付宝查询失败！");
                break;
            case BaseContent.WX_ORDER_INIT_STATUS:
                this.showError("微信订单初始状态！");
                break;
            case BaseContent.WX_CALLBACK_FAIL:
                this.showError("微信异步回调失败！");
                break;
            case BaseContent.WX_TRADE_FAIL:
                this.showError("微信下单失败！");
                break;
            case BaseContent.RESULT_FAIL:
                this.showError("通信标识,请求结果失败！");
                break;
            case BaseContent.SIGN_FAIL:
                this.showError("参数格式校验错误");
                break;
            case BaseContent.FAIL:
                this.showError("通信标识,请求失败！");
                break;
            case BaseContent.PAYSUCCESS_LOAD_CALLBACK:
                this.showError("支付成功，第一次请求失败，正在尝试再次回调中");
                break;
            case BaseContent.REVOKED:
                this.showError("支付失败(其他原因，如银行返回失败)");
                break;
            case BaseContent.CLOSED:
                this.showError("支付已关闭！");
                break;
            case BaseContent.NOTPAY:
                this.showError("未支付！");
                break;
            case BaseContent.REFUND:
                this.showError("转入退款！");
                break;
            case BaseContent.PAYERROR:
                this.showError("支付失败");
                break;
            case BaseContent.PAYSUCCESS_CALLBACK_FAILED:
                this.showError("支付成功，回调失败！");
                break;
            case BaseContent.UID_NOT_EXIST:
                this.showError("用户不存在");
                break;
            case BaseContent.MERCHANT_NOT_EXIST:
                this.showError("厂商不存在");
                break;
            case BaseContent.GAME_NOT_EXIST:
                this.showError("游戏不存在");
                break;
            case BaseContent.NICKNAME_EXIST:
                this.showError("昵称已存在");
                break;
            case BaseContent.VERIFY_WRONG:
                this.showError("验证码错误");
                break;
            case BaseContent.TOKEN_VERIFY_FAILED:
                this.showError("token校验失败");
                break;
            case BaseContent.USERNAME_EXIST:
                this.showError("用户名已存在");
                break;
            case BaseContent.PASSWORD_AND_USERNAME_ERROR:
                this.showError("密码或账号错误");
                break;
            case BaseContent.CHECK_SIGN_FAILED:
                this.showError("签名校验失败");
                break;
            case BaseContent.WAIT_BUYER_PAY:
                this.showError("交易创建，等待买家付款！");
                break;
            case BaseContent.TRADE_CLOSED:
                this.showError("关闭交易！");
        }

    }

    /**
     * These helpers pass this activity and the name string to DpsResourceUtil, which returns an
     * int resource id.
     */
    protected int getId(String id) {
        return DpsResourceUtil.getId(this, id);
    }

    protected int getStringId(String id) {
        return DpsResourceUtil.getStringId(this, id);
    }

    @RequiresApi(
            api = 19
    )
    protected String getStringtext(String id) {
        // The @RequiresApi(19) annotation matches java.util.Objects, which the platform added in
        // API 19. requireNonNull(this) cannot throw, and the name is resolved through getStringId
        // first.
        return Objects.requireNonNull(this).getResources().getString(getStringId(id));
    }

    protected int getDrawableId(String id) {
        return DpsResourceUtil.getDrawableId(this, id);
    }

    protected int getMipmapId(String id) {
        return DpsResourceUtil.getMipmapId(this, id);
    }

    /**
     * Lets a presenter obtain a Context through the BaseView interface; the activity itself serves
     * as that Context.
     */
    public Context getContext() {
        return this;
    }

    /**
     * Called from onCreate after super.onCreate; an implementation should assign the field that
     * getPresenter returns.
     */
    public abstract void initPresenter();

    public abstract Basepresenter getPresenter();
}
