/*
 * Keeps the recently used accounts and a few session values for the whole process. It saves them
 * through the shared-preference helper as MagicCrypt-encrypted strings. init stores the Context
 * and loads the account list, and every save method reuses that stored Context, so init must run
 * before any save. The list lives in a DpsUserInfoStorageModel, which is turned into JSON with
 * Gson, encrypted and written under JSON_INFO. The token, login way and a raw user-info string are
 * each encrypted and stored under their own keys, while the dps token, uid and the two flags are
 * only held in memory.
 */
package com.soltetec.mambasdk.userinfo;

import android.content.Context;
import android.util.Log;

import com.soltetec.mambasdk.utils.DpsConstantsUtil;
import com.soltetec.mambasdk.utils.DpsSharePreferenceUtil;
import com.google.gson.Gson;

import org.magiclen.magiccrypt.MagicCrypt;

/**
 * 所有与用户相关信息的管理类
 *
 */
public class DpsUserInfoManager {
    /**
     * One MagicCrypt built from the constants' key, bit length and IV does both encrypt and
     * decrypt, so values saved here can be read back only while those three constants stay the
     * same.
     */
    private MagicCrypt mMagicCrypt =new MagicCrypt(DpsConstantsUtil.JSON_CRYPTOKEY_VALUE,
						DpsConstantsUtil.JSON_BIT_VALUE,
						DpsConstantsUtil.JSON_INIT_VECTOR_VALUE);

    /**
     *	最多缓存多少个User信息
     */
    private static final int MAX_SAVE_USER_COUNT = 5;

    /**
     * Created on first getInstance call and shared afterwards.
     */
    private static DpsUserInfoManager mInstance;

    /**
     * Starts as an empty model so lookups work before init; loadUserInfos replaces it with the
     * stored copy.
     */
    private DpsUserInfoStorageModel userInfoStorageModel;
    /**
     * Null until init runs; every save method reads it instead of taking a Context argument.
     */
    private Context context;
    private String loginWay;

    private String dpsToken;
    private String dpsUid;
    private boolean isSwitchSubAccount=false;
    private boolean isModifyPassword=false;
    private DpsUserInfoManager(){
        userInfoStorageModel = new DpsUserInfoStorageModel();
    }

    public static DpsUserInfoManager getInstance(){
        // Creation is done under a lock on the class, so concurrent first calls end up sharing one
        // instance.
        synchronized (DpsUserInfoManager.class){
            if(mInstance==null){
                mInstance = new DpsUserInfoManager();
            }
        }

        return mInstance;
    }

    /**
     * The Context kept here is the one later used by saveUserInfoStorage, saveTokenStorage,
     * saveLoginWay and saveUserInfo.
     */
    public void init(Context context){
        this.context = context;
	loadUserInfos(context);
    }

    /**
     * Decrypts the string saved under JSON_INFO and parses it back into the storage model, undoing
     * saveUserInfoStorage; when nothing is stored, the in-memory list is kept as it is.
     */
    public void loadUserInfos(Context context){
		String fileString = DpsSharePreferenceUtil.getInstance(context).getString(DpsConstantsUtil.JSON_INFO);
		if(fileString!=null&&!fileString.isEmpty()){
			String decryptString = mMagicCrypt.decrypt(fileString);
			Gson gson = new Gson();
			userInfoStorageModel = gson.fromJson(decryptString,DpsUserInfoStorageModel.class);
		}
        // Gson can return null, for example for empty decrypted text, so an empty model is put in
        // its place and later calls never meet a null list.
        if(userInfoStorageModel==null){
            userInfoStorageModel = new DpsUserInfoStorageModel();
        }
       Log.d(getClass().getSimpleName(),"userInfoStoregeModel size:"+userInfoStorageModel.count());
    }

    /**
     * Puts the model at index 0, moving it there if its uid is already saved, then drops the last
     * entry once the list exceeds five; e.g. five saved uids plus a new sixth gives six, and index
     * 5 is removed. Nothing is written to storage here.
     */
    public void addUserModel(DpsUserModel userModel){
        userInfoStorageModel.addToHead(userModel);
        if(userInfoStorageModel.count()>MAX_SAVE_USER_COUNT){
            userInfoStorageModel.remove(userInfoStorageModel.count()-1);
        }
    }

    /**
     * Puts an account that has just logged in with its password at the head of the saved list, and
     * saves the list. Its token is its uid, as in SolteTecCore.
     */
    public void addUserModel(String account, String password, String token){
        DpsUserModel userModel = new DpsUserModel();
        userModel.setUserAccount(account);
        userModel.setUserPassword(password);
        userModel.setMainUserId(token);
        userModel.setLoginTicket(token);
        userModel.setLoginWay(DpsConstantsUtil.LOGINMAMBA);
        // Milliseconds divided by 1000, so the time is stored as whole seconds in text form.
        userModel.setLastLoginTime(String.valueOf(System.currentTimeMillis() / 1000));
        addUserModel(userModel);
        saveUserInfoStorage();
    }

    /**
     * Writes the whole list, not just changed entries, replacing whatever was saved under
     * JSON_INFO before.
     */
    public void saveUserInfoStorage(){
        Gson gson = new Gson();
        String jsonString = gson.toJson(userInfoStorageModel);
        String encryptString = mMagicCrypt.encrypt(jsonString);
        DpsSharePreferenceUtil.getInstance(context).saveString(DpsConstantsUtil.JSON_INFO,encryptString);
    }

