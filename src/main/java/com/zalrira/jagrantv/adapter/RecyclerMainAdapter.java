/*
 * Turns an ordered map of feed sections, each a Sub key with its list of Doc entries, into a
 * vertical home feed where every adapter position is one section. Each section's sub type chooses
 * a row view type, which picks the layout and holder class, and onBindViewHolder fills that
 * holder. Most rows host a nested horizontal, two-column or vertical list whose adapter is built
 * anew on every bind. The featured row hosts a pager that a single adapter-wide Timer advances,
 * with the shared currentPage counter kept in step by the pager's own page changes. "View all" and
 * series-category taps go back to the host through the two listener interfaces, while web-story
 * and series-card taps start activities directly.
 */
package com.zalrira.jagrantv.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.activity.WebStoryDetailActivity;
import com.zalrira.jagrantv.activity.YoutubePlayerActivity;
import com.zalrira.jagrantv.model.WebStory;
import com.zalrira.jagrantv.model.home_json.Sub;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;
import com.zalrira.jagrantv.retrofit.AdFailedToLoadCallBack;
import com.zalrira.jagrantv.retrofit.AdLoadCallBack;
import com.zalrira.jagrantv.util.Constant;
import com.zalrira.jagrantv.util.Helper;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Row adapter whose positions map one to one onto the keys of the section map, in the map's
 * insertion order.
 */
