package com.landavik.content.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.landavik.R;
import com.landavik.arch.MVPPresenter;
import com.landavik.arch.MVPView;
import com.landavik.content.base.translate.AndroidTranslate;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectingSavedStateViewModelFactory;
import com.landavik.resource.StringKey;
import com.landavik.util.Translate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Base of the app's dialogs: a header, a sub-header, a custom view from the subclass and a row of
 * buttons, all read from the arguments that the subclasses' BundleBuilders write. Hosts hand their
 * callback objects to a dialog through {@link #attachCallbacks(Fragment, Object)}; a dialog that
 * implements InjectableFragment is injected through {@link #accept(FragmentInjector)}, which calls
 * {@link #onInject(FragmentInjector)}.
 */
public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    /**
     * Text of the button that only closes the dialog.
     */
    public static final int DIALOG_OK = android.R.string.ok;

    /**
     * Argument keys shared by both BundleBuilders and createDialogView. Header and sub-header are
     * left out when unset, and a dialog built without them hides those views.
     */
    static final String ARGUMENT_HEADER = "com.landavik.content.dialog.ARGUMENT_HEADER";
    static final String ARGUMENT_SUB_HEADER = "com.landavik.content.dialog.ARGUMENT_SUB_HEADER";
    static final String ARGUMENT_BUTTONS = "com.landavik.content.dialog.ARGUMENT_BUTTONS";

    /**
     * Reports what happens to a dialog that has no callback of its own, under the tag it was shown
     * with.
     */
    public interface GenericDialogCallback {
        void onGenericDialogDismissed(@Nonnull String tag);

        /**
         * @param which DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE, ...
         */
        void onGenericDialogButtonClicked(@Nonnull String tag, @Nonnull View sender, int which);

        void onGenericDialogCancelled(@Nonnull String tag);
    }

    /**
     * Injected by the subclasses in onInject. mvpPresenters reads it only when a presenter is
     * first resolved, so injection has to happen before that.
     */
    @Inject InjectingSavedStateViewModelFactory defaultViewModelFactory;

    /**
     * Refilled by each createDialogView, so it holds only the buttons of the view now shown.
     */
    private final List<View> primaryButtons = new ArrayList<>();

    /**
     * Hands the callback to the fragment when it is one of these dialogs; each dialog takes only
     * the callback types it knows.
     *
     * @return whether the dialog took the callback
     */
    public static boolean attachCallbacks(@NonNull Fragment fragment, @NonNull Object callback) {
        // Any other fragment is ignored, so a host can pass every attached child through here.
        if (fragment instanceof BaseDialogFragment) {
            return ((BaseDialogFragment) fragment).attachCallback(callback);
        }
        return false;
    }

    /**
     * Satisfies InjectableFragment for the subclasses that implement it.
     */
    public void accept(@Nonnull FragmentInjector injector) {
        onInject(injector);
    }

    /**
     * Subclasses call super, then inject themselves.
     */
    public void onInject(@Nonnull FragmentInjector injector) {
    }

    /**
     * A presenter kept in this dialog's ViewModelStore, made on first use by the factory Dagger
     * bound for its class, with the view from the given function attached.
     */
    protected <V extends MVPView, P extends MVPPresenter<V>> Lazy<P> mvpPresenters(@NonNull Class<P> presenterClass, @NonNull Function0<? extends V> view) {
        return LazyKt.lazy(() -> {
            // ViewModelProvider keys the presenter by class in this dialog's store, so a recreated
            // fragment gets the same presenter. It gets the new view attached on its first use.
            P presenter = new ViewModelProvider(this, defaultViewModelFactory.create(this, getArguments())).get(presenterClass);
            presenter.attachView(view.invoke());
            return presenter;
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered before onCreate, so restored child dialogs get their callbacks as well.
        getChildFragmentManager().addFragmentOnAttachListener(
                (fragmentManager, childFragment) -> onFragmentAttachedToChildFragmentManager(childFragment));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header is part of the content view, so the window gets no title of its own.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The back key goes to the fragment first. Only a press it does not handle falls through
        // to the default, which cancels the dialog.
        return new AppCompatDialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (!BaseDialogFragment.this.onBackPressed()) {
                    super.onBackPressed();
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dialog window wraps its content; the screen's width keeps longer texts and buttons
        // on few lines.
        requireDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Called on the back key; returns whether the press was handled. Unhandled presses cancel the
     * dialog.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Cancelling a dialog also dismisses it, so subclasses get onCancel and then onDismiss.
        super.onCancel(dialog);
        onCancel();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after a button's dismiss() as well as after cancelling, so onDismiss is always the
        // last hook.
        onDismiss();
    }

    /**
     * Cancels the dialog as the back key does: onCancel, then onDismiss.
     */
    protected void cancel() {
        // requireDialog throws IllegalStateException when the fragment has no dialog.
        requireDialog().cancel();
    }

    /**
     * Enables or disables the buttons added as primary.
     */
    protected void setPrimaryButtonEnabled(boolean enabled) {
        // The enabled state is not written to the arguments, so a recreated view starts again from
        // each button's enabled flag.
        for (View button : primaryButtons) {
            button.setEnabled(enabled);
        }
    }

    /**
     * Called for each fragment attached to this dialog's child fragment manager, for example to
     * attach callbacks to a child dialog.
     */
    protected void onFragmentAttachedToChildFragmentManager(@NonNull Fragment childFragment) {
    }

    /**
     * @return whether the callback was taken
     */
    protected abstract boolean attachCallback(Object callback);

    protected abstract void onCancel();

    protected abstract void onDismiss();

    /**
     * The tag to show this dialog with when the host gives none.
     */
    @Nullable
    public abstract String getDialogTag();

    /**
     * The view shown between the sub-header and the buttons, or null for none.
     */
    @Nullable
    protected abstract View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * @param which what the dialog type passes for the button: its index for StandardDialogFragment,
     *              DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE for ModalDialogFragment
     */
    protected abstract void onButtonClicked(@NonNull View button, int which);

    /**
     * Inflates the layout and fills its header, sub-header, custom view container and buttons from
     * the arguments. Texts that resolve to empty are hidden.
     */
    View createDialogView(@LayoutRes int layoutId, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the returned view becomes the fragment's view.
        final View root = inflater.inflate(layoutId, container, false);
        // With no arguments, the dialog shows no header, sub-header or buttons.
        final Bundle arguments = getArguments() != null ? getArguments() : Bundle.EMPTY;
        final Translate translate = new AndroidTranslate(requireContext());

        // A missing key reads as null, which hides the header or sub-header.
        showText(root.findViewById(R.id.dialog_header), (StringKey) arguments.getSerializable(ARGUMENT_HEADER), translate);
        showText(root.findViewById(R.id.dialog_sub_header), (StringKey) arguments.getSerializable(ARGUMENT_SUB_HEADER), translate);

        final ViewGroup customViewContainer = root.findViewById(R.id.dialog_custom_view_container);
        // The container is passed for layout params only. When the subclass returns null, the
        // container stays empty.
        final View customView = onCreateCustomView(inflater, customViewContainer, savedInstanceState);
        if (customView != null) {
            customViewContainer.addView(customView);
        }

        final ViewGroup buttonContainer = root.findViewById(R.id.dialog_buttons);
        // Cleared before the buttons are made, so a recreated view does not keep the previous
        // view's buttons.
        primaryButtons.clear();
        @SuppressWarnings("unchecked")
        final ArrayList<DialogButton> buttons = (ArrayList<DialogButton>) arguments.getSerializable(ARGUMENT_BUTTONS);
        if (buttons != null) {
            for (DialogButton button : buttons) {
                // The list order is the on-screen order.
                buttonContainer.addView(createButton(inflater, buttonContainer, button, translate));
            }
        }
        return root;
    }

    private View createButton(LayoutInflater inflater, ViewGroup buttonContainer, DialogButton button, Translate translate) {
        final Button view = (Button) inflater.inflate(
                button.filled ? R.layout.dialog_button : R.layout.dialog_button_text, buttonContainer, false);
        view.setText(button.text.toString(translate));
        view.setEnabled(button.enabled);
        // 0 is not a valid resource id, so it marks "keep the style's colour".
        if (button.textColor != 0) {
            view.setTextColor(ContextCompat.getColor(view.getContext(), button.textColor));
        }
        if (button.backgroundColor != 0) {
            // Tinting keeps the style's background shape and only changes its colour.
            view.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), button.backgroundColor)));
        }
        // which comes from the arguments, not from the view's position in the container.
        view.setOnClickListener(sender -> onButtonClicked(sender, button.which));
        if (button.primary) {
            primaryButtons.add(view);
        }
        return view;
    }

    private static void showText(TextView textView, @Nullable StringKey key, Translate translate) {
        // A null key and a key that translates to empty both hide the view.
        final String text = key != null ? key.toString(translate) : null;
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    static Bundle buildArguments(@Nullable StringKey header, @Nullable StringKey subHeader, ArrayList<DialogButton> buttons) {
        final Bundle bundle = new Bundle();
        if (header != null) {
            bundle.putSerializable(ARGUMENT_HEADER, header);
        }
        if (subHeader != null) {
            bundle.putSerializable(ARGUMENT_SUB_HEADER, subHeader);
        }
        // The list is copied, so buttons added to the builder after build() do not change this
        // bundle.
        bundle.putSerializable(ARGUMENT_BUTTONS, new ArrayList<>(buttons));
        return bundle;
    }

    /**
     * A button as the builders describe it in the arguments.
     */
    static final class DialogButton implements Serializable {

        /**
         * These objects go into the saved arguments and are read back when the dialog is
         * recreated.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Translated when the button is made, so it follows the current locale.
         */
        final StringKey text;
        /** Passed to onButtonClicked. */
        final int which;
        /** Switched by setPrimaryButtonEnabled. */
        final boolean primary;
        /** A filled button; otherwise a text button. */
        final boolean filled;
        final boolean enabled;
        /** 0 keeps the style's colour. */
        @ColorRes final int textColor;
        /**
         * 0 keeps the style's background.
         */
        @ColorRes final int backgroundColor;

        DialogButton(StringKey text, int which, boolean primary, boolean filled, boolean enabled,
                     @ColorRes int textColor, @ColorRes int backgroundColor) {
            this.text = text;
            this.which = which;
            this.primary = primary;
            this.filled = filled;
            this.enabled = enabled;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
        }
    }
}
