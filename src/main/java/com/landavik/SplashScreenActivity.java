package com.landavik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.landavik.arch.BaseActivity;
import com.landavik.booking.BookingFlowActivity;
import com.landavik.databinding.SplashscreenActivityBinding;
import com.landavik.di.components.ActivityInjector;
import com.landavik.start.StartActivity;

import javax.inject.Inject;

/**
 * The launcher screen: the brand and a loader while the presenter gets the app ready, the check
 * mark when a voucher code it was opened with is added; then the start or the booking screens.
 */
public class SplashScreenActivity extends BaseActivity implements SplashScreenPresenter.View {

    /** A voucher code to add, as the other screens take it. */
    public static final String INTENT_EXTRA_VOUCHER_CODE = "INTENT_EXTRA_VOUCHER_CODE";

    @Inject
    SplashScreenPresenter presenter;

    private SplashscreenActivityBinding binding;

    @Override
    public void onInject(ActivityInjector injector) {
        super.onInject(injector);
        injector.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SplashscreenActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter.start(this, getIntent().getStringExtra(INTENT_EXTRA_VOUCHER_CODE));
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void showVoucherAdded() {
        binding.loaderProgress.setVisibility(View.GONE);
        binding.voucherAddedSuccessScreen.getRoot().setVisibility(View.VISIBLE);
    }

    @Override
    public void showVoucherNotAdded(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void navigateToBookingFlow() {
        startActivity(BookingFlowActivity.intentBuilder().setShowSplashScreen(true).build(this));
        finish();
    }

    @Override
    public void navigateToStart(boolean animateCurtain, @Nullable String voucherCode, boolean showLoggedOutNotice, @Nullable String loginEmail) {
        StartActivity.IntentBuilder builder = StartActivity.intentBuilder().setVoucherCode(voucherCode);
        if (animateCurtain) {
            builder.animateCurtain();
        }
        if (showLoggedOutNotice) {
            builder.showLoggedOutDialog().loginScreen(loginEmail);
        }
        Intent intent = builder.build(this);
        startActivity(intent);
        finish();
    }
}
