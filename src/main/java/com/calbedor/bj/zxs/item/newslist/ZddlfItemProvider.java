/*
 * Binds a row holding a horizontal list of recommendations and turns a tap on one into navigation.
 * bindItem sets up the inner RecyclerView, picks the adapter layout from the summary flag and
 * wires the more link. openRecom maps a recommendation's type to a category, then opens its page
 * from cached data in SubscribeDataManager. If the entry is not cached, it first fetches that
 * category's list behind a loading dialog and caches it. hostActivity holds the same activity
 * passed to the base class and is used for launching screens and for the API calls.
 */
package com.calbedor.bj.zxs.item.newslist;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.api.CallBack;
import com.api.entity.NewsListEntity;
import com.api.entity.SubscribeEntity;
import com.api.entity.ZdRecomEntity;
import com.api.exception.ApiException;
import com.api.service.GetAreaNamesApi;
import com.api.service.GetCnsProductNames;
import com.api.service.GetOsMdchannelList;
import com.api.service.GetQiaoxNames;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.international.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calbedor.bj.zxs.activity.HMActivity;
import com.calbedor.bj.zxs.activity.MainActivityZD;
import com.calbedor.bj.zxs.activity.SubcribeActivity;
import com.calbedor.bj.zxs.adapter.SiteRecomRvAdapter;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.calbedor.bj.zxs.utils.UIUtils;
import com.calbedor.bj.zxs.view.DlfItemDecoration;
import com.calbedor.bj.zxs.view.LoadingDialog;

import java.util.List;

public class ZddlfItemProvider extends BaseNewsItemProvider {

	private Activity hostActivity;

	@Override
	public void convert(BaseViewHolder helper, Object data, int position) {
		bindItem(helper, (NewsListEntity) data, position);
	}

	public ZddlfItemProvider(Activity activity, String listType) {
		super(activity, listType);
		this.hostActivity = activity;
	}

