/*
 * Tests the home activity and the other bottom-bar tabs: the dashboard's values and launches, the
 * categories and search lists, the settings rows with sign-out, account deletion and subscription
 * cancellation, and the forced-update screen. Most tests call home() first, which waits until the
 * services list has rows, and then use tab() to switch the bar and wait for the new activity.
 * Launches are read either as the next started intent from the shadow or through startedBy.
 * Backend state is checked after each confirming click.
 */
package com.galnelor.app

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galnelor.app.activities.ForceUpdate
import com.galnelor.app.activities.LoginPhoneNumber
import com.galnelor.app.activities.navigation.NavCategories
import com.galnelor.app.activities.navigation.NavHome
import com.galnelor.app.activities.navigation.NavSearch
import com.galnelor.app.activities.navigation.NavSettings
import com.galnelor.app.base.BaseApplication
import com.galnelor.stub.PlanSubscription

import com.google.android.material.bottomnavigation.BottomNavigationView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class HomeTabsTest : AppTest() {

    private fun home(): NavHome {
        val home = start() as NavHome
        // Later row clicks need laid-out view holders, so this waits until the services list has
        // at least one row.
        waitUntil("the dashboard") { rows(home.findViewById(R.id.servicesRecycler)) > 0 }
        return home
    }

    /** Moves from the tab activity to the tab item through the bottom bar. */
    private fun tab(from: android.app.Activity, item: Int): android.app.Activity {
        // Setting the selected item fires the bar's listener as a tap would, and waitForNext
        // returns the activity it started.
        from.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = item
        return waitForNext(from)
    }

    @Test
    fun dashboardShowsTheUserAndOpensItsScreens() {
        signIn()
        val home = home()
        assertEquals("Ada", home.findViewById<TextView>(R.id.topTitleText2).text.toString())
        assertEquals(3, rows(home.findViewById(R.id.servicesRecycler)))
        assertEquals("Something Else", home.findViewById<TextView>(R.id.otherServiceName).text.toString())
        // A new user's wallet shows zero dollars.
        assertEquals("$0.00", home.findViewById<TextView>(R.id.walletAmount).text.toString())
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.choosePlanLayer).visibility)
        assertEquals("stand-in-places-key", BaseApplication.instance.googlePlacesApiKey)
        // The privacy URL is the backend's base URL followed by pages/privacy.
        assertEquals(backend.url + "pages/privacy", BaseApplication.instance.privacypolicyurl)

        clickRow(home.findViewById(R.id.servicesRecycler), 0, R.id.mainLayout)
        val chat = org.robolectric.Shadows.shadowOf(home).nextStartedActivity
        // shortClassName can begin with a dot or a package, so only the text after the last dot is
        // compared.
        assertEquals("ServiceChatBotNew", chat.component!!.shortClassName.substringAfterLast('.'))
        assertEquals("cat-cleaning", chat.getStringExtra("service_uuid"))
        // A home tile sends type "service", while a category's subcategory sends "category".
        assertEquals("service", chat.getStringExtra("type"))
        home.findViewById<View>(R.id.profileImage).performClick()
        assertEquals("EditProfile", startedBy(home))
        home.findViewById<View>(R.id.notificationBtn).performClick()
        assertEquals("Notification", startedBy(home))
        home.findViewById<View>(R.id.walletLayer).performClick()
        assertEquals("WalletNew", startedBy(home))
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.navigation_home
        // Reselecting the home tab from home starts nothing, even after a second of looper time.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertNull(startedBy(home))
    }

    @Test
    fun aLapsedPointsCustomerGetsThePurchasePopup() {
        signIn().pointsPlanExpired = true
        val home = home()
        clickRow(home.findViewById(R.id.servicesRecycler), 1, R.id.mainLayout)
        // For a lapsed points plan the tile opens a popup with two choices; each is checked on its
        // own tap of the tile.
        dialog().findViewById<Button>(R.id.purchasePointsButton).performClick()
        assertEquals("Wallet", startedBy(home))
        clickRow(home.findViewById(R.id.servicesRecycler), 1, R.id.mainLayout)
        dialog().findViewById<Button>(R.id.purchaseSubscriptionButton).performClick()
        assertEquals("Subscriptions", startedBy(home))
    }

    @Test
    fun categoriesOpenTheChatOrAskForPoints() {
        signIn()
        val categories = tab(home(), R.id.navigation_categories) as NavCategories
        val list = categories.findViewById<RecyclerView>(R.id.category)
        // Waits until all 3 categories have loaded.
        waitUntil("the categories") { rows(list) == 3 }
        clickRow(list, 0, R.id.mainLayout)
        val cleaning = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.subCategory)
        clickRow(cleaning, 1, R.id.mainLayout)
        val chat = org.robolectric.Shadows.shadowOf(categories).nextStartedActivity
        assertEquals("sub-deep-cleaning", chat.getStringExtra("service_uuid"))
        assertEquals("category", chat.getStringExtra("type"))

        clickRow(list, 2, R.id.mainLayout)
        val rides = list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<RecyclerView>(R.id.subCategory)
        clickRow(rides, 0, R.id.mainLayout)
        // This subcategory needs more points than the user has, so a dialog appears and no
        // activity starts.
        assertEquals("Airport Ride needs 20 points. You have 0.", dialog().findViewById<TextView>(R.id.description).text.toString())
        assertNull(startedBy(categories))
    }

    @Test
    fun searchFindsServicesAndRefusesABlankTerm() {
        signIn()
        val search = tab(home(), R.id.navigation_search) as NavSearch
        val chips = search.findViewById<RecyclerView>(R.id.suggestions)
        waitUntil("the suggestions") { rows(chips) == 3 }
        val field = search.findViewById<EditText>(R.id.firstName)
        field.setText("   ")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A blank term is refused with a toast whose text begins with a space.
        assertEquals(" Please enter a search term.", toast())

        field.setText("zzz")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // A term with no match shows the no_record view.
        waitUntil("the empty result") { search.findViewById<View>(R.id.no_record).visibility == View.VISIBLE }

        val results = search.findViewById<RecyclerView>(R.id.servicesRecycler)
        field.setText("clean")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("the results") { rows(results) == 3 }
        // Result row 2 for "clean" is the deep-cleaning subcategory, opened as a category.
        clickRow(results, 2, R.id.searchRecyclerLayout)
        val chat = org.robolectric.Shadows.shadowOf(search).nextStartedActivity
        assertEquals("sub-deep-cleaning", chat.getStringExtra("service_uuid"))
        assertEquals("category", chat.getStringExtra("type"))
        // While a new search runs, no row of the old results is left to tap.
        field.setText("repair")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // The old results are cleared as soon as the new search starts, before settle.
        assertEquals(0, rows(results))
        settle()
        clickRow(chips, 1, R.id.suggestionsLayout)
        assertEquals("cat-handyman", org.robolectric.Shadows.shadowOf(search).nextStartedActivity.getStringExtra("service_uuid"))
    }

    private fun settings(): NavSettings {
        val settings = tab(home(), R.id.navigation_settings) as NavSettings
        waitUntil("the settings") { rows(settings.findViewById(R.id.settingsRecycler)) > 0 }
        return settings
    }

    private fun clickSetting(settings: NavSettings, title: String) {
        val list = settings.findViewById<RecyclerView>(R.id.settingsRecycler)
        // Titles are read by position from the activity's settingsArray JSON, so indexOf finds the
        // row for a title and gives -1 when the title is missing.
        val titles = (0 until rows(list)).map { settings.settingsArray!![it].asJsonObject["title"].asString }
        clickRow(list, titles.indexOf(title), R.id.mainLayout)
    }

    @Test
    fun settingsRowsOpenTheirScreens() {
        signIn()
        val settings = settings()
        assertEquals("Ada Lovelace", settings.findViewById<TextView>(R.id.name).text.toString())
        // Each settings title is paired with the simple name of the screen it must start.
        for ((title, screen) in listOf("My Cards" to "MyCards", "Wallet" to "WalletNew", "Payment Receipts" to "ReceiptsListActivity",
                "Order History" to "OrderHistory", "Recurring Services" to "RecurringServiceListActivity",
                "Notifications" to "Notification", "Relationships" to "Proxy", "About" to "About")) {
            clickSetting(settings, title)
            assertEquals(screen, startedBy(settings))
        }
    }

    @Test
    fun signOutRevokesTheTokenAndCancellingSendsNothing() {
        signIn()
        val settings = settings()
        clickSetting(settings, "Sign Out")
        assertEquals("Are you sure you want to sign out?", dialog().findViewById<android.widget.TextView>(R.id.descriptionText).text.toString())
        dialog().findViewById<Button>(R.id.cancelButton).performClick()
        // Cancelling the sign-out leaves the single token in place.
        assertEquals(1, backend.tokens.size)
        clickSetting(settings, "Sign Out")
        dialog().findViewById<Button>(R.id.okButton).performClick()
        assertTrue(waitForNext(settings) is LoginPhoneNumber)
        assertTrue(settings.isFinishing)
        assertTrue(backend.tokens.isEmpty())
        // Confirming revokes the token, finishes settings, opens the phone login and clears the
        // logged-in flag.
        assertFalse(BaseApplication.instance.isUserLogin)
    }

    @Test
    fun deleteAccountAsksTwiceThenRemovesTheUser() {
        signIn()
        val settings = settings()
        clickSetting(settings, "Delete Account")
        // The first ok only opens a second confirmation, so the user is still stored at this
        // point.
        dialog().findViewById<Button>(R.id.okButton).performClick()
        assertTrue(backend.users.isNotEmpty())
        dialog().findViewById<Button>(R.id.okButton).performClick()
        assertTrue(waitForNext(settings) is LoginPhoneNumber)
        assertTrue(backend.users.isEmpty())
        assertTrue(backend.tokens.isEmpty())
    }

    @Test
    fun cancellingTheSubscriptionRemovesItsRow() {
        val plan = PlanSubscription("plan-gold")
        signIn().pointsPlan = plan
        val settings = settings()
        val list = settings.findViewById<RecyclerView>(R.id.settingsRecycler)
        val before = rows(list)
        clickSetting(settings, "Cancel Subscription")
        dialog().findViewById<Button>(R.id.okButton).performClick()
        // The settings list reloads one row shorter, and the plan is marked to cancel at the end
        // of its period.
        waitUntil("the reloaded settings") { rows(list) == before - 1 }
        assertTrue(plan.cancelAtPeriodEnd)
    }

    @Test
    fun anOldBuildIsAskedToUpdateAndMaySkip() {
        signIn()
        // With minimumBuild set, starting home leads on to ForceUpdate.
        backend.minimumBuild = "1.0.6"
        val home = start() as NavHome
        val update = waitForNext(home)
        assertTrue(update is ForceUpdate)
        update.findViewById<View>(R.id.skipButton).performClick()
        assertTrue(waitForNext(update) is NavHome)
        // Skipping returns to home and records exactly one skipped update.
        assertEquals(1, backend.skippedUpdate.size)
    }
}
