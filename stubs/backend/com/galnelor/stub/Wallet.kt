// Stand-in backend: the money wallet, its history and its auto-recharge (WalletNew, WalletTopUp).
package com.galnelor.stub

class WalletRow(val id: Int, val type: String, val amount: Double, val receipt: Receipt?) {
    val date = java.util.Date()
}

class AutoRecharge(val limit: Int, val amount: Double)

val RECHARGE_LIMITS = listOf(20, 50, 100)

val TOP_UP_AMOUNTS = listOf(100, 200, 500)

fun Backend.walletRow(user: User, type: String, amount: Double, receipt: Receipt?) =
    WalletRow(nextNumber(), type, amount, receipt).also { user.walletRows.add(0, it) }

fun Backend.wallet() {
    on("walletlistingnew") { call ->
        val u = call.me
        val rows = page(u.walletRows, call.str("lastid")) { it.id }
        obj("has_membership" to if (u.membership == null) "0" else "1",
            "topup_warning_message" to "Adding funds to your wallet requires an active membership. Would you like to become a member?",
            "is_loadmore" to if (rows.isNotEmpty() && rows.last() != u.walletRows.last()) "1" else "0",
            "is_show_bannerdetails" to "1", "banner_details" to mapOf("title" to "Wallet balance", "balance_amount" to money(u.wallet)),
            "is_autorecharge_enabled" to if (u.autoRecharge == null) "0" else "1",
            "autorecharge_info" to u.autoRecharge?.let { mapOf("auto_recharge_limit" to it.limit, "auto_wallet_recharge_amount" to "%.2f".format(it.amount)) },
            "transaction_history" to rows.map {
                mapOf("id" to it.id, "transfer_type" to it.type, "created_date" to day(it.date), "amount" to money(it.amount),
                    "colorcode" to if (it.amount >= 0) "#2E7D32" else "#C62828", "title" to it.type, "is_show_support" to "0",
                    "receipt_url" to (it.receipt?.let { r -> url + "pages/receipt/" + r.number } ?: ""), "webviewtittle" to "Receipt")
            })
    }
    on("wallettopupinfo") { call ->
        obj("is_show_bannerdetails" to "1", "wallet_banner" to mapOf("title" to "Wallet balance", "balance_amount" to money(call.me.wallet)),
            "amounts" to TOP_UP_AMOUNTS.map { mapOf("amount" to "$$it", "value" to it) })
    }
    on("getautorechargeinfo") { call ->
        val current = call.me.autoRecharge
        obj("amounts" to RECHARGE_LIMITS.map { mapOf("amount" to "$$it", "value" to it) },
            "autoRechargeDetails" to mapOf("title" to "Automatic recharge", "description" to "We top up your wallet when it runs low.",
                "title1" to "When the balance falls below", "title2" to "Recharge with",
                "amount_limit" to (current?.limit ?: ""), "recharge_amount" to (current?.amount ?: "")))
    }
    on("submitautorecharge") { call ->
        val limit = call.str("amount_limit").toIntOrNull()?.takeIf { it in RECHARGE_LIMITS } ?: throw ApiError("0", "Please choose when to recharge.")
        val amount = call.str("recharge_amount").toDoubleOrNull()?.takeIf { it > 0 } ?: throw ApiError("0", "Please add non zero amount for recharge")
        if (amount < limit) throw ApiError("0", "Recharge amount must be greater than threshold amount")
        call.me.autoRecharge = AutoRecharge(limit, amount)
        obj("message" to "Automatic recharge is on.")
    }
    on("disableautorecharge") { call ->
        call.me.autoRecharge = null
        obj("message" to "Automatic recharge is off.")
    }
}
