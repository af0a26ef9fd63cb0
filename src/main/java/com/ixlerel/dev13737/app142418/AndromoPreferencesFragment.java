/*
 * Preference fragment whose onCreatePreferences is empty, so it adds no preferences to its screen.
 */
package com.ixlerel.dev13737.app142418;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

public class AndromoPreferencesFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
