// Stand-in backend: booking a service through the chat (ServiceChatBotNew). The question list for a subcategory is the
// stand-in's own data, walked by the app: a greeting, who the service is for (checked through the api_fun named in
// the question) and, for rides, whether that person's details are right; a note; the pickers, photos or repeat
// question the subcategory asks for, or the address picked from the Places suggestions, which the api_fun
// checkifservisable checks; and the order summary to confirm. Confirming places the order through
// placeOrder. checkifservisable checks a ZIP that the chat's profile or proxy popup saves.
package com.galnelor.stub

private fun question(id: String, type: String, ans: String, message: String, next: String?, options: List<Map<String, Any?>> = emptyList(),
                     apiFun: String = "", label: String = "", extra: Map<String, Any?> = emptyMap()) = mapOf(
    "question_id" to id, "question_type" to type, "ans_type" to ans, "message" to message, "answer" to "",
    "has_api" to if (apiFun.isEmpty()) "0" else "1", "api_fun" to apiFun, "has_dependency" to "0",
    "has_next_question" to if (next == null) "0" else "1", "next_question_id" to (next ?: ""), "note" to "",
    "preview_config" to mapOf("show_in_preview" to if (label.isEmpty()) "0" else "1", "preview_label" to label),
    "options" to options,
) + extra

/** The questions that pick a subcategory of category; the app keeps them and appends the subcategory's. A subcategory
 * the user lacks the points for shows the purchase popup instead. */
fun categoryQuestions(user: User, category: Category) = listOf(
    question("c1", "non_answerable", "", "Let's find the right ${category.name} service.", "c2"),
    question("c2", "list_selector", "single_selection", "Which service do you need?", null,
        category.subcategories.map { mapOf("title" to it.name, "id" to it.id, "type" to "subcategory", "has_api" to "1",
            "showPopupAlert" to if (user.lacksPointsFor(it)) "1" else "0") },
        label = "Service", extra = mapOf("list_type" to "text_only", "note" to "Prices depend on the service.")),
)

/** A picker's question and its label in the summary. */
private val PICKERS = mapOf("date" to ("Which day works for you?" to "Date"), "time" to ("What time should we arrive?" to "Time"),
    "hourminute" to ("How long will it take?" to "Duration"), "datetime" to ("When should we pick you up?" to "Pick up date and time"))

/** The questions of a booking of sub for user: who it is for (and whether their details are right, where sub checks
 * them), a note, then the address, pickers, photos and repeat question that sub asks for, each leading to the next, and the
 * summary to confirm. */
fun questions(user: User, sub: Subcategory): List<Map<String, Any?>> {
    val ids = listOfNotNull("q8".takeIf { sub.address }) + sub.asks.map { "p-$it" } + listOfNotNull("q4".takeIf { sub.photos }, "q6".takeIf { sub.repeats }) + "q5"
    fun next(id: String) = ids[ids.indexOf(id) + 1]
    return listOf(
        question("q1", "non_answerable", "", "Let's book ${sub.name}.", "q2"),
        question("q2", "user_selection", "single_selection", "Who is this service for?", if (sub.checksDetails) "q7" else "q3",
            listOf(mapOf("title" to "Me", "id" to user.id, "type" to "customer")) +
                user.proxies.map { mapOf("title" to it.nickName.ifEmpty { it.firstName }, "id" to it.id, "type" to "proxy") } +
                listOf(mapOf("title" to "Add", "id" to "", "type" to "addproxy")),
            apiFun = "checkuserselection", label = "Service for"),
    ) + (if (sub.checksDetails) listOf(question("q7", "list_selector", "single_selection", "Are these details right?", "q3",
        listOf(mapOf("title" to "Yes", "id" to "yes", "type" to "proxyyes"), mapOf("title" to "No, update them", "id" to "no", "type" to "proxyno")),
        extra = mapOf("list_type" to "text_only"))) else emptyList()) + listOf(
        question("q3", "user_input", "text_input", "Anything we should know?", ids.first(), label = "Notes"),
    ) + (if (sub.address) listOf(question("q8", "user_input", "text_input_googleplace", "Where should we come?", next("q8"),
        apiFun = "checkifservisable", label = "Address")) else emptyList()
    ) + sub.asks.map { type -> PICKERS.getValue(type).let { (message, label) ->
        question("p-$type", type, "picker", message, next("p-$type"), label = label,
            extra = if (type == "datetime") mapOf("is_service_date" to "1") else emptyMap()) }
    } + (if (sub.photos) listOf(question("q4", "file_upload", "", "Please add photos of what needs repair.", next("q4"),
        label = "Photos", extra = mapOf("note" to "Photos help us bring the right tools."))) else emptyList()
    ) + (if (sub.repeats) listOf(question("q6", "list_selector", "single_selection", "Should this service repeat?", null,
        listOf(mapOf("title" to "Yes, repeat it", "id" to "repeat", "type" to "recurring_needed", "isJumbQuestion" to "1", "jumbToQuestion" to next("q6")),
            mapOf("title" to "No, just once", "id" to "once", "type" to "recurring_notneeded", "isJumbQuestion" to "1", "jumbToQuestion" to next("q6"))),
        apiFun = "getrecurrenceconfig", label = "Repeats", extra = mapOf("list_type" to "text_only"))) else emptyList()
    ) + listOf(
        question("q5", "confirm_payment", "single_selection", "", null,
            listOf(mapOf("title" to "Yes", "id" to "yes", "type" to "paymentyes"), mapOf("title" to "No", "id" to "no", "type" to "paymentno"))),
    )
}

