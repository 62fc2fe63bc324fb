/*
 * Lets the user look up an address for one trip point. The launch intent carries the point type,
 * any starting text, a position to search near, and the street names of the three points for a
 * summary line. Each edit cancels the pending lookup and schedules a new one after a 300 ms pause.
 * Answers fill a results list and a list adapter in the same order, so a tapped row's position
 * picks the matching Address. That Address goes back as JSON together with the point type.
 * ResultContract builds the launch intent and reads the result back into an Output.
 */
package com.landavik.content.booking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landavik.R;
import com.landavik.api.entity.Address;
import com.landavik.arch.BaseActivity;
import com.landavik.booking.BookingLocation;
import com.landavik.di.components.ActivityInjector;
import com.landavik.error.Inform;
import com.landavik.location.Coordinate;
import com.landavik.network.ClientApi;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Finds an address by text for one point of the trip (pickup, stop or destination): the server
 * answers each pause in typing with the addresses that match, nearest to the given position first.
 * Picking one returns it; back returns nothing.
 */
public class SearchActivity extends BaseActivity {

    /**
     * These keys are shared by the activity and ResultContract, so the launch intent and the
     * result intent must use the same names.
     */
    private static final String EXTRA_TYPE = "search_type";
    private static final String EXTRA_TEXT = "search_text";
    private static final String EXTRA_LATITUDE = "search_latitude";
    private static final String EXTRA_LONGITUDE = "search_longitude";
    private static final String EXTRA_FROM = "search_from";
    private static final String EXTRA_TO = "search_to";
    private static final String EXTRA_VIA = "search_via";
    private static final String EXTRA_FOCUS = "search_focus";
    private static final String EXTRA_ADDRESS = "search_address";
    /**
     * Delay before a lookup is sent. A keystroke within this window drops the lookup before any
     * request is made.
     */
    private static final long TYPING_PAUSE_MILLIS = 300;

    @Inject
    ClientApi clientApi;

    private final Gson gson = new Gson();
    /**
     * Holds the same addresses as the adapter's text rows, at the same positions, so a list
     * position maps straight to an Address.
     */
    private final List<Address> results = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Starting as already disposed lets the first search call dispose without a null check.
     */
    private Disposable searchDisposable = Disposables.disposed();
    /**
     * The position that lookups are sorted near.
     */
    private Coordinate near = Coordinate.EMPTY;

    /**
     * Injection has to happen here so that clientApi is set before onCreate runs any search.
     */
    @Override
    public void onInject(ActivityInjector injector) {
        super.onInject(injector);
        injector.inject(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Intent intent = getIntent();
        // A missing latitude or longitude extra defaults to 0.
        near = Coordinate.create(intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        // The type extra must name a BookingLocation.Type. Enum.valueOf throws on null or on an
        // unknown name.
        BookingLocation.Type type = BookingLocation.Type.valueOf(intent.getStringExtra(EXTRA_TYPE));

        TextView route = findViewById(R.id.search_route);
        // The summary shows the pickup, stop and destination in that order, with a dash for any
        // that is missing or empty.
        route.setText(getString(R.string.search_route_format,
                valueOrDash(intent.getStringExtra(EXTRA_FROM)),
                valueOrDash(intent.getStringExtra(EXTRA_VIA)),
                valueOrDash(intent.getStringExtra(EXTRA_TO))));

        EditText input = findViewById(R.id.search_input);
        // TO and VIA have their own hints. Every other type gets the pickup hint.
        input.setHint(type == BookingLocation.Type.TO ? R.string.search_hint_to
                : type == BookingLocation.Type.VIA ? R.string.search_hint_via : R.string.search_hint_from);

        ListView list = findViewById(R.id.search_results);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        // The point type is echoed back so that the caller can tell which point the address
        // belongs to.
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(Activity.RESULT_OK, new Intent()
                    .putExtra(EXTRA_TYPE, type.name())
                    .putExtra(EXTRA_ADDRESS, gson.toJson(results.get(position))));
            finish();
        });

        // The watcher is registered before the initial text is set, so setting that text below
        // triggers the first search.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        // Placing the cursor after the starting text lets further typing extend it.
        String text = intent.getStringExtra(EXTRA_TEXT);
        if (text != null) {
            input.setText(text);
            input.setSelection(text.length());
        }
        if (intent.getBooleanExtra(EXTRA_FOCUS, false)) {
            input.requestFocus();
        }
    }

    private static String valueOrDash(@Nullable String value) {
        return value == null || value.isEmpty() ? "–" : value;
    }

