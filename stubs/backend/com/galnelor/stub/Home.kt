// Stand-in backend: the home dashboard (NavHome).
package com.galnelor.stub

fun Backend.home() {
    on("home") { call ->
        val user = call.me
        val other = CATALOGUE.first { it.other }
        obj(
            "first_name" to user.firstName,
            "titleLabel" to "What can we help you with?",
            // Places needs a key to start; Google's servers can't be reached from here in any case.
            "google_api_key" to "stand-in-places-key",
            // A points customer whose plan ran out and who has no points left buys some before booking.
            "isbuypointorsubscription" to if (user.pointsPlanExpired && user.points == 0) "1" else "0",
            "showmessage" to "Your points plan has ended. Buy points or a subscription to book a service.",
            "isshowNotificationbadge" to user.badge(),
            "services" to CATALOGUE.filter { !it.other }.map { mapOf("service_name" to it.name, "service_uuid" to it.id) },
            "isshowOthercategory" to "1",
            "othercategorydetails" to mapOf("service_name" to other.name, "service_uuid" to other.id),
            "isSubscriptiontaken" to if (user.pointsPlan != null) "1" else "0",
            "subscriptiondetails" to user.pointsPlan?.let { mapOf("planname" to plan(it.planId).name, "pointsleft" to user.points) },
            "is_show_wallet_amount" to "1",
            "wallet_amount" to money(user.wallet),
            "showwebview" to "1",
            "webviewpopup" to mapOf("url" to url + "pages/service-areas"),
            "webviewurls" to mapOf("privacypolicy" to url + "pages/privacy", "termsandconditions" to url + "pages/terms",
                "feedback" to "mailto:feedback@service.example"),
        )
    }
}
