/*
 * Title bar with a search field, a search button and an activities button, whose clicks open other
 * screens through the activity of the registered UseEBikeFragment. Each edit stores the trimmed
 * search text in areaNameWantSearch. A search click sends that text, with the current latitude and
 * longitude, to TargetAreaSearchActivity, started for a result under
 * Constant.INTENT_GETPREPARE_DATA. Views are bound in onFinishInflate. A fragment must be
 * registered before any click, since every click branch uses its activity.
 */
package com.zenrilix.yw.minihorsetravelapp.function.main_map_page;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zenrilix.yw.minihorsetravelapp.R;
import com.zenrilix.yw.minihorsetravelapp.activity.TargetAreaSearchActivity;
import com.zenrilix.yw.minihorsetravelapp.function.activities_list.ActivitiesListActivity;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.RegisterUseEBikeFragmentInterface;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.new_main_page.UseEBikeFragment;
import com.zenrilix.yw.minihorsetravelapp.function.main_map_page.user_ebike_info.UserManager;
import com.zenrilix.yw.minihorsetravelapp.service.UserLocationService;
import com.zenrilix.yw.minihorsetravelapp.utils.Constant;
import com.zenrilix.yw.minihorsetravelapp.utils.NoDoubleClickListener;
import com.zenrilix.yw.minihorsetravelapp.utils.SherfUtils;
import com.zenrilix.yw.minihorsetravelapp.utils.Utils;

/**
 * desc   : 地图页头部视图
 */
public class MainMapTitleView extends LinearLayout implements RegisterUseEBikeFragmentInterface {
    private EditText et_aim_area;
    private ImageButton btn_aim_area_search;
    private ImageButton img_main_page_activities;
    private View view_main_page_activities_notice;
    /**
     * Trimmed contents of et_aim_area after the latest edit; it stays null until the user types.
     */
    private String areaNameWantSearch;
    private UseEBikeFragment useEBikeFragment;

    public MainMapTitleView(Context context) {
        super(context);
    }

    public MainMapTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainMapTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MainMapTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView() {
        et_aim_area = findViewById(R.id.et_aim_area);
        btn_aim_area_search = findViewById(R.id.btn_aim_area_search);
        img_main_page_activities = findViewById(R.id.img_main_page_activities);
        view_main_page_activities_notice = findViewById(R.id.view_main_page_activities_notice);
        btn_aim_area_search.setOnClickListener(noDoubleClickListener);
        img_main_page_activities.setOnClickListener(noDoubleClickListener);
        // A focused field switches to vertical-only centring with one hint color; losing focus
        // centres the text fully and uses the other hint color.
        et_aim_area.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_aim_area.setGravity(Gravity.CENTER_VERTICAL);
                    et_aim_area.setHintTextColor(Color.parseColor("#838383"));
                } else {
                    et_aim_area.setGravity(Gravity.CENTER);
                    et_aim_area.setHintTextColor(Color.parseColor("#feba12"));
                }
            }
        });
        et_aim_area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated on every change, so the search click always sends the current trimmed
                // text, even an empty string.
                areaNameWantSearch = s.toString().trim();
            }
        });
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_aim_area_search:
                // The listener is public, so a view with id img_main_page_right_location can reuse
                // it to open the same search.
                case R.id.img_main_page_right_location:
                    // Both branches clear this shared preference before leaving the page.
                    SherfUtils.setBooleanData("sherf_key_is_refresh_system_switch", false);
                    Intent searchIntent = new Intent(useEBikeFragment.getActivity(), TargetAreaSearchActivity.class);
                    searchIntent.putExtra("latitude", UserLocationService.getInstance().getLat());
                    searchIntent.putExtra("longitude", UserLocationService.getInstance().getLon());
                    searchIntent.putExtra("intent_key_search_area_name", areaNameWantSearch);
                    // The result comes back to the fragment's activity under
                    // Constant.INTENT_GETPREPARE_DATA.
                    useEBikeFragment.getActivity().startActivityForResult(searchIntent, Constant.INTENT_GETPREPARE_DATA);
                    Utils.hideKeyBoard(useEBikeFragment.getActivity());
                    break;

                case R.id.img_main_page_activities:
                    SherfUtils.setBooleanData("sherf_key_is_refresh_system_switch", false);
                    // Logged-in users open the activities list and the notice dot is hidden;
                    // anyone else goes to the register screen with Constant.ACCOUNT_NOLOGIN.
                    if (UserManager.AccountStatus.getIsAccountLogin()) {
                        Intent intent = new Intent(useEBikeFragment.getActivity(), ActivitiesListActivity.class);
                        useEBikeFragment.getActivity().startActivity(intent);
                        // INVISIBLE rather than GONE keeps the dot's space in the layout.
                        view_main_page_activities_notice.setVisibility(View.INVISIBLE);
                    } else {
                        Utils.startRegisterActivity(useEBikeFragment.getActivity(), Constant.ACCOUNT_NOLOGIN);
                    }

                    break;
            }
        }
    };

    @Override
    public void registerUseEBikeFragment(UseEBikeFragment fragment) {
        this.useEBikeFragment = fragment;
    }
}
