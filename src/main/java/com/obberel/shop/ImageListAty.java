/*
 * Shows a tweet's images in a swipeable, zoomable pager with an "n/total" title, a like counter
 * and a comment counter, and offers share, favourite, save and delete from a popup menu. onCreate
 * reads a DataEntity and a start position from the intent extras, then binds views, fills them in
 * processBiz and wires listeners, so the data must be read before the later steps use it. Each
 * network call posts through ResquestClient and hands a parsed bean to the shared handler, which
 * picks a toast or action by msg.what on the main thread. The image save runs on its own thread
 * and reports back through the same handler. The isShare flag links a share started from the popup
 * to the score request sent on the next onResume.
 */
package com.obberel.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obberel.R;
import com.obberel.activity.BaseAty;
import com.obberel.bean.DataEntity;
import com.obberel.bean.Images;
import com.obberel.bean.LikeBean;
import com.obberel.dialog.DialogFactory;
import com.obberel.favourite.bean.FavouriteBean;
import com.obberel.login.LoginAty;
import com.obberel.login.bean.UserBean;
import com.obberel.shop.bean.Comment;
import com.obberel.shop.bean.DeletaBean;
import com.obberel.util.GuideBean;
import com.obberel.util.MyApplication;
import com.obberel.util.ResquestClient;
import com.obberel.util.SharedTools;
import com.obberel.util.StorageUtils;
import com.obberel.util.StringTools;
import com.obberel.view.MyViewPager;
import com.obberel.view.SharePopupWindow;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The like count, like label and open popup live in fields shared by onClick, the page listener
 * and the handler, so a change made in one place is seen by the others.
 */
public class ImageListAty extends BaseAty {
	private ImageView image_back;
	private ImageView image_menu;
	private TextView txtTitle;
	private MyViewPager viewPager;
	private DataEntity data;
	/**
	 * Zero-based start index from the intent; the title shows it plus one.
	 */
	private int position;
	private ShopImageAdapter vpAdapter;
	/**
	 * The menu popup currently open; dismissPopuop sets it back to null, so a second dismiss does
	 * nothing.
	 */
	private PopupWindow pop;
	private RelativeLayout root;

	private RelativeLayout relButtom;
	private TextView txtName;
	private TextView txtZan;
	private TextView txtComment;
	private LinearLayout linearSub;
	private TextView txtZanCount;
	private TextView txtCommentCount;
	/**
	 * Starts at the size of the likes list and is changed locally on each toggle, before the
	 * server replies.
	 */
	private int zanCount;

