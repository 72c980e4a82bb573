/*
 * Binds Doc items to web-story cards showing the headline, the raw publication date string and an
 * image. It follows the same steps as NewsListing but has no play icon and does no date parsing:
 * video items get a YouTube thumbnail, all others their big image, with a bundled image as
 * fallback. Only the image takes taps; a tap copies the full list into the Singleton instance and
 * opens NewsDetailsActivity with the adapter title and the tapped position.
 */
package com.zalrira.jagrantv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.Singleton;
import com.zalrira.jagrantv.activity.NewsDetailsActivity;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsWebStories extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null, since getItemCount reads its size; it is kept by reference.
     */
    private List<Doc> docs;
    private Context mContext;
    private String title;


    public NewsWebStories(Context mContext, List<Doc> docs, String title) {
        this.mContext = mContext;
        this.docs = docs;
        this.title = title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_web_stories, parent, false);
        return new ViewHolderVideo(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolderVideo viewHolderVideo = ((ViewHolderVideo) holder);

        viewHolderVideo.tvTitle.setText(docs.get(position).getHeadline());
        // Shown exactly as received, with no parsing or reformatting as in NewsListing.
        viewHolderVideo.tv_time_webstory.setText(docs.get(position).getPub_date());
        final String imageUrl;
        // Only "video" builds a YouTube medium-quality thumbnail URL; "article", any other type
        // and null all use the big image.
        if ("video".equals(docs.get(position).getType())) {

            imageUrl = "https://img.youtube.com/vi/" + docs.get(position).getYoutube_video_id() + "/mqdefault.jpg";

        } else if ("article".equals(docs.get(position).getType())) {

            imageUrl = docs.get(position).getBigImage();

        } else {
            imageUrl = docs.get(position).getBigImage();
        }
        try {
            // The bundled image is both the placeholder and the error image; the catch loads it
            // directly if building the request throws, for example on an empty URL string.
            Picasso.get().load(imageUrl).placeholder(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                    .error(mContext.getResources().getDrawable(R.mipmap.news_detail_image)).into(((ViewHolderVideo) holder).ivPhoto);

        } catch (Exception e) {
            Picasso.get().load(R.mipmap.news_detail_image).placeholder(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                    .error(mContext.getResources().getDrawable(R.mipmap.news_detail_image)).into(viewHolderVideo.ivPhoto);
        }

        // The listener is set on the image, not on itemView as in NewsListing.
        viewHolderVideo.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                intent.putExtra("title", docs.get(position).getHeadline());
                // Replaces the headline just stored under the same key, so the extra carries the
                // adapter title.
                intent.putExtra("title", title);
                // A copy goes to the Singleton so the detail screen's list is fixed at tap time.
                ArrayList list=new ArrayList<Doc>();
                list.addAll(docs);
                Singleton.Companion.getInstance().setVideodocs(list);
                // The bind-time index into the list just stored in the Singleton.
                intent.putExtra("position",position);
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    /**
     * Holds the card's views, looked up once when the row is inflated.
     */
    private class ViewHolderVideo extends RecyclerView.ViewHolder {
        private TextView tvTitle, tv_time_webstory;
        private ImageView ivPhoto;
        private CardView cv_webstory_parent;

        private ViewHolderVideo(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title_webstory);
            tv_time_webstory = view.findViewById(R.id.tv_time_webstory);
            ivPhoto = view.findViewById(R.id.iv_webstory);
            cv_webstory_parent = view.findViewById(R.id.cv_webstory_parent);
        }
    }

}
