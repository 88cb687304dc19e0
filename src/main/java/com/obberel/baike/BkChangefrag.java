/*
 * Fragment that shows a list of KnowEntity items in a ListView through ChangeAdapter. The items
 * travel in the fragment arguments as a parcelable array list under "knowledges". args builds that
 * bundle for this class and for the newInstance of BkBuyfrag and BkFunfrag. onCreate reads the
 * list back, and onCreateView inflates the layout, finds the ListView and attaches the adapter.
 */
package com.obberel.baike;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obberel.R;
import com.obberel.baike.adapter.ChangeAdapter;
import com.obberel.bean.KnowEntity;
import com.obberel.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 变化: the entry's change knowledge as a list. BkBuyfrag and BkFunfrag show their lists the same
 * way.
 */
public class BkChangefrag extends BaseFragment {

    private static final String ARG_PARAM1 = "knowledges";

    private ArrayList<KnowEntity> mParam1;
    private ListView listview;

    public static BkChangefrag newInstance(List<KnowEntity> list) {
        BkChangefrag fragment = new BkChangefrag();
        fragment.setArguments(args(list));
        return fragment;
    }

    /**
     * A null list is kept as an empty one.
     */
    protected static Bundle args(List<KnowEntity> list) {
        Bundle args = new Bundle();
        // The list is copied into an ArrayList because putParcelableArrayList accepts only that
        // type.
        args.putParcelableArrayList(ARG_PARAM1, list != null ? new ArrayList<>(list) : new ArrayList<KnowEntity>());
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The fragment keeps its arguments when it is recreated, so the list comes back after
            // a configuration change or a process restart.
            mParam1 = getArguments().getParcelableArrayList(ARG_PARAM1);
        }
        // Covers arguments that are missing or lack this key, so the adapter never receives null.
        if (mParam1 == null) {
            mParam1 = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bk_listfrag, container, false);
        initView(view);
        // setListener is not called here because it has nothing to do.
        processBiz();
        return view;
    }

    @Override
    protected void initView(View view) {
        listview = (ListView) view.findViewById(R.id.listview);
    }

    @Override
    protected void processBiz() {
        listview.setAdapter(new ChangeAdapter(getActivity(), mParam1));
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
