/*
 * Keeps the pay records as an ordered token list, newest first, plus a map from token to record.
 * The two collections are changed together, so each stored token appears once in the list and once
 * as a map key.
 */
package com.soltetec.mambasdk.googlepay;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The stored pay records, laid out like DpsUserInfoStorageModel: the purchase tokens newest first,
 * and each token's record.
 */
public class MambaPaySPModel {
    private ArrayList<String> productIdList = new ArrayList<>();
    private HashMap<String, DpsPayParams> payParamsMap = new HashMap<>();

    public ArrayList<String> getProductIdList() {
        return productIdList;
    }

    HashMap<String, DpsPayParams> getPayParamsMap() {
        return payParamsMap;
    }

    /**
     * Removing first keeps tokens unique: with the list [b, a], adding a gives [a, b]. HashMap
     * accepts a null token as a key.
     */
    void addToHead(DpsPayParams payParams) {
        remove(payParams.getGoogle_token());
        productIdList.add(0, payParams.getGoogle_token());
        payParamsMap.put(payParams.getGoogle_token(), payParams);
    }

    void remove(String token) {
        productIdList.remove(token);
        payParamsMap.remove(token);
    }

    int count() {
        return productIdList.size();
    }
}
