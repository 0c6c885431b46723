/*
 * Shows the details of one card identified by the key_aggid intent extra. initData checks the
 * extra, hides the toolbar content and posts the id with the current user's id to v1/app/aggcard,
 * and applyCard is the way a loaded card reaches bindCard, which fills the views and reveals the
 * content again. Whether the user is the headman decides which layouts, footer image, background
 * and name label appear. Clicks open the chat, member, map and team detail screens with the same
 * id, or offer a phone chooser, an SMS and a contact popup built from the card's contact fields.
 */
package com.galrania.huhacity.team;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.framework.utils.CollectionUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.MapActivity;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ConditionPopup;
import com.galrania.huhacity.base.HuhaCityApplication;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.entities.AggCardEntity;
import com.galrania.huhacity.entities.MapEntity;
import com.galrania.huhacity.tools.ApiHelper;
import com.galrania.huhacity.tools.AlertBuilder;
import com.galrania.huhacity.tools.xutils.BitmapHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper;
import com.galrania.huhacity.tools.xutils.HttpHelper.MyRequestParams;
import com.galrania.huhacity.ui.TagImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_team_card_detail)
public class TeamCardDetailActivity extends ToolBarActivity {
	@ViewInject(R.id.rl_type_layout) View typeLayout;
	
	@ViewInject(R.id.tv_clonol_message_num)	TextView clonolMessageNumText;
	@ViewInject(R.id.riv_logo_footer_clonol) ImageView footerClonolLogo;
	@ViewInject(R.id.tv_contact_clonol) View contactClonolView;
	@ViewInject(R.id.tv_clonol)	TextView clonolText;
	/**
	 * Id passed to showDialog for the phone chooser and matched in onCreateDialog, so it must
	 * differ from every other id this activity passes to showDialog.
	 */
	private final int contactDialogId = 2440;
	
	@ViewInject(R.id.iv_tag_header)	View tagHeaderView;
	@ViewInject(R.id.riv_logo) ImageView logoImage;
	@ViewInject(R.id.tv_name) TextView nameText;
	@ViewInject(R.id.tv_team_name) TextView teamNameText;

	@ViewInject(R.id.iv_product_logo) ImageView productLogoImage;
	@ViewInject(R.id.tv_product_titile) TextView productTitleText;	
	@ViewInject(R.id.tv_finish_time) TextView finishTimeText;
	@ViewInject(R.id.tv_publish_time) TextView publishTimeText;	
	@ViewInject(R.id.tv_attented_num) TextView attendedNumText;
	@ViewInject(R.id.iv_tag) TagImageView tagImage;
	
	@ViewInject(R.id.tv_quote) TextView finalPriceText;
	@ViewInject(R.id.tv_time) TextView timeText;
	@ViewInject(R.id.tv_gather_address) TextView gatherAddressText;
	@ViewInject(R.id.tv_address) TextView addressText;
	
	@ViewInject(R.id.iv_sms) ImageView smsButton;
	@ViewInject(R.id.iv_phone) ImageView phoneButton;
	
	@ViewInject(R.id.rl_team_clonol_layout) View clonolLayout;
	@ViewInject(R.id.rl_team_member_layout) View memberLayout;
	
	@ViewInject(R.id.tv_message_num) TextView messageNumText;
	
	@ViewInject(R.id.riv_logo_footer) ImageView footerLogo;
	
	private String aggId;
	/**
	 * Package-private and not assigned in this class; the SMS check, the address click and
	 * buildPhoneList read this field rather than bindCard's parameter.
	 */
	AggCardEntity card;
	/**
	 * Rebuilt on each bind and handed to the phone chooser dialog through a Bundle.
	 */
	private ArrayList<String> phoneList;
	
