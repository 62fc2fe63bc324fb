package com.landavik.di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

/**
 * Dagger assisted factory of a presenter that takes its screen's SavedStateHandle.
 */
public interface AssistedSavedStateViewModelFactory<T extends ViewModel> {
    /**
     * Receives the handle the saved-state factory made for this presenter.
     */
    T create(SavedStateHandle savedStateHandle);
}
