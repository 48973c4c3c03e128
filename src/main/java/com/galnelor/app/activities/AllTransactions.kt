/*
 * Shows the user's transaction list. On creation it requests the list from the server, and a reply
 * with a valid array is stored in transactionArray and bound to the recycler through a new
 * AllTransactionAdapter. The activity is also the adapter's WalletListener, so a tapped row comes
 * back to walletClick, which reads that same array by position to open OrderHistoryWebView.
 */
package com.galnelor.app.activities

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.galnelor.app.adapters.AllTransactionAdapter
import com.galnelor.app.apiservices.WebManager
import com.galnelor.app.apiservices.webservicelistener
import com.galnelor.app.base.BaseActivity
import com.galnelor.app.databinding.TransactionsBinding
import com.galnelor.app.interfaces.WalletListener
import com.galnelor.app.utils.UtilityMethods
import retrofit2.Response

class AllTransactions : BaseActivity(),WalletListener {
    var webmanager = WebManager()
    private lateinit var binding: TransactionsBinding
    var transactionAdapter: AllTransactionAdapter? = null
    var transactionLayoutManager: LinearLayoutManager? = null
    /**
     * Holds the last list received. It starts empty, each valid reply replaces it rather than
     * appending to it, and walletClick indexes into it.
     */
    var transactionArray = JsonArray()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TransactionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The request starts before the layout manager is set, and the adapter is attached only
        // from the response callback.
        getTransactionApi()
        transactionLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.transactionRecycler.layoutManager = transactionLayoutManager
        binding. transactionRecycler.itemAnimator = DefaultItemAnimator()

        binding.backButton.setOnClickListener {
            onBackPressed()
        }

    }

    private fun getTransactionApi() {
        try {
            showProgressDialog("")
            val params = JsonObject()
            // Sends an empty parameter object to the endpoint named alltransactionlist. Both
            // callbacks hide the progress dialog shown above, and a failure shows its message as a
            // toast.
            webmanager.Sessionrequestforuser(
                params,
                "alltransactionlist",
                object : webservicelistener {
                    override fun responseSuccess(
                        response: JsonObject,
                        responsedata: Response<JsonObject>,
                        sucessmessage: String,
                    ) {
                        hideProgressDialog()
                        getAllTransactionsDataApi(response)
                    }

                    override fun responsefailure(failuremessage: String) {
                        hideProgressDialog()
                        showToastFailure(failuremessage.toString())
                    }
                })
        } catch (e: Exception) {
            // An exception thrown while issuing the request also hides the dialog, and nothing is
            // shown to the user.
            hideProgressDialog()
        }
    }

    private fun getAllTransactionsDataApi(response: JsonObject) {
        val validresponse =
            UtilityMethods.isValidJsonArrayData(response, "alltransactionlist")
        // If the key is missing or is not a valid array, no adapter is bound, so on first load the
        // list stays empty.
        if (validresponse) {
            transactionArray = response.get("alltransactionlist").asJsonArray
            updateTransactionList()
        }

    }


    private fun updateTransactionList() {
        transactionAdapter =
            AllTransactionAdapter( this@AllTransactions, transactionArray, this)
        binding.transactionRecycler.adapter = transactionAdapter
    }

    /**
     * Rows with an empty URL do nothing. The title extra is the row's title string when that is
     * valid; otherwise the activity's own title is passed.
     */
    override fun walletClick(position: Int, name: String, url: String) {
        if (url.isNotEmpty()) {
            val intent = Intent(
                this@AllTransactions,
                OrderHistoryWebView::class.java
            )
            intent.putExtra("url", url)
            val validJsonStringData =
                UtilityMethods.isValidJsonStringData(transactionArray.get(position).asJsonObject, "title")
            if (validJsonStringData) {
                val title = transactionArray.get(position).asJsonObject.get("title").asString
                intent.putExtra("title", title)
            } else  {
                intent.putExtra("title", title)
            }
            startActivity(intent)
        }
    }


}
