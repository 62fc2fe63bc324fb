/*
 * Walks a user through the steps needed before logout: first a missing email, then an initial
 * password when the auth token grants that permission, and after both, logout and a restart at the
 * login screen. The companion's shouldShow applies the same two checks, so a caller can decide
 * whether to open this screen at all. navigateToNextStep picks the step on first creation. Because
 * it is public, it can be called again to move on.
 */
package com.landavik.menu.logout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.landavik.application.UserCredentials
import com.landavik.arch.BaseActivity
import com.landavik.arch.TopBarHelper
import com.landavik.arch.attachTopBarHelper
import com.landavik.databinding.ActivityTopBarBinding
import com.landavik.di.components.ActivityInjector
import com.landavik.login.LoginUseCase
import com.landavik.network.UserCredentialProvider
import com.landavik.pushnotifications.PushUtil
import com.landavik.start.StartActivity
import com.landavik.user.UserEntity
import com.landavik.user.UserUseCase
import com.landavik.util.JwtTokenDecoder
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import timber.log.Timber

class LogoutActivity : BaseActivity() {

	@Inject
	lateinit var userUseCase: UserUseCase

	@Inject
	lateinit var userCredentialProvider: UserCredentialProvider

	@Inject
	lateinit var loginUseCase: LoginUseCase

	private var binding: ActivityTopBarBinding? = null
	private val topBarHelper: TopBarHelper = attachTopBarHelper()

	companion object {
		fun createIntent(context: Context): Intent {
			return Intent(context, LogoutActivity::class.java)
		}

		// True when either step would be shown; for a user with an email and no password
		// permission it gives false.
		fun shouldShow(userEntity: UserEntity, userCredentials: UserCredentials): Boolean {
			return isMissingEmail(userEntity) || hasPermissionToAddInitialPassword(userCredentials)
		}

		private fun isMissingEmail(userEntity: UserEntity): Boolean {
			return userEntity.emailAddress.isNullOrEmpty()
		}

		private fun hasPermissionToAddInitialPassword(userCredentials: UserCredentials): Boolean {
			// A null token, or one that fails to parse (the error is logged), gives false.
			userCredentials.authToken?.let {
				try {
					val token = JwtTokenDecoder(it)
					return token.hasPermission("traveler:init-password")
				} catch (e: JwtTokenDecoder.InvalidTokenException) {
					Timber.e(e, "Failed to parse auth token")
				}
			}
			return false
		}
	}

	override fun onInject(activityInjector: ActivityInjector) {
		super.onInject(activityInjector)
		activityInjector.inject(this)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityTopBarBinding.inflate(layoutInflater)

		setContentView(binding!!.root)

		// The step is only chosen on first creation; after recreation no new step is started.
		if (savedInstanceState == null) {
			navigateToNextStep()
		}
	}

	private fun navigateToUserRegistration() {
		// Clearing the task and starting a new one takes every activity of the signed-in session
		// off the back stack.
		startActivity(StartActivity
				.intentBuilder()
				.setStartScreen(StartActivity.StartScreen.LOGIN)
				.build(this)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
		finish()
	}

	fun logoutAndNavigateToUserRegistration() {
		// Notifications are cancelled and navigation happens only after logout completes, on the
		// main thread; an error is only logged and leaves the user on this screen.
		loginUseCase.logoutUser()
				.observeOn(AndroidSchedulers.mainThread())
				.doOnComplete {
					PushUtil.cancelNotifications(this@LogoutActivity)
					navigateToUserRegistration()
				}.subscribe({}, Timber::e)
	}

	/**
	 * Email is checked before the password permission, so a user missing both adds the email
	 * first. With neither missing, the user is logged out right away. When the server refused the
	 * email, the email step is passed over.
	 */
	fun navigateToNextStep(emailRefused: Boolean = false) {
		var fragment: Fragment
		if (!emailRefused && isMissingEmail(userUseCase.requireUser())) {
			fragment = LogoutAddEmailFragment.newInstance()
		} else if (hasPermissionToAddInitialPassword(userCredentialProvider.userCredentials)) {
			fragment = LogoutAddPasswordFragment.newInstance()
		} else {
			logoutAndNavigateToUserRegistration()
			return
		}

		topBarHelper.transitionToFragment(fragment)
	}
}
