/*
 * Shows the basic-data tab of an entry: name, English name, colors, origin, brief and description.
 * newInstance stores the six strings as fragment arguments, and onCreate copies them into fields.
 * onCreateView then inflates the layout, binds the six text views and fills them. Each text view
 * shows its string, or is hidden with GONE when the string is null or empty, so missing data takes
 * no space.
 */
package com.obberel.baike;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.fragment.BaseFragment;

/**
 * 更多 资料 详情
 */
public class BkDatafrag extends BaseFragment {

    /**
     * newInstance writes each value under one of these keys and onCreate reads it back under the
     * same key, so the two must stay paired.
     */
    private static final String ARG_PARAM1 = "txtName";
    private static final String ARG_PARAM2 = "txtEngname";
    private static final String ARG_PARAM3 = "txtColor";
    private static final String ARG_PARAM4 = "txtOrigin";
    private static final String ARG_PARAM5 = "txtBrief";
    private static final String ARG_PARAM6 = "txtDescription";

    private String mParam1;
    private String mParam2;
    private String mParam3;
    private String mParam4;
    private String mParam5;
    private String mParam6;

    private TextView txtName;
    private TextView txtEngname;
    private TextView txtColor;
    private TextView txtOrigin;
    private TextView txtBrief;
    private TextView txtDescription;

    /**
     * Takes its parameters in the order BaikeAty passes them: name, English name, colors, origin,
     * brief, description. Because they go through setArguments rather than fields, the values are
     * kept when the system recreates the fragment.
     */
    public static BkDatafrag newInstance(String param1, String param2, String param3, String param4, String param5, String param6) {
        BkDatafrag fragment = new BkDatafrag();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, param5);
        args.putString(ARG_PARAM6, param6);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all six fields stay null, and processBiz then hides every text view.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
            mParam5 = getArguments().getString(ARG_PARAM5);
            mParam6 = getArguments().getString(ARG_PARAM6);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bk_datafrag, container, false);
        // initView must run before processBiz, which writes into the views it binds.
        initView(view);
        processBiz();
        return view;
    }

    @Override
    protected void initView(View view) {
        txtName = (TextView) view.findViewById(R.id.txt_name);
        txtEngname = (TextView) view.findViewById(R.id.txt_engname);
        txtColor = (TextView) view.findViewById(R.id.txt_color);
        txtOrigin = (TextView) view.findViewById(R.id.txt_origin);
        txtBrief = (TextView) view.findViewById(R.id.txt_brief);
        txtDescription = (TextView) view.findViewById(R.id.txt_description);
    }

    @Override
    protected void processBiz() {
        // The same rule holds for all six pairs below: a non-empty value is set and shown, and a
        // null or empty one hides its view with GONE. Both branches set visibility explicitly.
        if (!TextUtils.isEmpty(mParam1)) {
            txtName.setVisibility(View.VISIBLE);
            txtName.setText(mParam1);
        } else {
            txtName.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mParam2)) {
            txtEngname.setVisibility(View.VISIBLE);
            txtEngname.setText(mParam2);
        } else {
            txtEngname.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mParam3)) {
            txtColor.setVisibility(View.VISIBLE);
            txtColor.setText(mParam3);
        } else {
            txtColor.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mParam4)) {
            txtOrigin.setVisibility(View.VISIBLE);
            txtOrigin.setText(mParam4);
        } else {
            txtOrigin.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mParam5)) {
            txtBrief.setVisibility(View.VISIBLE);
            txtBrief.setText(mParam5);
        } else {
            txtBrief.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mParam6)) {
            txtDescription.setVisibility(View.VISIBLE);
            txtDescription.setText(mParam6);
        } else {
            txtDescription.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this tab to analytics under the page name BaikeAty; onPause sends the matching
        // page end.
        MobclickAgent.onPageStart("BaikeAty");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BaikeAty");
    }
}
