/*
 * Keeps a tile's cover and title views; it is stored as the tile's tag so bindView need not look
 * them up again.
 */
package com.e247.juke.gui.fetch;

import android.widget.ImageView;
import android.widget.TextView;

public class TileViewHolder {

    ImageView cover;
    TextView title;

    public TileViewHolder(ImageView cover, TextView title) {
        this.cover = cover;
        this.title = title;
    }

    public ImageView getCover() {
        return cover;
    }

    public TextView getTitle() {
        return title;
    }
}
