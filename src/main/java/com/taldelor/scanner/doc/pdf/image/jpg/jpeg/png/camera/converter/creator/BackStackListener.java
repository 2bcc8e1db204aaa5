/*
 * Runs after every back-stack change in AppMainActivity. It titles the toolbar by the fragment
 * that now fills content_frame, then invalidates the options menu so the menu is rebuilt for that
 * fragment.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views.FolderFragment;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views.HelpFragment;

class BackStackListener implements FragmentManager.OnBackStackChangedListener {
  final AppMainActivity activity;

  BackStackListener(AppMainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBackStackChanged() {
    Fragment fragment = this.activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    // Fragments other than FolderFragment and HelpFragment keep the current title. An empty frame
    // skips titling, but the menu is still invalidated.
    if (fragment != null) {
      String fragmentClass = fragment.getClass().getName();
      if (fragmentClass.equals(FolderFragment.class.getName())) {
        this.activity.setToolbarTitle(this.activity.getString(R.string.my_docs));
      } else if (fragmentClass.equals(HelpFragment.class.getName())) {
        this.activity.setToolbarTitle(this.activity.getString(R.string.help));
      }
    }
    this.activity.invalidateOptionsMenu();
  }
}
