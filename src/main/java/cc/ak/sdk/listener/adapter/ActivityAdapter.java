/*
 * An IActivityListener whose every hook does nothing; extend it and override only the hooks that
 * need work.
 */
package cc.ak.sdk.listener.adapter;

import cc.ak.sdk.listener.IActivityListener;

public class ActivityAdapter implements IActivityListener {
    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }
}
