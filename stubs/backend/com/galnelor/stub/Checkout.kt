// Stand-in backend: the checkouts. A *transaction call creates or updates the pending transaction of its
// transactionkey (a billinginfo or cardinfo object replaces what is stored; "", none or the card_info it handed back
// keeps it) and a *payment call settles it by charging its card. Charging a card is a billing service this project
// can't have: the charger answers every charge as declined, and only tests put a paying one in its place.
package com.galnelor.stub

import com.google.gson.JsonObject

/** Charges amount to card; answers null when paid, or the reason it was not. */
fun interface CardCharger {
    fun charge(card: JsonObject, amount: Double): String?
}

val DECLINING = CardCharger { _, _ -> "Your card was declined. No payment was taken." }

class Transaction(val key: String, val kind: String, val user: User) {
    var target = ""
    var amount = 0.0
    var billing: JsonObject? = null
    var card: JsonObject? = null
    var settled = false
}

class MembershipPlan(val id: String, val kind: String, val title: String, val amount: Double)

val MEMBERSHIPS = listOf(MembershipPlan("mem-monthly", "monthly", "Monthly membership", 9.99),
    MembershipPlan("mem-yearly", "yearly", "Yearly membership", 99.0))

fun money(amount: Double) = "$%.2f".format(amount)

/** The pending transaction of the call's key, or a new one of kind. */
fun Backend.transaction(call: Call, kind: String): Transaction {
    val key = call.str("transactionkey")
    val t = if (key.isEmpty()) Transaction(newId(), kind, call.me).also {
            transactions[it.key] = it
            it.billing = profileBilling(call.me)
            it.card = call.me.cards.firstOrNull { c -> c.isDefault }?.let { c -> card(call.me, obj("newcard" to "0", "usercardkey" to c.id)) }
        } else transactions[key]?.takeIf { it.user == call.me && !it.settled } ?: throw ApiError("0", "This checkout has ended. Please start again.")
    attach(t, call)
    return t
}

/** A billinginfo or cardinfo object in the call replaces the transaction's; the card_info it handed back keeps its card. */
private fun Backend.attach(t: Transaction, call: Call) {
    call.params.get("billinginfo")?.takeIf { it.isJsonObject }?.let { t.billing = it.asJsonObject }
    call.params.get("cardinfo")?.takeIf { it.isJsonObject && it != t.card }?.let { t.card = card(call.me, it.asJsonObject) }
}

/** The billing address of the user's profile. */
fun profileBilling(u: User) = obj("name" to "${u.firstName} ${u.lastName}".trim(), "email" to u.email, "address" to u.address,
    "city" to u.city, "state" to u.state, "zip" to u.zip, "phone_number" to u.phone)

/** The card the checkout pays with: a saved one by its key, or a typed one checked as addcards does. */
private fun Backend.card(user: User, info: JsonObject): JsonObject {
    val s = { k: String -> info.get(k)?.takeIf { it.isJsonPrimitive }?.asString ?: "" }
    val card = if (s("newcard") == "1") newCard(s("card_num"), s("exp_month"), s("exp_year"), s("nameoncard"))
        else user.card(s("usercardkey"))
    return obj("newcard" to s("newcard").ifEmpty { "0" }, "usercardkey" to if (s("newcard") == "1") "" else card.id,
        "card_num" to card.last4, "exp_month" to card.expMonth, "exp_year" to card.expYear, "nameoncard" to card.nameOnCard,
        "cvv" to "", "imageLink" to fileUrl("card-${card.brand}.png"))
}

