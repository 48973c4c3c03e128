// Stand-in backend: what the user's actions leave behind, and the pages it serves for them (Notification, OrderHistory,
// ReceiptsListActivity, RecurringServiceListActivity and its details, the web views). Orders, receipts, recurring
// templates and notifications are made by placeOrder, addReceipt and notify, which the payments call.
package com.galnelor.stub

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

class Order(val id: Int, val number: String, val user: User, val sub: Subcategory, val serviceKey: String, val answers: List<Pair<String, String>>) {
    val created = Date()
    var status = "Requested"
}

class Receipt(val id: Int, val number: String, val title: String, val planName: String, val amount: String) {
    val date = Date()
}

class Template(val id: Int, val order: Order, val config: Map<String, String>) {
    var cancelled = false
}

/** Lines of this size make a page of a list the app pages through. */
const val PAGE = 10

private val sequence = AtomicInteger(1000)

fun nextNumber() = sequence.incrementAndGet()

fun day(date: Date): String = SimpleDateFormat("MMM dd, yyyy").format(date)

/** Rows after the one whose id is after, a page at a time; rows run newest first. */
fun <T> page(rows: List<T>, after: String, id: (T) -> Int): List<T> {
    val from = after.toIntOrNull()?.let { cursor -> rows.indexOfFirst { id(it) == cursor } + 1 } ?: 0
    return rows.drop(from).take(PAGE)
}

fun Backend.notify(user: User, title: String, description: String, type: String = "order", serviceKey: String = "", url: String = "") =
    Notice(newId(), title, description, type, serviceKey, url).also { user.notices.add(0, it) }

fun Backend.addReceipt(user: User, title: String, planName: String, amount: String) =
    Receipt(nextNumber(), "R-${sequence.get()}", title, planName, amount).also { user.receipts.add(0, it) }

/** Books sub for user: an order with its support chat, a recurring template where one is configured, a notification. */
fun Backend.placeOrder(user: User, sub: Subcategory, answers: List<Pair<String, String>>, recurrence: Map<String, String>? = null): Order {
    val order = Order(nextNumber(), "SR-${sequence.get()}", user, sub, newId(), answers)
    user.orders.add(0, order)
    chats[order.serviceKey] = mutableListOf(ChatMessage(nextNumber(), "a", "Hello ${user.firstName}, we have your request for ${sub.name}.", null))
    if (!recurrence.isNullOrEmpty()) user.templates.add(0, Template(nextNumber(), order, recurrence))
    notify(user, "Request ${order.number} received", "Your ${sub.name} request has been placed.", url = url + "pages/order/" + order.serviceKey)
    return order
}

