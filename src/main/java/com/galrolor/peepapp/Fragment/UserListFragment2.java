/*
 * Shows a pull-to-refresh, endlessly paged list of users below a header image, with a gender
 * filter and per-row profile, message and like actions. onCreateView builds the views once and
 * caches them in rootView. requestUsers sends a query, and UserListCallback merges the reply into
 * the adapter. lastSeq carries the paging position between requests; onRefresh and setUsers reset
 * it to 0. Row taps go to small listener classes, which report actions to the host activity
 * through adapterCallback. Results that change a row are posted to rootView, so the row redraws on
 * the UI thread.
 */
package com.galrolor.peepapp.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.galrolor.peepapp.Data.UserInfo;
import com.galrolor.peepapp.MainActivity;
import com.galrolor.peepapp.PeepApplication;
import com.galrolor.peepapp.adapter.AdapterCallback;
import com.galrolor.peepapp.adapter.EndlessAdapter;
import com.galrolor.peepapp.adapter.EndlessScrollListener;
import com.galrolor.peepapp.adapter.HeaderScrollListener;
import com.galrolor.peepapp.api.ApiClient;
import com.galrolor.peepapp.dialogs.WriteGuideDialogFragment;
import com.galrolor.peepapp.util.AppUtils;
import com.galrolor.peepapp.util.CircleTransform;
import com.galrolor.peepapp.util.Preferences;
import com.withplay.comet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public final class UserListFragment2 extends ActionBarFragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	/**
	 * Index of the list type: it picks the header image and text from the arrays, is sent as
	 * typeId mode+1, and a nonzero mode shows the hot icon.
	 */
	public int mode = 0;

	UserListAdapter adapter = null;

	private long photoId = 0;

	RelativeLayout headerLayout;

	RecyclerView recyclerView;

	SwipeRefreshLayout refreshLayout;

	/**
	 * Static, so every instance shares it; the profile and name click listeners set it, and
	 * SelectedChangedRunnable clears it.
	 */
	public static UserInfo selectedUser = null;

	long userId;
	/**
	 * Paging cursor: 0 requests and replaces the first page; otherwise it holds the seq of the
	 * last loaded user.
	 */
	long lastSeq = 0;
	
	private boolean loading = false;
	
	/**
	 * Becomes true once a scroll has started and chooses the slide rather than the fade entry
	 * animation in onBindItemViewHolder; refresh and setUsers reset it.
	 */
	boolean animateItems = false;
	/**
	 * Application context taken in onCreateView, so it is not tied to the activity; used for
	 * resources, preferences, Glide and animations.
	 */
	Context context;

	private Bundle arguments;

	private EndlessScrollListener scrollListener;

	/**
	 * One instance serves every requestUsers call; it merges replies into the adapter and resets
	 * the progress UI.
	 */
	private ApiClient.ResultCallback listCallback = new UserListCallback(this);

	ApiClient.UserCallback likeCallback = new LikeResultCallback(this);

	/**
	 * Stores the mode in the arguments bundle, which onCreateView reads back into the mode field.
	 */
	public static UserListFragment2 newInstance(int mode) {
		UserListFragment2 frag = new UserListFragment2();
		Bundle args = new Bundle();
		args.putInt("BUNDLE_USERLIST_FRAG_MODE", mode);

		frag.setArguments(args);
		return frag;

	}

	/**
	 * Backing list handed to the adapter when it is created.
	 */
	private ArrayList<UserInfo> users = new ArrayList<UserInfo>();
	AQuery androidQuery;

	/**
	 * Takes the analytics tracker from PeepApplication; the arguments are expected to be present,
	 * as newInstance sets them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		int mode = args.getInt("BUNDLE_USERLIST_FRAG_MODE", 0);

		tracker = ((PeepApplication) getActivity().getApplication())
				.getTracker();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The view tree is built only on the first call; later calls return the cached rootView
		// together with its adapter and paging state.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_userlist_subfragment,
					container, false);

			androidQuery = new AQuery(getActivity(), rootView);
			
			// context and mode must be set before setupHeader runs below, because it reads both.
			context = this.getActivity().getApplicationContext();

			arguments = getArguments();
			userId = AppUtils.getUserInfo().userId;
			if (arguments != null) {
				photoId = arguments.getLong("BUNDLE_PHOTOID", 0);
				mode = arguments.getInt("BUNDLE_USERLIST_FRAG_MODE", 0);
			}

			if (rootView != null) {
				refreshLayout = (SwipeRefreshLayout) rootView
						.findViewById(R.id.swipeRefreshLayout);
				refreshLayout.setOnRefreshListener(this);
				// The refresh indicator starts at mid-screen (300 px higher before Lollipop) and
				// travels 300 px. On a 1920 px screen it runs from 660 to 960 before Lollipop and
				// from 960 to 1260 on Lollipop and later.
				int swipe_start = MainActivity.screenHeight / 2 - 300;
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					swipe_start = MainActivity.screenHeight / 2;
				}
				int offset = getResources()
						.getDimensionPixelSize(
								R.dimen.user_list_refresh_icon_custom_position);
				int offset_bottom = getResources()
						.getDimensionPixelSize(
								R.dimen.user_list_refresh_icon_custom_position_bottom);
				refreshLayout.setProgressViewOffset(true, swipe_start,
						swipe_start + 300);
				refreshLayout.setColorSchemeResources(
						android.R.color.holo_red_light,
						android.R.color.holo_orange_light,
						android.R.color.holo_green_light,
						android.R.color.holo_blue_light);

			}

			if (rootView != null) {
				recyclerView = (RecyclerView) rootView
						.findViewById(R.id.RCV_USERLIST_LISTVIEW);

				LinearLayoutManager layoutManager = new LinearLayoutManager(
						context);
				layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

				recyclerView.setLayoutManager(layoutManager);
				recyclerView.setHasFixedSize(true);

				// The adapter wraps the same users list object that this fragment holds.
				adapter = new UserListAdapter(users);
				scrollListener = new UserListScrollListener(this,
						layoutManager);
				recyclerView.addOnScrollListener(scrollListener);

				
				RecyclerView parent = this.recyclerView;
				
				RelativeLayout headerLayout = (RelativeLayout) this.getActivity().getLayoutInflater().inflate(R.layout.item_header_user_list, parent, false);
				// On Lollipop and later, this takes the first child's layout params, gives them a
				// top margin of actionbar_height minus 13 px and applies them to the header
				// itself.
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
					RelativeLayout.LayoutParams childParams = (RelativeLayout.LayoutParams) headerLayout.getChildAt(0).getLayoutParams();
					int top = getResources().getDimensionPixelSize(R.dimen.actionbar_height) - 13;
					childParams.topMargin = top;
					headerLayout.setLayoutParams(childParams);
				}
				if (MainActivity.getInstance().detachedDrawer || UserListFragment.showForEveryone) {
					setupHeader(headerLayout);
				} else {
					setupHeader(headerLayout);
				}
				
				this.headerLayout = headerLayout;
				
				// wrap the header so the adapter shows it above the list items
				final EndlessAdapter headerAdapter = adapter;
				final View header = headerLayout;
				final RecyclerView view = headerAdapter.recyclerView = this.recyclerView;
				// The header sits inside a HeaderContainer sized by the adapter's headerHeight, so
				// the adapter can show it as its first row.
				headerAdapter.headerContainer = new EndlessAdapter.HeaderContainer(header.getContext(), headerAdapter.headerHeight);
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				headerAdapter.headerContainer.setLayoutParams(params);
		        headerAdapter.headerContainer.addView(header, new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
		        // setOnScrollListener sets RecyclerView's single legacy listener, which is called
		        // alongside those added by addOnScrollListener, so the endless listener added
		        // above stays active.
		        view.setOnScrollListener(new HeaderScrollListener(headerAdapter));
				
				// The footer must be assigned before initFooter runs.
				RelativeLayout footerLayout = (RelativeLayout) this.getActivity().getLayoutInflater().inflate(R.layout.item_footer_user_list, this.recyclerView, false);
				adapter.footerView = footerLayout;
				adapter.initFooter();
				
				// With no item animator, notifyItemChanged redraws rows in place; rows get their
				// entry motion from the animations started in onBindItemViewHolder.
				recyclerView.setItemAnimator(null);
				
				int bottomMargin = getResources().getDimensionPixelSize(
						R.dimen.user_list_item_bottom_margin_height);
				recyclerView
						.addItemDecoration(new BottomMarginDecoration(
								bottomMargin));

				// The adapter is attached last, once the header, footer and decoration are set up.
				recyclerView.setAdapter(adapter);

			}
		}

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

	}

	/**
	 * The host activity must implement AdapterCallback, since every row action is reported through
	 * it; a mismatch fails at attach time with a ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception

		try {
			this.adapterCallback = (AdapterCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSelectedListener");
		}

	}

	@Override
	public void onResume() {

		super.onResume();

	}

	/**
	 * Restarts paging: lastSeq 0 makes UserListCallback replace the list, and pull-to-refresh
	 * stays disabled until that callback re-enables it.
	 */
	@Override
	public void onRefresh() {

		this.lastSeq = 0;
		animateItems = false;
		if (scrollListener != null) {
			scrollListener.reset();
		}
		refreshLayout.setEnabled(false);
		requestUsers(userId, lastSeq);

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		// All header buttons ignore taps while the drawer is open.
		if (AppUtils.isDrawerOpen()) {
			return;
		}

		switch (id) {

		case R.id.BTN_NOT_NOW:

			Fragment mainFragment = AppUtils.getFragmentManager().findFragmentById(
					R.id.container);
			// The showForEveryone switch and the restyle happen only when the container holds a
			// UserListFragment.
			if (mainFragment instanceof UserListFragment) {
				UserListFragment.showForEveryone = true;
				((UserListFragment) mainFragment).applyPageStyles();
			}

			break;


		case R.id.BTN_POST:
			UserInfo user = AppUtils.getUserInfo();
			// A user whose photo path lacks "male" goes straight to action 111/109. A null path
			// opens WriteGuideDialogFragment, and so does any path containing "male", which
			// includes any path containing "female".
			if (user == null) {
				return;
			} else if (user.photoPath != null 
					&& !user.photoPath.contains("male")) {
				adapterCallback.notifyItemAction(111, 109, "0");
			} else {
				WriteGuideDialogFragment.newInstance().show(AppUtils.getFragmentManager(),
						"dialog");
			}
			return;

		}

	}

	/**
	 * Fills the header's background and info images from the typed arrays at index mode; mode 2,
	 * for example, takes the third entry of each. Lollipop and later use a different image array
	 * and move the info text down by the action bar height minus 13 px. Both arrays are recycled
	 * after reading, and the button box is always hidden.
	 */
	private void setupHeader(RelativeLayout header) {

		TypedArray userlistHeaderImages = context
				.getResources().obtainTypedArray(
						R.array.userlist_bg_image_prelollipop);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

			userlistHeaderImages = context
					.getResources().obtainTypedArray(R.array.userlist_bg_image);
			
			ImageView infoText = (ImageView) header.findViewById(R.id.IV_INFO_TXT);
			RelativeLayout.LayoutParams infoTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			int marginTop = getResources().getDimensionPixelSize(R.dimen.actionbar_height) - 13;
			infoTextParams.setMargins(0, marginTop, 0, 0);
			infoText.setLayoutParams(infoTextParams);
			
			
		}

		TypedArray userlistHeaderTexts = context
				.getResources()
				.obtainTypedArray(R.array.userlist_bg_txt);

		((ImageView) header.findViewById(R.id.IV_BG_IMAGE))
				.setImageDrawable(userlistHeaderImages
						.getDrawable(mode));
		((ImageView) header.findViewById(R.id.IV_INFO_TXT))
				.setImageDrawable(userlistHeaderTexts
						.getDrawable(mode));

		userlistHeaderImages.recycle();
		userlistHeaderTexts.recycle();
		
		View buttonBox = header.findViewById(R.id.LL_BUTTON_BOX);
		buttonBox.setVisibility(View.GONE);

	}

	/**
	 * Replaces the list from outside: it resets paging and animation and posts the swap 100 ms
	 * later through ReplaceUsersRunnable, but sets lastSeq from the last user at once rather than
	 * when the swap runs. A null or empty list leaves the rows as they are, with lastSeq at 0. The
	 * filter checkbox is then re-synced and progress hidden.
	 */
	public void setUsers(ArrayList<UserInfo> users) {
		
		this.lastSeq = 0;
		animateItems = false;
		if (scrollListener != null) {
			scrollListener.reset();
		}
		
		if (adapter != null && users != null && users.size() > 0) {
			final ArrayList<UserInfo> newUsers = users;
			this.rootView.postDelayed(new ReplaceUsersRunnable(this, newUsers), 100);
			this.lastSeq = users.get(users.size() - 1).seq;
		}
		updateSexFilter();
		hideProgress();
	}

	/**
	 * Needs headerLayout from onCreateView, since the gender flag is read from the header
	 * checkbox. For userId 42, mode 2, the box checked and lastSeq 0, the query is
	 * ?userId=42&typeId=3&gender=1&firstSeq=0&appVer= followed by the app version. The reply goes
	 * to listCallback through the api package's UserListCallback.
	 */
	void requestUsers(long userId, long lastSeq) {
		AppCompatCheckBox filterCheck = (AppCompatCheckBox) headerLayout.findViewById(R.id.CB_SEX_FILTER);
		boolean checkOpposite = filterCheck.isChecked() ? true : false;
		ApiClient client = ApiClient.getInstance();
		int mode = this.mode;
		ApiClient.ResultCallback resultCallback = this.listCallback;
		StringBuilder builder = new StringBuilder("");
		builder.append("?userId=");
		builder.append(userId);
		builder.append("&typeId=");
		builder.append(mode + 1);
		builder.append("&gender=");
		builder.append(checkOpposite ? "1" : "0");
		builder.append("&firstSeq=");
		builder.append(lastSeq);
		builder.append("&appVer=").append(AppUtils.getAppVersion());
		client.queryClient.ajax(ApiClient.SERVER_ADDR + "/list/getList/" + builder,
				JSONArray.class, new com.galrolor.peepapp.api.UserListCallback(client, resultCallback));
	}

	/**
	 * Clears the loading flag and hides the progress overlay and spinner; before rootView exists,
	 * only the flag changes.
	 */
	public void hideProgress() {
		loading = false;

		if (this.rootView != null) {
			this.rootView.findViewById(R.id.RL_USERLIST_PROGRESS).setVisibility(
					View.GONE);
			this.rootView.findViewById(R.id.PB_USERLIST_PROGRESS).setVisibility(
					View.GONE);
		}
	}

	/**
	 * Re-syncs the header's gender checkbox with the saved preference and labels it by the user's
	 * own gender: 1 shows the see-women text, any other value the see-men text.
	 */
	public void updateSexFilter() {

		boolean isChecked = Preferences
				.getBoolean("PREFERENCE_USERLIST_GENDER_CHECK", context);
		TextView title = (TextView) headerLayout
				.findViewById(R.id.TV_SEX_FILTER);
		AppCompatCheckBox filterCheck = (AppCompatCheckBox) headerLayout
				.findViewById(R.id.CB_SEX_FILTER);
		UserInfo userInfo = AppUtils.getUserInfo();
		if (userInfo.gender == 1) {
			title.setText(getString(R.string.chkbox_txt_see_women));
		} else {
			title.setText(getString(R.string.chkbox_txt_see_men));
		}

		// In preview mode, touches are consumed, so the box keeps its state.
		if (MainActivity.getInstance().detachedDrawer) {
			filterCheck.setOnTouchListener(new NotSignedInTouchListener(this));
		} else {
			// The listener is cleared before setChecked so that restoring the saved value does not
			// fire GenderFilterListener, which would save the value again and reload the list.
			filterCheck.setOnCheckedChangeListener(null);
			filterCheck.setChecked(isChecked);
			filterCheck
					.setOnCheckedChangeListener(new GenderFilterListener(this));
		}

	}

	/**
	 * Redraws, on the UI thread, the row of the user last opened from the list, if there is one;
	 * the runnable then clears selectedUser, so the redraw happens once.
	 */
	public void refreshSelectedUser() {
		if (selectedUser != null && this.rootView != null && adapter != null) {
			int position = (int) selectedUser.position;
			this.rootView.post(new SelectedChangedRunnable(this, position));
		}

	}

	/**
	 * Adds bottomMargin px below every row except adapter position 0, where the header sits.
	 */
	public final class BottomMarginDecoration extends
			RecyclerView.ItemDecoration {
		private int bottomMargin;

		public BottomMarginDecoration(int bottomMargin) {
			this.bottomMargin = bottomMargin;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view,
				RecyclerView parent, RecyclerView.State state) {
			int pos = parent.getChildPosition(view);
			if (pos != 0) {
				outRect.bottom = bottomMargin;
			}
		}

	}

	/**
	 * Binds UserInfo items into item_user_list rows; positions passed to onBindItemViewHolder
	 * index items directly, while callers of notifyItemChanged add 1 for the header.
	 */
	final class UserListAdapter extends EndlessAdapter<UserInfo> {

		// lets the item click listeners reach the fragment
		final UserListFragment2 owner = UserListFragment2.this;
		
		public UserListAdapter(List<UserInfo> items) {
			super(items);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_user_list, parent, false);
			return new UserViewHolder(v);
		}
		
		@Override
		public void onViewRecycled(RecyclerView.ViewHolder holder) {
			super.onViewRecycled(holder);
		}

		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder,
				final int position) {
			
			final UserInfo item = items.get(position);
			// The bound position is stored on the item so LikeResultCallback and
			// refreshSelectedUser can find its row later.
			item.position = position;
			
			String url = AppUtils
					.getImagePath(item.photoPath, 1);
			
			String link = AppUtils.IMAGE_SERVER + url;
			
			// Loads the profile photo from the image server, cropped to a circle by
			// CircleTransform and cross-faded in.
			Glide.with(context)
					.load(link)
					.bitmapTransform(new com.bumptech.glide.load.Transformation[]{new CircleTransform(context)})
					.crossFade(300)
					.crossFade()
					.into(((UserViewHolder) holder).profileImage);

			// The hot icon's visibility is set only when mode is nonzero.
			if (mode != 0) {
				((UserViewHolder) holder).hotIcon
						.setVisibility(item.hot ? View.VISIBLE
								: View.GONE);
			}


			((UserViewHolder) holder).likeButton
					.setBackgroundResource(item.follow ? R.drawable.likedyou_m_select
							: R.drawable.likedyou_m_nomal);


			((UserViewHolder) holder).nameText
					.setText(item.userName);


			((UserViewHolder) holder).ageText
					.setText(", " + item.age);


			SpannableString str = AppUtils
					.formatString(context,
							R.string.profile_summary_purpose,
							AppUtils.getArrayItem(
									context, R.array.purpose, item.purposeType));


			((UserViewHolder) holder).purposeText
					.setText(str.toString());

			// Korean locales, ko_KR or ko, shrink the purpose text to 11 sp.
			if (Locale.getDefault().toString()
					.equalsIgnoreCase(Locale.KOREA.toString())
					|| Locale.getDefault().toString()
							.equalsIgnoreCase(Locale.KOREAN.toString())) {
				((UserViewHolder) holder).purposeText
						.setTextSize(TypedValue.COMPLEX_UNIT_SP,
								(float) 11.0);
			}

			
			((UserViewHolder) holder).userInfoBox
					.setOnClickListener(new ProfileClickListener(this,
							item));
			((UserViewHolder) holder).profileImage
					.setOnClickListener(new NameClickListener(this, item));
			((UserViewHolder) holder).messageLayout
					.setOnClickListener(new MessageClickListener(this,
							item));

			((UserViewHolder) holder).likeLayout
					.setOnClickListener(new ProfileFollowListener(this,
							item));
			
			// Each item animates only the first time it is bound; the animated flag on the
			// UserInfo keeps later rebinds, such as a redraw after a like, still.
			if (item.animated == false) {

				if (animateItems == true) {
					Animation animation = AnimationUtils.loadAnimation(context,
							R.anim.slide_from_bottom_to_top);
					((UserViewHolder) holder).itemBox
							.startAnimation(animation);
				} else {
					Animation animation = AnimationUtils.loadAnimation(context,
							R.anim.slide_from_bottom_to_top_fade);
					((UserViewHolder) holder).itemBox
							.startAnimation(animation);
				}

				item.animated = true;
			}

		}



	}

	/**
	 * Looks up each row's views once, when the holder is created, so binding only sets their
	 * content.
	 */
	public static final class UserViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout itemBox;
		public RelativeLayout likeLayout;
		public RelativeLayout messageLayout;
		public ImageView likeButton;
		public ImageView messageButton;
		public LinearLayout userInfoBox;
		public RelativeLayout itemBackground;
		public TextView nameText;
		public TextView ageText;
		public TextView purposeText;
		public ImageView profileImage;
		public ImageView hotIcon;
		public ImageView onlineIcon;

		public UserViewHolder(View view) {
			super(view);

			this.itemBox = (LinearLayout) view
					.findViewById(R.id.RL_USERLIST_ITEM_BOX);

			this.itemBackground = (RelativeLayout) view
					.findViewById(R.id.RL_USERLIST_ITEM_BG);

			this.userInfoBox = (LinearLayout) view
					.findViewById(R.id.LL_USERLIST_USERINFO_BOX);

			this.profileImage = (ImageView) view
					.findViewById(R.id.IV_USERLIST_PROFILE_IMAGE);

			this.onlineIcon = (ImageView) view
					.findViewById(R.id.IV_USERLIST_ONLINE_ICON);

			this.hotIcon = (ImageView) view
					.findViewById(R.id.IV_USERLIST_HOT_ICON);

			this.nameText = (TextView) view
					.findViewById(R.id.IV_USERLIST_USERINFO_UNSERNAME);
			this.ageText = (TextView) view
					.findViewById(R.id.IV_USERLIST_USERINFO_UNSERAGE);
			this.purposeText = (TextView) view
					.findViewById(R.id.IV_USERLIST_USERINFO_PURPOSE);

			this.likeButton = (ImageView) view
					.findViewById(R.id.IB_USERLIST_ITEM_LIKE);
			this.messageButton = (ImageView) view
					.findViewById(R.id.IB_USERLIST_ITEM_MESSAGE);

			this.likeLayout = (RelativeLayout) view
					.findViewById(R.id.RL_USERLIST_ITEM_LIKE);
			this.messageLayout = (RelativeLayout) view
					.findViewById(R.id.RL_USERLIST_ITEM_MESSAGE);
		}
	}
}
