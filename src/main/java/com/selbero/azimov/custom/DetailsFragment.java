package com.selbero.azimov.custom;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.details.DetailsView;

/**
 * The details screen of a data object, which its sections are built for.
 */
public class DetailsFragment extends Fragment implements DetailsView {
}
