package com.google.android.gms.common.util;

/* Stand-in for a Google Mobile Ads type that oo0.java names (see internal/ads/AdsStandIn.java). */
public interface f { }
