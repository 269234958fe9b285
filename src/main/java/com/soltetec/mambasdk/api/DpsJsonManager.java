/*
 * Lazily builds one shared manager that owns one DpsJsonBuilder, and hands that builder out
 * through the static getJsonBuilder; initJsonManager only forces the creation early.
 */
package com.soltetec.mambasdk.api;

import com.soltetec.mambasdk.netmanager.DpsJsonBuilder;

/**
 * Json数据构造管理器
 */
public class DpsJsonManager {

	private DpsJsonBuilder mJsonBuilder;

	private static DpsJsonManager mManager;

	private DpsJsonManager() {
		mJsonBuilder = new DpsJsonBuilder();
	}

	/**
	 * 获取单例对象
	 * 
	 * @return 返回单例对象
	 */
	private static synchronized DpsJsonManager getInstance() {
		// Because getInstance is synchronized, concurrent first calls create just one manager, so
		// every caller shares the same builder.
		if (mManager == null) {
			mManager = new DpsJsonManager();
		}
		return mManager;
	}

	/**
	 * 初始化
	 */
	public static void initJsonManager() {
		getInstance();
	}

	/**
	 * 获取JsonBuilder
	 * 
	 * @return 返回JsonBuilder
	 */
	public static DpsJsonBuilder getJsonBuilder() {
		return getInstance().getmJsonBuilder();
	}

	/**
	 * 获取JsonBuilder
	 * 
	 * @return 返回JsonBuilder
	 */
	public DpsJsonBuilder getmJsonBuilder() {
		return mJsonBuilder;
	}

}
