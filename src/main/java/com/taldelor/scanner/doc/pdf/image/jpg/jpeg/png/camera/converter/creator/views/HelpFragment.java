/*
 * Shows a static help screen: the fragment inflates its layout and returns it, keeping only the
 * context captured when the view is created.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;

public class HelpFragment extends android.support.v4.app.Fragment {
    private Context context;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public HelpFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getContext();
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        return view;
    }

}
