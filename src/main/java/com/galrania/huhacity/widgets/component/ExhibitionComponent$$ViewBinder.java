/*
 * Assigns ExhibitionComponent's logo, title, time and location-contact fields from views found by
 * id; ButterKnife raises an error if any required id is missing.
 */
package com.galrania.huhacity.widgets.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galrania.huhacity.R;

public class ExhibitionComponent$$ViewBinder<T extends ExhibitionComponent> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// castView checks the found view against the field's type, so a layout that puts a
		// different view class under one of these ids fails here.
		target.ivLogo = (ImageView) finder.castView((View)finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'"), R.id.iv_logo, "field 'ivLogo'");
		target.tvTitle = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
		target.tvDateTime = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_datetime, "field 'tvDateTime'"), R.id.tv_datetime, "field 'tvDateTime'");
		target.contactComponent = (LocationAndContactComponent) finder.castView((View)finder.findRequiredView(source, R.id.location_contact_component, "field 'contactComponent'"), R.id.location_contact_component, "field 'contactComponent'");
	}

	@Override
	public void unbind(T target) {
		// Clears all four view references that bind assigned.
		target.ivLogo = null;
		target.tvTitle = null;
		target.tvDateTime = null;
		target.contactComponent = null;
	}

}
