// Stand-in backend: the support chat of an order (AdminChatNew), one thread per order's service key, oldest first.
// The admin's side is adminReply, which tests call as the admin would answer.
package com.galnelor.stub

import java.text.SimpleDateFormat

/** Messages shown at once and per older page. */
const val CHAT_PAGE = 10

val ATTACHMENTS = setOf("jpg", "jpeg", "png", "webp", "gif", "bmp", "pdf", "doc", "docx", "xls", "xlsx", "txt")

fun Backend.adminReply(serviceKey: String, text: String): ChatMessage {
    val message = ChatMessage(nextNumber(), "a", text, null)
    chats.getValue(serviceKey) += message
    val owner = users.values.first { user -> user.orders.any { it.serviceKey == serviceKey } }
    notify(owner, "New message", text, type = "chat", serviceKey = serviceKey)
    return message
}

private fun Backend.thread(call: Call): MutableList<ChatMessage> {
    val key = call.str("servicekey")
    if (call.me.orders.none { it.serviceKey == key }) throw ApiError("0", "This conversation is not yours.")
    return chats.getValue(key)
}

private fun Backend.chatJson(m: ChatMessage): Map<String, Any?> {
    val file = m.file?.let { files[it] }
    return mapOf(
        "chatdate" to day(m.created), "chattime" to SimpleDateFormat("h:mm a").format(m.created), "from_user_type" to m.from,
        "message" to m.text, "doc_id" to if (file == null) "0" else m.id, "docext" to file?.extension,
        "docpath" to m.file?.let { fileUrl(it) }, "ispreviewfile" to if (file == null) null else "1",
    )
}

fun Backend.chat() {
    on("sevicechatdetails") { call ->
        val thread = thread(call)
        val shown = when {
            call.str("lastId").isNotEmpty() -> thread.filter { it.id > call.str("lastId").toInt() }
            call.str("firstId").isNotEmpty() -> thread.filter { it.id < call.str("firstId").toInt() }.takeLast(CHAT_PAGE)
            else -> thread.takeLast(CHAT_PAGE)
        }
        val order = call.me.orders.first { it.serviceKey == call.str("servicekey") }
        obj("totalChatCount" to thread.size, "hasloadmore" to if (shown.isNotEmpty() && shown.first() != thread.first()) "1" else "0",
            "firstchatid" to (shown.firstOrNull()?.id ?: ""), "lastchatid" to (shown.lastOrNull()?.id ?: ""),
            "serviceDetails" to mapOf("month" to day(order.created), "category_name" to order.sub.name, "service_id" to order.number),
            "chats" to shown.map { chatJson(it) })
    }
    on("serviceaddchat") { call ->
        val text = call.str("message").trim()
        if (text.isEmpty()) throw ApiError("0", "Please enter a message.")
        thread(call) += ChatMessage(nextNumber(), "c", text, null)
        obj("message" to "")
    }
    on("uploadchatdocument") { call ->
        val upload = call.upload ?: throw ApiError("0", "Please choose a file.")
        if (upload.extension !in ATTACHMENTS) throw ApiError("0", "File format not supported to upload.")
        thread(call) += ChatMessage(nextNumber(), "c", upload.name, store(upload))
        obj("message" to "")
    }
}
