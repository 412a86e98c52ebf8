package com.milerio.detector.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Every screen sets its layout from getLayout(), then finds its views in initView() and hooks up
 * its listeners in initListener().
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        initView();
        initListener();
    }

    protected abstract int getLayout();

    protected abstract void initView();

    protected abstract void initListener();
}
