/*
 * Builds list rows that pair each text with the image at the same index, and shows in bold the row
 * whose position equals the selected index given at construction. A new row is inflated only when
 * no recycled view is offered. A ViewHolder kept as the view's tag holds the text and image
 * widgets, so a reused row just gets its content replaced.
 */
package com.welvetec.preference;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetec.rockingshortcuts.R;

public class ImageListAdapter extends BaseAdapter {

    //
    // Private.
    //

    private String[] m_textes;
    /**
     * This array runs parallel to m_textes. getCount counts only the texts, so this array must be
     * at least as long.
     */
    private Drawable[] m_images;
    private LayoutInflater m_inflater;
    /**
     * This is the position drawn in bold. A value of -1, or any value outside the list, bolds no
     * row.
     */
    private int m_selectedIndex;

    //
    // Constructor.
    //

    public ImageListAdapter(Context context, String[] textes, Drawable[] images, int selectedIndex) {

        m_textes = textes ;
        m_images = images ;
        m_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_selectedIndex = selectedIndex ;
    }

    @Override
    public int getCount() {

        return m_textes.length;
    }

    @Override
    public Object getItem(int position) {

        return m_textes[position];
    }

    @Override
    public long getItemId(int position) {

        // Ids come from the text's hash, so equal texts share an id.
        return m_textes[position].hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        if (convertView == null) {

            // Only freshly inflated rows need a holder, because recycled rows already carry the
            // tag set below.
            view = m_inflater.inflate(R.layout.image_item, null);

            ViewHolder holder = new ViewHolder() ;
            holder.textView = (TextView) view.findViewById(R.id.text);
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {

            view = convertView;
        }

        ViewHolder holder = (ViewHolder) view.getTag() ;
        String nextText = m_textes[position];
        Drawable nextImage = m_images[position];

        // Both branches are required, because a recycled row may still be bold from the position
        // it showed before.
        if (position == m_selectedIndex)
            holder.textView.setTypeface(Typeface.DEFAULT_BOLD);
        else
            holder.textView.setTypeface(Typeface.DEFAULT);
        holder.textView.setText(nextText);
        holder.imageView.setImageDrawable(nextImage);

        return view;
    }

    private static class ViewHolder {

        public TextView textView;
        public ImageView imageView;
    }
}
