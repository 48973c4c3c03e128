// Stand-in backend: the user's saved cards (MyCards, MyCardsCreate, and the cards of every checkout). Only the last
// four digits and the brand of a number are kept.
package com.galnelor.stub

import java.time.YearMonth

class Card(val id: String, val last4: String, val brand: String, val expMonth: String, val expYear: String, val nameOnCard: String) {
    var isDefault = false
}

val BRAND_COLOURS = mapOf("visa" to 0x1A1F71, "mastercard" to 0xEB001B, "amex" to 0x2E77BC, "discover" to 0xFF6000, "card" to 0x607D8B)

/** The brand by the number's leading digits. */
fun brandOf(number: String) = when {
    number.startsWith("4") -> "visa"
    Regex("5[1-5].*|2[2-7].*").matches(number) -> "mastercard"
    Regex("3[47].*").matches(number) -> "amex"
    Regex("6011.*|65.*").matches(number) -> "discover"
    else -> "card"
}

/** The Luhn check that every card number passes. */
fun luhn(number: String) = number.reversed().mapIndexed { i, c ->
    val d = c - '0'
    if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
}.sum() % 10 == 0

/** A card from a typed number, or a refusal for a malformed or expired one. */
fun Backend.newCard(number: String, month: String, year: String, name: String): Card {
    if (!Regex("\\d{12,19}").matches(number) || !luhn(number)) throw ApiError("0", "The card number is not valid.")
    val expiry = month.toIntOrNull()?.takeIf { it in 1..12 }?.let { m -> year.toIntOrNull()?.let { YearMonth.of(it, m) } }
        ?: throw ApiError("0", "Please select a valid expiry month and year.")
    if (expiry.isBefore(YearMonth.now())) throw ApiError("0", "This card has expired.")
    if (name.isBlank()) throw ApiError("0", "Please enter the name on the card.")
    return Card(newId(), number.takeLast(4), brandOf(number), "%02d".format(expiry.monthValue), expiry.year.toString(), name.trim())
}

fun Backend.cardJson(card: Card) = mapOf(
    "user_card_uuid" to card.id, "card_num" to card.last4, "exp_month" to card.expMonth, "exp_year" to card.expYear,
    "name_on_card" to card.nameOnCard, "imageLink" to fileUrl("card-${card.brand}.png"), "is_default" to if (card.isDefault) "1" else "0",
)

fun Backend.cards() {
    BRAND_COLOURS.forEach { (brand, colour) -> files["card-$brand.png"] = Upload("card-$brand.png", picture(colour)) }
    on("mycards") { call -> obj("usercards" to call.me.cards.map { cardJson(it) }) }
    on("addcards") { call ->
        val cvv = call.str("cvv")
        if (!Regex("\\d{3,4}").matches(cvv)) throw ApiError("0", "Please enter a valid CVV.")
        val card = newCard(call.str("card_num"), call.str("exp_month"), call.str("exp_year"), call.str("nameoncard"))
        card.isDefault = call.me.cards.isEmpty()
        call.me.cards += card
        obj("message" to "Your card has been added.")
    }
    on("removecard") { call ->
        val card = call.me.card(call.str("user_card_uuid"))
        call.me.cards -= card
        if (card.isDefault) call.me.cards.firstOrNull()?.isDefault = true
        obj("message" to "Your card has been removed.")
    }
    on("markasdefault") { call ->
        val card = call.me.card(call.str("user_card_uuid"))
        call.me.cards.forEach { it.isDefault = it == card }
        obj("message" to "Your default card has been updated.")
    }
}

fun User.card(id: String) = cards.firstOrNull { it.id == id } ?: throw ApiError("0", "This card is not among your cards.")
