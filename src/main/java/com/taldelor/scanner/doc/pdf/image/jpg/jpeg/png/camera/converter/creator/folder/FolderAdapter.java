/*
 * Feeds a RecyclerView of folder cards from the scanner database and drives every per-folder
 * action. Folders load in the constructor and again on refresh. Binding shows the first page's
 * thumbnail through Glide. The overflow button opens a popup whose listener calls back into the
 * rename, share, export, gallery and delete helpers here. Selection lives in a sparse array keyed
 * by adapter position plus the multiSelect flag, while card and checkbox events go to an outside
 * SelectionListener. The helper listener classes read context and folders directly, so those
 * package-visible fields are shared state.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil.IconListAdapter;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Folder Adapter
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {


    /**
     * May be null; in that case taps do nothing and long presses return false.
     */
    private FolderViewHolder.SelectionListener listener;
    /**
     * Keys are adapter positions, and a present key means selected; deselecting deletes the key
     * instead of storing false, so size() equals the selected count.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();
    /**
     * While true, binding shows the checkbox and overlay, and the overflow button opens no menu.
     */
    boolean multiSelect;
    Context context;
    List<Folder> folders;
    private LayoutInflater inflater;
    /**
     * Visible only while the list is empty; getItemCount updates it on every call.
     */
    private View emptyView;

    public FolderAdapter(Context context, FolderViewHolder.SelectionListener listener, View emptyView) {
        this.context = context;
        // Snapshot of the database; later changes appear only after refresh.
        folders = ScannerDatabase.getInstance(context).getAllFolders();
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.emptyView = emptyView;
    }

    @SuppressLint("RestrictedApi")
    void showPopupMenu(final int position, View anchor) {
        PopupMenu popup = new PopupMenu(context, anchor);
        MenuInflater menuInflater = popup.getMenuInflater();
        menuInflater.inflate(R.menu.folder_menu, popup.getMenu());
        final Folder folder = folders.get(position);
        final String path = DocumentUtil.getFolderName(folder);
        popup.setOnMenuItemClickListener(new FolderMenuListener(this, position, folder, path));
        // The restricted MenuPopupHelper, the reason for the SuppressLint, is used so
        // setForceShowIcon can show the menu icons that a plain PopupMenu hides.
        MenuPopupHelper helper = new MenuPopupHelper(context, (MenuBuilder) popup.getMenu(), anchor);
        helper.setForceShowIcon(true);
        helper.show();
    }

    /**
     * Loads the folder's full page list from the database and makes one saveToGallery call per
     * page path.
     */
    void saveFolderToGallery(Context context, Folder folder) {
        List<ImageItem> pages = Folder.loadPages(context, folder);
        for (int i = 0; i < pages.size(); i++)
            DocumentUtil.saveToGallery(pages.get(i).getPath(), context);
    }

    /**
     * Asks before deleting: the confirm listener does all the file and database work, and the
     * cancel listener only closes the dialog.
     */
    final void confirmDelete(final int position) {
        final Folder folder = folders.get(position);
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(context);
        builder.title(R.string.confirmation);
        builder.content(R.string.delete_confirm);
        builder.positiveText(R.string.delete);
        builder.negativeText(R.string.cancel);
        builder.onPositive(new DeleteConfirmListener(this, folder, position));
        builder.onNegative(new DeleteDismissListener(this));
        builder.show();
    }

    /**
     * Non-cancelable dialog prefilled with the current name; OK stores whatever text is in the
     * field, including an empty one.
     */
    final void showRenameDialog(final int position) {
        View promptView = inflater.inflate(R.layout.input_dialog_rename, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(promptView);
        final EditText input = promptView.findViewById(R.id.edittext);
        final Folder folder = folders.get(position);
        input.setText(folder.getName());
        builder.setCancelable(false)
                .setPositiveButton(R.string.ok, new RenameConfirmListener(this, input, folder, position))
                .setNegativeButton(R.string.cancel, new RenameCancelListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    final void showShareDialog(final int position) {
        // Item 0 is share as PDF and item 1 is share as images; ShareOptionListener depends on
        // this order.
        String[] text = new String[]{context.getString(R.string.share_as_pdf), context.getString(R.string.share_as_image)};
        Integer[] images = {R.drawable.ic_pdf_file, R.drawable.ic_insert_photo_white_24dp};
        IconListAdapter listAdapter = new IconListAdapter(context, text, images);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.share);
        builder.setAdapter(listAdapter, new ShareOptionListener(this, position));
        builder.show();
    }

    @Override
    public int getItemCount() {
        // Side effect: the empty view is toggled each time the RecyclerView asks for the count.
        emptyView.setVisibility(folders.size() == 0 ? View.VISIBLE : View.GONE);
        return folders.size();
    }

    @Override
    public void onBindViewHolder(final FolderViewHolder holder, final int position) {
        // Looks the folder up by the holder's current adapter position, not by the position
        // argument.
        Folder folder = folders.get(holder.getAdapterPosition());
        holder.titleView.setText(folder.getName());
        // The count view gets a short date that DocumentUtil derives from the folder path, not a
        // page count.
        holder.countView.setText(DocumentUtil.formatShortDate(folder.getPath()));
        final List<ImageItem> pages = folder.getPages();
        if (pages != null && pages.size() > 0) {
            DrawableTypeRequest<String> builder = Glide.with(context).load(pages.get(0).getPath());
            // A copy at 10% size loads first while the full image fills the card, cropped to its
            // centre.
            builder.thumbnail(.1f);
            builder.centerCrop();
            builder.into(holder.thumbnailView);
        } else {
            // A folder without pages is removed from the database. It stays in the in-memory list
            // until the next refresh.
            ScannerDatabase.getInstance(context).deleteFolder(folder);
        }
        // The holder itself handles card taps and long presses; the overflow button gets a fresh
        // listener on each bind.
        holder.cardView.setOnClickListener(holder);
        holder.cardView.setOnLongClickListener(holder);
        holder.overflowButton.setOnClickListener(new FolderClickListener(this, holder));
        if (multiSelect) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Restores the check from the selection array, because holders are reused across
            // positions.
            holder.checkBox.setChecked(selectedPositions.get(holder.getAdapterPosition()));
        } else {
            // Unchecks as well as hides, so a reused holder carries no old check into a later
            // multi-select.
            holder.checkBox.setChecked(false);
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        holder.overlayView.setVisibility(multiSelect ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only sets the flag; visible cards change only after the adapter is notified, as
     * clearSelection does.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_card, parent, false);
        return new FolderViewHolder(view);
    }

    /**
     * Empties the selection, leaves multi-select and redraws every card.
     */
    public void clearSelection() {
        selectedPositions.clear();
        setMultiSelect(false);
        notifyDataSetChanged();
    }

    public Folder getFolder(int position) {
        return folders.get(position);
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Adds the position if absent and removes it if present, then redraws that card; for example,
     * toggling 3 twice leaves the array empty and the count at 0.
     */
    public void toggleSelection(final int position) {
        if (selectedPositions.get(position))
            selectedPositions.delete(position);
        else
            selectedPositions.put(position, true);
        notifyItemChanged(position);
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so positions come out ascending; for example,
     * selecting 5 and then 2 yields [2, 5].
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> items = new ArrayList<>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); ++i) {
            items.add(selectedPositions.keyAt(i));
        }
        return items;
    }

    public void refresh() {
        // Reloads from the database, which also drops folders deleted during binding, and redraws
        // all cards.
        folders = ScannerDatabase.getInstance(context).getAllFolders();
        notifyDataSetChanged();
    }

    /**
     * Card click, long click and checkbox click all go to the adapter's listener with the
     * holder's position.
     */
    public class FolderViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        TextView titleView, countView;
        TextView overflowButton;
        CardView cardView;
        CheckBox checkBox;
        ImageView thumbnailView;
        View overlayView;

        FolderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title);
            countView = view.findViewById(R.id.count);
            thumbnailView = view.findViewById(R.id.thumbnail);
            overflowButton = view.findViewById(R.id.overflow);
            cardView = view.findViewById(R.id.card_view);
            checkBox = view.findViewById(R.id.multi_check);
            overlayView = view.findViewById(R.id.image_overlay);
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 (NO_POSITION) while an update is pending, and that
            // value is passed on as is.
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // With no listener the long press is not consumed.
            return listener != null && listener.onItemLongClick(getAdapterPosition());
        }

        /**
         * Implemented by the adapter's owner; the return value of onItemLongClick decides whether
         * the long press is consumed.
         */
        public interface SelectionListener {
            void onItemClick(int position);

            boolean onItemLongClick(int position);
        }
    }
}
