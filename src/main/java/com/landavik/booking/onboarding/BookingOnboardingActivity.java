/*
 * Builds its page list once in onCreate from four boolean extras, always in the order intro,
 * payment, location, push, and leaves out each page whose flag is false. The next button moves on
 * one page, except on the location page and, from Android 13, the push page. On those two it asks
 * for the permission and moves on only when the answer arrives. Once the index passes the last
 * page, the activity finishes with RESULT_OK. ResultContract builds the starting intent and turns
 * the result code into a Boolean.
 */
package com.landavik.booking.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.landavik.R;
import com.landavik.arch.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks a new user through what booking needs, one page per requested step: an introduction,
 * adding a payment, allowing location and allowing notifications (the last two ask for the
 * permission). Going through all pages is done; leaving with back is cancelled.
 */
public class BookingOnboardingActivity extends BaseActivity {

    /**
     * createIntent and onCreate share these keys; if the two ever used different keys, that flag
     * would read as false and its page would be left out.
     */
    private static final String EXTRA_SHOW_INTRO = "show_intro";
    private static final String EXTRA_SHOW_PAYMENT = "show_payment";
    private static final String EXTRA_SHOW_LOCATION = "show_location";
    private static final String EXTRA_SHOW_PUSH = "show_push";
    /**
     * Lets onRequestPermissionsResult pick out answers to this screen's own requests; both
     * permission requests use this code.
     */
    private static final int REQUEST_CODE_PERMISSION = 2001;

    private enum Page {
        INTRO(R.string.booking_onboarding_intro),
        PAYMENT(R.string.booking_onboarding_payment),
        LOCATION(R.string.booking_onboarding_location),
        PUSH(R.string.booking_onboarding_push);

        /**
         * A string resource id, handed to TextView.setText.
         */
        final int text;

        Page(int text) {
            this.text = text;
        }
    }

    private final List<Page> pages = new ArrayList<>();
    /**
     * Index into pages of the page on screen; once it reaches pages.size(), the walk-through is
     * over.
     */
    private int current;
    private TextView message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_onboarding);
        Intent intent = getIntent();
        if (intent.getBooleanExtra(EXTRA_SHOW_INTRO, false)) {
            pages.add(Page.INTRO);
        }
        if (intent.getBooleanExtra(EXTRA_SHOW_PAYMENT, false)) {
            pages.add(Page.PAYMENT);
        }
        if (intent.getBooleanExtra(EXTRA_SHOW_LOCATION, false)) {
            pages.add(Page.LOCATION);
        }
        if (intent.getBooleanExtra(EXTRA_SHOW_PUSH, false)) {
            pages.add(Page.PUSH);
        }
        message = findViewById(R.id.booking_onboarding_message);
        Button next = findViewById(R.id.booking_onboarding_next);
        next.setOnClickListener(view -> onNext());
        // With no flag set the list is empty, so this first call finishes the activity at once
        // with RESULT_OK.
        showPage();
    }

    private void showPage() {
        // For example, with only payment and push requested, pages has two entries; after two
        // advances current is 2, and the activity ends.
        if (current >= pages.size()) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        message.setText(pages.get(current).text);
    }

    private void onNext() {
        Page page = pages.get(current);
        if (page == Page.LOCATION) {
            // There is no advance here; the step moves on in onRequestPermissionsResult once the
            // system answers.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_PERMISSION);
        } else if (page == Page.PUSH && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE_PERMISSION);
        } else {
            // The push page also reaches this plain advance below Android 13, where no
            // notification permission is requested.
            current++;
            showPage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // The answer does not matter for the walk-through; it goes on either way.
            current++;
            showPage();
        }
    }

    /**
     * Starts the walk-through with its pages; the result is true when it was gone through, false
     * when it was left.
     */
    public static class ResultContract extends ActivityResultContract<ResultContract.Input, Boolean> {

        public static class Input {
            final boolean showIntro;
            final boolean showPayment;
            final boolean showLocation;
            final boolean showPush;

            public Input(boolean showIntro, boolean showPayment, boolean showLocation, boolean showPush) {
                this.showIntro = showIntro;
                this.showPayment = showPayment;
                this.showLocation = showLocation;
                this.showPush = showPush;
            }
        }

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Input input) {
            return new Intent(context, BookingOnboardingActivity.class)
                    .putExtra(EXTRA_SHOW_INTRO, input.showIntro)
                    .putExtra(EXTRA_SHOW_PAYMENT, input.showPayment)
                    .putExtra(EXTRA_SHOW_LOCATION, input.showLocation)
                    .putExtra(EXTRA_SHOW_PUSH, input.showPush);
        }

        @Override
        public Boolean parseResult(int resultCode, @Nullable Intent intent) {
            // Only RESULT_OK counts as done. Leaving with back keeps the default cancelled code,
            // and the returned intent is ignored.
            return resultCode == Activity.RESULT_OK;
        }
    }
}
