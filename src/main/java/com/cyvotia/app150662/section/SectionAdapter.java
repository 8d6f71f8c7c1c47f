package com.cyvotia.app150662.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app150662.R;
import com.cyvotia.app150662.SystemManager;
import com.cyvotia.app150662.config.ModuleEntry;
import com.cyvotia.app150662.error.ErrorReporter;
import com.cyvotia.app150662.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List sections;
    private Activity activity;
    
	public SectionAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		// The copy follows the iteration order of the config's section map. SectionClickListener
		// builds its list the same way, so the positions match.
		sections = new ArrayList(SystemManager.getInstance().getConfig().getConfig().getModules().values());
	}

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.section_entry, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) view.findViewById(R.id.sectionIcon);
            viewHolder.titleView = (TextView) view.findViewById(R.id.sectionName);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        ModuleEntry section = (ModuleEntry) sections.get(position);
        viewHolder.titleView.setText(section.getName());
        // A recycled row drops its previous image, so a section with no icon shows none.
        viewHolder.imageView.setImageDrawable(null);
        if (section.getIcon() != null) {
        	InputStream inputStream = null;
        	// Icons are read from the tabbar_images asset folder. If opening the file fails, the
        	// error is reported and the row shows no image.
        	String iconPath = "tabbar_images/" + section.getIcon();
			try {
	        	inputStream = activity.getAssets().open(iconPath);
	            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
	            viewHolder.imageView.setImageBitmap(bitmap);
			} catch (IOException e) {
				ErrorReporter.report(e);
			} finally {
				// Close runs even when decoding fails; close errors are reported, not thrown.
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						ErrorReporter.report(e);
					}
				}
			}
        }
        view.setTag(viewHolder);
        return view;
    }
}
