package com.landavik.arch;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.landavik.LandavikNewApplication;
import com.landavik.di.InjectableFragment;
import com.landavik.di.components.ActivityInjector;
import com.landavik.di.components.AppComponent;

/**
 * Base of the app's activities: injects them through {@link #onInject} before their onCreate work,
 * and injects every {@link InjectableFragment} (fragments and dialogs, at any depth) as it attaches.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppComponent appComponent = ((LandavikNewApplication) getApplication()).getAppComponent();
        // Injection runs before super.onCreate, which recreates saved fragments; the activity's
        // injected fields are set before any restored fragment can use them.
        onInject(appComponent);
        // Registered before super.onCreate, so restored fragments are injected too. True makes it
        // recursive, so child fragments at any depth are injected.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment fragment, @NonNull Context context) {
                // Pre-attach, so a fragment's injected fields are already set when its own
                // onAttach runs.
                if (fragment instanceof InjectableFragment) {
                    ((InjectableFragment) fragment).accept(appComponent);
                }
            }

            @Override
            public void onFragmentAttached(@NonNull FragmentManager fm, @NonNull Fragment fragment, @NonNull Context context) {
                // Only fragments added directly to this activity's manager; fragments nested in
                // other fragments are skipped.
                if (fm == getSupportFragmentManager() && fragment.getParentFragment() == null) {
                    onFragmentAttachedToFragmentManager(fragment);
                }
            }
        }, true);
        super.onCreate(savedInstanceState);
    }

    public void onInject(ActivityInjector injector) {
    }

    /**
     * The graph that injects this activity, for objects the activity makes itself.
     */
    public ActivityInjector getActivityComponent() {
        // The same app component that was passed to onInject.
        return ((LandavikNewApplication) getApplication()).getAppComponent();
    }

    /**
     * Told when a fragment attaches to this activity's own fragment manager (not a child one), e.g.
     * to hand a dialog its callbacks.
     */
    public void onFragmentAttachedToFragmentManager(Fragment fragment) {
    }
}
