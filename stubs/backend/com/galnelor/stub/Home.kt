// Stand-in backend: the home dashboard (NavHome).
package com.galnelor.stub

fun Backend.home() {
    on("home") { call ->
        obj(
            "first_name" to call.me.firstName,
            "titleLabel" to "What can we help you with?",
            // Places needs a key to start; Google's servers can't be reached from here in any case.
            "google_api_key" to "stand-in-places-key",
            "isbuypointorsubscription" to "0",
            "isshowNotificationbadge" to "0",
            "services" to emptyList<Any>(),
            "is_show_wallet_amount" to "1",
            "wallet_amount" to "$0.00",
        )
    }
}
