package com.landavik.arch

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.landavik.LandavikNewApplication
import com.landavik.di.FragmentInjector

/**
 * Base of the app's fragments (BaseActivity injects those that are InjectableFragment): tells subclasses
 * of child fragments as they attach, and creates presenters through the injecting factory.
 */
abstract class BaseFragment : Fragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach, so it is in place before the child fragments are restored in
        // onCreate.
        childFragmentManager.addFragmentOnAttachListener { _, child -> onFragmentAttachedToChildFragmentManager(child) }
    }

    /**
     * Entry point for injection, called as the fragment attaches; by default it only forwards to
     * onInject.
     */
    open fun accept(injector: FragmentInjector) {
        onInject(injector)
    }

    open fun onInject(injector: FragmentInjector) {
    }

    open fun onFragmentAttachedToChildFragmentManager(childFragment: Fragment) {
    }

    /**
     * The presenter of this screen, created on first use and kept across configuration changes;
     * the view is attached once it is created. The presenter is kept before the view is attached,
     * so a view that reads it while being attached (e.g. a text listener) gets the same one.
     */
    fun <P : MVPPresenter<V>, V : MVPView> mvpPresenters(presenterClass: Class<P>, view: () -> V): Lazy<P> = object : Lazy<P> {
        // Null until the first read; after that, value returns it without asking the
        // ViewModelProvider again.
        private var presenter: P? = null

        override val value: P
            get() = presenter ?: run {
                val app = requireContext().applicationContext as LandavikNewApplication
                // The factory gets this fragment and its arguments, so presenters can be built
                // from the screen's arguments.
                val factory = app.appComponent.viewModelFactory().create(this@BaseFragment, arguments)
                ViewModelProvider(this@BaseFragment, factory).get(presenterClass).also {
                    presenter = it
                    it.attachView(view())
                }
            }

        // True only once value was read on this fragment instance; a recreated fragment starts
        // false even if the ViewModel survived.
        override fun isInitialized() = presenter != null
    }

    /**
     * The presenter class comes from the reified type argument.
     */
    inline fun <reified P : MVPPresenter<V>, V : MVPView> mvpPresenters(noinline view: () -> V): Lazy<P> =
        mvpPresenters(P::class.java, view)
}
