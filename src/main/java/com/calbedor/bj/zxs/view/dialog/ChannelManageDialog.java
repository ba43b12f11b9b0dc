/*
 * Dialog fragment for reordering channels and managing subscription sources. bindView builds both
 * lists, then loadData runs a chain that alternates between an io thread and the main thread. In
 * that chain the channels are read and given stable ids, split into shown and hidden lists for the
 * grid adapter, the subscription lists are fetched, and the place list is shown. The radio tabs
 * swap the subscription list and set currentType, which later picks the list that row clicks index
 * into for subscribing, setting the home source or opening MainActivityZD. On dismiss the shown
 * and hidden channels are written back in order and handed to the listener together with the
 * selected channel.
 */
package com.calbedor.bj.zxs.view.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.api.entity.ChannelEntity;
import com.api.entity.SubscribeEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.activity.MainActivityZD;
import com.calbedor.bj.zxs.adapter.ChannelAdapter;
import com.calbedor.bj.zxs.adapter.SubscribeAdapter;
import com.calbedor.bj.zxs.app.AppApplication;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.db.ChannelManager;
import com.calbedor.bj.zxs.event.CancelDingYueEvent;
import com.calbedor.bj.zxs.event.CancelShouYeEvent;
import com.calbedor.bj.zxs.listener.ItemDragHelperCallback;
import com.calbedor.bj.zxs.utils.DialogUtil;
import com.calbedor.bj.zxs.utils.SharePreferences;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.calbedor.bj.zxs.utils.ThreadPool;
import com.calbedor.bj.zxs.utils.ToastUtils;
import com.calbedor.bj.zxs.view.ScrollLinearlayoutManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 栏目管理Dialog
 */
public class ChannelManageDialog extends BaseDialogFragment {
    /**
     * Bundle keys for the four settings that onSaveInstanceState writes and onCreate reads back
     * when the fragment is recreated.
     */
    private static final String LAYOUT_RES_KEY = "bottom_layout_res";
    private static final String HEIGHT_KEY = "bottom_height";
    private static final String DIM_KEY = "bottom_dim";
    private static final String CANCEL_OUTSIDE_KEY = "bottom_cancel_outside";
    private OnDismissListener dismissListener;
    /**
     * After refreshChannelAdapter this is the same list object as loadedChannels. saveChannels
     * refills it in place, and it is the list passed to the dismiss listener.
     */
    private ArrayList<ChannelEntity> channelList;
    private ArrayList<ChannelEntity> loadedChannels;
    /**
     * Both lists are handed by reference to ChannelAdapter in initViews. saveChannels reads them
     * back at dismiss time, in whatever order they hold then.
     */
    private ArrayList<ChannelEntity> shownChannels = new ArrayList<>();///显示的channels
    private ArrayList<ChannelEntity> hiddenChannels = new ArrayList<>();///不显示的channels
    private SubscribeAdapter subscribeAdapter;
    private ChannelAdapter channelAdapter;
    private List<SubscribeEntity> chinaMediaList;
    private List<SubscribeEntity> placeList;
    private List<SubscribeEntity> overseasList;
    private List<SubscribeEntity> cnsList;
    /**
     * 0 is the mine tab, and 1 to 4 are the place, china media, overseas and cns tabs. It starts
     * at 1 to match rbt_df, which initViews checks.
     */
    private int currentType = 1;
    @LayoutRes
    private int layoutRes;// dialog 布局
    private int bottomHeight;// dialog 高度
    private float dimAmount;// 灰度深浅
    private boolean cancelOutside;// 是否点击外部取消
    private AlertDialog deleteDialog;
    private List<SubscribeEntity> mySubscribeList;
    private LinearLayout emptyLayout;
    private TextView moreText;
    /**
     * Set by showWithSelected before the dialog is shown, passed to ChannelAdapter in initViews,
     * replaced when a channel is clicked, and reported on dismiss.
     */
    private String selectedChannel;// 已选中Channel

    public ChannelManageDialog() {
        // The defaults come from the base class, and onCreate overwrites them only when restoring
        // state.
        cancelOutside = super.getCancelOutside();
        dimAmount = super.getDimAmount();
        bottomHeight = super.getHeight();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TopInDialog);
        if (savedInstanceState != null) {
            layoutRes = savedInstanceState.getInt(LAYOUT_RES_KEY);
            bottomHeight = savedInstanceState.getInt(HEIGHT_KEY);
            dimAmount = savedInstanceState.getFloat(DIM_KEY);
            cancelOutside = savedInstanceState.getBoolean(CANCEL_OUTSIDE_KEY);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_channel_manage;
    }

