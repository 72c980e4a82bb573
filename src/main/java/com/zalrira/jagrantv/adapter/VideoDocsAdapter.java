/*
 * Binds each Doc to a row_video_list row showing its headline and one image, and opens
 * NewsDetailsActivity when the row is tapped. A Doc typed "video", in any letter case, shows a
 * play button over a YouTube thumbnail built from its video id; any other Doc shows its big image
 * with the button hidden. Picasso loads the image, with one drawable serving as placeholder, error
 * image and fallback. A tap hands the whole list to Singleton and puts the section title and the
 * tapped index in the intent.
 */
package com.zalrira.jagrantv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.Singleton;
import com.zalrira.jagrantv.activity.NewsDetailsActivity;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class VideoDocsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Not copied; the click handler casts it to ArrayList, so the caller must supply an ArrayList.
     */
    private List<Doc> docs;
    private Context mContext;
    /**
     * Section title, forwarded unchanged as the "title" extra.
     */
    private String title;

    public VideoDocsAdapter(Context mContext, List<Doc> docs, String title) {
        this.mContext = mContext;
        this.docs = docs;
        this.title = title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_list, parent, false);

        return new ViewHolderVideo(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The setText call below joins the headline to an empty string, so a null headline shows
        // as the text "null".
        Doc doc = docs.get(position);

        ((ViewHolderVideo) holder).titleTV.setText("" + docs.get(position).getHeadline());

        // A Doc with a null type falls into the last branch, so a recycled row never keeps the
        // previous row's image and play-button state.
        String imageUrl = "";
        if ("video".equalsIgnoreCase(docs.get(position).getType())) {
            ((ViewHolderVideo) holder).playButton.setVisibility(View.VISIBLE);
            // Only the video id varies; the fixed prefix and "/mqdefault.jpg" select the thumbnail
            // size.
            imageUrl = "https://img.youtube.com/vi/" + docs.get(position).getYoutube_video_id() + "/mqdefault.jpg";
        } else if ("article".equalsIgnoreCase(docs.get(position).getType())) {
            ((ViewHolderVideo) holder).playButton.setVisibility(View.GONE);
            imageUrl = docs.get(position).getBigImage();
        } else {
            ((ViewHolderVideo) holder).playButton.setVisibility(View.GONE);
            imageUrl = docs.get(position).getBigImage();
        }

        // If building the request throws, for instance on an empty URL, the catch loads the
        // drawable directly so the view does not keep a recycled row's picture.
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

        ((ViewHolderVideo) holder).container.setTag(position);

        ((ViewHolderVideo) holder).container.setOnClickListener(view -> {
            // The index sent is the tapped row's position within the list that is set on
            // Singleton.
            Intent i = new Intent(mContext, NewsDetailsActivity.class);
            i.putExtra("title", title);
            // Stores the same list object after the cast; no copy is made here.
            Singleton.Companion.getInstance().setVideodocs((ArrayList<Doc>) docs);
            i.putExtra("position", position);
            mContext.startActivity(i);
        });
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    /**
     * Caches the row's views so that binds of recycled rows skip findViewById.
     */
    private class ViewHolderVideo extends RecyclerView.ViewHolder {
        private TextView titleTV;
        private ImageView videoImageView;
        private RelativeLayout container;
        private ImageView playButton;

        private ViewHolderVideo(View v) {
            super(v);

            titleTV = v.findViewById(R.id.tv_headline);
            videoImageView = v.findViewById(R.id.iv_video);
            container = v.findViewById(com.google.android.material.R.id.container);
            playButton = v.findViewById(R.id.play_button);

        }
    }

}
