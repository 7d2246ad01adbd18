/*
 * The channel payment entry behind AkSDK.pay; AkSDK.init installs the Huawei implementation.
 */
package cc.ak.sdk.plugin;

import cc.ak.sdk.bean.AkPayParam;

public interface IPayPlugin {
    void pay(AkPayParam param);
}
