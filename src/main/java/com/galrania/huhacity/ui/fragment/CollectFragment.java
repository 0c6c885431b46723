/*
 * Common base for the pages of the collection screen hosted by MineCollectActivity. It combines
 * the menu-selection and share-or-delete callbacks that each page implements.
 */
package com.galrania.huhacity.ui.fragment;

import com.galrania.huhacity.base.ViewPagerFragment;
import com.galrania.huhacity.interfaces.MenuSelectCallback;
import com.galrania.huhacity.ui.activity.MineCollectActivity;
import com.galrania.huhacity.widgets.component.ShareOrDelView;

public abstract class CollectFragment extends ViewPagerFragment<MineCollectActivity> implements
		MenuSelectCallback, ShareOrDelView.ShareOrDelCallback {

}
