/*
 * Shows the favourites list as a passive view of its presenter. The presenter pushes items,
 * per-item progress, refresh and empty state, and it also acts as the adapter's click target and
 * as the callback of child dialogs. Adding a favourite is the one path handled here: the search
 * activity returns a picked address, which is saved through the injected SearchUseCase as a plain
 * favourite, and the success result is ignored by this code. The binding and adapter live from
 * onCreateView to onDestroyView, while the pending save lives until onDestroy.
 */
package com.landavik.menu.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.ViewState
import com.landavik.booking.BookingLocation
import com.landavik.content.booking.SearchActivity
import com.landavik.content.booking.SearchUseCase
import com.landavik.content.booking.dialog.EditFavoriteDialog
import com.landavik.content.dialog.BaseDialogFragment
import com.landavik.databinding.MenuFavoritesFragmentBinding
import com.landavik.di.FragmentInjector
import com.landavik.di.InjectableFragment
import com.landavik.network.FavoriteAddress
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import javax.inject.Inject

/**
 * The user's favourite addresses: pull to refresh, tap one to change or remove it, add one found
 * by the address search.
 */
class MenuFavoritesFragment : BaseFragment(), InjectableFragment, MenuFavoritesPresenter.View,
    TopBarDelegate by TopBarDelegateImpl(),
    TopBarTransitionListener {

    companion object {
        fun newInstance() = MenuFavoritesFragment()
    }

    private var binding: MenuFavoritesFragmentBinding? = null
    private var adapter: MenuFavoritesAdapter? = null

    private val presenter by mvpPresenters<MenuFavoritesPresenter, MenuFavoritesPresenter.View> { this }

    @Inject
    lateinit var searchUseCase: SearchUseCase

    /**
     * Starts out disposed, so the first dispose() in onAddressPicked does nothing; it holds at
     * most one pending save.
     */
    private var addDisposable: Disposable = Disposables.disposed()

    /**
     * Registered as a field initializer because an activity-result launcher must be registered
     * before the fragment reaches the created state. The result is handed to onAddressPicked.
     */
    private val searchLauncher = registerForActivityResult(SearchActivity.ResultContract(), ::onAddressPicked)

    /**
     * Fills searchUseCase, which onAddressPicked needs before any address can be saved.
     */
    override fun accept(injector: FragmentInjector) {
        super.accept(injector)
        injector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MenuFavoritesFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        // The presenter is the adapter's delegate, so row taps go straight to it.
        val adapter = MenuFavoritesAdapter(presenter)
        this.adapter = adapter
        binding.menuFavoritesList.layoutManager = LinearLayoutManager(requireContext())
        binding.menuFavoritesList.adapter = adapter
        binding.menuFavoritesRefresh.setOnRefreshListener { presenter.swipeRefresh() }
        binding.menuFavoritesAdd.setOnClickListener { presenter.addFavoriteClicked() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposed in onDestroy rather than onDestroyView, so a save started before the view is
        // rebuilt keeps running.
        addDisposable.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
        binding = null
        // Cleared together with the binding, so later presenter calls reach neither the list nor
        // the views.
        adapter = null
    }

    override fun onFragmentAttachedToChildFragmentManager(childFragment: Fragment) {
        // Each child dialog, such as the edit dialog opened by showEditDialog, gets the presenter
        // as its callback whenever it attaches.
        BaseDialogFragment.attachCallbacks(childFragment, presenter)
    }

    override fun onTransitionStarted() = presenter.onTransitionStarted()

    override fun onTransitionEnded(cancelled: Boolean) = presenter.onTransitionEnded(cancelled)

    override fun showNoFavorites(show: Boolean) {
        binding?.menuFavoritesEmpty?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun favoritesChanged(favorites: List<FavoriteItem>) {
        adapter?.updateItems(favorites)
    }

    override fun showFavoriteProgress(id: String, show: Boolean) {
        adapter?.showProgress(id, show)
    }

    override fun showAPIErrorSnack() {
        binding?.let { Snackbar.make(it.root, R.string.request_failed, Snackbar.LENGTH_LONG).show() }
    }

    override fun setRefreshing(refreshing: Boolean) {
        binding?.menuFavoritesRefresh?.isRefreshing = refreshing
    }

    override fun showEditDialog(favoriteAddress: FavoriteAddress) {
        EditFavoriteDialog.newInstance(favoriteAddress).show(childFragmentManager, EditFavoriteDialog.DIALOG_TAG)
    }

    /**
     * The address search picks the address; it is saved as a plain favourite, which the edit
     * dialog can make home or work.
     */
    override fun openAddFavorite() {
        searchLauncher.launch(SearchActivity.ResultContract.Input(null, null, null, null, null, BookingLocation.Type.FROM, true))
    }

    private fun onAddressPicked(output: SearchActivity.ResultContract.Output?) {
        // A cancelled search, or a result with no address, gives null here and changes nothing.
        val address = output?.address ?: return
        // A new pick cancels any save still running from the previous pick, so two quick picks
        // leave only one request pending.
        addDisposable.dispose()
        // Success is ignored here. An error is reported on the main thread through the same snack
        // the presenter uses, which does nothing if the view is gone.
        addDisposable = searchUseCase.addFavorite(address, FavoriteAddress.Scope.FAVORITE)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { showAPIErrorSnack() })
    }

    override fun enableInteraction(enable: Boolean) {
        // The rows and the add button follow the same flag.
        adapter?.enableItems(enable)
        binding?.menuFavoritesAdd?.isEnabled = enable
    }

    override fun setAddButtonState(viewState: ViewState) {
        // Of this screen's views, only the add button takes a ViewState.
        binding?.let { viewState.decorate(it.menuFavoritesAdd, null) }
    }
}
