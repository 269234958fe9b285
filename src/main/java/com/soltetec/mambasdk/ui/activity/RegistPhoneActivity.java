/*
 * Shows a phone-and-password registration screen and passes the entered values to a
 * RegistPhonePresenter only while the terms checkbox is ticked. onCreate inflates the layout and
 * finds every view by resource name, wires the click and focus listeners, registers the activity
 * with ActivityStackManager and calls initView on the presenter created in initPresenter. The
 * pactCode field holds the agreement state and is shared by three paths. The checkbox listener
 * sets it to the agree or disagree constant. onPactClicked sends it to RegistPactActivity.
 * onActivityResult overwrites it with that screen's result code and ticks or clears the box to
 * match.
 */
package com.soltetec.mambasdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltetec.mambasdk.api.ActivityStackManager;
import com.soltetec.mambasdk.presenter.Basepresenter;
import com.soltetec.mambasdk.presenter.RegistPhonePresenter;
import com.soltetec.mambasdk.utils.DpsConstantsUtil;
import com.soltetec.mambasdk.utils.DpsResourceUtil;
import com.soltetec.mambasdk.view.RegistPhoneView;

public class RegistPhoneActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, RegistPhoneView {

    CheckBox cbRegPact;
    TextView dpsRegPactText;
    ImageView ivIconPhone;
    EditText etRegName;
    RelativeLayout rlLoginUser;
    ImageView ivIconPwd;
    EditText etRegPW;
    ImageView ivPwdEye;
    RelativeLayout rlLoginPwd;
    RelativeLayout regInfo;
    Button regBtn;
    ImageView ivLoginClose;
    TextView sdkVersion;
    RelativeLayout parentLayout;
    LinearLayout ll_reg_clause_view;
    RegistPhonePresenter mPresenter;
    /**
     * Holds DpsConstantsUtil.REGIST_PACT_AGREE_CODE or REGIST_PACT_DISAGREE_CODE after a checkbox
     * change, but briefly holds the raw result code from the terms screen (see onActivityResult).
     */
    int pactCode;

    /**
     * True while the password is masked; onIvPwdEyeClicked flips it on each tap.
     */
    private boolean isHideFirst = true;

    @Override
    public Basepresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void initPresenter() {
        mPresenter = new RegistPhonePresenter();
    }

