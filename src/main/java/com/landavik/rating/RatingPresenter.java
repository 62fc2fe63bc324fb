/*
 * Drives the trip rating screen: a star tap sets the current rating, loads the config categories
 * that list that rating and keeps only still-matching selections, and category taps toggle entries
 * in the selection list. Saving sends the rating, the ids of selected categories that match it,
 * email and comment through FeedbackUseCase on a lifecycle-bound source, then marks the active
 * trip as no longer open for feedback. getRatingTitle must be called before a save succeeds,
 * because it loads the cached booking that the success path rebuilds.
 */
package com.landavik.rating;

import android.os.Build;

import com.landavik.R;
import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.booking.BookingTrip;
import com.landavik.booking.ClientConfigUseCase;
import com.landavik.booking.FeedbackUseCase;
import com.landavik.booking.flowstate.BookingFlow;
import com.landavik.booking.models.Booking;
import com.landavik.booking.trip.TripId;
import com.landavik.customviews.LandavikRatingBar;
import com.landavik.resource.StringKey;
import com.landavik.tools.LifeCycleAwareContainer;
import com.landavik.tools.LifeCycleAwareSource;
import com.landavik.trips.TripUseCase;
import com.landavik.user.CategoryRating;
import com.landavik.util.LandavikDateTimeFormatter;
import com.landavik.util.DateUtil;
import com.landavik.util.Translate;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class RatingPresenter implements LandavikRatingBar.OnClickCallback {
    /**
     * Extra delay added to the feedback call so that, on success, the loader stays on screen at
     * least this long.
     */
    private static final int MINIMUM_LOADER_VISIBILITY_MS = 500;
    private final FeedbackUseCase feedbackUseCase;
    private final Translate translate;
    private final TripUseCase tripUseCase;
    private final ClientConfigUseCase clientConfigUseCase;
    /**
     * Set only by getRatingTitle; the success path of onSaveButtonClicked builds the updated trip
     * from it.
     */
    private Booking booking;
    private View view;
    /**
     * Entries are matched by id rather than by reference, so a category from a fresh config list
     * still counts as selected.
     */
    private List<CategoryRating> selectedCategories = new ArrayList<>();
    private final LifeCycleAwareContainer lifeCycleAwareContainer = new LifeCycleAwareContainer();
    /**
     * Zero until the first star tap; onStarClicked replaces it and the send button is only enabled
     * from there.
     */
    private int rating = 0;

    @Inject
    RatingPresenter(FeedbackUseCase feedbackUseCase,
                    Translate translate,
                    TripUseCase tripUseCase,
                    ClientConfigUseCase clientConfigUseCase) {
        this.feedbackUseCase = feedbackUseCase;
        this.translate = translate;
        this.tripUseCase = tripUseCase;
        this.clientConfigUseCase = clientConfigUseCase;
    }

    public void init(View view) {
        this.view = view;
    }

    /**
     * onResume and onPause forward the screen lifecycle to the container that owns the feedback
     * subscription; invalidate disposes everything it holds.
     */
    public void onResume() {
        lifeCycleAwareContainer.onViewCreated();
    }

    public void onPause() {
        lifeCycleAwareContainer.onViewDestroyed();
    }

    public void invalidate() {
        lifeCycleAwareContainer.disposeAll();
    }

    void onSaveButtonClicked(String tripId, String comment, String email) {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.RATE_CONFIRM);
        String osVersion = Build.VERSION.RELEASE;
        view.showLoader();
        // The container decides when the subscription runs; the transformer moves callbacks to the
        // main thread and hides the loader through doFinally on both success and error.
        LifeCycleAwareSource.create(lifeCycleAwareContainer,
                feedbackUseCase.sendFeedback(tripId, rating, getSelectedRatings(), email, comment, "3.14.12", osVersion)
                        .delay(MINIMUM_LOADER_VISIBILITY_MS, TimeUnit.MILLISECONDS),
                completable -> completable.observeOn(AndroidSchedulers.mainThread())
                        .doFinally(() -> view.hideLoader())
                        .doOnComplete(() -> {
                    // Must run before onFeedbackSuccess so the active trip already shows feedback
                    // as left when the view reacts.
                    updateCanLeaveFeedbackOnBooking();
                    view.onFeedbackSuccess();
                })
                        .doOnError(view::onFeedbackError));
    }

    /**
     * Collects the id of each selected category that lists the current rating; a category listing
     * that rating twice adds its id twice. With rating 2, a selected category with ratings [1, 2]
     * is sent, one with [4, 5] is not.
     */
    private List<String> getSelectedRatings() {
        List<String> selectedRatings = new ArrayList<>();
        for (CategoryRating selectedCategory : selectedCategories) {
            for (Integer categoryRate : selectedCategory.getRatings()) {
                if (categoryRate == this.rating) {
                    selectedRatings.add(selectedCategory.getId());
                }
            }
        }
        return selectedRatings;
    }

    @Override
    public void onStarClicked(int rating) {
        // Stored before filtering because getSelectedRatings later compares against this value
        // when sending.
        this.rating = rating;
        List<CategoryRating> categoriesForRating = getCategoriesForRating(rating);
        evaluateSelectedCategoriesOnStarChanged(categoriesForRating);
        view.setRatingSpecificCategories(categoriesForRating);
        view.setRatingCategoryQuestion(rating);
        view.enableSendButton(true);
        view.clearCommentFocus();
        view.scrollToRatingBar();
    }

    /**
     * Keeps only selected categories whose id appears in the new rating's list, so moving from 2
     * to 5 stars drops a choice that only rating 2 offered and keeps one both offer.
     */
    private void evaluateSelectedCategoriesOnStarChanged(List<CategoryRating> newCategories) {
        List<CategoryRating> updatedSelectedCategories = new ArrayList<>();
        for (CategoryRating selectedCategory : selectedCategories) {
            for (CategoryRating currentCategory : newCategories) {
                if (selectedCategory.getId().equals(currentCategory.getId())) {
                    updatedSelectedCategories.add(selectedCategory);
                }
            }
        }
        // Empties the old list before switching the field to the filtered copy.
        selectedCategories.clear();
        selectedCategories = updatedSelectedCategories;
    }

    /**
     * Toggles by id: a category already selected is removed, otherwise the clicked instance is
     * added.
     */
    public void onCategoryClicked(CategoryRating category) {
        CategoryRating categorySelected = categorySelected(category);
        if (categorySelected != null) {
            selectedCategories.remove(categorySelected);
        } else {
            selectedCategories.add(category);
        }
    }

    /**
     * With nothing selected the rating counts as affecting the driver; otherwise one selected
     * category flagged as affecting the driver is enough.
     */
    public boolean isDriverAffected() {
        if (selectedCategories.size() == 0) {
            return true;
        } else {
            for (CategoryRating category : selectedCategories) {
                if (category.getAffectsDriverRating()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Returns the stored instance with the same id, or null, so onCategoryClicked removes the
     * object actually held in the list.
     */
    private CategoryRating categorySelected(CategoryRating category) {
        for (CategoryRating selected : selectedCategories) {
            if (selected.getId().equals(category.getId())) {
                return selected;
            }
        }
        return null;
    }

    /**
     * Filters the required client config's categories by whether their ratings include this value;
     * e.g. a category with ratings [1, 2] is offered for 2 stars but not for 5.
     */
    private List<CategoryRating> getCategoriesForRating(Integer rate) {
        List<CategoryRating> categories = new ArrayList<>();
        for (CategoryRating category : clientConfigUseCase.requireClientConfig().getRatingCategories()) {
            for (Integer categoryRate : category.getRatings()) {
                // Compares int values, since Integer objects outside the small cached range would
                // not be equal by reference.
                if (categoryRate.intValue() == rate.intValue()) {
                    categories.add(category);
                }
            }
        }
        return categories;
    }

    boolean isSelected(CategoryRating category) {
        for (CategoryRating selected : selectedCategories) {
            if (selected.getId().equals(category.getId())) {
                return true;
            }
        }
        return false;
    }

    public StringKey getRatingTitle(String tripId) {
        TripId id = TripId.create(tripId);
        booking = tripUseCase.getCachedBooking(id);
        DateTime pickupTime = booking.pickupTime();

        // A destination with a known pickup time gives the dated message, using the short form for
        // today or yesterday; a trip with only a pickup address gets the open-destination message,
        // and anything else the plain one.
        if (booking.hasToAddress() && pickupTime != null) {
            StringKey formattedDate = StringKey.fromValue(getFormattedDate(pickupTime));
            boolean isTodayOrYesterday = DateUtil.isToday(pickupTime) || DateUtil.isYesterday(pickupTime);
            return StringKey.fromId(
                    isTodayOrYesterday
                            ? R.string.rate_trip_message_format
                            : R.string.rate_trip_message_with_date_format,
                    formattedDate,
                    StringKey.fromValue(booking.toAddress().getTitle()));

        } else if (booking.hasFromAddress()) {
            return StringKey.fromId(R.string.rate_open_dest_trip_message_format,
                    StringKey.fromValue(booking.fromAddress().getTitle()));
        } else {
            return StringKey.fromId(R.string.rate_trip_message);
        }
    }

    /**
     * Formats a relative compact date, translates it and lowercases it so it reads inside the
     * title sentence.
     */
    public String getFormattedDate(DateTime dateTime) {
        return getTranslatedString(DateUtil.formatDefaultRelativeDate(
                LandavikDateTimeFormatter.Formatter.CompactDate,
                dateTime))
                .toLowerCase();
    }

    public String getTranslatedString(StringKey key) {
        return key.toString(translate);
    }

    /**
     * Rebuilds the stored booking as a trip with feedback disabled and makes it the active trip in
     * the booking flow.
     */
    private void updateCanLeaveFeedbackOnBooking() {
        BookingTrip newTrip = BookingTrip.fromBooking(booking)
                .setCanLeaveFeedback(false)
                .build();
        BookingFlow.getInstance().setActiveTrip(newTrip);
    }

    public interface View {

        void setRatingCategoryQuestion(int rating);

        void setRatingSpecificCategories(List<CategoryRating> categories);

        void enableSendButton(boolean enabled);

        void onFeedbackError(Throwable throwable);

        void onFeedbackSuccess();

        void showLoader();

        void hideLoader();

        void clearCommentFocus();

        void hideKeyboard();

        void scrollToRatingBar();

    }

}
