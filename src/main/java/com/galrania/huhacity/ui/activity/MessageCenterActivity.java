/*
 * Hosts the message center by adding a MessageCenterEntryFragment, created with a null argument,
 * to the toolbar container in init.
 */
package com.galrania.huhacity.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galrania.huhacity.base.ToolbarFragmentContainerActivity;
import com.galrania.huhacity.ui.fragment.MessageCenterEntryFragment;

public class MessageCenterActivity extends ToolbarFragmentContainerActivity
{
    @Override
    protected void init(@Nullable Bundle savedInstanceState)
    {
        addFragment(MessageCenterEntryFragment.getInstance(null), null);
    }


}
