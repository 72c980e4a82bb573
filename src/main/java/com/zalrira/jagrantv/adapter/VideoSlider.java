/*
 * Binds each Doc to a row_video_slider row with its headline and one image, using the same image
 * rules as the list adapter: a "video" Doc gets a play button and a YouTube thumbnail from its
 * video id, and any other Doc gets its big image. Tapping anywhere on a row copies the list,
 * stores the copy through Singleton and opens NewsDetailsActivity with the section title and the
 * tapped position.
 */
package com.zalrira.jagrantv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.Singleton;
import com.zalrira.jagrantv.activity.NewsDetailsActivity;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VideoSlider extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read on every bind and count and copied only on a tap, so any List implementation works
     * here.
     */
    private List<Doc> docs;
    private Context mContext;
    private String title;

    public VideoSlider(Context mContext, List<Doc> docs, String title) {
        this.mContext = mContext;
        this.docs = docs;
        this.title = title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_slider, parent, false);

        return new ViewHolderVideo(v);

    }

    /**
     * The headline goes to setText unchanged, so a null headline leaves the title empty.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((ViewHolderVideo) holder).titleTV.setText(docs.get(position).getHeadline());
        String imageUrl = "";
        // A Doc without a type falls into the last branch. The comparison is case-sensitive, so
        // "Video" falls there too.
        if ("video".equals(docs.get(position).getType())) {
            ((ViewHolderVideo) holder).playButton.setVisibility(View.VISIBLE);
            // Only the video id varies; the "/mqdefault.jpg" name fixes the thumbnail size.
            imageUrl = "https://img.youtube.com/vi/" + docs.get(position).getYoutube_video_id() + "/mqdefault.jpg";
        } else if ("article".equals(docs.get(position).getType())) {
            ((ViewHolderVideo) holder).playButton.setVisibility(View.GONE);
            imageUrl = docs.get(position).getBigImage();
        } else {
            ((ViewHolderVideo) holder).playButton.setVisibility(View.GONE);
            imageUrl = docs.get(position).getBigImage();
        }

        // A request that throws while being built, such as one for an empty URL, falls back to
        // loading the drawable resource, so the view never keeps a recycled row's picture.
        try {
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                    .error(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                    .into(((ViewHolderVideo) holder).videoImageView);
        } catch (Exception e) {
            Picasso.get().load(R.mipmap.news_detail_image)
                    .placeholder(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                    .error(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                    .into(((ViewHolderVideo) holder).videoImageView);
        }

        ((ViewHolderVideo) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The listener sits on itemView, so the whole row responds to a tap.
                Intent i = new Intent(mContext, NewsDetailsActivity.class);
                i.putExtra("title", title);
                // Copying into a fresh ArrayList accepts any List type, and later edits to docs do
                // not reach the copy handed to Singleton.
                ArrayList<Doc> videodocs = new ArrayList<>();
                videodocs.addAll(docs);
                Singleton.Companion.getInstance().setVideodocs(videodocs);
                i.putExtra("position", position);
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    /**
     * Holds the row's three views, looked up once for each inflated row.
     */
    private class ViewHolderVideo extends RecyclerView.ViewHolder {
        private TextView titleTV;
        private ImageView videoImageView;
        private ImageView playButton;

        private ViewHolderVideo(View v) {
            super(v);

            titleTV = v.findViewById(R.id.tv_title);
            videoImageView = v.findViewById(R.id.iv_video);
            playButton = v.findViewById(R.id.play_button);
        }
    }

}
