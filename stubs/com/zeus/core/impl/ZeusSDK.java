// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.core.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.zeus.ads.api.entity.AdInitParams;
import com.zeus.ads.api.plugin.IAdPluginAdapter;
import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.policy.api.OnPrivacyPolicyListener;
import com.zeus.policy.api.ZeusPrivacyPolicy;

import java.util.HashMap;
import java.util.Map;

/** The host SDK: holds the app, the loaded ad plug-in and the position ids named by the app. */
public class ZeusSDK {
    private static final ZeusSDK INSTANCE = new ZeusSDK();

    private Application mApplication;
    private IAdPluginAdapter mAdPlugin;
    private final Map<String, String> mAdPosIds = new HashMap<>();

    public static ZeusSDK getInstance() {
        return INSTANCE;
    }

    /** The app hands its application over when it starts. */
    public void init(Application application) {
        mApplication = application;
        mAdPlugin = null;
        mAdPosIds.clear();
        ActivityLifecycleManager.getInstance().attach(application);
    }

    /** Loads an ad plug-in with its settings and the position ids the app gives its named ads. */
    public void loadAdPlugin(IAdPluginAdapter plugin, AdInitParams params, Map<String, String> adPosIds) {
        mAdPlugin = plugin;
        mAdPosIds.putAll(adPosIds);
        plugin.init(mApplication, params);
    }

    public IAdPluginAdapter getAdPlugin() {
        return mAdPlugin;
    }

    public String getAdPosId(String name) {
        return mAdPosIds.get(name);
    }

    public Application getApplication() {
        return mApplication;
    }

    public boolean isDebugMode() {
        return (mApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public String getOID() {
        return Settings.Secure.getString(mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public boolean isLandscapeGame() {
        return mApplication.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    /**
     * Asks for consent to the privacy policy, unless it was given before. Agreeing records it and
     * tells the loaded plug-in before the listener.
     */
    public void showPrivacyPolicy(Activity activity, boolean showAgain, final OnPrivacyPolicyListener listener) {
        if (!showAgain && ZeusPrivacyPolicy.getInstance().isAgreePolicy()) {
            listener.onAccept();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Privacy policy")
                .setMessage("Agree to the privacy policy to use personalised ads.")
                .setCancelable(false)
                .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ZeusPrivacyPolicy.getInstance().setAgreePolicy(true);
                        if (mAdPlugin instanceof PrivatePolicyCallback) {
                            ((PrivatePolicyCallback) mAdPlugin).onPrivacyPolicyAgree();
                        }
                        listener.onAccept();
                    }
                })
                .setNegativeButton("Refuse", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onRefuse();
                    }
                })
                .show();
    }
}
