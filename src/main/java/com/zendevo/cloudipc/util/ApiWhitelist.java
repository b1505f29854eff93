/*
 * Decides whether an API method name belongs to one of two fixed lists: calls that need no
 * authorization and calls that do. isAllowedApi accepts a name found in either list. Matching is
 * exact and case-sensitive through String.equals, so a null or differently cased name never
 * matches and yields false.
 */
package com.zendevo.cloudipc.util;

public class ApiWhitelist {

    public static String[]  noAuthApis = {
            "authorize",
            "user.regist_v2",
            "user.resetpwd"
    }; 
    
    /**
     * "permission.query_ipc" is listed twice. This does not change any result, because each lookup
     * returns at the first match.
     */
    public static String[] authApis = {
                "user.get_user_info",   
                "user_ipc_setting_v2_0.add",
                "user_ipc_setting_v2_0.update",
                "user_ipc_setting_v2_0.list",
                "permission.query_ipc",
                "fcmall.app_purchase",
                "fcmall.app_purchaseDoPay_result",
                "fcmall.queryOrder",
                "fcmall.cancelOrder",
                "fcmall.deleteOrder",
                "fcmall.app_multi_purchase",
                "fcmall.app_multi_pay",
                "permission.active",
                "permission.query_user_not_active",
                "permission.query_ipc",
                "permission.query_not_active"
    }; 
    
    public static boolean isAllowedApi(String currentApi){
        // The no-auth list is checked first, and the || stops there on a hit, so authApis is
        // scanned only for names absent from noAuthApis.
        return isNoAuthApi(currentApi) || isAuthApi(currentApi);
    }
    
    public static boolean isNoAuthApi(String currentApi){
        for(int i = 0; i < noAuthApis.length; i ++){
            String api = noAuthApis[i];
            if(api.equals(currentApi)){
                return true;
            }
        }
        return false;
    }
    
    public static boolean isAuthApi(String currentApi){
        for(int i = 0; i < authApis.length; i ++){
            String api = authApis[i];
            if(api.equals(currentApi)){
                return true;
            }
        }
        return false;
    }
}
