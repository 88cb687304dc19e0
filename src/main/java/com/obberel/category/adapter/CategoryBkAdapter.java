package com.obberel.category.adapter;

import android.content.Context;

import com.obberel.category.bean.CategoryBean;

import java.util.List;

/**
 * 百科格子, a baike's name in each cell (the same cell as a columnist's).
 */
public class CategoryBkAdapter extends CategoryCoAdapter {

    public CategoryBkAdapter(Context context, List<CategoryBean.BaikesEntity> list) {
        super(context, list);
    }
}
