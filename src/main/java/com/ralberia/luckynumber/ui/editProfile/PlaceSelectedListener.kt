package com.ralberia.luckynumber.ui.editProfile

import android.view.View
import com.google.android.gms.common.api.Status
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.AutocompleteSupportFragment
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener
import com.ralberia.dailyluckynumber.R

/**
 * Copies a picked place into the edit screen: pob, the visible address field and pobLatLng. The
 * clear button is hidden after both a selection and an error.
 */
class PlaceSelectedListener(
    private val fragment: AutocompleteSupportFragment,
    private val activity: EditProfileActivity
) : PlaceSelectionListener {
    override fun onPlaceSelected(place: Place) {
        fragment.requireView().findViewById<View>(R.id.places_autocomplete_clear_button).visibility =
            View.GONE
        activity.pob = place.address.toString()
        activity.getAddressField()!!.setText(place.address)
        // With pobLatLng set, saving asks for the new place's time zone before the edit is sent.
        activity.pobLatLng = place.latLng
    }

    override fun onError(status: Status) {
        fragment.requireView().findViewById<View>(R.id.places_autocomplete_clear_button).visibility =
            View.GONE
    }
}
