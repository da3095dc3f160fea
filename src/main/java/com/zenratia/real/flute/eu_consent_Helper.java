package com.zenratia.real.flute;

/**
 * Ad unit ids the screens read.
 */
public class eu_consent_Helper {
    // AdMob's public sample interstitial unit, which serves only test ads.
    public static final String admob_interstial_ad_id = "ca-app-pub-3940256099942544/1033173712";
}
