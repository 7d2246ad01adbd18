// Stand-in for Huawei's account SDK: it holds no resources to release.
package com.huawei.hwid.openapi;

public class OpenHwID {
    public static void releaseResouce() {
    }
}
