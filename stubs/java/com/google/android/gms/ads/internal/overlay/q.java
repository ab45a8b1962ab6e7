package com.google.android.gms.ads.internal.overlay;

/* Stand-in for a Google Mobile Ads type that oo0.java names (see internal/ads/AdsStandIn.java). */
public interface q { }
