// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.ads.api.activity;

import android.app.Activity;

/** The host's base for its full-screen activities. */
public class ZeusFullScreenActivity extends Activity {
}
