// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.policy.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.zeus.core.impl.ZeusSDK;

/** The user's consent to the privacy policy, kept across launches. */
public class ZeusPrivacyPolicy {
    private static final ZeusPrivacyPolicy INSTANCE = new ZeusPrivacyPolicy();

    public static ZeusPrivacyPolicy getInstance() {
        return INSTANCE;
    }

    public boolean isAgreePolicy() {
        return prefs().getBoolean("agree", false);
    }

    public void setAgreePolicy(boolean agree) {
        prefs().edit().putBoolean("agree", agree).apply();
    }

    private SharedPreferences prefs() {
        return ZeusSDK.getInstance().getApplication().getSharedPreferences("zeus_privacy_policy", Context.MODE_PRIVATE);
    }
}
