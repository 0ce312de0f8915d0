// Stand-in for the ad network SDK (an ad service, not rebuilt): called members only; ads come from AdInventory.
package com.vivo.mobilead.manager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The ads the network serves, per position id, as the caller (the example, a test) sets them. */
public final class AdInventory {
    private static final Map<String, Ad> ADS = new HashMap<>();

    public static final class Ad {
        public final String title;
        public final String desc;
        public final String iconUrl;
        public final List<String> imgUrls;
        public final int materialMode;
        public final int price;

        public Ad(String title, String desc, String iconUrl, List<String> imgUrls, int materialMode, int price) {
            this.title = title;
            this.desc = desc;
            this.iconUrl = iconUrl;
            this.imgUrls = imgUrls;
            this.materialMode = materialMode;
            this.price = price;
        }
    }

    public static void put(String posId, Ad ad) {
        ADS.put(posId, ad);
    }

    public static void clear() {
        ADS.clear();
    }

    static Ad get(String posId) {
        return ADS.get(posId);
    }
}
