/*
 * Callback that passes the clicked item as an untyped Object.
 */
package com.belnoria.buzzle.interfaces;

public interface RecycleViewItemClick {
    public void onItemClickListener(Object obj);
}
