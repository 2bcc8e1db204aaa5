/*
 * Backs the list of page cards for one folder shown by ImageListFragment. Images are loaded from
 * ScannerDatabase by folder id at construction and in reloadImages(), and onBindViewHolder fills
 * each card with a numbered title, date, file size and Glide thumbnail. Card taps and long presses
 * go to the ItemClickListener. The overflow button opens a popup whose MenuItemListener calls back
 * into confirmDelete, showRenameDialog and showShareDialog. Drag-and-drop reorders the list in
 * onItemMoved, and the holder's onItemSelected writes the current order to the database. Selection
 * mode and selected positions are kept here and exposed through the getters and toggleSelection.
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
import android.text.TextUtils;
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
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.common.ItemTouchAdapter;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.common.ViewHolderActions;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.Folder;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.DocumentUtil;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.views.ImageListFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> implements ItemTouchAdapter {

	/**
	 * Implemented by the host and given the adapter position of a tapped or long-pressed card;
	 * ImageViewHolder ignores the long-press return value.
	 */
	public static interface ItemClickListener {
		public void onItemClick(int position);
		public boolean onItemLongClick(int position);
	}
	
	// Used to determine whether selection is enabled
	boolean selectionMode;
	// Keep track of selected items
	private SparseBooleanArray selectedItems = new SparseBooleanArray();

	private RecyclerView recyclerView;
	private LayoutInflater inflater;
	/**
	 * Current order of the folder's pages; onItemMoved reorders it in place, reloadImages replaces
	 * it, and every position handed to the listeners indexes into it.
	 */
	List<ImageItem> images;
	Context context;
	Folder folder;
	private ItemClickListener clickListener;
	private ImageListFragment host;

	public ImageAdapter(ImageListFragment host, Folder folder, ItemClickListener clickListener, RecyclerView recyclerView) {
		this.context = host.getContext();
		this.host = host;
		this.folder = folder;
		// folder must be non-null, since its id selects which pages are listed.
		this.images = ScannerDatabase.getInstance(context).getImageItemsByFolder(folder.getId());
		this.inflater = LayoutInflater.from(context);
		this.clickListener = clickListener;
		this.recyclerView = recyclerView;
		// A long press starts the drag and the multi-select, whose full rebind would otherwise
		// recycle the held page's holder and drop the drag; stable ids keep that holder.
		setHasStableIds(true);
	}

	@Override
	public long getItemId(int position) {
		// The image's database id is the stable id, so it must be unique within the list; it stays
		// with the image when the image moves.
		return images.get(position).getId();
	}

	@SuppressLint("RestrictedApi")
	void showPopupMenu(int position, View view) {
		PopupMenu popup = new PopupMenu(context, view);
		MenuInflater menuInflater = popup.getMenuInflater();
		menuInflater.inflate(R.menu.image_menu, popup.getMenu());
		// The listener keeps this position, so the menu acts on whichever image is at that index
		// when an item is chosen.
		popup.setOnMenuItemClickListener(new MenuItemListener(this, position));

		// Show through the helper so the menu icons are displayed
		MenuPopupHelper menuHelper = new MenuPopupHelper(context, (MenuBuilder) popup.getMenu(), view);
		menuHelper.setForceShowIcon(true);
		menuHelper.show();
	}

	/**
	 * The image and position are captured now and used by PageDeleteConfirmListener only if the
	 * user confirms.
	 */
	final void confirmDelete(int position) {
		final ImageItem image = images.get(position);
		com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(context);
		builder.title(R.string.confirmation);
		builder.content(R.string.delete_confirm);
		builder.positiveText(R.string.delete);
		builder.negativeText(R.string.cancel);
		builder.onPositive(new PageDeleteConfirmListener(this, image, position));
		builder.onNegative(new DismissListener(this));
		builder.show();
	}

	final void showRenameDialog(int position) {
		// Inflated without a parent because the dialog supplies its own container.
		View promptView = inflater.inflate(R.layout.input_dialog_rename, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(promptView);
		EditText inputEditText = promptView.findViewById(R.id.edittext);
		final ImageItem image = images.get(position);
		inputEditText.setText(image.getTitle());
		// Non-cancelable, so only OK or Cancel closes the prompt, not back or an outside tap.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok, new RenameClickListener(this, inputEditText, image, position));
		builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	final void showShareDialog(int position) {
		// Both arrays must keep this order, because PageShareOptionListener maps index 0 to PDF and
		// index 1 to image.
		String[] sendOptions = {context.getString(R.string.share_as_pdf), context.getString(R.string.share_as_image)};
		Integer[] sendIcons = {R.drawable.ic_pdf_file, R.drawable.ic_insert_photo_white_24dp};

		IconListAdapter iconListAdapter = new IconListAdapter(context, sendOptions, sendIcons);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.share);
		// The chosen row index goes to PageShareOptionListener together with this position.
		builder.setAdapter(iconListAdapter, new PageShareOptionListener(this, position));
		builder.show();
	}

	final void shareImage(int position) {
		ImageItem image = images.get(position);
		List<ImageItem> shareImages = new ArrayList<>();
		shareImages.add(image);
		// The shared document's name is built from the folder, the image and its position.
		String docName = DocumentUtil.buildDocumentName(folder, image, position);
		DocumentUtil.shareImages(context, shareImages, docName);
	}

	@Override
	public int getItemCount() {
		return images.size();
	}
	
	@Override
	public void onItemSwiped(int position) {
	}

	@Override
	public void onItemMoved(int fromPosition, int toPosition) {
		// Moves the item one step at a time by adjacent swaps, so the items in between shift by
		// one: moving 1 to 3 in [A,B,C,D] swaps 1↔2 then 2↔3, giving [A,C,D,B].
		if (fromPosition < toPosition) {
			for (int i = fromPosition; i < toPosition; i++) {
				Collections.swap(images, i, i + 1);
			}
		} else {
			// Moving 3 to 1 in [A,B,C,D] swaps 3↔2 then 2↔1, giving [A,D,B,C].
			for (int i = fromPosition; i > toPosition; i--) {
				Collections.swap(images, i, i - 1);
			}
		}
		// Only the moved range is animated; the new order reaches the database in
		// ImageViewHolder.onItemSelected, not here.
		notifyItemMoved(fromPosition, toPosition);
		// Clear selection when swapping items
		if (isSelectionMode()) {
			// Selected positions are keyed by index, so after a move they would mark different
			// images; ending selection mode avoids that.
			host.finishActionMode(false);
		}
	}

	@Override
	public void onBindViewHolder(ImageViewHolder viewHolder, int position) {
		ImageItem image = images.get(viewHolder.getAdapterPosition());

		// The number is the position plus one, so at position 0 an untitled page shows "1" and one
		// titled "Receipt" shows "1 Receipt".
		if (TextUtils.isEmpty(image.getTitle())) {
			viewHolder.titleView.setText(String.valueOf(viewHolder.getAdapterPosition() + 1));
		} else {
			viewHolder.titleView.setText("" + (viewHolder.getAdapterPosition() + 1) + " " + image.getTitle());
		}
		viewHolder.countView.setText(DocumentUtil.formatShortDate(image.getText()));
		// A recycled holder keeps no earlier page's thumbnail or size.
		Glide.clear(viewHolder.thumbnailView);
		viewHolder.sizeView.setText("");
		// With a null path or a missing file, the card keeps the empty size and shows no
		// thumbnail.
		if (image.getPath() != null) {
			File file = new File(image.getPath());
			if (file.exists()) {
				DrawableTypeRequest<String> requestLoader = Glide.with(context).load(image.getPath());
				// A tenth-size version is shown first while the full image loads.
				requestLoader.thumbnail(0.1F);
				requestLoader.centerCrop();
				requestLoader.into(viewHolder.thumbnailView);
				viewHolder.sizeView.setText(DocumentUtil.formatFileSize(file.length(), true));
			}
		}
		
		// The overflow listener captures this holder, but it reads the position only when clicked,
		// so it follows later moves.
		viewHolder.cardView.setOnClickListener(viewHolder);
		viewHolder.cardView.setOnLongClickListener(viewHolder);
		viewHolder.overflowView.setOnClickListener(new OverflowClickListener(this, viewHolder));
		// In selection mode the checkbox shows the selectedItems state; otherwise it is unchecked
		// and hidden, so a recycled holder shows no stale check.
		if (selectionMode) {
			viewHolder.checkBox.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setChecked(selectedItems.get(viewHolder.getAdapterPosition()));
		} else {
			viewHolder.checkBox.setChecked(false);
			viewHolder.checkBox.setVisibility(View.INVISIBLE);
		}
		viewHolder.overlayView.setVisibility(selectionMode ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * With update false, refreshing the cards is left to the caller; with true, every card is
	 * rebound so the checkboxes and overlays disappear.
	 */
	public void clearSelection(boolean update) {
		setSelectionMode(false);
		selectedItems.clear();
		if (update) {
			notifyDataSetChanged();
		}
	}

	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_card, parent, false);

		return new ImageViewHolder(rowView);
	}
	
	protected class ImageViewHolder extends RecyclerView.ViewHolder 
		implements View.OnClickListener, View.OnLongClickListener, ViewHolderActions {
		CardView cardView;
		TextView titleView;
		TextView countView;
		TextView sizeView;
		CheckBox checkBox;
		ImageView thumbnailView;
		TextView overflowView;
		View overlayView;

		ImageViewHolder(View v) {
			super(v);
			titleView = v.findViewById(R.id.title);
			countView = v.findViewById(R.id.count);
			sizeView = v.findViewById(R.id.file_size);
			thumbnailView = v.findViewById(R.id.thumbnail);
			overflowView = v.findViewById(R.id.overflow);
			cardView = v.findViewById(R.id.img_card_view);
			checkBox = v.findViewById(R.id.multi_check);
			overlayView = v.findViewById(R.id.image_overlay);

			// A checkbox tap goes through the same onClick as a card tap, so the listener gets one
			// onItemClick call for both.
			checkBox.setOnClickListener(this);
		}

		@Override
		public void onItemSelected() {
			// Rebinds every card so the title numbers follow the new order, saves the sequence of
			// the current list, and stores an item_sequence sort under IMAGE_SORTING so later
			// loads keep this order.
			if (images != null) {
				notifyDataSetChanged();
				ScannerDatabase database = ScannerDatabase.getInstance(context);
				database.updateImageSequences(images);
				DocumentUtil.getPrefStore(context).putString("IMAGE_SORTING", " ORDER BY item_sequence");
			}
		}

		@Override
		public void onItemCleared() {
		}

		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout change is
				// pending; it is passed on unchanged.
				clickListener.onItemClick(getAdapterPosition());
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (clickListener != null) {
				clickListener.onItemLongClick(getAdapterPosition());
			}
			// Returns true so the long press is consumed whatever the listener returns.
			return true;
		}

	}

	public void setSelectionMode(boolean enabled) {
		selectionMode = enabled;
	}
	
	public boolean isSelectionMode() {
		return selectionMode;
	}
	
	public int getSelectedCount() {
		return selectedItems.size();
	}
	
	public ImageItem getImage(int position) {
		return images.get(position);
	}

	/**
	 * SparseBooleanArray keeps its keys in ascending order, so the positions come out sorted.
	 */
	public List<Integer> getSelectedPositions() {
		List<Integer> positions = new ArrayList(selectedItems.size());
		for (int i = 0; i < selectedItems.size(); i++) {
			positions.add(selectedItems.keyAt(i));
		}
		return positions;
	}
	
	public void toggleSelection(int position) {
		// Unselecting deletes the key rather than storing false, which keeps getSelectedCount
		// equal to the number of selected cards.
		if (selectedItems.get(position)) {
			selectedItems.delete(position);
		} else {
			selectedItems.put(position, true);
		}
		notifyItemChanged(position);
	}

	public void reloadImages() {
		// Replaces the list with a fresh database read, then rebinds every card.
		this.images = ScannerDatabase.getInstance(context).getImageItemsByFolder(folder.getId());
		notifyDataSetChanged();
	}
}
