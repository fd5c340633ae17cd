/*
 * Shows a list of DrawerItem rows, each an icon and a title. getLayout gives BaseListAdapter the
 * item_drawer layout, and getViewHolder wraps each row view in a DrawerHolder. render then fills
 * the holder's two bound views from one item.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.valrarex.R;
import com.valrarex.model.DrawerItem;
import com.dradetro.reusable.widget.BaseListAdapter;

import java.util.List;

public class DrawerListAdapter extends BaseListAdapter<DrawerItem> {

    public DrawerListAdapter(List<DrawerItem> data) {
        super(data);
    }

    @Override
    public BaseListAdapter<DrawerItem>.ViewHolder getViewHolder(View convertView) {
        return new DrawerHolder(convertView);
    }

    @Override
    public int getLayout() {
        return R.layout.item_drawer;
    }

    class DrawerHolder extends BaseListAdapter<DrawerItem>.ViewHolder {
        @Bind(R.id.icon)
        ImageView drawerIconIV;
        @Bind(R.id.title)
        TextView drawerTitleTV;

        public DrawerHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void render(DrawerItem drawerItem) {
            // getIcon has to return a drawable resource id, because it is passed straight to
            // setImageResource.
            drawerIconIV.setImageResource(drawerItem.getIcon());
            drawerTitleTV.setText(drawerItem.getTitle());
        }
    }

}
