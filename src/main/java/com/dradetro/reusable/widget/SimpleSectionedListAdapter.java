/*
 * setSections sorts the headers by item position and works out each header's row in the combined
 * list. getCount adds one row per header. Each position method first checks for a header row and
 * otherwise maps back to a base-adapter position. A data-set observer forwards changes from the
 * base adapter. Header rows use an extra, last view type and are disabled.
 */
package com.dradetro.reusable.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Wraps a list adapter and puts a section header row (sectionLayout, title in sectionTextId)
 * before the item at each section's first position.
 */
public class SimpleSectionedListAdapter extends BaseAdapter {

    public static class Section {
        /**
         * The base-adapter item that the header goes before.
         */
        int firstPosition;
        /**
         * The header's row in the combined list, worked out in setSections.
         */
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    private final LayoutInflater inflater;
    private final int sectionLayout;
    private final int sectionTextId;
    private final BaseAdapter baseAdapter;
    /**
     * Empty until setSections runs, so every row passes straight through to the base adapter.
     */
    private Section[] sections = new Section[0];

    public SimpleSectionedListAdapter(Context context, int sectionLayout, int sectionTextId, BaseAdapter baseAdapter) {
        this.inflater = LayoutInflater.from(context);
        this.sectionLayout = sectionLayout;
        this.sectionTextId = sectionTextId;
        this.baseAdapter = baseAdapter;
        baseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void setSections(Section[] newSections) {
        // The array is copied, but the Section objects are shared, and their sectionedPosition is
        // written below.
        sections = newSections.clone();
        Arrays.sort(sections, (a, b) -> Integer.compare(a.firstPosition, b.firstPosition));
        for (int i = 0; i < sections.length; i++) {
            // Each earlier header pushes the next one down a row. For example, sections at items 0
            // and 3 get rows 0 and 4, giving header, item 0, item 1, item 2, header, item 3.
            sections[i].sectionedPosition = sections[i].firstPosition + i;
        }
        // The base adapter's notify also reaches this adapter through the observer set up in the
        // constructor.
        baseAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    private Section sectionAt(int position) {
        for (Section s : sections) {
            if (s.sectionedPosition == position) {
                return s;
            }
        }
        return null;
    }

    /**
     * Counts the headers at or before the position and subtracts them. With headers at rows 0 and
     * 4, position 6 has two headers up to it and maps to item 4.
     */
    private int toItemPosition(int position) {
        int offset = 0;
        for (Section s : sections) {
            if (s.sectionedPosition > position) {
                break;
            }
            offset++;
        }
        return position - offset;
    }

    @Override
    public int getCount() {
        return baseAdapter.getCount() + sections.length;
    }

    @Override
    public Object getItem(int position) {
        Section s = sectionAt(position);
        return s != null ? s.title : baseAdapter.getItem(toItemPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The header type comes last, so the base types keep 0 to n-1; for example, with two base
        // types the header is type 2.
        return baseAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return sectionAt(position) != null ? getViewTypeCount() - 1
                : baseAdapter.getItemViewType(toItemPosition(position));
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked.
        return sectionAt(position) == null && baseAdapter.isEnabled(toItemPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Section s = sectionAt(position);
        if (s == null) {
            return baseAdapter.getView(toItemPosition(position), convertView, parent);
        }
        // A recycled view here comes from the header type's pool, so it already has the header
        // layout.
        if (convertView == null) {
            convertView = inflater.inflate(sectionLayout, parent, false);
        }
        ((TextView) convertView.findViewById(sectionTextId)).setText(s.title);
        return convertView;
    }
}
