/*
 * Abstract view pager page built on ProductDetailBehindComponent that also receives tab data
 * updates. Subclasses must change the visibility of their UI when the tab changes.
 */
package com.galrania.huhacity.base;

import com.galrania.huhacity.interfaces.TabDataUpdateCallback;
import com.galrania.huhacity.widgets.component.ProductDetailBehindComponent;

public abstract class ProductViewPagerFragment extends ViewPagerFragment<ProductDetailBehindComponent> implements TabDataUpdateCallback {

    /**
     * 控制切换tab时组件的显示
     */
    public abstract void showFragmentUIVisibility(boolean isVisibility);

}
