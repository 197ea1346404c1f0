/*
 * Walks a view tree and gives each TextView in it, including subclasses such as buttons, one of
 * two Calibri typefaces loaded from the app's assets.
 */
package com.cynevia.fms.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class ChangeFont {

    /**
     * Each recursive call has its own try, so a failure on one child shows a toast and the
     * parent's loop goes on with the next child.
     */
    public void overrideFonts(final Context context, final View v,int fonttype) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child,fonttype);
                }
            } else if (v instanceof TextView) {
                // Only types 1 and 2 change anything; any other value leaves the TextView's
                // typeface as it was.
                switch (fonttype){
                    case 1:
                        ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Calibri.ttf"));
                        break;
                    case 2:
                        ((TextView) v).setTypeface(Typeface.createFromAsset (context.getAssets(), "fonts/CALIBRIB.TTF"));
                        break;
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
