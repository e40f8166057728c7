// Stand-in for the outside library com.zhy.autolayout (AutoLayoutActivity): the app's activity base, an AppCompatActivity; views are scaled through AutoUtils.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
