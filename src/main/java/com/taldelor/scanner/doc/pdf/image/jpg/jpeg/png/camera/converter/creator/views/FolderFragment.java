/*
 * Shows the saved document folders in a three-column grid and lets the user add images, sort the
 * folders and act on several of them at once. New images come from the camera (request code 2,
 * written to the URI held in fileUri) or the gallery picker (request code 1), and onActivityResult
 * passes the resulting URI to the host activity's saveScannedImage. Multi-select runs through a
 * contextual action mode. enterSelectionMode turns selection on in the adapter and starts the mode
 * through updateSelectionTitle. onActionItemClicked copies the selection, finishes the mode and
 * starts delete, share or PDF export. onDestroyActionMode clears the selection and resets
 * actionMode, so the next selection opens a new mode.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.AppMainActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil.AppHelper;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil.IconListAdapter;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.SettingsActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder.FolderAdapter;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderFragment extends Fragment implements ActionMode.Callback {
    public AppMainActivity mainActivity;
    /**
     * Built during field initialisation with this fragment and handed to the adapter in
     * onCreateView.
     */
    FolderAdapter.FolderViewHolder.SelectionListener selectionListener = new ItemClickListener(this);
    RecyclerView recyclerView;
    FolderAdapter adapter;
    View emptyView;
    /**
     * Null whenever no contextual bar is showing; set lazily in updateSelectionTitle and reset in
     * onDestroyActionMode.
     */
    ActionMode actionMode = null;
    /**
     * Camera output target: set in openCamera, read for request code 2 in onActivityResult and
     * kept across recreation through onSaveInstanceState.
     */
    private Uri fileUri;

    /**
     * Only asks for confirmation here; the folder list goes to DeleteConfirmListener, which runs
     * on the positive button.
     */
    private void deleteDocuments(final List<Folder> selectedFolders) {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity());
        builder.title(R.string.confirmation);
        // The selected-folder count fills the message placeholder, so picking 3 folders shows 3 in
        // the text.
        builder.content(R.string.delete_confirmation, new Object[]{selectedFolders.size()});
        builder.positiveText(R.string.delete);
        builder.negativeText(R.string.cancel);

        builder.onPositive(new DeleteConfirmListener(this, selectedFolders));

        builder.onNegative(new DismissDialogListener(this));
        builder.show();
    }

    /**
     * Converts density-independent pixels to rounded device pixels; at a density of 2.0, 2 dp
     * becomes 4 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Starts the action mode on first use with this fragment as callback, so onCreateActionMode
     * inflates the selection menu; later calls only update the count in the title.
     */
    final void updateSelectionTitle() {
        if (actionMode == null) {
            actionMode = getActivity().startActionMode(this);
        }

        // Concatenating with an empty string turns the int count into the String argument the
        // format resource receives.
        String title = getString(R.string.selected_count, "" + adapter.getSelectedCount());
        actionMode.setTitle(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the adapter each time the fragment comes back to the foreground.
        refreshAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Makes the host rebuild its options menu so onCreateOptionsMenu below runs for this
        // fragment.
        getActivity().invalidateOptionsMenu(); // recreate the menu

        View rootView = inflater.inflate(R.layout.folder_card_view, container, false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.empty_view);

        // The cast requires the host to be AppMainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (AppMainActivity) getActivity();
        mainActivity.toolbar.inflateMenu(R.menu.app_main_toolbar);

        FloatingActionButton fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener(new FabClickListener(this));

        // The column count of 3 must match the spanCount given to GridSpacingItemDecoration, or
        // the computed gaps will not line up.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dpToPx(2), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new FolderAdapter(getActivity(), selectionListener, emptyView);
        recyclerView.setAdapter(adapter);

        // show menu in this fragment
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            // This restores the camera target URI saved in onSaveInstanceState(), so a result arriving after the
            // fragment is recreated still finds its file. The key must match the one used there.
            this.fileUri = savedInstanceState.getParcelable("FILE_URI_KEY");
        }

        return rootView;
    }

    /**
     * Request code 1 (gallery) carries the image URI in the returned intent's data. Request code 2
     * (camera) was told where to write, so its URI comes from fileUri. A cancelled result or an
     * unknown code leaves imageUri null, and nothing is saved.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri imageUri = null;
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 1) {
                    imageUri = intent.getData();
                } else if (requestCode == 2) {
                    imageUri = fileUri;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (imageUri != null) {
            Bundle bundle = new Bundle();
            ((AppMainActivity)getActivity()).saveScannedImage(imageUri, bundle, false);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items already in the menu before inflating, so the toolbar entries are not
        // duplicated when the menu is rebuilt.
        menu.clear();

        inflater.inflate(R.menu.app_main_toolbar, menu);
        MenuItem proAppMenu;
        // The pro_app entry is hidden for premium users and shown to everyone else.
        if (DocumentUtil.isPremium()) {
            proAppMenu = menu.findItem(R.id.pro_app);
            proAppMenu.setVisible(false);
        } else {
            proAppMenu = menu.findItem(R.id.pro_app);
            proAppMenu.setVisible(true);
        }
    }

    /**
     * The labels and icons arrays are paired by index, so their order must stay aligned; the
     * chosen index and the images go to DocumentsShareOptionListener.
     */
    protected void shareDocuments(final List<ImageItem> selectedImages) {

        String[] dialogItems = {getString(R.string.share_as_pdf),
                getString(R.string.share_as_image)};

        Integer[] icons = {
                R.drawable.ic_pdf_file,
                R.drawable.ic_insert_photo_white_24dp
        };

        IconListAdapter listAdapter = new IconListAdapter(getContext(), dialogItems, icons);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.share);

        builder.setAdapter(listAdapter, new DocumentsShareOptionListener(this, selectedImages));

        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.multi_select:
                // -1 starts selection mode without preselecting any folder.
                enterSelectionMode(-1);
                return true;
            case R.id.sort_by:
                showSortDialog();
                return true;
            case R.id.import_from_gallary:
                pickImage();
                return true;
            case R.id.setting:
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                getActivity().startActivity(intent);
                return true;
            case R.id.feedback:
                new AppHelper().sendFeedbackEmail(getActivity());
                return true;
            case R.id.rate_us:
                new AppHelper().openMarketPage(getActivity());
                return true;
            case R.id.help:
                mainActivity.showFragment(new HelpFragment(), false);
                return true;

        }
        // Unhandled ids fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    public void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imagePath = DocumentUtil.newImageFile(getContext());
        // The authority, the package name plus ".provider", must match the FileProvider the app
        // declares, or getUriForFile throws.
        fileUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", imagePath);

        DocumentUtil.grantUriToApps(getContext(), cameraIntent, fileUri);

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // The code 2 must stay in step with the camera branch of onActivityResult.
        startActivityForResult(cameraIntent, 2);
    }

    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // The code 1 must stay in step with the gallery branch of onActivityResult.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_document_image)), 1);
    }

    public void enterSelectionMode(int position) {
        adapter.setMultiSelect(true);
        // A negative position means no item is toggled; a long press or similar entry passes the
        // item's position so it starts selected.
        if (position > -1) {
            adapter.toggleSelection(position);
        }
        // Rebinds every item so all of them redraw in multi-select state, not only the toggled
        // one.
        adapter.notifyDataSetChanged();
        updateSelectionTitle();
    }

    public void refreshAdapter() {
        // Guards calls made before onCreateView has created the adapter.
        if (adapter != null) {
            adapter.refresh();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreateView reads; fileUri is null if the camera was never
        // opened.
        outState.putParcelable("FILE_URI_KEY", fileUri);
    }

    public void showSortDialog() {
        // The stored index picks the checked option, so the order of the four strings defines what
        // each index means.
        int sortOrderIndex = DocumentUtil.getFolderSortIndex(getContext());
        String[] sortOptions = {
                getString(R.string.creation_time_asc),
                getString(R.string.creation_time_desc),
                getString(R.string.document_name_az),
                getString(R.string.document_name_za)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.sort_by);
        builder.setSingleChoiceItems(sortOptions, sortOrderIndex, new FolderSortOptionListener(this));
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        if (getActivity() == null) return true;
        // With nothing selected, a toast is shown and the action mode stays open.
        if (adapter.getSelectedCount() < 1) {
            Toast.makeText(getContext(), R.string.select_document_first, Toast.LENGTH_SHORT).show();
            return false;
        }

        List<Integer> selectedIndexes = adapter.getSelectedPositions();
        List<Folder> selectedFolders = new ArrayList<>();
        List<ImageItem> selectedImages = new ArrayList<>();

        // load all selected images.
        for (Integer idx : selectedIndexes) {
            Folder folder = adapter.getFolder(idx);
            selectedFolders.add(folder);

            List<ImageItem> images = Folder.loadPages(getContext(), folder);
            selectedImages.addAll(images);
        }

        // Selected folders with no pages at all produce nothing to act on, so the action is
        // refused and the mode stays open.
        if (selectedImages.size() == 0) {
            Toast.makeText(getContext(), R.string.select_document, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Finishing triggers onDestroyActionMode, which clears the selection and resets actionMode
        // before the chosen action runs.
        actionMode.finish();

        switch (menuItem.getItemId()) {
            case R.id.delete:
                deleteDocuments(selectedFolders);
                return false;

            case R.id.share:
                shareDocuments(selectedImages);
                break;

            case R.id.save_pdf:
                // Exports all selected pages as one document named with the documents string
                // followed by the current timestamp from DocumentUtil.now().
                DocumentUtil.exportDocuments(
                        getContext(),
                        selectedImages,
                        60,
                        getString(R.string.documents) + DocumentUtil.now());
                break;

        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        MenuInflater menuInflater = actionMode.getMenuInflater();
        menuInflater.inflate(R.menu.folder_select_menu, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        adapter.clearSelection();
        // Resetting this lets updateSelectionTitle start a fresh action mode next time.
        this.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the framework the menu was not changed on prepare.
        return false;
    }

    /**
     * Splits a fixed gutter among grid columns so every visible gap is about equal. With
     * includeEdge, outer borders also get spacing; with spanCount 3 and spacing 4, integer
     * division gives columns 0, 1 and 2 left/right offsets of 4/1, 3/2 and 2/4. Adjacent gaps are
     * then 1+3 and 2+2, both 4.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // Only the first row gets a top offset, and every item gets a bottom one, so rows are
            // separated by exactly one spacing.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }


}
