package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.intr;

import android.os.Bundle;
import android.support.v4.app.l;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TourPageFragment extends l {
    /**
     * The framework recreates fragments with the no-argument constructor, so the layout id goes in
     * the arguments under "layoutid". The key must match the one read in a().
     */
    public static TourPageFragment newInstance(int layoutId) {
        TourPageFragment fragmentFirst = new TourPageFragment();
        Bundle args = new Bundle();
        args.putInt("layoutid", layoutId);
        fragmentFirst.m(args);
        return fragmentFirst;
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (ViewGroup) inflater.inflate(g().getInt("layoutid", -1), container, false);
    }
}
