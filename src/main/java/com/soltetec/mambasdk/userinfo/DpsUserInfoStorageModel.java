/*
 * Holds saved accounts as an ordered list of uids, most recent first, plus a map from uid to
 * model. Every add and remove updates both, so each listed uid has exactly one map entry. When an
 * add reuses a uid, the old model's sub-accounts are merged into the new one before the old entry
 * is removed. The package-private accessors keep direct access within this package, used by
 * DpsUserInfoManager.
 */
package com.soltetec.mambasdk.userinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息本地缓存的数据结构
 *
 */
public class DpsUserInfoStorageModel {
    /**
     *  用户id使用时间的顺序记录表
     */

    private ArrayList<String> userIdList ;
    /**
     *  用户id 和用户model 一对一关系
     */

    private HashMap<String,DpsUserModel> userModelMap;

    /**
     * Small initial capacity; both collections grow as accounts are added.
     */
    DpsUserInfoStorageModel() {
        userIdList = new ArrayList<>(2);
        userModelMap = new HashMap<>(2);
    }

    ArrayList<String> getUserIdList() {
        return userIdList;
    }

    public void setUserIdList(ArrayList<String> userIdList) {
        this.userIdList = userIdList;
    }

    HashMap<String, DpsUserModel> getUserModelMap() {
        return userModelMap;
    }

    public void setUserModelMap(HashMap<String, DpsUserModel> userModelMap) {
        this.userModelMap = userModelMap;
    }

    /**
     * The merge must run before the removal, because it reads the old entry from the map; e.g.
     * list [A, B] plus a new B gives [B, A], with the old B's sub-accounts carried over.
     */
    void addToHead(DpsUserModel userModel){

        DpsUserModel tempUserModel = mergeOldUserModel(userModel);

        if (userIdList.contains(userModel.getMainUserId())) {
            remove(userModel);
        }
	userIdList.add(0,tempUserModel.getMainUserId());
	userModelMap.put(tempUserModel.getMainUserId(),tempUserModel);
    }

    /**
     * Same as addToHead, except the uid goes to the end of the order list.
     */
    public void append(DpsUserModel userModel){
	DpsUserModel tempUserModel = mergeOldUserModel(userModel);

	if (userIdList.contains(userModel.getMainUserId())) {
	    remove(userModel);
	}

	userIdList.add(tempUserModel.getMainUserId());
	userModelMap.put(tempUserModel.getMainUserId(),tempUserModel);

    }

    /**
     * True only when the uid was present in both the list and the map.
     */
    boolean remove(DpsUserModel userModel) {
	boolean userIdListRemoveState = userIdList.remove(userModel.getMainUserId());
	DpsUserModel tempUserModel = userModelMap.remove(userModel.getMainUserId());
        return userIdListRemoveState&&tempUserModel!=null;
    }

    /**
     * Removes the uid from the list by position, then its model from the map, and returns that
     * model.
     */
    DpsUserModel remove(int index){
        if(index >= count()){
            throw new IndexOutOfBoundsException("Index:"+index+"   size:"+count())  ;

        }
        String userId = userIdList.remove(index);

        return userModelMap.remove(userId);
    }

    int count(){
        return userIdList.size();
    }

    /**
     * Copies the stored model's sub-accounts into the incoming model only for keys it lacks, so
     * incoming values win; e.g. old {a:1, b:2} and new {b:9} give {b:9, a:1}. It changes and
     * returns the argument itself.
     */
    private DpsUserModel mergeOldUserModel(DpsUserModel userModel){
        if(userIdList.indexOf(userModel.getMainUserId())!=-1) {
            DpsUserModel tempUserModel = userModelMap.get(userModel.getMainUserId());
            Map<String, String> affiliateAccountMap = tempUserModel.getSubAccountMap();
            for (Map.Entry<String,String> entry :affiliateAccountMap.entrySet()){
                if(! userModel.getSubAccountMap().containsKey(entry.getKey())) {
                    userModel.getSubAccountMap().put(entry.getKey(), entry.getValue());
                }
            }
        }
        return userModel;
    }
}
