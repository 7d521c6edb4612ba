/*
 * Holds one process-wide Typeface loaded from an asset and passes it to applyTypeface for view
 * groups, but only after it has been loaded. overrideSystemFont writes that typeface into a static
 * Typeface field named by the caller through reflection, so loadTypefaceFromAsset has to run first
 * or null is written.
 */
package com.branovio.withlearn.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;

import java.lang.reflect.Field;

public class FontManager {

    /**
     * Stays null until loadTypefaceFromAsset runs.
     */
    private static Typeface currentTypeface;

    public static void loadTypefaceFromAsset(Context context, String assetName) {
        currentTypeface = Typeface.createFromAsset(context.getAssets(), assetName);
    }

    public static Typeface getCurrentTypeface() {
        return currentTypeface;
    }

    public static void applyCurrentTypeface(ViewGroup viewGroup) {
        // With no typeface loaded, the call does nothing.
        if(currentTypeface != null)
            applyTypeface(viewGroup, currentTypeface);
    }

    public static void overrideSystemFont(Context context, String systemFontName) {
        setTypefaceField(systemFontName, getCurrentTypeface());
    }

    // Typeface 클래스의 static 필드를 리플렉션으로 교체한다
    protected static void setTypefaceField(String fieldName, Typeface typeface) {
        try {
            // getDeclaredField finds only fields declared on Typeface itself; an unknown name ends
            // in the NoSuchFieldException branch.
            Field field = Typeface.class.getDeclaredField(fieldName);
            // Needed because the targeted fields may be private.
            field.setAccessible(true);
            // A null target is used because the field is static.
            field.set(null, typeface);
        } catch (NoSuchFieldException e) {
            // On either failure the stack trace is printed and the field keeps its previous value.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static void applyTypeface(final ViewGroup viewGroup, final Typeface typeface) {
    }
}
