package com.cytavan.LoadRecyclerviewAdapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * 包装一个 RecyclerView.Adapter，在列表末尾加一行“加载中”；这一行显示时请求加载下一页
 */
public class EndlessRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * A view type the wrapped adapter must never return; a holder of this type is always built as
	 * the progress row.
	 */
	private static final int TYPE_PENDING = Integer.MAX_VALUE - 1;

	public interface RequestToLoadMoreListener {
		void onLoadMoreRequested();
	}

	private final Context context;
	private final RecyclerView.Adapter wrapped;
	private final RequestToLoadMoreListener listener;
	/**
	 * While true, the progress row is counted as the last item; it is shown again only through
	 * onDataReady(true) or restartAppending.
	 */
	private boolean keepOnAppending = true;
	/**
	 * True from the moment a load is requested until the page arrives, so that one page is
	 * requested only once.
	 */
	private boolean dataPending = false;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public EndlessRecyclerViewAdapter(Context context, RecyclerView.Adapter wrapped, RequestToLoadMoreListener listener) {
		this.context = context;
		this.wrapped = wrapped;
		this.listener = listener;
		// Changes are forwarded at the same positions. This works because the progress row always
		// comes after every wrapped item. A move is forwarded as a full change.
		wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				notifyItemRangeChanged(positionStart, itemCount);
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				notifyItemRangeInserted(positionStart, itemCount);
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				notifyItemRangeRemoved(positionStart, itemCount);
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				notifyDataSetChanged();
			}
		});
	}

	/** 一页数据到达：more 为 true 时继续在末尾加载，false 时不再加载 **/
	public void onDataReady(boolean more) {
		// Clearing this lets the next bind of the progress row request the following page.
		dataPending = false;
		keepOnAppending = more;
		notifyDataSetChanged();
	}

	public void restartAppending() {
		dataPending = false;
		keepOnAppending = true;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return wrapped.getItemCount() + (keepOnAppending ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		// The index one past the wrapped items is the progress row. It exists only while
		// keepOnAppending is true.
		return position == wrapped.getItemCount() ? TYPE_PENDING : wrapped.getItemViewType(position);
	}

	@Override
	public long getItemId(int position) {
		return position == wrapped.getItemCount() ? RecyclerView.NO_ID : wrapped.getItemId(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_PENDING) {
			ProgressBar bar = new ProgressBar(context);
			RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			bar.setLayoutParams(lp);
			bar.setForegroundGravity(Gravity.CENTER);
			return new RecyclerView.ViewHolder(bar) {
			};
		}
		return wrapped.onCreateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == TYPE_PENDING) {
			// The row is bound again on scrolls and on notify calls; only the first bind per page
			// asks for more.
			if (!dataPending) {
				dataPending = true;
				// 在布局结束后再请求，请求方可能立即刷新列表
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onLoadMoreRequested();
					}
				});
			}
			return;
		}
		wrapped.onBindViewHolder(holder, position);
	}
}
