// Stand-in backend: the settings tab and the account (NavSettings, ForceUpdate).
package com.galnelor.stub

fun Backend.account() {
    on("settings") { call ->
        val user = call.me
        val rows = mutableListOf(
            row("mycards", "My Cards"), row("wallet", "Wallet"), row("receipt", "Payment Receipts"),
            row("history", "Order History"), row("recurring_services", "Recurring Services"),
            row("notification", "Notifications", count = user.notices.count { !it.read }.toString()),
            row("proxy", "Relationships"), row("about", "About"),
        )
        if (user.pointsPlan?.cancelAtPeriodEnd == false) {
            rows += row("subscriptioncancel", "Cancel Subscription",
                message = "Cancellation will be effective after the end of the current plan period.\nAre you sure you want to cancel your subscription?")
        }
        rows += listOf(row("deleteaccount", "Delete Account", textColor = "#D32F2F"), row("signout", "Sign Out"))
        obj("settingsdetails" to rows,
            "userdetails" to mapOf("name" to "${user.firstName} ${user.lastName}".trim(), "email" to user.email, "image_path" to ""))
    }
    on("logout") { call ->
        tokens.values.removeAll { it == call.me.id }
        obj("message" to "You are signed out.")
    }
    on("deleteaccount") { call ->
        tokens.values.removeAll { it == call.me.id }
        users.remove(call.me.id)
        obj("message" to "Your account has been deleted.")
    }
    on("cancelsubscription") { call ->
        val plan = call.me.pointsPlan?.takeIf { !it.cancelAtPeriodEnd } ?: throw ApiError("0", "You have no subscription to cancel.")
        plan.cancelAtPeriodEnd = true
        obj("hasRedirection" to "0", "message" to "Your subscription will end with the current plan period.")
    }
    on("getSkipForceUpdateApi", isPublic = true) { call ->
        if (!skipUpdateAllowed) throw ApiError("0", "This update can't be skipped.")
        skippedUpdate += call.device
        obj("message" to "You can update later.")
    }
}

private fun row(type: String, title: String, count: String = "0", textColor: String = "#000000", message: String? = null) =
    mapOf("type" to type, "title" to title, "count" to count, "text_color" to textColor, "message" to message)
