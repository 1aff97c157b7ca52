/*
 * Stateless static helpers for views, drawables, lists and contexts. Every method that takes an
 * object reference handles null without throwing: it returns null, true, or the fallback activity.
 */
package ybad;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public class UiUtils {

    /**
     * Returns the same view so it can be re-added elsewhere in one expression; a view whose parent
     * is not a ViewGroup is returned untouched.
     */
    public static View detachFromParent(View view){
        if(view == null)
            return view;

        ViewParent vp = view.getParent();
        if(vp instanceof ViewGroup){
            ((ViewGroup)vp).removeView(view);
        }
        return view;
    }

    public static boolean isEmptyDrawable(Drawable drawable){
        // Only a ColorDrawable whose color is fully transparent counts as empty; any other
        // drawable is non-empty.
        return drawable == null || ((drawable instanceof ColorDrawable) && ((ColorDrawable)drawable).getColor()==Color.TRANSPARENT);
    }

    public static boolean isEmptyList(List<?> list){
        return list == null || list.size() <= 0;
    }

    /**
     * If min exceeds max, min wins because Math.max runs last: clamp(5, 10, 3) takes min(5, 3) =
     * 3, then max(10, 3) = 10.
     */
    public static int clamp(int val, int min, int max){
        return Math.max(min,Math.min(val,max));
    }

    /**
     * Unwraps base contexts for at most about maxCount + 2 steps. If no Activity is reached, it
     * falls back to razerdp.basepopup.BasePopupSDK.getInstance().getTopActivity().
     */
    public static Activity findActivity(Context context,int maxCount) {
        if (context instanceof Activity)
            return (Activity)context;
        
        int count = 0;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // The limit is checked before unwrapping, so maxCount 2 allows unwraps at counts 0, 1
            // and 2 before count 3 gives up.
            if(count > maxCount)
                return razerdp.basepopup.BasePopupSDK.getInstance().getTopActivity();

            context = ((ContextWrapper) context).getBaseContext();
            count++;
        }
        // Reached when the chain ends at a non-wrapper context, or at once when context is null.
        return razerdp.basepopup.BasePopupSDK.getInstance().getTopActivity();
    }

}
