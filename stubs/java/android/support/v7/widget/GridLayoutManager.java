/*
 * Stand-in for the support library's android.support.v7.widget.GridLayoutManager, which no
 * registry serves. A small replacement written from this app's calls, not the library: it only
 * holds the span count that RecyclerView lays its items out by.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {

  private int spanCount;

  public GridLayoutManager(Context context, int spanCount) {
    setSpanCount(spanCount);
  }

  public void setSpanCount(int spanCount) {
    if (spanCount < 1) {
      throw new IllegalArgumentException("Span count should be at least 1: " + spanCount);
    }
    if (spanCount != this.spanCount) {
      this.spanCount = spanCount;
      if (recyclerView != null) {
        recyclerView.requestLayout();
      }
    }
  }

  @Override
  int columns() {
    return spanCount;
  }
}
