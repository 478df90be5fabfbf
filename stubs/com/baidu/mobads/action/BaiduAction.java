// Stand-in for Baidu's attribution SDK (com.baidu.mobads.action.BaiduAction): records the permission result.
package com.baidu.mobads.action;

public class BaiduAction {
    public static int lastRequestCode;
    public static String[] lastPermissions;
    public static int[] lastResults;

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        lastRequestCode = requestCode;
        lastPermissions = permissions;
        lastResults = grantResults;
    }
}
