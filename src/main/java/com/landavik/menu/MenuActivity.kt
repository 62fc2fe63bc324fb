package com.landavik.menu

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import com.landavik.arch.BaseActivity
import com.landavik.arch.FragmentTransition
import com.landavik.arch.TopBarHelper
import com.landavik.arch.attachTopBarHelper
import com.landavik.booking.PresetBookingData
import com.landavik.databinding.ActivityTopBarBinding
import java.io.Serializable

/**
 * The menu, opened from the booking screen's menu button: its sections are fragments shown under
 * the top bar, starting with the list of sections. It may hand a trip to open or to book back to
 * the booking screen.
 */
class MenuActivity : BaseActivity() {

    private lateinit var binding: ActivityTopBarBinding
    /**
     * Set up at construction, so it is there when onCreate uses it.
     */
    private val topBarHelper: TopBarHelper = attachTopBarHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTopBarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // After recreation the fragment manager restores the sections already shown.
        if (savedInstanceState == null) {
            // No animation: the first section appears with the activity.
            topBarHelper.transitionToFragment(FragmentTransition(MenuInitialFragment.newInstance(), FragmentTransition.Animation.None))
        }
    }

    /**
     * Closes the menu and gives the booking screen what the user picked.
     */
    fun finishWithResult(output: ResultContract.Output) {
        // Output is Serializable, so it can travel in the intent extra.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_OUTPUT, output))
        finish()
    }

    /**
     * Launches the menu with no input and reads back what finishWithResult set.
     */
    class ResultContract : ActivityResultContract<Unit, ResultContract.Output?>() {

        override fun createIntent(context: Context, input: Unit): Intent =
            Intent(context, MenuActivity::class.java)

        /** Null when the menu was closed without a choice. */
        override fun parseResult(resultCode: Int, intent: Intent?): Output? =
            if (resultCode == RESULT_OK) intent?.getSerializableExtra(EXTRA_OUTPUT) as Output? else null

        /**
         * Sealed and Serializable, so each case must serialize, PresetBookingData included.
         */
        sealed class Output : Serializable {
            /** Show this active trip on the booking screen. */
            class OpenTrip(val id: String) : Output()

            /** Start a booking from these points. */
            class BookTrip(val presetBookingData: PresetBookingData) : Output()
        }
    }

    private companion object {
        /**
         * Key shared by finishWithResult and parseResult.
         */
        const val EXTRA_OUTPUT = "com.landavik.menu.EXTRA_OUTPUT"
    }
}
