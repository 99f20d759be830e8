/*
 * Uses reflection to check that, for each nested class of the hand-written views.R that also
 * exists in the generated R, each public field present in both holds the same int. Classes or
 * fields that exist on only one side are skipped.
 */
package com.quaraVo;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The generated com.quaraVo.R and the hand-written views.R give every name they both hold the same id. */
public class RClassesAgreeTest {

	@Test
	public void sharedNamesHaveTheSameIds() throws Exception {
		List<String> differ = new ArrayList<String>();
		int shared = 0;
		for (Class<?> given : com.quaraVo.views.R.class.getDeclaredClasses()) {
			Class<?> made;
			try {
				made = Class.forName("com.quaraVo.R$" + given.getSimpleName());
			} catch (ClassNotFoundException e) {
				continue;
			}
			for (Field field : given.getFields()) {
				Field other;
				try {
					other = made.getField(field.getName());
				} catch (NoSuchFieldException e) {
					continue;
				}
				shared++;
				if (other.getInt(null) != field.getInt(null)) {
					differ.add(given.getSimpleName() + "/" + field.getName());
				}
			}
		}
		// Without at least one shared name the loop checked nothing, so a run that matches no
		// class or field fails instead of passing.
		assertTrue("no shared names", shared > 0);
		assertTrue("ids differ (pin them in res/values/public.xml): " + differ, differ.isEmpty());
	}
}