	/**
	 * Returns the decrypted value written by saveTokenStorage, or an empty string when nothing is
	 * stored; loadLoginWay and loadUserInfo follow the same pattern for their own keys.
	 */
	public String loadUserToken(Context context) {
		String token = DpsSharePreferenceUtil.getInstance(context).getString(DpsConstantsUtil.TOKEN);

		if(token!=null&&!token.isEmpty()) {
			return mMagicCrypt.decrypt(token);
		}

		return "";
	}

	public String loadLoginWay(Context context) {
		String loginway = DpsSharePreferenceUtil.getInstance(context).getString(DpsConstantsUtil.LOGINWAY);

		if(loginway!=null&&!loginway.isEmpty()) {
			return mMagicCrypt.decrypt(loginway);
		}

		return "";
	}

	public String loadUserInfo(Context context){
		String userInfo = DpsSharePreferenceUtil.getInstance(context).getString(DpsConstantsUtil.JSON_USER_INFO);

		if(userInfo!=null&&!userInfo.isEmpty()) {
			return mMagicCrypt.decrypt(userInfo);
		}

		return "";
	}

	public void saveTokenStorage(String token) {
		String encryptString = mMagicCrypt.encrypt(token);
		DpsSharePreferenceUtil.getInstance(context).saveString(DpsConstantsUtil.TOKEN, encryptString);
	}

	public void saveLoginWay(String loginWay) {
		String encryptString = mMagicCrypt.encrypt(loginWay);
		DpsSharePreferenceUtil.getInstance(context).saveString(DpsConstantsUtil.LOGINWAY, encryptString);
	}

	public void saveUserInfo(String userinfo){
		String encryptString = mMagicCrypt.encrypt(userinfo);
		DpsSharePreferenceUtil.getInstance(context).saveString(DpsConstantsUtil.JSON_USER_INFO, encryptString);
	}

    /**
     * Removes by the model's uid from both the order list and the map; call saveUserInfoStorage to
     * make the change last.
     */
    public void deleteUserInfo(DpsUserModel userModel) {
	    userInfoStorageModel.remove(userModel);
    }

    /**
     * Returns the removed model; an index at or past count throws IndexOutOfBoundsException.
     */
    public DpsUserModel deleteUserInfo(int index){
        DpsUserModel userModel  = userInfoStorageModel.remove(index);

        return userModel;
    }
    public int count(){
        return userInfoStorageModel.count();
    }

    /**
     * 按最近使用顺序的下标获取用户信息
     */
    public DpsUserModel getUserModel(int index){
        if(index>=count() || index < 0) {
            throw  new IndexOutOfBoundsException("GETUserModelByIndex  count:"+count()+"   index:"+index);
        }

        // Index 0 is the most recently added account, since addToHead inserts at the front.
        String modelKey = userInfoStorageModel.getUserIdList().get(index);

        return getUserModel(modelKey);
    }

    /**
     * 根据用户 userdId 获取用户本地信息
     */
    public DpsUserModel getUserModel(String userId){
        DpsUserModel model = null;
        if(userId!=null){
            DpsUserModel userModel = userInfoStorageModel.getUserModelMap().get(userId);
            if(userModel!=null){
                // A copy is returned, so changing it does not touch the cached entry; pass it to
                // addUserModel to store changes.
                model = userModel.clone();
            }
        }
        return model;
    }

	/**
	 * Compares the token with each entry's login ticket; if several entries match, the copy of the
	 * last one visited in map order is returned, and no match gives null.
	 */
	public DpsUserModel getUserModelbytoken(String token) {
		DpsUserModel model  = null;
		if(token!=null){
			for(DpsUserModel userModel : userInfoStorageModel.getUserModelMap().values()){
				if(token.equals(userModel.getLoginTicket())){
					model = userModel.clone();
				}
			}
		}

		return model;
	}

    /**
     * Returns the live model, not a copy, so changes through it alter the cache directly.
     */
    public DpsUserInfoStorageModel getUserInfoStorageModel() {
        return userInfoStorageModel;
    }

    /**
     * Never returns null: an empty list yields a fresh blank model instead of the head entry.
     */
    public DpsUserModel getCurrentUserModel(){
	DpsUserModel userModel = count()>0 ? getUserModel(0) : null;
	if(userModel==null){
	    return new DpsUserModel();
	}
        return userModel;
    }

	public String getDpsToken() {
		return dpsToken;
	}

	public void setDpsToken(String dpsToken) {
		this.dpsToken = dpsToken;
	}

	public String getDpsUid() {
		return dpsUid;
	}

	public void setDpsUid(String dpsUid) {
		this.dpsUid = dpsUid;
	}

	public String getLoginWay() {
		return loginWay;
	}

	public void setLoginWay(String loginWay) {
		this.loginWay = loginWay;
	}

	public boolean isSwitchSubAccount() {
		return isSwitchSubAccount;
	}

	public void setSwitchSubAccount(boolean switchSubAccount) {
		isSwitchSubAccount = switchSubAccount;
	}

	public boolean isModifyPassword() {
		return isModifyPassword;
	}

	public void setModifyPassword(boolean modifyPassword) {
		isModifyPassword = modifyPassword;
	}
}