public class RecyclerMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to build the nested adapters, start activities, load drawables and request ads.
     */
    private Context mContext;
    /**
     * Row view type codes returned by getItemViewType and tested in onCreateViewHolder; only their
     * distinctness matters.
     */
    private final int VIEW_BIG_ITEM = 1;
    private final int VIEW_ITEM_GRID=2;
    private final int VIEW_LIST_NORMAL=3;
    private final int VIEW_BIOGRAPHY = 4;
    private final int VIEW_LIST_SLID_WEB =5;
    private final int VIEW_ITEM = 6;
    private final int VIEW_SERIES_ITEM=7;
    /**
     * The ad row uses 0, so it is a distinct code and not a fallback; unknown sub types fall back
     * to VIEW_ITEM.
     */
    private final int VIEW_ADS = 0;

    /**
     * Section to documents; looked up on every bind with the Sub taken from indexes, so the Sub
     * keys must keep stable equality while they are in the map.
     */
    private LinkedHashMap<Sub, List<Doc>> mHashMAp;
    /**
     * Ordered copy of the map's keys made once in the constructor; position i is the i-th key, and
     * keys added to the map afterwards are not seen by this adapter.
     */
    private List<Sub> indexes;
    private OnReadMoreClickedListener mOnReadMoreClickedListener;
    private OnSeriesCategoryClickedListener mOnSeriesCategoryClickedListener;
    /**
     * Page index shared by every featured pager this adapter binds; the timer task moves it
     * forward and onPageSelected overwrites it.
     */
    private int currentPage = 0;
    /**
     * Holds the latest auto-advance schedule so it can be cancelled on the next featured bind or
     * on detach.
     */
    private Timer timer;

    public RecyclerMainAdapter(Context mContext, LinkedHashMap<Sub, List<Doc>> mHashMAp, OnReadMoreClickedListener mOnReadMoreClickedListener, OnSeriesCategoryClickedListener mOnSeriesCategoryClickedListener) {
        this.mContext = mContext;
        this.mHashMAp = mHashMAp;
        // Copying into an ArrayList gives indexed access to the LinkedHashMap's keys in insertion
        // order, which a key set alone does not offer.
        this.indexes = mHashMAp.keySet() != null ? new ArrayList<>(mHashMAp.keySet()) : new ArrayList<>();
        this.mOnReadMoreClickedListener = mOnReadMoreClickedListener;
        this.mOnSeriesCategoryClickedListener = mOnSeriesCategoryClickedListener;
    }

    /**
     * Chooses the row type from the section's sub type, compared without case, so "FEATURED" and
     * "featured" both give VIEW_BIG_ITEM; "VIEW_ITEM" and any unmatched value both give VIEW_ITEM.
     */
    @Override
    public int getItemViewType(int position) {
        // The tests run in order and stop at the first match; each reads getSub_type again for the
        // same position.
        if(indexes.get(position).getSub_type().equalsIgnoreCase("Featured"))
            return VIEW_BIG_ITEM;
        else if (indexes.get(position).getSub_type().equalsIgnoreCase("adBanner"))
            return VIEW_ADS;
        else if(indexes.get(position).getSub_type().equalsIgnoreCase("listing_grid"))
            return VIEW_ITEM_GRID;
        else if (indexes.get(position).getSub_type().equalsIgnoreCase("Listing_bigImage"))
            return VIEW_LIST_NORMAL;
        else if(indexes.get(position).getSub_type().equalsIgnoreCase("biography"))
            return VIEW_BIOGRAPHY;
        else if(indexes.get(position).getSub_type().equalsIgnoreCase("Listing_slid_web"))
            return VIEW_LIST_SLID_WEB;
        else if (indexes.get(position).getSub_type().equalsIgnoreCase("VIEW_ITEM"))
            return VIEW_ITEM;
        else if(indexes.get(position).getSub_type().equalsIgnoreCase("series"))
            return VIEW_SERIES_ITEM;
        else
            return VIEW_ITEM;
    }

    /**
     * Inflates the layout for the row type; four types share video_list_item and differ only in
     * how onBindViewHolder configures the nested list.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Default slider row: video_list_item, later bound with a horizontal VideoSlider.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
            return new ViewHolderVideo(view);
        }

        else if (viewType == VIEW_ITEM_GRID) {
            // Same layout as the slider row; its nested list is given a two-column grid at bind
            // time.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
            return new ViewHolderNewsGrid(view);
        }
        else if(viewType==VIEW_BIG_ITEM){
            // Featured row with a pager, tabs and a line indicator.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_big_item, parent, false);
            return new ViewHolderBigVideo(view);
        }
        else if(viewType==VIEW_SERIES_ITEM){
            // A single-card series row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.series, parent, false);
            return new ViewHolderSeriesVideo(view);
        }

        else if (viewType==VIEW_LIST_NORMAL) {
            // Same layout, later bound as a vertical NewsListing.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
            return new ViewHolderRow(view);
        }
        else if (viewType==VIEW_BIOGRAPHY) {
            // Uses the thumb layout, so that layout has to provide the same four view ids that
            // ViewHolderBiography looks up.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_thumb_item, parent, false);
            return new ViewHolderBiography(view);
        }
        else if (viewType==VIEW_LIST_SLID_WEB) {
            // Web-story row, bound with a WebStoryAdapter built from the section's documents.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
            return new ViewHolderNewsSlidWeb(view);
        }

        else if (viewType==VIEW_ADS) {
            // The ad request is made in this holder's constructor, so it runs once per created
            // holder and not on each bind.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_listing_1st_ads, parent, false);
            return new ViewHolderListingGoogleAds(view);
        }



        // getItemViewType only ever returns one of the eight codes handled above, so none of them
        // reach this return.
        return null;
    }

    /**
     * Dispatches on the holder's class rather than on the view type; ViewHolderListingGoogleAds
     * has no branch here because its content is set up when it is created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The featured row gets a new pager adapter, tab link, indicator link, timer and page
        // listener on every bind.
        if (holder instanceof ViewHolderBigVideo) {
            // The pager shows the document list stored under this position's section key.
            FeaturedVideoViewPagerAdapter featuredVideoViewPagerAdapter = new FeaturedVideoViewPagerAdapter(mContext, mHashMAp.get(indexes.get(position)));
            ((ViewHolderBigVideo) holder).viewPager.setAdapter(featuredVideoViewPagerAdapter);
            ((ViewHolderBigVideo) holder).tabLayout.setupWithViewPager(((ViewHolderBigVideo) holder).viewPager);

            ((ViewHolderBigVideo) holder).viewPager.setClipToPadding(false);
            ((ViewHolderBigVideo) holder).viewPager.setPadding(0, 20, 0, 0);
            ((ViewHolderBigVideo) holder).viewPager.setPageMargin(20);

            ((ViewHolderBigVideo) holder).indicator.setViewPager(((ViewHolderBigVideo) holder).viewPager);

            // Auto-advance the featured pager every 3 seconds
            TimerTask autoAdvanceTask = new TimerTask() {
                // Runs on the Timer's background thread, so the page change itself is posted to
                // the pager's UI thread.
                @Override
                public void run() {
                    ((ViewHolderBigVideo) holder).viewPager.post(new Runnable() {
                        // Example with 4 pages: from currentPage 1 it moves to 2, and from 3
                        // (getCount() - 1) it returns to 0.
                        @Override
                        public void run() {
                            // Wraps back to page 0 after the last page this pager's adapter holds;
                            // every tick moves the pager one page.
                            if (currentPage >= featuredVideoViewPagerAdapter.getCount() - 1) {
                                // Also taken when the adapter has no pages, since currentPage 0 is
                                // then already at least getCount() - 1, which is -1.
                                currentPage = 0;
                            }
                            else {
                                currentPage++;
                            }
                            ((ViewHolderBigVideo) holder).viewPager.setCurrentItem(currentPage, true);
                        }
                    });

                }
            };

            // Only one Timer exists per adapter. Binding another featured row, or rebinding this
            // one, cancels the earlier schedule, so only the most recently bound featured pager
            // auto-advances. The adapter's release from its list cancels it too.
            if (timer != null) {
                // Cancelling ends the old Timer's thread and any pending ticks; a cancelled Timer
                // cannot be scheduled again, hence the fresh instance below.
                timer.cancel();
            }
            timer = new Timer();

            // The first tick comes 3000 ms after binding, then one every 3000 ms.
            timer.schedule(autoAdvanceTask, 3000, 3000);

            // The listener of this holder's previous bind is replaced, not kept beside the new one.
            ((ViewHolderBigVideo) holder).viewPager.removeOnPageChangeListener(((ViewHolderBigVideo) holder).pageChangeListener);
            ((ViewHolderBigVideo) holder).viewPager.addOnPageChangeListener(((ViewHolderBigVideo) holder).pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the shared counter on the page the user swiped to, so the next timer
                    // tick moves on from there instead of jumping back.
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        else if (holder instanceof ViewHolderVideo) {
            // The "view all" link shows only when read_more is "1", compared without case; any
            // other value hides it.
            if (indexes.get(position).getRead_more().equalsIgnoreCase("1")) {
                ((ViewHolderVideo) holder).viewAllTV.setVisibility(View.VISIBLE);
                ((ViewHolderVideo) holder).viewAllTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the host the whole ordered section list and this bind's position
                        // so it can look up the tapped Sub itself.
                        mOnReadMoreClickedListener.OnReadMoreClicked(indexes, position );
                    }
                });
            }
            else {
                ((ViewHolderVideo) holder).viewAllTV.setVisibility(View.GONE);
                ((ViewHolderVideo) holder).readMore.setFocusable(false);
                ((ViewHolderVideo) holder).readMore.setClickable(false);
            }

            ((ViewHolderVideo) holder).titleTV.setText(indexes.get(position).getSub_label());

            // A new VideoSlider over this section's documents and label replaces whatever the
            // recycled holder showed before.
            VideoSlider newsGrid = new VideoSlider(mContext, mHashMAp.get(indexes.get(position)), indexes.get(position).getSub_label());
            ((ViewHolderVideo) holder).recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            ((ViewHolderVideo) holder).recyclerView.setHasFixedSize(true);
            ((ViewHolderVideo) holder).recyclerView.setItemAnimator(new DefaultItemAnimator());
            ((ViewHolderVideo) holder).recyclerView.setAdapter(newsGrid);
            // The nested list gets a horizontal layout manager, default animator and fixed size
            // before the new adapter is set.
            newsGrid.notifyDataSetChanged();
        }

        else if (holder instanceof ViewHolderNewsGrid) {
            // Same read-more handling as the slider row.
            if (indexes.get(position).getRead_more().equalsIgnoreCase("1")) {
                ((ViewHolderNewsGrid) holder).viewAllTV.setVisibility(View.VISIBLE);
                ((ViewHolderNewsGrid) holder).viewAllTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnReadMoreClickedListener.OnReadMoreClicked(indexes, position );
                    }
                });
            }
            else {
                ((ViewHolderNewsGrid) holder).viewAllTV.setVisibility(View.GONE);
                ((ViewHolderNewsGrid) holder).readMore.setFocusable(false);
                ((ViewHolderNewsGrid) holder).readMore.setClickable(false);
            }

            ((ViewHolderNewsGrid) holder).titleTV.setText(indexes.get(position).getSub_label());

            // Same VideoSlider as the slider row, but laid out in two columns, so 5 documents fill
            // 3 rows, the last with one cell.
            VideoSlider newsGrid = new VideoSlider(mContext, mHashMAp.get(indexes.get(position)), indexes.get(position).getSub_label());
            ((ViewHolderNewsGrid) holder).recyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
            ((ViewHolderNewsGrid) holder).recyclerView.setAdapter(newsGrid);
            // Unlike the horizontal rows, the grid is given neither a fixed size nor an item
            // animator here.
            newsGrid.notifyDataSetChanged();
        }

        else if (holder instanceof ViewHolderBiography) {
            // Same read-more handling, applied to the biography holder.
            if (indexes.get(position).getRead_more().equalsIgnoreCase("1")) {
                ((ViewHolderBiography) holder).viewAllTV.setVisibility(View.VISIBLE);
                ((ViewHolderBiography) holder).viewAllTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnReadMoreClickedListener.OnReadMoreClicked(indexes, position );
                    }
                });
            }
            else {
                ((ViewHolderBiography) holder).viewAllTV.setVisibility(View.GONE);
                ((ViewHolderBiography) holder).readMore.setFocusable(false);
                ((ViewHolderBiography) holder).readMore.setClickable(false);
            }

            ((ViewHolderBiography) holder).titleTV.setText(indexes.get(position).getSub_label());

            // Biography rows reuse VideoSlider; they differ from the slider row only in the thumb
            // layout inflated for them.
            VideoSlider newsBiographySlider = new VideoSlider(mContext, mHashMAp.get(indexes.get(position)), indexes.get(position).getSub_label());
            ((ViewHolderBiography) holder).recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            ((ViewHolderBiography) holder).recyclerView.setHasFixedSize(true);
            ((ViewHolderBiography) holder).recyclerView.setItemAnimator(new DefaultItemAnimator());
            ((ViewHolderBiography) holder).recyclerView.setAdapter(newsBiographySlider);
            newsBiographySlider.notifyDataSetChanged();
        }

        else if (holder instanceof ViewHolderNewsSlidWeb) {
            // Same read-more handling, applied to the web-story holder.
            if (indexes.get(position).getRead_more().equalsIgnoreCase("1")) {
                ((ViewHolderNewsSlidWeb) holder).viewAllTV.setVisibility(View.VISIBLE);
                ((ViewHolderNewsSlidWeb) holder).viewAllTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnReadMoreClickedListener.OnReadMoreClicked(indexes, position );
                    }
                });
            }
            else {
                ((ViewHolderNewsSlidWeb) holder).viewAllTV.setVisibility(View.GONE);
                ((ViewHolderNewsSlidWeb) holder).readMore.setFocusable(false);
                ((ViewHolderNewsSlidWeb) holder).readMore.setClickable(false);
            }

            ((ViewHolderNewsSlidWeb) holder).titleTV.setText(indexes.get(position).getSub_label());
            // Built fresh on each bind; the same list backs the adapter and the JSON handed to the
            // detail screen.
            ArrayList<WebStory> list = new ArrayList<>();
            // With an empty section the list stays empty and the row shows only its title.
            if (mHashMAp.get(indexes.get(position)).size() > 0) {
                for (int i = 0; i < mHashMAp.get(indexes.get(position)).size(); i++) {
                    // Each Doc becomes one WebStory from its big image, headline (passed twice),
                    // URL and modified date, keeping the section's order.
                    list.add( new WebStory(mHashMAp.get(indexes.get(position)).get(i).getBigImage(), mHashMAp.get(indexes.get(position)).get(i).getHeadline(), mHashMAp.get(indexes.get(position)).get(i).getHeadline(), mHashMAp.get(indexes.get(position)).get(i).getUrl(), mHashMAp.get(indexes.get(position)).get(i).getModifiedDate()));
                }
            }

            // The click callback receives the tapped story and its position within the list.
            WebStoryAdapter webStoryAdapter = new WebStoryAdapter(mContext, list, (data, viewPosition) -> {
                // A tap starts the detail screen only when the tapped story's web-story URL is
                // non-empty; otherwise nothing happens.
                if (!TextUtils.isEmpty(data.getWebstory_url())) {
                    Intent intent = new Intent(mContext, WebStoryDetailActivity.class);
                    // The whole row goes across as a Gson JSON string, with "index" selecting the
                    // tapped story, so the detail screen can page through every story of the row.
                    intent.putExtra("webstories", new Gson().toJson(list));
                    intent.putExtra("index", viewPosition);
                    mContext.startActivity(intent);
                }
            }, "Home");

            ((ViewHolderNewsSlidWeb) holder).recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            ((ViewHolderNewsSlidWeb) holder).recyclerView.setHasFixedSize(true);
            ((ViewHolderNewsSlidWeb) holder).recyclerView.setItemAnimator(new DefaultItemAnimator());
            ((ViewHolderNewsSlidWeb) holder).recyclerView.setAdapter(webStoryAdapter);
            webStoryAdapter.notifyDataSetChanged();
        }
        else if(holder instanceof ViewHolderSeriesVideo){
            // Shows only the first document of the series; the rest are passed on when the card is
            // tapped.
            if (mHashMAp != null) {
                // The Sub at this position is the key into the section map.
                List<Doc> ewsCardList = mHashMAp.get(indexes.get(position));

                // With an empty or missing list the card is hidden, so a recycled holder shows
                // nothing of the previous series.
                if (ewsCardList != null && !ewsCardList.isEmpty()) {
                    ((ViewHolderSeriesVideo) holder).cardView.setVisibility(View.VISIBLE);

                    ((ViewHolderSeriesVideo) holder).headline.setText(ewsCardList.get(0).getHeadline());
                    ((ViewHolderSeriesVideo) holder).category.setText(indexes.get(position).getSub_label());

                    // The thumbnail is the YouTube image-service still for the first document's
                    // video id.
                    String thumbnailUrl = "https://img.youtube.com/vi/" + ewsCardList.get(0).getYoutube_video_id() + "/mqdefault.jpg";
                    // The same drawable serves as placeholder while loading and as the image on
                    // failure.
                    Picasso.get().load(thumbnailUrl).placeholder(mContext.getResources().getDrawable(R.mipmap.news_detail_image)).error(mContext.getResources().getDrawable(R.mipmap.news_detail_image))
                            .into(((ViewHolderSeriesVideo) holder).thumbnail);


                    ((ViewHolderSeriesVideo) holder).cardView.setOnClickListener(v -> {
                        // Opens the player with the full series list as its playlist.
                        Intent intent = new Intent(mContext, YoutubePlayerActivity.class);
                        intent.putExtra("title", "");
                        // putParcelableArrayListExtra needs an ArrayList, so the section list is
                        // copied into one; Doc has to be Parcelable for this to compile.
                        ArrayList<Doc> mVideoList= new ArrayList<>();
                        mVideoList.addAll(ewsCardList);
                        intent.putParcelableArrayListExtra("doc",mVideoList);
                        // Playback starts at the first video, the same one shown on the card, with
                        // an empty title and marked as not coming from a notification.
                        intent.putExtra("position", 0);
                        intent.putExtra("isfromnotification",false);
                        mContext.startActivity(intent);
                    });

                    ((ViewHolderSeriesVideo) holder).category.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Like the read-more callback, the host gets the section list and
                            // position to resolve the tapped series.
                            mOnSeriesCategoryClickedListener.OnSeriesCategoryClicked(indexes, position );
                        }
                    });



                } else {
                    ((ViewHolderSeriesVideo) holder).cardView.setVisibility(View.GONE);
                }


            } else {
                ((ViewHolderSeriesVideo) holder).cardView.setVisibility(View.GONE);
            }

        }

        else if (holder instanceof ViewHolderRow) {
            // Same read-more handling, applied to the row holder.
            if (indexes.get(position).getRead_more().equalsIgnoreCase("1")) {
                ((ViewHolderRow) holder).viewAllTV.setVisibility(View.VISIBLE);
                ((ViewHolderRow) holder).viewAllTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnReadMoreClickedListener.OnReadMoreClicked(indexes, position );
                    }
                });
            }
            else {
                ((ViewHolderRow) holder).viewAllTV.setVisibility(View.GONE);
                ((ViewHolderRow) holder).readMore.setFocusable(false);
                ((ViewHolderRow) holder).readMore.setClickable(false);
            }

            ((ViewHolderRow) holder).titleTV.setText(indexes.get(position).getSub_label());

            // Vertical listing of every document in the section, nested inside this row.
            NewsListing newsListing = new NewsListing(mContext, mHashMAp.get(indexes.get(position)), indexes.get(position).getSub_label());
            ((ViewHolderRow) holder).recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            ((ViewHolderRow) holder).recyclerView.setHasFixedSize(true);
            ((ViewHolderRow) holder).recyclerView.setItemAnimator(new DefaultItemAnimator());
            ((ViewHolderRow) holder).recyclerView.setAdapter(newsListing);
            newsListing.notifyDataSetChanged();
        }

    }

    /**
     * Called when the adapter is removed from its RecyclerView.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The featured pager's auto-advance ends with the adapter; binding the row starts it again.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Zero when there is no key list; otherwise one row per section.
     */
    @Override
    public int getItemCount() {
        if(indexes != null) {
            return indexes.size();
        }
        else {
            return 0;
        }
    }


    /**
     * Holder for the horizontal slider row; the slider, grid, row, biography and web-story holders
     * all look up the same four ids.
     */
    public class ViewHolderVideo extends RecyclerView.ViewHolder {
        private LinearLayout readMore;
        private TextView titleTV;
        private RecyclerView recyclerView;
        private TextView viewAllTV;

        private ViewHolderVideo(View itemView) {
            super(itemView);
            readMore = itemView.findViewById(R.id.ll_read_more);
            titleTV = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.recycler_slider);
            viewAllTV = itemView.findViewById(R.id.tv_view_all);
        }
    }

    /**
     * Holds the featured row's pager, its tabs and its page indicator.
     */
    public class ViewHolderBigVideo extends RecyclerView.ViewHolder {
        public LinearLayout featuredLayout;
        ViewPager viewPager;
        /**
         * The listener added on the last bind, kept so the next bind can remove it before adding
         * its own.
         */
        ViewPager.OnPageChangeListener pageChangeListener;
        TabLayout tabLayout;
        LinePageIndicator indicator;
        private ViewHolderBigVideo(View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.viewPager);
            tabLayout =itemView.findViewById(R.id.tabLayout);
            indicator = itemView.findViewById(R.id.indicator);


        }
    }

    /**
     * Series card holder: thumbnail, headline, category label and the clickable card.
     */
    public class ViewHolderSeriesVideo extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView headline ;
        TextView category;
        /**
         * Looked up here, but onBindViewHolder does not set it.
         */
        TextView dateTime;
        CardView cardView;
        private ViewHolderSeriesVideo(View itemView) {
            super(itemView);
            cardView=itemView.findViewById(R.id.series_cv_main);
            thumbnail= itemView.findViewById(R.id.iv_video);
            headline=itemView.findViewById(R.id.tv_title);
            category=itemView.findViewById(R.id.tv_category);
            dateTime=itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holder for the vertical NewsListing row.
     */
    public class ViewHolderRow extends RecyclerView.ViewHolder {
        private LinearLayout readMore;
        private TextView titleTV;
        private RecyclerView recyclerView;
        private TextView viewAllTV;

        private ViewHolderRow(View itemView) {
            super(itemView);
            readMore = itemView.findViewById(R.id.ll_read_more);
            titleTV = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.recycler_slider);
            viewAllTV = itemView.findViewById(R.id.tv_view_all);
        }
    }

    /**
     * Holder for the two-column grid row.
     */
    public class ViewHolderNewsGrid extends RecyclerView.ViewHolder {
        private LinearLayout readMore;
        private TextView titleTV;
        private RecyclerView recyclerView;
        private TextView viewAllTV;

        private ViewHolderNewsGrid(View itemView) {
            super(itemView);
            readMore = itemView.findViewById(R.id.ll_read_more);
            titleTV = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.recycler_slider);
            viewAllTV = itemView.findViewById(R.id.tv_view_all);
        }
    }

    /**
     * Holder for the biography slider row, inflated from the thumb layout.
     */
    public class ViewHolderBiography extends RecyclerView.ViewHolder {
        private LinearLayout readMore;
        private TextView titleTV;
        private RecyclerView recyclerView;
        private TextView viewAllTV;

        private ViewHolderBiography(View itemView) {
            super(itemView);
            readMore = itemView.findViewById(R.id.ll_read_more);
            titleTV = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.recycler_slider);
            viewAllTV = itemView.findViewById(R.id.tv_view_all);
        }
    }

    /**
     * Holder for the web-story slider row.
     */
    public class ViewHolderNewsSlidWeb extends RecyclerView.ViewHolder {
        private LinearLayout readMore;
        private TextView titleTV;
        private RecyclerView recyclerView;
        private TextView viewAllTV;

        private ViewHolderNewsSlidWeb(View itemView) {
            super(itemView);
            readMore = itemView.findViewById(R.id.ll_read_more);
            titleTV = itemView.findViewById(R.id.tv_title);
            recyclerView = itemView.findViewById(R.id.recycler_slider);
            viewAllTV = itemView.findViewById(R.id.tv_view_all);
        }
    }

    /**
     * Ad row holder that requests its banner as soon as it is created.
     */
    public class ViewHolderListingGoogleAds extends RecyclerView.ViewHolder {
        LinearLayout adContainer;
        LinearLayout articleAds;
        TextView tvAd;

        /**
         * Each new holder issues its own ad request into its own container.
         */
        public ViewHolderListingGoogleAds(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.ad_container);
            articleAds = itemView.findViewById(R.id.articleCardListingads);
            tvAd = itemView.findViewById(R.id.tv_advertisement);

            // The request is made only when the listing ad unit constant is non-empty and not
            // "N/A" (compared without case); otherwise the ad container, label and slot are all
            // hidden.
            if (!TextUtils.isEmpty(Constant.Listing_Top_300x250) && !Constant.Listing_Top_300x250.equalsIgnoreCase("N/A")) {

                // Clears any view left in the slot before the new ad view is added.
                articleAds.removeAllViews();
                // The slot gets full width, wrap-content height, 5 px side margins and 20 px top
                // and bottom margins and padding.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(5, 20, 5, 20);
                articleAds.setLayoutParams(layoutParams);
                articleAds.setPadding(0, 20, 0, 20);

                // The request is asynchronous; exactly which callback runs, and when, is up to
                // Helper.
                Helper.showAds300x250withCallBack(mContext, Constant.Listing_Top_300x250, new AdLoadCallBack() {
                    @Override
                    public void adsLoaded(AdManagerAdView adManagerAdView, boolean isLoaded) {
                        // The container, slot and "Advertisement" label become visible only once
                        // the ad view has been added; an exception thrown by addView is caught and
                        // ignored, leaving them as they were.
                        try {
                            articleAds.addView(adManagerAdView);
                            articleAds.setVisibility(View.VISIBLE);
                            adContainer.setVisibility(View.VISIBLE);
                            tvAd.setVisibility(View.VISIBLE);
                        } catch (Exception exception) {
                        }
                    }
                }, new AdFailedToLoadCallBack() {
                    // A failed load hides the slot, container and label so the row takes up no
                    // visible space.
                    @Override
                    public void adFailedToLoadCallBack(int errorCode) {
                        articleAds.setVisibility(View.GONE);
                        adContainer.setVisibility(View.GONE);
                        tvAd.setVisibility(View.GONE);

                        // Logged at error level together with the failure.
                        Log.e("MainListingAdapter", "Failed to load. Loading CTN");
                    }
                }, "NewsListing");

                // Logged right after the request is issued, before either callback has run.
                Log.e("MainListingAdapter", "AdRequest Ad Not Null");
            } else {
                // Without a usable ad unit the three views are hidden and no request is made.
                articleAds.setVisibility(View.GONE);
                adContainer.setVisibility(View.GONE);
                tvAd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Implemented by the host to open a section's full listing; it receives the ordered section
     * list and the tapped row's position.
     */
    public interface OnReadMoreClickedListener {
        void OnReadMoreClicked(List<Sub> indexes, int position);
    }
    /**
     * Implemented by the host for taps on a series row's category label, with the same arguments
     * as the read-more callback.
     */
    public interface OnSeriesCategoryClickedListener {
        void OnSeriesCategoryClicked(List<Sub> indexes, int position);
    }
}
