/*
 * Modal dialog for editing the signed-in user's first name, last name and mobile number. On first
 * creation the fields are filled from UserUseCase.requireUser; after a recreation the text the
 * views restored is kept. The primary button checks the phone number, disables itself and sends
 * the trimmed values through updateUser. It dismisses on success and re-enables with a toast on
 * failure, and any other button dismisses at once. saveDisposable marks a save in progress and is
 * disposed with the view.
 */
package com.landavik.user.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.landavik.R;
import com.landavik.content.booking.dialog.PhoneNumbersHelper;
import com.landavik.content.dialog.ModalDialogFragment;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectableFragment;
import com.landavik.resource.StringKey;
import com.landavik.user.UserEntity;
import com.landavik.user.UserUseCase;

import com.google.i18n.phonenumbers.Phonenumber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/**
 * Lets the user change their first and last name and mobile number; saving sends them through
 * UserUseCase.updateUser and closes the dialog when the server has taken them.
 */
public class EditProfileDialog extends ModalDialogFragment implements InjectableFragment {

    public static final String DIALOG_TAG = EditProfileDialog.class.getName();

    /**
     * Set by injector.inject in onInject; onCreateCustomView and onButtonClicked both read the
     * user through it.
     */
    @Inject UserUseCase userUseCase;

    private EditText firstNameText;
    private EditText lastNameText;
    private EditText phoneText;
    private Disposable saveDisposable = Disposables.disposed();

    public static EditProfileDialog newInstance() {
        EditProfileDialog dialog = new EditProfileDialog();
        dialog.setArguments(new BundleBuilder()
                .addHeader(StringKey.fromId(R.string.edit_profile))
                .addPrimaryButton(R.string.edit_profile_save)
                .addSecondaryButton(android.R.string.cancel)
                .build());
        return dialog;
    }

    @Override
    public void onInject(@Nonnull FragmentInjector injector) {
        super.onInject(injector);
        injector.inject(this);
    }

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_profile, container, false);
        firstNameText = view.findViewById(R.id.edit_profile_first_name);
        lastNameText = view.findViewById(R.id.edit_profile_last_name);
        phoneText = view.findViewById(R.id.edit_profile_phone);
        // Filled only on first creation. A recreated dialog keeps the text the EditTexts restored,
        // so unsaved edits are not overwritten by the stored user.
        if (savedInstanceState == null) {
            UserEntity user = userUseCase.requireUser();
            firstNameText.setText(user.getFirstName());
            lastNameText.setText(user.getLastName());
            // Shows availablePhoneNumber, which falls back to the contact-details number when
            // there is no mobile number. Saving writes the shown number back as the mobile number.
            phoneText.setText(PhoneNumbersHelper.formatPhoneNumberAsE164(user.getAvailablePhoneNumber()));
        }
        return view;
    }

    @Override
    protected void onButtonClicked(@NonNull View button, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            dismiss();
            return;
        }
        // One save at a time.
        if (!saveDisposable.isDisposed()) {
            // The subscription marks itself disposed once the request succeeds or fails, so this
            // blocks only during a running save.
            return;
        }
        String firstName = firstNameText.getText().toString().trim();
        String lastName = lastNameText.getText().toString().trim();
        String phone = phoneText.getText().toString().trim();
        Phonenumber.PhoneNumber phoneNumber = PhoneNumbersHelper.parsePhoneNumber(phone);
        // An empty field skips the validity check, so the user can save with the number left
        // blank; the value parsed from the empty text is saved as it is.
        if (!phone.isEmpty() && !PhoneNumbersHelper.isPhoneNumberValid(phoneNumber)) {
            phoneText.setError(getString(R.string.error_phone_invalid));
            return;
        }
        // Prevents a second tap during the request. The button is re-enabled only on error, since
        // success dismisses the dialog.
        setPrimaryButtonEnabled(false);
        saveDisposable = userUseCase.updateUser(user -> {
                    user.setFirstName(firstName);
                    user.setLastName(lastName);
                    user.setMobilePhoneNumber(phoneNumber);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> dismiss(), throwable -> {
                    setPrimaryButtonEnabled(true);
                    Toast.makeText(requireContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a result still pending, so dismiss and the toast do not run after the view is
        // gone.
        saveDisposable.dispose();
    }

    @Override
    protected boolean attachCallback(Object callback) {
        // No host callback is attached; the save goes only through UserUseCase.
        return false;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected void onDismiss() {
    }

    @Override
    public String getDialogTag() {
        return DIALOG_TAG;
    }
}