	private void bindCard(AggCardEntity card) {
		// With a null card nothing is bound and the content view stays hidden.
		if (card == null)
			return;
		
		// This one flag drives the tag header, the headman or member layout, the footer image, the
		// label format and the background.
		boolean teamHeader = card.getIsheadman();
		
		tagHeaderView.setVisibility(teamHeader ? View.VISIBLE : View.GONE);
		nameText.setText(HuhaCityApplication.getInstance().getUser().getNickname());
		
		// The chosen format string receives the user number, so a headman sees it through
		// im_clonol_with_no and a member through im_member_with_no.
		String teamNameString = String.format(teamHeader ? getString(R.string.im_clonol_with_no) : 
		 		getString(R.string.im_member_with_no), card.getUserno());
		teamNameText.setText(teamNameString);
		
		BitmapHelper.bind(logoImage, HuhaCityApplication.getInstance().getUser().getUsericon());
		BitmapHelper.bind(productLogoImage, card.getAggpicture());
		
		productTitleText.setText(card.getAggtitle());
		
		// Fixed prefix labels are added in front of the raw time strings; no date formatting is
		// applied.
		finishTimeText.setText(String.format("完成：%s", card.getFinishtime()));
		publishTimeText.setText(String.format("发起：%s", card.getCreatetime()));
		attendedNumText.setText(String.format(getString(R.string.team_attent_num), card.getJoinnum()));
		tagImage.setType(card.getAggtype(), true);
		
		finalPriceText.setText(card.getFinalprice());
		
		String timeString = card.getAggtime();
		timeText.setText(timeString);
		gatherAddressText.setText(card.getCustomname());
		addressText.setText(card.getCustomaddress());
		
		
		clonolLayout.setVisibility(teamHeader ? View.VISIBLE : View.GONE);
		memberLayout.setVisibility(teamHeader ? View.GONE : View.VISIBLE);
		
		messageNumText.setText(card.getMessagenum());
		clonolMessageNumText.setText(card.getMessagenum());

		clonolText.setText(card.getHeadmanname());
		
		// Both this check and buildPhoneList need the card field to hold the card being bound.
		smsButton.setEnabled(!StringUtils.isEmpty(this.card.getCustommobilephone()));
		buildPhoneList();
		phoneButton.setEnabled(!CollectionUtils.isEmpty(phoneList));
		
		
		// A headman's icons are a comma-separated list, so "a.png,b.png" binds two icons into
		// footerLogo with the size argument 160. A member's icon string is bound as one image.
		if (teamHeader) {
			String tagStr = card.getIcons();
			if (!StringUtils.isEmpty(tagStr))
				ApiHelper.bindIcons(tagStr.split(","), footerLogo, 160, true);
		} else {
			BitmapHelper.bind(footerClonolLogo, card.getIcons());
		}
		
		int bgResId = teamHeader ? R.drawable.shape_solid_c11_corners_5 : R.drawable.shape_solid_c16_corners_5;
		typeLayout.setBackgroundResource(bgResId);
		
		// Undoes the hiding done in initData, so the screen only appears once a card is bound.
		toolbarHelper.getContentView().setVisibility(View.VISIBLE);
	}
	
	/**
	 * Returns true only when the extra exists; the stored id can still be null.
	 */
	private boolean readAggIdExtra() {
		boolean ret = false;
		if (this.getIntent().hasExtra("key_aggid")) {
			aggId = this.getIntent().getStringExtra("key_aggid");
			ret = true;
		}
		
		return ret;
	}
	
	private void requestCardDetail() {
		// The dialog with id 384 is created by the superclass through the default branch of
		// onCreateDialog.
		showDialog(384);
		
		MyRequestParams params = new MyRequestParams( ApiHelper.buildUrl("v1/app/aggcard") );
		params.addBodyParameter("userid", HuhaCityApplication.getInstance().getUser().getUserid());
		params.addBodyParameter("aggid", aggId);
		HttpHelper.post(params, new CardDetailCallback(this));
	}
	
	// Lets the request callback bind the loaded card.
	static void applyCard(TeamCardDetailActivity activity, AggCardEntity card) {
		activity.bindCard(card);
	}
	
