/*
 * Edits a list of contacts that arrives and leaves as one text extra named _data, with one
 * name:phone pair per line. init parses the incoming text into the shared contacts list that
 * ContactListAdapter shows. The add button appends a pair, tapping a row copies it into the input
 * fields, and the row's delete icon removes it. The finish item formats the list back into text
 * and returns it with RESULT_OK.
 */
package com.galrania.huhacity.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.base.ToolBarActivity;
import com.galrania.huhacity.base.adapter.AdapterViewHolder;
import com.galrania.huhacity.base.adapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_edit_phone)
public class EditPhoneActivity extends ToolBarActivity {

    @ViewInject(R.id.et_name)
    EditText nameEdit;

    @ViewInject(R.id.et_phone)
    EditText phoneEdit;

    @ViewInject(R.id.lv_contact)
    ListView contactList;


    /**
     * Shared list edited by the add button and by the adapter's delete handler. The adapter is
     * refreshed with it after each change.
     */
    List<ContactEntity> contacts;

    ContactListAdapter contactAdapter;


    /**
     * Joins the pairs as name:phone lines, trimming each part, then removes the trailing newline.
     * For example, (home, 123) and (work, 456) give home:123\nwork:456. A null or empty list
     * yields null.
     */
    private String formatContacts(List<ContactEntity> contacts) {
        if (contacts == null || contacts.size() <= 0) return null;

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < contacts.size(); i++) {
            ContactEntity contact = contacts.get(i);
            builder.append(contact.name.trim()).append(":").append(contact.phone.trim()).append("\n");
        }
        builder.deleteCharAt(builder.lastIndexOf("\n"));
        return builder.toString();
    }

    /**
     * Reverses formatContacts without trimming. Each line is split at colons with limit -1, so a
     * line ending in a colon keeps an empty phone. Every line needs at least one colon, and text
     * after a second colon is dropped. Null or empty text gives an empty list.
     */
    private List<ContactEntity> parseContacts(String text) {
        ArrayList<ContactEntity> contacts = new ArrayList<>();
        if (TextUtils.isEmpty(text)) return contacts;
        String[] strings = text.split("\n");
        String[] nameAndPhone;
        for (int i = 0; i < strings.length; i++) {
            nameAndPhone = strings[i].split(":", -1);
            contacts.add(new ContactEntity(nameAndPhone[0], nameAndPhone[1]));
        }

        return contacts;
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // Reads the same extra key that the finish item writes back.
        contacts = parseContacts(getIntent().getStringExtra("_data"));

        contactAdapter = new ContactListAdapter(this, this, R.layout.ui_other_phone, contacts);
        contactList.setDividerHeight(0);
        contactList.setAdapter(contactAdapter);
    }

    @Event(R.id.btn_add_contact)
    private void clickEvent(View view) {
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        // Both fields must be non-empty, and whitespace alone passes this check.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "名称或号码不可为空");
        } else {
            if (contacts == null) contacts = new ArrayList<>();
            // The values were already read into name and phone, so clearing the fields first does
            // not change the new entry.
            nameEdit.setText("");
            phoneEdit.setText("");
            contacts.add(new ContactEntity(name, phone));
            contactAdapter.setItems(contacts);
        }
    }

    @Event(type = AdapterView.OnItemClickListener.class, value = R.id.lv_contact)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Copies the tapped pair into the fields. Adding it again creates a second entry rather
        // than changing this one.
        ContactEntity contact = contactAdapter.getItem(position);
        nameEdit.setText(contact.name);
        phoneEdit.setText(contact.phone);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.finish, Menu.NONE, getString(R.string.finish)).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.finish:
                Intent intent = new Intent();
                // Sends null when the list is empty.
                intent.putExtra("_data", formatContacts(contacts));
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // 一个联系人：名称和号码
    static class ContactEntity {
        public String name;
        public String phone;

        ContactEntity(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
    }

    // 联系人列表：显示名称和号码，删除按钮移除该条
    static class ContactListAdapter extends QuickAdapter<ContactEntity> {
        private final EditPhoneActivity activity;

        ContactListAdapter(EditPhoneActivity activity, android.content.Context context, int layoutResId, List<ContactEntity> data) {
            super(context, layoutResId, data);
            this.activity = activity;
        }

        /**
         * Replaces the whole adapter contents with the given list. It is used after every add and
         * every delete.
         */
        void setItems(List<ContactEntity> items) {
            replaceAll(items);
        }

        @Override
        protected void convert(AdapterViewHolder helper, final ContactEntity item) {
            helper.setText(R.id.tv_name, item.name);
            helper.setText(R.id.tv_phone, item.phone);
            helper.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ContactEntity does not override equals, so remove matches this exact object
                    // and leaves other entries with the same name and phone in place.
                    activity.contacts.remove(item);
                    setItems(activity.contacts);
                }
            });
        }
    }
}
