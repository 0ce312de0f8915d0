// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.core.api;

import android.content.Intent;

import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;

public class ZeusPlatform {

    /** Hands an activity's intents and results on to the host's lifecycle listeners. */
    public static class Lifecycle {
        public static void onNewIntent(Intent intent) {
            for (ActivityLifecycleAdapter listener : ActivityLifecycleManager.getInstance().getListeners()) {
                listener.onNewIntent(intent);
            }
        }

        public static void onActivityResult(int requestCode, int resultCode, Intent data) {
            for (ActivityLifecycleAdapter listener : ActivityLifecycleManager.getInstance().getListeners()) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }

        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (ActivityLifecycleAdapter listener : ActivityLifecycleManager.getInstance().getListeners()) {
                listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
