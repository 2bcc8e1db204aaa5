/*
 * Shows the pages of one folder as a two-column grid and runs the actions on them. The folder is
 * loaded once from the "FOLDER_ID" argument. New pages come from a gallery pick (request 1) or a
 * camera capture (request 2), and both results go to the activity's saveScannedImage. The
 * multi-select menu item, or enterMultiSelect with a position, turns on selection in the adapter
 * and starts an ActionMode whose title shows the count; its buttons export, share or delete the
 * chosen pages.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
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
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil.IconListAdapter;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.SettingsActivity;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.common.ItemTouchCallback;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder.ImageAdapter;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageListFragment extends android.support.v4.app.Fragment implements ActionMode.Callback {
    /**
     * Cached after the first getFolder call; null until onCreateView runs it.
     */
    Folder folder;
    ImageAdapter adapter;
    ImageAdapter.ItemClickListener selectionListener = new ItemEventListener(this);
    RecyclerView recyclerView;
    AppMainActivity mainActivity;
    /**
     * Content Uri the camera writes its picture to. It is set by launchCamera, read when request 2
     * returns, and kept in the saved state so it survives the activity being recreated while the
     * camera is open.
     */
    private Uri fileUri;
    /**
     * Null whenever no selection mode is showing; updateActionModeTitle starts one lazily, and
     * finishActionMode and onDestroyActionMode reset it.
     */
    ActionMode actionMode = null;

    /**
     * Converts a dp value to pixels.
     */
    private int dpToPx(int dp) {
        // Rounds to whole pixels: 10 dp at density 1.5 gives 15 px, and at density 1.33 gives
        // 13.3, rounded to 13.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * Opens the ActionMode on first use, with this fragment as its callback, so callers use this
     * one method both to start the mode and to keep its title in step with the selected count.
     */
    final void updateActionModeTitle() {
        if (this.actionMode == null) {
            this.actionMode = getActivity().startActionMode(this);
        }
        this.actionMode.setTitle(getString(R.string.selected_count, "" + this.adapter.getSelectedCount()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the grid is rebuilt each time the fragment
        // becomes visible again.
        this.adapter.reloadImages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Must run before the title and adapter are set up, as both read this.folder.
        getFolder();
        View view = inflater.inflate(R.layout.image_card_view, container, false);
        if (this.folder == null || TextUtils.isEmpty(this.folder.getName())) {
            ((AppMainActivity) getActivity()).setToolbarTitle(getString(R.string.document));
        } else {
            ((AppMainActivity) getActivity()).setToolbarTitle(this.folder.getName());
        }
        this.mainActivity = (AppMainActivity) getActivity();
        this.mainActivity.toolbar.inflateMenu(R.menu.image_fragement_menu);
        this.recyclerView = view.findViewById(R.id.recycler_image_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        // The span of 2 must match the GridLayoutManager above, or the decoration's column
        // arithmetic will not line up with the real columns.
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.adapter = new ImageAdapter(this, this.folder, this.selectionListener, this.recyclerView);
        ItemTouchCallback callback = new ItemTouchCallback(this.adapter);
        // ItemTouchHelper routes drag and swipe gestures on the grid to ItemTouchCallback, which
        // wraps the same adapter.
        new android.support.v7.widget.helper.ItemTouchHelper(callback).attachToRecyclerView(this.recyclerView);
        this.recyclerView.setAdapter(this.adapter);
        view.findViewById(R.id.image_fab).setOnClickListener(new FragmentClickListener(this));
        if (savedInstanceState != null) {
            this.fileUri = savedInstanceState.getParcelable("FILE_URI_KEY");
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        boolean fromCamera = false;
        // Cancelled or failed picks save nothing.
        if (resultCode == Activity.RESULT_OK) {
            // 1: picked from gallery, 2: taken with the camera
            if (requestCode == 1) {
                // If the result intent is null, this call throws, the exception is caught and uri
                // stays null, so nothing is saved.
                try {
                    uri = data.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 2) {
                // Only launchCamera uses request 2, and it sets fileUri before starting the
                // capture.
                uri = this.fileUri;
                fromCamera = true;
            }
            if (uri != null) {
                Bundle args = new Bundle();
                // The folder is passed under "folderBean", together with the Uri and whether the
                // image came from the camera.
                args.putSerializable("folderBean", this.folder);
                ((AppMainActivity) getActivity()).saveScannedImage(uri, args, fromCamera);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Clearing first drops items already in the menu, so only this fragment's entries show.
        menu.clear();
        menuInflater.inflate(R.menu.image_fragement_menu, menu);
    }

    /**
     * The message is formatted with the page count. Only the positive button hands the list to
     * DeleteSelectedCallback; the negative button goes to DismissCallback.
     */
    protected void showDeleteConfirmation(List<ImageItem> selectedImages) {
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity());
        builder.title(R.string.confirmation);
        builder.content(getString(R.string.delete_confirmation, selectedImages.size()));
        builder.positiveText(R.string.delete);
        builder.negativeText(R.string.cancel);
        builder.onPositive(new DeleteSelectedCallback(this, selectedImages));
        builder.onNegative(new DismissCallback(this));
        builder.show();
    }

    protected void showShareDialog(List<ImageItem> selectedImages, String docName) {
        String[] options = new String[]{getString(R.string.share_as_pdf), getString(R.string.share_as_image)};
        // Icons pair with options by index, PDF first and photo second, so reordering one array
        // means reordering the other.
        IconListAdapter listAdapter = new IconListAdapter(getContext(), options, new Integer[]{R.drawable.ic_pdf_file, R.drawable.ic_insert_photo_white_24dp});
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        builder.setTitle(R.string.share);
        builder.setAdapter(listAdapter, new ExportOptionListener(this, selectedImages, docName));
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.open_as_pdf) {
            // Exports every page of the folder under the folder's name; an empty folder is
            // skipped, so no export is attempted.
            List<ImageItem> folderPages = Folder.loadPages(getActivity(), this.folder);
            String docName = DocumentUtil.getFolderName(this.folder);
            if (folderPages.size() > 0) {
                DocumentUtil.exportDocuments(getContext(), folderPages, 60, docName);
            }
            return true;
        } else if (item.getItemId() == R.id.share) {
            String docName = DocumentUtil.getFolderName(this.folder);
            showShareDialog(Folder.loadPages(getContext(), this.folder), docName);
            return true;
        } else if (item.getItemId() == R.id.image_import_from_gallary) {
            pickFromGallery();
            return true;
        } else if (item.getItemId() == R.id.image_sort_by) {
            showSortDialog();
            return true;
        } else if (item.getItemId() == R.id.image_multi_select) {
            enterMultiSelect(-1);
            return true;
        } else if (item.getItemId() != R.id.pdf_settings) {
            return super.onOptionsItemSelected(item);
        } else {
            startActivity(new Intent(getActivity(), SettingsActivity.class));
            return true;
        }
    }

    public Folder getFolder() {
        // Loads only once. It needs an arguments bundle, which ItemClickListener supplies with
        // "FOLDER_ID"; a missing key makes getLong return 0.
        if (this.folder == null) {
            this.folder = Folder.loadFolder(getContext(), getArguments().getLong("FOLDER_ID"));
        }
        return this.folder;
    }

    public void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = DocumentUtil.newImageFile(getContext());
        // The authority is the package name plus ".provider" and must match a FileProvider
        // declared for the app, or getUriForFile throws.
        this.fileUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", file);
        DocumentUtil.grantUriToApps(getContext(), intent, this.fileUri);
        // The full image goes to this Uri, so the result handler reads fileUri rather than the
        // returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, this.fileUri);
        startActivityForResult(intent, 2);
    }

    /**
     * Spaces the cells so every column ends up the same width. With spanCount 2, spacing 20 and
     * includeEdge true, column 0 gets left 20 and right 10, and column 1 gets left 10 and right
     * 20. That leaves a 20 gap at each outer edge and 10+10 between the columns.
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
            int position = parent.getChildAdapterPosition(view);
            int column = position % this.spanCount;
            if (this.includeEdge) {
                outRect.left = this.spacing - ((this.spacing * column) / this.spanCount);
                outRect.right = ((column + 1) * this.spacing) / this.spanCount;
                // With edges, only the first row gets top spacing and every row gets bottom
                // spacing, so each vertical gap is one spacing.
                if (position < this.spanCount) {
                    outRect.top = this.spacing;
                }
                outRect.bottom = this.spacing;
                return;
            }
            // Without edges, the outer sides get nothing: with 2 columns and spacing 20, column 0
            // gets 0 and 10, and column 1 gets 10 and 0.
            outRect.left = (this.spacing * column) / this.spanCount;
            outRect.right = this.spacing - (((column + 1) * this.spacing) / this.spanCount);
            if (position >= this.spanCount) {
                outRect.top = this.spacing;
            }
        }
    }

    /**
     * A position of -1 only switches the adapter into selection mode; any other position also
     * toggles that item. The full redraw lets every cell show its selection state.
     */
    public void enterMultiSelect(int itemPosition) {
        this.adapter.setSelectionMode(true);
        if (itemPosition > -1) {
            this.adapter.toggleSelection(itemPosition);
        }
        this.adapter.notifyDataSetChanged();
        updateActionModeTitle();
    }

    public void pickFromGallery() {
        Intent pickPhoto = new Intent();
        pickPhoto.setType("image/*");
        pickPhoto.setAction(Intent.ACTION_PICK);
        // Request code 1 is the one onActivityResult reads as a gallery pick.
        startActivityForResult(Intent.createChooser(pickPhoto, getString(R.string.select_document_image)), 1);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("FILE_URI_KEY", this.fileUri);
    }

    public void showSortDialog() {
        // The stored index preselects the current choice, so the order of sortOptions must match
        // the indices getImageSortIndex returns and SortOptionListener handles.
        int optionIndex = DocumentUtil.getImageSortIndex(getContext());
        String[] sortOptions = new String[]{getString(R.string.drag_and_drop_ordering), getString(R.string.creation_time_asc), getString(R.string.creation_time_desc)};
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());
        builder.setTitle(R.string.sort_by);
        builder.setSingleChoiceItems(sortOptions, optionIndex, new SortOptionListener(this));
        builder.create().show();
    }

    public void finishActionMode(boolean deselectAllItems) {
        if (this.actionMode != null) {
            // Tells onDestroyActionMode not to refresh the adapter itself
            this.actionMode.setTag("NO_REFRESH");
            this.actionMode.finish();
            this.actionMode = null;
        }
        this.adapter.clearSelection(deselectAllItems);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // With nothing selected, it shows a toast and leaves the mode open.
        if (this.adapter.getSelectedCount() < 1) {
            Toast.makeText(getContext(), getString(R.string.select_document_first), Toast.LENGTH_SHORT).show();
            return false;
        }
        List<Integer> selectedPositions = this.adapter.getSelectedPositions();
        List<ImageItem> selectedImages = new ArrayList<>();
        // Images are copied out before mode.finish below, because finishing runs
        // onDestroyActionMode, which clears the selection.
        for (int pos : selectedPositions) {
            selectedImages.add(this.adapter.getImage(pos));
        }
        if (selectedImages.size() == 0) {
            Toast.makeText(getContext(), getString(R.string.select_document_first), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The selection is cleared and redrawn before acting; the export and the dialogs work on
        // the copied list.
        mode.finish();
        this.adapter.notifyDataSetChanged();
        int id = item.getItemId();
        if (id == R.id.save_pdf) {
            // Exports under "Document_" plus the current time rather than the folder's name.
            DocumentUtil.exportDocuments(getContext(), selectedImages, 60, "Document_" + DocumentUtil.now());
        } else if (id == R.id.share) {
            showShareDialog(selectedImages, "Document_" + DocumentUtil.now());
        } else if (id == R.id.delete) {
            showDeleteConfirmation(selectedImages);
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.folder_select_menu, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // A mode ended by finishActionMode carries "NO_REFRESH" and passes false here; any other
        // ending, such as the user closing the mode, passes true.
        this.adapter.clearSelection(mode.getTag() == null || !TextUtils.equals(mode.getTag().toString(), "NO_REFRESH"));
        // Cleared so the next updateActionModeTitle starts a fresh mode.
        this.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false because the menu is not changed after it is created.
        return false;
    }
}
