// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.core.impl.base.lifecycle;

import android.content.Intent;

/** A lifecycle listener that overrides only what it needs. */
public class ActivityLifecycleAdapter {
    public void onResume() {
    }

    public void onPause() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
