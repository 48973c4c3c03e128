// Stand-in backend: the user's proxies, the people a service may be booked for (Proxy, AddNewProxy, EditProxy and the
// chat's proxy popup), with the lists their forms pick from.
package com.galnelor.stub

class Proxy(val id: String, var phone: String) {
    var firstName = ""
    var lastName = ""
    var nickName = ""
    var address = ""
    var city = ""
    var state = ""
    var postalCode = ""
    var proxyTypeId = ""
    var relationId = ""
    var relationOther = ""
    var needs = setOf<String>()
    var others = ""
    var image: String? = null
}

val PROXY_TYPES = listOf("1" to "Family Member", "2" to "Caregiver", "3" to "Friend")

/** Relations; the one of type "other" takes its name from the free text. */
val RELATIONS = listOf(Triple("1", "Parent", "relation"), Triple("2", "Spouse", "relation"), Triple("3", "Child", "relation"),
    Triple("4", "Sibling", "relation"), Triple("5", "Other", "other"))

private fun relationsJson() = RELATIONS.map { (id, name, type) -> mapOf("id" to id, "relation" to name, "type" to type) }

private fun typesJson() = PROXY_TYPES.map { (id, name) -> mapOf("id" to id, "proxy_type" to name) }

fun User.proxy(key: String) = proxies.firstOrNull { it.id == key } ?: throw ApiError("0", "This relationship is not yours.")

fun Backend.proxies() {
    on("getadditionalneeds") { obj("additionalNeed" to needsOf(emptySet()), "proxyType" to typesJson(), "relations" to relationsJson()) }
    on("getproxylist") { call ->
        obj("userproxy" to call.me.proxies.map {
            mapOf("nick_name" to it.nickName.ifEmpty { it.firstName }, "phone_number" to it.phone, "image_path" to proxyImage(it),
                "user_proxy_key" to it.id)
        })
    }
    on("searchproxybyphone") { call ->
        val phone = call.str("phone_number")
        if (!Regex("\\d{10}").matches(phone)) throw ApiError("0", "Please enter a valid phone number.")
        if (phone == call.me.phone) throw ApiError("0", "This is your own phone number.")
        if (call.me.proxies.any { it.phone == phone }) throw ApiError("0", "This person is already among your relationships.")
        obj("message" to "You can add this person.")
    }
    on("saveproxy") { call ->
        val proxy = Proxy(newId(), call.str("phone_number"))
        fill(proxy, call)
        call.me.proxies += proxy
        obj("id" to proxy.id, "nickname" to proxy.nickName.ifEmpty { proxy.firstName }, "message" to "The relationship has been saved.")
    }
    on("updateproxy") { call ->
        val proxy = call.me.proxy(call.str("user_proxy_key"))
        fill(proxy, call)
        obj("message" to "The relationship has been updated.")
    }
    on("editproxy") { call ->
        val p = call.me.proxy(call.str("user_proxy_key"))
        val relation = RELATIONS.firstOrNull { it.first == p.relationId }
        obj("proxyData" to mapOf(
            "first_name" to p.firstName, "last_name" to p.lastName, "nick_name" to p.nickName, "phone_number" to p.phone,
            "state" to p.state, "postal_code" to p.postalCode, "city" to p.city, "address" to p.address, "otherinfo" to p.others,
            "image_path" to proxyImage(p), "isdefImage" to if (p.image == null) "1" else "0",
            "proxy_type_id" to p.proxyTypeId, "proxy_type" to (PROXY_TYPES.firstOrNull { it.first == p.proxyTypeId }?.second ?: ""),
            "proxytypeDetails" to typesJson(), "relations" to relationsJson(), "additionalneeds" to needsOf(p.needs),
            "proxy_relation" to (if (relation?.third == "other") p.relationOther else relation?.second ?: ""),
            "proxy_relation_id" to p.relationId, "proxy_relation_type" to (relation?.third ?: ""), "proxy_relation_other" to p.relationOther,
        ))
    }
    on("deleteproxy") { call ->
        call.me.proxies -= call.me.proxy(call.str("user_proxy_key"))
        obj("message" to "The relationship has been removed.")
    }
    on("uploadproxyimage") { call ->
        val proxy = call.me.proxy(call.str("user_proxy_uuid"))
        val upload = call.upload ?: throw ApiError("0", "Please choose an image.")
        if (upload.extension !in setOf("png", "jpg", "jpeg", "bmp")) throw ApiError("0", "Please choose a png, jpeg or bmp image.")
        proxy.image = store(upload)
        obj("uploadurlpath" to proxyImage(proxy), "message" to "The picture has been updated.")
    }
    on("removeproxyimage") { call ->
        call.me.proxy(call.str("user_proxy_uuid")).image = null
        obj("message" to "The picture has been removed.")
    }
}

fun Backend.proxyImage(proxy: Proxy) = fileUrl(proxy.image ?: DEFAULT_PICTURE)

/** Checks a proxy form as the app sends it and writes it into proxy. */
private fun fill(proxy: Proxy, call: Call) {
    val needs = call.needs()
    checkPerson(call.str("first_name"), call.str("last_name"), call.str("postal_code"), needs, call.str("others"))
    val relation = RELATIONS.firstOrNull { it.first == call.str("proxy_relation_id") } ?: throw ApiError("0", "Please select your relationship.")
    if (relation.third == "other" && call.str("proxy_relation_other").isBlank()) throw ApiError("0", "Please enter your relationship.")
    if (call.str("address").isBlank() || call.str("city").isBlank() || call.str("state").isBlank()) throw ApiError("0", "Please enter the address.")
    proxy.firstName = call.str("first_name").trim()
    proxy.lastName = call.str("last_name").trim()
    proxy.nickName = call.str("nick_name").trim()
    if (call.str("phone_number").isNotEmpty()) proxy.phone = call.str("phone_number")
    proxy.address = call.str("address")
    proxy.city = call.str("city")
    proxy.state = call.str("state")
    proxy.postalCode = call.str("postal_code")
    proxy.proxyTypeId = call.str("proxy_type_id")
    proxy.relationId = relation.first
    proxy.relationOther = if (relation.third == "other") call.str("proxy_relation_other").trim() else ""
    proxy.needs = needs
    proxy.others = if ("4" in needs) call.str("others") else ""
}
