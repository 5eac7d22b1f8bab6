package me.ankur.holoshop;

import java.util.ArrayList;

public class ShopItemList extends ArrayList<ShopItem> {

    @Override
    public boolean add(ShopItem item) {
        super.add(item);
        return true;
    }

    // Wraps the index around the list size
    @Override
    public ShopItem get(int index) {
        // Example: index 4 in a 3-item list gives item 1. An empty list divides by zero, which is
        // why callers check isSetup first.
        return super.get(index % size());
    }

}
