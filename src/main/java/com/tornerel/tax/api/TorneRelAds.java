package com.tornerel.tax.api;

import android.content.Context;

import com.tornerel.tax.core.TorneRelAdsCore;

/**
 * The SDK's public face over TorneRelAdsCore.
 */
public class TorneRelAds {

    /**
     * The application context given to init, or null before init.
     */
    public static Context getContext() {
        return TorneRelAdsCore.getInstance().getContext();
    }
}
