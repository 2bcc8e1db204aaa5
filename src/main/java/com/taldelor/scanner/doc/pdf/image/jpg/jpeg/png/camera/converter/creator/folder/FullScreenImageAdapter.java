/*
 * Pages through a folder's images, one per screen, for a PagerAdapter-driven pager. The image list
 * is read from ScannerDatabase when the adapter is built and again in reload(). Each page inflates
 * the full-screen layout and loads the image path as a bitmap through Glide into
 * FullScreenImageTarget. It also attaches FullScreenToggleListener to the image. Because
 * getItemPosition returns POSITION_NONE, a notifyDataSetChanged() after reload() rebuilds every
 * page from the new list.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.folder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.model.ImageItem;
import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.database.ScannerDatabase;

import java.util.List;

public class FullScreenImageAdapter extends PagerAdapter {

	public List<ImageItem> images;
	Context context;
	private Long folderId = null;
	private LayoutInflater inflater;

	// constructor
	public FullScreenImageAdapter(Context context, Long folderId) {
		this.context = context;
		this.images = ScannerDatabase.getInstance(context).getImageItemsByFolder(folderId);
		this.folderId = folderId;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated layout itself as the page key, so an identity
		// comparison is enough.
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every existing page as invalid, so on a data change all pages are
		// destroyed and re-instantiated; this keeps removed or reordered images from showing on
		// stale pages.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container, false);

		ImageView imgDisplay = viewLayout.findViewById(R.id.imgDisplay);

		ImageItem image = images.get(position);
		com.bumptech.glide.BitmapTypeRequest<String> imageThumb = com.bumptech.glide.Glide.with(context).load(image.getPath()).asBitmap();
		imageThumb.placeholder(R.drawable.img_placeholder_160x160);
		imageThumb.into(new FullScreenImageTarget(this, imgDisplay, imgDisplay));

		imgDisplay.setOnClickListener(new FullScreenToggleListener(this));

		container.addView(viewLayout);

		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page key is the layout view, so it can be removed from the container directly.
		container.removeView((View) object);
	}

	public ImageItem getImage(int position) {
		// Returns null for an empty list or a position at or past the end, e.g. position 3 with 3
		// images.
		if (images.size() > 0 && position < images.size()) {
			return images.get(position);
		}
		return null;
	}

	public void reload() {
		// Keeps the current list when folderId is null.
		if (folderId != null)
			this.images = ScannerDatabase.getInstance(context).getImageItemsByFolder(folderId);
	}
}
