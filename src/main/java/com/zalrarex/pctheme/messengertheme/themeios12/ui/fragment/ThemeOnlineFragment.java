package com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment;

/**
 * The "Stores" tab: the same grid, overlays and search as the top charts, over the store list.
 */
public class ThemeOnlineFragment extends ThemeTopchartFragment {

    public ThemeOnlineFragment() {
        api_list = "https://files.example/store.json";
    }
}
