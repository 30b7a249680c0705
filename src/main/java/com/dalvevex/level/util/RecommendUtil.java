/*
 * Keeps the user's personalized-ads choice in Myapp.mSettings, true by default, and turns it into
 * the JSON that the TTAdSdk config takes: an array with one object whose personal_ads_type is "1"
 * when on and "0" when off, e.g. [{"personal_ads_type":"0"}]. Saving the flag does not reach the
 * SDK; setRecommend must be called afterwards to push it.
 */
package com.dalvevex.level.util;

import android.content.SharedPreferences;

import com.dalvevex.level.Myapp;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendUtil {

    private static final String SHOW_RECOMMEND_KEY = "show_recommend";
    public static boolean isShowRecommend(){
        return Myapp.mSettings.getBoolean(SHOW_RECOMMEND_KEY,true);
    }

    public static void setShowRecommend(boolean isShow){
        SharedPreferences.Editor edit = Myapp.mSettings.edit();
        edit.putBoolean(SHOW_RECOMMEND_KEY,isShow);
        // commit blocks until the write is on disk; its success result is ignored.
        edit.commit();
    }

    public static void setRecommend(){
        setCsjRecommend();
    }

    //csj
    public static void setCsjRecommend(){
        String personalAdsType = "1";
        if(!isShowRecommend()){
            personalAdsType = "0";
        }
        TTAdConfig config = new TTAdConfig.Builder()
                .data(getData(personalAdsType))
                .build();
        TTAdSdk.updateAdConfig(config);
    }

    private static String getData(String personalAdsType) {
        // Stays empty if building the JSON throws, so the SDK then gets an empty data string.
        String ret = "";
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("personal_ads_type", personalAdsType);
            array.put(object);
            ret = array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Builds the same string from the stored flag without pushing it to the SDK.
     */
    public static String getData() {
        String personalAdsType = "1";
        if(!isShowRecommend()){
            personalAdsType = "0";
        }
        String ret = "";
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("personal_ads_type", personalAdsType);
            array.put(object);
            ret = array.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

}