    /**
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DpsResourceUtil.getLayoutId(this, "dps_reg_view"));
        cbRegPact=findViewById(getId("cb_reg_pact"));
        dpsRegPactText=findViewById(getId("dps_reg_pact_text"));
        ivIconPhone=findViewById(getId("iv_icon_phone"));
        etRegName=findViewById(getId("et_regName"));
        rlLoginUser=findViewById(getId("rl_login_user"));
        ivIconPwd=findViewById(getId("iv_icon_pwd"));
        etRegPW=findViewById(getId("et_regPW"));
        ivPwdEye=findViewById(getId("iv_pwd_eye"));
        rlLoginPwd=findViewById(getId("rl_login_pwd"));
        regInfo=findViewById(getId("regInfo"));
        regBtn=findViewById(getId("regBtn"));
        ivLoginClose=findViewById(getId("iv_login_close"));
        sdkVersion=findViewById(getId("sdkVersion"));
        parentLayout=findViewById(getId("parentLayout"));
        ll_reg_clause_view=findViewById(getId("ll_reg_clause_view"));
        // The activity itself is the listener, so onCheckedChanged checks the view id before
        // updating pactCode.
        cbRegPact.setOnCheckedChangeListener(this);

        findViewById(getId("regBtn")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistPhoneActivity.this.onRegBtnClicked();
            }
        });
        findViewById(getId("iv_pwd_eye")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistPhoneActivity.this.onIvPwdEyeClicked();
            }
        });
        findViewById(getId("dps_reg_pact_text")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistPhoneActivity.this.onPactClicked();
            }
        });
        findViewById(getId("iv_login_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistPhoneActivity.this.onIvLoginCloseClicked();
            }
        });
        ll_reg_clause_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the clause row can only tick the box, never clear it; the change still
                // goes through onCheckedChanged and sets pactCode to the agree code.
                RegistPhoneActivity.this.cbRegPact.setChecked(true);

            }
        });
        ActivityStackManager.getActivityStackManager().pushActivity(this);
        mPresenter.initView();
        // Starts in the agree state no matter how the checkbox is drawn initially; only a later
        // checkbox change or terms-screen result alters it.
        pactCode = DpsConstantsUtil.REGIST_PACT_AGREE_CODE;
        // Focus swaps the phone icon and the field frame between the focused (green) and normal
        // (gray) drawables; the password field below does the same with its own icon.
        etRegName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivIconPhone.setBackground(ContextCompat.getDrawable(RegistPhoneActivity.this, getDrawableId("dps_icon_shoujihao_focused")));
                    rlLoginUser.setBackground(ContextCompat.getDrawable(RegistPhoneActivity.this, getDrawableId("dps_editext_green")));
                } else {
                    ivIconPhone.setBackground(ContextCompat.getDrawable(RegistPhoneActivity.this, getDrawableId("dps_icon_shoujihao_normal")));
                    rlLoginUser.setBackground(ContextCompat.getDrawable(RegistPhoneActivity.this, getDrawableId("dps_editext_gray")));
                }
            }
        });

        etRegPW.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ivIconPwd.setBackground(ContextCompat.getDrawable(RegistPhoneActivity.this, getDrawableId("dps_icon_pwd_focused")));
                    rlLoginPwd.setBackground(ContextCompat.getDrawable(RegistPhoneActivity.this, getDrawableId("dps_editext_green")));
                } else {
                    ivIconPwd.setBackground(ContextCompat.getDrawable(RegistPhoneActivity.this, getDrawableId("dps_icon_pwd_normal")));
                    rlLoginPwd.setBackground(ContextCompat.getDrawable(RegistPhoneActivity.this, getDrawableId("dps_editext_gray")));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code equal to the agree constant ticks the box; any other code clears it.
        // setChecked calls onCheckedChanged only when the state really changes, so pactCode is
        // reset to the agree or disagree constant in that case and otherwise keeps the raw result
        // code.
        pactCode = resultCode;
        if (pactCode == DpsConstantsUtil.REGIST_PACT_AGREE_CODE) {
            cbRegPact.setChecked(true);
        } else {
            cbRegPact.setChecked(false);
        }
    }

    @Override
    public void sendSMSSuccess() {

    }

    public void onIvLoginCloseClicked() {
        loginCancel();
    }

    public void onPactClicked() {
        Intent intent = new Intent(this, RegistPactActivity.class);
        intent.putExtra("pactCode", pactCode);
        // pactCode is sent both as an extra and as the request code; onActivityResult ignores the
        // request code and reads only resultCode.
        startActivityForResult(intent, pactCode);

    }

    public void onIvPwdEyeClicked() {
        // On the first tap, HideReturnsTransformationMethod shows the password as plain text. The
        // next tap brings back PasswordTransformationMethod, which masks it again.
        if (isHideFirst) {
            ivPwdEye.setBackgroundResource(getDrawableId("dps_icon_eye_pressed"));
            etRegPW.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            isHideFirst = false;
        } else {
            ivPwdEye.setBackgroundResource(getDrawableId("dps_icon_eye_normal"));
            etRegPW.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            isHideFirst = true;
        }
        // Moves the cursor to the end of the current text after the transformation switch, so
        // typing continues after the last character; for an empty field the index is 0.
        int index = etRegPW.getText().toString().length();
        etRegPW.setSelection(index);
    }

    public void onRegBtnClicked() {
        String phone = etRegName.getText().toString();
        String pwd = etRegPW.getText().toString();
        // The fields are read as they stand, with empty strings included; this method does not
        // check them, and only the checkbox state decides whether regCheck runs or the reg_tip
        // message is shown.
        if (cbRegPact.isChecked()) {
            mPresenter.regCheck(phone, pwd);

        } else {
            showError(getString(DpsResourceUtil.getStringId(this, "reg_tip")));
        }
    }

    /**
     * Called when the checked state of a compound button has changed.
     *
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId()==getId("cb_reg_pact")) {
            if (isChecked) {
                pactCode = DpsConstantsUtil.REGIST_PACT_AGREE_CODE;
            } else {
                pactCode = DpsConstantsUtil.REGIST_PACT_DISAGREE_CODE;
            }
        }
    }

}