/** The subcategory of id, which a booking call must name. */
private fun service(id: String) = subcategory(id) ?: throw ApiError("0", "This service is not available.")

/** The days a weekly repeat can fall on; the app sends the ticked ones' ids, the names lower-cased, as frequency_weeks. */
val WEEK_DAYS = listOf("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun")

/** What a point of a service costs when it is paid by card. */
const val POINT_PRICE = 1.0

fun Backend.booking() {
    on("servicechatdummy") { call ->
        val id = call.str("service_uuid")
        val category = CATALOGUE.firstOrNull { it.id == id }
        val sub = subcategory(id)
        val template = when {
            call.str("type") == "service" && category != null -> categoryQuestions(call.me, category)
            call.str("type") == "subcategory" && sub != null -> categoryQuestions(call.me, CATALOGUE.first { sub in it.subcategories }) + questions(call.me, sub)
            sub != null -> questions(call.me, sub)
            else -> throw ApiError("0", "This service is not available.")
        }
        val owner = category ?: CATALOGUE.first { sub in it.subcategories }
        obj("tittleLabel" to (sub?.name ?: category!!.name), "servicesDetails" to template,
            "isShowMembershippopUp" to if (owner.membersOnly && call.me.membership == null) "1" else "0")
    }
    on("checkuserselection") { call ->
        val sub = service(call.str("service_uuid"))
        val (name, address, zip) = when (call.str("type")) {
            "customer" -> call.me.let { Triple("${it.firstName} ${it.lastName}", "${it.address}, ${it.city} ${it.state}", it.zip) }
            else -> call.me.proxy(call.str("id")).let { Triple("${it.firstName} ${it.lastName}", "${it.address}, ${it.city} ${it.state}", it.postalCode) }
        }
        if (zip.isEmpty()) throw ApiError("0", "Please complete the address first.")
        if (zip !in sub.zips) return@on obj("isserviciablearea" to "0", "serviciableareamsg" to "We don't serve $zip yet.")
        obj("chatInfo" to "Service for $name at $address $zip")
    }
    on("checkifservisable") { call ->
        val sub = service(call.str("service_uuid"))
        val zip = call.str("zipcode")
        if (zip !in sub.zips) throw ApiError("0", "We don't serve $zip yet.")
        obj("message" to "We serve $zip.")
    }
    on("getrecurrenceconfig") {
        obj("recurrenceConfigDetails" to mapOf("title" to "Repeat this service", "description" to "Choose when it repeats.",
            "selected_recurrence_type_id" to "1", "selected_recurrence_type" to "Day",
            "recurrence_type" to listOf("1" to "Day", "2" to "Week", "3" to "Month").map { (id, name) -> mapOf("id" to id, "recurrence_type" to name) },
            "recurrence_repeat_weekly" to WEEK_DAYS.map {
                mapOf("id" to it.lowercase(), "type" to it, "value" to it, "is_selected" to "0") }))
    }
    on("uploadphotos") { call ->
        val upload = call.upload ?: throw ApiError("0", "Please choose a file.")
        if (upload.extension !in ATTACHMENTS) throw ApiError("0", "File format not supported to upload.")
        val id = store(upload)
        obj("imageDetails" to mapOf("image_path" to fileUrl(id), "ispreview" to if (upload.extension in setOf("jpg", "jpeg", "png", "webp", "gif", "bmp")) "1" else "0"))
    }
    on("servicepaymentinfodetails") { call ->
        val sub = service(call.str("category_uuid"))
        obj("creaditpoint" to mapOf("message" to "Points for this service", "point" to sub.points),
            "customerWalletpoint" to mapOf("message" to "Your points", "point" to call.me.points),
            "button_name" to "Pay now", "message" to "Confirm your booking of ${sub.name}.",
            "is_need_payment" to if (call.me.shortOfPointsFor(sub)) "1" else "0")
    }
    on("servicetransaction") { call ->
        val t = transaction(call, "service")
        if (call.str("category_uuid").isNotEmpty()) t.target = call.str("category_uuid")
        val sub = service(t.target)
        t.amount = sub.points * POINT_PRICE
        transactionReply(t, sub.name)
    }
    on("servicerquestpayment") { call ->
        val sub = service(call.str("category_uuid"))
        val user = call.me
        if (call.str("transactionkey").isNotEmpty()) {
            val t = settle(call, "service")
            addReceipt(user, "Service", sub.name, money(t.amount))
        } else {
            if (user.shortOfPointsFor(sub)) throw ApiError("0", "You need ${sub.points} points to book ${sub.name}.")
            if (user.pointsPlan == null && sub.points > 0) credit(user, sub.name, -sub.points, null)
        }
        val answers = call.params.get("chat_response")?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { row ->
            row.asJsonObject.let { o -> o.get("type")?.asString?.let { it to (o.get("answer")?.let { a -> if (a.isJsonPrimitive) a.asString else a.toString() } ?: "") } }
        } ?: emptyList()
        val recurrence = call.params.get("recurrence_config_details")?.takeIf { it.isJsonObject }?.asJsonObject
            ?.entrySet()?.filter { it.value.isJsonPrimitive || it.value.isJsonArray }
            ?.associate { it.key to if (it.value.isJsonArray) it.value.asJsonArray.joinToString(",") { d -> d.asString } else it.value.asString }
        val order = placeOrder(user, sub, answers, recurrence)
        obj("successtittle" to "Request placed", "successmsg" to "Your request ${order.number} has been placed.", "btnLabel" to "Go home")
    }
}
