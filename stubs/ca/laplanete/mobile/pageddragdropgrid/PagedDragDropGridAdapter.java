/*
 * Stand-in for ca.laplanete.mobile.pageddragdropgrid.PagedDragDropGridAdapter (the "paged drag
 * and drop grid" Android library), which no registry serves. Holds the members PagedDragDropGrid
 * calls; the jigsaw board's adapter implements it.
 */
package ca.laplanete.mobile.pageddragdropgrid;

import android.view.View;

/**
 * The items of a PagedDragDropGrid, page by page.
 */
public interface PagedDragDropGridAdapter {

    int pageCount();

    int itemCountInPage(int page);

    /**
     * A new view of the item at the index of the page.
     */
    View view(int page, int index);

    int rowCount();

    int columnCount();

    /**
     * The item dragged from index from was dropped on the item at index to of the same page.
     */
    void swapItems(int pageIndex, int from, int to);

    /**
     * The item was dropped beyond the page's left edge.
     */
    void moveItemToPreviousPage(int pageIndex, int index);

    /**
     * The item was dropped beyond the page's right edge.
     */
    void moveItemToNextPage(int pageIndex, int index);

    /**
     * A drag ended (the finger went up), after the grid has applied the drop.
     */
    void isActionUp();
}
