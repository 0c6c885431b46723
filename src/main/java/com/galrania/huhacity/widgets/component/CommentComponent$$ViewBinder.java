/*
 * Connects CommentComponent to its layout. findRequiredView fails when an id is absent, and the
 * edit field and add image are cast into the component's fields. Taps on the submit text or the
 * send layout both call submit() through debouncing listeners that drop rapid repeat taps.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrania.huhacity.R;

public class CommentComponent$$ViewBinder<T extends CommentComponent> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.etComment = (EditText) finder.castView((View)finder.findRequiredView(source, R.id.et_comment, "field 'etComment'"), R.id.et_comment, "field 'etComment'");
		target.mImgAddComment = (ImageView) finder.castView((View)finder.findRequiredView(source, R.id.img_add_comment, "field 'mImgAddComment'"), R.id.img_add_comment, "field 'mImgAddComment'");
		((View)finder.findRequiredView(source, R.id.tv_submit, "method 'submit'")).setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.submit();
			}

		});
		((View)finder.findRequiredView(source, R.id.layout_send, "method 'submit'")).setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.submit();
			}

		});
	}

	@Override
	public void unbind(T target) {
		// Only the two fields are cleared; the click listeners stay on their views.
		target.etComment = null;
		target.mImgAddComment = null;
	}

}
