/*
 * Drives a channel editor in one RecyclerView laid out as a my-channels header, the my-channel
 * rows, an other-channels header, and then either the other-channel rows or a single no-more row.
 * Every position-to-data mapping is derived from the sizes of the two lists. The adapter changes
 * both lists in place as channels move between them, and each change is followed by a matching
 * notify call. Tapping the my header, or long-pressing a my row, toggles edit mode; in edit mode,
 * taps move my channels to the other list and long presses start an ItemTouchHelper drag that
 * comes back through onItemMove. Tapping an other row appends it to my channels, while outside
 * edit mode taps on my rows are passed to the OnMyChannelClickListener.
 */
package com.calbedor.bj.zxs.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.api.entity.ChannelEntity;
import com.bilibili.magicasakura.manage.SkinCompatManager;
import com.cns.mc.activity.R;
import com.calbedor.bj.zxs.app.AppConstant;
import com.calbedor.bj.zxs.listener.OnDragVHListener;
import com.calbedor.bj.zxs.listener.OnItemMoveListener;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {

    /**
     * Public view types for the two kinds of channel rows; the header and no-more types below are
     * private.
     */
    public static final int TYPE_MY_ITEM = 1;
    public static final int TYPE_OTHER_ITEM = 3;

    /**
     * TYPE_MY_HEADER is also compared directly with positions, because 0 is both the my header's
     * view type and its row.
     */
    private static final int TYPE_MY_HEADER = 0;
    private static final int TYPE_OTHER_HEADER = 2;
    private static final int TYPE_NO_MORE = 4;
    // 我的频道之前的条目数（我的频道标题）
    private static final int COUNT_PRE_MY_HEADER = 1;
    // 其他频道之前的标题条目数（我的频道标题 + 其他频道标题）
    private static final int COUNT_PRE_OTHER_HEADER = 2;
    /**
     * Delay before the move notification posted by moveOtherToMy when its flag is true.
     */
    private static final long ANIMATION_DELAY_MS = 360L;
    private LayoutInflater inflater;
    private Context context;
    private List<ChannelEntity> myChannels;
    private List<ChannelEntity> otherChannels;
    /**
     * Read by the click handlers and by onBindViewHolder; only toggleEditMode flips it, and it
     * rebinds every row when it does.
     */
    private boolean editMode = false;
    private String nameType;//决定显示 name 还是 fname
    /**
     * Compared with each my channel's cname during binding to pick the highlighted row; equals is
     * called on it there, so it must not be null.
     */
    private String currentCname;//记录当前频道
    /**
     * Created with the no-arg constructor, so it posts to the looper of the thread that builds the
     * adapter; used only for the delayed move notification.
     */
    private Handler handler = new Handler();
    private ItemTouchHelper itemTouchHelper;

    public ChannelAdapter(Context context, ItemTouchHelper helper, List<ChannelEntity> myChannels,
                          List<ChannelEntity> otherChannels, String nameType, @NotNull String currentCname) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        itemTouchHelper = helper;
        this.myChannels = myChannels;
        this.otherChannels = otherChannels;
        this.nameType = nameType;
        this.currentCname = currentCname;

        // The setHasStableIds override below forces true whatever is passed, and getItemId
        // supplies ids that follow each channel as it moves.
        this.setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == TYPE_MY_HEADER) {
            return TYPE_MY_HEADER;
        } else if (position == myChannels.size() + COUNT_PRE_MY_HEADER) {
            return TYPE_OTHER_HEADER;
        } else if (position > TYPE_MY_HEADER && position < myChannels.size() + COUNT_PRE_MY_HEADER) {
            return TYPE_MY_ITEM;
        } else {
            return otherChannels.size() > 0 ? TYPE_OTHER_ITEM : TYPE_NO_MORE;
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull final ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_MY_HEADER:
                final MyChannelHeaderViewHolder myChannelHeaderViewHolder = new MyChannelHeaderViewHolder(
                        inflater.inflate(R.layout.item_channel_edit_my_header, parent, false));
                // The edit/finish text in the header toggles edit mode.
                myChannelHeaderViewHolder.editView.setOnClickListener(view -> onMyHeaderClick(view));
                return myChannelHeaderViewHolder;
            case TYPE_MY_ITEM:
                final MyViewHolder myViewHolder = new MyViewHolder(
                        inflater.inflate(R.layout.item_channel_edit_item, parent, false));
                myViewHolder.itemView.setOnClickListener(view -> onMyItemClick(myViewHolder, view));
                myViewHolder.itemView.setOnLongClickListener(view -> onMyItemLongClick(myViewHolder, view));
                return myViewHolder;
            case TYPE_OTHER_HEADER:
                return new OtherChannelHeaderViewHolder(inflater.inflate(R.layout.item_channel_edit_other_header, parent, false));
            case TYPE_OTHER_ITEM:

                final OtherViewHolder otherViewHolder = new OtherViewHolder(
                        inflater.inflate(R.layout.item_channel_edit_item, parent, false));
                // Other rows only ever add, so their icon is switched to the plus drawable once,
                // when the holder is created.
                otherViewHolder.addRemoveIcon.setBackgroundResource(R.drawable.channel_edit_plus);
                otherViewHolder.itemView.setOnClickListener(view -> onOtherChannelClick(parent, otherViewHolder, view));
                return otherViewHolder;

            default:
                // RecyclerView.ViewHolder is abstract, so the no-more row uses an empty anonymous
                // subclass.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_channel_edit_no_more, parent, false)) {};
        }
    }

    private void onMyHeaderClick(View view) {
        toggleEditMode();
    }

    private void onMyItemClick(MyViewHolder myViewHolder, View view) {
        int position = myViewHolder.getAdapterPosition();
        // A row still animating out of my channels has no position; a tap on it does nothing.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Adapter position p maps to my-channel index p - 1; the header occupies row 0.
        ChannelEntity item = myChannels.get(position - COUNT_PRE_MY_HEADER);
        if (editMode) {
            // The first my row (position 1), the "dy" channel and channels with isFixed "Y" never
            // leave my channels; taps on them in edit mode do nothing.
            if (position != 1 && !"dy".equals(item.cname) && !"Y".equals(item.isFixed)) {
                moveMyChannelToOther(myViewHolder);
            }
        } else {
            if (onMyChannelClickListener != null) {
                onMyChannelClickListener.onChannelClick(item.cname);
            }
        }
    }

    private boolean onMyItemLongClick(MyViewHolder myViewHolder, View view) {
        // Returning false leaves the long press on the first my row unconsumed, so it neither
        // starts a drag nor enters edit mode.
        if (myViewHolder.getAdapterPosition() == 1) {
            return false;
        }
        if (editMode) {
            itemTouchHelper.startDrag(myViewHolder);
        } else {
            toggleEditMode();
        }
        return true;
    }

    /**
     * Decides whether the move into my channels gets a delayed notification, then performs the
     * move either way. It requires the parent to be a RecyclerView whose layout manager is a
     * GridLayoutManager.
     */
    private void onOtherChannelClick(ViewGroup parent, OtherViewHolder otherViewHolder, View view) {
        RecyclerView recyclerView = (RecyclerView) parent;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }

        // The animated path is considered only while the last my-channel row is currently a child
        // view of the RecyclerView.
        boolean enableAnimation = recyclerView.indexOfChild(manager.findViewByPosition(myChannels.size() - 1 + COUNT_PRE_MY_HEADER)) >= 0;
        if (enableAnimation) {
            int p1 = otherViewHolder.getAdapterPosition();
            // p2 is the other header's position, so p2 - 1 equals myChannels.size(), the last my
            // row.
            int p2 = myChannels.size() - 1 + COUNT_PRE_OTHER_HEADER;
            GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            int spanCount = gridLayoutManager.getSpanCount();
            boolean condition1 = p1 == gridLayoutManager.findLastVisibleItemPosition();
            // condition2 checks that the tapped channel is not the first of a grid row. Example:
            // with span 4, 6 my channels and a tap on position 9 (other index 1), 1 % 4 = 1, so it
            // holds.
            boolean condition2 = (p1 - myChannels.size() - COUNT_PRE_OTHER_HEADER) % spanCount != 0;
            // With span 4 and 6 my channels, 6 % 4 = 2, so condition3 holds; with 8 my channels it
            // fails.
            boolean condition3 = (p2 - 1) % spanCount != 0;
            // The non-short-circuit & evaluates all three flags; the flag is true only when the
            // tapped row is the last visible one and both modulo checks pass.
            enableAnimation = condition1 & condition2 & condition3;
            if (enableAnimation) {
                moveOtherToMy(otherViewHolder, enableAnimation);
                return;
            }
        }

        moveOtherToMy(otherViewHolder, enableAnimation);
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyChannelHeaderViewHolder) {

            MyChannelHeaderViewHolder myChannelHeaderViewHolder = (MyChannelHeaderViewHolder) holder;
            // The my header's tip and button text follow edit mode; toggleEditMode's full rebind
            // refreshes them.
            if (editMode) {
                myChannelHeaderViewHolder.tipsView.setText(context.getText(R.string.drag_to_adjust_position));
                myChannelHeaderViewHolder.editView.setText(context.getText(R.string.finish));
            } else {
                myChannelHeaderViewHolder.tipsView.setText(context.getText(R.string.click_to_channel));
                myChannelHeaderViewHolder.editView.setText(context.getText(R.string.edit_chosen_channel));
            }

        } else if (holder instanceof MyViewHolder) {

            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // nameType equal to AppConstant.jianLanguage selects name; any other value, null
            // included, selects fname.
            if (AppConstant.jianLanguage.equals(nameType)) {
                myViewHolder.nameView.setText(myChannels.get(position - COUNT_PRE_MY_HEADER).getName());
            } else {
                myViewHolder.nameView.setText(myChannels.get(position - COUNT_PRE_MY_HEADER).getFname());
            }

            // The edit-mode visibility set here is overridden just below for "home", "dy" and
            // fixed channels, so that check must stay after this line.
            myViewHolder.addRemoveIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);

            ChannelEntity channelEntity = myChannels.get(position - COUNT_PRE_MY_HEADER);
            String cname = channelEntity.cname;
            /* 设置选中的频道背景*/
            if (currentCname.equals(cname)) {
                myViewHolder.itemView.setBackgroundResource(R.drawable.bg_item_channel_red);
                myViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_d8413a));
            } else {
                myViewHolder.itemView.setBackgroundResource(R.drawable.bg_item_channel);
                // Non-current rows pick one of two text colors based on the result of
                // SkinCompatManager.b().i().
                if (SkinCompatManager.b().i()) {
                    myViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_898989));
                } else {
                    myViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.d_000000_n_878787));
                }
            }
            /*取消首页、"dy" 及固定频道的编辑*/
            String hardCodeCname = "dy";
            if ("home".equals(cname) || hardCodeCname.equals(cname) || "Y".equals(channelEntity.isFixed)) {
                myViewHolder.addRemoveIcon.setVisibility(View.GONE);
            }

        } else if (holder instanceof OtherViewHolder) {
            if (AppConstant.jianLanguage.equals(nameType)) {
                ((OtherViewHolder) holder).nameView.setText(otherChannels.get(position - myChannels.size() - COUNT_PRE_OTHER_HEADER).getName());
            } else {
                ((OtherViewHolder) holder).nameView.setText(otherChannels.get(position - myChannels.size() - COUNT_PRE_OTHER_HEADER).getFname());
            }

        } else if (holder instanceof OtherChannelHeaderViewHolder) {
            // The other header switches its tip to the all-added text once the other list is
            // empty.
            if (otherChannels.size() > 0) {
                ((OtherChannelHeaderViewHolder) holder).tipsView.setText(context.getText(R.string.click_to_add_more));
            } else {
                ((OtherChannelHeaderViewHolder) holder).tipsView.setText(context.getText(R.string.added_all));
            }
        }
    }

    private void toggleEditMode() {
        // notifyDataSetChanged rebinds every row, so the header texts and all remove icons reflect
        // the new mode.
        editMode = !editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two header rows plus one no-more row when the other list is empty. Example: 3 my and 0
        // others give 6 rows; 3 my and 2 others give 7.
        return myChannels.size() + COUNT_PRE_OTHER_HEADER + (otherChannels.size() == 0 ? 1 : otherChannels.size());
    }

    @Override
    public long getItemId(int position) {

        // Headers and the no-more row use the fixed ids 1000, 10000 and 20000; channel rows use
        // each entity's getStablId, so a moved channel keeps its id and its move can be animated.
        if (position == TYPE_MY_HEADER) {
            return 1000;
        }

        if (position == myChannels.size() + COUNT_PRE_MY_HEADER) {
            return 10000;
        }

        if (position > TYPE_MY_HEADER && position < myChannels.size() + COUNT_PRE_MY_HEADER) {
            return myChannels.get(position - COUNT_PRE_MY_HEADER).getStablId();
        }

        return otherChannels.size() > 0 ? otherChannels.get(position - myChannels.size() - COUNT_PRE_OTHER_HEADER).getStablId() : 20000;

    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Ignores the argument, so stable ids stay enabled even if a caller passes false.
        super.setHasStableIds(true);
    }

    /**
     * Removes the channel from my channels, marks it "N" and puts it at the front of the other
     * list. A position past the end of my channels is ignored.
     */
    private void moveMyChannelToOther(MyViewHolder myViewHolder) {
        int myPosition = myViewHolder.getAdapterPosition();
        int position = myPosition - COUNT_PRE_MY_HEADER;
        if (position > myChannels.size() - 1) {
            return;
        }
        ChannelEntity item = myChannels.get(position);
        item.setIsShow("N");
        myChannels.remove(position);
        otherChannels.add(0, item);
        // When the other list was empty, the no-more row becomes the new channel's row: the my row
        // is removed and the last row rebinds. Example: 3 my and 0 others give 6 rows; afterwards
        // there are 2 my and 1 other, giving 5 rows, and row 4 now shows the channel.
        if (otherChannels.size() == 1) {
            notifyItemRemoved(myPosition);
            notifyItemChanged(getItemCount() - 1);
        } else {
            // The target is the first other-item slot after removal. Example: 3 my and 2 others,
            // moving position 2; afterwards there are 2 my, the header is at 3, and the target is
            // 4.
            notifyItemMoved(myPosition, myChannels.size() + COUNT_PRE_OTHER_HEADER);
        }
    }

    /**
     * The lists change at once. With the flag true, the move notification waits
     * ANIMATION_DELAY_MS; with it false, the move is reported immediately.
     */
    private void moveOtherToMy(OtherViewHolder otherViewHolder, boolean disableNotify) {
        int myPosition = moveOtherChannelToMy(otherViewHolder);
        if (myPosition == -1) {
            return;
        }

        if (disableNotify) {
            // The target position is computed when the delayed task runs, from myChannels' size at
            // that moment.
            handler.postDelayed(() -> notifyMoveToMyEnd(myPosition), ANIMATION_DELAY_MS);
        } else {
            notifyItemMoved(myPosition, myChannels.size() - 1 + COUNT_PRE_MY_HEADER);
        }

        // The last other channel gone, the no-more row is added at the end, and the other header
        // is refreshed so its tip switches to the all-added text.
        if (otherChannels.size() <= 0) {
            notifyItemInserted(getItemCount() - 1);
            notifyItemChanged(myChannels.size() + COUNT_PRE_MY_HEADER);
        }
    }

    private void notifyMoveToMyEnd(int oldMyPos) {
        // The last my row is at myChannels.size(), because the appended channel already counts in
        // the size.
        notifyItemMoved(oldMyPos, myChannels.size() - 1 + COUNT_PRE_MY_HEADER);
    }

    /**
     * Moves the tapped channel to the end of my channels, marks it "Y" and returns its old adapter
     * position, or -1 when that position is past the other list. Example: with 3 my channels, a
     * tap on position 6 takes other index 6 - 3 - 2 = 1.
     */
    private int moveOtherChannelToMy(OtherViewHolder otherViewHolder) {
        int otherPosition = otherViewHolder.getAdapterPosition();
        int position = otherPosition - myChannels.size() - COUNT_PRE_OTHER_HEADER;
        if (position > otherChannels.size() - 1) {
            return -1;
        }
        ChannelEntity item = otherChannels.get(position);
        item.setIsShow("Y");
        otherChannels.remove(position);
        myChannels.add(item);
        return otherPosition;
    }

    /**
     * Expects both positions to be my rows; row p maps to index p - 1. The item is removed and
     * reinserted so the list order matches the dragged order before the move is reported.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        ChannelEntity item = myChannels.get(fromPosition - 1);
        myChannels.remove(fromPosition - 1);
        myChannels.add(toPosition - 1, item);
        notifyItemMoved(fromPosition, toPosition);

    }

    @Nullable
    private OnMyChannelClickListener onMyChannelClickListener;

    public void setOnMyChannelClickListener(@Nullable OnMyChannelClickListener onMyChannelClickListener) {
        this.onMyChannelClickListener = onMyChannelClickListener;
    }

    public interface OnMyChannelClickListener {

        void onChannelClick(String code);
    }

    /**
     * Implements OnDragVHListener with empty selection and clear callbacks, so a drag changes
     * nothing in the row's look.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements OnDragVHListener {
        private TextView nameView;
        private ImageView addRemoveIcon;

        MyViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvChannel);
            addRemoveIcon = (ImageView) itemView.findViewById(R.id.ivAddRemove);
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }

    private class OtherViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView addRemoveIcon;

        private OtherViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvChannel);
            addRemoveIcon = (ImageView) itemView.findViewById(R.id.ivAddRemove);
        }
    }

    private class OtherChannelHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tipsView;

        private OtherChannelHeaderViewHolder(View itemView) {
            super(itemView);
            tipsView = (TextView) itemView.findViewById(R.id.tvTips);
        }
    }

    private class MyChannelHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tipsView;
        private TextView editView;

        private MyChannelHeaderViewHolder(View itemView) {
            super(itemView);
            tipsView = (TextView) itemView.findViewById(R.id.tvTips);
            editView = (TextView) itemView.findViewById(R.id.tvEdit);
        }
    }

}
