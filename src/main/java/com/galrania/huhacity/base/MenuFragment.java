/*
 * Abstract view pager page that also handles menu selection. Subclasses supply the label and
 * action for a main operation, an optional second action shown only when showOther allows it, and
 * select-all.
 */
package com.galrania.huhacity.base;

import com.galrania.huhacity.interfaces.MenuSelectCallback;

public abstract class MenuFragment<T> extends ViewPagerFragment<T> implements MenuSelectCallback {

    public abstract boolean showOther();


    public abstract String operationName();

    public abstract void operation();

    public abstract String otherName();

    public abstract void other();

    public abstract void selectAll();

}
