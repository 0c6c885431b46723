/*
 * Lets the user edit a name and a description for an activity (type 0) or a product (type 1),
 * prefilled from the describe_type, name and describe extras. Choosing the finish menu item
 * returns both trimmed values to the caller with RESULT_OK and closes the screen.
 */
package com.galrania.huhacity.team;

import android.app.Activity;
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
	@ViewInject(R.id.tv_name) TextView nameLabel;
	@ViewInject(R.id.tv_describe) TextView describeLabel;
	@ViewInject(R.id.et_name) EditText nameInput;
	@ViewInject(R.id.et_describe) EditText describeInput;
	
	private int describeType;
	private String name;
	private String describe;
	
	/**
	 * Succeeds only when describe_type is present; missing name or describe extras leave the
	 * fields empty.
	 */
	private boolean readArgs() {
		boolean ret = false;
		
		if (this.getIntent().hasExtra("describe_type")) {
			describeType = this.getIntent().getIntExtra("describe_type", 0);
			name = this.getIntent().getStringExtra("name");
			describe = this.getIntent().getStringExtra("describe");
			ret = true;
		}
		
		return ret;
	}
	
	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		if (!this.readArgs()) {
			ToastUtils.show(context, R.string.args_illeage);
			this.finish();
		}
		
		// Types other than 0 or 1 keep the labels and title from the layout.
		switch(describeType) {
		case 0:
			nameLabel.setText("活动名称");
			describeLabel.setText("活动描述");
			this.setTitle("活动详情");
			break;
		case 1:
			nameLabel.setText("产品名称");
			describeLabel.setText("产品描述");
			this.setTitle("产品详情");
			break;
		}
		describeInput.setText(describe);
		nameInput.setText(name);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.finish, 0, R.string.finish)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		if ( item.getItemId() == R.id.finish ) {
			Intent intent = new Intent();
			// The caller reads the result under the same "name" and "describe" keys it used to
			// pass the starting values.
			intent.putExtra("name", nameInput.getText().toString().trim());
			intent.putExtra("describe", describeInput.getText().toString().trim());
			this.setResult(Activity.RESULT_OK, intent);
			this.finish();
			ret = true;
		} else
			ret = super.onOptionsItemSelected(item);
		return ret;
	}
}
