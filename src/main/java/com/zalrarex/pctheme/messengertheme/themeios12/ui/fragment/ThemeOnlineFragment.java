package com.zalrarex.pctheme.messengertheme.themeios12.ui.fragment;

import java.util.ArrayList;

/**
 * The "Stores" tab: the same grid, overlays and search as the top charts, over the store list,
 * which it keeps for itself rather than in the session's top-chart list.
 */
public class ThemeOnlineFragment extends ThemeTopchartFragment {

    public ThemeOnlineFragment() {
        api_list = System.getProperty("app.server", "https://files.example") + "/store.json";
        listLoaded = new ArrayList<>();
    }
}