    @Override
    public void bindView(View v) {
        // initViews must run first because the later steps of loadData call notifyDataSetChanged
        // and setNewData on the adapters it creates.
        initViews(v);
        loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(LAYOUT_RES_KEY, layoutRes);// 界面展示布局
        outState.putInt(HEIGHT_KEY, bottomHeight);// 高度
        outState.putFloat(DIM_KEY, dimAmount);// 灰度深浅
        outState.putBoolean(CANCEL_OUTSIDE_KEY, cancelOutside);// 是否点击取消
        super.onSaveInstanceState(outState);
    }


    /**
     * 加载数据
     */
    @SuppressLint("CheckResult")
    private void loadData() {
        // Each observeOn moves the following map onto that scheduler, so loading runs on io and
        // adapter updates run on the main thread. The emitted 0 is passed through unchanged and
        // only drives the steps. If one step throws, the later steps do not run.
        Observable.just(0)
                .observeOn(Schedulers.io())
                .map(this::loadChannels)
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::refreshChannelAdapter)
                .observeOn(Schedulers.io())
                .map(this::loadSubscribes)
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::refreshSubscribeAdapter)
                .subscribe();
    }

    /**
     * 加载 channels
     */
    private Integer loadChannels(Integer i) throws Exception {
        // The stable id is the index in the loaded order. The split into shown and hidden lists
        // happens on the main thread in refreshChannelAdapter.
        loadedChannels = ChannelManager.getInstance().loadAll();
        for (int j = 0; j < loadedChannels.size(); j++) {
            // Ids follow the loaded order, so three channels get 0, 1 and 2.
            loadedChannels.get(j).setStablId(j);
        }
        return i;
    }

    /**
     * 刷新 ChannelAdapter
     */
    private Integer refreshChannelAdapter(Integer integer) throws Exception {
        // Any isShow other than "Y", including null, puts the channel in the hidden list. Both
        // lists are appended to and not cleared. The adapter already holds shownChannels and
        // hiddenChannels from initViews, so notifying is enough to show the filled lists.
        channelList = loadedChannels;
        for (ChannelEntity channelEntity : channelList) {
            if ("Y".equals(channelEntity.isShow)) {
                shownChannels.add(channelEntity);
            } else {
                hiddenChannels.add(channelEntity);
            }
        }
        channelAdapter.notifyDataSetChanged();
        return integer;
    }

    /**
     * 加载 Subscribes 数据
     */
    private Integer loadSubscribes(Integer i) throws Exception {
        // All five lists are replaced on each load. Until this runs they are null, so tabs
        // switched before then hand null to the adapter.
        chinaMediaList = SubscribeDataManager.getInstance().getHuameiList();
        placeList = SubscribeDataManager.getInstance().getDifangList();
        overseasList = SubscribeDataManager.getInstance().getQiaoxiangList();
        cnsList = SubscribeDataManager.getInstance().getCnsproductList();
        mySubscribeList = SubscribeDataManager.getInstance().getSortedSubscribedList();
        return i;
    }


    /**
     * 刷新 SubscribeAdapter
     */
    private Integer refreshSubscribeAdapter(Integer i) throws Exception {
        // placeList is the list for rbt_df, the tab checked in initViews, whichever tab is checked
        // by the time this runs.
        subscribeAdapter.setNewData(placeList);
        return i;
    }

    /**
     * 初始化 views
     */
    private void initViews(View view) {
        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLl);
        moreText = (TextView) view.findViewById(R.id.getmore);
        /**
         * 关闭对话框
         */
        ImageView mImageView = (ImageView) view.findViewById(R.id.channel_close);
        mImageView.setOnClickListener(this::onCloseClick);

        /**
         * 设置标题
         */
        TextView channelTitle = (TextView) view.findViewById(R.id.channel_title);
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            channelTitle.setText(getResources().getString(R.string.j_channelmanagement));
        } else {
            channelTitle.setText(getResources().getString(R.string.f_channelmanagement));
        }
        /**
         * 初始化 RecyclerView
         */
        RecyclerView mChannelRecyclerView = (RecyclerView) view.findViewById(R.id.recy_channel);
        // Four columns. The span lookup below lets channel cells take one column and every other
        // view type fill the row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        mChannelRecyclerView.setLayoutManager(gridLayoutManager);
        mChannelRecyclerView.setNestedScrollingEnabled(false);
        //设置换位
        ItemTouchHelper.Callback callback = new ItemDragHelperCallback();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mChannelRecyclerView);
        channelAdapter = new ChannelAdapter(getActivity(), helper, shownChannels, hiddenChannels, AppApplication.textFont, selectedChannel);
        channelAdapter.setOnMyChannelClickListener(myChannelClickListener);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A position whose type is neither TYPE_MY_ITEM nor TYPE_OTHER_ITEM returns 4 and
                // so takes all four columns of the grid.
                int viewType = channelAdapter.getItemViewType(position);
                // channel items take a single cell, all others span the full row
                return (viewType == ChannelAdapter.TYPE_MY_ITEM || viewType == ChannelAdapter.TYPE_OTHER_ITEM) ? 1 : 4;
            }
        });
        mChannelRecyclerView.setAdapter(channelAdapter);


        RadioGroup group = (RadioGroup) view.findViewById(R.id.radiogroup_dy);
        // The check happens before the listener is set, so onTabChecked is not called for this
        // first selection.
        group.check(R.id.rbt_df);
        group.setOnCheckedChangeListener(this::onTabChecked);

        /**
         * 初始化 SubscribeRecyclerView
         */
        RecyclerView mRecycleView = (RecyclerView) view.findViewById(R.id.rv_right);
        mRecycleView.setLayoutManager(new ScrollLinearlayoutManager(getActivity()));
        if (mRecycleView.getItemAnimator() != null) {
            // A change duration of 0 makes the notifyItemChanged calls after a subscribe or home
            // change redraw the row without a change animation.
            mRecycleView.getItemAnimator().setChangeDuration(0);
        }
        // placeList is still null here, and the real data arrives later through setNewData in
        // refreshSubscribeAdapter.
        subscribeAdapter = new SubscribeAdapter(R.layout.dish_item_layout_new, placeList, AppApplication.textFont, getActivity());
        subscribeAdapter.setOnItemChildClickListener(itemChildClickListener);
        mRecycleView.setNestedScrollingEnabled(false);
        mRecycleView.setAdapter(subscribeAdapter);
        /**
         * 底部Tab栏
         */
        if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
            ((RadioButton) view.findViewById(R.id.rbt_df)).setText(this.getString(R.string.j_place));
            ((RadioButton) view.findViewById(R.id.rbt_hm)).setText(R.string.j_chinamedia);
            ((RadioButton) view.findViewById(R.id.rbt_qx)).setText(R.string.j_overseas_chinesehometown);
            ((RadioButton) view.findViewById(R.id.rbt_cns)).setText(this.getString(R.string.j_cns_product));
        } else {
            ((RadioButton) view.findViewById(R.id.rbt_df)).setText(this.getString(R.string.f_place));
            ((RadioButton) view.findViewById(R.id.rbt_hm)).setText(R.string.f_chinamedia);
            ((RadioButton) view.findViewById(R.id.rbt_qx)).setText(R.string.f_overseas_chinesehometown);
            ((RadioButton) view.findViewById(R.id.rbt_cns)).setText(this.getString(R.string.f_cns_product));
        }
        // Checking rbt_hm goes through the group listener, so it switches to the china media list
        // just like tapping that tab.
        moreText.setOnClickListener(v -> onMoreClick(group, v));
    }

    /**
     * 关闭按钮点击
     *
     * @param v 按钮自身
     */
    private void onCloseClick(View v) {
        this.dismiss();
    }

    private void onTabChecked(RadioGroup group, int checkedId) {
        // subscribeAdapter is created later in initViews than the listener is registered, so a
        // change before then is ignored.
        if (subscribeAdapter != null) {
            switch (checkedId) {
                case R.id.rbt_mine:
                    // mySubscribeList is null until loadSubscribes has run, so an empty list is
                    // made then. The list is refilled in place so the adapter keeps the same
                    // instance.
                    if (mySubscribeList == null) {
                        mySubscribeList = new ArrayList<>();
                    }
                    mySubscribeList.clear();
                    mySubscribeList.addAll(SubscribeDataManager.getInstance().getSortedSubscribedList());
                    // The empty layout is shown only on the mine tab with no subscriptions, and
                    // every other tab hides it.
                    if (mySubscribeList.size() > 0) {
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    // Only the mine tab turns grouping on, and the other four tabs turn it off
                    // again.
                    subscribeAdapter.setGroupByCode(true);
                    subscribeAdapter.setNewData(mySubscribeList);
                    currentType = 0;
                    break;
                case R.id.rbt_df:// 地方媒体
                    emptyLayout.setVisibility(View.GONE);
                    subscribeAdapter.setGroupByCode(false);
                    subscribeAdapter.setNewData(placeList);
                    currentType = 1;
                    break;
                case R.id.rbt_hm:// 华媒体
                    emptyLayout.setVisibility(View.GONE);
                    subscribeAdapter.setGroupByCode(false);
                    subscribeAdapter.setNewData(chinaMediaList);
                    currentType = 2;
                    break;
                case R.id.rbt_qx:// 侨乡媒体
                    emptyLayout.setVisibility(View.GONE);
                    subscribeAdapter.setGroupByCode(false);
                    subscribeAdapter.setNewData(overseasList);
                    currentType = 3;
                    break;
                case R.id.rbt_cns:
                    emptyLayout.setVisibility(View.GONE);
                    subscribeAdapter.setGroupByCode(false);
                    subscribeAdapter.setNewData(cnsList);
                    currentType = 4;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 更多点击事件
     */
    private static void onMoreClick(RadioGroup group, View v) {
        group.check(R.id.rbt_hm);
    }

    /**
     * The field initializer binds this instance's onItemChildClick and is passed to the adapter in
     * initViews.
     */
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = this::onItemChildClick;

    /**
     * i indexes the list that matches currentType. A currentType outside 0 to 4 does nothing in
     * any branch.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        switch (view.getId()) {
            case R.id.dingyue:    // 订阅
                // The flag is stored as "true" before the dialog opens, so it appears only once
                // while that preference stays set. The tap counts whether it subscribes or
                // unsubscribes.
                if ("false".equals(SharePreferences.getUserInfo(getActivity(), "hasdingyue", "false"))) {
                    SharePreferences.setUserInfo(getActivity(), "hasdingyue", "true");
                    DialogUtil.showFirstSubscribeDialog((Context) getActivity());
                }
                switch (currentType) {
                    case 1:
                        toggleSubscribe(placeList.get(i), i);
                        break;
                    case 2:
                        toggleSubscribe(chinaMediaList.get(i), i);
                        break;
                    case 3:
                        toggleSubscribe(overseasList.get(i), i);
                        break;
                    case 4:
                        toggleSubscribe(cnsList.get(i), i);
                        break;
                    case 0:
                        toggleSubscribe(mySubscribeList.get(i), i);
                        break;
                }
                break;
            case R.id.shouye:    // 首页
                switch (currentType) {
                    case 1:
                        // The type argument is the tab's currentType minus one. On the mine tab it
                        // comes from typeOf for that entry instead.
                        showSetHomeDialog(placeList.get(i), 0, i);
                        break;
                    case 2:
                        showSetHomeDialog(chinaMediaList.get(i), 1, i);
                        break;
                    case 3:
                        showSetHomeDialog(overseasList.get(i), 2, i);
                        break;
                    case 4:
                        showSetHomeDialog(cnsList.get(i), 3, i);
                        break;
                    case 0:
                        showSetHomeDialog(mySubscribeList.get(i), SubscribeDataManager.getInstance().typeOf(mySubscribeList.get(i)), i);
                        break;
                }
                break;
            case R.id.text:
                switch (currentType) {
                    case 1:
                        openHomeActivity(placeList, i);
                        break;
                    case 2:
                        openHomeActivity(chinaMediaList, i);
                        break;
                    case 3:
                        openHomeActivity(overseasList, i);
                        break;
                    case 4:
                        openHomeActivity(cnsList, i);
                        break;
                    case 0:
                        openHomeActivity(mySubscribeList, i);
                        break;
                    default:
                        break;

                }
                break;
            default:
                break;

        }
    }

    /**
     * A channel click records the channel and dismisses the dialog, which leads to onDismiss
     * saving the order and informing the listener.
     */
    private ChannelAdapter.OnMyChannelClickListener myChannelClickListener = new ChannelAdapter.OnMyChannelClickListener() {
        @Override
        public void onChannelClick(String channel) {
            selectedChannel = channel;
            ChannelManageDialog.this.dismiss();
        }
    };

    public void showWithSelected(String selectedChannelValue, FragmentManager fm) {
        // A null value becomes an empty string, so selectedChannel is never null when set here.
        if (selectedChannelValue == null) selectedChannelValue = "";
        selectedChannel = selectedChannelValue;
        super.show(fm);
    }

    /**
     * 打开某一网站
     *
     * @param i :点击的Item位置
     */
    private void openHomeActivity(List<SubscribeEntity> subscribeList, int i) {
        Intent shouyedaohang = new Intent(getActivity(), MainActivityZD.class);
        shouyedaohang.putExtra("shouye", subscribeList.get(i).getName());
        shouyedaohang.putExtra("shouye_picture", subscribeList.get(i).getLogo());
        shouyedaohang.putExtra("shouye_code", subscribeList.get(i).getCode());
        shouyedaohang.putExtra("shouye_cname", subscribeList.get(i).getCname());
        shouyedaohang.putExtra("shouye_fname", subscribeList.get(i).getFname());
        // Matching is by name against the current home entity. When it matches, the intent is
        // marked as home and FLAG_ACTIVITY_CLEAR_TOP is added.
        if (SubscribeDataManager.getInstance().getHomeEntity().getName().equals(subscribeList.get(i).getName())) {
            shouyedaohang.putExtra("is_shouye", "yes");
            shouyedaohang.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            shouyedaohang.putExtra("is_shouye", "no");
        }

        startActivity(shouyedaohang);
        // The dialog is closed after the activity is started, and that closing triggers onDismiss.
        this.dismiss();
    }

    /**
     * 切换订阅
     */
    private void toggleSubscribe(SubscribeEntity subscribeEntity, int position) {
        // There are three outcomes. A subscribed entry that is the home shows toast 2 and nothing
        // changes. A subscribed entry that is not the home shows toast 1, is unsubscribed and
        // posts an event with false. An unsubscribed entry shows toast 0, is subscribed and posts
        // an event.
        if (SubscribeDataManager.getInstance().isSubscribedEntity(subscribeEntity)) {
            if (SubscribeDataManager.getInstance().getHomeEntity().getName().equals(subscribeEntity.getName())) {
                ToastUtils.showSubscribeToast(getActivity(), 2);
            } else {
                ToastUtils.showSubscribeToast(getActivity(), 1);
                SubscribeDataManager.getInstance().unsubscribe(subscribeEntity);
                EventBus.getDefault().post(new CancelDingYueEvent(null, false));
            }
        } else {
            ToastUtils.showSubscribeToast(getActivity(), 0);
            SubscribeDataManager.getInstance().subscribe(subscribeEntity);
            EventBus.getDefault().post(new CancelDingYueEvent(null));
        }
        // Data positions are shifted by the header count, so position 3 with one header refreshes
        // adapter row 4.
        subscribeAdapter.notifyItemChanged(position + subscribeAdapter.getHeaderLayoutCount());
    }

    /**
     * 首页设置
     */
    private void showSetHomeDialog(SubscribeEntity subscribeEntity, int type, int pos) {
        // A new dialog is built only when none is open, so a second tap while one is showing does
        // nothing.
        if (deleteDialog == null) {
            deleteDialog = new AlertDialog.Builder(getActivity()).create();
            // The dialog is shown before setContentView so its own layout is already installed and
            // the custom layout replaces it instead of being overwritten.
            deleteDialog.show();
            deleteDialog.setOnCancelListener(this::onDeleteDialogCancel);
            Window window = deleteDialog.getWindow();
            if (window == null) return;
            window.setContentView(R.layout.dialog_zhandian_delete_new);
            TextView tv_content = (TextView) window.findViewById(R.id.version_shuoming);
            Button btn_update = (Button) window.findViewById(R.id.btn_update);
            Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);
            ImageView close = (ImageView) window.findViewById(R.id.close);
            String cname = SubscribeDataManager.getInstance().getHomeEntity().getName();
            String name = subscribeEntity.getName();
            // The message offers to set the home when the tapped entry is not the home, and to
            // cancel it when it is. With a textFont that is neither language, the layout's own
            // text stays.
            if (!cname.equals(name)) {
                if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                    tv_content.setText(this.getString(R.string.j_set_subscription_home));
                    btn_update.setText(this.getString(R.string.j_ok));
                } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                    tv_content.setText(this.getString(R.string.f_set_subscription_home));
                    btn_update.setText(this.getString(R.string.f_ok));
                }
            } else {
                if (AppConstant.jianLanguage.equals(AppApplication.textFont)) {
                    tv_content.setText(this.getString(R.string.j_cancel_subscription_home));
                    btn_update.setText(this.getString(R.string.j_ok));
                } else if (AppConstant.fanLanguage.equals(AppApplication.textFont)) {
                    tv_content.setText(this.getString(R.string.f_cancel_subscription_home));
                    btn_update.setText(this.getString(R.string.f_ok));
                }
            }

            // cname and name are captured when the dialog is built and compared again when the
            // button is pressed.
            btn_update.setOnClickListener(v -> confirmHomeChange(cname, subscribeEntity, name, pos, v));
            btn_cancel.setOnClickListener(this::onDialogCancel);
            close.setOnClickListener(this::onDialogClose);
            deleteDialog.show();
        }
    }

    /**
     * Cancel, the cancel button and the close icon all dismiss the dialog and clear the field, so
     * the next tap builds a fresh dialog.
     */
    private void onDeleteDialogCancel(DialogInterface dialog) {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    /**
     * When the home is "main" or another entry, the tapped entry is subscribed if needed and
     * becomes home. When it is already home, the home is cleared with null. Example: home "main"
     * and tapping "X" subscribes X if it is not yet subscribed, then sets X as home.
     */
    private void confirmHomeChange(String cname, SubscribeEntity subscribeEntity, String name, int pos, View v) {
        if ("main".equals(cname)) {
            if (!SubscribeDataManager.getInstance().isSubscribedEntity(subscribeEntity)) {
                SubscribeDataManager.getInstance().subscribe(subscribeEntity);
                EventBus.getDefault().post(new CancelDingYueEvent(null));
            }
            SubscribeDataManager.getInstance().setHomeEntity(subscribeEntity);
        } else if (!cname.equals(name)) {
            if (!SubscribeDataManager.getInstance().isSubscribedEntity(subscribeEntity)) {
                SubscribeDataManager.getInstance().subscribe(subscribeEntity);
                EventBus.getDefault().post(new CancelDingYueEvent(null));
            }
            SubscribeDataManager.getInstance().setHomeEntity(subscribeEntity);
        } else {
            SubscribeDataManager.getInstance().setHomeEntity((SubscribeEntity) null);
        }
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        // Only the tapped row is refreshed, with the same header offset as in toggleSubscribe, and
        // then a CancelShouYeEvent is posted.
        subscribeAdapter.notifyItemChanged(pos + subscribeAdapter.getHeaderLayoutCount());
        EventBus.getDefault().post(new CancelShouYeEvent(null));
    }

    private void onDialogCancel(View v) {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }

    private void onDialogClose(View v) {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
    }


    /**
     * 存储 channels
     */
    private void saveChannels() {
        // The saved order is the shown channels first, then the hidden ones, each in its current
        // order after dragging. The database write runs off the main thread. Nothing is saved
        // before the channels have been loaded.
        if (channelList == null) {
            return;
        }
        channelList.clear();
        channelList.addAll(shownChannels);
        channelList.addAll(hiddenChannels);
        ThreadPool.getExecutor().submit(() -> saveChannelsToDb());
    }

    private void saveChannelsToDb() {
        // This runs on a ThreadPool thread and reads the channelList field as it is when the task
        // runs.
        ChannelManager.getInstance().replaceAll(channelList);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Saving happens before the listener call, so the listener gets the reordered list. If the
        // dialog closes before the channels load, channelList is null and the listener receives
        // null.
        saveChannels();
        if (dismissListener != null) {
            dismissListener.onDismiss(channelList, selectedChannel);
        }
        super.onDismiss(dialog);
    }


    // 回调接口
    public interface OnDismissListener {
        void onDismiss(ArrayList<ChannelEntity> myChannelList, String selectedChannel);
    }

    /**
     * 关闭监听
     */
    public void setOnDismissListener(OnDismissListener listener) {
        // Only one listener is held, and a later call replaces the earlier one.
        dismissListener = listener;
    }

}
