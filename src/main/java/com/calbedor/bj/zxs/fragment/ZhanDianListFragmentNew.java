/*
 * Shows channel lists in five radio tabs (the user's subscriptions, place, media, overseas and
 * cns) through one RecyclerView, whose adapter data is swapped on each tab change while
 * currentType records which list the item positions refer to. All lists come from the
 * SubscribeDataManager singleton. Taps on an item's child views toggle a subscription, open a
 * dialog that sets or clears the home channel, or open MainActivityZD for that channel. Each
 * change is posted as an EventBus event, which this fragment also receives, so it reloads the
 * lists and feeds the visible tab again.
 */
package com.calbedor.bj.zxs.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.api.entity.SubscribeEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.gyf.barlibrary.ImmersionBar;
import com.calbedor.bj.zxs.activity.MainActivity;
import com.calbedor.bj.zxs.activity.MainActivityZD;
import com.calbedor.bj.zxs.adapter.SubscribeAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.base.BaseFragment;
import com.calbedor.bj.zxs.event.CancelDingYueEvent;
import com.calbedor.bj.zxs.event.CancelShouYeEvent;
import com.calbedor.bj.zxs.event.ChangeTextFont;
import com.calbedor.bj.zxs.fragment.news.NewsFragment;
import com.calbedor.bj.zxs.utils.DialogUtil;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.view.ScrollLinearlayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZhanDianListFragmentNew extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * mineList holds the user's subscribed entities; the other four are full catalogues per tab,
     * reloaded together by loadSubscribeLists.
     */
    private List<SubscribeEntity> mediaList, placeList, overseasList, cnsList, mineList;
    private SubscribeAdapter adapter;
    private RadioGroup tabGroup;
    private View rootView;
    private TextView allSiteText, gotoSubscribeText;
    private LinearLayout emptyLayout;
    private TextView getMoreText;
    private TextView noSubscribeText;
    /**
     * Non-null only while the home-channel dialog is open; showDeleteDialog builds nothing while
     * it is set, so repeated taps cannot stack dialogs.
     */
    private AlertDialog dialog;

    /**
     * 0: mine 1:place 2:media 3:overseas 4:cns
     */
    private int currentType = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration happens here rather than in onCreateView, so the three @Subscribe handlers
        // below can fire before views exist; two of them guard on a null adapter for that case.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.zhandian_main_new, container, false);
        // The subscribed list is fetched first so the mine tab has a list object to clear and
        // refill when it is selected.
        mineList = SubscribeDataManager.getInstance().getSubscribedList();
        initViews();
        bindTabClicks();
        refreshLabels();
        loadSubscribeLists();
        adapter.setNewData(placeList);
        return rootView;
    }

    private void loadSubscribeLists() {
        mediaList = SubscribeDataManager.getInstance().getHuameiList();
        placeList = SubscribeDataManager.getInstance().getDifangList();
        overseasList = SubscribeDataManager.getInstance().getQiaoxiangList();
        cnsList = SubscribeDataManager.getInstance().getCnsproductList();
    }

    private void refreshLabels() {
        // Picks the simplified or traditional string set by comparing the app-wide textFont with
        // jianLanguage; any other value falls to the traditional branch.
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            ((RadioButton) rootView.findViewById(R.id.rbt_df)).setText(getString(R.string.j_place));
            ((RadioButton) rootView.findViewById(R.id.rbt_hm)).setText(R.string.j_chinamedia);
            ((RadioButton) rootView.findViewById(R.id.rbt_qx)).setText(R.string.j_overseas_chinesehometown);
            ((RadioButton) rootView.findViewById(R.id.rbt_cns)).setText(getString(R.string.j_cns_product));
            gotoSubscribeText.setText(activity.getResources().getString(R.string.j_mysubscriptions));
            allSiteText.setText(activity.getResources().getString(R.string.j_allsite));
        } else {
            ((RadioButton) rootView.findViewById(R.id.rbt_df)).setText(getString(R.string.f_place));
            ((RadioButton) rootView.findViewById(R.id.rbt_hm)).setText(R.string.f_chinamedia);
            ((RadioButton) rootView.findViewById(R.id.rbt_qx)).setText(R.string.f_overseas_chinesehometown);
            ((RadioButton) rootView.findViewById(R.id.rbt_cns)).setText(getString(R.string.f_cns_product));
            gotoSubscribeText.setText(activity.getResources().getString(R.string.f_mysubscriptions));
            allSiteText.setText(activity.getResources().getString(R.string.f_allsite));
        }
        ((RadioButton) rootView.findViewById(R.id.rbt_mine)).setText(getString(R.string.subscribe_mine));
        noSubscribeText.setText(activity.getResources().getString(R.string.no_dingyue_string));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The subscribed list is re-read only when the fragment becomes visible on the mine tab
        // (currentType 0), since subscriptions may have changed while it was hidden; other tabs
        // keep their data.
        if (!hidden && currentType == 0) {
            mineList = SubscribeDataManager.getInstance().getSubscribedList();
            // A null or empty result shows the empty-state layout instead of hiding it.
            if (mineList != null && mineList.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // Only the mine tab turns on grouping by code; every other tab turns it off before
            // setting data.
            adapter.setGroupByCode(true);
            adapter.setNewData(mineList);
        }
    }

    private void bindTabClicks() {
        gotoSubscribeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The jump to subscriptions only works when the host is MainActivity; under any
                // other activity the tap does nothing.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).switchTab(0);
                    ((MainActivity) activity).switchToFragment(NewsFragment.class, "dy");
                }
            }
        });
        getMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking the media button fires the tab listener, which swaps in mediaList and
                // sets currentType to 2.
                tabGroup.check(R.id.rbt_hm);
            }
        });
    }

    private void initViews() {
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.emptyLl);
        getMoreText = (TextView) rootView.findViewById(R.id.getmore);
        noSubscribeText = (TextView) rootView.findViewById(R.id.tvNoSubscribe);
        ConstraintLayout bar = (ConstraintLayout) rootView.findViewById(com.cns.mc.international.R.id.head_bar);
        // Top padding equal to the status bar height keeps the header bar's content below the
        // status bar.
        bar.setPadding(0, ImmersionBar.getStatusBarHeight(activity), 0 , 0);
        allSiteText = (TextView) rootView.findViewById(R.id.detail_title);
        gotoSubscribeText = (TextView) rootView.findViewById(R.id.goto_dy);
        gotoSubscribeText.setVisibility(View.VISIBLE);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup_dy);
        tabGroup.check(R.id.rbt_df);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                // The listener can be called before the adapter is assigned further down in
                // initViews; returning early avoids setting data on a null adapter.
                if (adapter == null) return;
                switch (checkedId) {
                    case R.id.rbt_df:
                        emptyLayout.setVisibility(View.GONE);
                        adapter.setGroupByCode(false);
                        adapter.setNewData(placeList);
                        currentType = 1;
                        break;
                    case R.id.rbt_hm:
                        emptyLayout.setVisibility(View.GONE);
                        adapter.setGroupByCode(false);
                        adapter.setNewData(mediaList);
                        currentType = 2;
                        break;
                    case R.id.rbt_mine:
                        // The existing mineList object is emptied and refilled rather than
                        // replaced, so it must already be non-null, as set in onCreateView.
                        mineList.clear();
                        mineList.addAll(SubscribeDataManager.getInstance().getSubscribedList());
                        if (mineList.size() > 0) {
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        adapter.setGroupByCode(true);
                        adapter.setNewData(mineList);
                        currentType = 0;
                        break;
                    case R.id.rbt_qx:
                        emptyLayout.setVisibility(View.GONE);
                        adapter.setGroupByCode(false);
                        adapter.setNewData(overseasList);
                        currentType = 3;
                        break;
                    case R.id.rbt_cns:
                        emptyLayout.setVisibility(View.GONE);
                        adapter.setGroupByCode(false);
                        adapter.setNewData(cnsList);
                        currentType = 4;
                        break;
                }
            }
        });
        tabGroup.check(R.id.rbt_df);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_right);
        recyclerView.setLayoutManager(new ScrollLinearlayoutManager(activity));
        // A zero change duration stops the default cross-fade when toggleSubscribe calls
        // notifyItemChanged on one row.
        recyclerView.getItemAnimator().setChangeDuration(0);
        // placeList may still be null here on first creation; onCreateView supplies the loaded
        // list right after initViews returns.
        adapter = new SubscribeAdapter(R.layout.dish_item_layout_new, placeList, AppApplication.textFont, activity);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.shouye:
                        // The tab type passed on is currentType minus one for the four catalogue
                        // tabs (media, currentType 2, passes 1). On the mine tab, where rows mix
                        // kinds, typeOf works out each row's kind instead.
                        switch (currentType) {
                            case 0:
                                showDeleteDialog(mineList.get(position), position, SubscribeDataManager.getInstance().typeOf(mineList.get(position)));
                                break;
                            case 1:
                                showDeleteDialog(placeList.get(position), position, 0);
                                break;
                            case 2:
                                showDeleteDialog(mediaList.get(position), position, 1);
                                break;
                            case 3:
                                showDeleteDialog(overseasList.get(position), position, 2);
                                break;
                            case 4:
                                showDeleteDialog(cnsList.get(position), position, 3);
                                break;
                        }
                        break;
                    case R.id.dingyue:
                        // The preference is set to "true" before the dialog is shown, so the
                        // first-subscribe dialog appears once per stored user info; a missing key
                        // reads as "false".
                        if ("false".equals((String)SharePreferences.getUserInfo(getActivity(), "hasdingyue", "false"))) {
                            SharePreferences.setUserInfo(getActivity(), "hasdingyue", "true");
                            DialogUtil.showFirstSubscribeDialog(activity);
                        }
                        switch (currentType) {
                            case 0:
                                toggleSubscribe(mineList.get(position), position, SubscribeDataManager.getInstance().typeOf(mineList.get(position)));
                                break;
                            case 1:
                                toggleSubscribe(placeList.get(position), position, 0);
                                break;
                            case 2:
                                toggleSubscribe(mediaList.get(position), position, 1);
                                break;
                            case 3:
                                toggleSubscribe(overseasList.get(position), position, 2);
                                break;
                            case 4:
                                toggleSubscribe(cnsList.get(position), position, 3);
                                break;
                        }
                        break;
                    // A tap on the row's text view opens the channel from whichever list matches
                    // the visible tab.
                    case com.bumptech.glide.R.id.text:
                        switch (currentType) {
                            case 0:
                                openChannel(mineList, position);
                                break;
                            case 1:
                                openChannel(placeList, position);
                                break;
                            case 2:
                                openChannel(mediaList, position);
                                break;
                            case 3:
                                openChannel(overseasList, position);
                                break;
                            case 4:
                                openChannel(cnsList, position);
                                break;
                        }
                        break;
                }
            }
        });
        // Nested scrolling is turned off so the list does not take part in a scrolling parent's
        // nested scroll handling.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Packs the row's name, logo, code and both localized names as extras for MainActivityZD. The
     * name comparison below needs a non-null home entity.
     */
    private void openChannel(List<SubscribeEntity> list, int position) {
        Intent intent = new Intent(getActivity(), MainActivityZD.class);
        intent.putExtra("shouye", list.get(position).getName());
        intent.putExtra("shouye_picture", list.get(position).getLogo());
        intent.putExtra("shouye_code", list.get(position).getCode());
        intent.putExtra("shouye_cname", list.get(position).getCname());
        intent.putExtra("shouye_fname", list.get(position).getFname());
        // For the home channel, is_shouye is "yes" and FLAG_ACTIVITY_CLEAR_TOP is added, so an
        // existing MainActivityZD in the task is brought forward with the activities above it
        // cleared; other channels start a new one with "no".
        if (SubscribeDataManager
                .getInstance().getHomeEntity().getName()
                .equals(list.get(position).getName())) {
            intent.putExtra("is_shouye", "yes");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            intent.putExtra("is_shouye", "no");
        }
        startActivity(intent);
    }

    private void toggleSubscribe(SubscribeEntity entity, int position, int tabType) {
        // Three outcomes: a subscribed home channel only shows toast 2 and stays subscribed; any
        // other subscribed channel is unsubscribed with toast 1; an unsubscribed one is subscribed
        // with toast 0.
        if (SubscribeDataManager.getInstance().isSubscribedEntity(entity)) {
            if (SubscribeDataManager.getInstance().getHomeEntity().getName().equals(entity.getName())) {
                ToastUtils.showSubscribeToast(getActivity(), 2);
            } else {
                ToastUtils.showSubscribeToast(getActivity(), 1);
                SubscribeDataManager.getInstance().unsubscribe(entity);
                // This fragment is itself a subscriber, and with the default posting thread mode
                // EventBus runs onCancelDingYue inside this post. That means the lists are
                // reloaded before the row refresh below.
                EventBus.getDefault().post(new CancelDingYueEvent(null, false));
            }
        } else {
            ToastUtils.showSubscribeToast(getActivity(), 0);
            SubscribeDataManager.getInstance().subscribe(entity);
            EventBus.getDefault().post(new CancelDingYueEvent(null));
        }
        // Adapter positions count header views, so the header count is added; with one header,
        // list position 3 refreshes adapter row 4.
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
    }

    private void showDeleteDialog(final SubscribeEntity entity, int position, int tabType) {
        if (dialog == null) {
            // The dialog is shown before its window content is replaced, so the custom layout set
            // below replaces the AlertDialog's own content, which is installed when the dialog is
            // first created.
            dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.show();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // Every close path (cancel, cancel button, close icon, confirm) dismisses the
                    // dialog and clears the field, so the next tap builds a new dialog.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
            Window window = dialog.getWindow();
            window.setContentView(R.layout.dialog_zhandian_delete_new);
            TextView version_shuoming = (TextView) window
                    .findViewById(R.id.version_shuoming);
            Button button_gengxin = (Button) window.findViewById(R.id.btn_update);
            Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
            ImageView close = (ImageView) window.findViewById(R.id.close);
            // Both names are captured once when the dialog is built, so the confirm handler
            // decides with the home channel as it was at that moment.
            final String homeName = SubscribeDataManager.getInstance().getHomeEntity().getName();
            final String entityName = entity.getName();
            // Tapping a channel that is not home asks to set it as home; tapping the current home
            // asks to remove it. Only the two language values are handled, so for any other
            // textFont the layout's default texts remain.
            if (!homeName.equals(entityName)) {
                if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                    version_shuoming.setText(getString(R.string.j_set_subscription_home));
                    button_gengxin.setText(getString(R.string.j_ok));
                } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                    version_shuoming.setText(getString(R.string.f_set_subscription_home));
                    button_gengxin.setText(getString(R.string.f_ok));
                }
            } else {
                if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                    version_shuoming.setText(getString(R.string.j_cancel_subscription_home));
                    button_gengxin.setText(getString(R.string.j_ok));
                } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                    version_shuoming.setText(getString(R.string.f_cancel_subscription_home));
                    button_gengxin.setText(getString(R.string.f_ok));
                }
            }
            button_gengxin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "main" test runs first, so when the home name is "main" the entity is
                    // always made home, even if its own name is also "main". A channel made home
                    // is subscribed first if needed, with the same event toggleSubscribe posts.
                    if ("main".equals(homeName)) {
                        if (!SubscribeDataManager.getInstance().isSubscribedEntity(entity)) {
                            SubscribeDataManager.getInstance().subscribe(entity);
                            EventBus.getDefault().post(new CancelDingYueEvent(null));
                        }
                        SubscribeDataManager.getInstance().setHomeEntity(entity);
                    } else if (homeName.equals(entityName)) {
                        // Confirming on the current home channel clears the home setting.
                        SubscribeDataManager.getInstance().setHomeEntity(null);
                    } else {
                        if (!SubscribeDataManager.getInstance().isSubscribedEntity(entity)) {
                            SubscribeDataManager.getInstance().subscribe(entity);
                            EventBus.getDefault().post(new CancelDingYueEvent(null));
                        }
                        SubscribeDataManager.getInstance().setHomeEntity(entity);
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    // A full refresh is needed because the previous home row and the new one may
                    // both change.
                    adapter.notifyDataSetChanged();
                    // This fragment also receives CancelShouYeEvent, which reloads the lists and
                    // feeds the visible catalogue tab again.
                    EventBus.getDefault().post(new CancelShouYeEvent(null));
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
            // The second show call re-shows the dialog after its content and listeners are set up.
            dialog.show();
        }
    }

    @Subscribe()
    public void onChangeTextFont(ChangeTextFont event) {
        // Relabels the tabs and passes the new textFont to the adapter so its rows switch language
        // too.
        refreshLabels();
        adapter.setCurrentType(AppApplication.textFont);
    }

    @Subscribe()
    public void onCancelDingYue(CancelDingYueEvent event) {
        refreshCurrentList();
    }

    private void refreshCurrentList() {
        // The lists are reloaded even before the adapter exists, so they are fresh when
        // onCreateView sets the data.
        loadSubscribeLists();
        if (adapter == null) return;
        // There is no case for the mine tab (0), so its rows are not set again here;
        // onHiddenChanged and selecting the mine tab reload them.
        switch (currentType) {
            case 1:
                adapter.setGroupByCode(false);
                adapter.setNewData(placeList);
                break;
            case 2:
                adapter.setGroupByCode(false);
                adapter.setNewData(mediaList);
                break;
            case 3:
                adapter.setGroupByCode(false);
                adapter.setNewData(overseasList);
                break;
            case 4:
                adapter.setGroupByCode(false);
                adapter.setNewData(cnsList);
                break;
        }
    }

    @Subscribe()
    public void onCancelShouYe(CancelShouYeEvent event) {
        // A home-channel change refreshes the visible catalogue tab, as a subscription change
        // does.
        refreshCurrentList();
    }
}
