/* Stand-in for the in-app billing helper's inventory (billing is not rebuilt): it owns nothing. */
package com.util;

public class Inventory {

    public boolean hasPurchase(String sku) {
        return false;
    }
}
