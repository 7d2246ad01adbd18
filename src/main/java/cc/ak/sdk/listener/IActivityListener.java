/*
 * The lifecycle hooks that AkSDK forwards from the game's activity when given a listener.
 */
package cc.ak.sdk.listener;

public interface IActivityListener {
    void onPause();

    void onResume();

    void onDestroy();
}
