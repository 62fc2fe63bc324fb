package com.landavik.di.components;

import com.landavik.start.StartActivity;

/**
 * Injects the activities; each BaseActivity calls it from onInject before its onCreate work.
 */
public interface ActivityInjector {

    void inject(StartActivity activity);
}
