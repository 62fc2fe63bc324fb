package com.landavik;

import android.os.Bundle;

import com.landavik.arch.BaseActivity;
import com.landavik.databinding.SplashscreenActivityBinding;

/**
 * The launcher screen: the brand, and a loader while the app gets ready.
 */
public class SplashScreenActivity extends BaseActivity {

    private SplashscreenActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SplashscreenActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
