package com.obberel.baike;

import com.obberel.bean.KnowEntity;

import java.util.List;

/**
 * 把玩: the entry's handling knowledge, shown as BkChangefrag shows its list.
 */
public class BkFunfrag extends BkChangefrag {

    public static BkFunfrag newInstance(List<KnowEntity> list) {
        BkFunfrag fragment = new BkFunfrag();
        fragment.setArguments(args(list));
        return fragment;
    }
}
