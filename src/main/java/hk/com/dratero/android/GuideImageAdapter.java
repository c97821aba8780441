/*
 * Gallery adapter over an array of guide image resource ids, with one extra last position that
 * shows no image.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class GuideImageAdapter extends BaseAdapter {
    final GuidedFollower follower;

    public GuideImageAdapter(GuidedFollower follower, Context context, int[] resources) {
        this.follower = follower;
        this.context = context;
        this.imageIds = resources;
    }

    @Override
    public int getCount() {
        // Three images give four positions; the last one is a transparent view with no image set.
        return imageIds.length + 1;
    }

    @Override
    public Object getItem(int position) {
        // Both the item and its id are just the position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageView view;
        // Reuses the recycled view when one is given; scale type, layout params and background are
        // reset on every call.
        if (convertView != null) {
            view = (ImageView) convertView;
        } else {
            view = new ImageView(context);
        }
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new Gallery.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        view.setBackgroundColor(Color.TRANSPARENT);
        if (position < imageIds.length) {
            view.setImageResource(imageIds[position]);
        }
        return view;
    }

    private Context context;
    private int[] imageIds;
}