fun Backend.records() {
    on("notificationlist") { call ->
        obj("notifications" to call.me.notices.map {
            mapOf("notificationkey" to it.id, "title" to it.title, "description" to it.description, "date" to it.date,
                "detailsWeburl" to it.url, "type" to it.type, "servicekey" to it.serviceKey)
        })
    }
    on("readnotification") { call ->
        val notice = call.me.notices.firstOrNull { it.id == call.str("notification_uuid") } ?: throw ApiError("0", "This notification is gone.")
        notice.read = true
        obj("message" to "")
    }
    on("clearallnotification") { call ->
        call.me.notices.clear()
        obj("message" to "All notifications have been cleared.")
    }
    on("orderhistory") { call ->
        val orders = call.me.orders
        obj("orderhistorycount" to orders.size, "orderhistory" to page(orders, call.str("last_id").ifEmpty { call.str("lastid") }) { it.id }.map {
            mapOf("id" to it.id, "request_number" to it.number, "month" to day(it.created), "category_name" to it.sub.name,
                "status" to it.status, "status_color" to "#1565C0", "detailsWeburl" to url + "pages/order/" + it.serviceKey,
                "isShowsupport" to "1", "isShowSupportcount" to if (chats[it.serviceKey]?.lastOrNull()?.from == "a") "1" else "0",
                "title" to "Request ${it.number}", "servicekey" to it.serviceKey)
        })
    }
    on("paymentreceiptlisting") { call ->
        obj("paymentReceiptDetails" to call.me.receipts.map {
            mapOf("receipt_number" to it.number, "plan_name" to it.planName, "amount" to it.amount, "receipt_date" to day(it.date),
                "detailsWeburl" to url + "pages/receipt/" + it.number, "title" to it.title)
        })
    }
    on("servicerequests/templates/listing") { call ->
        val rows = page(call.me.templates, call.str("lastid")) { it.id }
        obj("is_loadmore" to if (rows.isNotEmpty() && call.me.templates.last() != rows.last()) "1" else "0", "templates" to rows.map {
            mapOf("id" to it.id, "category" to it.order.sub.name, "sub_category" to it.order.number,
                "is_cancelled" to if (it.cancelled) "1" else "0", "cancelled_label" to "Cancelled", "service_key" to it.order.serviceKey)
        })
    }
    on("servicerequests/template/details") { call ->
        val t = call.me.template(call.str("service_key"))
        obj("serviceRequestDetails" to mapOf(
            "is_show_cancel" to if (t.cancelled) "0" else "1", "cancelled_label" to if (t.cancelled) "Cancelled" else "",
            "heading" to "Recurring service", "category" to t.order.sub.name, "sub_category" to t.order.number,
            "repeat_service_label" to "Repeats", "repeat_service" to (t.config["recurrence_type"] ?: t.config["recurrence_type_id"]?.let { id -> mapOf("1" to "Day", "2" to "Week", "3" to "Month")[id] } ?: ""),
            "repeated_on_label" to "On", "repeated_on" to (t.config["repeated_on"]
                ?: t.config["frequency_weeks"]?.split(",")?.let { ids -> WEEK_DAYS.filter { it.lowercase() in ids }.joinToString(", ") } ?: ""),
            "starts_at_label" to "Starts", "starts_at" to (t.config["recurrence_start_date"] ?: ""),
            "ends_at_label" to "Ends", "ends_at" to (t.config["recurrence_end_date"]?.takeIf { it.isNotEmpty() } ?: "Until cancelled"),
        ))
    }
    on("servicerequests/template/cancel") { call ->
        val t = call.me.template(call.str("service_uuid"))
        if (t.cancelled) throw ApiError("0", "This recurring service is already cancelled.")
        t.cancelled = true
        notify(call.me, "Recurring service cancelled", "${t.order.sub.name} will not repeat.", url = url + "pages/order/" + t.order.serviceKey)
        obj("message" to "The recurring service has been cancelled.")
    }
}

fun User.template(serviceKey: String) = templates.firstOrNull { it.order.serviceKey == serviceKey } ?: throw ApiError("0", "This recurring service is not yours.")

/** The HTML of a page the app opens in a web view, or null. */
fun Backend.page(path: String): String? {
    val parts = path.split('/')
    val body = when {
        path == "pages/privacy" -> "<h1>Privacy Policy</h1><p>We keep your details to arrange your services and share them with no one else.</p>"
        path == "pages/terms" -> "<h1>Terms and Conditions</h1><p>Services are booked for the time and place you give.</p>"
        path == "pages/service-areas" -> "<h1>Service Areas</h1><p>We serve the ZIP codes ${CATALOGUE.flatMap { c -> c.subcategories.flatMap { it.zips } }.toSortedSet().joinToString()}.</p>"
        parts.size == 3 && parts[1] == "order" -> users.values.flatMap { it.orders }.firstOrNull { it.serviceKey == parts[2] }?.let { o ->
            "<h1>Request ${o.number}</h1><p>${o.sub.name}: ${o.status}, placed ${day(o.created)}.</p><ul>" +
                o.answers.joinToString("") { "<li>${it.first}: ${it.second}</li>" } + "</ul>"
        }
        parts.size == 3 && parts[1] == "receipt" -> users.values.flatMap { it.receipts }.firstOrNull { it.number == parts[2] }?.let {
            "<h1>Receipt ${it.number}</h1><p>${it.title}: ${it.planName}, ${it.amount}, paid ${day(it.date)}.</p>"
        }
        else -> null
    } ?: return null
    return "<!DOCTYPE html><html><body>$body</body></html>"
}
