/*
 * Draws the activity's top bar for whichever fragment sits in the helper's container and moves
 * between fragments there. TopBarHelper registers its listeners once the activity reaches
 * ON_CREATE. Each time a fragment is shown, it finds that fragment's TopBarDelegate, which is the
 * fragment itself or one it supplies, binds itself to it and renders the delegate's
 * TopBarViewState, or the default state when there is none. A delegate that later sets a new state
 * is drawn only while its fragment is still current. Transitions asked of a delegate reach the
 * helper only after that binding.
 */
package com.landavik.arch

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.landavik.R

/**
 * Brand paints the bar with the brand_primary colour, and BrandTransparent leaves its background
 * transparent.
 */
enum class TopBarStyle { Brand, BrandTransparent }

/**
 * BACK shows the back icon and CLOSE the close icon; clicking either goes through the same back
 * press dispatch.
 */
enum class TopBarNavigationType { BACK, CLOSE }

/**
 * What the top bar shows for one fragment: its style, the navigation icon and the skip action.
 */
class TopBarViewState private constructor(
    val style: TopBarStyle,
    val navigationVisible: Boolean,
    val navigationType: TopBarNavigationType,
    val skipAction: (() -> Unit)?,
    val navigationState: ViewState,
    val actionState: ViewState,
) {
    /**
     * The defaults give a Brand bar with a visible, enabled back icon and no skip action, so
     * Builder().build() is what the helper draws for a fragment without a state.
     */
    class Builder {
        private var style = TopBarStyle.Brand
        private var navigationVisible = true
        private var navigationType = TopBarNavigationType.BACK
        private var skipAction: (() -> Unit)? = null
        private var navigationState: ViewState = ViewState.Default.Static
        private var actionState: ViewState = ViewState.Default.Static

        fun setStyle(style: TopBarStyle) = apply { this.style = style }
        /**
         * A hidden navigation removes the icon whatever navigationState says.
         */
        fun hideNavigation() = apply { navigationVisible = false }
        fun setNavigationType(type: TopBarNavigationType) = apply { navigationType = type }
        /**
         * The skip item is added only when an action is set and actionState is visible, so
         * actionState has no effect on a bar without one.
         */
        fun skipAction(action: () -> Unit) = apply { skipAction = action }
        fun setNavigationState(state: ViewState) = apply { navigationState = state }
        fun setActionState(state: ViewState) = apply { actionState = state }
        fun build() = TopBarViewState(style, navigationVisible, navigationType, skipAction, navigationState, actionState)
    }
}

/**
 * A fragment's link to the top bar: the state it wants shown, and its way to move on to the next
 * fragment. The helper binds itself when it shows the fragment.
 */
interface TopBarDelegate {
    /**
     * The helper sets this each time the fragment becomes current, so until then state changes and
     * transitions from this delegate are not forwarded anywhere.
     */
    var topBarHelper: TopBarHelper?
    val topBarViewState: TopBarViewState?
    fun setTopBarViewState(state: TopBarViewState)
    fun transitionToFragment(fragment: Fragment)
    fun transitionToFragment(transition: FragmentTransition)
}

/**
 * initialState is drawn as soon as the fragment is shown, and null there makes the helper fall
 * back to its default state.
 */
open class TopBarDelegateImpl(initialState: TopBarViewState? = null) : TopBarDelegate {
    override var topBarHelper: TopBarHelper? = null
    private var state: TopBarViewState? = initialState
    override val topBarViewState: TopBarViewState? get() = state

    override fun setTopBarViewState(state: TopBarViewState) {
        this.state = state
        // The state is stored first so the render reads the new one. The helper ignores the call
        // unless this delegate belongs to the current fragment, so a fragment that was replaced
        // cannot repaint the bar.
        topBarHelper?.onDelegateStateChanged(this)
    }

    /**
     * With no helper bound yet the request is dropped, not queued.
     */
    override fun transitionToFragment(fragment: Fragment) {
        topBarHelper?.transitionToFragment(fragment)
    }

    override fun transitionToFragment(transition: FragmentTransition) {
        topBarHelper?.transitionToFragment(transition)
    }
}

/**
 * Attached in an activity's field initializer; shows fragments in [containerId], draws the bar
 * (the view with id top_bar, where the layout has one) from the current fragment's state, and
 * routes back presses: the fragment, then the activity, then the back stack.
 */
@JvmOverloads
fun <T : FragmentActivity> T.attachTopBarHelper(
    interactor: TopBarActivityInteractor? = this as? TopBarActivityInteractor,
    containerId: Int = R.id.top_bar_fragment_container,
    defaultState: TopBarViewState = TopBarViewState.Builder().build(),
): TopBarHelper = TopBarHelper(this, interactor, containerId, defaultState)

