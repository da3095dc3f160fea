/*
 * Stand-in for AdMob, an ad service that is not rebuilt here: the adapter class that names the
 * network extras of a request.
 */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
