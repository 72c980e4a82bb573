/*
 * Shows notification records as cards with a title and creation date, and routes taps by each
 * record's type string. Records of type "launch" get a hidden card collapsed to a small height.
 * Because holders are recycled, each bind either collapses the card or restores the layout params
 * saved at inflation. Taps on "id" and "launch" records open NotificationDetail, and "url" records
 * open WebViewFCM; both pass the record's article id as the intent action, and any other type does
 * nothing.
 */
package com.zalrira.jagrantv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.activity.NotificationDetail;
import com.zalrira.jagrantv.activity.WebViewFCM;
import com.zalrira.jagrantv.model.NotificationData;

import java.util.ArrayList;

public class NotificationCenterAdapter extends RecyclerView.Adapter<NotificationCenterAdapter.RecyclerViewHolder> {

    /**
     * Kept by reference; its size drives getItemCount, and each record's type must be non-null
     * because bind and click call equals on it.
     */
    private ArrayList<NotificationData> notificationDataArrayList;
    private Context mcontext;

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        // The card's layout params as inflated, put back when a holder that showed a launch entry
        // is reused.
        private ViewGroup.LayoutParams cardParams;
        private TextView tv_article_title, tv_news_date;

        public RecyclerViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_article_title = itemView.findViewById(R.id.tv_article_title);
            tv_news_date = itemView.findViewById(R.id.tv_news_date);
            cardView = itemView.findViewById(R.id.articleCard);
            cardParams = cardView.getLayoutParams();

        }
    }

    public NotificationCenterAdapter(ArrayList<NotificationData> notificationDataArrayList, Context mcontext) {
        this.notificationDataArrayList = notificationDataArrayList;
        this.mcontext = mcontext;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_layout, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // The click listener below captures this record, so a tap acts on the record bound here.
        NotificationData modal = notificationDataArrayList.get(position);
        holder.tv_article_title.setText(modal.getNewstitle());
        holder.tv_news_date.setText(modal.getCreatedDate());
        // Launch entries are hidden and their card is also shrunk to a 10 px height; a recycled
        // holder made visible again in the else branch gets its inflated layout back.
        if (modal.getType().equals("launch")) {
            holder.cardView.setVisibility(View.GONE);
            holder.cardView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, 10));
            holder.cardView.setMinimumHeight(10);
        } else {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.cardView.setLayoutParams(holder.cardParams);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time from the captured record; matching is exact and case-sensitive.
                String type = modal.getType();
                if (type.equals("id")) {
                    Intent intent = new Intent(mcontext,
                            NotificationDetail.class);
                    // The article id travels as the intent action rather than as an extra.
                    intent.setAction(modal.getArticleid());
                    mcontext.startActivity(intent);


                } else if (type.equals("launch")) {
                    Intent intent = new Intent(mcontext,
                            NotificationDetail.class);
                    intent.setAction(modal.getArticleid());
                    mcontext.startActivity(intent);


                } else if (type.equals("url")) {
                    Intent intent = new Intent(mcontext,
                            WebViewFCM.class);
                    intent.setAction(modal.getArticleid());
                    // Adds the boolean IsFCM extra set to true, which the id and launch branches
                    // do not send.
                    intent.putExtra("IsFCM", true);
                    mcontext.startActivity(intent);
                }
            }

        });


    }

    @Override
    public int getItemCount() {
        // Launch records are counted too; each takes a slot holding its collapsed, hidden card.
        return notificationDataArrayList.size();
    }
}
