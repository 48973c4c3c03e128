// Stand-in backend: points plans, points packages and the points wallet (Subscriptions, BillingInfo, CardsInfo,
// PaymentReview, Wallet, AllTransactions). Their checkouts run through the pending transactions of Checkout.kt.
package com.galnelor.stub

class PointsPlan(val id: String, val name: String, val points: Int, val amount: Double)

class PointsPackage(val value: String, val points: Int, val amount: Double)

class LedgerRow(val id: Int, val title: String, val points: Int, val receipt: Receipt?) {
    val date = java.util.Date()
}

val PLANS = listOf(PointsPlan("plan-silver", "Silver", 100, 19.99), PointsPlan("plan-gold", "Gold", 250, 39.99))

val PACKAGES = listOf(PointsPackage("50", 50, 10.0), PointsPackage("120", 120, 20.0))

fun plan(id: String) = PLANS.firstOrNull { it.id == id } ?: throw ApiError("0", "Please choose a subscription plan")

fun Backend.points() {
    on("subscriptionlisting") { call ->
        val current = call.me.pointsPlan?.let { plan(it.planId) }
        obj("currentsubscriptionplan" to if (current == null) "0" else "1",
            "currentsubscription" to current?.let { mapOf("subscription_name" to it.name, "subscription_amount" to money(it.amount),
                "subscription_tenure_type" to "Monthly", "subscription_point" to it.points, "subscription_expiry_on" to "") },
            "wallet" to PLANS.map { mapOf("plan_name" to it.name, "amount" to money(it.amount), "tenure_type" to "Monthly",
                "banner" to "", "total_point" to it.points, "subscription_uuid" to it.id,
                "planstatus" to if (it == current) "Current plan" else "") })
    }
    on("subscriptionvalidation") { call ->
        val chosen = plan(call.str("subscription_uuid"))
        val current = call.me.pointsPlan?.let { plan(it.planId) }
        if (chosen == current) throw ApiError("0", "This is your current plan.")
        if (current != null && chosen.points < current.points) {
            obj("showAlert" to "1", "alertMessage" to "${chosen.name} has fewer points than ${current.name}. It will start when your current plan period ends.",
                "btnLabelCancel" to "Keep ${current.name}", "btnLabelConfirm" to "Change plan")
        } else obj("showAlert" to "0")
    }
    on("downgradesubscription") { call ->
        val chosen = plan(call.str("subscription_uuid"))
        call.me.upcomingPlan = chosen.id
        obj("showDowngradeAlert" to "1", "alertTitle" to "Plan change scheduled",
            "alertDowngradeMessage" to "${chosen.name} starts when your current plan period ends.", "btnLabel" to "Done")
    }
    on("pointlisting") { obj("points" to PACKAGES.map { mapOf("points" to "${it.points} points", "amount" to money(it.amount), "value" to it.value) }) }
    on("subscriptiontransaction") { call ->
        val t = transaction(call, "subscription")
        if (call.str("subscription_uuid").isNotEmpty()) t.target = call.str("subscription_uuid")
        val chosen = plan(t.target)
        t.amount = chosen.amount
        transactionReply(t, chosen.name, obj("subscriptionDetails" to mapOf("plan_name" to chosen.name,
            "subscription_point" to chosen.points, "totalamount" to money(chosen.amount))))
    }
    on("purchasepointtransaction") { call ->
        val t = transaction(call, "point")
        if (call.str("purchasepoint").isNotEmpty()) t.target = call.str("purchasepoint")
        val pack = PACKAGES.firstOrNull { it.value == t.target } ?: throw ApiError("0", "Please select a point to continue.")
        t.amount = pack.amount
        transactionReply(t, "${pack.points} points", obj("pointDetails" to mapOf("purchasepoint" to pack.points, "amount" to money(pack.amount))))
    }
    on("subscriptionpayment") { call ->
        val t = settle(call, "subscription")
        val chosen = plan(t.target)
        val u = call.me
        u.pointsPlan = PlanSubscription(chosen.id)
        u.pointsPlanExpired = false
        credit(u, "${chosen.name} plan", chosen.points, addReceipt(u, "Subscription", chosen.name, money(chosen.amount)))
        obj("successtittle" to "Payment successful", "successmsg" to "Your ${chosen.name} plan is active.", "btnLabel" to "Go home")
    }
    on("purchasepointpayment") { call ->
        val t = settle(call, "point")
        val pack = PACKAGES.first { it.value == t.target }
        credit(call.me, "Points purchase", pack.points, addReceipt(call.me, "Points purchase", "${pack.points} points", money(pack.amount)))
        obj("successtittle" to "Payment successful", "successmsg" to "${pack.points} points were added.", "btnLabel" to "Go home")
    }
    on("walletlisting") { call ->
        val u = call.me
        val current = u.pointsPlan?.let { plan(it.planId) }
        obj("isShowBuypoints" to "1", "isShowBuyPointsInPopup" to "1", "isShowPurchase" to "1", "isShowBannerdetails" to "1",
            "banner_details" to mapOf("message" to "Points left", "points_left" to u.points, "creditpoint" to u.points,
                "plan_name" to (current?.name ?: "No plan"), "colorcode" to "#6A4C93", "expirydate" to "", "icon" to ""),
            "upcomingplan_details" to u.upcomingPlan?.let { plan(it) }?.let { mapOf("isShowBannerdetails" to "1", "planname" to it.name,
                "points" to it.points, "message" to "Starts with your next period", "icon" to "", "bannericon" to "") })
    }
    on("mysubscription") { call ->
        val rows = call.me.ledger.filter { it.title.endsWith(" plan") }
        obj("mysubscriptioncount" to rows.size, "mysubscription" to page(rows, call.str("lastid")) { it.id }.map {
            mapOf("id" to it.id, "plan_name" to it.title, "subscription_renew_date" to day(it.date), "paid" to "Paid") + receiptOf(it)
        })
    }
    on("mypointpurchase") { call ->
        val rows = call.me.ledger.filter { it.title == "Points purchase" }
        obj("mypurchasepointcount" to rows.size, "mypurchasepointdetails" to page(rows, call.str("lastid")) { it.id }.map {
            mapOf("id" to it.id, "purchase_point" to it.points, "remining_points" to call.me.points, "paid" to "Paid") + receiptOf(it)
        })
    }
    on("alltransactionlist") { call ->
        obj("alltransactionlist" to call.me.ledger.map {
            mapOf("category_name" to it.title, "history_url" to "", "month" to day(it.date), "colorcode" to if (it.points >= 0) "#2E7D32" else "#C62828",
                "reservedpoint" to it.points, "title" to it.title)
        })
    }
}

/** A paid row's link to its receipt. */
private fun Backend.receiptOf(row: LedgerRow) = mapOf("isshowviewreceipt" to if (row.receipt == null) "0" else "1",
    "receipturl" to (row.receipt?.let { url + "pages/receipt/" + it.number } ?: ""), "webviewtittle" to "Receipt")

/** Adds points to the user's balance and ledger, with a notification. */
fun Backend.credit(user: User, title: String, points: Int, receipt: Receipt?) {
    user.points += points
    user.ledger.add(0, LedgerRow(nextNumber(), title, points, receipt))
    notify(user, title, "$points points were added to your balance.", url = receipt?.let { url + "pages/receipt/" + it.number } ?: "")
}
