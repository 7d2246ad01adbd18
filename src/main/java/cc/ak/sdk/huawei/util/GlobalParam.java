/*
 * Static channel parameters and pay orientation, shared by the Huawei plugin code. Until assigned,
 * the strings are null and PAY_ORI is 0.
 */
package cc.ak.sdk.huawei.util;

public class GlobalParam {
    public static String APP_ID;
    public static String PAY_ID;
    public static String PAY_RSA_PUBLIC;
    public static String PAY_RSA_PRIVATE;
    public static String BUO_SECRET;
    /** 1 为竖屏，2 为横屏 */
    public static int PAY_ORI;
}
