/*
 * Binds a list of Doc items to news rows that show the headline, a reformatted publication date
 * and a thumbnail, with a play icon only for video items. The list given to the constructor is
 * held by reference and read on each bind and click. Tapping a row copies the whole list into the
 * Singleton instance and opens NewsDetailsActivity with the adapter's title and the tapped
 * position, so the detail screen gets its items from the shared list rather than from the intent.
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

import java.sql.DriverManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewsListing extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null, since getItemCount reads its size; it is used as given, not copied.
     */
    private List<Doc> docs;
    private Context mContext;
    /**
     * Passed unchanged as the "title" extra to every detail screen opened from this list.
     */
    private String title;

    public NewsListing(Context mContext, List<Doc> docs, String title) {
        this.mContext = mContext;
        this.docs = docs;
        this.title=title;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news_list, parent, false);
        return new ViewHolderVideo(view);

    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ((ViewHolderVideo) holder).titleTV.setText(docs.get(position).getHeadline());


        // Expects pub_date text as year-month-day then hour:minute:second; on any parse failure,
        // including a null string, date stays null and the row shows an empty time.
        String pattern = "yyyy-MM-dd hh:mm:ss";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

        Date date = null;
        try {
            if(docs!=null)
            date =simpleDateFormat.parse(docs.get(position).getPub_date());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A parsed value shows as a two-digit day, a three-letter English month and a four-digit
        // year, separated by commas.
        String finalDate = date != null ? new SimpleDateFormat("dd, MMM, yyyy", Locale.ENGLISH).format(date) : "";
        DriverManager.println(finalDate);
        ((ViewHolderVideo) holder).tv_time.setText(finalDate);
        final String imageUrl;
        // A Doc with a null type falls into the last branch.
        if ("video".equals(docs.get(position).getType())) {
            ((ViewHolderVideo) holder).playButton.setVisibility(View.VISIBLE);
            // Video items use the YouTube medium-quality thumbnail built from their video id, not
            // their own image field.
            imageUrl="https://img.youtube.com/vi/" + docs.get(position).getYoutube_video_id() + "/mqdefault.jpg";
        } else if ("article".equals(docs.get(position).getType())) {
            ((ViewHolderVideo) holder).playButton.setVisibility(View.GONE);
            imageUrl=docs.get(position).getBigImage();


        } else {
                ((ViewHolderVideo) holder).playButton.setVisibility(View.GONE);
                imageUrl=docs.get(position).getBigImage();
            }
        try {
            // The bundled image serves as the placeholder while loading and as the error image if
            // the URL fails; if building the request throws, for example on an empty URL string,
            // the catch loads that bundled image directly.
            Picasso.get().load(imageUrl).placeholder(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                    .error(mContext.getResources().getDrawable(R.mipmap.news_detail_image)).into(((ViewHolderVideo) holder).videoImageView);

        } catch (Exception e) {
            Picasso.get().load(R.mipmap.news_detail_image).placeholder(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                    .error(mContext.getResources().getDrawable(R.mipmap.news_detail_image)).into(((ViewHolderVideo) holder).videoImageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewsDetailsActivity.class);
                intent.putExtra("title",title);
                // A fresh list is handed to the Singleton, so later changes to this adapter's list
                // do not reach the one the detail screen was given.
                ArrayList list=new ArrayList<Doc>();
                list.addAll(docs);
                Singleton.Companion.getInstance().setVideodocs(list);

                // The bind-time index captured by the listener, which indexes into the list just
                // stored in the Singleton.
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
     * Holds the row's views, looked up once per inflated row so each bind skips repeated
     * findViewById calls.
     */
    private class ViewHolderVideo extends RecyclerView.ViewHolder {
        private TextView titleTV;
        private TextView tv_time;
        private ImageView videoImageView,playButton;

        private ViewHolderVideo(View view) {
            super(view);
            titleTV = view.findViewById(R.id.tv_title);
            videoImageView = view.findViewById(R.id.iv_video);
            playButton = view.findViewById(R.id.play_button);
            tv_time=view.findViewById(R.id.tv_time);

        }
    }

}
