package com.calriza.freecallpro.base;

import com.calriza.easeandroid.activity.BaseTitleActivity;

/*******
 * 基础广告页
 */
public abstract class BaseNativeAdActivity extends BaseTitleActivity {

}
