package com.obberel.baike;

import com.obberel.bean.KnowEntity;

import java.util.List;

/**
 * 选购: the entry's buying knowledge, shown as BkChangefrag shows its list.
 */
public class BkBuyfrag extends BkChangefrag {

    public static BkBuyfrag newInstance(List<KnowEntity> list) {
        BkBuyfrag fragment = new BkBuyfrag();
        fragment.setArguments(args(list));
        return fragment;
    }
}