class TopBarHelper(
    private val activity: FragmentActivity,
    private val interactor: TopBarActivityInteractor?,
    private val containerId: Int,
    private val defaultState: TopBarViewState,
) {
    // The manager is read from the activity on every use instead of being stored when the helper
    // is built.
    private val fragmentManager: FragmentManager get() = activity.supportFragmentManager

    // The listeners are registered at ON_CREATE rather than here, because the helper is made while
    // the activity's fields are initialized.
    init {
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_CREATE) {
                // Every back stack change, including pops, re-renders the bar for the fragment now
                // in the container.
                fragmentManager.addOnBackStackChangedListener { onFragmentShown() }
                // With false, only fragments of the activity's own manager are reported, not child
                // fragments.
                fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                    override fun onFragmentViewCreated(fm: FragmentManager, fragment: Fragment, view: View, savedInstanceState: android.os.Bundle?) {
                        // A fragment's id is the container it was added to, so views of fragments
                        // in other containers are ignored.
                        if (fragment.id != containerId) return
                        onFragmentShown()
                        (fragment as? TopBarTransitionListener)?.onTransitionEnded(false)
                    }
                }, false)
                // The callback stays enabled while the activity lives, so every back press,
                // including a navigation icon click, ends in onBackPressed below.
                activity.onBackPressedDispatcher.addCallback(activity, object : androidx.activity.OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() = onBackPressed()
                })
            } else if (event == Lifecycle.Event.ON_START) {
                // Each start of the activity draws the bar again for the current fragment.
                onFragmentShown()
            }
        })
    }

    // Null while the container holds no fragment.
    val currentFragment: Fragment? get() = fragmentManager.findFragmentById(containerId)

    fun transitionToFragment(fragment: Fragment) = transitionToFragment(FragmentTransition(fragment))

    fun transitionToFragment(fragment: Fragment, animation: FragmentTransition.Animation) =
        transitionToFragment(FragmentTransition(fragment, animation))

    // Immediate here means without animation; the commit still runs asynchronously.
    fun transitionToFragmentImmediate(fragment: Fragment) =
        transitionToFragment(FragmentTransition(fragment, FragmentTransition.Animation.None))

    fun transitionToFragment(transition: FragmentTransition) {
        // Once the state is saved a commit would throw, so the request is dropped rather than
        // deferred.
        if (fragmentManager.isStateSaved) return
        if (transition.clearBackStack && fragmentManager.backStackEntryCount > 0) {
            // Pops every entry synchronously before the replace. With three entries, all three go
            // and the new fragment becomes the only one shown.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val animation = transition.animation
        val fragment = transition.fragment
        (currentFragment as? TopBarTransitionListener)?.onTransitionStarted()
        fragmentManager.beginTransaction().apply {
            // Custom animations apply only to operations added after them, so this call must stay
            // before replace.
            setCustomAnimations(animation.enter, animation.exit, animation.popEnter, animation.popExit)
            replace(containerId, fragment)
            // The entry is named by the simple class name, so two fragments of one class get the
            // same name.
            if (transition.addToBackStack) addToBackStack(fragment.javaClass.simpleName)
        }.commit()
    }

    internal fun onDelegateStateChanged(delegate: TopBarDelegate) {
        // Compared by identity, so only the delegate of the fragment now in the container can
        // trigger a render.
        if (delegateOf(currentFragment) === delegate) render(delegate.topBarViewState)
    }

    // The fragment itself wins over a supplied delegate, and a null fragment gives no delegate.
    private fun delegateOf(fragment: Fragment?): TopBarDelegate? =
        fragment as? TopBarDelegate ?: (fragment as? TopBarDelegateSupplier)?.topBarDelegate

    private fun onFragmentShown() {
        val delegate = delegateOf(currentFragment)
        // The binding lets later setTopBarViewState and transition calls on this delegate reach
        // this helper.
        delegate?.topBarHelper = this
        render(delegate?.topBarViewState)
    }

    private fun render(state: TopBarViewState?) {
        // Layouts without a top_bar view get no drawing, but back handling and transitions still
        // work.
        val toolbar = activity.findViewById<Toolbar>(R.id.top_bar) ?: return
        val viewState = state ?: defaultState
        val brand = ContextCompat.getColor(activity, R.color.brand_primary)
        toolbar.setBackgroundColor(if (viewState.style == TopBarStyle.BrandTransparent) Color.TRANSPARENT else brand)
        if (viewState.navigationVisible && viewState.navigationState.visible) {
            toolbar.setNavigationIcon(
                if (viewState.navigationType == TopBarNavigationType.CLOSE) R.drawable.ic_top_bar_close else R.drawable.ic_top_bar_back
            )
            toolbar.setNavigationOnClickListener {
                // A disabled icon stays visible but ignores clicks; the alpha of 96 out of 255
                // dims it.
                if (viewState.navigationState.enabled) activity.onBackPressedDispatcher.onBackPressed()
            }
            toolbar.navigationIcon?.alpha = if (viewState.navigationState.enabled) 255 else 96
        } else {
            toolbar.navigationIcon = null
        }
        // The menu is cleared on each render so the skip item is never added twice.
        toolbar.menu.clear()
        viewState.skipAction?.takeIf { viewState.actionState.visible }?.let { action ->
            toolbar.menu.add(R.string.top_bar_skip).setShowAsActionFlags(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setEnabled(viewState.actionState.enabled)
                .setOnMenuItemClickListener { action(); true }
        }
    }

    // The fragment is asked first, then the interactor. The back stack is used only if both
    // decline.
    private fun onBackPressed() {
        if ((currentFragment as? BackPressedHandler)?.handleBackPressed() == true) return
        if (interactor?.handleBackPressedAfterFragment() == true) return
        // With two entries the pop shows the first screen again, and with one the activity
        // finishes.
        if (fragmentManager.backStackEntryCount > 1) {
            fragmentManager.popBackStack()
        } else {
            // The first screen: back closes the activity (popping its entry would leave the container empty).
            activity.finish()
        }
    }
}
