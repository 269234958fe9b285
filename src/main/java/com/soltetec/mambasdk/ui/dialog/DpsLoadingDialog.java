/*
 * Builds a dialog with a transparent background whose only image spins continuously. The
 * constructor sets the layout, attaches the animation to the image and starts it, so the spinner
 * is already moving when the dialog is shown. Touches outside the dialog do not dismiss it.
 */
package com.soltetec.mambasdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.soltetec.mambasdk.utils.DpsResourceUtil;

public class DpsLoadingDialog extends Dialog {
    private DpsLoadingDialog dpsLoadingDialog;
    private ImageView mLoadingView;


    RotateAnimation mLoadingAnimation;

    public DpsLoadingDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(DpsResourceUtil.getLayoutId(context, "dps_loading_dialog2"));
        mLoadingView = findViewById(DpsResourceUtil.getId(context, "pb_load_bar"));
        // Rotates a full turn from 0 to 360 degrees around the image's own centre (pivot 0.5 of
        // its width and height), so the image spins in place instead of swinging around a corner.
        mLoadingAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //设置动画时间为1.5秒
        mLoadingAnimation.setDuration(1500);
        //设置动画为循环
        mLoadingAnimation.setRepeatCount(Animation.INFINITE);
        //设置动画每一帧的间隔时间为匀速
        mLoadingAnimation.setInterpolator(new LinearInterpolator());
        //将动画实例保存到View中
        mLoadingView.setAnimation(mLoadingAnimation);
        //保存动画到View之后启动动画
        mLoadingAnimation.startNow();

        setCanceledOnTouchOutside(false);//透明区域点击无反应
    }
}
