/*
 * Shows a list of bookmarked articles, passed in the intent, as swipeable pages. It opens at the
 * tapped position, and a page-change listener keeps the current position in step for
 * getmSelectedTabPosition.
 */
package com.zalrira.jagrantv.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.zalrira.jagrantv.R;
import com.zalrira.jagrantv.adapter.BookMarksNewsDetailPagerAdapter;
import com.zalrira.jagrantv.model.home_json.videodetails.Doc;

import java.util.ArrayList;

public class BookMarkNewsDetailsActivity extends AppCompatActivity {

	/**
	 * Starts at the "position" extra, or 0 if that extra is absent, and then follows each page the
	 * user selects.
	 */
	int selectPostion;
	private ArrayList<Doc> mNewsList;

	public LinearLayout ads_contaier_home_frame;
	public LinearLayout ads_container_news_detail_google_ad;
	/**
	 * Holds the same value as selectPostion, but is public and returned by
	 * getmSelectedTabPosition.
	 */
	public int mSelectedTabPosition=0;
	private com.zalrira.jagrantv.adapter.BookMarksNewsDetailPagerAdapter mSectionsPagerAdapter;

	/**
	 * The {@link ViewPager} that will host the section contents.
	 */
	private ViewPager mViewPager;
	private LinearLayout coordinatorLayout;
	ViewGroup adsContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		ImageView back=findViewById(R.id.back);
		TextView title_toolbar=findViewById(R.id.news_screen_text);
		title_toolbar.setText("");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		if (getIntent() != null) {

			// Parcelable list put into the intent by the bookmarks screen, in the same order as
			// the rows there.
			mNewsList = getIntent().getParcelableArrayListExtra("newsList");
			selectPostion = getIntent().getIntExtra("position", 0);
			coordinatorLayout = findViewById(R.id.main_content);
			mSelectedTabPosition = selectPostion;
			// Must run before the listener is added, because setViewPagerAdapter is what assigns
			// mViewPager.
			setViewPagerAdapter(selectPostion);

			mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					selectPostion = position;
					mSelectedTabPosition = position;
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}
	}

	/**
	 * Builds a new pager adapter over mNewsList each time it is called, then moves to position.
	 */
	public void setViewPagerAdapter(int position) {
		mSectionsPagerAdapter = new com.zalrira.jagrantv.adapter.BookMarksNewsDetailPagerAdapter(getSupportFragmentManager(), mNewsList);
		mViewPager = findViewById(R.id.container);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		mViewPager.setCurrentItem(position);
		mSectionsPagerAdapter.notifyDataSetChanged();
	}

	public int getmSelectedTabPosition()
	{
		return mSelectedTabPosition;
	}

}
