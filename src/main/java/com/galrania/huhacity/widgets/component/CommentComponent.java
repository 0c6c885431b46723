/*
 * A comment input bar whose submit() hands the trimmed, non-empty text to a CommentCallback and
 * clears the field, or shows a toast when nothing was typed.
 */
package com.galrania.huhacity.widgets.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galrania.framework.utils.StringUtils;
import com.galrania.framework.utils.ToastUtils;
import com.galrania.huhacity.R;
import com.galrania.huhacity.widgets.autolayout.AutoLayoutHelper;
import com.galrania.huhacity.widgets.autolayout.AutoLinearLayout;

public class CommentComponent extends AutoLinearLayout {
    CommentCallback callback;

    public CommentCallback getCommentCallback() {
        return callback;
    }

    public void setCommentCallback(CommentCallback callback) {
        this.callback = callback;
    }

    public ImageView getAddView() {
        return mImgAddComment;
    }

    public interface CommentCallback{
        void onSubmit(String comment);
    }

    @Bind(R.id.et_comment) EditText etComment;
    @Bind(R.id.img_add_comment) ImageView mImgAddComment;
    /**
     * Triggered by both the send layout and the submit text. Whitespace-only input counts as
     * empty, and the text is cleared only when a callback is set, so without one the typed comment
     * stays.
     */
    @OnClick({R.id.layout_send,R.id.tv_submit})
    public void submit(){
        String content = etComment.getText().toString().trim();
        if (!StringUtils.isEmpty(content)){
            if (callback != null){
                callback.onSubmit(content);
                etComment.setText("");
            }
        }else {
            ToastUtils.show(getContext(),"你还未填写评论~");
        }

    }

    public CommentComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context,R.layout.component_comment,this);
        // Binding must follow inflate, since the bound views exist only once the layout has been
        // added as children.
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.rgb_ffffff);
        setMinimumHeight(AutoLayoutHelper.getInstance().scale(100, false, true));
        // Both focus flags are set so the bar can take focus from touch as well as from keys.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }
}
