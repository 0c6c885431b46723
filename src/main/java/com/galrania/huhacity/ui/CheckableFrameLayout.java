/*
 * Frame layout that holds a checked flag and adds the platform checked state to its drawable
 * state, so state-list backgrounds and children can style the checked look.
 */
package com.galrania.huhacity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.galrania.huhacity.widgets.autolayout.AutoFrameLayout;

public class CheckableFrameLayout extends AutoFrameLayout implements
        Checkable {
    private static final int[] CHECKED_STATE = new int[] {android.R.attr.state_checked};
    private boolean checked = false;
    
    
    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot, so room for the checked state is always reserved.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean check) {
        // Drawable state is rebuilt only when the flag actually changes.
        if (checked != check) {
            checked = check;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }

}
