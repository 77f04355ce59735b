package com.dallalix.aboutus.travemark.activity;

import android.app.Activity;

/**
 * 旅行圈详情。只有 TraveCircleFragment.showMore 打开它（没有调用者），不带数据，所以是空页面。
 */
public class TraveCircleDetailActivity extends Activity {
}
