/*
 * Shows the signed-in user's profile tab: avatar, name, credit grade and unread-message badge,
 * plus a set of entries that open other screens. Sign-in state is read from SharedTools, where a
 * non-empty "name" together with a non-empty "access_token" counts as signed in. loadData fetches
 * the user record over HTTP, parses it into a UserBean and passes it to handler. The handler saves
 * the fields back to SharedTools and refreshes the views. onResume redraws the header from the
 * stored values each time the tab returns, and onClick sends signed-out users to the login screen
 * for most entries.
 */
package com.obberel.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.obberel.R;
import com.obberel.activity.AboutAty;
import com.obberel.activity.MainAty;
import com.obberel.activity.MessageAty;
import com.obberel.activity.SetAty;
import com.obberel.favourite.FavourteAty;
import com.obberel.login.AccountAty;
import com.obberel.login.LoginAty;
import com.obberel.login.bean.UserBean;
import com.obberel.order.OrderListAty;
import com.obberel.person.PersonAty;
import com.obberel.score.ScoreAty;
import com.obberel.util.MyApplication;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;
import com.obberel.view.rounder.RoundedImageView;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 个人
 */
public class MyinfoFragment extends BaseFragment {
    // 照片
    private  RoundedImageView imagePhoto;
    // 姓名
    private  TextView txtName;
    // 我的积分
    private  RelativeLayout rel_score;
    // 我的订单
    private  RelativeLayout relOrder;
    // 我的消息
    private  RelativeLayout relMessage;
    // 我的朋友
    private  RelativeLayout rel_friend;
    
    /**
     * Holds the credit grade text; its parent linear_grade is shown only when the server sends a
     * non-empty grade, and is hidden when signed out.
     */
    private  TextView txt_grade;
    private  LinearLayout linear_grade;
    
    // 消息
    private  TextView txtMessage;
    // 消息数量
    private  TextView txtMessageNum;
    // 我的闪惠
    private  RelativeLayout relFlash;
    // 我的店铺
    private  RelativeLayout relShop;
    // 我的收藏
    private  RelativeLayout relFavour;
    // 账户管理
    private  RelativeLayout relAccount;
    // 设置
    private  RelativeLayout relSet;
    // 关于
    private  RelativeLayout relAbout;
    
    private final  int PHOTO_PICKED_WITH_DATA=3001;

    /**
     * Builds the views and refreshes the profile from the server only when both token and name are
     * already stored; a token without a name is left to onResume. processBiz is not called here
     * because onResume runs it once the view exists.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_myinfo_main, container, false);
        initView(view);
        if (!TextUtils.isEmpty(SharedTools.getString("access_token", ""))&& !TextUtils.isEmpty(SharedTools.getString("name", ""))) {
            loadData();
        }
        setListener();
        return view;
	}
	@Override
	protected void initView(View view) {
        imagePhoto =(RoundedImageView) view.findViewById(R.id.image_photo);
        txtName =(TextView) view.findViewById(R.id.txt_name);
        rel_score =(RelativeLayout) view.findViewById(R.id.rel_score);
        relOrder =(RelativeLayout) view.findViewById(R.id.rel_order);
        relMessage =(RelativeLayout) view.findViewById(R.id.rel_message);
        rel_friend =(RelativeLayout) view.findViewById(R.id.rel_friend);
        linear_grade=(LinearLayout) view.findViewById(R.id.linear_grade);
        txt_grade=(TextView) view.findViewById(R.id.txt_grade);
        txtMessage =(TextView) view.findViewById(R.id.txt_message);
        txtMessageNum =(TextView) view.findViewById(R.id.txt_message_num);
        relFlash =(RelativeLayout) view.findViewById(R.id.rel_flash);
        relShop =(RelativeLayout) view.findViewById(R.id.rel_shop);
        relFavour =(RelativeLayout) view.findViewById(R.id.rel_favour);
        relAccount =(RelativeLayout) view.findViewById(R.id.rel_account);
        relSet =(RelativeLayout) view.findViewById(R.id.rel_set);
        relAbout =(RelativeLayout) view.findViewById(R.id.rel_about);
	}

	/**
	 * Draws the header from stored values only, with no network call. When signed in it sets the
	 * name and loads the avatar if one is stored, leaving the grade row as the handler last set
	 * it. When signed out it shows the login prompt, hides the grade row and resets the avatar to
	 * the default image.
	 */
	@Override
	protected void processBiz() {
        imagePhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imagePhoto.setCornerRadius(100.0F);
        if(!TextUtils.isEmpty(SharedTools.getString("name", null))
                &&!TextUtils.isEmpty(SharedTools.getString("access_token", null))) {
            txtName.setText(SharedTools.getString("name",null));
            if(!TextUtils.isEmpty(SharedTools.getString("avatar",null))) {
                ImageLoader.getInstance().displayImage(SharedTools.getString("avatar",null), imagePhoto, ((MyApplication)getActivity().getApplication()).getOptions90());
            }
        }else{
            txtName.setText("登录/注册");
            linear_grade.setVisibility(View.GONE);
            imagePhoto.setImageResource(R.drawable.my_icon_default_avatar);
        }
	}
	