	private boolean isShare;
	/**
	 * Replaced by every instantiateItem call, so it refers to the attacher of the last page built,
	 * not the visible one.
	 */
	private PhotoViewAttacher mAttacher;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SUCCESS:
				String path = (String) msg.obj;
				Toast.makeText(ImageListAty.this, "图片保存成功" + path, Toast.LENGTH_LONG).show();
				break;
			case R.string.api_tweet:
				if (msg.obj != null && msg.obj instanceof DeletaBean) {

					Toast.makeText(ImageListAty.this, "删除成功", Toast.LENGTH_LONG).show();
					// Records the deletion in the static GuideBean.delete flag before closing this
					// screen.
					GuideBean.delete = true;
					finish();
				}
				break;
			case SUCCESS1:
				FavouriteBean favouriteBean = (FavouriteBean) msg.obj;
				// A returned favourite that carries deleted_at was removed. Otherwise a toast shows
				// only when it has a non-zero id and a creation time.
				if (favouriteBean.getUser_favorite().getDeleted_at() != null) {
					Toast.makeText(ImageListAty.this, "取消收藏", Toast.LENGTH_SHORT).show();
				} else if (favouriteBean.getUser_favorite().getId() != 0 && !TextUtils.isEmpty(favouriteBean.getUser_favorite().getCreated_at())) {
					Toast.makeText(ImageListAty.this, "收藏成功", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.string.api_user_share_success:
				if (msg.obj != null && msg.obj instanceof UserBean) {
					@SuppressWarnings("unused")
					UserBean obj = (UserBean) msg.obj;
				}
				break;

			default:
				break;
			}

		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_image_detail_aty);
		// Must run before processBiz and setListener, because both read data and position.
		fromIntent();
		initView();
		processBiz();
		setListener();
	}

	private void fromIntent() {
		// Without extras, data stays null and position stays 0, and processBiz then fills nothing.
		if (getIntent().getExtras() != null) {
			data = (DataEntity) getIntent().getExtras().getParcelable("bean");
			position = getIntent().getExtras().getInt("position");
		}

	}

	@Override
	protected void initView() {
		image_back = (ImageView) findViewById(R.id.image_back);
		image_menu = (ImageView) findViewById(R.id.image_menu);
		txtTitle = (TextView) findViewById(R.id.txt_title);
		viewPager = (MyViewPager) findViewById(R.id.viewPager);
		txtTitle = (TextView) findViewById(R.id.txt_title);

		// 底部
		relButtom = (RelativeLayout) findViewById(R.id.rel_buttom);
		txtName = (TextView) findViewById(R.id.txt_name);
		txtZan = (TextView) findViewById(R.id.txt_zan);
		txtComment = (TextView) findViewById(R.id.txt_comment);
		linearSub = (LinearLayout) findViewById(R.id.linear_sub);
		txtZanCount = (TextView) findViewById(R.id.txt_zan_count);
		txtCommentCount = (TextView) findViewById(R.id.txt_comment_count);
		root = (RelativeLayout) findViewById(R.id.root);
	}

	@Override
	protected void processBiz() {
		image_back.setVisibility(View.VISIBLE);
		// The adapter is set only for a non-empty image list, so an empty tweet leaves the pager
		// blank.
		if (data != null && data.getImages() != null && !data.getImages().isEmpty()) {
			// With position 2 and five images, the title reads "3/5".
			txtTitle.setText(position + 1 + "/" + data.getImages().size());

			vpAdapter = new ShopImageAdapter(data.getImages());
			viewPager.setAdapter(vpAdapter);
			viewPager.setCurrentItem(position);
			// With no likes, zanCount stays 0 and the count text keeps its layout value.
			if (data.getLikes() != null && !data.getLikes().isEmpty()) {
				zanCount = data.getLikes().size();
				txtZanCount.setText(zanCount + "");
				if (data.getAuthor() != null) {
					// "取消" when the signed-in user is among the likers, else "赞".
					for (LikeBean likeBean : data.getLikes()) {
						if (likeBean.getUser() != null) {
							// Ids are compared as strings, and the stored id defaults to "", so a
							// signed-out user never matches a liker.
							if (("" + likeBean.getUser().getId()).equals(SharedTools.getString("id", ""))) {
								txtZan.setText("取消");
								break;
							} else {
								txtZan.setText("赞");
							}
						}
					}
				}
			}
			// The comment count is shown only when comments exist; otherwise the layout text
			// stays.
			if (data.getComments() != null && !data.getComments().isEmpty()) {
				txtCommentCount.setText(data.getComments().size() + "");
			}

		}

	}

	@Override
	protected void setListener() {
		image_back.setOnClickListener(this);
		image_menu.setOnClickListener(this);
		linearSub.setOnClickListener(this);
		txtZan.setOnClickListener(this);
		txtComment.setOnClickListener(this);
		 // Each page change rewrites the counter and shows that image's creation time in the name
		 // field.
		 viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

             @Override
             public void onPageSelected(int position) {
                 txtTitle.setText(position + 1 + "/" + data.getImages().size());
                 Images images = data.getImages().get(position);

                 txtName.setText(images.getCreated_at());
             }

             @Override
             public void onPageScrolled(int arg0, float arg1, int arg2) {

             }

             @Override
             public void onPageScrollStateChanged(int arg0) {

             }
         });

	}

	@Override
	public void onClick(View v) {
		// Handles both the screen's own views and the popup items, which popup() wires back to
		// this method.
		switch (v.getId()) {
		case R.id.image_back:
			finish();
			break;
		case R.id.txt_share:

			dismissPopuop();
			String imageUrl = "";
			// The shared image is always the first in the list, whatever page is showing; the link
			// is built from the tweet id.
			if (data != null && data.getImages() != null && !data.getImages().isEmpty()) {
				imageUrl = data.getImages().get(0).getSrcurl();
			}

			// A share from the popup earns the share score on the next resume.
			SharePopupWindow sharePopupWindow = new SharePopupWindow(ImageListAty.this, "掌物志", imageUrl, "https://www.app.example/wechat/tweet/" + data.getId()) {
				@Override
				protected void performShare(SHARE_MEDIA shareMedia) {
					isShare = true;
					super.performShare(shareMedia);
				}
			};
			sharePopupWindow.showAtLocation((View) findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

			break;
		case R.id.txt_save:
			dismissPopuop();
			// The pager index picks the image from the same list the adapter shows, so the saved
			// file matches the visible page.
			saveMyBitmap(data.getImages().get(viewPager.getCurrentItem()).getSrcurl());
			break;
		case R.id.txt_delete:
			// Only the "确认" button sends the delete; the "取消" listener does nothing itself.
			DialogFactory.createDialog(ImageListAty.this).setMsg("确认删除吗？").setSecondOnClickListener("确认", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					loadDeleteData(data.getId() + "");
					dismissPopuop();
				}
			}).setFirstOnClickListener("取消", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			}).show();
			break;
		case R.id.image_menu:
			popup();
			break;
		case R.id.txt_favourite:
			loadData();
			dismissPopuop();
			break;
		case R.id.view_shadow:
		case R.id.txt_cancel:
			dismissPopuop();
			break;
		case R.id.txt_zan:
			// A stored name and an access token are both needed; without either, the login screen
			// opens and nothing else changes.
			if (TextUtils.isEmpty(SharedTools.getString("name", null)) || TextUtils.isEmpty(SharedTools.getString("access_token", null))) {
				Intent intent = new Intent(ImageListAty.this, LoginAty.class);
				startActivity(intent);
				return;
			}
			// The toggle is decided by the button's current label, for example "赞" with a count of
			// 3 becomes "取消" and 4.
			String zan = txtZan.getText().toString().trim();
			if ("赞".equals(zan)) {
				txtZan.setText("取消");
				zanCount++;
				txtZanCount.setText(zanCount + "");

			} else if ("取消".equals(zan)) {
				txtZan.setText("赞");
				zanCount--;
				if (zanCount == 0) {
					// Going back to zero clears the text, matching how a tweet with no likes is
					// first shown.
					txtZanCount.setText("");
				} else {
					txtZanCount.setText(zanCount + "");
				}

			}
			// The same request is sent for liking and unliking, after the local label and count
			// have already changed.
			loadZanData(data.getId() + "");

			break;
		case R.id.txt_comment:
		case R.id.linear_sub:
			// The comment button and the bottom area both open ShopDetailAty with the tweet id
			// passed as a string.
			Intent intent = new Intent(ImageListAty.this, ShopDetailAty.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", data.getId() + "");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Runs on a new thread because loadImageSync blocks while it fetches or decodes the image. The
	 * file is named by the current time in milliseconds, written as JPEG at quality 100, added to
	 * the gallery, and its path is then sent to the handler for the toast. Any exception is
	 * printed and sends no message, so a failed save shows nothing; the stream is closed in
	 * finally either way.
	 */
	public void saveMyBitmap(final String url) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				FileOutputStream fOut = null;
				try {
					File file = new File(StorageUtils.path());
					// The folder from StorageUtils.path() is created, parents included, on the
					// first save.
					if (!file.exists()) {
						file.mkdirs();
					}
					File f = new File(file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
					f.createNewFile();
					fOut = new FileOutputStream(f);
					Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					fOut.flush();
					StringTools.galleryAddPic(ImageListAty.this, f.getAbsolutePath() + "");
					StringTools.scanPictureFolders(ImageListAty.this);

					// The path goes back through the handler because a toast cannot be shown from
					// this background thread.
					Message msg = handler.obtainMessage();
					msg.what = SUCCESS;
					msg.obj = f.getAbsoluteFile() + "";
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (fOut != null) {
						try {
							fOut.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		thread.start();
	}

	/**
	 * 分享加分
	 */
	private void loadScroeData() {
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("id", "" + data.getId());
		// Awards share points for this tweet; called from onResume on the return from a share.
		datas.put("type", "tweet");
		RequestParams params = new RequestParams(datas);
		String requestUrl = getResources().getString(R.string.api_user_share_success);
		// The failure callback is empty, so a failed score request is neither shown nor retried.
		ResquestClient.post(requestUrl, params, new JsonHttpResponseHandler() {
			public void onSuccess(int statarCode, Header[] headers, JSONObject response) {
				Message msg = handler.obtainMessage();
				if (response != null) {
					msg.what = R.string.api_user_share_success;
					msg.obj = JSON.parseObject(response.toString(), UserBean.class);
				}
				handler.sendMessage(msg);
			}

			public void onFailure(int statarCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

			};
		});

	}

	/**
	 * Posts the tweet as a commentable of type "Tweet"; the reply is parsed into a Comment bean
	 * and handed to the handler.
	 */
	protected void loadZanData(String id) {
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("commentable_type", "Tweet");
		datas.put("commentable_id", id);
		RequestParams params = new RequestParams(datas);
		String url = getResources().getString(R.string.api_comment_like);
		ResquestClient.post(url, params, new JsonHttpResponseHandler() {
			public void onSuccess(int statarCode, Header[] headers, JSONObject response) {
				super.onSuccess(statarCode, headers, response);
				Message msg = handler.obtainMessage();
				if (response != null) {
					msg.obj = JSON.parseObject(response.toString(), Comment.class);
				}
				handler.sendMessage(msg);
			}

			public void onFailure(int statarCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

			};
		});

	}

	/**
	 * Posts a favourite toggle for this tweet; the handler's SUCCESS1 case reads the reply's
	 * deleted_at to tell whether it was added or removed.
	 */
	private void loadData() {
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("favoriteable_type", "Tweet");
		datas.put("favoriteable_id", "" + data.getId());
		RequestParams params = new RequestParams(datas);
		String url = getResources().getString(R.string.api_favorite);
		ResquestClient.post(url, params, new JsonHttpResponseHandler() {
			public void onSuccess(int statarCode, Header[] headers, JSONObject response) {
				Message msg = handler.obtainMessage();
				if (response != null) {
					msg.what = SUCCESS1;
					msg.obj = JSON.parseObject(response.toString(), FavouriteBean.class);
				}
				handler.sendMessage(msg);
			}

			public void onFailure(int statarCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

			};
		});
	}

	/**
	 * Sends an HTTP DELETE to the tweet URL with the id appended; for id 42 the URL is the
	 * api_tweet string followed by "/42", and the params map stays empty.
	 */
	private void loadDeleteData(String id) {
		HashMap<String, String> datas = new HashMap<String, String>();
		RequestParams params = new RequestParams(datas);
		String url = getResources().getString(R.string.api_tweet) + "/" + id;
		ResquestClient.delete(url, params, new JsonHttpResponseHandler() {
			public void onSuccess(int statarCode, Header[] headers, JSONObject response) {
				Message msg = handler.obtainMessage();
				if (response != null) {
					// Tagging the reply with the api_tweet resource id routes it to the handler
					// case that toasts and closes the screen.
					msg.what = R.string.api_tweet;
					msg.obj = JSON.parseObject(response.toString(), DeletaBean.class);
				}
				handler.sendMessage(msg);
			}

			public void onFailure(int statarCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

			};
		});

	}

	/**
	 * Builds a full-screen, focusable menu on each call; the delete item is shown only when the
	 * tweet's author id equals the stored user id.
	 */
	public void popup() {
		View view = getLayoutInflater().inflate(R.layout.popup_item, null);
		this.pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		View view_shadow = view.findViewById(R.id.view_shadow);
		TextView txt_share = (TextView) view.findViewById(R.id.txt_share);
		TextView txt_favourite = (TextView) view.findViewById(R.id.txt_favourite);
		TextView txt_save = (TextView) view.findViewById(R.id.txt_save);
		TextView txt_delete = (TextView) view.findViewById(R.id.txt_delete);
		TextView txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);

		// The stored id defaults to "0" here so parseInt gets a number; an author id of 7 and a
		// stored "7" show the delete item.
		if (data != null && data.getAuthor() != null && data.getAuthor().getId() == Integer.parseInt(SharedTools.getString("id", "0"))) {
			txt_delete.setVisibility(View.VISIBLE);
		} else {
			txt_delete.setVisibility(View.GONE);
		}
		// The popup is shown first, then its background, content and focus are set, and update()
		// applies those changes to the window already showing.
		pop.showAtLocation(root, Gravity.CENTER, 0, 0);
		pop.setBackgroundDrawable(new ColorDrawable());
		pop.setContentView(view);
		pop.setFocusable(true);
		pop.update();

		// Every item, and the shadow around the menu, routes to this activity's onClick, which
		// tells them apart by view id.
		txt_share.setOnClickListener(this);
		txt_favourite.setOnClickListener(this);
		txt_save.setOnClickListener(this);
		txt_delete.setOnClickListener(this);
		txt_cancel.setOnClickListener(this);
		view_shadow.setOnClickListener(this);
	}

	private void dismissPopuop() {
		// Only a popup that is still showing is dismissed and dropped.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			pop = null;
		}

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ImageListAty"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		// Only the resume after a share was started posts the share score, and only once.
		if (isShare) {
			loadScroeData();
			isShare = false;
		}
	}

	/**
	 * Closes the analytics page and duration record opened in onResume.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ImageListAty");
		MobclickAgent.onPause(this);

	}

	/**
	 * Builds one page per image, each with a PhotoViewAttacher for zooming and a progress bar that
	 * hides once the image starts arriving, finishes or fails.
	 */
	class ShopImageAdapter extends PagerAdapter {
		private LayoutInflater inflater;
		private DisplayImageOptions options;
		private View view;

		private List<Images> list;

		public ShopImageAdapter(List<Images> list) {
			this.list = list;
			inflater = LayoutInflater.from(ImageListAty.this);
			options = ((MyApplication) getApplication()).getOptions720();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem returned, since that view is also the
			// page's key object.
			container.removeView((View) object);
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			super.setPrimaryItem(container, position, object);
			// Remembers the page the pager marks as primary, so getPrimaryItem returns the view
			// currently in focus.
			this.view = ((View) object);
		}

		public View getPrimaryItem() {
			return view;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			View imageLayout = inflater.inflate(R.layout.adapter_shopimage_item, view, false);

			ImageView iamgeUrl = (ImageView) imageLayout.findViewById(R.id.iamge_url);
			final ProgressBar progress = (ProgressBar) imageLayout.findViewById(R.id.progress);
			Images images = list.get(position);
			mAttacher = new PhotoViewAttacher(iamgeUrl);
			ImageLoader.getInstance().displayImage(images.getSrcurl(), iamgeUrl, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					progress.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					progress.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progress.setVisibility(View.GONE);
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					// Hides the bar on the first progress tick, so it shows only until data begins
					// to arrive.
					progress.setVisibility(View.GONE);
				}
			});
			mAttacher.update();
			// Adds the page at index 0 of the container, and returns the same view as the key that
			// isViewFromObject compares.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page matches its key only when the key is that same view.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returns no saved state, so the pager restores no adapter state after recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result on to UMShareAPI so that a share finished in another app reports back
		// to the share popup's handling.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

}
