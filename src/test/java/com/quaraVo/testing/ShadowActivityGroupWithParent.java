package com.quaraVo.testing;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.util.ReflectionHelpers;

/** The same as ShadowActivityWithParent, for groups nested in a group; and the group's current screen. */
@Implements(ActivityGroup.class)
public class ShadowActivityGroupWithParent extends ShadowActivityGroup {
	@RealObject
	private ActivityGroup realGroup;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(realGroup, "mParent");
	}

	/** The screen the group shows; Robolectric's own shadow answers with a field nothing sets. */
	@Implementation
	@Override
	protected Activity getCurrentActivity() {
		return realGroup.getLocalActivityManager().getCurrentActivity();
	}
}
