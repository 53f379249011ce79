/*
 * Shows a tabbed pager of CityVpFragment pages whose set of tabs depends on a gender toggle, with
 * a city picker behind the title and a search shortcut. initViews builds the pager, adapter and
 * tabs from the stored user record. refreshTabs rebuilds the pages whenever the toggle or the
 * picked city changes. The static gender and selectedCityId fields hold that choice for the whole
 * process. A collect-state receiver, registered in onCreate and removed in onDestroy, patches
 * favorite status inside the live pages, and onActivityResult reruns initViews after a return from
 * settings or a permission request.
 */
package com.quavolor.forest.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.permissions.RxPermissions;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.SearchActivity;
import com.quavolor.forest.adapter.CityVpUserlistAdapter;
import com.quavolor.forest.bean.Province;
import com.quavolor.forest.bean.UserCollectBean;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.listener.ClickDebouncer;
import com.quavolor.forest.widget.CityPickerDialog;
import com.quavolor.forest.widget.NoLocationDialog;

import app.db.DatabaseManager;
import app.state.Receiver;
import app.state.UserStore;
import app.util2.PrefsStore;

import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import okio.BufferedSource;
import okio.Okio;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CityFragment extends BaseFragment {
	@BindView(R.id.iv_city_image)
	ImageView ivCityImage;
	@BindView(R.id.tv_city_title)
	TextView tvCityTitle;
	@BindView(R.id.tv_city_right)
	TextView tvCityRight;
	@BindView(R.id.iv_city_right)
	ImageView ivCityRight;
	@BindView(R.id.tl_city_tabLayout)
	TabLayout tlCityTabLayout;
	@BindView(R.id.vp_city_content)
	ViewPager vpCityContent;
	private View view;
	
	NoLocationDialog noLocationDialog;
	private List<CityVpFragment> fragments;
	private List<String> tabTitles;
	private CityVpUserlistAdapter pagerAdapter;
	private UserInfo mUserInfo;
	public static String searchKeyword = "";
	
	/**
	 * isVisibleToUser 传入 true 表示 Fragment 展示给了用户
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisible = isVisibleToUser;
		// Visibility can change before or after the view exists, so both this callback and
		// initViews feed the same readiness check.
		loadDataIfReady();
	}
	
	/**
	 * Static and shared by every instance; "0" is the cid given to the 附近 entry prepended in the
	 * city picker, so that entry is the default selection.
	 */
	public static String selectedCityId = "0";
	//标记是否用户可见
	public boolean userVisible = false;
	//标记视图是否已经创建完成
	public boolean viewCreated = false;
	//	标记数据是否已初始化
	public boolean dataLoaded = false;
	//	在加载数据之前判断,视图创建完成,用户可见,数据未加载
	private void loadDataIfReady() {
		// dataLoaded is set to true the first time the view exists and the page is visible; after
		// that the flag stays set and later calls change nothing.
		if (viewCreated && !dataLoaded && userVisible) {
			dataLoaded = true;
		}
	}
	
	/**
	 * The image string is stored in the fragment arguments under ARG_IMAGE_RESOURCE, so it is kept
	 * when the system recreates the fragment.
	 */
	public static CityFragment newInstance(String imageResource) {
		CityFragment fragment = new CityFragment();
		Bundle args = new Bundle();
		args.putString("ARG_IMAGE_RESOURCE", imageResource);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
		// The inflated view is cached: after onDestroyView, a new onCreateView returns the same
		// view and skips rebinding and initViews.
		if (view == null) {
			view = View.inflate(getActivity(), R.layout.fragment_city, null);
			ButterKnife.bind(this, view);
			initViews();
		}
		return view;
	}
	
	final void initViews() {
		viewCreated = true;
		long uid = PrefsStore.getLong("uid");
		mUserInfo = DatabaseManager.getInstance().getUserInfo(uid);
		if (mUserInfo != null) {
			// The stored gender is inverted into the toggle: a non-zero stored value gives 0 and
			// zero gives 1; with no stored user, the static value keeps whatever it held before.
			gender = mUserInfo.getGender() != 0 ? 0 : 1;
		}
		
		// Each call replaces the lists and the adapter, so rerunning initViews from
		// onActivityResult rebuilds the pager from scratch.
		fragments = new ArrayList<>();
		tabTitles = new ArrayList<>();
		pagerAdapter = new CityVpUserlistAdapter(getChildFragmentManager(), tabTitles, fragments);
		vpCityContent.setAdapter(pagerAdapter);
		tlCityTabLayout.setupWithViewPager(vpCityContent);
		
		// refreshTabs needs the adapter and the tab layout wired first; it always adds at least
		// two tabs, so index 0 exists for select().
		refreshTabs();
		tlCityTabLayout.getTabAt(0).select();
		
		tvCityTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// When the title is set back to the date_range text, the selection falls back to
				// the first city in the user's meet-city list; with no user or an empty list,
				// selectedCityId is left as it was.
				if (s.toString().equals(activity.getResources().getString(R.string.date_range))) {
					if (mUserInfo != null&&mUserInfo.getMeetCityList()!=null && mUserInfo.getMeetCityList().size() > 0) {
						selectedCityId = mUserInfo.getMeetCityList().get(0).getCityId();
						
					}
				}
			}
		});
		loadDataIfReady();
	}
	
	@Override
	protected final void initData() {
	
	}
	
	@OnClick({R.id.tv_city_right, R.id.tv_city_title, R.id.iv_city_right, R.id.iv_city_image})
	public void onViewClicked(View view) {
		// Repeat taps that ClickDebouncer flags for the same view id are dropped before any branch
		// runs.
		if (ClickDebouncer.isFastClick(view.getId()))
			return;
		switch (view.getId()) {
			case R.id.tv_city_right:
			case R.id.iv_city_right:
				// The toggle turns 0 into 1 and any other value into 0, then rebuilds the tabs and
				// returns to the first one.
				gender = gender != 0 ? 0 : 1;
				refreshTabs();
				tlCityTabLayout.getTabAt(0).select();
				break;
			case R.id.tv_city_title:
				// The picker is built only once; later taps just show it again if it is hidden.
				if (cityPickerDialog != null) {
					if (!cityPickerDialog.dialog.isShowing())
						cityPickerDialog.show();
					return;
				}
				try {
					BufferedSource buffer;
					// region.json is read whole from assets as UTF-8 text, then parsed by Gson
					// into a province list.
					buffer = Okio.buffer(Okio.source(activity.getAssets().open("region.json")));
					String json = buffer.readByteString().utf8();
					buffer.close();
					Type type = new TypeToken<List<Province>>() {
					
					}.getType();
					List<Province> provinces = new ArrayList<>();
					
					// A synthetic 附近 province with a single city of cid "0" goes first, so picking
					// it restores the default selectedCityId.
					Province province = new Province();
					province.setName("附近");
					Province.City c = new Province.City();
					c.setName("附近");
					c.setCid("0");
					List<Province.City> cities = new ArrayList<>(1);
					cities.add(c);
					province.setCities(cities);
					provinces.add(province);
					
					provinces.addAll(new Gson().fromJson(json, type));
					cityPickerDialog = new CityPickerDialog(getActivity());
					cityPickerDialog.provinces = provinces;
					// Picks go to onCityPicked, which updates the title and rebuilds the tabs.
					cityPickerDialog.pickListener = this::onCityPicked;
					cityPickerDialog.show();
					
				} catch (IOException e) {
					// On a read failure cityPickerDialog stays null, so the next tap tries loading
					// the file again.
					e.printStackTrace();
				}
				break;
			case R.id.iv_city_image:
				startActivity(new Intent(activity, SearchActivity.class));
				break;
		}
	}
	
	public static int gender;
	
	/**
	 * Clears the pages, titles and tabs before adding new ones, so repeated calls never stack
	 * tabs. With gender 0 there are two pages of list types 1 and 4; otherwise three, of types 1,
	 * 2 and 3. Titles and fragments stay index-aligned for the adapter, and notifyDataSetChanged
	 * comes last so the pager sees the finished lists.
	 */
	private void refreshTabs() {
		fragments.clear();
		tabTitles.clear();
		tlCityTabLayout.removeAllTabs();
		
		CityVpFragment nearbyFragment;
		CityVpFragment newRegisterFragment;
		CityVpFragment verifyFragment;
		CityVpFragment vipFragment;
		
		if (gender == 0) {
			ivCityRight.setImageResource(R.mipmap.icon_man);
			tvCityRight.setText(R.string.men_list);
			tvCityRight.setTextColor(getResources().getColor(R.color.purple_city));
			tabTitles.add(getString(R.string.nearby));
			tabTitles.add(getString(R.string.vip));
			tlCityTabLayout.addTab(tlCityTabLayout.newTab());
			tlCityTabLayout.addTab(tlCityTabLayout.newTab());
			
			nearbyFragment = CityVpFragment.newInstance(1);
			vipFragment = CityVpFragment.newInstance(4);
			fragments.add(nearbyFragment);
			fragments.add(vipFragment);
		} else {
			ivCityRight.setImageResource(R.mipmap.icon_woman);
			tvCityRight.setText(R.string.ms_list);
			tvCityRight.setTextColor(getResources().getColor(R.color.red_city));
			tabTitles.add(getString(R.string.nearby));
			tabTitles.add(getString(R.string.new_register));
			tabTitles.add(getString(R.string.verify));
			tlCityTabLayout.addTab(tlCityTabLayout.newTab());
			tlCityTabLayout.addTab(tlCityTabLayout.newTab());
			tlCityTabLayout.addTab(tlCityTabLayout.newTab());
			nearbyFragment = CityVpFragment.newInstance(1);
			newRegisterFragment = CityVpFragment.newInstance(2);
			verifyFragment = CityVpFragment.newInstance(3);
			fragments.add(nearbyFragment);
			fragments.add(newRegisterFragment);
			fragments.add(verifyFragment);
		}
		pagerAdapter.notifyDataSetChanged();
	}
	
	private CityPickerDialog cityPickerDialog;
	
	private void onCityPicked(Province.City city) {
		tvCityTitle.setText(city.getName());
		// selectedCityId is updated before refreshTabs, so it already holds the new cid when the
		// new pages are created.
		selectedCityId = city.getCid();
		
		refreshTabs();
	}
	
	private Receiver<UserCollectBean> userCollectSubscriber;
	
	/**
	 * For each page it scans the loaded entries for the first one whose user uid matches the
	 * event. It copies the new favorite status into that entry and refreshes that page's adapter.
	 * The inner break means only the first match per page is updated, and null events are ignored.
	 */
	private void onUserCollectChanged(UserCollectBean data) {
		// 收藏状态变化时，更新各列表中对应用户的收藏状态并刷新列表
		if (data != null) {
			if (fragments.size() > 0) {
				for (int i = 0; i < fragments.size(); i++) {
					CityVpFragment fragment = fragments.get(i);
					if (fragment.cityForestList.size() > 0) {
						for (int j = 0; j < fragment.cityForestList.size(); j++) {
							if (fragment.cityForestList.get(j).getUserInfo().getUid() == data.getUid()) {
								fragment.cityForestList.get(j).getHomeInfo().setFavoriteStatus(data.getFavoriteStatus());
								fragment.adapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration in onCreate and removal in onDestroy tie the receiver to the fragment
		// instance rather than to its view.
		userCollectSubscriber = this::onUserCollectChanged;
		UserStore.InstanceHolder.getInstance().getCollectObservable().addReceiver(userCollectSubscriber);
	}
	
	@Override
	public void onDestroy() {
		UserStore.InstanceHolder.getInstance().getCollectObservable().removeReceiver(userCollectSubscriber);
		super.onDestroy();
	}
	
	/*
	* 200: 从应用设置页返回；201: 重新请求权限
	* */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 200 is the return from the settings screen opened by the denied-permission dialog; 201
		// asks again for storage and fine-location permissions.
		if (requestCode == 200) {
			initViews();
		} else if (requestCode == 201) {
			// Runtime permission requests exist only from API 23; below that the permissions are
			// granted at install, so initViews runs directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				RxPermissions rxPermissions = new RxPermissions(activity);
				Disposable subscribe = rxPermissions
						.request(android.Manifest.permission.READ_EXTERNAL_STORAGE,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
								android.Manifest.permission.ACCESS_FINE_LOCATION)
						.subscribe(new PermissionResultConsumer(this), new ForestErrorCallback());
				// Kept in disposables so that onDestroy cancels a request still pending.
				disposables.add(subscribe);
			} else {
				initViews();
			}
		}
	}
	
	/**
	 * Holds the fragment weakly so a pending permission request does not keep it alive; results
	 * that arrive after it is collected are ignored.
	 */
	static final class PermissionResultConsumer implements Consumer {
		
		private WeakReference<CityFragment> mReference;
		
		PermissionResultConsumer(CityFragment fragment) {
			this.mReference = new WeakReference<>(fragment);
		}
		
		@Override
		public final void accept(Object o) throws Exception {
			// The cast expects one Boolean for the whole request, true only when every requested
			// permission was granted.
			Boolean granted = (Boolean) o;
			if (mReference == null || mReference.get() == null)
				return;
			if (granted) {
				mReference.get().initViews();
			} else {
				CityFragment fragment = mReference.get();
				// The dialog is built once per fragment and reused on later denials.
				if (fragment.noLocationDialog == null) {
					fragment.noLocationDialog = new NoLocationDialog(fragment.activity);
					fragment.noLocationDialog.setTitleText(fragment.getResources().getString(R.string.permiss_tips));
					fragment.noLocationDialog.setConfirmText(fragment.getResources().getString(R.string.to_get_permiss));
					fragment.noLocationDialog.setCancelText(fragment.getResources().getString(R.string.dialog_btn_cancel));
					fragment.noLocationDialog.listener = new NoLocationDialog.ConfirmCancelListener() {
						@Override
						public final void confirm() {
							fragment.noLocationDialog.dismiss();
							Intent intent = new Intent();
							intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							Uri uri = Uri.fromParts("package", fragment.activity.getPackageName(), null);
							intent.setData(uri);
							// Request code 200 brings control back to onActivityResult, which
							// reruns initViews once the user leaves settings.
							fragment.startActivityForResult(intent, 200);
						}
						
						@Override
						public final void cancel() {
							fragment.noLocationDialog.dismiss();
							// Cancelling still builds the views, only without the denied
							// permissions.
							fragment.initViews();
						}
					};
				}
				// The showing check keeps repeated denials from calling show on a dialog that is
				// already open.
				if (!fragment.noLocationDialog.isShowing())
					fragment.noLocationDialog.show();
			}
		}
	}
}
