package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Stand-in for the MaterialStyledDialog library, which no registry serves, built on the real
 * MaterialDialog: title, description, icon and the two buttons with their callbacks. It draws no
 * header image and no opening animation.
 */
public class MaterialStyledDialog {

    private final MaterialDialog.Builder builder;

    public MaterialStyledDialog(Context context) {
        builder = new MaterialDialog.Builder(context);
    }

    /**
     * The flag is ignored, so the dialog opens the same way either way; the library animates the
     * dialog's entrance when it is true.
     */
    public MaterialStyledDialog withDialogAnimation(boolean animate) {
        return this;
    }

    public MaterialStyledDialog setHeaderDrawable(int drawableRes) {
        return this;
    }

    public MaterialStyledDialog setTitle(String title) {
        builder.title(title);
        return this;
    }

    public MaterialStyledDialog setDescription(String description) {
        builder.content(description);
        return this;
    }

    public MaterialStyledDialog setIcon(int iconRes) {
        builder.iconRes(iconRes);
        return this;
    }

    public MaterialStyledDialog setPositive(String text, MaterialDialog.SingleButtonCallback callback) {
        builder.positiveText(text).onPositive(callback);
        return this;
    }

    public MaterialStyledDialog setNegative(String text, MaterialDialog.SingleButtonCallback callback) {
        builder.negativeText(text).onNegative(callback);
        return this;
    }

    public MaterialDialog show() {
        return builder.show();
    }
}
