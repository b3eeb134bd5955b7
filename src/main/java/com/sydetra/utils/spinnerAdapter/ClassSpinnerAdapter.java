package com.sydetra.utils.spinnerAdapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner rows inflated from resource, each item's text shown in its textViewResourceId; the same
 * row serves the drop-down.
 */
public class ClassSpinnerAdapter extends ArrayAdapter<String> {

    public ClassSpinnerAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
