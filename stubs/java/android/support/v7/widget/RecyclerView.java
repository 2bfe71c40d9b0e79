/*
 * Stand-in for the support library's android.support.v7.widget.RecyclerView, which no registry
 * serves. A small replacement written from this app's calls, not the library: it creates and binds
 * one holder per item as children and lays them out in a grid (one column without a
 * GridLayoutManager). It does not scroll or recycle off-screen views.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

  public static final int NO_POSITION = -1;

  private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
  private Adapter<?> adapter;
  private LayoutManager layoutManager;

  public RecyclerView(Context context) {
    super(context);
  }

  public RecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdapter(Adapter<?> adapter) {
    dropHolders(0);
    if (this.adapter != null) {
      this.adapter.views.remove(this);
    }
    this.adapter = adapter;
    if (adapter != null) {
      adapter.views.add(this);
      // This binds at once; the library creates and binds holders during the next layout pass.
      bindAll();
    }
  }

  public Adapter<?> getAdapter() {
    return adapter;
  }

  public void setLayoutManager(LayoutManager layoutManager) {
    if (this.layoutManager != null) {
      this.layoutManager.recyclerView = null;
    }
    this.layoutManager = layoutManager;
    if (layoutManager != null) {
      layoutManager.recyclerView = this;
    }
    requestLayout();
  }

  /** Makes the children match the adapter: reuses holders, creates or drops the difference. */
  void bindAll() {
    int count = adapter.getItemCount();
    dropHolders(count);
    for (int position = 0; position < count; position++) {
      ViewHolder holder;
      if (position < holders.size()) {
        holder = holders.get(position);
        adapter.recycle(holder);
      } else {
        // The view type is always 0 here; the library passes getItemViewType(position).
        holder = adapter.onCreateViewHolder(this, 0);
        holders.add(holder);
        addView(holder.itemView);
      }
      holder.position = position;
      adapter.bind(holder, position);
    }
    requestLayout();
    invalidate();
  }

  /** Drops the holders from index from on. */
  private void dropHolders(int from) {
    while (holders.size() > from) {
      ViewHolder holder = holders.remove(holders.size() - 1);
      removeView(holder.itemView);
      if (adapter != null) {
        adapter.recycle(holder);
      }
      holder.position = NO_POSITION;
    }
  }

  private int spanCount() {
    return layoutManager == null ? 1 : layoutManager.columns();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int spans = spanCount();
    int padX = getPaddingLeft() + getPaddingRight();
    boolean freeWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
    int column = freeWidth ? 0 : Math.max(0, (MeasureSpec.getSize(widthMeasureSpec) - padX) / spans);
    int widest = 0;
    int height = 0;
    int rowHeight = 0;
    int inRow = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      measureCell(child, freeWidth ? -1 : column);
      widest = Math.max(widest, child.getMeasuredWidth());
      rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
      if (++inRow == spans) {
        height += rowHeight;
        rowHeight = 0;
        inRow = 0;
      }
    }
    height += rowHeight + getPaddingTop() + getPaddingBottom();
    int width = freeWidth ? widest * spans + padX : MeasureSpec.getSize(widthMeasureSpec);
    setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
        resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int spans = spanCount();
    int column = Math.max(0, (right - left - getPaddingLeft() - getPaddingRight()) / spans);
    int y = getPaddingTop();
    int rowHeight = 0;
    int inRow = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      // The span count may change after measuring (AutoFitRecyclerView sets it in onMeasure).
      if (child.getMeasuredWidth() != column) {
        measureCell(child, column);
      }
      int x = getPaddingLeft() + inRow * column;
      child.layout(x, y, x + column, y + child.getMeasuredHeight());
      rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
      if (++inRow == spans) {
        y += rowHeight;
        rowHeight = 0;
        inRow = 0;
      }
    }
  }

  /** Measures a cell at the column width (negative: its own width) and its own height. */
  private static void measureCell(View child, int column) {
    LayoutParams params = child.getLayoutParams();
    int widthSpec = column < 0
        ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        : MeasureSpec.makeMeasureSpec(column, MeasureSpec.EXACTLY);
    int heightSpec = params != null && params.height >= 0
        ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    child.measure(widthSpec, heightSpec);
  }

  /** Supplies the item views: one holder per item, bound to its position. */
  public abstract static class Adapter<VH extends ViewHolder> {

    final List<RecyclerView> views = new ArrayList<RecyclerView>();

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(VH holder, int position);

    public abstract int getItemCount();

    /** Called when a holder is dropped or about to be bound to another item. */
    public void onViewRecycled(VH holder) {
    }

    /** Rebinds every item of each view showing this adapter. */
    public final void notifyDataSetChanged() {
      for (RecyclerView view : new ArrayList<RecyclerView>(views)) {
        // This rebinds synchronously; the library only marks the data changed and rebinds on the
        // next layout.
        view.bindAll();
      }
    }

    @SuppressWarnings("unchecked")
    final void bind(ViewHolder holder, int position) {
      onBindViewHolder((VH) holder, position);
    }

    @SuppressWarnings("unchecked")
    final void recycle(ViewHolder holder) {
      onViewRecycled((VH) holder);
    }
  }

  /** One item's view and the position it is bound to. */
  public abstract static class ViewHolder {

    public final View itemView;
    int position = NO_POSITION;

    public ViewHolder(View itemView) {
      if (itemView == null) {
        throw new IllegalArgumentException("itemView may not be null");
      }
      this.itemView = itemView;
    }

    /** The bound item's position, or NO_POSITION when not bound. */
    public final int getAdapterPosition() {
      return position;
    }
  }

  /** Arranges the items; this base puts them in one column. */
  public abstract static class LayoutManager {

    RecyclerView recyclerView;

    int columns() {
      return 1;
    }
  }
}
