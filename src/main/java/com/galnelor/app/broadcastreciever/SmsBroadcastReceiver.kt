/*
 * Receives the SMS Retriever broadcast and passes its outcome to the listener stored in
 * smsBroadcastReceiverListener. A successful status hands the consent intent to onSuccess, and a
 * timeout calls onFailure, which by default only logs. The listener has to be assigned before a
 * broadcast arrives, because both branches dereference it with !!.
 */
package com.galnelor.app.broadcastreciever

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class SmsBroadcastReceiver : BroadcastReceiver() {

    var smsBroadcastReceiverListener: SmsBroadcastReceiverListener? = null

    override fun onReceive(context: Context?, intent: Intent) {
        Log.e("sms_broadcastreceiver", "onReceive: inside" )
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            if (extras != null) {
                // The status extra is cast straight to Status. Status codes other than SUCCESS and
                // TIMEOUT match no branch of the when and are ignored.
                val smsRetrieverStatus = extras.get(SmsRetriever.EXTRA_STATUS) as Status
                when (smsRetrieverStatus.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        // The consent intent can be null here, and it is passed on unchanged.
                        val consentIntent: Intent? = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT)
                        smsBroadcastReceiverListener!!.onSuccess(consentIntent)
                    }
                    CommonStatusCodes.TIMEOUT -> {
                        smsBroadcastReceiverListener!!.onFailure()
                    }
                }
            }
        }
    }

    interface SmsBroadcastReceiverListener {
        fun onFailure() {
            Log.e("failure", "onFailure: " )
        }

        fun onSuccess(intent: Intent?)

    }
}
