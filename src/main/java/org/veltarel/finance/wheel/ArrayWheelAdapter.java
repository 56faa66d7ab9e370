package org.veltarel.finance.wheel;

/**
 * The items of a WheelView, from an array; each item shows as its toString.
 */
public class ArrayWheelAdapter<T> {
    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public String getItem(int index) {
        if (items == null || index < 0 || index >= items.length) {
            return null;
        }
        return String.valueOf(items[index]);
    }
}
