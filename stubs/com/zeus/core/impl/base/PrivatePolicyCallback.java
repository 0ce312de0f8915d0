// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.core.impl.base;

/** Implemented by a plug-in that waits for the user's consent. */
public interface PrivatePolicyCallback {
    void onPrivacyPolicyAgree();
}
