/*
 * ArrayAdapter for dialog lists in which each row shows an icon drawable beside a title, both
 * chosen by position from parallel arrays given to the constructor. Rows are inflated from
 * dialog_list_item once and then recycled through a ViewHolder stored as the view's tag.
 */
package com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.MobUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldelor.scanner.doc.pdf.image.jpg.jpeg.png.camera.converter.creator.R;

import java.util.Arrays;
import java.util.List;

public class IconListAdapter extends ArrayAdapter<String> {

    private ViewHolder holder;
    private List<Integer> icons;
    private List<String> titles;

    public IconListAdapter(Context context, String[] titles, Integer[] icons) {
        super(context, android.R.layout.select_dialog_item, titles);
        // icons and titles must have the same length. If icons is shorter, getView throws
        // IndexOutOfBoundsException for the later positions.
        this.icons = Arrays.asList(icons);
        this.titles = Arrays.asList(titles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater)getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Inflated without a parent, so the layout params of the layout's root are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.dialog_list_item, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            holder.title = convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder created when it was first inflated, which skips the
            // findViewById lookups.
            holder = (ViewHolder) convertView.getTag();
        }

        // icons holds drawable resource ids, and each one is resolved again on every call without
        // caching.
        Drawable img = ContextCompat.getDrawable(getContext(), icons.get(position));

        holder.title.setText(titles.get(position));
        holder.icon.setImageDrawable(img);
        return convertView;
    }

    private class ViewHolder
    {
        ImageView icon;
        TextView title;
    }
}
