package com.landavik.di.components;

/**
 * Injects the activities; each BaseActivity calls it from onInject before its onCreate work.
 */
public interface ActivityInjector {
}
