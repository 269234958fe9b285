/*
 * Runtime permission helper for AppCompat activities. checkPermissions finds which of the given
 * permissions are not yet granted and requests only those. Every request uses
 * MY_PERMISSIONS_REQUEST_CODE, so results reach the activity's onRequestPermissionsResult with
 * that code. showHintDialog offers to request a list again or to close the activity.
 */
package com.soltetec.mambasdk.utils;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class CheckPermission {
	public static final int MY_PERMISSIONS_REQUEST_CODE = 1;// 权限请求码，回调时要用到

	/**
	 * Returns true only when every permission is already granted, and true for an empty array;
	 * false means a request was launched and its answer arrives later through the activity
	 * callback.
	 */
	public static boolean checkPermissions(AppCompatActivity act, String[] needPermissions) {
		List<String> lackPermissions = new ArrayList<String>();

		for(String permission : needPermissions){
			if(ContextCompat.checkSelfPermission(act,permission)!= PackageManager.PERMISSION_GRANTED){
				lackPermissions.add(permission);
			}
		}

		boolean isPermissioned = true;
		if (!lackPermissions.isEmpty()) {
			isPermissioned = false;
			applyPermissions(act,lackPermissions);

		}

		return isPermissioned;

	}

	private static void applyPermissions(AppCompatActivity act, List<String> lackPermissions) {
		// The list is turned into an array sized to fit, as requestPermissions takes an array.
		ActivityCompat.requestPermissions(act,lackPermissions.toArray(new String[lackPermissions.size()]),MY_PERMISSIONS_REQUEST_CODE);
	}

	/**
	 * The positive button requests the given permissions again with the same request code, and the
	 * negative one finishes the activity.
	 */
	public static void showHintDialog(final AppCompatActivity mAc, final List<String> permissions) {
		android.support.v7.app.AlertDialog dialog=new android.support.v7.app.AlertDialog.Builder(mAc).create();
		dialog.setMessage("app需要权限才能正常运行，请重新授权");
		dialog.setButton(AlertDialog.BUTTON_POSITIVE,"授权",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				applyPermissions(mAc,permissions);
				dialog.dismiss();
			}
		});

		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "退出", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mAc.finish();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
