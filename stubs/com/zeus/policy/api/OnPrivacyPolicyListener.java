// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.policy.api;

public interface OnPrivacyPolicyListener {
    void onAccept();

    void onRefuse();
}
