package com.jalnotia;

import com.jalnotia.toolbox.BookmarkedActivity;

/**
 * The drawer's favourite screen: BookmarkedActivity's picker, shown whatever favourite is stored,
 * so the favourite can be chosen again.
 */
public class BookmarkedActivity2 extends BookmarkedActivity {

    @Override
    protected boolean showPicker(String tool_set) {
        return true;
    }
}
