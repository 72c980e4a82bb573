/*
 * Binds each bookmarked doc to a recycled row showing the headline, date, thumbnail and a check
 * box. The check box state lives in the doc's bookmark flag, so toggling a box changes the shared
 * Doc objects rather than any state inside the adapter.
 */
package com.zalrira.jagrantv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;

import java.util.ArrayList;

/**
 * Rows of the bookmark list; the check box sets the doc's bookmark flag, which marks the row for
 * deletion. data is the list passed in, not a copy.
 */
public class BookmarksAdapter extends BaseAdapter {

    public ArrayList<Doc> data;
    private Context mContext;

    public BookmarksAdapter(Context mContext, ArrayList<Doc> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views; every field below is reset on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_bookmark, parent, false);
        }
        final Doc doc = data.get(position);
        TextView headline = convertView.findViewById(R.id.bookmark_tv_headline);
        ImageView image = convertView.findViewById(R.id.bookmark_iv_image);
        TextView date = convertView.findViewById(R.id.bookmark_tv_date);
        CheckBox select = convertView.findViewById(R.id.bookmark_cb_select);

        headline.setText(doc.getHeadline());
        date.setText(doc.getPub_date());

        String imageUrl;
        // Videos use the YouTube thumbnail for their id; other docs use their big image URL.
        if ("video".equals(doc.getType())) {
            imageUrl = "https://img.youtube.com/vi/" + doc.getYoutube_video_id() + "/mqdefault.jpg";
        } else {
            imageUrl = doc.getBigImage();
        }
        // If building or starting the load throws, as Picasso does for an empty path, the bundled
        // news image is shown instead.
        try {
            Picasso.get().load(imageUrl).placeholder(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                    .error(mContext.getResources().getDrawable(R.mipmap.news_detail_image)).into(image);
        } catch (Exception e) {
            Picasso.get().load(R.mipmap.news_detail_image).into(image);
        }

        // Detaching the old listener first keeps setChecked on a recycled row from writing into
        // the doc that row showed before.
        select.setOnCheckedChangeListener(null);
        select.setChecked(doc.isBookmark());
        select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes straight into the Doc held in data; nothing is saved to storage here.
                doc.setBookmark(isChecked);
            }
        });
        return convertView;
    }
}
