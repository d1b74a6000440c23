/*
 * Runs the full-screen picture pager. The adapter makes one ImageDetailFragment for each entry of
 * fileList. Each fragment builds an ImageView and hands it, with its address, to
 * MyApplication.UtilAsyncBitmap.get.
 */
package com.zallevel.huilian.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallevel.huilian.MyApplication;
import com.zallevel.huilian.R;

/**
 * Pages of the full-screen picture viewer: one page per picture address, each showing the picture
 * fitted to the screen.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Held as given; a null array gives a pager with no pages.
	 */
	private String[] fileList;

	public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
		super(fm);
		this.fileList = fileList;
	}

	@Override
	public int getCount() {
		return fileList == null ? 0 : fileList.length;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentStatePagerAdapter calls this only for pages it needs and destroys off-screen
		// fragments, keeping just their saved state.
		return ImageDetailFragment.newInstance(fileList[position]);
	}

	/** One picture, full screen. */
	public static class ImageDetailFragment extends Fragment {

		public static ImageDetailFragment newInstance(String imageUrl) {
			ImageDetailFragment fragment = new ImageDetailFragment();
			Bundle args = new Bundle();
			// The address is stored in the arguments bundle, which survives when the system
			// recreates the fragment through its no-argument constructor; a plain field would be
			// lost then.
			args.putString("url", imageUrl);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			ImageView image = new ImageView(getActivity());
			image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// FIT_CENTER scales the whole picture to fit inside the view while keeping its aspect
			// ratio.
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			MyApplication.UtilAsyncBitmap.get(getArguments().getString("url"), image, R.mipmap.xiangceerjimorentu);
			return image;
		}
	}
}
