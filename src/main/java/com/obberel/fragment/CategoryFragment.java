/*
 * Hosts the category screen: a ViewPager of four child fragments with a title indicator above it.
 * onCreateView finds the two views, fills the pager, binds the indicator to it, and then forwards
 * swipe progress to the indicator. onResume and onPause bracket an analytics page session.
 */
package com.obberel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.adapter.FragmentAdapter;
import com.obberel.fragment.category.CategoryCraftsmanBaseFrag;
import com.obberel.fragment.category.CategoryKnowFrag;
import com.obberel.fragment.category.CategoryMasterBaseFrag;
import com.obberel.fragment.category.CategoryMerchantBaseFrag;
import com.obberel.view.SimpleViewPagerIndicator;

import java.util.ArrayList;

/**
 * 分类页面
 */
public class CategoryFragment extends BaseFragment {
    // 页面切换指示器
    private SimpleViewPagerIndicator idStickynavlayoutIndicator;
    // 页面切换
    private ViewPager viewpage;
    private FragmentAdapter adapter;
    // 标题
    private String[] mTitles = new String[]{"知识","匠人","达人", "商户"};
    //ViewPager滑动集合
    private ArrayList<Fragment> fragmentsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_category_main, container, false);
        // initView must run first, since processBiz and setListener dereference the pager and
        // indicator that it assigns.
        initView(view);
        processBiz();
        setListener();
        return view;
    }

    @Override
    protected void initView(View view) {
        idStickynavlayoutIndicator = (SimpleViewPagerIndicator) view.findViewById(R.id.id_stickynavlayout_indicator);
        viewpage = (ViewPager) view.findViewById(R.id.viewpage);
    }

    @Override
    protected void processBiz() {
        idStickynavlayoutIndicator.setColor(true);
        //关联
        idStickynavlayoutIndicator.setTitles(mTitles,viewpage);
        fragmentsList=new ArrayList<>();
        // The order of these adds must match mTitles, since the indicator names page i with title
        // i: page 0 takes the first title and page 3 the last.
        fragmentsList.add(CategoryKnowFrag.newInstance());
        fragmentsList.add(CategoryCraftsmanBaseFrag.newInstance());
        fragmentsList.add(CategoryMasterBaseFrag.newInstance());
        fragmentsList.add(CategoryMerchantBaseFrag.newInstance());
        // The child fragment manager makes the pages nested fragments of this fragment rather than
        // of the activity.
        adapter=new FragmentAdapter(getChildFragmentManager(),fragmentsList);
        // ViewPager raises any limit below 1 to its default of 1, so neighbouring pages are still
        // created off screen.
        viewpage.setOffscreenPageLimit(0);
        viewpage.setAdapter(adapter);
        viewpage.setCurrentItem(0);
    }

    @Override
    protected void setListener() {
        viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The indicator receives position (the left visible page) and positionOffset (0 to 1
            // toward the next page); for example, 1 and 0.5 mean halfway from page 1 to page 2.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //indicator滑动
                idStickynavlayoutIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainAty"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainAty");
    }
}
