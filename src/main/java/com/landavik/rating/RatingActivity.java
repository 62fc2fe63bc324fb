/*
 * Lets the user rate a finished order with stars, category chips and a free-text comment, then
 * sends the rating through RatingPresenter. ResultContract starts the screen with an order id and
 * a preselected star rating. It reads back the order id and whether a rate-app prompt should
 * follow, which is true for four or five stars. The presenter drives the screen through the
 * RatingPresenter.View callbacks: category chips, question text, send button state, loader, and
 * success or error. On success the result is set first, and the activity finishes when the check
 * mark animation completes.
 */
package com.landavik.rating;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.transition.Transition;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.landavik.R;
import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.arch.BaseActivity;
import com.landavik.content.base.translate.AndroidTranslate;
import com.landavik.content.booking.CheckMarkAnimationScreen;
import com.landavik.databinding.ActivityRatingBinding;
import com.landavik.di.components.ActivityInjector;
import com.landavik.loader.CheckMarkAnimationManager;
import com.landavik.loader.LoaderViewManager;
import com.landavik.resource.StringKey;
import com.landavik.user.CategoryRating;
import com.landavik.util.EditTextExtKt;
import com.landavik.util.KeyboardUtil;
import com.landavik.util.StringUtil;
import com.landavik.util.ViewExtKt;

import java.util.List;

import javax.inject.Inject;

public class RatingActivity extends BaseActivity implements RatingPresenter.View {

    /**
     * These extra keys are private, so only ResultContract and this activity write or read them.
     */
    private static final String RESULT_ORDER_ID = "RESULT_ORDER_ID";
    private static final String ARGUMENT_SELECTED_RATING = "ARGUMENT_SELECTED_RATING";
    private static final String ARGUMENT_ORDER_ID = "ARGUMENT_ORDER_ID";
    private static final String RESULT_SHOW_PLAY_STORE_RATE_DIALOG = "RESULT_SHOW_PLAY_STORE_RATE_DIALOG";
    /**
     * Ratings of 4 and 5 make shouldDisplayRateOnPlayStoreDialog true; a rating of 3 or lower
     * makes it false.
     */
    private static final int MINIMUM_RATING = 4;

    private ActivityRatingBinding binding;
    private boolean isRatingCommentAnimationRunning = false;

    @Inject
    RatingPresenter presenter;

    private CheckMarkAnimationScreen checkMarkAnimationScreen;

    /**
     * createIntent always puts both extras, which is why the getExtras() calls below can assume a
     * non-null Bundle when the screen is started this way.
     */
    public static class ResultContract extends ActivityResultContract<ResultContract.Input, ResultContract.Output> {

        public static class Input {
            public final String orderId;
            public final int rating;

            public Input(String orderId, int rating) {
                this.orderId = orderId;
                this.rating = rating;
            }
        }

        public static class Output {
            public final String orderId;
            public final boolean showPlayStoreRateDialog;

            /**
             * The constructor is package-private, so outside code receives an Output only from
             * parseResult.
             */
            Output(String orderId, boolean showPlayStoreRateDialog) {
                this.orderId = orderId;
                this.showPlayStoreRateDialog = showPlayStoreRateDialog;
            }
        }

        @Override
        public Intent createIntent(@NonNull Context context, Input input) {
            Intent intent = new Intent(context, RatingActivity.class);
            intent.putExtra(ARGUMENT_ORDER_ID, input.orderId);
            intent.putExtra(ARGUMENT_SELECTED_RATING, input.rating);
            return intent;
        }

