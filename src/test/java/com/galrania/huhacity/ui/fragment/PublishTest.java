/*
 * Robolectric tests drive the publish form, opened from the discount list as user u1: each test
 * opens it with openPublish, picks a category and fills the fields. Most tests then submit and
 * look up the stored post in the stub server's dayinfs table. Screens started for a result (area
 * picker, phone editor, photo album, photo editor, camera) are answered through the form's shadow
 * with receiveResult. For the editor and album, the real activity is first built from the form's
 * own intent, and its result code and intent are passed back. Clicks go through tap, so posted
 * work runs before each check.
 */
package com.galrania.huhacity.ui.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrania.common.AppConfig;
import com.galrania.huhacity.AppTest;
import com.galrania.huhacity.R;
import com.galrania.huhacity.datas.entities.PhotoEntity;
import com.galrania.huhacity.datas.entities.PickerEntity;
import com.galrania.huhacity.tools.SFDatePickerDialog;
import com.galrania.huhacity.ui.activity.BenefitListTest;
import com.galrania.huhacity.ui.activity.CityPickerActivity;
import com.galrania.huhacity.ui.activity.EditPhoneActivity;
import com.galrania.huhacity.ui.activity.PhotoAlbumActivity;
import com.galrania.huhacity.ui.activity.PhotoEditActivity;
import com.galrania.huhacity.ui.activity.PublishActivityV3;
import com.galrania.huhacity.ui.activity.YouHuiListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose a category, fill the form in (other phones, area, price), publish, and go to pay. */
public class PublishTest extends AppTest {

    /** Clicks the nearest clickable parent of the shown text, as a finger on it would. */
    public static void click(View root, String text) {
        // Fails with the text as the message when no view shows it; otherwise climbs through
        // parents until one has a click listener, so text inside a row or a button reaches its
        // handler.
        View view = findText(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A click, then the main looper idles: ButterKnife takes no second click before that. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle() runs the tasks already due on the main looper, but not delayed ones whose time
        // has not yet come.
        shadowOf(Looper.getMainLooper()).idle();
    }
    private static String toast() {
        // Returns the latest toast of the test, so a check made after a tap sees an earlier
        // message if that tap raised none.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void publishesConveniencePost() throws Exception {
        PublishActivityV3 publish = openPublish("生活服务");
        View root = publish.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("家政保洁"));
        click(root, "家政保洁");
        // The tip is filled once the subcategory is chosen; the expected value is formatted from
        // the string resource with the two labels and the numbers 2 and 1.
        waitFor(() -> publish.findViewById(R.id.tv_display_tip) != null
                && ((TextView) publish.findViewById(R.id.tv_display_tip)).getText().length() > 0);
        TextView tip = (TextView) publish.findViewById(R.id.tv_display_tip);
        assertEquals(publish.getString(R.string.publish_display_and_rest_days, "便民", "便民", 2, 1), tip.getText().toString());

        // Submit stays disabled until the protocol box is ticked. With an empty form, the first
        // submit reports message 12, and filling in the name moves the report on to message 13.
        assertFalse(publish.findViewById(R.id.btn_submit).isEnabled());
        tap(publish, R.id.cb_protocol);
        tap(publish, R.id.btn_submit);
        assertEquals(publish.getString(R.string.publish_error_message12), toast());
        type(publish, R.id.et_publish_name, "王阿姨");
        tap(publish, R.id.btn_submit);
        assertEquals(publish.getString(R.string.publish_error_message13), toast());

        // 区域：省市区选择器答回所选区县
        ShadowActivity shadow = shadowOf(publish);
        // The area row starts the picker for a result; the test answers it itself with RESULT_OK
        // and a PickerEntity under entity_picker, so the picker never runs.
        tap(publish, R.id.layout_merchant_address);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(CityPickerActivity.class.getName(), picker.getComponent().getClassName());
        shadow.receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("entity_picker", new PickerEntity("440304", "福田区", "440300")));
        // 其他电话：EditPhoneActivity 里逐条添加
        tap(publish, R.id.layout_other_phone);
        Intent phones = shadow.getNextStartedActivityForResult().intent;
        // The phone editor is built from the very intent the form sent, so it gets the same
        // extras.
        EditPhoneActivity edit = Robolectric.buildActivity(EditPhoneActivity.class, phones).setup().get();
        type(edit, R.id.et_name, "座机");
        type(edit, R.id.et_phone, "0755-8888");
        tap(edit, R.id.btn_add_contact);
        // The finish menu item sets the editor's result; that code and intent are handed to the
        // form as if the editor had closed.
        shadowOf(edit).clickMenuItem(R.id.finish);
        shadow.receiveResult(phones, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The form shows only the number, while the stored otherphone joins label and number with
        // a semicolon, as checked after submit.
        assertEquals("0755-8888", ((TextView) publish.findViewById(R.id.tv_other_phone)).getText().toString());

        type(publish, R.id.et_address_detail, "景田路1号");
        type(publish, R.id.et_mobile_phone, "13800000001");
        // Zero days is refused with message 9. Five days then yields 25.00, a price that appears
        // only after the tap, hence the wait.
        type(publish, R.id.et_days, "0");
        tap(publish, R.id.tv_calculate);
        assertEquals(publish.getString(R.string.publish_error_message9), toast());
        type(publish, R.id.et_days, "5");
        tap(publish, R.id.tv_calculate);
        TextView price = (TextView) publish.findViewById(R.id.tv_price);
        waitFor(() -> price.getText().length() > 0);
        assertEquals("25.00", price.getText().toString());

        // Submitting before the activity name, detail and price-with-unit are typed gives message
        // 1.
        tap(publish, R.id.btn_submit);
        assertEquals(publish.getString(R.string.publish_error_message1), toast());
        type(publish, R.id.et_activity_name, "专业家政保洁");
        type(publish, R.id.et_activity_detail, "日常保洁、开荒保洁");
        type(publish, R.id.et_price_with_unit, "50元/小时");
        // Draining the started-activity queue leaves it empty, so the intent read after submit is
        // the one submit starts.
        while (shadow.getNextStartedActivity() != null) {
            // the picker and the phone editor were started before
        }
        // the post is stored unpaid with its numbers decoded, and the payment screen opens for it
        tap(publish, R.id.btn_submit);
        // The post is found by its title; the number fields are compared as plain strings, and
        // haspay 0 marks it as unpaid.
        waitFor(() -> server.find("dayinfs", "title", "专业家政保洁") != null);
        JsonObject post = server.find("dayinfs", "title", "专业家政保洁");
        assertEquals("13800000001", post.get("mobilephone").getAsString());
        assertEquals("座机;0755-8888", post.get("otherphone").getAsString());
        assertEquals(0, post.get("haspay").getAsInt());
        // The payment intent is awaited with peek before it is taken, and its pay_id must equal
        // the stored discountid.
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(post.get("discountid").getAsString(), shadow.getNextStartedActivity().getStringExtra("pay_id"));
    }

