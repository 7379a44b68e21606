/*
 * Lists message conversations in a RecyclerView, with swipe-open actions to mark a conversation
 * read or delete it, and a load-more row for null entries. Rows come from listDiff, a list of
 * clones of the caller's threads. update diffs new data against that copy with DiffUtil, replaces
 * the copy and dispatches the changes. Taps and long presses go to the LoadmoreListener with the
 * adapter position. The shared current field keeps at most one row's swipe open.
 */
package com.zalrarex.pctheme.messengertheme.themeios12.adapter;

import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.zalrarex.pctheme.messengertheme.themeios12.R;
import com.zalrarex.pctheme.messengertheme.themeios12.adapter.holder.LoadMoreHolder;
import com.zalrarex.pctheme.messengertheme.themeios12.inf.LoadmoreListener;
import com.zalrarex.pctheme.messengertheme.themeios12.model.DataThread;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.Diff;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.ImageLoader;
import com.zalrarex.pctheme.messengertheme.themeios12.ultils.MmsSmsUltils;
import com.zalrarex.pctheme.messengertheme.themeios12.view.thread.ActionItem;
import com.zalrarex.pctheme.messengertheme.themeios12.view.thread.MainItem;
import com.zalrarex.pctheme.messengertheme.themeios12.view.thread.ThreadHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ThreadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int view_type_item = 0;
    private final int view_type_load = 1;
    /**
     * The rows shown: clones of the source threads, so the earlier state is still there to diff
     * against when the caller changes its own objects.
     */
    public ArrayList<com.zalrarex.pctheme.messengertheme.themeios12.model.Thread> listDiff = new ArrayList<>();
    /**
     * The swipe layout that last finished opening, or null. Every holder shares it, so opening one
     * row can close another.
     */
    public SwipeLayout current = null;
    private LoadmoreListener listener;
    private RecyclerView mRecycleView;
    private ArrayList<com.zalrarex.pctheme.messengertheme.themeios12.model.Thread> datas;
    /**
     * One helper shared by every row's MainItem when it is bound.
     */
    public ThreadHelper threadHelper = new ThreadHelper();

    public ThreadAdapter(ArrayList<com.zalrarex.pctheme.messengertheme.themeios12.model.Thread> datas, LoadmoreListener listener, RecyclerView mRecycleView) {
        // The copy must exist before the first layout, since getItemCount and getItemViewType read
        // only listDiff.
        clone(datas);
        this.datas = datas;
        this.listener = listener;
        this.mRecycleView = mRecycleView;
    }

    /**
     * Empties listDiff and refills it with one clone per thread. Null entries stay null, so
     * load-more rows survive the copy.
     */
    private void clone(ArrayList<com.zalrarex.pctheme.messengertheme.themeios12.model.Thread> datas) {
        listDiff.clear();
        for (com.zalrarex.pctheme.messengertheme.themeios12.model.Thread t : datas)
            listDiff.add(t == null ? null : t.clone());
    }

    // A null entry stands for the load-more row
    @Override
    public int getItemViewType(int position) {
        return listDiff.get(position) == null ? view_type_load : view_type_item;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == view_type_load) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loadmore, parent, false);
            return new LoadMoreHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thread, parent, false);
            return new ThreadHolder(view);
        }

    }

    @Override
    public long getItemId(int position) {

        // Returns the base value, RecyclerView.NO_ID, since stable ids are not set up here.
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreHolder) {
            ((LoadMoreHolder) holder).prLoad.setIndeterminate(true);
        } else if (holder instanceof ThreadHolder) {
            final ThreadHolder threadHolder = (ThreadHolder) holder;
            // The row is filled from its current adapter position. Listeners are set again on each
            // bind and read the position when fired, so a row that has moved reports its new
            // place.
            threadHolder.setData(listDiff.get(holder.getAdapterPosition()));
            threadHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v, holder.getAdapterPosition());
                }
            });

            threadHolder.swipeLayout.getSurfaceView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onLongClick(v, holder.getAdapterPosition());
                    // Returning true consumes the long press, so a click does not also fire after
                    // it.
                    return true;
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        return listDiff == null ? 0 : listDiff.size();
    }

    public class ThreadHolder extends RecyclerView.ViewHolder implements SwipeLayout.SwipeListener, ActionItem.OnClikAction {

        @BindView(R.id.actionItem)
        ActionItem actionItem;
        @BindView(R.id.mainItem)
        public MainItem mainItem;
        @BindView(R.id.thread_sw)
        public SwipeLayout swipeLayout;

        public View root;

        public ThreadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            root = itemView;
            // PullOut mode slides the action view in from the left edge as the row moves aside.
            // The holder listens to its own swipes and to its action buttons.
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Left, actionItem);
            swipeLayout.addSwipeListener(this);
            actionItem.setLister(this);
        }

        public void setData(com.zalrarex.pctheme.messengertheme.themeios12.model.Thread thread) {
            mainItem.setData(threadHelper, thread);
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // Closes any other open row as this one starts opening, so at most one stays open.
            if (current != null) {
                current.close();
                current = null;
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            // current is set only once the swipe has fully opened. It is not reset when the row is
            // closed by hand, since onClose does nothing.
            current = layout;
        }

        /**
         * The remaining swipe callbacks need no action.
         */
        @Override
        public void onStartClose(SwipeLayout layout) {

        }

        @Override
        public void onClose(SwipeLayout layout) {

        }

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

        }

        @Override
        public void onClikck(View v) {
            // A row already on its way out (deleted, still animating) has no position and no
            // thread left to act on.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // The row's clone, whose id and isMMs the background tasks read after the row may have
            // changed.
            final com.zalrarex.pctheme.messengertheme.themeios12.model.Thread temp = listDiff.get(getAdapterPosition());
            switch (v.getId()) {
                case R.id.thread_read:
                    // The read flag is set locally first, on the clone and on the list it is fed
                    // from, so the row redraws at once and stays read at the next update, while the
                    // store is updated off the main thread.
                    temp.read = 1;
                    datas.get(getAdapterPosition()).read = 1;
                    notifyItemChanged(getAdapterPosition());
                    new Thread(
                            new Runnable() {
                                @Override
                                public void run() {

                                    // Any isMMs value other than 1 passes true as the second
                                    // argument.
                                    MmsSmsUltils.getIntance().markRead(temp.id, temp.isMMs != 1);
                                }
                            }
                    ).start();
                    break;

                case R.id.thread_del:

                    // The position is captured before the row goes, so the event posted from the
                    // worker thread carries the index the row had.
                    final int position = getAdapterPosition();
                    listDiff.remove(position);
                    notifyItemRemoved(position);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MmsSmsUltils.getIntance().markDeleteThread(temp.id);
                            // Posted from the worker thread only after markDeleteThread returns,
                            // so subscribers hear of the removal once the store call is done.
                            EventBus.getDefault().post(new DataThread<>(DataThread.TypeData.SWIPE_DEL, position));
                        }
                    }).start();

                    break;
            }
        }
    }

    /**
     * Closes any open swipe, then shows or hides the check view on visible conversation rows. On
     * hiding, the check image is also reset to the unchecked drawable. The layout manager must be
     * a LinearLayoutManager, or the cast throws. With nothing visible both positions are -1, and
     * the single pass finds no holder and skips it.
     */
    public void notifyCheck(boolean isChk) {
        if (current != null) {
            current.close();
        }

        // Only conversation rows on screen, the last visible one included, are updated. Rows off
        // screen pick up the state when rebound.
        int numbVisiableStart = ((LinearLayoutManager) mRecycleView.getLayoutManager()).findFirstVisibleItemPosition();
        int numbVisiableEnd = ((LinearLayoutManager) mRecycleView.getLayoutManager()).findLastVisibleItemPosition();
        for (int i = numbVisiableStart; i <= numbVisiableEnd; i++) {
            // The load-more row has no check.
            if (!(mRecycleView.findViewHolderForAdapterPosition(i) instanceof ThreadHolder)) continue;
            ThreadHolder holder = (ThreadHolder) mRecycleView.findViewHolderForAdapterPosition(i);
            if (isChk) {
                holder.mainItem.chk.setVisibility(View.VISIBLE);
            } else {
                holder.mainItem.chk.setVisibility(View.GONE);
                ImageView imChk = holder.mainItem.chk;
                if (imChk != null) {
                    ImageLoader.loadResource(imChk, R.drawable.ic_uncheck);
                }
            }
        }
    }

    public void update(ArrayList<com.zalrarex.pctheme.messengertheme.themeios12.model.Thread> datas) {
        // The diff must be taken against the old clones before clone replaces them; afterwards the
        // new data would be compared with copies of itself.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new Diff(listDiff, datas));
        clone(datas);
        diff.dispatchUpdatesTo(this);
    }


}
