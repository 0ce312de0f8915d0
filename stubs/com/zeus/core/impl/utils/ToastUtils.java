// Stand-in for the host ad SDK that loads the plug-in (not the real SDK): called members only.
package com.zeus.core.impl.utils;

import android.widget.Toast;

import com.zeus.core.impl.ZeusSDK;

public class ToastUtils {
    public static void showToast(String msg) {
        Toast.makeText(ZeusSDK.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
