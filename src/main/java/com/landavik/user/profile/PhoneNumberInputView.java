package com.landavik.user.profile;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.landavik.R;
import com.landavik.util.EditTextUtil;

/**
 * A phone number field: a button with the country calling code, which the user taps to pick
 * another, beside the field for the rest of the number.
 */
public class PhoneNumberInputView extends LinearLayout {

    /**
     * Told of what the user enters and of taps on the country code.
     */
    public interface Delegate {
        /**
         * Called after every change to the field's text, with the whole text, including changes
         * made from code.
         */
        void onPhoneNumberChanged(String phoneNumber);

        void onCountryCodeClicked();
    }

    private final Button countryCodeButton;
    private final TextInputLayout numberLayout;
    private final TextInputEditText numberText;

    @Nullable
    private Delegate delegate;

    public PhoneNumberInputView(Context context) {
        this(context, null);
    }

    public PhoneNumberInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Focus goes to the number field rather than to this layout.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        countryCodeButton = new Button(context);
        countryCodeButton.setId(R.id.phone_number_input_country_code);
        // With no delegate set, a tap does nothing.
        countryCodeButton.setOnClickListener(v -> {
            if (delegate != null) {
                delegate.onCountryCodeClicked();
            }
        });
        addView(countryCodeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        numberLayout = new TextInputLayout(context);
        numberLayout.setHint(context.getString(R.string.phone_number));
        // Built from the layout's context so the field takes the same theming as the layout that
        // holds it.
        numberText = new TextInputEditText(numberLayout.getContext());
        numberText.setId(R.id.phone_number_input_text);
        numberText.setInputType(InputType.TYPE_CLASS_PHONE);
        numberLayout.addView(numberText);
        // Width 0 with weight 1: the number field takes all the width the button leaves.
        addView(numberLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        // With no delegate set, changes to the number are dropped and not replayed when one is set
        // later.
        EditTextUtil.addAfterTextChangedListener(numberText, text -> {
            if (delegate != null) {
                delegate.onPhoneNumberChanged(text);
            }
        });
    }

    public void setDelegate(@Nullable Delegate delegate) {
        this.delegate = delegate;
    }

    public void setCountryCode(int countryCode) {
        // The code goes in without checks, e.g. 46 shows "+46".
        countryCodeButton.setText("+" + countryCode);
    }

    /**
     * Shows the error under the number; null removes it.
     */
    public void showError(@Nullable String error) {
        numberLayout.setError(error);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A ViewGroup does not pass setEnabled on to its children, so the button and the field are
        // set here too.
        super.setEnabled(enabled);
        countryCodeButton.setEnabled(enabled);
        numberLayout.setEnabled(enabled);
    }
}
