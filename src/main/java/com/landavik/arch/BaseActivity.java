package com.landavik.arch;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.landavik.LandavikNewApplication;
import com.landavik.di.components.ActivityInjector;

/**
 * Base of the app's activities: injects them through {@link #onInject} before their onCreate work.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onInject(((LandavikNewApplication) getApplication()).getAppComponent());
        super.onCreate(savedInstanceState);
    }

    public void onInject(ActivityInjector injector) {
    }
}
