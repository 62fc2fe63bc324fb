/*
 * Fills a booking status row with its title, a styled subtitle, the brand-colored background, an
 * optional looping progress bar and an optional driver rating. The subtitle takes one of two
 * forms: the enlarged subtitle with additional information on a second line, or the subtitle
 * followed by star icons for the trip rating. The progress animation restarts itself from its end
 * action. It is kept in runningAnimation so that a new start cancels the previous loop first.
 */
package com.landavik.content.booking.details.list.viewholder;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import com.landavik.R;
import com.landavik.content.booking.details.list.DetailViewHolderLayout;
import com.landavik.content.booking.details.list.item.DetailStatusListItem;
import com.landavik.databinding.BookingDetailStatusItemBinding;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

@DetailViewHolderLayout(R.layout.booking_detail_status_item)
public class DetailStatusViewHolder extends DetailItemViewHolder {
    private ViewPropertyAnimator runningAnimation;

    private final BookingDetailStatusItemBinding binding;

    public DetailStatusViewHolder(View itemView) {
        super(itemView);
        binding = BookingDetailStatusItemBinding.bind(itemView);
    }

    @Override
    public void onBind(DetailStatusListItem status) {
        binding.bookingDetailItemTitle.setText(status.getTitle());

        // When additional information is present it takes priority, and the trip-rating stars are
        // not added even if a rating exists.
        if (status.hasAdditionalInformation()) {
            binding.bookingConfirmItemSubtitle.setText(createExternalSubtitle(status.getSubtitle(), status.getAdditionalInformation()));
        } else {
            // Wrapped as a SpannableString so TextUtils.concat keeps the star spans when joining
            // them to it.
            CharSequence subtitle = new SpannableString(status.getSubtitle());
            if (status.getTripRating() != null) {
                subtitle = TextUtils.concat(subtitle, " | ", createRatingStarSpannableString(status.getTripRating()));
            }
            binding.bookingConfirmItemSubtitle.setText(subtitle);
        }

        int color = ContextCompat.getColor(getItemView().getContext(), R.color.brand_secondary_color);
        // The first row gets the shaped list background tinted with the brand color through
        // SRC_IN, which keeps the drawable's shape but replaces its colors. Other rows take the
        // plain color.
        if (isFirstView()) {
            getItemView().setBackgroundResource(R.drawable.booking_detail_list_background);
            ColorFilter filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN);
            getItemView().getBackground().setColorFilter(filter);
        } else {
            getItemView().setBackgroundColor(color);
        }

        if (status.showProgressBar()) {
            startProgressAnimation();
            binding.bookingStatusProgressBar.setVisibility(View.VISIBLE);
        } else {
            binding.bookingStatusProgressBar.setVisibility(View.INVISIBLE);
        }
        if (status.showRating()) {
            binding.driverStar.setVisibility(View.VISIBLE);
            binding.driverRatings.setVisibility(View.VISIBLE);

            // Only the decimal separator is forced to '.'. A rating of 4.56 shows as "4.6" under
            // any locale, and 4.0 shows as "4.0" because the pattern always keeps one fractional
            // digit.
            DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols(Locale.getDefault());
            formatSymbols.setDecimalSeparator('.');
            DecimalFormat decimalFormat = new DecimalFormat("#.0", formatSymbols);
            binding.driverRatings.setText(decimalFormat.format(status.getDriverRating()));
        } else {
            binding.driverStar.setVisibility(View.GONE);
            binding.driverRatings.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one space character per star and covers each with an ImageSpan of the white star
     * drawable, sized grid_one_halfx square. A rank of 3 gives three spans, and a rank of 0 or
     * less gives an empty result.
     */
    private CharSequence createRatingStarSpannableString(int rank) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < rank; i++) {
            Drawable star = ContextCompat.getDrawable(getItemView().getContext(), R.drawable.rating_star_white);
            star.setBounds(0, 0,
                    (int) getItemView().getResources().getDimension(R.dimen.grid_one_halfx),
                    (int) getItemView().getResources().getDimension(R.dimen.grid_one_halfx)
            );
            ImageSpan imageSpan = new ImageSpan(star, ImageSpan.ALIGN_BOTTOM);
            SpannableString spannableString = new SpannableString(" ");
            spannableString.setSpan(imageSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
        }
        return builder;
    }

    private CharSequence createExternalSubtitle(CharSequence subtitle, CharSequence additionalInformation) {
        SpannableString subtitleSpan = new SpannableString(subtitle);
        SpannableString additionalInformationSpan = new SpannableString(additionalInformation);
        // Only the first line is enlarged by 1.2x.
        subtitleSpan.setSpan(new RelativeSizeSpan(1.2f), 0, subtitleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The platform line separator splits the subtitle and the additional information onto two
        // lines.
        return TextUtils.concat(subtitleSpan, System.getProperty("line.separator"), additionalInformationSpan);
    }

    /**
     * Each pass resets the bar to fully opaque with zero width. After an 800 ms delay it fades the
     * bar out while scaling it to full width over 2000 ms. The end action starts the next pass, so
     * the loop runs until it is cancelled, because a cancelled ViewPropertyAnimator skips its end
     * action.
     */
    private void startProgressAnimation() {
        if (runningAnimation != null) {
            runningAnimation.cancel();
        }
        binding.bookingStatusProgressBar.setAlpha(1.0f);
        binding.bookingStatusProgressBar.setScaleX(0f);
        runningAnimation = binding.bookingStatusProgressBar.animate().alpha(0f).scaleX(1f).setStartDelay(800).setDuration(2000).withEndAction(this::startProgressAnimation);
        runningAnimation.start();

    }
}