	@Event({ R.id.tv_message_num, R.id.iv_team_new_message, R.id.iv_clonol_team_new_message,
		R.id.tv_clonol_message_num, R.id.tv_contact_clonol, R.id.tv_address,
		R.id.iv_phone, R.id.iv_sms, R.id.riv_logo_footer, R.id.tv_contact_member })
	private void clickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_message_num:
		case R.id.iv_team_new_message:
		case R.id.iv_clonol_team_new_message:
		case R.id.tv_clonol_message_num:
			// Any of the four message views opens the group chat for this card.
			Intent i = new Intent(context, GroupChatActivity.class);
			i.putExtra("key_aggid", this.aggId);
			startActivity(i);
			break;
		case R.id.tv_contact_clonol:
			this.showContactPopup();
			break;
		case R.id.tv_address:
			Intent intent = new Intent(context, MapActivity.class);
			// The map entry combines the current location, the card's custom name and address, and
			// the current city name.
			intent.putExtra("map_entity", new MapEntity(ApiHelper.getLocation(null), card.getCustomname()
					, card.getCustomaddress(), HuhaCityApplication.getInstance().getCity().getCityname()));
			context.startActivity(intent);
			break;
		case R.id.iv_phone:
			Bundle args = new Bundle();
			args.putStringArrayList("phone", phoneList);
			// Managed dialogs are created once per id, so the list shown is the one passed on the
			// first click.
			showDialog(contactDialogId, args);
			break;
		case R.id.iv_sms:
			// Sends the formatted mobile number with a fixed message body.
			if (this.card != null)
				ApiHelper.sendSms(context, ApiHelper.formatPhone( this.card.getCustommobilephone() ), 
					"【本消息来自示例应用】");
			break;
		case R.id.riv_logo_footer:
		case R.id.tv_contact_member:
			Intent intentX = new Intent(context, MemberInforActivity.class);
			intentX.putExtra("key_aggid", this.aggId);
			startActivity(intentX);
			break;
		}
	}
	
	/**
	 * Entries follow a fixed order: mobile, service telephone, then each parsed extra number. A
	 * card with only a mobile number gives one entry, and the phone button stays disabled when the
	 * list is empty.
	 */
	private void buildPhoneList() {
		phoneList = new ArrayList<String>();
		
		String cellPhone = this.card.getCustommobilephone();
		if (!StringUtils.isEmpty(cellPhone))
			phoneList.add( String.format("移动号码:%s", ApiHelper.formatPhone(cellPhone)) );
		
		// The telephone is formatted before its empty check, while the mobile is checked first and
		// formatted after.
		String telePhone = ApiHelper.formatPhone( this.card.getCustomtelephone() );
		if (!StringUtils.isEmpty(telePhone))
			phoneList.add(String.format("服务电话:%s", telePhone));
		
		String otherPhone = this.card.getCustomotherphone();
		if (!StringUtils.isEmpty(otherPhone)) {
			// Each key and value pair becomes a "key:phone" entry, and these numbers are not
			// formatted.
			Map<String, String> map = ApiHelper.parseMap(otherPhone);
			Iterator<String> it = map.keySet().iterator();
			while(it.hasNext()) {
				String key = it.next();
				String phone = map.get(key);
				phoneList.add(String.format("%s:%s", key, phone));
			}
		}
	}
	
	ConditionPopup contactPopup = null;
	@SuppressLint("InflateParams") private void showContactPopup() {
		// The popup is built on first use and reused for later clicks.
		if (contactPopup == null) {
			contactPopup = new ContactPopupWindow(this, contactClonolView, LayoutInflater.from(context).
					inflate(R.layout.ui_contact_clonol_ver, null), context);
		}
		contactPopup.show();
	}
	
	@Override
	protected void initData(@Nullable Bundle savedInstanceState) {
		// Without the id there is nothing to request, so the screen closes after the toast.
		if (!this.readAggIdExtra()) {
			ToastUtils.show(context, R.string.args_illeage);
			this.finish();
			return;
		}
		
		toolbarHelper.getContentView().setVisibility(View.GONE);
		this.requestCardDetail();
	}
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch(id) {
		case contactDialogId:
			ArrayList<String> phoneList = args.getStringArrayList("phone");
			// A dialog is built only when the args carry the "phone" list; otherwise null is
			// returned for this id.
			if ( (args != null) && (args.containsKey("phone")) )
				dialog = new AlertBuilder(context)
				.setTitle("请选择一个联系方式:")
				.setAdapter(new PhoneListAdapter(this, context, R.layout.listview_item_phone,
							phoneList), new PhoneItemClickListener(this, phoneList))
				.create();
			break;
		default:
			// Every other id, including the one shown while loading, goes to the superclass.
			dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.team_detail, 1, R.string.team_detail).
		setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The team detail screen opens, and the superclass result is still returned for every
		// item.
		if (item.getItemId() == R.id.team_detail) {
			Intent intent = new Intent(context, TeamDetailActivity.class);
			intent.putExtra("key_aggid", this.aggId);
			this.startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}
}