        @Override
        public Output parseResult(int resultCode, @Nullable Intent intent) {
            // Leaving with back never calls setResult, so the result is RESULT_CANCELED and
            // callers receive null, which they must handle.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                return new Output(
                        StringUtil.emptyIfNull(intent.getStringExtra(RESULT_ORDER_ID)),
                        intent.getBooleanExtra(RESULT_SHOW_PLAY_STORE_RATE_DIALOG, false));
            }

            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drawing is edge to edge, and the listener passes IME, system bar and navigation bar
        // insets to applyInsets. It is set on every resume, and a new listener replaces the one
        // already on the root view.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, insets) -> {
            int typeMask = WindowInsetsCompat.Type.ime() | WindowInsetsCompat.Type.systemBars()
                    | WindowInsetsCompat.Type.navigationBars();
            return ViewExtKt.applyInsets(v, typeMask, insets);
        });
        presenter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the view is torn down.
        presenter.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRatingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The shared-element enter transition waits until the title, listeners and preselected
        // star are set below.
        postponeEnterTransition();

        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.RATE_OPEN);
        setUpTitle();
        setUpSendRatingClickListener();
        // Send stays disabled until the presenter enables it through enableSendButton.
        enableSendButton(false);
        // The presenter must be injected through onInject before this point; setUpTitle above
        // already calls it.
        presenter.init(this);
        binding.ratingBar.setOnClickCallback(presenter);
        setUpCommentSizeListener();
        addTransitionListener();
        setUpSelectedRating();
        clearCommentFocus();

        startPostponedEnterTransition();
    }

    private void addTransitionListener() {
        getWindow().getSharedElementEnterTransition().addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                // Once the shared element lands, the rating content fades to full opacity over 800
                // ms. setListener(null) clears any listener left on this view's animator.
                binding.ratingLayout.animate().alpha(1f).setDuration(800).setListener(null);
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
    }

    private void setUpSendRatingClickListener() {
        binding.sendButton.setOnClickListener(v -> {
            // A click does nothing while no star is selected, even if the button is enabled.
            if (binding.ratingBar.getRating() > 0) {
                hideKeyboard();
                presenter.onSaveButtonClicked(getIntent().getExtras().getString(ARGUMENT_ORDER_ID), getComment(), getString(R.string.app_name));
            }
        });
    }

    private void setUpSelectedRating() {
        // The extra is 1-based and the bar index is 0-based: a rating of 3 becomes
        // setActiveStar(2). A missing extra gives -1, which leaves no star active.
        int selectedRating = getIntent().getExtras().getInt(ARGUMENT_SELECTED_RATING, -1);
        if (selectedRating > 0) {
            binding.ratingBar.setActiveStar(selectedRating - 1);
        }
        startPostponedEnterTransition();
    }

    @Override
    public void onInject(ActivityInjector injector) {
        super.onInject(injector);
        injector.inject(this);
    }

    private void setUpTitle() {
        StringKey ratingTitle = presenter.getRatingTitle(getIntent().getExtras().getString(ARGUMENT_ORDER_ID));
        String translatedString = presenter.getTranslatedString(ratingTitle);
        binding.ratingTitle.setText(translatedString);
    }

    private String getComment() {
        return EditTextExtKt.toStringOrEmpty(binding.ratingCommentText);
    }

    private void setUpCommentSizeListener() {
        binding.ratingCommentText.setOnFocusChangeListener((View v, boolean hasFocus) -> {
            if (hasFocus) {
                // Expansion and scrolling run 300 ms after the comment gains focus. The scroll
                // target is the content's height, or the scroll view's bottom when it has no
                // child, which brings the enlarged field into view.
                binding.ratingScroll.postDelayed(() -> {
                    animateCommentTextView(true);
                    View child = binding.ratingScroll.getChildAt(0);
                    int viewHeight = child != null ? child.getHeight() : binding.ratingScroll.getBottom();
                    smoothScrollToY(viewHeight);
                }, 300);
            } else {
                animateCommentTextView(false);
            }
        });
    }

    private void smoothScrollToY(int viewHeight) {
        // Animates the scrollY property, found by name through its setter, to the given value over
        // 300 ms.
        ObjectAnimator.ofInt(binding.ratingScroll, "scrollY", viewHeight).setDuration(300).start();
    }

    private void animateCommentTextView(boolean increase) {
        // A request that arrives while a resize is running is dropped, so the field keeps the
        // height that resize sets.
        if(isRatingCommentAnimationRunning){
            return;
        }
        // grid_15x is the expanded minimum height and grid_8x the collapsed one.
        int height = (int) getResources().getDimension(increase ? R.dimen.grid_15x : R.dimen.grid_8x);
        ChangeBounds transition = new ChangeBounds();
        transition.addListener(new TransitionListenerAdapter() {
            @Override
            public void onTransitionStart(@NonNull androidx.transition.Transition transition) {
                super.onTransitionStart(transition);
                isRatingCommentAnimationRunning = true;
            }
            @Override
            public void onTransitionEnd(@NonNull androidx.transition.Transition transition) {
                super.onTransitionEnd(transition);
                isRatingCommentAnimationRunning = false;
            }
        });
        TransitionSet changeTransitionSet = new TransitionSet();
        changeTransitionSet.addTransition(transition);

        // beginDelayedTransition records the current bounds, so the setMinHeight change below is
        // animated on the next layout instead of jumping.
        TransitionManager.beginDelayedTransition(binding.ratingCommentLayout, changeTransitionSet);
        binding.ratingCommentText.setMinHeight(height);
    }

    @Override
    public void onBackPressed() {
        // Collapses the comment and moves focus away before the default back handling finishes the
        // activity.
        animateCommentTextView(false);
        clearCommentFocus();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden and the window stops adjusting for it before the activity leaves
        // the foreground. A running check mark animation is cancelled here.
        hideKeyboard();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        super.onPause();
        if(checkMarkAnimationScreen != null){
            checkMarkAnimationScreen.cancel();
        }
    }

    @Override
    public void setRatingSpecificCategories(List<CategoryRating> specificCategories) {
        showRatingContent();
        // The chips are rebuilt from scratch, so repeated calls replace them instead of appending
        // duplicates.
        binding.ratingCategory.removeAllViews();
        updateDriverAffectedNote();
        for(CategoryRating categoryRating : specificCategories) {
            View inflatedView = getLayoutInflater().inflate(R.layout.blue_chip_item, binding.ratingCategory, false);
            TextView blueChip = inflatedView.findViewById(R.id.chip);
            blueChip.setText(categoryRating.getName());
            // A tap toggles the category in the presenter, then redraws this chip from
            // presenter.isSelected and refreshes the driver note.
            blueChip.setOnClickListener(v-> {
                presenter.onCategoryClicked(categoryRating);
                handleBackground(categoryRating, blueChip);
                updateDriverAffectedNote();
                clearCommentFocus();
            });
            // The chip view itself is added, not inflatedView, so the R.id.chip view must have no
            // parent; addView rejects a view that already has one.
            binding.ratingCategory.addView(blueChip);
            handleBackground(categoryRating, blueChip);
            updateDriverAffectedNote();
        }
    }

    public void showRatingContent() {
        binding.ratingCommentText.clearFocus();
        binding.ratingBar.requestFocus();
        binding.ratingLayout.setVisibility(View.VISIBLE);
        binding.ratingCommentText.setVisibility(View.VISIBLE);
    }

    private void handleBackground(CategoryRating categoryRating, TextView blueChip) {
        blueChip.setBackground(presenter.isSelected(categoryRating) ? ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_azure_background_with_border, null) : ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_azure_border, null));
    }

    private void updateDriverAffectedNote() {
        // INVISIBLE keeps the note's space in the layout, so toggling it does not shift the
        // content below.
        if (presenter.isDriverAffected()) {
            binding.driverAffectedText.setVisibility(View.INVISIBLE);
        } else {
            binding.driverAffectedText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRatingCategoryQuestion(int rating) {
        // Ratings 1 to 3 share the low-rating question. Any value outside 1 to 5 leaves the
        // current text unchanged.
        switch (rating) {
            case 1:
            case 2:
            case 3:
                binding.ratingQuestion.setText(R.string.rating_low_rated_question);
                break;
            case 4:
                binding.ratingQuestion.setText(R.string.rating_medium_rated_question);
                break;
            case 5:
                binding.ratingQuestion.setText(R.string.rating_highly_rated_question);
                break;
            default:
                //Nothing to do
        }
    }

    @Override
    public void onFeedbackSuccess() {
        String translatedString = new AndroidTranslate(this).fromId(R.string.feedback_thank_you_header);
        Intent intent = new Intent();
        // The result is set before the animation starts, so it is already in place when the
        // animation callback calls finish. For example, a rating of 5 returns the order id with
        // the prompt flag set to true.
        intent.putExtra(RESULT_ORDER_ID, getIntent().getExtras().getString(ARGUMENT_ORDER_ID));
        intent.putExtra(RESULT_SHOW_PLAY_STORE_RATE_DIALOG, shouldDisplayRateOnPlayStoreDialog());
        setResult(RESULT_OK, intent);
        // Kept so that onPause can cancel the animation.
        checkMarkAnimationScreen = CheckMarkAnimationManager.show(findViewById(android.R.id.content), translatedString, success -> finish());
    }

    private boolean shouldDisplayRateOnPlayStoreDialog() {
        return binding.ratingBar.getRating() >= MINIMUM_RATING;
    }

    @Override
    public void onFeedbackError(Throwable e) {
        // Only a toast is shown; the screen stays open with its input, so the user can send again.
        Toast.makeText(this, R.string.error_api_other, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void enableSendButton(boolean enable) {
        binding.sendButton.setEnabled(enable);
    }

    @Override
    public void showLoader() {
        LoaderViewManager.show(findViewById(android.R.id.content));
    }

    @Override
    public void hideLoader() {
        LoaderViewManager.hideNow();
    }

    @Override
    public void clearCommentFocus() {
        binding.ratingCommentText.clearFocus();
        // Moving focus to the question takes it from the comment, and the comment's focus listener
        // then collapses the field.
        binding.ratingQuestion.requestFocus();
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(findViewById(android.R.id.content));
    }

    @Override
    public void scrollToRatingBar() {
        // Posted so the scroll uses the rating bar's position after the pending layout pass.
        binding.ratingScroll.post(() -> smoothScrollToY((int) binding.ratingBar.getY()));
    }
}
