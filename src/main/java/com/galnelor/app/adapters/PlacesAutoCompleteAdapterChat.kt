/*
 * Shows Google Places autocomplete predictions in a RecyclerView and turns a tapped row into a
 * full Place. Typing goes through getFilter: performFiltering calls getPredictions on the filter's
 * worker thread, which sends a US-only query and waits up to 60 seconds for it. publishResults
 * then swaps in the new list and redraws. onBindViewHolder, getItemCount and the row click handler
 * all read that shared list. A tap fetches details for the row's placeId and passes them to the
 * ClickListener, so setClickListener has to be called before any row can be tapped.
 */
package com.galnelor.app.adapters

import android.content.Context
import android.graphics.Typeface
import android.text.style.CharacterStyle
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient
import com.galnelor.app.R

import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * The placesClient field calls Places.createClient while the adapter is being built, so the Places
 * SDK has to be initialized before construction.
 */
open class PlacesAutoCompleteAdapterChat(private val mContext: Context) :
    RecyclerView.Adapter<PlacesAutoCompleteAdapterChat.PredictionHolder>(), Filterable {

    companion object {
        private const val TAG = "PlacesAutoAdapter"
    }
   inner class PredictionHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val area: TextView = itemView.findViewById(R.id.place_area)
        val address: TextView = itemView.findViewById(R.id.place_address)

		init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            Log.e(
                "location_clicked_",
                "mResultList = $mResultList\nabsoluteAdapterPosition = $absoluteAdapterPosition"
            )
            // The row may be stale if publishResults swapped in a shorter list after the click was
            // queued, so both NO_POSITION and the list size are checked before indexing.
            val position = this@PredictionHolder.adapterPosition
            if (position != RecyclerView.NO_POSITION && position < mResultList!!.size) {
                val placeId = mResultList!![position]
                // Only these four fields are requested, so the Place handed to the listener
                // carries only ID, name, address components and coordinates.
                val placeFields = listOf(
                    Place.Field.ID,
                    Place.Field.NAME,
                    Place.Field.ADDRESS_COMPONENTS,Place.Field.LAT_LNG
                )
                val request = FetchPlaceRequest.builder(placeId.placeId.toString(), placeFields).build()

                placesClient.fetchPlace(request).addOnSuccessListener { response: FetchPlaceResponse ->
                    val place = response.place
                    // The address string comes from the row's displayed full text, not from the
                    // fetched Place.
                    clickListener!!.clickPlaceClicked(place,address.text.toString())
                }.addOnFailureListener { exception: Exception ->
                    if (exception is ApiException) {
                        // Only ApiException failures reach the user as a toast, and any other
                        // exception type is not reported.
                        Toast.makeText(mContext, "${exception.message}", Toast.LENGTH_SHORT).show()
                    }
                }

            }
        }
    }

	/**
	 * Starts empty, so getItemCount is 0 before the first query finishes, and publishResults
	 * replaces the whole list rather than editing it.
	 */
	private var mResultList: ArrayList<PlaceAutocomplete>?= ArrayList<PlaceAutocomplete>()
    /**
     * These spans go to the prediction text getters, but the results are turned into plain Strings
     * right away, so the styling does not reach the rows.
     */
    private val STYLE_BOLD: CharacterStyle = StyleSpan(Typeface.BOLD)
    private val STYLE_NORMAL: CharacterStyle = StyleSpan(Typeface.NORMAL)
    private val placesClient: PlacesClient = Places.createClient(mContext)

    /**
     * Holds one prediction: its place id, its primary text as area and its full text as address;
     * toString gives the area, for any view that renders items that way.
     */
    inner class PlaceAutocomplete(var placeId: CharSequence, var area: CharSequence, var address: CharSequence) {
        override fun toString(): String {
            return area.toString()
        }
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filterResults = FilterResults()
                // With a null constraint, values stays null and count stays 0, so the cast in
                // publishResults fails and the previous list is kept.
                if (constraint != null) {
                    // performFiltering runs on the Filter's worker thread, which is why
                    // getPredictions may block. The list is swapped and rows redraw only in
                    // publishResults.
                    val predictions = getPredictions(constraint)
                    filterResults.values = predictions
                    filterResults.count = predictions.size
                }
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                @Suppress("UNCHECKED_CAST")
                (results?.values as? ArrayList<PlaceAutocomplete>)?.let { mResultList = it }
                if (results != null && results.count > 0) {
                    notifyDataSetChanged()
                } else {
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Tasks.await blocks and throws if it is called on the main thread, so this must only run from
     * performFiltering or another background thread.
     */
    private fun getPredictions(constraint: CharSequence): ArrayList<PlaceAutocomplete> {
        val resultList = ArrayList<PlaceAutocomplete>()

        // Each query gets a fresh session token, so separate keystrokes are never grouped into one
        // session.
        val token = AutocompleteSessionToken.newInstance()

        // Results are limited to the US; no suggestions from other countries are returned.
        val request = FindAutocompletePredictionsRequest.builder()
            .setCountry("US")
            .setSessionToken(token)
            .setQuery(constraint.toString())
            .build()
		val autocompletePredictions = placesClient.findAutocompletePredictions(request)

        // Wait for predictions, set the timeout.
        try {
            // A failure, interruption or timeout is only printed; control falls through to the
            // isSuccessful check, which is false for a failed or unfinished task, so an empty list
            // comes back.
            Tasks.await(autocompletePredictions, 60, TimeUnit.SECONDS)
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: TimeoutException) {
            e.printStackTrace()
        }

        if (!autocompletePredictions.isSuccessful) {
            return resultList
        }


       val  mAutoCompleteResult = autocompletePredictions.getResult()

        if ( mAutoCompleteResult != null) {
            // Each prediction becomes one row, in the order the service returned them.
            for (prediction in  mAutoCompleteResult!!.autocompletePredictions) {
                Log.i(TAG, prediction.placeId)
                resultList.add(PlaceAutocomplete(prediction.placeId,prediction.getPrimaryText(STYLE_NORMAL).toString(),prediction.getFullText(
                    STYLE_BOLD).toString()))
            }
        }
        return resultList
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): PredictionHolder {
        val mInflater = LayoutInflater.from(viewGroup.context)
        // Uses attachToRoot false because RecyclerView attaches the row itself.
        return PredictionHolder(mInflater.inflate(R.layout.place_recycler_item_layout, viewGroup, false))
    }

    override fun onBindViewHolder(mPredictionHolder: PredictionHolder, i: Int) {
        mPredictionHolder.address.text = mResultList!![i].address
        mPredictionHolder.area.text = mResultList!![i].area
    }

    override fun getItemCount(): Int {
        return mResultList!!.size
    }

    /**
     * The host screen implements this to receive the fetched Place and the tapped row's address
     * text.
     */
    interface ClickListener {
        fun clickPlaceClicked( place: Place,address:String)
    }


    private var clickListener : ClickListener? = null

    fun setClickListener(clickListener: ClickListener?) {
        this.clickListener = clickListener
    }
}
