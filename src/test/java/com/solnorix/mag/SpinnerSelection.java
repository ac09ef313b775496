package com.solnorix.mag;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Robolectric's AbsSpinner shadow calls the selection listener at once on every setSelection,
 * which a device does only when the selection changes, and then later. Vmag1's listener selects
 * again, so under that shadow it never returns; this one leaves selection to Android's own code.
 */
@Implements(AbsSpinner.class)
public class SpinnerSelection extends ShadowAbsSpinner {
    @RealObject
    private AbsSpinner realSpinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        reflector(Real.class, realSpinner).setSelection(position);
    }

    @ForType(AbsSpinner.class)
    interface Real {
        @Direct
        void setSelection(int position);
    }
}
