/*
 * Shows how a pickup works, then opens the booking flow when the user taps done. The tap marks the
 * tutorial as seen on this install, so shouldShow returns false from then on. When the arguments
 * ask for it, the tap also waits for StartActivity's user creation before the booking flow opens.
 * If that wait fails, the user goes back to the initial screen. continueDisposable tracks the wait
 * and is disposed together with the view.
 */
package com.landavik.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.landavik.R
import com.landavik.application.AppRepository
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarDelegateSupplier
import com.landavik.arch.TopBarViewState
import com.landavik.databinding.FragmentStartPickupTutorialBinding
import com.landavik.di.FragmentInjector
import com.landavik.di.InjectableFragment
import com.landavik.util.setThrottledOnClickListener
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import javax.inject.Inject

/**
 * Last step of the start flow: how a pickup works, shown once per install, before the booking
 * flow opens.
 */
class StartPickupTutorialFragment : BaseFragment(), InjectableFragment, TopBarDelegateSupplier {

    @Inject
    lateinit var appRepository: AppRepository

    private var binding: FragmentStartPickupTutorialBinding? = null

    /**
     * The top bar is built with its navigation hidden.
     */
    private val topBarDelegate = TopBarDelegateImpl(TopBarViewState.Builder().hideNavigation().build())

    /**
     * Starts out disposed so that the first tap passes the guard in onDoneClicked.
     */
    private var continueDisposable: Disposable = Disposables.disposed()

    companion object {
        // Both keys are prefixed with the class name so they cannot clash with other keys in the
        // bundle.
        private val ARGUMENT_HIDE_INTRODUCTION = StartPickupTutorialFragment::class.java.name + ".HIDE_INTRODUCTION"
        private val ARGUMENT_SEND_GET_PRODUCTS_CALL = StartPickupTutorialFragment::class.java.name + ".SEND_GET_PRODUCTS_CALL"

        /**
         * Whether the tutorial is still to be seen on this install.
         */
        @JvmStatic
        fun shouldShow(appRepository: AppRepository): Boolean = !appRepository.hasSeenPickupTutorial()

        /**
         * [hideIntroduction] leaves out the welcome text. [sendGetProductsCall] is for the skipped
         * sign-up: the anonymous user is still being made, and the booking flow, which fetches the
         * products with it, opens only once it exists.
         */
        @JvmStatic
        fun newInstance(hideIntroduction: Boolean, sendGetProductsCall: Boolean): StartPickupTutorialFragment =
            StartPickupTutorialFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARGUMENT_HIDE_INTRODUCTION, hideIntroduction)
                    putBoolean(ARGUMENT_SEND_GET_PRODUCTS_CALL, sendGetProductsCall)
                }
            }
    }

    override fun onInject(injector: FragmentInjector) {
        super.onInject(injector)
        injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentStartPickupTutorialBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // A missing flag reads as false, so the introduction stays visible unless the flag is set.
        if (requireArguments().getBoolean(ARGUMENT_HIDE_INTRODUCTION)) {
            binding.startPickupTutorialIntroduction.visibility = View.GONE
        }
        binding.startPickupTutorialDoneButton.setThrottledOnClickListener { onDoneClicked() }
    }

    private fun onDoneClicked() {
        // While the wait is still running, another tap does nothing, so the booking flow cannot be
        // started twice.
        if (!continueDisposable.isDisposed) return
        // The activity is captured here so the callbacks below can use it without calling
        // requireActivity again.
        val startActivity = requireActivity() as StartActivity
        // The tutorial is marked as seen before the wait, so the mark stays even when the wait
        // fails and the user is sent back.
        appRepository.setHasSeenPickupTutorial()

        // With sendGetProductsCall set, the chain waits for StartActivity's user to exist. Without
        // it, the chain completes at once and the booking flow opens straight away.
        val userReady: Completable = if (requireArguments().getBoolean(ARGUMENT_SEND_GET_PRODUCTS_CALL)) {
            startActivity.waitEmptyUserCreate()
        } else {
            Completable.complete()
        }
        // Loading is reset only on error. On success the booking flow takes over, and the spinner
        // stays up.
        setLoading(true)
        continueDisposable = userReady
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                startActivity.startBookingFlow()
            }, {
                setLoading(false)
                Toast.makeText(requireContext(), R.string.error_api_other, Toast.LENGTH_SHORT).show()
                // After a failure the toast is shown, then the user returns to the initial screen.
                startActivity.navigateToInitialScreen()
            })
    }

    private fun setLoading(loading: Boolean) {
        val binding = binding ?: return
        binding.startPickupTutorialDoneButton.isEnabled = !loading
        binding.startPickupTutorialDoneButtonProgress.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The wait is disposed before the binding is cleared, so neither callback runs against a
        // view that has been destroyed.
        continueDisposable.dispose()
        binding = null
    }

    override fun getTopBarDelegate(): TopBarDelegate = topBarDelegate
}
