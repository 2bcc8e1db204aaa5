package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TourPageFragment extends Fragment {
    /**
     * The framework recreates fragments with the no-argument constructor, so the layout id goes in
     * the arguments under "layoutid". The key must match the one read in onCreateView().
     */
    public static TourPageFragment newInstance(int layoutId) {
        TourPageFragment fragment = new TourPageFragment();
        Bundle args = new Bundle();
        args.putInt("layoutid", layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getArguments().getInt("layoutid", -1), container, false);
    }
}
