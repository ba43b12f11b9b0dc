/*
 * Binds rows of a subscription list. Each row has a name, a subscribe button and a set-as-home
 * button, styled from SubscribeDataManager with text chosen by currentType. Clicks on three child
 * views are registered, so the owner handles them through the base adapter's child-click listener.
 * Each row may also start a section, in one of three modes: by code category when groupByCode is
 * set, by continent when the item has one, and otherwise by a per-row cpt flag. A section marker
 * appears wherever a row's key differs from the previous item's, so items with equal keys must sit
 * next to each other in the data.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.api.entity.SubscribeEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.utils.SubscribeDataManager;
import com.calbedor.bj.zxs.utils.UIUtils;

import java.util.List;

public class SubscribeAdapter extends BaseQuickAdapter<SubscribeEntity, BaseViewHolder> {
    /**
     * If equal to AppConstant.jianLanguage, rows use getName and the j_ strings; any other value
     * uses getFname and the f_ strings. getContinentLabel also needs AppConstant.fanLanguage to
     * return f_ labels, and gives an empty string otherwise.
     */
    private String currentType; //当前显示类型
    /**
     * Used for dp conversion and resource lookups instead of the base class's mContext.
     */
    private Context context;
    /**
     * Its setter does not notify the adapter, so set it before the data is shown, or refresh
     * afterwards.
     */
    private boolean groupByCode = false; // 是否按大类（code）来分组

    public SubscribeAdapter(@LayoutRes int layoutResId, @Nullable List<SubscribeEntity> data, String currentType, Context context) {
        super(layoutResId, data);
        this.currentType = currentType;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SubscribeEntity item) {
        bindItem(helper, item);
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
        // Rebinds every row so that names and button strings switch language at once.
        notifyDataSetChanged();
    }

    public void setGroupByCode(boolean byCode) {
        this.groupByCode = byCode;
    }

    protected void bindItem(BaseViewHolder holder, SubscribeEntity item) {
        // Used directly as the data index, both for the last-row check and for getItem(position -
        // 1), so the grouping assumes the adapter has no header views.
        int position = holder.getAdapterPosition();
        View viewLine = holder.getView(R.id.root_view);
        // Every row gets 18dp left and 10dp right padding; only the last row also gets 20dp bottom
        // padding.
        if (position == getData().size() - 1) {  //最后一个
            viewLine.setPadding(UIUtils.dip2px(context, 18.0F), 0, UIUtils.dip2px(context, 10.0F),
                    UIUtils.dip2px(context, 20.0F));
        } else {
            viewLine.setPadding(UIUtils.dip2px(context, 18.0F), 0, UIUtils.dip2px(context, 10.0F), 0);
        }
        if (AppConstant.jianLanguage.equals(currentType)) {
            holder.setText(R.id.text, item.getName());
            //订阅
            if (SubscribeDataManager.getInstance().isSubscribedEntity(item)) {
                holder.setTextColor(R.id.dingyue, context.getResources().getColor(R.color.zxs_pinglun_time))
                        .setBackgroundRes(R.id.dingyue, R.drawable.shape_line_corner_gray)
                        .setText(R.id.dingyue, context.getString(R.string.j_hasthetop));
            } else {
                holder.setTextColor(R.id.dingyue, context.getResources().getColor(R.color.color_d8413a))
                        .setBackgroundRes(R.id.dingyue, R.drawable.shape_line_corner_red)
                        .setText(R.id.dingyue, context.getString(R.string.j_tosubscribeto));
            }
            ///设置主页之后不能取消订阅
            SubscribeEntity homeEntity = SubscribeDataManager.getInstance().getHomeEntity();
            // Only a row whose cname matches the home entry shows home_img and the blue button.
            if (homeEntity.getCname().equals(item.getCname())) {
                //是主页
                holder.setText(R.id.shouye, context.getString(R.string.j_cancel_thesetup))
                        .setVisible(R.id.home_img, true)
                        .setTextColor(R.id.shouye, context.getResources().getColor(R.color.zxs_refesh_text))
                        .setBackgroundRes(R.id.shouye, R.drawable.shape_line_corner_blue);
            } else {
                holder.setText(R.id.shouye, context.getString(R.string.j_setto_thehomepage))
                        .setVisible(R.id.home_img, false)
                        .setTextColor(R.id.shouye, context.getResources().getColor(R.color.zxs_pinglun_time))
                        .setBackgroundRes(R.id.shouye, R.drawable.shape_line_corner_gray);
            }
        } else {
            // Mirrors the branch above, using getFname and the f_ strings.
            holder.setText(R.id.text, item.getFname());
            //订阅
            if (SubscribeDataManager.getInstance().isSubscribedEntity(item)) {
                holder.setTextColor(R.id.dingyue, context.getResources().getColor(R.color.zxs_pinglun_time))
                        .setBackgroundRes(R.id.dingyue, R.drawable.shape_line_corner_gray)
                        .setText(R.id.dingyue, context.getString(R.string.f_hasthetop));
            } else {
                holder.setTextColor(R.id.dingyue, context.getResources().getColor(R.color.color_d8413a))
                        .setBackgroundRes(R.id.dingyue, R.drawable.shape_line_corner_red)
                        .setText(R.id.dingyue, context.getString(R.string.f_tosubscribeto));
            }
            ///设置主页之后不能取消订阅
            SubscribeEntity homeEntity = SubscribeDataManager.getInstance().getHomeEntity();
            if (homeEntity.getCname().equals(item.getCname())) {
                //是主页
                holder.setText(R.id.shouye, context.getString(R.string.f_cancel_thesetup))
                        .setVisible(R.id.home_img, true)
                        .setTextColor(R.id.shouye, context.getResources().getColor(R.color.zxs_refesh_text))
                        .setBackgroundRes(R.id.shouye, R.drawable.shape_line_corner_blue);
            } else {
                holder.setText(R.id.shouye, context.getString(R.string.f_setto_thehomepage))
                        .setVisible(R.id.home_img, false)
                        .setTextColor(R.id.shouye, context.getResources().getColor(R.color.zxs_pinglun_time))
                        .setBackgroundRes(R.id.shouye, R.drawable.shape_line_corner_gray);
            }
        }

        // These child views are only registered here. The item-child click listener set by the
        // owner decides what each click does.
        holder.addOnClickListener(R.id.dingyue)
                .addOnClickListener(R.id.shouye)
                .addOnClickListener(R.id.text);
        // 设置分类
        if (groupByCode) {
            // Code mode hides the flag with GONE and shows a category header wherever the label
            // changes.
            holder.setGone(R.id.flag, false);
            // The first row always starts a new section.
            if (position == 0) {
                holder.setGone(R.id.hm_class, true)
                        .setText(R.id.hm_class, getCodeLabel(item.getCode()))
                        .setVisible(R.id.line, true);
            } else {
                SubscribeEntity lastEntity = getItem(position - 1);
                // Labels are compared, not raw codes, so codes that map to the same label share a
                // section. With codes difang, difang, huamei, headers appear on rows 0 and 2.
                // Unknown codes all map to "" and so fall into one group.
                if (getCodeLabel(item.getCode()).equals(getCodeLabel(lastEntity.getCode()))) {
                    holder.setGone(R.id.hm_class, false)
                            .setVisible(R.id.line, false);
                } else {
                    holder.setGone(R.id.hm_class, true)
                            .setText(R.id.hm_class, getCodeLabel(item.getCode()))
                            .setVisible(R.id.line, true);
                }
            }
        } else if (item.getContinent() != null && !"".equals(item.getContinent())) {
            String labelStr = getContinentLabel(item.getContinent());
            // setVisible(false) makes the flag INVISIBLE, so in this mode it still takes up space,
            // unlike the GONE used in code mode.
            holder.setVisible(R.id.flag, false);
            if (position == 0) {
                holder.setGone(R.id.hm_class, true)
                        .setText(R.id.hm_class, labelStr)
                        .setVisible(R.id.line, true);

            } else {
                SubscribeEntity lastEntity = getItem(position - 1);
                // Raw continent strings are compared. A previous item with a null continent counts
                // as different, so this row shows a header.
                if (item.getContinent().equals(lastEntity.getContinent())) {
                    holder.setGone(R.id.hm_class, false)
                            .setVisible(R.id.line, false);
                } else {
                    holder.setGone(R.id.hm_class, true)
                            .setText(R.id.hm_class, labelStr)
                            .setVisible(R.id.line, true);
                }
            }

        } else {
            // Fallback mode: no section header. The flag shows getCpt() wherever it changes, and
            // the divider line shows on every row but the first.
            holder.setGone(R.id.hm_class, false);
            if (position == 0) {
                holder.setVisible(R.id.flag, true)
                        .setText(R.id.flag, item.getCpt())
                        .setVisible(R.id.line, false);
            } else {
                holder.setVisible(R.id.line, true);

                SubscribeEntity lastEntity = getItem(position - 1);
                // The current item's getCpt() must be non-null here, since equals is called on it.
                if (item.getCpt().equals(lastEntity.getCpt())) {
                    holder.setVisible(R.id.flag, false);
                } else {
                    holder.setVisible(R.id.flag, true)
                            .setText(R.id.flag, item.getCpt());
                }
            }
        }
    }

    /**
     * A string switch throws NullPointerException on null, so code must be non-null; unknown codes
     * give "". The labels come from fixed resource ids whatever currentType is.
     */
    private String getCodeLabel(String code) {
        switch (code) {
            case "difang":
                return context.getResources().getString(R.string.j_place);
            case "huamei":
                return context.getResources().getString(R.string.j_chinamedia);
            case "qiaox":
                return context.getResources().getString(R.string.j_overseas_chinesehometown);
            case "cnsproduct":
                return context.getResources().getString(R.string.subscribe_tab_cns);
            default:
                break;
        }
        return "";
    }

    /**
     * Maps the seven continent codes to labels in the current language. An unmatched code, or a
     * currentType equal to neither language constant, gives "".
     */
    private String getContinentLabel(String continentString) {
        if (AppConstant.jianLanguage.equals(currentType)) {
            if ("bmz".equals(continentString))
                return context.getResources().getString(R.string.j_hm_bmz);
            if ("dyz".equals(continentString))
                return context.getResources().getString(R.string.j_hm_dyz);
            if ("fz".equals(continentString))
                return context.getResources().getString(R.string.j_hm_fz);
            if ("njz".equals(continentString))
                return context.getResources().getString(R.string.j_hm_njz);
            if ("nmz".equals(continentString))
                return context.getResources().getString(R.string.j_hm_nmz);
            if ("oz".equals(continentString))
                return context.getResources().getString(R.string.j_hm_oz);
            if ("yz".equals(continentString))
                return context.getResources().getString(R.string.j_hm_yz);
        } else if (AppConstant.fanLanguage.equals(currentType)) {
            if ("bmz".equals(continentString))
                return context.getResources().getString(R.string.f_hm_bmz);
            if ("dyz".equals(continentString))
                return context.getResources().getString(R.string.f_hm_dyz);
            if ("fz".equals(continentString))
                return context.getResources().getString(R.string.f_hm_fz);
            if ("njz".equals(continentString))
                return context.getResources().getString(R.string.f_hm_njz);
            if ("nmz".equals(continentString))
                return context.getResources().getString(R.string.f_hm_nmz);
            if ("oz".equals(continentString))
                return context.getResources().getString(R.string.f_hm_oz);
            if ("yz".equals(continentString))
                return context.getResources().getString(R.string.f_hm_yz);
        }
        return "";
    }
}
