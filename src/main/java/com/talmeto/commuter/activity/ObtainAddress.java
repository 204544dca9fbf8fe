/*
 * Keeps the address screen's state in public fields, so the listener objects built in onCreate,
 * each holding this activity, can read and change it. onCreate must fill the label, progress view,
 * input and error text before any listener fires. formatAddress turns an Address into one display
 * line.
 */
package com.talmeto.commuter.activity;

import app.commuter.ui.AddressTextWatcher;
import app.commuter.ui.EditorActionListener;
import app.commuter.ui.ObtainAddressClickListener;

import android.location.Address;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talmeto.commuter.R;

/**
 * Asks for one address (extra "Question": From, To or City). Each typed text is looked up by
 * GeocodeTask; the address found is shown in questionLabel and returned as RESULT_OK with the
 * Parcelable extra "com.maps.commuter.address".
 */
public class ObtainAddress extends AppCompatActivity {
    public String searchText;
    public EditText addressInput;
    public Address selectedAddress;
    public TextView questionLabel;
    public View progressIndicator;
    public CharSequence errorText;

    /** The address lines joined by ", ". */
    public static String formatAddress(Address address) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (i > 0) sb.append(", ");
            sb.append(address.getAddressLine(i));
        }
        return sb.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.obtain_address);
        // The same extra serves as the window title and as questionLabel's first text.
        setTitle(getIntent().getStringExtra("Question"));

        // Read from resources once and kept in errorText for the listeners.
        errorText = getText(R.string.obtain_address_error);
        questionLabel = findViewById(R.id.obtain_question);
        questionLabel.setText(getIntent().getStringExtra("Question"));
        progressIndicator = findViewById(R.id.obtain_progress);
        addressInput = findViewById(R.id.obtain_input);
        addressInput.addTextChangedListener(new AddressTextWatcher(this));
        addressInput.setOnEditorActionListener(new EditorActionListener(this, 0));

        // The three buttons share one listener class. The second argument (0, 1 or 2) tells each
        // instance which button it serves.
        findViewById(R.id.obtain_search).setOnClickListener(new ObtainAddressClickListener(this, 0));
        findViewById(R.id.obtain_use).setOnClickListener(new ObtainAddressClickListener(this, 1));
        findViewById(R.id.obtain_copy).setOnClickListener(new ObtainAddressClickListener(this, 2));
    }
}
