// Stand-in for the contrarywind wheel view's (com.contrarywind) WheelAdapter: the wheel's items.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
