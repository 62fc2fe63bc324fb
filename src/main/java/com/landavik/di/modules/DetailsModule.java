/*
 * Registers the cancellation reason presenter's factory in the presenter map, so
 * InjectingSavedStateViewModelFactory can build it with a SavedStateHandle.
 */
package com.landavik.di.modules;

import androidx.lifecycle.ViewModel;

import com.landavik.cancellationreason.CancellationReasonPresenter;
import com.landavik.di.AssistedSavedStateViewModelFactory;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * The presenters of the booking details area: the cancellation reason dialog's.
 */
@Module
public abstract class DetailsModule {

    /**
     * The key must be the exact class the dialog asks the ViewModelProvider for.
     */
    @Binds
    @IntoMap
    @ClassKey(CancellationReasonPresenter.class)
    abstract AssistedSavedStateViewModelFactory<? extends ViewModel> bindCancellationReasonPresenter(CancellationReasonPresenter.Factory factory);
}
