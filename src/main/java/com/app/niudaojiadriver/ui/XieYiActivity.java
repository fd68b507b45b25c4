/*
 * Screen that adds nothing to BaseActivity's onCreate and sets no layout or views of its own.
 */
package com.app.niudaojiadriver.ui;

import android.os.Bundle;

import com.app.niudaojiadriver.BaseActivity;

/**
 *用户协议
 */
public class XieYiActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
