package com.cyvotia.app150662.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.config.ModuleEntry;

public final class SectionListHelper {

    /**
     * Holds only the adapter from the latest setUp; getSection reads from it, so setUp must run
     * first.
     */
    private static SectionAdapter adapter;
    
    public static final void setUp(Activity activity, SectionClickListener listener) {
        ListView listView = (ListView) activity.findViewById(R.id.section_list);
        adapter = new SectionAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
    }
    
    public static final ModuleEntry getSection(int position) {
        return (ModuleEntry) adapter.getItem(position);
    }
}
