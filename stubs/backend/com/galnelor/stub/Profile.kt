// Stand-in backend: the user's profile and picture (EditProfile, and the chat's profile popup).
package com.galnelor.stub

class State(val id: String, val prefix: String, val name: String)

val STATES = listOf(
    State("5", "CA", "California"), State("32", "NV", "Nevada"), State("37", "OR", "Oregon"),
    State("43", "TX", "Texas"), State("47", "WA", "Washington"), State("33", "NY", "New York"),
)

/** Additional needs; id "4" is "Other", which asks for the details in otherinfo. */
val NEEDS = listOf("1" to "Wheelchair Access", "2" to "Hearing Assistance", "3" to "Pet Friendly", "4" to "Other")

/** The ids of the additional needs a form sends. */
fun Call.needs(): Set<String> = params.get("additionalneeds")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }?.toSet() ?: emptySet()

fun needsOf(selected: Set<String>) = NEEDS.map { (id, name) ->
    mapOf("id" to id, "additional_need" to name, "isselected" to if (id in selected) "1" else "0")
}

fun Backend.profile() {
    on("getstates") { obj("state" to STATES.map { mapOf("id" to it.id, "state_prefix" to it.prefix, "state_name" to it.name) }) }
    on("myprofile") { call ->
        val user = call.me
        obj(
            "states" to STATES.map { mapOf("id" to it.id, "state_prefix" to it.prefix, "state_name" to it.name) },
            "additionalneeds" to needsOf(user.needs),
            "otherinfo" to user.others,
            "userdetails" to mapOf(
                "first_name" to user.firstName, "last_name" to user.lastName, "email" to user.email,
                "phone_number" to user.phone, "state" to user.state, "zip" to user.zip, "city" to user.city,
                "addrerss" to user.address, "customer_uuid" to user.id,
                "isdefImage" to if (user.image == null) "1" else "0", "profile_image" to profileImage(user),
            ),
        )
    }
    on("updateprofile") { call ->
        val user = call.me
        val needs = call.needs()
        checkPerson(call.str("first_name"), call.str("last_name"), call.str("zip"), needs, call.str("others"))
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(call.str("email"))) throw ApiError("0", "Please enter a valid email.")
        user.firstName = call.str("first_name").trim()
        user.lastName = call.str("last_name").trim()
        user.email = call.str("email").trim()
        user.address = call.str("address")
        user.city = call.str("city")
        user.state = call.str("state")
        user.zip = call.str("zip")
        user.needs = needs
        user.others = if ("4" in needs) call.str("others") else ""
        obj("message" to "Your profile has been updated.")
    }
    on("uploadprofileimage") { call ->
        val upload = call.upload ?: throw ApiError("0", "Please choose an image.")
        if (call.str("customer_uuid") != call.me.id) throw ApiError("0", "This profile is not yours.")
        if (upload.extension !in setOf("png", "jpg", "jpeg", "bmp")) throw ApiError("0", "Please choose a png, jpeg or bmp image.")
        call.me.image = store(upload)
        obj("uploadurlpath" to profileImage(call.me), "message" to "Your profile picture has been updated.")
    }
    on("removeprofileimage") { call ->
        if (call.str("customer_uuid") != call.me.id) throw ApiError("0", "This profile is not yours.")
        call.me.image = null
        obj("message" to "Your profile picture has been removed.")
    }
}

/** The picture's address; the default one is served as a file too. */
fun Backend.profileImage(user: User) = fileUrl(user.image ?: DEFAULT_PICTURE)

const val DEFAULT_PICTURE = "default-profile.png"

/** The rules a person's details follow, for the user and for a proxy. */
fun checkPerson(first: String, last: String, zip: String, needs: Set<String>, others: String) {
    if (first.isBlank() || last.isBlank()) throw ApiError("0", "Please enter the first and last name.")
    if (zip.isNotEmpty() && (!Regex("\\d{5}").matches(zip) || zip == "00000")) throw ApiError("0", "Please enter a valid zip.")
    if ("4" in needs && others.isBlank()) throw ApiError("0", "Please specify the details.")
}
