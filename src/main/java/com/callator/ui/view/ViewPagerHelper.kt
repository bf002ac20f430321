package com.callator.ui.view

import android.content.Context

/** Per-adapter helper that BannerViewPager keeps beside its wrapped adapter; holds the context. */
class ViewPagerHelper(val context: Context)
