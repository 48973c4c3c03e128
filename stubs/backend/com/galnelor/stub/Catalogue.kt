// Stand-in backend: the catalogue of services (NavHome tiles, NavCategories, NavSearch). Its data is the plainest
// form of what the app reads: categories of subcategories, each with a points cost and the ZIP codes it serves.
package com.galnelor.stub

/** membersOnly: booking it needs a membership. */
class Category(val id: String, val name: String, val subcategories: List<Subcategory>, val other: Boolean = false, val membersOnly: Boolean = false)

/** photos: its booking asks for photos of the job; repeats: it may be booked as a recurring service; asks: the pickers
 * (date, time, hourminute, datetime) its booking asks for; checksDetails: its booking asks whether the details of the
 * person served are right, offering to update them; address: its booking asks where, picked from the Places
 * suggestions and checked against zips. */
class Subcategory(val id: String, val name: String, val points: Int, val zips: Set<String>, val photos: Boolean = false, val repeats: Boolean = false,
                  val asks: List<String> = emptyList(), val checksDetails: Boolean = false, val address: Boolean = false)

private val BAY_AREA = setOf("94102", "94103", "94105", "94107", "94110", "94117")

val CATALOGUE = listOf(
    Category("cat-cleaning", "Home Cleaning", listOf(
        Subcategory("sub-standard-cleaning", "Standard Cleaning", 0, BAY_AREA),
        Subcategory("sub-deep-cleaning", "Deep Cleaning", 0, BAY_AREA, repeats = true),
    )),
    Category("cat-handyman", "Handyman", listOf(
        Subcategory("sub-furniture-assembly", "Furniture Assembly", 0, BAY_AREA, asks = listOf("date", "time", "hourminute")),
        Subcategory("sub-minor-repairs", "Minor Repairs", 0, BAY_AREA, photos = true),
    )),
    Category("cat-transport", "Transportation", listOf(
        Subcategory("sub-airport-ride", "Airport Ride", 20, BAY_AREA, checksDetails = true),
        Subcategory("sub-doctor-visit", "Doctor Visit Ride", 10, BAY_AREA, asks = listOf("datetime"), checksDetails = true),
    ), membersOnly = true),
    Category("cat-other", "Something Else", listOf(
        Subcategory("sub-other-request", "Other Request", 0, BAY_AREA, address = true),
    ), other = true),
)

fun subcategory(id: String): Subcategory? = CATALOGUE.flatMap { it.subcategories }.firstOrNull { it.id == id }

/** Whether the user's points don't cover sub: never while a points plan is active. */
fun User.shortOfPointsFor(sub: Subcategory) = pointsPlan == null && points < sub.points

/** Whether the user must buy points or a plan before booking sub: a member pays the rest by card instead. */
fun User.lacksPointsFor(sub: Subcategory) = membership == null && shortOfPointsFor(sub)

fun Backend.catalogue() {
    on("categories") { call ->
        obj("category" to CATALOGUE.filter { !it.other }.map { category ->
            mapOf("service_name" to category.name, "subcategory" to category.subcategories.map { sub ->
                val lacking = call.me.lacksPointsFor(sub)
                mapOf("service_name" to sub.name, "service_uuid" to sub.id, "points" to sub.points,
                    "isbuypointorsubscription" to if (lacking) "1" else "0",
                    "showmessage" to if (lacking) "${sub.name} needs ${sub.points} points. You have ${call.me.points}." else null)
            })
        })
    }
    on("searchdata") { call ->
        obj("categories" to CATALOGUE.filter { !it.other }.map { mapOf("category_name" to it.name, "category_uuid" to it.id) },
            "isshowNotificationbadge" to call.me.badge())
    }
    on("search") { call ->
        val term = call.str("searchterm").trim().lowercase()
        if (term.isEmpty()) throw ApiError("0", "Please enter a search term.")
        val found = CATALOGUE.filter { !it.other }.flatMap { category ->
            val self = if (term in category.name.lowercase()) listOf(mapOf("service_name" to category.name,
                "service_uuid" to category.id, "iscategory" to "1", "credits" to "")) else emptyList()
            self + category.subcategories.filter { term in it.name.lowercase() }.map {
                mapOf("service_name" to it.name, "service_uuid" to it.id, "iscategory" to "0", "credits" to it.points)
            }
        }
        obj("subcategories" to found)
    }
}

/** "1" while the user has an unread notification. */
fun User.badge() = if (notices.any { !it.read }) "1" else "0"