    /** Picks the date on the picker that the view opens. */
    private static void pickDate(Activity activity, int id, int year, int month, int day) {
        // The month is zero-based as in DatePicker: pickDate(..., 2030, 2, 1) writes 2030.03.01.
        // Pressing the positive button lets the form's date listener write the text.
        tap(activity, id);
        SFDatePickerDialog dialog = (SFDatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void publishesDiscountPost() throws Exception {
        PublishActivityV3 publish = openPublish("餐饮优惠");
        waitFor(() -> publish.findViewById(R.id.tv_begin_date) != null);
        // The area is answered at once, using the intent that pickArea returns.
        shadowOf(publish).receiveResult(pickArea(publish), Activity.RESULT_OK,
                new Intent().putExtra("entity_picker", new PickerEntity("440304", "福田区", "440300")));
        type(publish, R.id.et_publish_name, "小呼");
        type(publish, R.id.et_address_detail, "华强北路1号");
        type(publish, R.id.et_mobile_phone, "13800000001");
        type(publish, R.id.et_days, "7");
        tap(publish, R.id.tv_calculate);
        waitFor(() -> ((TextView) publish.findViewById(R.id.tv_price)).getText().length() > 0);
        type(publish, R.id.et_activity_name, "春季火锅八折");
        type(publish, R.id.et_activity_detail, "全场八折");
        type(publish, R.id.et_condition, "限堂食");
        // the dates as the pickers write them, read back by the form's checks
        pickDate(publish, R.id.layout_preview_date, 2030, 2, 1);
        pickDate(publish, R.id.tv_begin_date, 2030, 2, 1);
        pickDate(publish, R.id.tv_end_date, 2030, 2, 8);
        // a picker left with cancel keeps the date as it was
        tap(publish, R.id.tv_end_date);
        // The dialog is moved to 20 March but closed with the negative button; after the idle, the
        // end date must still read 2030.03.08.
        SFDatePickerDialog cancelled = (SFDatePickerDialog) ShadowDialog.getLatestDialog();
        cancelled.updateDate(2030, 2, 20);
        cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2030.03.08", ((TextView) publish.findViewById(R.id.tv_end_date)).getText().toString());
        tap(publish, R.id.cb_protocol);
        tap(publish, R.id.btn_submit);
        waitFor(() -> server.find("dayinfs", "title", "春季火锅八折") != null);
        JsonObject post = server.find("dayinfs", "title", "春季火锅八折");
        // The discount dates are stored in the dotted form shown, while begtime holds 1 March in
        // year-month-day form with a 00:00:00 time.
        assertEquals("2030.03.01", post.get("discountbegtime").getAsString());
        assertEquals("2030.03.08", post.get("discountendtime").getAsString());
        assertEquals("2030-03-01 00:00:00", post.get("begtime").getAsString());
    }

    @Test
    public void publishesWithPhotoFromAlbum() throws Exception {
        // the device's media store holds one photo
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A media-store row is inserted and its DATA column gives the file path; a 64x36 PNG is
        // written there so the album has a real image to list.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "flat.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor stored = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        stored.moveToFirst();
        File photo = new File(stored.getString(0));
        stored.close();
        // mkdirs creates the folder named in that path before the file is written.
        photo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PublishActivityV3 publish = openPublish("房屋租售");
        waitFor(() -> publish.findViewById(R.id.tv_display_tip) != null
                && ((TextView) publish.findViewById(R.id.tv_display_tip)).getText().length() > 0);

        // 照片：从相册选一张，再在编辑页完成
        ShadowActivity shadow = shadowOf(publish);
        // The photo row opens a choice dialog: item 1 leads to the album here, and item 0 leads to
        // the camera in the camera test.
        tap(publish, R.id.layout_take_photo);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent albumRequest = shadow.getNextStartedActivityForResult().intent;
        PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, albumRequest).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.gridview);
        // A count of one shows that the album lists the inserted photo.
        waitFor(() -> grid.getAdapter().getCount() == 1);
        // performItemClick with a null view selects position 0 of the grid.
        grid.performItemClick(null, 0, 0);
        eventClick(album.findViewById(R.id.btn_complete));
        shadow.receiveResult(albumRequest, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // Returning the album's result makes the form start the photo editor for a result, which
        // is built and completed in the same way.
        Intent editRequest = shadow.getNextStartedActivityForResult().intent;
        PhotoEditActivity edit = Robolectric.buildActivity(PhotoEditActivity.class, editRequest).setup().get();
        eventClick(edit.findViewById(R.id.btn_complete));
        shadow.receiveResult(editRequest, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The count text must equal the resource formatted with 1, for the single photo.
        assertEquals(publish.getString(R.string.publish_submit_count_picture, 1),
                ((TextView) publish.findViewById(R.id.tv_picture_count)).getText().toString());

        shadow.receiveResult(pickArea(publish), Activity.RESULT_OK,
                new Intent().putExtra("entity_picker", new PickerEntity("440305", "南山区", "440300")));
        type(publish, R.id.et_publish_name, "李先生");
        type(publish, R.id.et_address_detail, "科技园1栋");
        type(publish, R.id.et_mobile_phone, "13800000009");
        type(publish, R.id.et_days, "2");
        type(publish, R.id.et_activity_name, "科技园单间出租");
        type(publish, R.id.et_activity_detail, "近地铁");
        type(publish, R.id.et_price_with_unit, "2000元/月");
        tap(publish, R.id.cb_protocol);
        tap(publish, R.id.tv_calculate);
        waitFor(() -> ((TextView) publish.findViewById(R.id.tv_price)).getText().length() > 0);
        // Draining the queue again leaves only the intent started by submit to follow.
        while (shadow.getNextStartedActivity() != null) {
            // the album and the editor were started before
        }
        tap(publish, R.id.btn_submit);
        waitFor(() -> server.find("dayinfs", "title", "科技园单间出租") != null);
        // Only the ending of the stored pictures value is checked.
        assertTrue(server.find("dayinfs", "title", "科技园单间出租").get("pictures").getAsString().endsWith("/pictures"));
    }

    @Test
    public void takePhotoGivesTheCameraAGrantedContentUriForThePhotoFile() throws Exception {
        PublishActivityV3 publish = openPublish("房屋租售");
        waitFor(() -> publish.findViewById(R.id.layout_take_photo) != null);
        ShadowActivity shadow = shadowOf(publish);
        tap(publish, R.id.layout_take_photo);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Item 0 starts the image-capture action for a result.
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // a file:// Uri leaving the app throws on API 24+; the camera gets a content:// Uri it may write
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // the camera writes the photo to the file the Uri names; the result opens the editor on that file
        File photo = new File(AppConfig.getTempPath(publish), output.getLastPathSegment());
        assertEquals(FileProvider.getUriForFile(publish, "com.galrania.huhacity.fileprovider", photo), output);
        // A PNG is written where the camera would write it. RESULT_OK then comes back with no data
        // intent, as the capture action returns when EXTRA_OUTPUT is given.
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent edit = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the file's absolute path as the PhotoEntity's uri, not the content
        // Uri.
        assertEquals(photo.getAbsolutePath(), edit.<PhotoEntity>getParcelableArrayListExtra("photo_edit").get(0).getUri());
    }

    /** Opens the publish form from the discount list as u1 and picks the category. */
    private static PublishActivityV3 openPublish(String category) throws Exception {
        // User u1 is set through BenefitListTest before the list opens. next() yields the publish
        // activity started by the list's button, and the category is clicked once its text shows.
        BenefitListTest.setUser("u1");
        YouHuiListActivity list = BenefitListTest.open(YouHuiListActivity.class);
        list.findViewById(R.id.tv_publish).performClick();
        PublishActivityV3 publish = next(list, PublishActivityV3.class);
        View root = publish.getWindow().getDecorView();
        waitFor(() -> texts(root).contains(category));
        click(root, category);
        return publish;
    }

    /**
     * Taps the area row and returns the picker's intent unanswered; the caller answers it with
     * receiveResult.
     */
    private static Intent pickArea(Activity publish) {
        tap(publish, R.id.layout_merchant_address);
        return shadowOf(publish).getNextStartedActivityForResult().intent;
    }
}
