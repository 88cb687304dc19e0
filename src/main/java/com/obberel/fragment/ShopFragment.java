/*
 * Hosts the shop tab: a ViewPager with four child fragments, a title indicator kept in step with
 * swipes, and a menu icon that opens PictureAty. onCreateView runs initView, processBiz and
 * setListener in that order, because the later two use the views that the first one finds.
 */
package com.obberel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.adapter.FragmentAdapter;
import com.obberel.fragment.shop.ShopActionFragment;
import com.obberel.fragment.shop.ShopAllFragment;
import com.obberel.fragment.shop.ShopHotFragment;
import com.obberel.fragment.shop.ShopNewFragment;
import com.obberel.shop.PictureAty;
import com.obberel.view.SimpleViewPagerIndicator;

import java.util.ArrayList;

public class ShopFragment extends BaseFragment {
	
	private ImageView imgageMenu;
    private ViewPager viewpage;
    private SimpleViewPagerIndicator idStickynavlayoutIndicator;

    private ArrayList<Fragment> fragmentsList;
    private FragmentAdapter adapter;

    /**
     * Titles are matched to pages by index, so their order must follow the order in which
     * processBiz adds the fragments.
     */
    private String[] mTitles = new String[] { "全部", "最新", "最热", "活动" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_shop_main, container, false);
		initView(view);
		processBiz();
		setListener();
		return view;
	}
	
	@Override
	protected void initView(View view) {
		imgageMenu =(ImageView) view.findViewById(R.id.imgage_menu);
        idStickynavlayoutIndicator =(SimpleViewPagerIndicator) view.findViewById(R.id.id_stickynavlayout_indicator);
        viewpage = (ViewPager) view.findViewById(R.id.viewpage);
	}

	/**
	 * The pages use the child fragment manager, so they are nested inside this fragment rather
	 * than the activity. The first page is selected at start.
	 */
	@Override
	protected void processBiz() {
        idStickynavlayoutIndicator.setTitles(mTitles, viewpage);
        // 创建Fragment数组以及设置Fragment
        fragmentsList = new ArrayList<Fragment>();
        fragmentsList.add(ShopAllFragment.newInstance());
        fragmentsList.add(ShopNewFragment.newInstance());
        fragmentsList.add(ShopHotFragment.newInstance());
        fragmentsList.add(ShopActionFragment.newInstance());

        adapter = new FragmentAdapter(getChildFragmentManager(), fragmentsList);
        viewpage.setOffscreenPageLimit(0);
        viewpage.setAdapter(adapter); // 设置适配器
        viewpage.setCurrentItem(0); // 设置显示第一个界面（首次加载）
	}
	
	@Override
	protected void setListener() {

		imgageMenu.setOnClickListener(this);

		viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            // Passes the scroll position to the indicator. For example, a swipe halfway from page
            // 0 to page 1 arrives as position 0 with offset 0.5.
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
                idStickynavlayoutIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgage_menu:
			Intent intent = new Intent(getActivity(), PictureAty.class);
			getActivity().startActivity(intent);
			break;
		}
	}
	
	/**
	 * Page tracking here uses the same name as the profile tab. onPause closes the session that
	 * this call opens.
	 */
	public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainAty"); // 统计页面
    }; 
    
	@Override 
    public void onPause() {
         super.onPause(); 
         MobclickAgent.onPageEnd("MainAty"); //统计页面
    } 
}
