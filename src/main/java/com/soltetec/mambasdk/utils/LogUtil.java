/*
 * Thin wrapper over android.util.Log that tags every message "dpssdk" and drops all output while
 * isShowLog is false.
 */
package com.soltetec.mambasdk.utils;

import android.util.Log;

/**
 * Log日志管理类
 *
 */
public class LogUtil {

	/**
	 * Public and mutable; setting it to false silences every method below.
	 */
	public static boolean isShowLog = true;


	public static void e(String string){
		if(isShowLog){
			Log.e("dpssdk", string);
		}
	}
	
	public static void i(String string){
		if(isShowLog){
			Log.i("dpssdk", string);
		}
	}

	public static void d(String string){
		if(isShowLog){
			Log.d("dpssdk", string);
		}
	}

	public static void w(String string){
		if(isShowLog){
			Log.w("dpssdk", string);
		}
	}

}
