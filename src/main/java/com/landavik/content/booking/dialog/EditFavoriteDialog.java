/*
 * Shows one favourite address with a radio group for its scope, and reports either a scope change
 * or a removal to a Delegate. newInstance writes the address text as the header, a save and a
 * delete button, and a FavoriteModel holding the id and opening scope into the arguments, so they
 * survive recreation. onCreateCustomView checks the radio for the stored scope, and
 * onButtonClicked compares the checked radio with that stored scope. The delegate comes only
 * through attachCallback; without one, every button just dismisses.
 */
package com.landavik.content.booking.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.landavik.R;
import com.landavik.content.dialog.ModalDialogFragment;
import com.landavik.network.FavoriteAddress;
import com.landavik.resource.StringKey;

import java.io.Serializable;

import javax.annotation.Nullable;

/**
 * Shows one favourite address and lets the user make it home, work or a plain favourite (save),
 * or remove it.
 */
public class EditFavoriteDialog extends ModalDialogFragment {

    /**
     * Full class name; getDialogTag returns it, so it is the tag used when the host gives none.
     */
    public static final String DIALOG_TAG = EditFavoriteDialog.class.getName();
    private static final String ARGUMENT_FAVORITE = "ARGUMENT_FAVORITE";

    public interface Delegate {
        /**
         * Called only when the checked scope differs from model.scope; the scope argument is the
         * new one.
         */
        void didClickUpdateFavorite(FavoriteModel model, FavoriteAddress.Scope scope);

        void didClickRemoveFavorite(FavoriteModel model);
    }

    /**
     * What the dialog keeps of the favourite across recreation: its id and its scope when opened.
     */
    public static class FavoriteModel implements Serializable {
        private static final long serialVersionUID = 1L;

        public final String id;
        public final FavoriteAddress.Scope scope;

        FavoriteModel(String id, FavoriteAddress.Scope scope) {
            this.id = id;
            this.scope = scope;
        }
    }

    @Nullable
    private Delegate delegate;
    private RadioGroup scopeGroup;

    public static EditFavoriteDialog newInstance(FavoriteAddress favoriteAddress) {
        Bundle bundle = new BundleBuilder()
                .addHeader(StringKey.fromValue(favoriteAddress.toAddress().getDescription(true, true)))
                .addPrimaryButton(R.string.edit_favorite_save)
                .addSecondaryButton(R.string.delete)
                .build();
        // getModel casts this entry back, so it must stay a FavoriteModel under this key.
        bundle.putSerializable(ARGUMENT_FAVORITE, new FavoriteModel(favoriteAddress.id(), favoriteAddress.scope()));

        EditFavoriteDialog dialog = new EditFavoriteDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private FavoriteModel getModel() {
        return (FavoriteModel) requireArguments().getSerializable(ARGUMENT_FAVORITE);
    }

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_favorite, container, false);
        scopeGroup = view.findViewById(R.id.edit_favorite_scope);
        // Checked only on first creation, so that after recreation the restored radio state, which
        // may hold the user's pick, is not overwritten with the opening scope.
        if (savedInstanceState == null) {
            scopeGroup.check(radioIdOf(getModel().scope));
        }
        return view;
    }

    @Override
    protected void onButtonClicked(@NonNull View button, int which) {
        FavoriteModel model = getModel();
        if (delegate != null) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                delegate.didClickRemoveFavorite(model);
            } else {
                // Any button other than BUTTON_NEGATIVE counts as save; with no radio checked the
                // id is -1, which scopeOf maps to FAVORITE.
                FavoriteAddress.Scope scope = scopeOf(scopeGroup.getCheckedRadioButtonId());
                // Saving an unchanged scope sends nothing.
                if (scope != model.scope) {
                    delegate.didClickUpdateFavorite(model, scope);
                }
            }
        }
        // Runs for every button, whether or not a delegate is attached.
        dismiss();
    }

    /**
     * HOME and WORK get their own radios; every other scope falls to the plain favourite radio,
     * the reverse of scopeOf.
     */
    private static int radioIdOf(FavoriteAddress.Scope scope) {
        switch (scope) {
            case HOME:
                return R.id.edit_favorite_home;
            case WORK:
                return R.id.edit_favorite_work;
            default:
                return R.id.edit_favorite_favorite;
        }
    }

    /**
     * Any id that is neither the home nor the work radio, including -1 for none checked, gives
     * FAVORITE.
     */
    private static FavoriteAddress.Scope scopeOf(int radioId) {
        if (radioId == R.id.edit_favorite_home) {
            return FavoriteAddress.Scope.HOME;
        } else if (radioId == R.id.edit_favorite_work) {
            return FavoriteAddress.Scope.WORK;
        }
        return FavoriteAddress.Scope.FAVORITE;
    }

    @Override
    protected boolean attachCallback(Object callback) {
        // Returns false for other callback types so the host can offer them to other dialogs.
        if (callback instanceof Delegate) {
            delegate = (Delegate) callback;
            return true;
        }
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
