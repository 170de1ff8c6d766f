/*
 * Stand-in for the kankan android-wheel ArrayWheelAdapter (imported by the app as
 * adapters.ArrayWheelAdapter): a WheelView's items from an array, each shown as its toString().
 * setItems swaps the array; the wheel then needs invalidateWheel.
 */
package adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends WheelTextAdapter {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    public void setItems(T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items != null ? items.length : 0;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (items == null || index < 0 || index >= items.length || items[index] == null) {
            return "";
        }
        return items[index].toString();
    }
}