	public void bindItem(BaseViewHolder helper, NewsListEntity entry, int index) {
		// The layout manager is replaced on every bind, but the 12dp spacing decoration is added
		// only when the list has none, so rebinding a recycled row does not stack gaps.
		RecyclerView horizontalRv = helper.itemView.findViewById(R.id.horizontal_recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		if (horizontalRv.getItemDecorationCount() > 0) {
			if (horizontalRv.getItemDecorationAt(0) == null) {
				DlfItemDecoration decoration = new DlfItemDecoration();
				decoration.setSpace(UIUtils.dip2px(activity, 12.0F));
				horizontalRv.addItemDecoration(decoration);
			}
		} else {
			DlfItemDecoration decoration = new DlfItemDecoration();
			decoration.setSpace(UIUtils.dip2px(activity, 12.0F));
			horizontalRv.addItemDecoration(decoration);
		}
		horizontalRv.setLayoutManager(layoutManager);
		SiteRecomRvAdapter adapter;
		// A summary flag of exactly "yes" selects the layout with a summary and tells the adapter
		// to show it; any other value uses the no-summary layout.
		if ("yes".equals(entry.getDlfShowSummary())) {
			adapter = new SiteRecomRvAdapter(com.cns.mc.activity.R.layout.item_news_list_site_recom, entry.getZdDlfList(), true);
		} else {
			adapter = new SiteRecomRvAdapter(com.cns.mc.activity.R.layout.item_news_list_site_recom_nosummary, entry.getZdDlfList(), false);
		}
		horizontalRv.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter quickAdapter, View view, int i) {
				ZdRecomEntity recom = (ZdRecomEntity) quickAdapter.getItem(i);
				// getItem returns null for a position outside the adapter's data, and such taps
				// are ignored.
				if (recom == null) {
					return;
				}
				openRecom(recom);
			}
		});
		// The more link shows only for the flag "yes" and opens SubcribeActivity with argument 2.
		helper.setGone(R.id.tv_more, "yes".equals(entry.getDlfShowMore()))
		      .setText(R.id.tv_dy_recom, entry.getDlfTitle());

		helper.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				activity.startActivity(SubcribeActivity.newIntent(activity, 2));
				NBSActionInstrumentation.onClickEventExit();
			}
		});

	}

	private void openRecom(final ZdRecomEntity recom) {
		// hm recommendations open HMActivity by cname directly and skip the cache lookup.
		if ("hm".equals(recom.getType())) {
			Intent intent = new Intent(hostActivity, HMActivity.class);
			intent.putExtra("cname", recom.getCname());
			hostActivity.startActivity(intent);
		} else {
			final int type;
			final String code;
			// Maps the type to the category number used by the cache and by the API switch below,
			// and to the shouye_code extra; for example, qx gives 2 and "qiaox". Unknown types
			// return without any action.
			if ("df".equals(recom.getType())) {
				type = 0;
				code = "difang";
			} else if ("qx".equals(recom.getType())) {
				type = 2;
				code = "qiaox";
			} else if ("zxcp".equals(recom.getType())) {
				type = 3;
				code = "cnsproduct";
			} else if ("hm".equals(recom.getType())) {
				type = 1;
				code = "huamei";
			} else {
				return;
			}

			// Looks up the recommendation by cname within that category number in the local cache.
			SubscribeEntity subscribed = SubscribeDataManager.getInstance().findEntity(recom.getCname(), type);
			if (subscribed == null) {
				//本地未找到，请求对应列表后再跳转
				final LoadingDialog dialog = new LoadingDialog.Builder(activity)
						.setCancelable(false)
						.create();
				dialog.show();
				CallBack<List<SubscribeEntity>> callBack = new CallBack<List<SubscribeEntity>>
						() {
					@Override
					public void onSuccess(List<SubscribeEntity> result) {
						dialog.cancel();
						// The whole fetched list is cached under its category before it is
						// searched, so a later tap on any entry of that category takes the cached
						// path. If no entry matches the cname, the dialog closes and nothing
						// opens.
						SubscribeDataManager.getInstance().saveByType(result, type);
						SubscribeEntity itemEntity = null;
						for (SubscribeEntity temp : result) {
							if (recom.getCname().equals(temp.getCname())) {
								itemEntity = temp;
								break;
							}
						}
						if (itemEntity != null) {
							Intent intent = new Intent(hostActivity, MainActivityZD.class);
							intent.putExtra("shouye", itemEntity.getName());
							intent.putExtra("shouye_picture", itemEntity.getLogo());
							intent.putExtra("shouye_cname", itemEntity.getCname());
							intent.putExtra("shouye_fname", itemEntity.getFname());
							// is_shouye is "yes" only when this cname equals that of the entity
							// returned by getHomeEntity.
							if (SubscribeDataManager.getInstance().getHomeEntity().getCname().equals(itemEntity
									.getCname())) {
								intent.putExtra("is_shouye", "yes");
							} else {
								intent.putExtra("is_shouye", "no");
							}
							intent.putExtra("shouye_code", code);
							hostActivity.startActivity(intent);
						}
					}

					@Override
					public void onError(ApiException e) {
						dialog.cancel();
						Toast.makeText(hostActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
					}
				};
				// Each mapped type number selects the API that loads that category's list, and all
				// of them report to the same callback.
				switch (type) {
					case 0:
						GetAreaNamesApi apiDy = new GetAreaNamesApi(hostActivity);
						apiDy.loadAreaNames(callBack);
						break;
					case 1:
						GetOsMdchannelList api = new GetOsMdchannelList(hostActivity);
						api.loadSubscribeList(callBack);
						break;
					case 2:
						GetQiaoxNames apiQx = new GetQiaoxNames(hostActivity);
						apiQx.loadQiaoxNames(callBack);
						break;
					case 3:
						GetCnsProductNames apiPro = new GetCnsProductNames(hostActivity);
						apiPro.getCnsProductNames(callBack);
						break;
				}
			} else {
				// The cached path opens the same screen with the same extras as the fetched path,
				// without a network call.
				Intent intent = new Intent(hostActivity, MainActivityZD.class);
				intent.putExtra("shouye", subscribed.getName());
				intent.putExtra("shouye_picture", subscribed.getLogo());
				intent.putExtra("shouye_cname", subscribed.getCname());
				intent.putExtra("shouye_fname", subscribed.getFname());
				if (SubscribeDataManager.getInstance().getHomeEntity().getCname().equals(recom.getCname())) {
					intent.putExtra("is_shouye", "yes");
				} else {
					intent.putExtra("is_shouye", "no");
				}
				intent.putExtra("shouye_code", code);
				hostActivity.startActivity(intent);
			}
		}
	}

	@Override
	public int viewType() {
		// 23 is among the previous-row types for which VideoFourTimeItemProvider hides its top
		// divider.
		return 23;
	}

	@Override
	public int layout() {
		return com.cns.mc.activity.R.layout.item_news_list_zddlf;
	}
}
