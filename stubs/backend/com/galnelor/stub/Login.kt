// Stand-in backend: sign-in by phone number and one-time code (LoginPhoneNumber, LoginPhoneNumberOTP, UserSignUp).
package com.galnelor.stub

/** How long a code can be used after it is sent. */
const val OTP_LIFETIME_MS = 10 * 60 * 1000L

fun Backend.login() {
    on("getcountries", isPublic = true) {
        obj("countryCodeList" to listOf(
            mapOf("codeid" to "214", "countrycode" to "+1", "countrycodename" to "United States (+1)"),
            mapOf("codeid" to "38", "countrycode" to "+1", "countrycodename" to "Canada (+1)"),
            mapOf("codeid" to "140", "countrycode" to "+52", "countrycodename" to "Mexico (+52)"),
        ))
    }
    on("validatephonenumber", isPublic = true) { call ->
        val phone = call.str("phone_number")
        if (!Regex("\\d{10}").matches(phone)) throw ApiError("0", "Please enter a valid phone number.")
        val session = OtpSession(newId(), phone, call.str("countrycode").ifEmpty { "+1" }, fourDigits(), System.currentTimeMillis())
        otps[session.id] = session
        // No SMS leaves this machine: the code stays in otps, where a test reads it; the reply never holds it.
        obj("otp_uuid" to session.id,
            "message" to "A verification code was sent to ${session.countryCode} $phone.")
    }
    on("validatesigninotp", isPublic = true) { call ->
        val session = otps[call.str("otp_uuid")]
        if (session == null || session.phone != call.str("phone_number") || session.consumed ||
            System.currentTimeMillis() - session.created > OTP_LIFETIME_MS) {
            throw ApiError("0", "This verification code has expired. Please request a new one.")
        }
        if (session.otp != call.str("otp")) throw ApiError("0", "The verification code is incorrect.")
        session.verified = true
        obj("userstatus" to if (userByPhone(session.phone) != null) "login" else "register")
    }
    on("login", isPublic = true) { call ->
        val phone = call.str("phone_number")
        val user = userByPhone(phone) ?: throw ApiError("0", "No account uses this phone number.")
        consumeVerified { it.phone == phone }
        signedIn(user, "Welcome back, ${user.firstName}.")
    }
    on("register", isPublic = true) { call ->
        val session = consumeVerified { it.id == call.str("otp_uuid") }
        if (userByPhone(session.phone) != null) throw ApiError("0", "An account already uses this phone number.")
        val first = call.str("first_name").trim()
        val last = call.str("last_name").trim()
        val email = call.str("email").trim()
        if (first.isEmpty() || last.isEmpty() || !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) {
            throw ApiError("0", "Please enter your name and a valid email.")
        }
        val user = User(newId(), session.phone, session.countryCode)
        user.firstName = first
        user.lastName = last
        user.email = email
        users[user.id] = user
        signedIn(user, "Your account is ready.")
    }
}

/** Takes the verified, unused, unexpired code that matches, or refuses. */
private fun Backend.consumeVerified(matches: (OtpSession) -> Boolean): OtpSession {
    val now = System.currentTimeMillis()
    val session = otps.values.filter { it.verified && !it.consumed && now - it.created <= OTP_LIFETIME_MS && matches(it) }
        .maxByOrNull { it.created } ?: throw ApiError("0", "Please verify your phone number first.")
    session.consumed = true
    return session
}

private fun Backend.signedIn(user: User, message: String) = obj(
    "accesstoken" to issueToken(user), "phone_number" to user.phone, "first_name" to user.firstName, "message" to message,
)