/** The reply every *transaction call gives, with summary lines of its own. */
fun Backend.transactionReply(t: Transaction, title: String, extra: JsonObject = JsonObject()): JsonObject {
    val u = t.user
    val state = STATES.firstOrNull { it.prefix == u.state }
    val billing = t.billing ?: profileBilling(u)
    billing.addProperty("fullname", billing.get("name")?.asString ?: "")
    billing.addProperty("state_prefix", billing.get("state")?.asString ?: "")
    billing.addProperty("formattedaddress", listOf("address", "city", "state", "zip").mapNotNull { billing.get(it)?.asString?.takeIf { v -> v.isNotEmpty() } }.joinToString(", "))
    val details = obj("${t.kind}_transaction_uuid" to t.key, "billing_info" to billing, "card_info" to t.card)
    return obj("transactiondetails" to details,
        "summery_details" to mapOf("maintittle" to title, "subtittle" to "Review your payment", "billtittle" to "Total",
            "total_amount" to money(t.amount), "type" to t.kind),
        "customerDetails" to mapOf("name" to "${u.firstName} ${u.lastName}".trim(), "email" to u.email, "address" to u.address,
            "phone_number" to u.phone, "city" to u.city, "state" to (state?.prefix ?: u.state), "zip" to u.zip),
        "usercards" to u.cards.map { cardJson(it) }).apply { extra.entrySet().forEach { (k, v) -> add(k, v) } }
}

/** Settles the call's transaction: its billing and card must be complete and the charge paid. */
fun Backend.settle(call: Call, kind: String): Transaction {
    val t = transactions[call.str("transactionkey")]?.takeIf { it.user == call.me && it.kind == kind && !it.settled }
        ?: throw ApiError("0", "This checkout has ended. Please start again.")
    attach(t, call)
    val billing = t.billing ?: throw ApiError("0", "Please add your billing address.")
    if (listOf("name", "address", "city", "state", "zip").any { billing.get(it)?.asString.isNullOrBlank() }) throw ApiError("0", "Please complete your billing address.")
    val card = t.card ?: throw ApiError("0", "Please add a card.")
    charger.charge(card, t.amount)?.let { throw ApiError("0", it) }
    t.settled = true
    return t
}

fun Backend.checkout() {
    on("getmembershipsubscription") {
        fun info(p: MembershipPlan) = mapOf("subscription_title" to p.title, "subscription_amount" to money(p.amount),
            "offer_text" to if (p.kind == "yearly") "Two months free" else "", "subscription_uuid" to p.id,
            "subscription_description" to listOf(mapOf("description" to "Book services paid from your wallet"), mapOf("description" to "Top up your wallet")))
        obj("membership_details" to mapOf("title" to "Become a member", "subtitle" to "Membership opens the wallet and bookings.",
            "descriptiontittle" to "What you get", "payamenttypeText" to "Pay yearly", "default_subscription_type" to "monthly",
            "monthly_payment_info" to info(MEMBERSHIPS[0]), "yearly_payment_info" to info(MEMBERSHIPS[1])))
    }
    on("membershipsubscriptiontransaction") { call ->
        val t = transaction(call, "subscription")
        if (call.str("subscription_uuid").isNotEmpty()) t.target = call.str("subscription_uuid")
        val plan = MEMBERSHIPS.firstOrNull { it.id == t.target } ?: throw ApiError("0", "Please choose a membership.")
        t.amount = plan.amount
        transactionReply(t, plan.title)
    }
    on("membershipsubscriptionpayment") { call ->
        val t = settle(call, "subscription")
        val plan = MEMBERSHIPS.first { it.id == t.target }
        call.me.membership = plan
        addReceipt(call.me, "Membership", plan.title, money(plan.amount))
        notify(call.me, "Welcome, member", "Your ${plan.title.lowercase()} is active.")
        obj("successtittle" to "Payment successful", "successmsg" to "Your ${plan.title.lowercase()} is active.", "btnLabel" to "Done")
    }
    on("purchaseamounttransaction") { call ->
        if (call.me.membership == null) throw ApiError("0", "Adding funds to your wallet requires an active membership.")
        val t = transaction(call, "amount")
        call.str("purchaseamount").toDoubleOrNull()?.let { t.amount = it }
        if (t.amount < 100) throw ApiError("0", "Please enter minimum amount of $100 for recharge")
        transactionReply(t, "Wallet top-up")
    }
    on("purchaseamountpayment") { call ->
        val t = settle(call, "amount")
        call.me.wallet += t.amount
        walletRow(call.me, "Credit", t.amount, addReceipt(call.me, "Wallet top-up", "Wallet", money(t.amount)))
        obj("successtittle" to "Payment successful", "successmsg" to "${money(t.amount)} was added to your wallet.", "btnLabel" to "Done")
    }
}
