package com.belnoria.buzzle.interfaces;

/**
 * Implemented by adapters whose grid items can be dragged into a new order.
 */
public interface DraggableGridAdapterInterface {

    /**
     * @param originalPosition The original position of the item to move
     * @param newPosition The position to which to move the item
     */
    void reorderItems(int originalPosition, int newPosition);

    /**
     * return the column count
     */
    int getColumnCount();

}
