/*
 * Lets the user recharge a mobile number with either a money amount or a data package, and the two
 * tabs switch between these modes. A TextWatcher reformats the typed number into 3-4-4 groups
 * separated by spaces and then fires the request for the current mode. Requests only go out once
 * getPhoneStr finds 11 characters. Phone mode fills six fixed grid entries with server prices and
 * pays for the selected entry through the charge button. Flow mode shows the server's first plan
 * group in the grid, and a grid click lists every matching plan from all groups below it. Both
 * paths open ChargePayForActivity with the number, the mode and the chosen item.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galrania.common.AppConfig;
import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;
import com.galrania.huhacity.datas.dto_v3.ChargeFlowDTO;
import com.galrania.huhacity.datas.entities_v3.ChargeFlowEntity;
import com.galrania.huhacity.datas.entities_v3.ChargeFlowWrapData;
import com.galrania.huhacity.datas.entities_v3.ChargePhoneEntity;
import com.galrania.huhacity.datas.ResultSubscriber;
import com.galrania.huhacity.tools.AppHelper;
import com.galrania.huhacity.widgets.MyGridView;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.component.ChargeComponent;
import com.galrania.huhacity.widgets.component.ChargeFlowComponent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 充值界面
 */
public class RechargeActivity extends ToolBarActivity implements
        AdapterView.OnItemClickListener {
    /**
     * Serializable so that the current mode can be put into the pay intent as the "pay_type"
     * extra.
     */
    enum Charge implements Serializable {
        PHONE, FLOW
    }

    @Bind(R.id.tv_charge_phone)
    CheckedTextView tvChargePhone;
    @Bind(R.id.tv_charge_flow)
    CheckedTextView tvChargeFlow;

    @Bind(R.id.et_mobile_phone) EditText mEtMobilePhone;
    @Bind(R.id.tv_phone_area) TextView tvPhoneArea;
    @Bind(R.id.grid_list) MyGridView mGridView;
    @Bind(R.id.flow_list_charge) ListView flowListCharge;
    @Bind(R.id.btn_charge) Button btnCharge;

    private QuickAdapter<ChargeFlowEntity> mGridAdapter;
    private QuickAdapter<ChargeFlowWrapData> mListAdapter;
    /**
     * Grid entry picked in phone mode; onItemClick sets it, and the charge button sends it as
     * "wrap_data_phone".
     */
    private ChargeFlowEntity mSelectPhoneCharge;

    /**
     * Current mode, starting as PHONE. updateData, updateUI, the grid adapter and the text watcher
     * all branch on it.
     */
    private Charge charge = Charge.PHONE;

    /**
     * Every plan group from the last flow response, which onItemClick searches in full. It stays
     * null until the first response arrives.
     */
    private List<ChargeFlowDTO> sourceFlows;

    /**
     * Six default flow entries shown in the grid until the server's list replaces them; created on
     * the first switch to flow mode.
     */
    private List<ChargeFlowEntity> mFlowDataList;
    /**
     * Six phone amounts in a fixed order. onData writes server prices into indexes 0 to 5, so the
     * list must keep exactly this length and order.
     */
    private List<ChargeFlowEntity> mPhoneDataList;

    /**
     * Kept so that starting a request for one mode can unsubscribe the other mode's pending
     * request.
     */
    private Subscription flowSubscription;
    private Subscription phoneSubscription;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // Every edit, including the watcher's own setText, passes through the formatter.
        mEtMobilePhone.addTextChangedListener(phoneTextWatcher);

        mGridView.setHorizontalSpacing(AutoLayoutHelper.getInstance().scale(20, true, true));

        mGridAdapter = new QuickAdapter<ChargeFlowEntity>(mContext, R.layout.layout_item_charge_phone) {
            @Override
            protected void convert(AdapterViewHolder holder, ChargeFlowEntity data) {
                View v = holder.getView();
                // Items render through ChargeComponent, which is told whether the mode is not
                // FLOW.
                if (v instanceof ChargeComponent) {
                    ((ChargeComponent) v).setActualVisiable(charge != Charge.FLOW);
                    ((ChargeComponent) v).setData(data);
                    // 还原checkbox的状态.
                    boolean checked = mGridView.isItemChecked(holder.getPosition());
                    ((ChargeComponent) v).setChecked(checked);
                }
            }
        };
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(this);
        // Single choice makes the grid remember one checked position, and convert reads that
        // position back when rows are rebuilt or recycled.
        mGridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        // Three columns give two rows for the six default entries.
        mGridView.setNumColumns(3);

        mListAdapter = new QuickAdapter<ChargeFlowWrapData>(mContext, R.layout.layout_item_charge_flow) {
            @Override
            protected void convert(AdapterViewHolder holder, final ChargeFlowWrapData data) {
                View v = holder.getView();
                if (v instanceof ChargeFlowComponent) {
                    ((ChargeFlowComponent) v).setChargeFlowCallback(new ChargeFlowComponent.ChargeFlowCallback() {
                        @Override
                        public void onChargeClick() {

                            // Each flow row pays on its own. Nothing happens while the number does
                            // not have 11 characters after its spaces are removed.
                            String phoneStr = getPhoneStr();
                            if (phoneStr != null) {
                                Intent i = new Intent(mContext, ChargePayForActivity.class);
                                i.putExtra("phone_str", phoneStr);
                                i.putExtra("pay_type", charge);
                                // The row's ChargeFlowWrapData goes as "wrap_data_flow", whereas
                                // the phone path sends "wrap_data_phone".
                                i.putExtra("wrap_data_flow", data);
                                startActivity(i);
                            }
                        }
                    });
                    ((ChargeFlowComponent) v).setData(data);
                }
            }
        };
        flowListCharge.setAdapter(mListAdapter);

        // Runs once in PHONE mode. With an empty number field the request is skipped and only the
        // default grid is shown.
        updateDataAndUI();
    }

    @OnClick({R.id.tv_charge_phone, R.id.tv_charge_flow, R.id.tv_tip, R.id.btn_charge})
    public void onClick(View v) {
        switch (v.getId()) {
            // Switching tabs reloads both data and UI for the new mode, which also clears the grid
            // selection.
            case R.id.tv_charge_phone:
                charge = Charge.PHONE;
                updateDataAndUI();
                break;
            case R.id.tv_charge_flow:
                charge = Charge.FLOW;
                updateDataAndUI();
                break;
            case R.id.tv_tip:
                // Opens the recharge description page in WebActivity with a fixed title and the
                // web menu hidden.
                Intent i = new Intent(mContext, WebActivity.class);
                i.putExtra("web_url", AppConfig.juheRechargeDescUrl);
                i.putExtra("title", "充值说明");
                i.putExtra("show_web_menu", false);
                startActivity(i);
                break;
            case R.id.btn_charge:
                String phoneStr = getPhoneStr();
                // An invalid number ends the click without any message.
                if (phoneStr == null)
                    break;
                Intent data = new Intent(mContext, ChargePayForActivity.class);
                data.putExtra("phone_str", phoneStr);
                data.putExtra("pay_type", charge);
                data.putExtra("wrap_data_phone", mSelectPhoneCharge);
                startActivity(data);
                break;
        }
    }

    /**
     * The request starts before updateUI swaps the grid to the default list, and its response
     * later overwrites that grid when it arrives.
     */
    private void updateDataAndUI() {
        updateData();
        updateUI();
    }

    private void updateData() {
        switch (charge) {
            case FLOW:
                requestFlowChargeData();
                break;
            case PHONE:
                requestPhoneChargeData();
                break;
        }
    }

    /**
     * Cancels a pending flow request so that its late response cannot replace the phone grid. It
     * then asks the server for the area and the six price levels of the encrypted number.
     */
    private void requestPhoneChargeData() {
        if (flowSubscription != null)
            flowSubscription.unsubscribe();

        String phoneStr = getPhoneStr();
        if (phoneStr == null)
            return;
        showProgressDialog();
        phoneSubscription = repository.prePhoneRecharge(AppHelper.encryptText(phoneStr))
                .subscribe(new ResultSubscriber<ChargePhoneEntity>(mContext) {
                    @Override
                    protected void onData(ChargePhoneEntity data) {
                        // The response's ten price goes to the "10元" entry at index 0, and so on
                        // up to three hundred at index 5.
                        mPhoneDataList.get(0).setInprice(data.getTen());
                        mPhoneDataList.get(1).setInprice(data.getTwenty());
                        mPhoneDataList.get(2).setInprice(data.getThirty());
                        mPhoneDataList.get(3).setInprice(data.getFifty());
                        mPhoneDataList.get(4).setInprice(data.getOnehundred());
                        mPhoneDataList.get(5).setInprice(data.getThreehundred());
                        tvPhoneArea.setText(data.getArea()); // 设置地区运营商
                        mGridAdapter.replaceAll(mPhoneDataList);
                    }

                    @Override
                    protected void onErrorMessage(String errorMessage) {
                        ToastUtils.show(mContext, errorMessage);
                    }

                    @Override
                    protected void onFinish() {
                        dismissProgressDialog();
                    }
                });
        // Registered through addSubscription, and also kept in phoneSubscription so that a flow
        // request can cancel it.
        addSubscription(phoneSubscription);
    }

    /**
     * Works like requestPhoneChargeData the other way round: it cancels a pending phone request,
     * then loads the plan groups for the encrypted number.
     */
    private void requestFlowChargeData() {
        if (phoneSubscription != null)
            phoneSubscription.unsubscribe();

        final String phoneStr = getPhoneStr();
        if (phoneStr == null)
            return;
        showProgressDialog();
        flowSubscription = repository.getTrafficType(AppHelper.encryptText(phoneStr))
                .subscribe(new ResultSubscriber<List<ChargeFlowDTO>>(mContext) {
                    @Override
                    protected void onData(List<ChargeFlowDTO> data) {
                        // The first group drives the grid and the area text, and the full list is
                        // kept for onItemClick to search.
                        ChargeFlowDTO defaultFlow = data.get(0);
                        sourceFlows = data;
                        tvPhoneArea.setText(defaultFlow.getCompany()); // 设置手机号码归属地运营商
                        mGridAdapter.replaceAll(defaultFlow.getFlows());
                        // Cleared because the new grid has no selection, so no plans should be
                        // listed yet.
                        mListAdapter.clear();
                    }

                    @Override
                    protected void onErrorMessage(String errorMessage) {
                        ToastUtils.show(mContext, errorMessage);
                    }

                    @Override
                    protected void onFinish() {
                        dismissProgressDialog();
                    }
                });
        addSubscription(flowSubscription);
    }

    /**
     * Returns the typed number with spaces removed, but only when exactly 11 characters remain;
     * otherwise returns null. For example, "138 0013 8000" gives "13800138000" and "138 0013"
     * gives null. Only the length is checked, not the digits.
     */
    @Nullable
    private String getPhoneStr() {
        String phoneStr = mEtMobilePhone.getText().toString();
        String result = null;
        if (!StringUtils.isEmpty(phoneStr)) {
            phoneStr = phoneStr.replaceAll(" ", "");
            if (phoneStr.length() == 11)
                result = phoneStr;
        }
        return result;
    }

    /**
     * Matches the tabs, the charge button and the plan list visibility to the mode, and loads the
     * default grid entries. Both default lists are built once and reused on later switches.
     */
    private void updateUI() {
        switch (charge) {
            case FLOW:
                tvChargeFlow.setChecked(true);
                tvChargePhone.setChecked(false);
                btnCharge.setVisibility(View.GONE);
                // In flow mode each plan row pays for itself, so the charge button is hidden and
                // disabled.
                btnCharge.setEnabled(false);
                flowListCharge.setVisibility(View.VISIBLE);

                if (mFlowDataList == null) {
                    mFlowDataList = new ArrayList<>();
                    mFlowDataList.add(new ChargeFlowEntity("30M", 0f, "30"));
                    mFlowDataList.add(new ChargeFlowEntity("100M", 0f, "100"));
                    mFlowDataList.add(new ChargeFlowEntity("300M", 0f, "300"));
                    mFlowDataList.add(new ChargeFlowEntity("500M", 0f, "500"));
                    mFlowDataList.add(new ChargeFlowEntity("1000M", 0f, "1000"));
                    mFlowDataList.add(new ChargeFlowEntity("2000M", 0f, "2000"));
                }
                mGridAdapter.replaceAll(mFlowDataList);
                // 由于没有默认选中项. 这里需要清空数据.
                mListAdapter.clear();

                break;
            case PHONE:
                tvChargeFlow.setChecked(false);
                tvChargePhone.setChecked(true);
                // The button becomes enabled only when a grid entry is clicked in onItemClick.
                btnCharge.setVisibility(View.VISIBLE);
                flowListCharge.setVisibility(View.GONE);

                if (mPhoneDataList == null) {
                    mPhoneDataList = new ArrayList<>();
                    mPhoneDataList.add(new ChargeFlowEntity("10元", 0f, "10"));
                    mPhoneDataList.add(new ChargeFlowEntity("20元", 0f, "20"));
                    mPhoneDataList.add(new ChargeFlowEntity("30元", 0f, "30"));
                    mPhoneDataList.add(new ChargeFlowEntity("50元", 0f, "50"));
                    mPhoneDataList.add(new ChargeFlowEntity("100元", 0f, "100"));
                    mPhoneDataList.add(new ChargeFlowEntity("300元", 0f, "300"));
                }
                mGridAdapter.replaceAll(mPhoneDataList);
                break;
        }

        // 清空选中.
        for (int i = 0; i < mGridView.getCount(); i++) {
            // Unchecking every position makes a mode switch start with no selection, so convert
            // draws all items unchecked.
            mGridView.setItemChecked(i, false);
        }
    }

    /**
     * Checks the clicked position and then acts by mode. In flow mode it builds one list row for
     * each plan, across all groups in sourceFlows, whose getP() equals the clicked entry's. In
     * phone mode it remembers the entry and enables the charge button.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mGridView.setItemChecked(position, true);
        // 当前选择的CHARGE数据.
        ChargeFlowEntity currentFlowData = mGridAdapter.getItem(position);
        List<ChargeFlowWrapData> ccd = new ArrayList<>();

        if (charge == Charge.FLOW) {
            // Without a flow response there is nothing to match, so the list is left unchanged
            // even though the position is already checked.
            if (sourceFlows == null)
                return;
            for (ChargeFlowDTO originSource : sourceFlows) {
                for (ChargeFlowEntity cf : originSource.getFlows()) {
                    if (currentFlowData.getP().equals(cf.getP())) {
                        ChargeFlowWrapData cc = new ChargeFlowWrapData();
                        cc.setInPrice(cf.getInprice());
                        cc.setAcPrice(cf.getAcprice());
                        cc.setChargeType(originSource.getType());
                        cc.setpId(cf.getId());
                        // The row name is the group name followed by the plan's p value, so a
                        // group named "A" with p "100" gives "A100". Two groups that both offer p
                        // "100" produce two rows.
                        String pName = originSource.getName() + cf.getP();
                        cc.setpName(pName);
                        ccd.add(cc);
                    }
                }
            }
            // reset adapter data.
            mListAdapter.replaceAll(ccd);
        } else if (charge == Charge.PHONE) {
            btnCharge.setEnabled(true);
            mSelectPhoneCharge = mGridAdapter.getItem(position);
        }
    }

    /**
     * Formats the number field into 3-4-4 groups with spaces, keeps the cursor next to the edit,
     * then requests data for the current mode.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {
        int lastLength = 0; // 文本长度.
        int newLength = 0;
        // Set only on a real length change past three characters; it also stops the watcher from
        // reformatting the text it sets itself.
        boolean formatting = false;
        int cursorPos = 0; // 光标位置.
        private char[] inputChars;
        private StringBuffer textBuffer = new StringBuffer();
        int spaceCount = 0; //  空格个数

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Records the old length and the number of spaces before the edit so that
            // afterTextChanged can compare against them.
            lastLength = s.length();
            if (textBuffer.length() > 0) {
                textBuffer.delete(0, textBuffer.length());
            }
            spaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    spaceCount++;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            newLength = s.length();
            textBuffer.append(s.toString());
            // The formatter's own setText re-enters here while formatting is still true, which
            // flips it to false so that the nested afterTextChanged does nothing. Texts of three
            // characters or fewer need no space and are left alone.
            if (newLength != lastLength && newLength > 3 && !formatting) {
                formatting = true;
            } else {
                formatting = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (formatting) {
                // 输入空格计数
                int newSpaceCount = 0;
                cursorPos = mEtMobilePhone.getSelectionEnd();

                // 移除电话字符串中的所有空格
                int i = 0;
                // Deleting shifts the next character into index i, so the index only advances past
                // characters that are not spaces.
                while (i < textBuffer.length()) {
                    char c = textBuffer.charAt(i);

                    if (c == ' ') {
                        textBuffer.deleteCharAt(i);
                        continue;
                    } else {
                        i++;
                    }
                }

                // 在第3位和第8位插入空格
                for (int j = 0; j < textBuffer.length(); j++) {
                    // Inserting at 3 shifts the rest right, so index 8 of the grown buffer falls
                    // after the middle group: "13800138000" becomes "138 0013 8000". The second
                    // space only appears when more than seven digits are present, because seven
                    // digits grow to a length of just 8.
                    if (j == 3 || j == 8) {
                        textBuffer.insert(j, ' ');
                        newSpaceCount++;
                    }
                }
                // 空格变多时, 光标按新增的空格数往后移
                if (newSpaceCount > spaceCount) {
                    // Typing "8" after "138 0013", which has one space, gives "138 0013 8" with
                    // two spaces, so the cursor moves from 9 to 10 and stays after the typed
                    // digit.
                    cursorPos += (newSpaceCount - spaceCount);
                }

                inputChars = new char[textBuffer.length()];
                textBuffer.getChars(0, textBuffer.length(), inputChars, 0);

                String newTel = textBuffer.toString();
                // Deletions can leave the cursor past the shortened text. Deleting "0" from "138
                // 0" leaves "138" with the cursor at 4, which is clamped to 3.
                if (cursorPos > newTel.length()) {
                    cursorPos = newTel.length();
                } else if (cursorPos < 0) {
                    cursorPos = 0;
                }

                // setText fires the watcher again; the formatting flag makes that pass change
                // nothing.
                mEtMobilePhone.setText(newTel);
                Selection.setSelection(mEtMobilePhone.getText(), cursorPos);
                formatting = false;

                // Every formatted edit starts a request, but the request methods return early
                // until the number has 11 characters.
                if (charge == Charge.FLOW) {
                    requestFlowChargeData();
                } else {
                    requestPhoneChargeData();
                }
            }
        }
    };

}
