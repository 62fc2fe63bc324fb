package com.landavik.campaign

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.landavik.application.AppRepository
import com.landavik.booking.BookingFlowActivity
import com.landavik.booking.PresetBookingData
import com.landavik.databinding.ActivityCampaignFlowBinding
import com.landavik.user.UserEntity

/**
 * Campaigns offered to a user who has just signed in, before the booking flow, which it opens
 * with the booking data and voucher code it was given.
 */
class CampaignFlowActivity : AppCompatActivity() {

    companion object {
        /**
         * Private keys: only createIntent fills them and only startBookingFlow reads them.
         */
        private const val EXTRA_PRESET_BOOKING_DATA = "EXTRA_PRESET_BOOKING_DATA"
        private const val EXTRA_VOUCHER_CODE = "EXTRA_VOUCHER_CODE"

        /**
         * Both values may be null; the booking flow then gets no preset data and no voucher code.
         */
        fun createIntent(context: Context, presetBookingData: PresetBookingData?, voucherCode: String?): Intent =
            Intent(context, CampaignFlowActivity::class.java)
                .putExtra(EXTRA_PRESET_BOOKING_DATA, presetBookingData)
                .putExtra(EXTRA_VOUCHER_CODE, voucherCode)

        /**
         * Whether there are campaigns to offer this user. Neither the user nor the app's settings
         * carry any campaign, so there are none.
         */
        @Suppress("UNUSED_PARAMETER")
        fun haveCampaigns(user: UserEntity, appRepository: AppRepository): Boolean = false
    }

    private lateinit var binding: ActivityCampaignFlowBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCampaignFlowBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The extras are read only when the continue button is pressed.
        binding.campaignFlowContinueButton.setOnClickListener { startBookingFlow() }
    }

    private fun startBookingFlow() {
        // The preset data is read back with getSerializableExtra and a cast, so it has to be
        // stored as Serializable; anything else makes the cast throw.
        startActivity(
            BookingFlowActivity.intentBuilder()
                .setPresetBookingData(intent.getSerializableExtra(EXTRA_PRESET_BOOKING_DATA) as PresetBookingData?)
                .setVoucherCode(intent.getStringExtra(EXTRA_VOUCHER_CODE))
                .build(this)
        )
        // Finishing takes this screen off the back stack, so back from booking does not return to
        // the campaigns.
        finish()
    }
}
