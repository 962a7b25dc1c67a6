// Stand-in for Google Places' search box fragment
// (com.google.android.libraries.places.widget.AutocompleteSupportFragment). With no place-search
// server, the text the user confirms is the place: it becomes the address, and the coordinates
// written in it ("Pune 18.52,73.86") become its position.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.ralberia.dailyluckynumber.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutocompleteSupportFragment extends Fragment {

    private static final Pattern COORDINATES =
            Pattern.compile("(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)");

    private List<Place.Field> placeFields = new ArrayList<>();
    private PlaceSelectionListener listener;

    public void setPlaceFields(List<Place.Field> placeFields) {
        this.placeFields = placeFields;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        ImageButton searchButton = new ImageButton(context);
        searchButton.setId(R.id.places_autocomplete_search_button);
        searchButton.setImageResource(android.R.drawable.ic_menu_search);

        // Here the user types the place in; in Google Places, tapping this field opens a separate
        // search screen instead.
        EditText input = new EditText(context);
        input.setId(R.id.places_autocomplete_search_input);
        input.setSingleLine(true);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // A hardware Enter reports both its down and its up event; only the down one counts.
        input.setOnEditorActionListener((v, actionId, event) -> {
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                report(v.getText().toString());
            }
            return true;
        });

        ImageButton clearButton = new ImageButton(context);
        clearButton.setId(R.id.places_autocomplete_clear_button);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setOnClickListener(v -> input.setText(""));

        layout.addView(searchButton);
        layout.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        layout.addView(clearButton);
        return layout;
    }

    // The place carries only the fields asked for with setPlaceFields.
    private void report(String text) {
        if (listener == null) {
            return;
        }
        Matcher matcher = COORDINATES.matcher(text);
        if (!matcher.find()) {
            // Google Places' Status also carries a status code; this one holds only the message.
            listener.onError(new Status("No coordinates in \"" + text + "\""));
            return;
        }
        LatLng latLng = new LatLng(Double.parseDouble(matcher.group(1)), Double.parseDouble(matcher.group(2)));
        listener.onPlaceSelected(new Place(
                placeFields.contains(Place.Field.ADDRESS) ? text : null,
                placeFields.contains(Place.Field.LAT_LNG) ? latLng : null));
    }
}