    /**
     * Asks once typing has paused; an earlier question still running is dropped.
     */
    private void search(String text) {
        // Dropping the previous lookup first means a late answer for older text cannot overwrite
        // the list for newer text.
        searchDisposable.dispose();
        // Text that is blank or only spaces clears the list at once and sends no request.
        if (text.trim().isEmpty()) {
            showResults(new ArrayList<>());
            return;
        }
        // delaySubscription holds back the request itself for the pause, and results are moved to
        // the main thread because showResults changes views. On error the list is left as it was.
        searchDisposable = clientApi.findAddress(text, near)
                .delaySubscription(TYPING_PAUSE_MILLIS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showResults, Inform::ignoreError);
    }

    /**
     * Both lists are replaced together so the tapped position stays aligned with results. The
     * empty view shows whenever nothing matched, including after blank text.
     */
    private void showResults(List<Address> addresses) {
        results.clear();
        results.addAll(addresses);
        List<String> lines = new ArrayList<>();
        for (Address address : addresses) {
            lines.add(describe(address));
        }
        adapter.clear();
        adapter.addAll(lines);
        findViewById(R.id.search_empty).setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * For example, street S, number 12, letter B and city C give "S 12B, C". A letter is added
     * only when there is a number, and a missing street name leaves the line starting with a
     * space.
     */
    private static String describe(Address address) {
        StringBuilder line = new StringBuilder(address.getStreetName() == null ? "" : address.getStreetName());
        if (address.getStreetNumber() != null) {
            line.append(' ').append(address.getStreetNumber());
            if (address.getStreetLetter() != null) {
                line.append(address.getStreetLetter());
            }
        }
        if (address.getCity() != null) {
            line.append(", ").append(address.getCity());
        }
        return line.toString();
    }

    /**
     * Disposing here keeps a pending answer from updating a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        searchDisposable.dispose();
    }

    /**
     * Opens the search for a point of the trip; the result is the chosen address, or null when
     * the user went back.
     */
    public static class ResultContract extends ActivityResultContract<ResultContract.Input, ResultContract.Output> {

        /**
         * The three locations may be null, because only their street names are read, and only
         * after a null check. The point type must be non-null because its name is taken.
         */
        public static class Input {
            final String searchText;
            final Coordinate fromLocation;
            final BookingLocation pickUpLocation;
            final BookingLocation dropOffLocation;
            final BookingLocation viaLocation;
            final BookingLocation.Type startSearchOnFocusedInput;
            final boolean focusOnActiveInput;

            public Input(String searchText, Coordinate fromLocation, BookingLocation pickUpLocation,
                         BookingLocation dropOffLocation, BookingLocation viaLocation,
                         BookingLocation.Type startSearchOnFocusedInput, boolean focusOnActiveInput) {
                this.searchText = searchText;
                this.fromLocation = fromLocation;
                this.pickUpLocation = pickUpLocation;
                this.dropOffLocation = dropOffLocation;
                this.viaLocation = viaLocation;
                this.startSearchOnFocusedInput = startSearchOnFocusedInput;
                this.focusOnActiveInput = focusOnActiveInput;
            }
        }

        public static class Output {
            private final BookingLocation.Type type;
            private final Address address;

            public Output(BookingLocation.Type type, Address address) {
                this.type = type;
                this.address = address;
            }

            public BookingLocation.Type getType() {
                return type;
            }

            public Address getAddress() {
                return address;
            }
        }

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, Input input) {
            // A null position becomes Coordinate.EMPTY, so the latitude and longitude extras are
            // always present.
            Coordinate near = input.fromLocation == null ? Coordinate.EMPTY : input.fromLocation;
            return new Intent(context, SearchActivity.class)
                    .putExtra(EXTRA_TYPE, input.startSearchOnFocusedInput.name())
                    .putExtra(EXTRA_TEXT, input.searchText)
                    .putExtra(EXTRA_LATITUDE, near.latitude())
                    .putExtra(EXTRA_LONGITUDE, near.longitude())
                    .putExtra(EXTRA_FROM, streetName(input.pickUpLocation))
                    .putExtra(EXTRA_TO, streetName(input.dropOffLocation))
                    .putExtra(EXTRA_VIA, streetName(input.viaLocation))
                    .putExtra(EXTRA_FOCUS, input.focusOnActiveInput);
        }

        @Nullable
        private static String streetName(@Nullable BookingLocation location) {
            return location == null ? null : location.getStreetName();
        }

        @Nullable
        @Override
        public Output parseResult(int resultCode, @Nullable Intent intent) {
            // Back, a missing intent or a missing address all give null, so the caller needs only
            // one null check.
            if (resultCode != Activity.RESULT_OK || intent == null || intent.getStringExtra(EXTRA_ADDRESS) == null) {
                return null;
            }
            // The type comes from the echoed extra, and the Address is rebuilt from the JSON the
            // activity wrote.
            return new Output(BookingLocation.Type.valueOf(intent.getStringExtra(EXTRA_TYPE)),
                    new Gson().fromJson(intent.getStringExtra(EXTRA_ADDRESS), Address.class));
        }
    }
}
