/*
 * Shows an editable name and description for one of two kinds of item, chosen by the DESCRIBE_TYPE
 * extra, and hands the edited text back to the caller. init reads the extras through
 * checkArgument, sets the field labels and title for the chosen kind, then fills the two edit
 * boxes. The toolbar's finish item puts both trimmed strings into a result intent under NAME and
 * DESCRIBE with RESULT_OK. Callers must supply DESCRIBE_TYPE, while NAME and DESCRIBE are optional
 * starting values.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_team_describe)
public class TeamDescribeActivity extends ToolBarActivity {
    /**
     * Intent extra key whose presence checkArgument requires; its int value selects TYPE_HUODON or
     * TYPE_JUTUAN.
     */
    public static final String DESCRIBE_TYPE = "describe_type";

    public static final int TYPE_HUODON = 0;

    public static final int TYPE_JUTUAN = 1;

    @ViewInject(R.id.et_name)
    EditText etName;

    @ViewInject(R.id.et_describe)
    EditText etDescribe;

    @ViewInject(R.id.tv_name)
    TextView tvName;

    @ViewInject(R.id.tv_describe)
    TextView tvDescribe;

    /**
     * The same key carries the incoming starting name and the edited name in the result intent;
     * DESCRIBE below works the same way for the description.
     */
    public static final String NAME = "name";

    public static final String DESCRIBE = "describe";

    private int type;

    private String name;

    private String describe;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        if (!checkArgument()) {
            ToastUtils.show(mContext, R.string.args_illeage);
            finish();
        }
        // A type value other than the two constants matches no case, so the labels and title stay
        // as the layout and superclass left them.
        switch (type) {
            case TYPE_HUODON:
                tvName.setText(R.string.activity_name);
                tvDescribe.setText(R.string.activity_describe);
                setTitle(getString(R.string.activity_detail));
                break;
            case TYPE_JUTUAN:
                tvName.setText(R.string.product_name);
                tvDescribe.setText(R.string.product_describe);
                setTitle(getString(R.string.product_detail));
                break;
        }
        etDescribe.setText(describe);
        etName.setText(name);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.add(Menu.NONE, R.id.finish, Menu.NONE, R.string.finish);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER | MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.finish:
                Intent data = new Intent();
                // Text is trimmed, so a name made only of spaces comes back as an empty string.
                data.putExtra(NAME, etName.getText().toString().trim());
                data.putExtra(DESCRIBE, etDescribe.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private boolean checkArgument() {
        boolean valid = false;
        // Only DESCRIBE_TYPE is checked; if NAME or DESCRIBE is absent, the matching field stays
        // null and setText shows an empty box.
        if (getIntent().hasExtra(DESCRIBE_TYPE)) {
            type = getIntent().getIntExtra(DESCRIBE_TYPE, TYPE_HUODON);
            name = getIntent().getStringExtra(NAME);
            describe = getIntent().getStringExtra(DESCRIBE);
            valid = true;
        }
        return valid;
    }
}