    /**
     * Runs on every return to the tab, so the header picks up a sign-in or sign-out that happened
     * in another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        processBiz();
        // Opens a page-tracking session that onPause closes under the same name, so the two calls
        // must stay paired.
        MobclickAgent.onPageStart("MainAty"); //统计页面
        // A stored token with no name means the profile has not been saved yet, so it is requested
        // here; onCreateView covers the case where both already exist.
        if (!TextUtils.isEmpty(SharedTools.getString("access_token", ""))
                && TextUtils.isEmpty(SharedTools.getString("name", ""))) {
            loadData();
        }
        // The host activity must be MainAty, because its msg_count string is read directly. Any
        // value other than "0" is shown as-is in the badge (for example "5" shows "5"), and "0"
        // hides the badge.
        if(!((MainAty)getActivity()).msg_count.equals("0")){
            txtMessageNum.setVisibility(View.VISIBLE);
            txtMessageNum.setText(((MainAty)getActivity()).msg_count);
        }else{
            txtMessageNum.setVisibility(View.GONE);
        }
    };  

    /**
     * Receives the parsed profile from loadData's success callback and applies it on the looper of
     * the thread that created this fragment.
     */
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// The message code is the same resource id that loadData uses to look up the request
			// URL. When the response was null, loadData leaves what at 0, no case matches, and the
			// message is ignored.
			case R.string.api_user:
				if(msg.obj!=null&&msg.obj instanceof UserBean){
					UserBean userBean=(UserBean) msg.obj;
					// Both the whole bean and the single fields are stored. The id is turned into
					// a string by concatenation, so 42 becomes "42"; onClick later passes that
					// string to the shop screen.
					SharedTools.setUserBean(userBean);
					SharedTools.setInt("sex",userBean.getUser().getSex());
                    SharedTools.setString("id",""+userBean.getUser().getId());
					SharedTools.setString("name",userBean.getUser().getName());
					SharedTools.setString("avatar",userBean.getUser().getAvatar());
					SharedTools.setString("mobile",userBean.getUser().getMobile());
					SharedTools.setString("email",userBean.getUser().getEmail());

					// The name is read back from SharedTools after it is written, so the label
					// matches what processBiz will show on the next resume.
					txtName.setText(SharedTools.getString("name", null));
					if (!TextUtils.isEmpty(userBean.getUser().getAvatar())) {
						ImageLoader.getInstance().displayImage(userBean.getUser().getAvatar(), imagePhoto,((MyApplication)getActivity().getApplication()).getOptions90());
					}
                    // The grade row is shown only for non-empty grade text; otherwise it is
                    // hidden, so a stale grade never stays on screen.
                    if(!TextUtils.isEmpty(userBean.getUser().getCredit_grade_text())){
                        linear_grade.setVisibility(View.VISIBLE);
                        txt_grade.setText(userBean.getUser().getCredit_grade_text());
                    }else{
                        linear_grade.setVisibility(View.GONE);
                    }
				}
				break;

			}
		};
	};
	
	/**
	 * Routes every click to onClick. It must run after initView, because it uses the fields that
	 * initView fills.
	 */
	@Override
	protected void setListener() {
		txtName.setOnClickListener(this);
		relOrder.setOnClickListener(this);
		rel_score.setOnClickListener(this);
		relMessage.setOnClickListener(this);
		rel_friend.setOnClickListener(this);
		relFlash.setOnClickListener(this);
		relShop.setOnClickListener(this);
		relFavour.setOnClickListener(this);
		relAccount.setOnClickListener(this);
		relSet.setOnClickListener(this);
		relAbout.setOnClickListener(this);
        imagePhoto.setOnClickListener(this);
	}
	
	/**
	 * Entries that need an account check that both "name" and "access_token" are non-empty and
	 * open LoginAty otherwise. About and settings open without that check.
	 */
	@Override
	public void onClick(View v) {
	    Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rel_about: // 关于
            intent.setClass(getActivity(), AboutAty.class);
            startActivity(intent);
			break;
        // The photo falls through to the account case, so tapping either one leads to AccountAty
        // or to LoginAty.
        case R.id.image_photo: // 照片
        case R.id.rel_account:  // 账户中心
            if (!TextUtils.isEmpty(SharedTools.getString("name", null))
                    && !TextUtils.isEmpty(SharedTools.getString("access_token",
                            null))) {
                intent.setClass(getActivity(), AccountAty.class);
                startActivity(intent);
            } else {
                intent.setClass(getActivity(), LoginAty.class);
                startActivity(intent);
            }
            break;
		// The name label acts only as a login link; when the user is signed in, a tap does
		// nothing.
		case R.id.txt_name:
            if (TextUtils.isEmpty(SharedTools.getString("name", null))
                    || TextUtils.isEmpty(SharedTools.getString("access_token",
                            null))) {
                intent.setClass(getActivity(), LoginAty.class);
                startActivity(intent);
            }
		    break;
		case R.id.rel_shop: // 我的店铺
            if (!TextUtils.isEmpty(SharedTools.getString("name", null))
                    && !TextUtils.isEmpty(SharedTools.getString("access_token",
                            null))) {
                intent.setClass(getActivity(), PersonAty.class);
                // Passes the stored user id and type "0" to PersonAty. If no id was saved, the id
                // defaults to an empty string.
                Bundle bundle = new Bundle();
                bundle.putString("id", ""
                        + SharedTools.getString("id", ""));
                bundle.putString("type", "0");
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                intent = new Intent(getActivity(), LoginAty.class);
                startActivity(intent);
            }
			break;
		case R.id.rel_message: // 我的消息
            if (!TextUtils.isEmpty(SharedTools.getString("name", null))
                    && !TextUtils.isEmpty(SharedTools.getString("access_token",
                            null))) {
                intent.setClass(getActivity(), MessageAty.class);
                startActivity(intent);

            } else {
                intent = new Intent(getActivity(), LoginAty.class);
                startActivity(intent);
            }
			break;
		case R.id.rel_score: // 我的积分
            if (!TextUtils.isEmpty(SharedTools.getString("name", null))
                    && !TextUtils.isEmpty(SharedTools.getString("access_token",
                            null))) {
                intent.setClass(getActivity(), ScoreAty.class);
                startActivity(intent);

            } else {
                intent = new Intent(getActivity(), LoginAty.class);
                startActivity(intent);
            }

			break;
		case R.id.rel_order: //订单
            if (!TextUtils.isEmpty(SharedTools.getString("name", null))
                    && !TextUtils.isEmpty(SharedTools.getString("access_token",
                            null))) {
                intent.setClass(getActivity(), OrderListAty.class);
                startActivity(intent);
            } else {
                intent = new Intent(getActivity(), LoginAty.class);
                startActivity(intent);
            }
			break;
		// The friends entry opens the same MessageAty as the message entry.
		case R.id.rel_friend: // 我的好友
            if (!TextUtils.isEmpty(SharedTools.getString("name", null))
                    && !TextUtils.isEmpty(SharedTools.getString("access_token",
                            null))) {
                intent.setClass(getActivity(), MessageAty.class);
                startActivity(intent);
            } else {
                intent = new Intent(getActivity(), LoginAty.class);
                startActivity(intent);
            }
			break;
		case R.id.rel_favour: // 我的收藏 
            if (!TextUtils.isEmpty(SharedTools.getString("name", null))
                    && !TextUtils.isEmpty(SharedTools.getString("access_token",
                            null))) {
                intent.setClass(getActivity(), FavourteAty.class);
                startActivity(intent);
            } else {
                intent = new Intent(getActivity(), LoginAty.class);
                startActivity(intent);
            }
			break;
		case R.id.rel_set: // 设置
            intent.setClass(getActivity(), SetAty.class);
            startActivity(intent);
			break;
		}
	}

    /**
     * Fetches the current user through ResquestClient from the URL held in the api_user string
     * resource. On success the JSON body is parsed into UserBean with fastjson and sent to
     * handler, which does the saving and the view updates. A failure runs an empty callback, so
     * the header keeps showing the stored values.
     */
    protected void loadData() {
        String requestUrl = getResources().getString(R.string.api_user);
        // 发送请求
        ResquestClient.get(requestUrl, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Message msg = handler.obtainMessage();
                if (response != null) {
                    msg.what = R.string.api_user;
                    msg.obj = JSON.parseObject(response.toString(),
                            UserBean.class);
                }
                handler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            }
        });
    }
	
    /**
     * Closes the page-tracking session that onResume opened.
     */
    @Override 
    public void onPause() {
         super.onPause(); 
         MobclickAgent.onPageEnd("MainAty"); //统计页面
    } 
}
